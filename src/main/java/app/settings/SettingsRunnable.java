/*
 * Runs one captured settings action chosen by an integer code, pairing a SettingsActivity with a
 * single string value. Codes 0 to 8 forward to static SettingsActivity helpers. Codes 9 and 10
 * edit the personal dictionary: SettingsClickListener4 queues them on UserDataStore.executor, and
 * they hand a SettingsRunnable2 back to the UI thread when done. Any other code shows a message
 * dialog and rebuilds the screen. The two constructors set the same fields and differ only in
 * parameter order.
 */
package app.settings;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.PersonalDictionary;
import com.zendevik.keyboard.core.SuggestionEngine2;

import java.util.AbstractMap;
import java.util.Locale;
import java.util.TreeSet;

public final class SettingsRunnable implements Runnable {

    /**
     * Selects the branch in run and is fixed at construction, so one instance always performs the
     * same action.
     */
    public final int action;
    public final SettingsActivity activity;
    public final String value;

    public SettingsRunnable(final SettingsActivity a, final String s, final int action) {
        this.action = action;
        this.activity = a;
        this.value = s;
    }

    public SettingsRunnable(final String s, final SettingsActivity a, final int action) {
        this.action = action;
        this.value = s;
        this.activity = a;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SettingsActivity.refreshWord(this.activity, this.value);
                return;
            case 1:
                SettingsActivity.restoreFromName(this.activity, this.value);
                return;
            case 2:
                SettingsActivity.scrollAndFlashSection(this.activity, this.value);
                return;
            case 3:
                SettingsActivity.showImportMessage2(this.activity, this.value);
                return;
            case 4:
                SettingsActivity.showImportMessage(this.activity, this.value);
                return;
            case 5:
                SettingsActivity.notifyBackup(this.activity, this.value);
                return;
            case 6:
                SettingsActivity.openSection(this.activity, this.value);
                return;
            case 7:
                SettingsActivity.openGroup(this.activity, this.value);
                return;
            case 8:
                SettingsActivity.importBackgroundImage(this.activity, this.value);
                return;
            case 9: {
                // Remove a shortcut from the personal dictionary, then persist and refresh.
                final String a = this.value;
                final SettingsActivity s = this.activity;
                CoreUtilKt.checkParameterNotNull(a, "$a");
                CoreUtilKt.checkParameterNotNull(s, "this$0");
                final PersonalDictionary pd = UserDataStore.personalStore;
                // The shortcut map is edited and the store flagged dirty under the store's own
                // monitor. Dirty is set even when the lower-cased key was absent and remove
                // changed nothing, and saving happens only after the lock is released.
                synchronized (pd) {
                    final AbstractMap sh = pd.shortcuts;
                    // Keys are matched in their Locale.ROOT lower-case form, so "Btw" and "btw"
                    // remove the same entry.
                    final String al = a.toLowerCase(Locale.ROOT);
                    CoreUtilKt.checkNotNullExpr(al, "toLowerCase(...)");
                    sh.remove(al);
                    pd.dirty = true;
                }
                final SuggestionEngine2 dic = UserDataStore.currentDictionary();
                // With no current dictionary this step is skipped; otherwise memoised results that
                // may still reflect the removed shortcut are dropped.
                if (dic != null) {
                    dic.memo.clear();
                }
                UserDataStore.savePersonal(s);
                // This code runs on the executor thread, so the follow-up SettingsRunnable2 with
                // code 8 is posted to the UI thread.
                s.runOnUiThread(new SettingsRunnable2(s, 8));
                return;
            }
            case 10: {
                // Remove a word from the removed-words set, then persist and refresh.
                final String w = this.value;
                final SettingsActivity s = this.activity;
                CoreUtilKt.checkParameterNotNull(w, "$w");
                CoreUtilKt.checkParameterNotNull(s, "this$0");
                final PersonalDictionary pd = UserDataStore.personalStore;
                synchronized (pd) {
                    final TreeSet r = pd.removedWords;
                    final String wl = w.toLowerCase(Locale.ROOT);
                    CoreUtilKt.checkNotNullExpr(wl, "toLowerCase(...)");
                    // Uses the same lower-casing and dirty marking as the shortcut case, but
                    // clears no dictionary memo here.
                    r.remove(wl);
                    pd.dirty = true;
                }
                UserDataStore.savePersonal(s);
                s.runOnUiThread(new SettingsRunnable2(s, 9));
                return;
            }
            default: {
                final SettingsActivity s = this.activity;
                CoreUtilKt.checkParameterNotNull(s, "this$0");
                final String a = this.value;
                CoreUtilKt.checkParameterNotNull(a, "$msg");
                final DialogBuilder b = new DialogBuilder(s);
                b.message = a;
                b.addPositiveButton("OK", null);
                b.show();
                // The OK button has no listener, so it only closes the dialog; rebuild is called
                // right after show returns.
                s.rebuild();
                return;
            }
        }
    }
}
