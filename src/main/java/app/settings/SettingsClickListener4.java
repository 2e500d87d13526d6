/*
 * Click handler that performs one of six actions selected by a code, for the SettingsActivity and
 * string captured with it. The two constructors set the same fields in a different parameter
 * order.
 */
package app.settings;

import android.view.View;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;

public final class SettingsClickListener4 implements View.OnClickListener {

    public final int action;
    public final SettingsActivity activity;
    public final String value;

    public SettingsClickListener4(final SettingsActivity s, final String t, final int i) {
        this.action = i;
        this.activity = s;
        this.value = t;
    }

    public SettingsClickListener4(final String s, final SettingsActivity a, final int i) {
        this.action = i;
        this.value = s;
        this.activity = a;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        String value = this.value;
        SettingsActivity activity = this.activity;
        switch (action) {
            case 0:
                // Codes 0 to 2 forward the clicked view along with the value to activity helpers.
                SettingsActivity.onItemClick(activity, value, view);
                return;
            case 1:
                SettingsActivity.onItemEdit(activity, value, view);
                return;
            case 2:
                SettingsActivity.onItemSelect(activity, value, view);
                return;
            case 3:
                CoreUtilKt.checkParameterNotNull(value, "$a");
                CoreUtilKt.checkParameterNotNull(activity, "this$0");
                // Dictionary removals are handed to UserDataStore.executor, so the lock and
                // savePersonal in SettingsRunnable run off the click thread; that runnable posts
                // its own UI refresh.
                UserDataStore.executor.execute(new SettingsRunnable(value, activity, 9));
                return;
            case 4:
                CoreUtilKt.checkParameterNotNull(value, "$w");
                CoreUtilKt.checkParameterNotNull(activity, "this$0");
                UserDataStore.executor.execute(new SettingsRunnable(value, activity, 10));
                return;
            default:
                CoreUtilKt.checkParameterNotNull(activity, "this$0");
                CoreUtilKt.checkParameterNotNull(value, "$cat");
                // Any code above 4 records the value as the selected store tab and rebuilds the
                // screen to show it.
                activity.storeTab = value;
                activity.rebuild();
                return;
        }
    }

}
