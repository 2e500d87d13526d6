/*
 * Immutable serializable two-value holder whose equality compares both slots with
 * CoreUtilKt.safeEquals, and whose hash combines them so that equal pairs hash alike.
 */
package app.common;

import com.zendevik.keyboard.core.CoreUtilKt;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A obj, B obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        return CoreUtilKt.safeEquals(this.first, pair.first) && CoreUtilKt.safeEquals(this.second, pair.second);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        // A null slot counts as 0, so hashes 5 and 7 give 5*31+7 = 162, and swapping the slots
        // changes the hash.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return hashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
