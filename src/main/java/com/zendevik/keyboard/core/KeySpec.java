/*
 * Immutable key geometry made of an id, a width and a left x. right() gives the right edge, and
 * copy builds a changed copy chosen by a bit mask.
 */
package com.zendevik.keyboard.core;

// Description of a single key: its id, width and x position.
public final class KeySpec {
    public final String id;
    public final float width;
    public final float x;

    public KeySpec(String id, float width, float x) {
        CoreUtilKt.checkParameterNotNull(id, "id");
        this.id = id;
        this.width = width;
        this.x = x;
    }

    /**
     * Each set mask bit keeps the value from spec instead of the argument: bit 1 the id, bit 2 the
     * width, bit 4 the x. For example, mask 1 with width 30 and x 5 keeps spec's id but takes
     * width 30 and x 5. Mask 7 returns a copy equal to spec.
     */
    public static KeySpec copy(KeySpec spec, float width, float x, int mask) {
        String str;
        if ((mask & 1) != 0) {
            str = spec.id;
        } else {
            str = null;
        }
        float f2 = (mask & 2) != 0 ? spec.width : width;
        float f3 = (mask & 4) != 0 ? spec.x : x;
        spec.getClass();
        CoreUtilKt.checkParameterNotNull(str, "id");
        return new KeySpec(str, f2, f3);
    }

    /**
     * A key at x 10 with width 40 ends at 50.
     */
    public final float right() {
        return this.x + this.width;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeySpec)) {
            return false;
        }
        KeySpec other = (KeySpec) o;
        if (!CoreUtilKt.safeEquals(this.id, other.id)) {
            return false;
        }
        // Float.compare makes NaN widths equal and 0.0f unequal to -0.0f, matching what
        // Float.hashCode does.
        if (Float.compare(this.width, other.width) != 0) {
            return false;
        }
        return Float.compare(this.x, other.x) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.x) + (Float.hashCode(this.width) + this.id.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        return "KeySpec(id=" + this.id + ", w=" + this.width + ", x=" + this.x + ")";
    }
}
