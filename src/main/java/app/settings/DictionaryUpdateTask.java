/*
 * Stores the rating given to one correction-log entry: sets it under the dictionary's lock, marks
 * the dictionary changed and saves it.
 */
package app.settings;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.LogEntry;
import com.zendevik.keyboard.core.PersonalDictionary;

public final class DictionaryUpdateTask implements Runnable {
    public final PersonalDictionary dictionary;
    public final LogEntry entry;
    public final int rating;
    public final SettingsActivity activity;

    public DictionaryUpdateTask(PersonalDictionary dictionary, LogEntry entry, int rating, SettingsActivity activity) {
        this.dictionary = dictionary;
        this.entry = entry;
        this.rating = rating;
        this.activity = activity;
    }

    @Override
    public final void run() {
        synchronized (dictionary) {
            entry.rating = rating;
            dictionary.dirty = true;
        }
        UserDataStore.savePersonal(activity);
    }
}
