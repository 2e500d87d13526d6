/*
 * Forwards a click to SettingsActivity.longPressKey along with the captured reference, key, map
 * and label, and passes the clicked view as the last argument.
 */
package app.settings;

import android.view.View;
import android.widget.TextView;

import com.zendevik.keyboard.SettingsActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Ref;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final Ref.ObjectRef ref;
    public final SettingsActivity activity;
    public final String key;
    public final HashMap map;
    public final TextView label;

    public SettingsClickListener2(Ref.ObjectRef ref, SettingsActivity settingsActivity, String str, HashMap map, TextView textView) {
        this.ref = ref;
        this.activity = settingsActivity;
        this.key = str;
        this.map = map;
        this.label = textView;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.longPressKey(this.ref, this.activity, this.key, this.map, this.label, v);
    }
}
