/*
 * Connects one SeekBar to a label and a value callback, and acts only on moves made by the user.
 * Calls to setProgress from code report fromUser as false, so filling the screen with stored
 * values leaves the callback, the label and the activity's changed flag untouched.
 */
package app.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CoreUtilKt;
import kotlin.jvm.functions.Function1;

/**
 * Slider listener: on a user move it passes progress plus offset to the callback,
 * shows "prefix: value" followed by the suffix in the label and marks the settings as changed.
 */
public final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {

    public final SettingsActivity activity;
    public final Function1 callback;
    /**
     * Added to the raw progress, which starts at 0. With offset 1 and progress 4, the callback
     * gets 5 and the label shows prefix, ": 5", then suffix.
     */
    public final int offset;
    public final TextView label;
    public final String prefix;
    public final String suffix;

    public SeekBarLabelListener(Function1 callback, int offset, TextView label, String prefix, String suffix, SettingsActivity activity) {
        this.callback = callback;
        this.offset = offset;
        this.label = label;
        this.prefix = prefix;
        this.suffix = suffix;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        CoreUtilKt.checkParameterNotNull(sb, "sb");
        if (fromUser) {
            this.callback.invoke(Integer.valueOf(progress + this.offset));
            this.label.setText(this.prefix + ": " + (progress + this.offset) + this.suffix);
            // Runs after the callback has received the new value, so the activity is flagged only
            // once the value has been passed on.
            this.activity.changed();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        CoreUtilKt.checkParameterNotNull(sb, "sb");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        CoreUtilKt.checkParameterNotNull(sb, "sb");
    }
}
