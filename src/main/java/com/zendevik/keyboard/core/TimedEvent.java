/*
 * Immutable value record of an event's time, kind and duration in milliseconds, with equality,
 * hashing and a text form that all use the three fields.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

public final class TimedEvent {

    public final long at;

    public final String kind;

    public final long durationMs;

    public TimedEvent(long at, String kind, long durationMs) {
        CoreUtilKt.checkParameterNotNull(kind, "kind");
        this.at = at;
        this.kind = kind;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimedEvent)) {
            return false;
        }
        TimedEvent other = (TimedEvent) o;
        if (at != other.at) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(kind, other.kind)) {
            return false;
        }
        return durationMs == other.durationMs;
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields that equals compares, so equal events always hash alike.
        return Long.hashCode(durationMs) + Utils.hashCombineString(kind, Long.hashCode(at) * 31, 31);
    }

    @Override
    public final String toString() {
        // The text form is labelled Entry and shows durationMs under the name ms.
        return "Entry(at=" + at + ", kind=" + kind + ", ms=" + durationMs + ")";
    }
}
