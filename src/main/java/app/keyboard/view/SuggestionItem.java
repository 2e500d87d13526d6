/*
 * Holds the data for one key or suggestion entry: its label, the code it sends, a width weight,
 * alternates, three optional strings and a flag int. It also has a mutable bounds rect. The short
 * constructor fills defaults from a bit mask. Two checks sort codes into single lowercase letters
 * and special codes.
 */
package app.keyboard.view;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** One key: label, code, width weight, alternates and optional extra strings. */
public final class SuggestionItem {
    public final String label;
    public final String code;
    public final float weight;
    public final List alternates;
    public final String hint;
    public final String description;
    public final String tag;
    public final int flags;
    /**
     * Starts as an empty rect; the reference is final but its coordinates can be changed.
     */
    public final RectF bounds;

    public SuggestionItem(String label, String code, float weight, List alternates, String hint, String description, String tag, int flags) {
        this.label = label;
        this.code = code;
        this.weight = weight;
        this.alternates = alternates;
        this.hint = hint;
        this.description = description;
        this.tag = tag;
        this.flags = flags;
        this.bounds = new RectF();
    }

    // Default-argument form: bit 4 -> weight 1.0, bit 8 -> no alternates, bit 16 -> no hint;
    // flags become -1 when bit 128 is set, else 0.
    public SuggestionItem(String label, String code, float weight, List alternates, String hint, int defaults) {
        // The short form always leaves description and tag null; e.g. defaults 20 (bits 4 and 16)
        // gives weight 1.0 and no hint, keeps alternates and sets flags 0.
        this(label, code, (defaults & 4) != 0 ? 1.0F : weight, (defaults & 8) != 0 ? CollectionsKt.emptyList() : alternates,
                (defaults & 16) != 0 ? null : hint, null, null, (defaults & 128) != 0 ? -1 : 0);
    }

    /** True when the code is a single lowercase ASCII letter and not special. */
    public final boolean isLetter() {
        if (isSpecial() || code.length() != 1) {
            return false;
        }
        char ch = code.charAt(0);
        // E.g. "a" and "z" pass, while "A", "1" and "ab" fail.
        return 'a' <= ch && ch <= 'z';
    }

    public final boolean isSpecial() {
        // Needs more than one character plus the q.p_2.p1 test with "#"; a one-character code is
        // never special.
        return code.length() > 1 && StringsKt.startsWith(code, "#", false);
    }
}
