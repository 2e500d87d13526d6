/*
 * Keeps the keyboard's shared user data in static fields and moves it between memory and files in
 * the app's files directory. The clip history and touch model load lazily, with double-checked
 * locking on volatile fields, so the first caller reads the file and later callers reuse the same
 * object. The personal dictionary and touch model are written back only when their dirty flag is
 * set. Language dictionaries are found by scanning the langs folder and loaded on the priority
 * executor. currentDictionary reads the language field to choose between the English slot and the
 * per-language map.
 */
package app.settings;

import android.content.Context;

import com.zendevik.keyboard.core.ClipHistory;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.CorrectorConfig;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.PersonalDictionary;
import com.zendevik.keyboard.core.PriorityExecutor;
import com.zendevik.keyboard.core.SerialExecutor;
import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.core.TouchModel;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the personal dictionary, touch model, clip history and the loaded
 *  language dictionaries, and saves them to the app's files dir. */
public final class UserDataStore {

    /**
     * The lazy getters and scheduleDictionaryLoad are instance methods that lock on this object,
     * so callers go through this single instance even though the data lives in static fields.
     */
    public static final UserDataStore INSTANCE = new UserDataStore();

    public static File getPersonalFile(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        // savePersonal deletes this file once the plain TSV copy has been written.
        return new File(ctx.getApplicationContext().getFilesDir(), "personal.bin");
    }

    public static File getPersonalTsvFile(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        // savePersonal writes through a sibling "personal.tsv.tmp" and renames it onto this path.
        return new File(ctx.getFilesDir(), "personal.tsv");
    }

    /**
     * Writers lock on this object, as PersonalResetTask and savePersonal do, and set dirty so the
     * next savePersonal call writes it.
     */
    public static final PersonalDictionary personalStore = new PersonalDictionary();
    /**
     * English only; it stays null until the load started by scheduleDictionaryLoad stores a
     * result, and that null check is what keeps a second load from being scheduled.
     */
    public static volatile SuggestionEngine2 cachedDictionary;
    /**
     * Keyed by language code for every language except "en"; preloadDictionary skips codes already
     * present.
     */
    public static final ConcurrentHashMap<String, SuggestionEngine2> dictionaries = new ConcurrentHashMap<>();
    public static volatile String language = "en";
    /**
     * Read and set only under the instance lock in scheduleDictionaryLoad.
     */
    public static boolean loadingDictionary;
    public static volatile TouchModel touchModel;
    public static volatile ClipHistory clipsModel;

    public static final PriorityExecutor executor = new PriorityExecutor();
    public static final SerialExecutor parser = new SerialExecutor();


    // English is kept in cachedDictionary, every other language in dictionaries.
    public static SuggestionEngine2 currentDictionary() {
        // Returns null while the selected language is not loaded yet, so callers must handle null;
        // for example, language "de" with no "de" entry in the map gives null.
        return CoreUtilKt.safeEquals(language, "en") ? cachedDictionary : dictionaries.get(language);
    }


    public static ArrayList<Lang> listLanguages(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        // listFiles returns null when the folder is missing or unreadable, and that case is
        // treated as empty, so the result is an empty list.
        File[] files = getLanguagesDir(ctx).listFiles();
        if (files == null) {
            files = new File[0];
        }
        ArrayList txtFiles = new ArrayList();
        for (File file : files) {
            String name = file.getName();
            CoreUtilKt.checkNotNullExpr(name, "getName(...)");
            if (StringsKt.endsWith(name, ".txt", false)) {
                txtFiles.add(file);
            }
        }
        ArrayList langs = new ArrayList(CollectionsKt.collectionSizeOrDefault(txtFiles, 10));
        for (File file : (ArrayList<File>)txtFiles) {
            String name = file.getName();
            CoreUtilKt.checkNotNullExpr(name, "getName(...)");
            // The code is the file name without its extension: "fr.txt" gives "fr".
            String code = StringsKt.removeSuffix(name, ".txt");
            File nameFile = new File(file.getParentFile(), code.concat(".name"));
            File existingNameFile = nameFile.exists() ? nameFile : null;
            // A sibling "<code>.name" file, trimmed, supplies the display name when it exists.
            String displayName = existingNameFile != null ? StringsKt.trim(CoreUtilKt.readFileText(existingNameFile)).toString() : null;
            if (displayName == null) {
                // Falls back to the upper-cased code under Locale.ROOT, so the result does not
                // depend on the device locale: "pt" becomes "PT".
                displayName = code.toUpperCase(Locale.ROOT);
                CoreUtilKt.checkNotNullExpr(displayName, "toUpperCase(...)");
            }
            langs.add(new Lang(code, displayName, MapsKt.emptyMap()));
        }
        return langs;
    }

    public static File getLanguagesDir(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        return new File(ctx.getApplicationContext().getFilesDir(), "langs");
    }

    public static void preloadDictionary(final Context ctx, final CorrectorConfig cfg, final String langCode) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        CoreUtilKt.checkParameterNotNull(langCode, "code");
        // English is never loaded here, because scheduleDictionaryLoad handles it, and codes
        // already in the map are skipped, so calls after a load has finished do nothing.
        if (!CoreUtilKt.safeEquals(langCode, "en") && !dictionaries.containsKey(langCode)) {
            // The task holds the application context, not the caller's context.
            final Context applicationContext = ctx.getApplicationContext();
            LanguageLoadTask task = new LanguageLoadTask(langCode, applicationContext, cfg, 0);
            executor.execute(task);
        }
    }

    public static void savePersonal(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        if (!personalStore.dirty) {
            return;
        }
        // When personal data is enabled but the key is not valid, the method returns with dirty
        // still set, so a later call tries again.
        if (CoreUtilKt.isPersonalEnabled(ctx) && !CoreUtilKt.keyValid) {
            return;
        }
        // dirty is cleared before the snapshot, so a change that sets it during the write is kept
        // for the next save; the catch below sets it back on failure.
        personalStore.dirty = false;
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The export runs under the store's lock, so it cannot interleave with PersonalResetTask's
        // edits; the file I/O happens after the lock is released.
        synchronized (personalStore) {
            personalStore.exportBackup(byteArrayOutputStream);
        }
        try {
            // If the preference is missing it counts as true, so by default the encrypted path is
            // taken and the TSV is left untouched.
            if (ctx.getSharedPreferences("kb", 0).getBoolean("personalEnc", true)) {
                byte[] bytes = byteArrayOutputStream.toByteArray();
                CoreUtilKt.checkNotNullExpr(bytes, "toByteArray(...)");
                CoreUtilKt.savePersonal(ctx, bytes);
                return;
            }
            final File personalTsvFile = getPersonalTsvFile(ctx);
            // Writing to a temp file and renaming it means a crash mid-write leaves the previous
            // personal.tsv in place.
            final File file = new File(personalTsvFile.getPath() + ".tmp");
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            } catch (Throwable t) {
                // The stream is closed with the pending throwable and the error is rethrown, so
                // the outer catch logs it and restores dirty.
                CoreUtilKt.closeFinally(fileOutputStream, t);
                throw t;
            }
            CoreUtilKt.closeFinally(fileOutputStream, null);
            if (!file.renameTo(personalTsvFile)) {
                throw new IOException("rename failed: " + file.getPath());
            }
            // Once the plain copy is saved, personal.bin is removed, so only the TSV remains.
            getPersonalFile(ctx).delete();
        } catch (Exception e) {
            CoreUtilKt.logCrash("save personal", e);
            personalStore.dirty = true;
        }
    }

    public static void saveClips(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        ClipHistory clipHistory = clipsModel;
        // Nothing is written until getClips has loaded the history, so an unloaded history never
        // overwrites clips.txt with an empty one.
        if (clipHistory == null) {
            return;
        }
        try {
            // Unlike the other saves there is no dirty flag here: the whole history is rewritten
            // on every call.
            writeFileAtomic(new File(ctx.getApplicationContext().getFilesDir(), "clips.txt"), clipHistory.serialize());
        } catch (Exception e) {
            CoreUtilKt.logCrash("save clips", e);
        }
    }

    // Loads the clip history once from clips.txt; an empty one if missing or unreadable.
    public final ClipHistory getClips(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        ClipHistory clipHistory = clipsModel;
        if (clipHistory == null) {
            synchronized (this) {
                // The field is read again under the lock, so two threads racing past the first
                // null check parse the file only once.
                clipHistory = clipsModel;
                if (clipHistory == null) {
                    Object loaded = null;
                    try {
                        File file = new File(ctx.getApplicationContext().getFilesDir(), "clips.txt");
                        File existingFile = file.exists() ? file : null;
                        if (existingFile != null) {
                            // Parse errors and I/O errors are swallowed, so the result falls
                            // through to a fresh empty history.
                            loaded = AiModelLoader.parseClips(CoreUtilKt.readFileText(existingFile));
                        }
                    } catch (Exception unused) {
                    }
                    clipHistory = (ClipHistory) loaded;
                    if (clipHistory == null) {
                        clipHistory = new ClipHistory(0, 3);
                    }
                    // The object is published only after it is fully built, and the volatile write
                    // makes it visible to the unlocked fast path.
                    clipsModel = clipHistory;
                }
            }
        }
        return clipHistory;
    }

    public static void saveTouch(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        TouchModel model = touchModel;
        if (model == null || !model.dirty) {
            return;
        }
        // dirty is cleared before writing and a failed write is only logged, so the next save
        // happens after the model changes again.
        model.dirty = false;
        try {
            writeFileAtomic(new File(ctx.getApplicationContext().getFilesDir(), "touch.tsv"), model.serialize());
        } catch (Exception e) {
            CoreUtilKt.logCrash("save touch", e);
        }
    }

    // Loads the touch model once from touch.tsv; a new one if missing or unreadable.
    public final TouchModel getTouchModel(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        TouchModel model = touchModel;
        if (model == null) {
            synchronized (this) {
                // Same double-checked pattern as getClips: the field is read again under the lock
                // so only one thread parses touch.tsv.
                model = touchModel;
                if (model == null) {
                    Object loaded = null;
                    try {
                        File file = new File(ctx.getApplicationContext().getFilesDir(), "touch.tsv");
                        File existingFile = file.exists() ? file : null;
                        if (existingFile != null) {
                            loaded = AiModelLoader.parseTouchModel(CoreUtilKt.readFileText(existingFile));
                        }
                    } catch (Exception unused) {
                    }
                    model = (TouchModel) loaded;
                    if (model == null) {
                        model = new TouchModel();
                    }
                    touchModel = model;
                }
            }
        }
        return model;
    }

    // Writes to a ".tmp" file and renames it over the target; if the rename
    // fails, the target is written directly and the temp file removed.
    public static void writeFileAtomic(File file, String body) {
        // The temp file sits next to the target, for example "touch.tsv.tmp" next to "touch.tsv",
        // so the rename stays within one directory.
        File tmpFile = new File(file.getPath() + ".tmp");
        CoreUtilKt.writeText(tmpFile, body);
        if (!tmpFile.renameTo(file)) {
            CoreUtilKt.writeText(file, body);
            tmpFile.delete();
        }
    }


    // Starts loading the English dictionary at most once.
    public final void scheduleDictionaryLoad(final Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        synchronized (this) {
            // Checking and setting the flag under the lock keeps two concurrent callers from both
            // scheduling a load.
            if (cachedDictionary != null || loadingDictionary) {
                return;
            }
            loadingDictionary = true;
        }
        final Context applicationContext = ctx.getApplicationContext();
        // The English load runs on the shared priority executor, off the caller's thread.
        executor.execute(new KeyboardTask(applicationContext, this, 1));
    }
}
