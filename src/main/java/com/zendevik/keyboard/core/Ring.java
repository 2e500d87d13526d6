/*
 * Immutable pair of a progress value and an alpha, with value equality, a hash built from both
 * floats and a short string form.
 */
package com.zendevik.keyboard.core;

public final class Ring {
    public final float progress;
    public final float alpha;

    public Ring(float progress, float alpha) {
        this.progress = progress; this.alpha = alpha;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ring)) return false;
        // Float.compare counts two NaN values as equal and 0.0f as unequal to -0.0f, matching
        // Float.hashCode.
        if (Float.compare(this.progress, ((Ring) o).progress) != 0) return false;
        return Float.compare(this.alpha, ((Ring) o).alpha) == 0;
    }

    @Override
    public final int hashCode() {
        // The progress hash is scaled by 31 before alpha is added, so swapping the two values
        // usually changes the hash.
        return Float.hashCode(this.alpha) + Float.hashCode(this.progress) * 31;
    }

    @Override
    public final String toString() {
        return "Ring(q=" + this.progress + ", alpha=" + this.alpha + ")";
    }
}
