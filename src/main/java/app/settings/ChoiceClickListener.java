/*
 * One listener class reused for small integer choices: each listener carries one fixed value, and
 * the kind decides where that value goes. For kinds 0 and 1 the activity must be a
 * SettingsActivity whose s is already set, or the uninitialized-property error is thrown. Any
 * other kind needs a LearnedDataActivity.
 */
package app.settings;

import android.app.Activity;
import android.view.View;

import com.zendevik.keyboard.LearnedDataActivity;
import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;

/**
 * Kinds 0 and 1 store an int choice in the settings being edited and rebuild the screen;
 * any other kind forwards the value to LearnedDataActivity.
 */
public final class ChoiceClickListener implements View.OnClickListener {

    public final Activity activity;
    /**
     * The choice this listener carries, fixed at construction. Kind 0 stores it as spaceLogoColor,
     * kind 1 as hintColor, and other kinds pass it to selectTab.
     */
    public final int value;
    public final int kind;

    public ChoiceClickListener(Activity activity, int value, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int i = this.value;
        Activity activity = this.activity;
        switch (kind) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity, "this$0");
                KbSettings kbSettings = settingsActivity.s;
                if (kbSettings == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                kbSettings.spaceLogoColor = i;
                // The value is written first, then the activity is flagged as changed, and only
                // then is the screen rebuilt, so the rebuild runs with the new color already in
                // place.
                settingsActivity.changed();
                settingsActivity.rebuildKeep();
                return;
            case 1:
                SettingsActivity settingsActivity2 = (SettingsActivity) activity;
                CoreUtilKt.checkParameterNotNull(settingsActivity2, "this$0");
                KbSettings kbSettings2 = settingsActivity2.s;
                if (kbSettings2 == null) {
                    CoreUtilKt.throwUninitialized("s");
                    throw null;
                }
                kbSettings2.hintColor = i;
                settingsActivity2.changed();
                settingsActivity2.rebuildKeep();
                return;
            default:
                LearnedDataActivity.selectTab((LearnedDataActivity) activity, i, view);
                return;
        }
    }
}
