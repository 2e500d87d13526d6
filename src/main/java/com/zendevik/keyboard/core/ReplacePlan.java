/*
 * Immutable value object for one text replacement, with equals, hashCode and toString covering all
 * four fields, so two plans are equal exactly when every field matches.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

/**
 * Planned text edit: how many characters to delete before and after the cursor, the cased
 * replacement text, and whether the replaced word is under the cursor.
 */
public final class ReplacePlan {
    public final int deleteBefore;
    public final int deleteAfter;
    public final String casedTo;
    public final boolean underCursor;

    /**
     * Only casedTo is checked for null; the delete counts are stored as given, with no range
     * check.
     */
    public ReplacePlan(int deleteBefore, int deleteAfter, String casedTo, boolean underCursor) {
        CoreUtilKt.checkParameterNotNull(casedTo, "casedTo");
        this.deleteBefore = deleteBefore;
        this.deleteAfter = deleteAfter;
        this.casedTo = casedTo;
        this.underCursor = underCursor;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReplacePlan)) return false;
        ReplacePlan that = (ReplacePlan) o;
        if (deleteBefore != that.deleteBefore) return false;
        if (deleteAfter != that.deleteAfter) return false;
        if (!CoreUtilKt.safeEquals(casedTo, that.casedTo)) return false;
        return underCursor == that.underCursor;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, passing 31 to a.j_2.b and a.j_2.c, then adds the
        // Boolean hash; a new field must join equals, hashCode and toString together.
        int deleteBefore = Integer.hashCode(this.deleteBefore) * 31;
        deleteBefore = Utils.hashCombineInt(deleteAfter, deleteBefore, 31);
        deleteBefore = Utils.hashCombineString(casedTo, deleteBefore, 31);
        return Boolean.hashCode(underCursor) + deleteBefore;
    }

    @Override
    public final String toString() {
        return "ReplacePlan(deleteBefore=" + deleteBefore + ", deleteAfter=" + deleteAfter + ", casedTo=" + casedTo + ", underCursor=" + underCursor + ")";
    }
}
