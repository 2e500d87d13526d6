/*
 * Immutable word with a numeric cost, compared by value; equals uses Double.compare, so two NaN
 * costs are equal while 0.0 and -0.0 are not, and hashCode is built from the same two fields, with
 * a null word hashing to 0.
 */
package com.zendevik.keyboard.core;

public final class Candidate {
    public final String word;
    public final double cost;

    public Candidate(String word, double cost) {
        this.word = word;
        this.cost = cost;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Candidate)) return false;
        Candidate that = (Candidate) other;
        return CoreUtilKt.safeEquals(this.word, that.word) && Double.compare(this.cost, that.cost) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.cost) + (this.word != null ? this.word.hashCode() : 0) * 31;
    }

    @Override
    public final String toString() {
        return "Cand(word=" + this.word + ", cost=" + this.cost + ")";
    }
}
