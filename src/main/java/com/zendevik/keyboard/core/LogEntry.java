/*
 * Value record of one logged change from one string to another, with timestamp, undo flag,
 * outcome, rating and pairs; equality and hashing cover all seven fields.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

public final class LogEntry {
    public final long timestamp;
    public final String from;
    public final String to;
    /**
     * undone, outcome and rating are mutable and take part in equals and hashCode, so changing
     * them while the entry is in a hash set or is a map key makes it unfindable.
     */
    public boolean undone;
    public char outcome;
    public int rating;
    public final String pairs;

    public LogEntry(long timestamp, String from, String to, boolean undone, char outcome, int rating, String pairs) {
        this.timestamp = timestamp;
        this.from = from;
        this.to = to;
        this.undone = undone;
        this.outcome = outcome;
        this.rating = rating;
        this.pairs = pairs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LogEntry)) {
            return false;
        }
        LogEntry logEntry = (LogEntry) obj;
        if (this.timestamp != logEntry.timestamp) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.from, logEntry.from)) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.to, logEntry.to)) {
            return false;
        }
        if (this.undone != logEntry.undone) {
            return false;
        }
        if (this.outcome != logEntry.outcome) {
            return false;
        }
        if (this.rating != logEntry.rating) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.pairs, logEntry.pairs)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31; pairs is dereferenced
        // directly, so hashCode throws NullPointerException when pairs is null.
        int i = Long.hashCode(this.timestamp) * 31;
        int c = Utils.hashCombineString(this.from, i, 31);
        int c1 = Utils.hashCombineString(this.to, c, 31);
        int d = Utils.hashCombineBoolean(this.undone, c1, 31);
        int i1 = (Character.hashCode(this.outcome) + d) * 31;
        int b = Utils.hashCombineInt(this.rating, i1, 31);
        return this.pairs.hashCode() + b;
    }

    @Override
    public final String toString() {
        // The timestamp is printed under the label time.
        return "LogEntry(time=" + this.timestamp + ", from=" + this.from + ", to=" + this.to + ", undone=" + this.undone + ", outcome=" + this.outcome + ", rating=" + this.rating + ", pairs=" + this.pairs + ")";
    }
}
