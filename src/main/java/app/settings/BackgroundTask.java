/*
 * Settings work run off the UI thread, chosen by kind. Kind 3 adds a typed word to the personal
 * dictionary, saves it and then clears the field and refreshes the word list on the UI thread.
 * Kind 4 deletes an imported model's folder from its ModelStore and then refreshes the model list.
 */
package app.settings;

import android.widget.EditText;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.ModelStore;
import com.zendevik.keyboard.core.PersonalDictionary;

import java.io.File;

import kotlin.io.FilesKt;

public final class BackgroundTask implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public BackgroundTask(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            SettingsActivity activity = (SettingsActivity) a;
            PersonalDictionary pd = UserDataStore.personalStore;
            pd.addWord((String) b);
            UserDataStore.savePersonal(activity);
            activity.runOnUiThread(new KeyboardTask((EditText) c, activity, 6));
        } else {
            ModelStore store = (ModelStore) a;
            SettingsActivity activity = (SettingsActivity) c;
            FilesKt.deleteRecursively(new File(store.rootDir, (String) b));
            activity.runOnUiThread(new SettingsRunnable2(activity, 26));
        }
    }
}
