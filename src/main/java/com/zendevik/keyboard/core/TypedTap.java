/*
 * Pairs one typed character with the tap Sample that produced it, with value equality over both.
 */
package com.zendevik.keyboard.core;

/** A typed character together with the tap sample that produced it. */
public final class TypedTap {

    public final char character;

    public final Sample sample;

    public TypedTap(char character, Sample sample) {
        this.character = character;
        this.sample = sample;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TypedTap)) return false;
        TypedTap o = (TypedTap) other;
        return character == o.character && CoreUtilKt.safeEquals(sample, o.sample);
    }

    @Override
    public int hashCode() {
        int result = Character.hashCode(character);
        // sample.hashCode is called directly, so hashing needs a non-null sample, even though
        // equals accepts null through safeEquals.
        result = 31 * result + sample.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TypedTap(ch=" + character + ", sample=" + sample + ')';
    }
}
