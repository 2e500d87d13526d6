/*
 * One OnClickListener class shared by many settings controls. Kinds 0 to 8 pass the clicked view
 * to a matching static SettingsActivity handler. Any other kind is a hidden tap counter whose
 * count lives in the activity's aboutTaps, so it is shared by every listener on that activity. On
 * the seventh tap the count goes back to zero and touchDebug flips in three places: the saved
 * preferences, s and base.
 */
package app.settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;

/**
 * Routes settings screen clicks by kind; the last kind counts taps and toggles
 * touch debug on every seventh one.
 */
public final class SettingsClickListener5 implements View.OnClickListener {

    public final SettingsActivity activity;
    public final int kind;

    public SettingsClickListener5(SettingsActivity settingsActivity, int kind) {
        super();
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        SettingsActivity activity = this.activity;
        switch (kind) {
            case 0:
                SettingsActivity.proRowClick(activity, view);
                return;
            case 1:
                SettingsActivity.onHeroClick(activity, view);
                return;
            case 2:
                SettingsActivity.openHowto(activity, view);
                return;
            case 3:
                SettingsActivity.buildThemeEditorClick(activity, view);
                return;
            case 4:
                SettingsActivity.onThemeEditorClick(activity, view);
                return;
            case 5:
                SettingsActivity.onCreateNavClick(activity, view);
                return;
            case 6:
                SettingsActivity.onCreateAction(activity, view);
                return;
            case 7:
                SettingsActivity.onDiscardClick(activity, view);
                return;
            case 8:
                SettingsActivity.onSaveClick(activity, view);
                return;
            default:
                CoreUtilKt.checkParameterNotNull(activity, "this$0");
                // There is no timing check, so taps at any pace add up. Taps one to six only
                // count; the seventh resets the count to 0 and flips the flag.
                activity.aboutTaps++;
                if (activity.aboutTaps >= 7) {
                    activity.aboutTaps = 0;
                    // The new state is the opposite of what loadSettings reads from storage, not
                    // of s.touchDebug, so the stored value decides which way the flag flips.
                    boolean on = !CoreUtilKt.loadSettings(activity).touchDebug;
                    SharedPreferences p = CoreUtilKt.getPrefs(activity);
                    SharedPreferences.Editor editor = p.edit();
                    editor.putBoolean("touchDebug", on);
                    // commit writes synchronously, so the preference is stored before the
                    // in-memory copies change and before the toast appears.
                    editor.commit();
                    KbSettings kbSettings = activity.s;
                    if (kbSettings == null) {
                        CoreUtilKt.throwUninitialized("s");
                        throw null;
                    }
                    kbSettings.touchDebug = on;
                    KbSettings kbSettings2 = activity.base;
                    if (kbSettings2 == null) {
                        CoreUtilKt.throwUninitialized("base");
                        throw null;
                    }
                    // base gets the same value as s, which keeps the two copies in step for this
                    // flag.
                    kbSettings2.touchDebug = on;
                    activity.changed();
                    Toast.makeText(activity, "Touch debug " + (on ? "ON – the keyboard draws each touch point and the key it picked" : "off"), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
        }
    }
}
