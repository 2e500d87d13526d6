/*
 * Inline text style flags: each style code maps to its own bit, and a set of styles is one int
 * tested with hasFlag.
 */
package com.zendevik.keyboard.core;

// Bit flags for inline text styles.
public abstract class StyleFlags {
    /**
     * Zero, the value with no style bit set.
     */
    public static final int plain;

    static {
        plain = 0;
        CoreUtilKt.listOf(new String[]{"Bold", "Italic", "Underline", "Strike"});
    }

    // Maps a style code such as "#bold" to its flag bit, or null when the code is unknown.
    public static Integer flagForCode(String code) {
        CoreUtilKt.checkParameterNotNull(code, "code");
        // Bold 1, italic 2, underline 4, strike 8 are distinct powers of two, so they combine with
        // | without overlap. Matching is case-sensitive and needs the leading '#', so "#Bold" or
        // "bold" gives null.
        switch (code) {
            case "#italic":
                return 2;
            case "#bold":
                return 1;
            case "#strike":
                return 8;
            case "#underline":
                return 4;
            default:
                break;
        }
        return null;
    }

    public static boolean hasFlag(int flags, int flag) {
        // With flags 5 (bold and underline), flag 4 gives true and flag 2 gives false.
        return (flags & flag) != 0;
    }
}
