/*
 * Runnable that runs one task against the captured SettingsActivity, chosen by kind. Most kinds
 * forward to a static helper on the activity, rebuild the page, scroll to a named section, or save
 * one part of UserDataStore. Kinds 11 and 17 rewrite stored data and then post kind 12 or 18
 * through runOnUiThread, so the view refresh always runs on the UI thread whatever thread ran the
 * first step. Kind 25 reloads entitlements and then posts a DelayedUiTask the same way.
 */
package app.settings;

import android.app.Activity;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.PersonalDictionary;
import com.zendevik.keyboard.core.StatsLog;

public final class SettingsRunnable2 implements Runnable {
    public final int kind;
    /**
     * Every inline branch null-checks this with checkParameterNotNull before use.
     */
    public final SettingsActivity activity;

    public SettingsRunnable2(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SettingsActivity.workerHandler$lambda$60(this.activity);
                return;
            case 1:
                SettingsActivity.showSetupSheet$lambda$65(this.activity);
                return;
            case 2:
                SettingsActivity.noteTitle$lambda$4(this.activity);
                return;
            case 3:
                SettingsActivity.workerHandler$lambda$53(this.activity);
                return;
            case 4:
                SettingsActivity.favToggle$lambda$21(this.activity);
                return;
            case 5:
                SettingsActivity.workerHandler$lambda$64(this.activity);
                return;
            case 6:
                SettingsActivity.workerHandler$lambda$42(this.activity);
                return;
            case 7:
                SettingsActivity.addSuggest$lambda$19(this.activity);
                return;
            // Kinds 8, 9, 10, 12 and 24 all just rebuild the page.
            case 8:
                SettingsActivity settingsActivity = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity, "this$0");
                settingsActivity.rebuild();
                return;
            case 9:
                SettingsActivity settingsActivity2 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity2, "this$0");
                settingsActivity2.rebuild();
                return;
            case 10:
                SettingsActivity settingsActivity3 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity3, "this$0");
                settingsActivity3.rebuild();
                return;
            case 11:
                final SettingsActivity settingsActivity4 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity4, "this$0");
                // The reset holds BatteryUsageTracker.lock, so it cannot interleave with other
                // code that takes the same lock.
                synchronized (BatteryUsageTracker.lock) {
                    // A fresh StatsLog with no days, and since set to dayStart of the current
                    // time, overwrites the usage file with its table, so counting starts again
                    // from that point.
                    StatsLog statsLog = new StatsLog();
                    long currentTimeMillis = System.currentTimeMillis();
                    long e = AiModelLoader.dayStart(currentTimeMillis);
                    statsLog.days.clear();
                    statsLog.since = e;
                    CoreUtilKt.writeText(BatteryUsageTracker.usageFile(settingsActivity4), statsLog.toTable());
                }
                // The rebuild is posted as kind 12 after the lock is released and the file
                // written, so the page shows the cleared stats.
                settingsActivity4.runOnUiThread(new SettingsRunnable2(settingsActivity4, 12));
                return;
            case 12:
                SettingsActivity settingsActivity5 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity5, "this$0");
                settingsActivity5.rebuild();
                return;
            case 13:
                SettingsActivity settingsActivity6 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity6, "this$0");
                UserDataStore userDataStore = UserDataStore.INSTANCE;
                // Kinds 13 and 22 save touch data, 19 to 21 the personal dictionary, and 23 the
                // clips.
                UserDataStore.saveTouch(settingsActivity6);
                return;
            case 14:
                SettingsActivity settingsActivity7 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity7, "this$0");
                settingsActivity7.scrollToSection("Finger size");
                return;
            case 15:
                SettingsActivity settingsActivity8 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity8, "this$0");
                settingsActivity8.scrollToSection("Touch aim");
                return;
            case 16:
                SettingsActivity settingsActivity9 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity9, "this$0");
                settingsActivity9.scrollToSection("My dictionary");
                return;
            case 17:
                final SettingsActivity settingsActivity10 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity10, "this$0");
                UserDataStore userDataStore2 = UserDataStore.INSTANCE;
                PersonalDictionary personalDictionary = UserDataStore.personalStore;
                // Counts, recent and history are cleared together under the dictionary's own lock;
                // words, blockedWords and removedWords are left as they are.
                synchronized (personalDictionary) {
                    personalDictionary.counts.clear();
                    personalDictionary.recent.clear();
                    personalDictionary.history.clear();
                    personalDictionary.dirty = true;
                }
                // Saving runs after the lock is released, and the word list is then refreshed on
                // the UI thread as kind 18.
                UserDataStore.savePersonal(settingsActivity10);
                settingsActivity10.runOnUiThread(new SettingsRunnable2(settingsActivity10, 18));
                return;
            case 18:
                SettingsActivity settingsActivity11 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity11, "this$0");
                settingsActivity11.refreshWords();
                return;
            case 19:
                SettingsActivity settingsActivity12 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity12, "this$0");
                UserDataStore userDataStore3 = UserDataStore.INSTANCE;
                UserDataStore.savePersonal(settingsActivity12);
                return;
            case 20:
                SettingsActivity settingsActivity13 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity13, "this$0");
                UserDataStore userDataStore4 = UserDataStore.INSTANCE;
                UserDataStore.savePersonal(settingsActivity13);
                return;
            case 21:
                SettingsActivity settingsActivity14 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity14, "this$0");
                UserDataStore userDataStore5 = UserDataStore.INSTANCE;
                UserDataStore.savePersonal(settingsActivity14);
                return;
            case 22:
                SettingsActivity settingsActivity15 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity15, "this$0");
                UserDataStore userDataStore6 = UserDataStore.INSTANCE;
                UserDataStore.saveTouch(settingsActivity15);
                return;
            case 23:
                SettingsActivity settingsActivity16 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity16, "this$0");
                UserDataStore userDataStore7 = UserDataStore.INSTANCE;
                UserDataStore.saveClips(settingsActivity16);
                return;
            case 24:
                SettingsActivity settingsActivity17 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity17, "this$0");
                settingsActivity17.rebuild();
                return;
            case 25:
                Activity settingsActivity18 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity18, "this$0");
                int i = UnlockManager.loadGeneration;
                UnlockManager.syncCompanion(settingsActivity18);
                UnlockManager.initEntitlements(settingsActivity18);
                // Posted only after initEntitlements returns, so the DelayedUiTask runs after the
                // reload.
                settingsActivity18.runOnUiThread(new DelayedUiTask(settingsActivity18, UnlockManager.loadGeneration != i, 1));
                return;
            // Any kind not listed above, including 26, refreshes the models.
            default:
                SettingsActivity settingsActivity19 = this.activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity19, "this$0");
                settingsActivity19.refreshModels();
                return;
        }
    }
}
