/*
 * Handles two kinds of taps on the settings screen, chosen by which constructor built the
 * listener. The model constructor sets kind 0 and forwards to SettingsActivity.modelClick. The
 * theme constructor sets kind 1 and applies a built-in theme by its catalog name. Both
 * constructors reuse the same fields, so theme holds either a model string or a ThemeSpec, and
 * extra holds either a ModelStore or a CatalogItem.
 */
package app.settings;

import android.view.View;
import android.widget.Toast;

import com.zendevik.keyboard.SettingsActivity;
import com.zendevik.keyboard.core.CatalogItem;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.ModelStore;
import com.zendevik.keyboard.core.ThemeSpec;

public final class ActionClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final String pack;
    public final Object theme;
    public final Object extra;
    /**
     * Set only by the constructors, 0 for a model and 1 for a theme; onClick treats every value
     * other than 0 as a theme.
     */
    public final int kind;

    public ActionClickListener(SettingsActivity activity, String pack, String model, ModelStore modelStore) {
        super();
        this.kind = 0;
        this.activity = activity;
        this.pack = pack;
        this.theme = model;
        this.extra = modelStore;
    }

    public ActionClickListener(ThemeSpec themeSpec, SettingsActivity activity, CatalogItem catalogItem, String pack) {
        super();
        this.kind = 1;
        this.theme = themeSpec;
        this.activity = activity;
        this.extra = catalogItem;
        this.pack = pack;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        String pack = this.pack;
        SettingsActivity activity = this.activity;
        Object extra = this.extra;
        Object theme = this.theme;
        switch (kind) {
            case 0:
                SettingsActivity.modelClick(activity, pack, (String) theme, (ModelStore) extra, view);
                return;
            default:
                ThemeSpec spec = (ThemeSpec) theme;
                CatalogItem catalogItem = (CatalogItem) extra;
                CoreUtilKt.checkParameterNotNull(activity, "this$0");
                CoreUtilKt.checkParameterNotNull(catalogItem, "$it");
                CoreUtilKt.checkParameterNotNull(pack, "$pack");
                // A null ThemeSpec stops the tap with a short toast and no change; otherwise the
                // catalog item's name and the pack go to applyBuiltin.
                if (spec == null) {
                    Toast.makeText(activity, "This theme isn't installed yet.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    activity.applyBuiltin(catalogItem.name, pack);
                    return;
                }
        }
    }
}
