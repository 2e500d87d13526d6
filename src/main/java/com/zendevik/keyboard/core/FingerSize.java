/*
 * Profile of key geometry: a height percentage, a gap, a hit expansion and a tolerance, plus a
 * name and a descriptive note. presets holds the four built-in profiles. The class is a value type
 * whose equals and hashCode cover all seven fields.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;
import java.util.List;

public final class FingerSize {
    /**
     * Presets run from id 1 to 4, and no numeric field shrinks along the way. heightPct goes 86,
     * 94, 104, 120; gapDp 2, 3, 3, 5; hitExpansion 30, 40, 55, 80; toleranceDp 1, 2, 4, 7.
     */
    public static final List<FingerSize> presets = CoreUtilKt.listOf(new FingerSize[]{new FingerSize(1, "Child", 86, 2, 30, 1, "Compact keys, tight targets for small, precise fingers"), new FingerSize(2, "Small", 94, 3, 40, 2, "Slightly compact, precise targets"), new FingerSize(3, "Medium", 104, 3, 55, 4, "Standard size with a little extra tolerance"), new FingerSize(4, "Large", 120, 5, 80, 7, "Tall keys, wide gaps and forgiving targets")});
    public final int gapDp;
    public final int heightPct;
    public final int hitExpansion;
    public final int id;
    public final String name;
    public final String note;
    public final int toleranceDp;

    /**
     * heightPct, gapDp, hitExpansion and toleranceDp are four ints in a row, so a positional call
     * can shift them by one without any compile error.
     */
    public FingerSize(int id, String name, int heightPct, int gapDp, int hitExpansion, int toleranceDp, String note) {
        this.id = id;
        this.name = name;
        this.heightPct = heightPct;
        this.gapDp = gapDp;
        this.hitExpansion = hitExpansion;
        this.toleranceDp = toleranceDp;
        this.note = note;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FingerSize)) {
            return false;
        }
        FingerSize fingerSize = (FingerSize) other;
        if (this.id != fingerSize.id) {
            return false;
        }
        // Equality includes name and note, so two profiles with the same id but different text are
        // not equal.
        if (!CoreUtilKt.safeEquals(this.name, fingerSize.name)) {
            return false;
        }
        if (this.heightPct != fingerSize.heightPct) {
            return false;
        }
        if (this.gapDp != fingerSize.gapDp) {
            return false;
        }
        if (this.hitExpansion != fingerSize.hitExpansion) {
            return false;
        }
        if (this.toleranceDp != fingerSize.toleranceDp) {
            return false;
        }
        return CoreUtilKt.safeEquals(this.note, fingerSize.note);
    }

    public final int hashCode() {
        // note must be non-null because note.hashCode() is called directly, whereas equals
        // compares note through CoreUtilKt.safeEquals.
        return this.note.hashCode() + Utils.hashCombineInt(this.toleranceDp, Utils.hashCombineInt(this.hitExpansion, Utils.hashCombineInt(this.gapDp, Utils.hashCombineInt(this.heightPct, Utils.hashCombineString(this.name, Integer.hashCode(this.id) * 31, 31), 31), 31), 31), 31);
    }

    public final String toString() {
        int id = this.id;
        String name = this.name;
        int heightPct = this.heightPct;
        int gapDp = this.gapDp;
        int hitExpansion = this.hitExpansion;
        int toleranceDp = this.toleranceDp;
        String note = this.note;
        StringBuilder sb = new StringBuilder();
        sb.append("FingerSize(id=");
        sb.append(id);
        sb.append(", name=");
        sb.append(name);
        sb.append(", heightPct=");
        sb.append(heightPct);
        sb.append(", gapDp=");
        sb.append(gapDp);
        sb.append(", hitExpansion=");
        sb.append(hitExpansion);
        sb.append(", toleranceDp=");
        sb.append(toleranceDp);
        sb.append(", note=");
        sb.append(note);
        sb.append(")");
        return sb.toString();
    }
}
