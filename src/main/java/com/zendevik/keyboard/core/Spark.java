/*
 * Immutable record of one spark: angle, distance, drop, length, alpha and gold. It is compared
 * field by field, with a combined hash and a readable string.
 */
package com.zendevik.keyboard.core;

public final class Spark {
    public final float angle;
    public final float distance;
    public final float drop;
    public final float length;
    public final float alpha;
    public final float gold;

    public Spark(float angle, float distance, float drop, float length, float alpha, float gold) {
        this.angle = angle; this.distance = distance; this.drop = drop;
        this.length = length; this.alpha = alpha; this.gold = gold;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Spark)) return false;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, the same way
        // Float.hashCode does, keeping equals and hashCode consistent.
        if (Float.compare(this.angle, ((Spark) o).angle) != 0) return false;
        if (Float.compare(this.distance, ((Spark) o).distance) != 0) return false;
        if (Float.compare(this.drop, ((Spark) o).drop) != 0) return false;
        if (Float.compare(this.length, ((Spark) o).length) != 0) return false;
        if (Float.compare(this.alpha, ((Spark) o).alpha) != 0) return false;
        return Float.compare(this.gold, ((Spark) o).gold) == 0;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is multiplied by 31 once for every later field. Angle is therefore
        // scaled by 31 to the fifth power and gold is added as is, with int overflow wrapping.
        return Float.hashCode(this.gold) + (Float.hashCode(this.alpha) + (Float.hashCode(this.length) + (Float.hashCode(this.drop) + (Float.hashCode(this.distance) + Float.hashCode(this.angle) * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "Spark(ang=" + this.angle + ", dist=" + this.distance + ", drop=" + this.drop + ", len=" + this.length + ", alpha=" + this.alpha + ", gold=" + this.gold + ")";
    }
}
