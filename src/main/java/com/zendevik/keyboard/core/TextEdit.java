/*
 * Immutable value describing one edit: a delete count, text to insert, from and to strings, and a
 * reason. Equality is field by field.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

// a text edit
public final class TextEdit {
    public final int deleteCount;
    public final String from;

    public final String insert;

    public final String reason;
    public final String to;

    public TextEdit(int deleteCount, String insert, String from, String to, String reason) {
        CoreUtilKt.checkParameterNotNull(insert, "insert");
        CoreUtilKt.checkParameterNotNull(from, "from");
        CoreUtilKt.checkParameterNotNull(to, "to");
        this.deleteCount = deleteCount;
        this.insert = insert;
        this.from = from;
        this.to = to;
        this.reason = reason;
    }

    // equals, hashCode, toString
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextEdit)) {
            return false;
        }
        TextEdit other = (TextEdit) obj;
        return this.deleteCount == other.deleteCount && CoreUtilKt.safeEquals(this.insert, other.insert) && CoreUtilKt.safeEquals(this.from, other.from) && CoreUtilKt.safeEquals(this.to, other.to) && CoreUtilKt.safeEquals(this.reason, other.reason);
    }
    public final int hashCode() {
        // A null reason hashes to zero, because the constructor checks only insert, from and to.
        return (this.reason == null ? 0 : this.reason.hashCode()) + Utils.hashCombineString(this.to, Utils.hashCombineString(this.from, Utils.hashCombineString(this.insert, Integer.hashCode(this.deleteCount) * 31, 31), 31), 31);
    }
    public final String toString() {
        // Two labels differ from the field names: del stands for deleteCount and why for reason.
        return "Edit(del=" + this.deleteCount + ", insert=" + this.insert + ", from=" + this.from + ", to=" + this.to + ", why=" + this.reason + ")";
    }
}
