/*
 * Carries an activity and an int and, when run, routes the int by mode: 0 goes to onGroupSelected,
 * 1 to buildF and 2 to scrollToY, and any other mode scrolls the activity's scroll view to that y
 * directly.
 */
package app.settings;

import android.widget.ScrollView;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;

public final class ScrollRunnable implements Runnable {

    public final int mode;
    public final SettingsActivity activity;
    public final int value;

    public ScrollRunnable(SettingsActivity activity, int value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        int i = this.mode;
        int i2 = this.value;

        switch (i) {
            case 0:
                SettingsActivity.onGroupSelected(settingsActivity, i2);
                return;
            case 1:
                SettingsActivity.buildF(settingsActivity, i2);
                return;
            case 2:
                SettingsActivity.scrollToY(settingsActivity, i2);
                return;
            // Scrolls with x fixed at 0; throws if the activity's scroll view was never set.
            default:
                CoreUtilKt.checkParameterNotNull(settingsActivity, "this$0");
                ScrollView scrollView = settingsActivity.scroll;
                if (scrollView == null) {
                    CoreUtilKt.throwUninitialized("scroll");
                    throw null;
                }
                scrollView.scrollTo(0, i2);
                return;
        }
    }
}
