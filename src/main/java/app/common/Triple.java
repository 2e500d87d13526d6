/*
 * Immutable serializable three-value holder; equality compares the slots in order with
 * CoreUtilKt.safeEquals and stops at the first mismatch.
 */
package app.common;

import com.zendevik.keyboard.core.CoreUtilKt;

import java.io.Serializable;

public final class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Triple)) {
            return false;
        }
        Triple pair = (Triple) obj;
        return CoreUtilKt.safeEquals(this.first, pair.first) && CoreUtilKt.safeEquals(this.second, pair.second) && CoreUtilKt.safeEquals(this.third, pair.third);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        // Each step multiplies the running hash by 31 before adding the next slot, with null as 0,
        // so hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        int hashCode2 = (hashCode + (obj2 == null ? 0 : obj2.hashCode())) * 31;
        Object obj3 = this.third;
        return hashCode2 + (obj3 != null ? obj3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints as (first, second, third), and string concatenation shows null slots as null.
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }
}
