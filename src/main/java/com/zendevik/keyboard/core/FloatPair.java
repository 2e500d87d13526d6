/*
 * Holds a float weight and a bias that may be null, with no equality of its own.
 */
package com.zendevik.keyboard.core;

public final class FloatPair {
    public final float weight;
    public final Float bias;

    public FloatPair(float weight, Float bias) {
        this.weight = weight;
        this.bias = bias;
    }
}
