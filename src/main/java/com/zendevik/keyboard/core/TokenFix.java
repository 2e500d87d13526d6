/*
 * Immutable value pairing a token index with the text it replaces and its replacement, compared on
 * all three fields.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

// one fix for a token
public final class TokenFix {
    public final String from;
    public final int index;
    public final String to;

    /**
     * from and to are rejected when null; index is stored as given, with no range check.
     */
    public TokenFix(String from, int index, String to) {
        CoreUtilKt.checkParameterNotNull(from, "from");
        CoreUtilKt.checkParameterNotNull(to, "to");
        this.index = index;
        this.from = from;
        this.to = to;
    }

    // equals, hashCode, toString
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TokenFix)) {
            return false;
        }
        TokenFix other = (TokenFix) obj;
        return this.index == other.index && CoreUtilKt.safeEquals(this.from, other.from) && CoreUtilKt.safeEquals(this.to, other.to);
    }

    public final int hashCode() {
        // Both strings feed the hash along with the index, consistent with equals comparing all
        // three.
        return this.to.hashCode() + Utils.hashCombineString(this.from, Integer.hashCode(this.index) * 31, 31);
    }

    public final String toString() {
        return "TokenFix(index=" + this.index + ", from=" + this.from + ", to=" + this.to + ")";
    }
}
