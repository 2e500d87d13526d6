/*
 * Ticks or unticks one language on the languages page: adds or removes its code in the
 * comma-separated languages setting, keeps at least one language, keeps the active language among
 * the ticked ones, and marks the settings changed.
 */
package app.settings;

import android.widget.CompoundButton;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.LanguageRegistry;

import java.util.ArrayList;
import java.util.List;

public final class LanguageCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final Lang lang;

    public LanguageCheckListener(SettingsActivity activity, Lang lang) {
        this.activity = activity;
        this.lang = lang;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        KbSettings s = activity.s;
        List<String> codes = new ArrayList<>((List<String>) LanguageRegistry.parseLanguages(s));
        codes.remove(lang.code);
        if (checked) codes.add(lang.code);
        // The last ticked language stays: unticking it puts the tick back.
        if (codes.isEmpty()) {
            button.setChecked(true);
            return;
        }
        s.languages = String.join(",", codes);
        if (!codes.contains(s.activeLang)) s.activeLang = codes.get(0);
        activity.changed();
        activity.rebuildKeep();
    }
}
