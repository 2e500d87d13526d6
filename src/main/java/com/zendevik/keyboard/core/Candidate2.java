/*
 * Pairs a word with a double cost as a value object. Costs are compared with Double.compare, so
 * two NaN costs count as equal while 0.0 and -0.0 do not, which keeps equals consistent with
 * Double.hashCode.
 */
package com.zendevik.keyboard.core;

public final class Candidate2 {

    public final String word;
    public final double cost;

    public Candidate2(String str, double d) {
        this.word = str;
        this.cost = d;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Candidate2)) {
            return false;
        }
        Candidate2 cr = (Candidate2) obj;
        if (!CoreUtilKt.areEqual(this.word, cr.word)) {
            return false;
        }
        if (Double.compare(this.cost, cr.cost) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int h = this.word.hashCode() * 31;
        return Double.hashCode(this.cost) + h;
    }

    public final String toString() {
        return "Cand(word=" + this.word + ", cost=" + this.cost + ")";
    }
}
