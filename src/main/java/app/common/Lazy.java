/*
 * Holds a value computed from the initializer on the first getValue call, with
 * UNINITIALIZED_VALUE.INSTANCE marking the not-yet-computed state and the object itself serving as
 * the lock.
 */
package app.common;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;

public final class Lazy implements Serializable {
    public Function0 initializer;
    /**
     * Volatile so that the unsynchronized first read sees a value written inside the lock by
     * another thread.
     */
    public volatile Object value;
    public final Object lock;

    public Lazy(Function0 function0) {
        this.initializer = function0;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    // Double-checked locking: the initializer runs at most once and is released afterwards.
    public final Object getValue() {
        Object result = this.value;
        if (result != UNINITIALIZED_VALUE.INSTANCE) {
            return result;
        }
        synchronized(lock) {
            if (this.value == UNINITIALIZED_VALUE.INSTANCE) {
                Function0 initializer = this.initializer;
                this.value = initializer.invoke();
                // Dropping the initializer lets whatever it captured be garbage collected.
                this.initializer = null;
            }
            result = this.value;
        }
        return result;
    }

    @Override
    public final String toString() {
        // The marker is checked first, so printing never runs the initializer.
        return this.value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
