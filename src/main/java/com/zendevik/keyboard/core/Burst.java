/*
 * Immutable record of one burst element: angle, distance, radius, color and alpha. It has
 * value-based equality, a matching hash and a readable string, so instances can be compared or
 * used as map keys.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

public final class Burst {
    public final float angle;
    public final float distance;
    public final float radius;
    public final int color;
    public final float alpha;

    public Burst(float angle, float distance, float radius, int color, float alpha) {
        this.angle = angle; this.distance = distance; this.radius = radius;
        this.color = color; this.alpha = alpha;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Burst)) return false;
        // Float.compare treats two NaN values as equal and 0.0f as different from -0.0f, unlike
        // ==. Float.hashCode separates those same values, so equals and hashCode stay consistent.
        if (Float.compare(this.angle, ((Burst) o).angle) != 0) return false;
        if (Float.compare(this.distance, ((Burst) o).distance) != 0) return false;
        if (Float.compare(this.radius, ((Burst) o).radius) != 0) return false;
        if (this.color != ((Burst) o).color) return false;
        return Float.compare(this.alpha, ((Burst) o).alpha) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the same five fields that equals compares, so equal bursts always hash alike.
        return Float.hashCode(this.alpha) + Utils.hashCombineInt(this.color, (Float.hashCode(this.radius) + (Float.hashCode(this.distance) + Float.hashCode(this.angle) * 31) * 31) * 31, 31);
    }

    @Override
    public final String toString() {
        return "Burst(ang=" + this.angle + ", dist=" + this.distance + ", rad=" + this.radius + ", color=" + this.color + ", alpha=" + this.alpha + ")";
    }
}
