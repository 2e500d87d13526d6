/*
 * Holds two untyped arguments and an integer id, and in run() casts the arguments to whatever the
 * chosen branch needs before doing that work. Branch 0 appends a line to a diagnostics file and
 * trims it. Branch 1 fills the personal dictionary, builds the prediction model from bundled
 * assets, prunes the dictionary and publishes a suggestion engine. Branches 7 and 8 run a wrapped
 * Runnable and hand any Throwable to the executor's handler. The rest forward to static handlers.
 * The argument order and types must match the id given at construction, or the casts throw
 * ClassCastException.
 */
package app.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import com.zendevik.keyboard.EntitlementReceiver;
import com.zendevik.keyboard.LearnedDataActivity;
import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.PackDownloader;
import com.zendevik.keyboard.core.PersonalDictionary;
import com.zendevik.keyboard.core.PriorityExecutor;
import com.zendevik.keyboard.core.SerialExecutor;
import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.core.WordPredictionModel;
import com.zendevik.keyboard.ime.ZendevikIME;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

/** Runs one of several deferred keyboard tasks, picked by taskId. */
public final class KeyboardTask implements Runnable {
    public final Object arg1;
    public final Object arg2;
    /**
     * Selects the branch in run(). Any id outside 0–12 falls to the default, which expects a
     * WordPredictionModel in arg1 and a String in arg2.
     */
    public final int taskId;

    public KeyboardTask(Object obj, Object obj2, int i) {
        this.taskId = i;
        this.arg1 = obj;
        this.arg2 = obj2;
    }

    /**
     * The String comes first here but is still stored in arg2, which is where branch 11 and the
     * default read it from.
     */
    public KeyboardTask(String str, Object obj, int i) {
        this.taskId = i;
        this.arg2 = str;
        this.arg1 = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0: {
                Context app = (Context) this.arg1;
                String line = (String) this.arg2;
                // Every caller that locks the shared ProcessDiagnostics instance is serialized, so
                // appends and trims of diag.txt cannot interleave. Any failure inside is
                // swallowed, so logging never breaks the caller.
                synchronized (ProcessDiagnostics.INSTANCE) {
                    try {
                        File filesDir = app.getApplicationContext().getFilesDir();
                        File file = new File(filesDir, "diag.txt");
                        CoreUtilKt.appendText(file, line);
                        // Once the log grows too large, keep only its last 600 lines.
                        if (file.length() > 120000L) {
                            // The joined lines carry no trailing line break, so concat adds one
                            // and the rewritten file still ends with a newline.
                            CoreUtilKt.writeText(file,
                                    CollectionsKt.joinToString(CollectionsKt.takeLast(CoreUtilKt.readFileLines(file), 600), "\n", "", "",
                                    -1, "...", null).concat("\n"));
                        }
                    } catch (Throwable e) {
                    }
                }
                return;
            }
            // Order matters: the personal store is filled before the model is built, because the
            // model constructor receives that store.
            case 1: {
                Context context = (Context) this.arg1;
                UserDataStore store = (UserDataStore) this.arg2;
                UserDataStore instance = UserDataStore.INSTANCE;
                try {
                    byte[] personalBytes = CoreUtilKt.loadPersonalBytes(context);
                    if (personalBytes != null) {
                        UserDataStore.personalStore.importBackup(new ByteArrayInputStream(personalBytes), false);
                    } else if (CoreUtilKt.shouldResetKey(context)) {
                        CoreUtilKt.keyValid = false;
                    }
                } catch (Exception e) {
                }
                WordPredictionModel model;
                try {
                    InputStream words = context.getAssets().open("words.txt");
                    InputStream ngrams = context.getAssets().open("ngrams.dat");
                    PersonalDictionary personal = UserDataStore.personalStore;
                    model = new WordPredictionModel(words, ngrams, personal);
                    try {
                        // The auxiliary n-grams are optional. A missing or bad asset leaves the
                        // model without them instead of failing the whole load.
                        InputStream auxNgrams = context.getAssets().open("tatoeba.dat");
                        model.loadAuxNgrams(auxNgrams);
                    } catch (Exception e) {
                    }
                    try {
                        // Reads propers.txt line by line into a HashSet presized through
                        // mapCapacity. On failure, auxKeySet keeps whatever the model constructor
                        // gave it.
                        InputStream propers = context.getAssets().open("propers.txt");
                        Charset charset = Charsets.UTF_8;
                        InputStreamReader reader = new InputStreamReader(propers, charset);
                        ArrayList list = CoreUtilKt.readLines(new BufferedReader(reader, 8192));
                        int capacity = CoreUtilKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 12));
                        HashSet set = new HashSet<>(capacity);
                        CollectionsKt.toCollection(list, set);
                        model.auxKeySet = set;
                    } catch (Exception e) {
                    }
                    if (CoreUtilKt.keyValid) {
                        try {
                            PersonalDictionary dictionary = UserDataStore.personalStore;
                            int parked;
                            // Cleanup runs while holding the dictionary's monitor, so other code
                            // synchronizing on it waits until the scan finishes. The returned
                            // count is logged as parked keys.
                            synchronized (dictionary) {
                                parked = dictionary.cleanup(new ModelKeyFilter(model, 1));
                            }
                            // The dictionary is written back only when cleanup parked something,
                            // which avoids a save on every load.
                            if (parked > 0) {
                                Log.i("Sentrite", "cleanup463 parked " + parked + " keys");
                                UserDataStore instance2 = UserDataStore.INSTANCE;
                                UserDataStore.savePersonal(context);
                            }
                        } catch (Throwable t2) {
                            // Cleanup failures are logged but do not stop the engine from being
                            // published.
                            CoreUtilKt.logCrash("cleanup463", t2);
                        }
                    }
                    // The engine is published only after the model and its optional parts have
                    // been attached.
                    UserDataStore.cachedDictionary = new SuggestionEngine2(model);
                } catch (Throwable t3) {
                    Log.e("Sentrite", "model load failed", t3);
                    // When model construction fails, loading is cleared under the store's lock and
                    // the branch returns early, so the seeding below never runs without a model.
                    // On success, loading is not touched here.
                    synchronized (store) {
                        UserDataStore.loadingDictionary = false;
                        return;
                    }
                }
                try {
                    // Seeding runs after the engine is published, and its failures are ignored, so
                    // a bad seed never undoes the load.
                    CoreUtilKt.seedTowerLexicon(context, UserDataStore.personalStore, new ModelKeyFilter(model, 0));
                } catch (Throwable th3) {
                }
                return;
            }
            // Branches 2–6 and 9 onward only cast and forward the two arguments. Branch 11 and the
            // default pass arg2 first.
            case 2:
                EntitlementReceiver.runReceive((Context) this.arg1, (BroadcastReceiver.PendingResult) this.arg2);
                return;
            case 3:
                LearnedDataActivity.performAction((Function0) this.arg1, (LearnedDataActivity) this.arg2);
                return;
            case 4:
                LearnedDataActivity.showRows((LearnedDataActivity) this.arg1, (ArrayList) this.arg2);
                return;
            case 5:
                SettingsActivity.importModel2((DialogViewHolder) this.arg1, (PackDownloader) this.arg2);
                return;
            case 6:
                EditText editText = (EditText) this.arg1;
                SettingsActivity settingsActivity = (SettingsActivity) this.arg2;
                // Empties the field first, then asks the activity to refresh its word list.
                editText.setText("");
                settingsActivity.refreshWords();
                return;
            case 7:
                Runnable runnable = (Runnable) this.arg1;
                SerialExecutor offer = (SerialExecutor) this.arg2;
                // Catches every Throwable, Errors included, and passes it to the executor's
                // dispatcher instead of letting it propagate out of run().
                try {
                    runnable.run();
                    return;
                } catch (Throwable th4) {
                    offer.dispatcher.invoke(th4);
                    return;
                }
            case 8:
                Runnable runnable2 = (Runnable) this.arg1;
                PriorityExecutor offer2 = (PriorityExecutor) this.arg2;
                int i = PriorityExecutor.NORMAL_PRIORITY;
                try {
                    runnable2.run();
                    return;
                } catch (Throwable th5) {
                    offer2.scheduler.invoke(th5);
                    return;
                }
            case 9:
                ZendevikIME.runEngineTextTask((SuggestionEngine2) this.arg1, (String) this.arg2);
                return;
            case 10:
                ZendevikIME.runListTask((ZendevikIME) this.arg1, (List) this.arg2);
                return;
            case 11:
                ZendevikIME.runTextTask((String) this.arg2, (ZendevikIME) this.arg1);
                return;
            case 12:
                ZendevikIME.runEngineTask((SuggestionEngine2) this.arg1, (ZendevikIME) this.arg2);
                return;
            default:
                ZendevikIME.runModelTextTask((String) this.arg2, (WordPredictionModel) this.arg1);
                return;
        }
    }
}
