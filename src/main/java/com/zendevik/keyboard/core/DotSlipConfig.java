/*
 * Fixes the dot slip switch and threshold once at class load; changing DOTSLIP later has no
 * effect.
 */
package com.zendevik.keyboard.core;

// config for dot slip
public abstract class DotSlipConfig {
    public static final boolean dotSlipEnabled;
    public static final float dotSlipThreshold;

    static {
        // on unless env var DOTSLIP is "0"
        dotSlipEnabled = !CoreUtilKt.safeEquals(System.getenv("DOTSLIP"), "0");

        dotSlipThreshold = 0.3f;
    }
}
