/*
 * Value class for one history entry: its text, a timestamp and a pinned flag. Two clips are equal
 * only when all three match.
 */
package com.zendevik.keyboard.core;

public final class Clip {
    public final String text;
    public final long time;
    /**
     * Pinned is mutable and also part of equals and hashCode. Pinning a clip that sits in a
     * hash-based set or map changes its hash, and the entry can no longer be found there.
     */
    public boolean pinned;

    public Clip(long time, String text, boolean pinned) {
        this.text = text; this.time = time; this.pinned = pinned;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Clip)) return false;
        if (!CoreUtilKt.safeEquals(this.text, ((Clip) o).text)) return false;
        if (this.time != ((Clip) o).time) return false;
        return this.pinned == ((Clip) o).pinned;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.pinned) + (Long.hashCode(this.time) + this.text.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        return "Clip(text=" + this.text + ", time=" + this.time + ", pinned=" + this.pinned + ")";
    }
}
