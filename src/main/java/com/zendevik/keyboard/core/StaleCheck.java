/*
 * Cancel check for a pending job: it compares a live sequence number with the one captured at
 * start, then checks the elapsed time.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** True once the supplied sequence has moved on from [expected] or the timeout has passed. */
public final class StaleCheck extends Lambda implements Function0 {
    public final Function0 supplier;
    public final int expected;
    public final long startedAt;
    public final long timeoutMillis;

    /**
     * startedAt must come from System.nanoTime, because invoke subtracts it from nanoTime and
     * divides by 1,000,000 to get milliseconds.
     */
    public StaleCheck(int expected, long startedAt, long timeoutMillis, UserSeqProvider supplier) {
        super(0);
        this.supplier = supplier;
        this.expected = expected;
        this.startedAt = startedAt;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object invoke() {
        Boolean result;
        int actualSeq = ((Number) this.supplier.invoke()).intValue();
        int expectedSeq = this.expected;
        boolean seqChanged = actualSeq != expectedSeq;
        // A changed sequence returns true without reading the clock. Example: a job started 2.5 s
        // ago with a 2000 ms timeout gives 2500 > 2000, so true; exactly 2000 ms is still false.
        if (!seqChanged) {
            long nowNano = System.nanoTime();
            long elapsedNanos = nowNano - this.startedAt;
            long elapsedTotalMs = elapsedNanos / 1000000;
            boolean timedOut = elapsedTotalMs > this.timeoutMillis;
            result = false || timedOut;
        } else {
            result = false || true;
        }
        return result;
    }
}
