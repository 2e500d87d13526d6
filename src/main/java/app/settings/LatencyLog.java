/*
 * A process-wide latency recorder: when it is enabled and started, record appends a TimedEvent of
 * wall-clock time, kind and milliseconds since startUptime to a shared list. logFile only names
 * latency.tsv in the app's files directory.
 */
package app.settings;

import android.content.Context;
import android.os.SystemClock;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.TimedEvent;

import java.io.File;
import java.util.ArrayList;

public abstract class LatencyLog {
    /**
     * Shared across threads; record locks on this list, and readers must lock on it too.
     */
    public static final ArrayList<TimedEvent> entries = new ArrayList<>();

    public static volatile boolean enabled;
    /**
     * Measured on SystemClock.uptimeMillis; 0 means not started, and record then does nothing.
     */
    public static volatile long startUptime;

    public static final File logFile(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        return new File(ctx.getApplicationContext().getFilesDir(), "latency.tsv");
    }

    // Records the time since startUptime; marks older than 30 s are ignored
    public static final void record(String kind) {
        CoreUtilKt.checkParameterNotNull(kind, "kind");
        boolean on = LatencyLog.enabled;
        if (on) {
            long start = LatencyLog.startUptime;
            if (start != 0) {
                // The gap uses the uptime clock while the event stamp uses wall-clock time, so a
                // change to the wall clock does not skew the measured latency.
                long elapsed = SystemClock.uptimeMillis() - start;
                if (elapsed < 0 || elapsed > 30000L) {
                    return;
                }

                synchronized (LatencyLog.entries) {
                    ArrayList list = LatencyLog.entries;
                    list.add(new TimedEvent(System.currentTimeMillis(), kind, elapsed));
                }
            }
        }
    }
}
