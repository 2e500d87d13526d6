/*
 * Holds constant product id tables that are built once when the class loads: subscription ids,
 * theme pack ids and model ids. Each theme pack name is turned into a product id through themeId,
 * and the resulting list is joined with the holiday colors id through CollectionsKt.plus.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// pro, theme and model product ids
public abstract class ThemeCatalog2 {
    public static final List holidayThemes;
    
    public static final Set proProductIds;

    public static final List modelIds;

    static {
        // pro product ids
        proProductIds = CoreUtilKt.setOf(new String[]{"sentrite_pro_monthly", "sentrite_pro_yearly", "sentrite_pro_lifetime"});

        // product id of every theme pack, plus the holiday colors pack
        Iterable iterable = CoreUtilKt.listOf(new String[]{"fog",
                "ink", "stone", "glacier", "redwood", "desert_dusk",
                "synthwave", "cyber_lime", "tokyo_night", "peach_milk",
                "lavender_haze", "mint_sorbet", "oled_black", "carbon",
                "midnight_pro", "north_purple_gold", "navy_orange", "crimson_cream",
                "green_gold", "harvest_ember", "cranberry_linen",
                "golden_hour", "evergreen_frost", "nordic_snow", "velvet_ruby",
                "winter_wonderland", "harvest_hearth", "halloween_night",
                "new_year_fireworks", "valentine", "spring_bloom", "summer_beach",
                "northern_lights", "rainy_window", "campfire"});
        // The list is presized to the number of names, and the names keep their listed order.
        ArrayList themeIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // Each name gains the theme_ prefix; for example, fog becomes theme_fog.
            themeIds.add(ThemeCatalog2.themeId((String) it.next()));
        }
        holidayThemes = CollectionsKt.plus(themeIds, "theme_holiday_colors");

        // model ids
        modelIds = CoreUtilKt.listOf(new String[]{"model_small", "model_large"});
    }

    // helper: "theme_themename"
    public static String themeId(String str) {
        CoreUtilKt.checkParameterNotNull(str, "pack");
        // The name is used as given, with no change to case or characters.
        return "theme_".concat(str);
    }
}
