/*
 * Where the keyboard's per-day battery-use counters are kept: a StatsLog table in the app's files
 * folder, read and rewritten under one lock so a reset and a recording never interleave.
 */
package app.settings;

import android.content.Context;

import java.io.File;

public final class BatteryUsageTracker {
    public static final Object lock = new Object();

    public static File usageFile(Context ctx) {
        return new File(ctx.getApplicationContext().getFilesDir(), "usage.tsv");
    }
}
