/*
 * Small panels of the settings screen. Kind 3 asks which key's own picture to remove from a theme
 * being edited, drops it from the theme's key pictures and redraws the editor. updateStars paints
 * the five rating stars of a correction-log entry.
 */
package app.settings;

import android.widget.TextView;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.ThemeSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsPanelBuilder extends Lambda implements Function0 {
    public final Map over;
    public final SettingsActivity activity;
    public final ThemeSpec theme;
    public final int kind;

    public SettingsPanelBuilder(Map over, SettingsActivity activity, ThemeSpec theme, int kind) {
        super(0);
        this.over = over;
        this.activity = activity;
        this.theme = theme;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        final List<String> keys = new ArrayList<>((java.util.Set<String>) over.keySet());
        String[] labels = new String[keys.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = activity.keyName(keys.get(i));
        DialogBuilder dialog = new DialogBuilder(activity);
        dialog.title = "Remove which key's picture?";
        dialog.items = labels;
        dialog.fallbackAction = (d, which) -> {
            Map map = AiModelLoader.parseKeyImages(theme.keyImages);
            map.remove(keys.get(((Number) which).intValue()));
            theme.keyImages = AiModelLoader.formatKeyImages(map);
            activity.themeChanged();
            activity.rebuild();
            return Unit.INSTANCE;
        };
        dialog.addNeutralButton("Cancel", null);
        dialog.show();
        return Unit.INSTANCE;
    }

    /** Fills the first rating stars of the row and leaves the rest hollow. */
    public static void updateStars(ArrayList views, SettingsActivity activity, int rating) {
        for (int i = 0; i < views.size(); i++) {
            TextView star = (TextView) views.get(i);
            star.setText(i < rating ? "★" : "☆");
            star.setTextColor(i < rating ? activity.getAcc() : activity.getSUB());
        }
    }
}
