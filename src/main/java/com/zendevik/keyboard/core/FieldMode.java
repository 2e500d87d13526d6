/*
 * Immutable set of six flags that FieldHints.modeFor computes for an input field. It behaves as a
 * value type: equals, hashCode and toString all cover the same six fields, so two modes built from
 * the same flags are interchangeable in comparisons and as map keys.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

public final class FieldMode {
    public final boolean capSentences;
    public final boolean login;
    public final boolean noCorrect;
    public final boolean noLearn;
    public final boolean password;
    public final boolean symbolsPage;

    /**
     * All six parameters are booleans, so two swapped arguments still compile. Keep the order in
     * step with the constructor call in FieldHints.modeFor.
     */
    public FieldMode(boolean password, boolean noLearn, boolean noCorrect, boolean symbolsPage, boolean capSentences, boolean login) {
        this.password = password;
        this.noLearn = noLearn;
        this.noCorrect = noCorrect;
        this.symbolsPage = symbolsPage;
        this.capSentences = capSentences;
        this.login = login;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldMode)) {
            return false;
        }
        FieldMode fieldMode = (FieldMode) other;
        if (this.password != fieldMode.password) {
            return false;
        }
        if (this.noLearn != fieldMode.noLearn) {
            return false;
        }
        if (this.noCorrect != fieldMode.noCorrect) {
            return false;
        }
        if (this.symbolsPage != fieldMode.symbolsPage) {
            return false;
        }
        if (this.capSentences != fieldMode.capSentences) {
            return false;
        }
        return this.login == fieldMode.login;
    }

    public final int hashCode() {
        // Folds the flags in the order equals checks them, starting from password times 31 and
        // adding login last. Any change to the field list must update equals, hashCode and
        // toString together, or equal modes will stop sharing a hash.
        return Boolean.hashCode(this.login) + Utils.hashCombineBoolean(this.capSentences, Utils.hashCombineBoolean(this.symbolsPage, Utils.hashCombineBoolean(this.noCorrect, Utils.hashCombineBoolean(this.noLearn, Boolean.hashCode(this.password) * 31, 31), 31), 31), 31);
    }

    public final String toString() {
        boolean password = this.password;
        boolean noLearn = this.noLearn;
        boolean noCorrect = this.noCorrect;
        boolean symbolsPage = this.symbolsPage;
        boolean capSentences = this.capSentences;
        boolean login = this.login;
        StringBuilder sb = new StringBuilder();
        sb.append("FieldMode(password=");
        sb.append(password);
        sb.append(", noLearn=");
        sb.append(noLearn);
        sb.append(", noCorrect=");
        sb.append(noCorrect);
        sb.append(", symbolsPage=");
        sb.append(symbolsPage);
        sb.append(", capSentences=");
        sb.append(capSentences);
        sb.append(", login=");
        sb.append(login);
        sb.append(")");
        return sb.toString();
    }
}
