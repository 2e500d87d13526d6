/*
 * Immutable group of five punctuation flags (period, question, comma, apostrophe, capital) that
 * acts as a value type. equals compares every flag, hashCode folds them in the same order, and
 * toString prints them under the short name "Cfg".
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

public final class PunctuationConfig {
    public final boolean apostrophe;
    public final boolean capital;
    public final boolean comma;
    public final boolean period;
    public final boolean question;

    /**
     * All five parameters are booleans, so the compiler cannot catch two swapped arguments;
     * callers must follow this order exactly.
     */
    public PunctuationConfig(boolean period, boolean question, boolean comma, boolean apostrophe, boolean capital) {
        this.period = period;
        this.question = question;
        this.comma = comma;
        this.apostrophe = apostrophe;
        this.capital = capital;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PunctuationConfig)) {
            return false;
        }
        PunctuationConfig punctuationConfig = (PunctuationConfig) other;
        if (this.period != punctuationConfig.period) {
            return false;
        }
        if (this.question != punctuationConfig.question) {
            return false;
        }
        if (this.comma != punctuationConfig.comma) {
            return false;
        }
        if (this.apostrophe != punctuationConfig.apostrophe) {
            return false;
        }
        return this.capital == punctuationConfig.capital;
    }

    public final int hashCode() {
        // Starts from period times 31 and adds capital last, mirroring the order in equals. Adding
        // a flag means updating equals, hashCode and toString together so that equal configs keep
        // equal hashes.
        return Boolean.hashCode(this.capital) + Utils.hashCombineBoolean(this.apostrophe, Utils.hashCombineBoolean(this.comma, Utils.hashCombineBoolean(this.question, Boolean.hashCode(this.period) * 31, 31), 31), 31);
    }

    public final String toString() {
        boolean period = this.period;
        boolean question = this.question;
        boolean comma = this.comma;
        boolean apostrophe = this.apostrophe;
        boolean capital = this.capital;
        StringBuilder sb = new StringBuilder();
        sb.append("Cfg(period=");
        sb.append(period);
        sb.append(", question=");
        sb.append(question);
        sb.append(", comma=");
        sb.append(comma);
        sb.append(", apostrophe=");
        sb.append(apostrophe);
        sb.append(", capital=");
        sb.append(capital);
        sb.append(")");
        return sb.toString();
    }
}
