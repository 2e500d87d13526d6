/*
 * Immutable summary of a group of samples: a kind label, a sample count, and the median, p90 and
 * max values as longs. It is a value type with field-by-field equals and a matching hashCode.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

public final class SampleSummary {
    public final int count;
    public final String kind;
    public final long max;
    public final long median;
    public final long p90;

    /**
     * The constructor takes median, p90 and max first and kind and count last, which differs from
     * the field declaration order. Positional callers must follow this signature.
     */
    public SampleSummary(long median, long p90, long max, String kind, int count) {
        this.kind = kind;
        this.count = count;
        this.median = median;
        this.p90 = p90;
        this.max = max;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SampleSummary)) {
            return false;
        }
        SampleSummary sampleSummary = (SampleSummary) other;
        if (!CoreUtilKt.safeEquals(this.kind, sampleSummary.kind)) {
            return false;
        }
        if (this.count != sampleSummary.count) {
            return false;
        }
        if (this.median != sampleSummary.median) {
            return false;
        }
        if (this.p90 != sampleSummary.p90) {
            return false;
        }
        return this.max == sampleSummary.max;
    }

    public final int hashCode() {
        // kind must be non-null here because kind.hashCode() is called directly, whereas equals
        // compares kind through CoreUtilKt.safeEquals.
        return Long.hashCode(this.max) + ((((Long.hashCode(this.median) + Utils.hashCombineInt(this.count, this.kind.hashCode() * 31, 31)) * 31) + Long.hashCode(this.p90)) * 31);
    }

    /** One line for the latency log: "kind: median 12 ms · p90 30 ms · max 41 ms (n=9)". */
    public final String statsSummary() {
        return kind + ": median " + median + " ms · p90 " + p90 + " ms · max " + max + " ms (n=" + count + ")";
    }

    public final String toString() {
        String kind = this.kind;
        int count = this.count;
        long median = this.median;
        long p90 = this.p90;
        long max = this.max;
        StringBuilder sb = new StringBuilder();
        // The labels are shortened: the prefix is "Sum" and count is printed as "n".
        sb.append("Sum(kind=");
        sb.append(kind);
        sb.append(", n=");
        sb.append(count);
        sb.append(", median=");
        sb.append(median);
        sb.append(", p90=");
        sb.append(p90);
        sb.append(", max=");
        sb.append(max);
        sb.append(")");
        return sb.toString();
    }
}
