/*
 * Static theme data: category names, a list of theme ids, and a shared list of themes that starts
 * empty.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.CollectionsKt;
import java.util.List;

public abstract class ThemeCatalog {

    /** Theme category names. */
    public static final List categories = CoreUtilKt.listOf(new String[]{"Free", "Premium Animated", "Seasonal", "Minimal", "Nature", "Neon", "Pastel", "Dark Pro", "Team Colors"});

    public static final List themeIds = CoreUtilKt.listOf(new String[]{"harvest_ember", "cranberry_linen", "golden_hour", "evergreen_frost", "nordic_snow", "velvet_ruby"});

    /**
     * Being volatile, a list assigned here by one thread is seen by readers on other threads
     * without locking. It holds the empty-list instance until something assigns a new one.
     */
    public static volatile List themes;

    static {
        CoreUtilKt.setOf(new String[]{"winter_wonderland", "harvest_hearth"});
        themes = CollectionsKt.emptyList();
    }
}
