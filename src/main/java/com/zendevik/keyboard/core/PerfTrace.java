/*
 * Static timing recorder built from shared static state. mark appends a label with the
 * milliseconds since the previous mark, and addNanos sums call time and counts calls. summary
 * renders everything as one line. Every method does nothing while enabled is false.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import java.util.ArrayList;

public abstract class PerfTrace {
    public static long totalNanos;
    public static long startNanos;
    public static long lastNanos;
    /**
     * mark appends to labels and stepTimes together, so index i of one belongs to index i of the
     * other.
     */
    public static final ArrayList labels = new ArrayList(12);
    public static final ArrayList stepTimes = new ArrayList(12);
    public static String lastKey = "";
    public static int callCount = 0;
    public static volatile boolean enabled = false;

    public static String summary() {
        if (!enabled) {
            return null;
        }
        long total = (Long.valueOf(System.nanoTime()).longValue() - startNanos) / 1_000_000;
        // Under 15 ms gives no summary: 14 ms returns null and 20 ms renders a line.
        if (total < 15) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Newlines in lastKey become the two characters backslash and n, which keeps the summary
        // on one line.
        sb.append("key='").append(StringsKt.replace(lastKey, "\n", "\\n", false)).append("' total=").append(total).append("ms ic=").append(callCount).append("x/").append(totalNanos / 1_000_000).append("ms");
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            ArrayList times = stepTimes;
            CoreUtilKt.checkNotNullExpr(times.get(i), "get(...)");
            // Steps under 1 ms were truncated to 0 by integer division and are left out.
            if (((Number) times.get(i)).longValue() > 0) {
                sb.append(' ').append((String) labels.get(i)).append('=').append(((Number) times.get(i)).longValue());
            }
        }
        return sb.toString();
    }

    public static void addNanos(long nanos) {
        if (enabled) {
            callCount++;
            totalNanos += nanos;
        }
    }

    public static void mark(String label) {
        if (!enabled) {
            return;
        }
        long now = Long.valueOf(System.nanoTime()).longValue();
        labels.add(label);
        stepTimes.add(Long.valueOf((now - lastNanos) / 1_000_000));
        lastNanos = now;
    }
}
