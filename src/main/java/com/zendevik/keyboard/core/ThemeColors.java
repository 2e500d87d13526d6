/*
 * Holds theme color names and values; colorValues has six entries, so names after the sixth have
 * no value at their index.
 */
package com.zendevik.keyboard.core;

import java.util.List;

public abstract class ThemeColors {
    public static final List colorNames = CoreUtilKt.listOf(new String[]{"Rainbow", "Blue", "Green", "Purple", "Orange", "Pink", "Custom color", "Off"});
    public static final int[] colorValues = {0, -14059009, -16725933, -7713281, -28416, -45614};
}
