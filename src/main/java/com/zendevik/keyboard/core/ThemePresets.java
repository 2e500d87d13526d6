/*
 * Fixed, ordered list of the built-in Theme presets, built once when the class loads.
 */
package com.zendevik.keyboard.core;

import java.util.List;

public abstract class ThemePresets {
    /**
     * Sixteen entries, each a display name followed by six int values given in the same order for
     * every preset. All names are distinct, and any code that iterates the list sees the presets
     * in this order.
     */
    public static final List themes = CoreUtilKt.listOf(new Theme[]{new Theme("Dark", -15394786, -13881029, -14670804, -920586, -7629919, -12747009), new Theme("Light", -1775636, -1, -3551530, -15394786, -9801088, -12747009), new Theme("Blue", -15783350, -14859150, -15320993, -1, -6441000, -11549705), new Theme("Midnight", -16777216, -15066598, -15856114, -1, -7697782, -24804), new Theme("Forest", -15456740, -14532561, -15060187, -1378834, -6570072, -10759797), new Theme("Sand", -1186605, -1296, -2503500, -12897754, -8556452, -3905749), new Theme("High contrast", -16777216, -16777216, -16777216, -256, -1, -256), new Theme("Sunset", -14019296, -11918283, -13296600, -5930, -3892598, -38070), new Theme("Ocean", -16373198, -15840682, -16106940, -1639425, -7419180, -13770010), new Theme("Grape", -15069136, -13755566, -14412478, -792065, -5005861, -5011201), new Theme("Slate", -14933461, -13682618, -14341064, -1511947, -6641734, -8472833), new Theme("Rose", -14020072, -11919828, -13101278, -6932, -2056012, -42358), new Theme("Mint", -15850980, -15058384, -15389145, -1507338, -7358296, -12723296), new Theme("Ember", -15069172, -13755372, -14412272, -3868, -3891062, -38358), new Theme("Arctic", -1511692, -1, -3090206, -15458253, -9799024, -13991937), new Theme("Ink", -16118768, -15328734, -15723494, -1512204, -7695452, -9508865)});
}
