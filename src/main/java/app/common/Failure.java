/*
 * Serializable wrapper for a Throwable, compared by the wrapped exception through
 * CoreUtilKt.safeEquals.
 */
package app.common;

import com.zendevik.keyboard.core.CoreUtilKt;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable th) {
        this.exception = th;
    }

    @Override
    public final boolean equals(Object obj) {
        // No identity shortcut is taken, and any non-Failure argument, including null, gives
        // false.
        return (obj instanceof Failure) && CoreUtilKt.safeEquals(this.exception, ((Failure) obj).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
