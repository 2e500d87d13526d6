/*
 * Reads text before the cursor through a TimedInputConnection and times each read. A failed read
 * is logged and gives null. The reader marks the editor slow when a read is too long, and that
 * flag is held on reader.ime, so every reader sharing that ime skips optional reads.
 */
package app.keyboard.view;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import app.settings.ProcessDiagnostics;
import android.os.SystemClock;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.PerfTrace;

/**
 * Timed text-before-cursor read with crash catch. A read over 250 ms marks the editor
 * slow for 4 s; while it is slow, reads above level 3 are skipped.
 */
public final class TextBeforeCursorReader extends Lambda implements Function2 {
    public final TimedInputConnection reader;
    public final int level;

    public TextBeforeCursorReader(TimedInputConnection reader, int level) {
        super(2);
        this.reader = reader;
        this.level = level;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Both arguments come in boxed and are passed unchanged to readTextBeforeCursor.
        int a = ((Number) first).intValue();
        int b = ((Number) second).intValue();
        TimedInputConnection reader = this.reader;
        // Levels up to 3 are always read; only higher levels are dropped while the editor is slow,
        // and a dropped read returns null.
        if (this.level > 3 && reader.ime.getSlowEditor()) {
            return null;
        } else {
            long t = SystemClock.uptimeMillis();
            CharSequence res;
            boolean traced = PerfTrace.enabled;
            long p;
            if (traced) {
                p = System.nanoTime();
            } else {
                p = 0L;
            }

            try {
                res = TimedInputConnection.readTextBeforeCursor(reader, a, b);
            } catch (Throwable e) {
                CoreUtilKt.logCrash("ic.before", e);
                return null;
            }

            if (traced) {
                PerfTrace.addNanos(System.nanoTime() - p);
            }

            long elapsed = SystemClock.uptimeMillis() - t;
            if (elapsed > 250L) {
                // The log line is written only on the change into the slow state, but every slow
                // read pushes the deadline forward; e.g. a 300 ms read sets slowUntil to now +
                // 4000.
                if (!reader.ime.getSlowEditor()) {
                    ProcessDiagnostics.INSTANCE.log(reader.ime, "slow editor: before took " + elapsed + "ms pkg=" + reader.ime.editorPkg + " -> skipping optional reads for 4 s");
                }

                reader.ime.slowUntil = SystemClock.uptimeMillis() + (long)4000;
            }

            return res;
        }
    }
}
