/*
 * Clears parts of the personal dictionary on a background thread, then saves it and posts a UI
 * update. Mode 0 empties the history and drops count keys that start with one of four
 * two-character prefixes; any other mode drops the count keys that RuleFunction.matchedText
 * matches. Both modes edit under the dictionary's lock, mark it dirty so savePersonal does not
 * skip the write, save after releasing the lock, and post a SettingsRunnable2 to the activity's UI
 * thread with a mode-specific code.
 */
package app.settings;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.PersonalDictionary;
import com.zendevik.keyboard.core.RuleFunction;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class PersonalResetTask implements Runnable {
    public final int mode;
    public final PersonalDictionary personalStore;
    public final SettingsActivity activity;

    public PersonalResetTask(PersonalDictionary personalStore, SettingsActivity activity, int mode) {
        this.mode = mode;
        this.personalStore = personalStore;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                final PersonalDictionary personalDictionary = this.personalStore;
                final SettingsActivity settingsActivity = this.activity;
                CoreUtilKt.checkParameterNotNull(personalDictionary, "$pm");
                CoreUtilKt.checkParameterNotNull(settingsActivity, "this$0");
                synchronized (personalDictionary) {
                    personalDictionary.history.clear();
                    Set set = personalDictionary.counts.keySet();
                    CoreUtilKt.checkNotNullExpr(set, "<get-keys>(...)");
                    // Matching keys are collected first and removed afterwards, so the key set is
                    // never changed while it is being iterated.
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : set) {
                        String str = (String) obj;
                        CoreUtilKt.checkNotNull(str);
                        if (StringsKt.startsWith(str, "S ", false) || StringsKt.startsWith(str, "K ", false) || StringsKt.startsWith(str, "E ", false) || StringsKt.startsWith(str, "R ", false)) {
                            arrayList.add(obj);
                        }
                    }
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        personalDictionary.counts.remove((String) it.next());
                    }
                    // Without this flag savePersonal would return at once and the reset would not
                    // reach disk.
                    personalDictionary.dirty = true;
                }
                // Saving happens outside the synchronized block; savePersonal takes the same lock
                // itself only while exporting.
                UserDataStore.savePersonal(settingsActivity);
                settingsActivity.runOnUiThread(new SettingsRunnable2(settingsActivity, 10));
                return;
            }
            default: {
                final PersonalDictionary personalDictionary = this.personalStore;
                final SettingsActivity settingsActivity = this.activity;
                CoreUtilKt.checkParameterNotNull(personalDictionary, "$pm");
                CoreUtilKt.checkParameterNotNull(settingsActivity, "this$0");
                synchronized (personalDictionary) {
                    Set set = personalDictionary.counts.keySet();
                    CoreUtilKt.checkNotNullExpr(set, "<get-keys>(...)");
                    // Removing from the key set removes the matching entries from the counts map
                    // itself.
                    CollectionsKt.removeAll(set, RuleFunction.matchedText);
                    personalDictionary.dirty = true;
                }
                UserDataStore.savePersonal(settingsActivity);
                settingsActivity.runOnUiThread(new SettingsRunnable2(settingsActivity, 24));
                return;
            }
        }
    }
}
