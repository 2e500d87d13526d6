/*
 * A click listener that stores an activity, a key and a flag at construction, and on every click
 * passes all three with the clicked view to SettingsActivity.toggleGroup.
 */
package app.settings;

import android.view.View;

import com.zendevik.keyboard.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final String key;
    /**
     * Fixed for the listener's lifetime, so every click passes the same value.
     */
    public final boolean enabled;
    public final SettingsActivity settings;

    public SettingsClickListener(SettingsActivity settings, String key, boolean enabled) {
        this.enabled = enabled;
        this.settings = settings;
        this.key = key;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsActivity.toggleGroup(this.enabled, this.settings, this.key, view);
    }
}
