/*
 * Immutable value for one tap. It holds the point the finger aimed at, the point where it landed,
 * and the width and height of the key, all as floats. Equality, hashing and the text form cover
 * all six fields.
 */
package com.zendevik.keyboard.core;

/** A tap-time snapshot: where the finger aimed, where it landed, and the key geometry. */
public final class Sample {

    public final float aimX;

    public final float aimY;

    public final float tapX;

    public final float tapY;

    public final float keyW;

    public final float keyH;

    public Sample(float aimX, float aimY, float tapX, float tapY, float keyW, float keyH) {
        this.aimX = aimX;
        this.aimY = aimY;
        this.tapX = tapX;
        this.tapY = tapY;
        this.keyW = keyW;
        this.keyH = keyH;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Sample)) return false;
        Sample o = (Sample) other;
        // Float.compare is used instead of == so that NaN equals itself and 0.0f differs from
        // -0.0f. This matches Float.hashCode, so equal samples always hash alike.
        return Float.compare(aimX, o.aimX) == 0 && Float.compare(aimY, o.aimY) == 0
                && Float.compare(tapX, o.tapX) == 0 && Float.compare(tapY, o.tapY) == 0
                && Float.compare(keyW, o.keyW) == 0 && Float.compare(keyH, o.keyH) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the six fields in declaration order, multiplying by 31 at each step.
        int result = Float.hashCode(aimX);
        result = 31 * result + Float.hashCode(aimY);
        result = 31 * result + Float.hashCode(tapX);
        result = 31 * result + Float.hashCode(tapY);
        result = 31 * result + Float.hashCode(keyW);
        result = 31 * result + Float.hashCode(keyH);
        return result;
    }

    @Override
    public String toString() {
        return "Sample(aimX=" + aimX + ", aimY=" + aimY + ", tapX=" + tapX + ", tapY=" + tapY
                + ", keyW=" + keyW + ", keyH=" + keyH + ')';
    }
}
