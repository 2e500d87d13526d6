/*
 * Immutable value describing a text replacement. The constructor null-checks every string and the
 * pairs list, and a defaults bit mask can force the two flags off.
 */
package app.keyboard.view;

import com.zendevik.keyboard.core.CoreUtilKt;

import java.util.List;

/**
 * A replacement: the current text, the original text, the replaced pairs, the affected region and
 * its fixed form, plus two flags.
 */
public final class ReplacementRule {
    public final String now, orig;
    public final List pairs;
    public final String region, fixed;
    public final boolean ignoreAccents, ignoreCase;

    // Bits 0x20 and 0x40 of defaults reset ignoreAccents and ignoreCase to false.
    public ReplacementRule(final String now, final String orig, final List pairs,
                           final String region, final String fixed,
                           final boolean ignoreAccents, final boolean ignoreCase, final int defaults) {
        CoreUtilKt.checkParameterNotNull(now, "now");
        CoreUtilKt.checkParameterNotNull(orig, "orig");
        CoreUtilKt.checkParameterNotNull(pairs, "pairs");
        CoreUtilKt.checkParameterNotNull(region, "region");
        CoreUtilKt.checkParameterNotNull(fixed, "fixed");
        // Example: defaults 0x20 with ignoreAccents true stores false but passes ignoreCase
        // through, 0x60 clears both, and 0 keeps both arguments; other bits are ignored.
        final boolean accents = (defaults & 0x20) != 0 ? false : ignoreAccents;
        final boolean caseFlag = (defaults & 0x40) != 0 ? false : ignoreCase;
        this.now = now;
        this.orig = orig;
        this.pairs = pairs;
        this.region = region;
        this.fixed = fixed;
        this.ignoreAccents = accents;
        this.ignoreCase = caseFlag;
    }
}
