/*
 * Recognises short mistyped tokens and maps them to the intended word, and separately flags short
 * fragments that should not count as finished words while typing. Every lookup first passes the
 * token through toLowerCaseKey, so keys in shorthandMap, keepWords and fragments must be stored in
 * the form it returns. replacementFor adds one rule on top of the plain map lookup: keys listed in
 * keepWords are expanded only while isTyping is true.
 */
package com.zendevik.keyboard.core;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Corrections for common mistypes of short words (`teh` → `the`, `adn` → `and`), plus a set of
 * short fragments such as `th`, `wa` and `et`. The fragment check is disabled by setting the
 * `SHORTFRAG` environment variable to `0`.
 */
public abstract class ShortFragmentFixer {

    /**
     * Keys are unique and lower-case, and several keys may share one target: yp, ip and uo all
     * give up.
     */
    public static final Map<String, String> shorthandMap = d.j_2.Z0(
            new c.b_2("ti", "to"),
            new c.b_2("di", "do"),
            new c.b_2("ni", "no"),
            new c.b_2("si", "so"),
            new c.b_2("gi", "go"),
            new c.b_2("tp", "to"),
            new c.b_2("tl", "to"),
            new c.b_2("dp", "do"),
            new c.b_2("dl", "do"),
            new c.b_2("od", "of"),
            new c.b_2("ib", "in"),
            new c.b_2("ob", "on"),
            new c.b_2("uf", "if"),
            new c.b_2("ve", "be"),
            new c.b_2("wd", "we"),
            new c.b_2("ut", "it"),
            new c.b_2("ix", "is"),
            new c.b_2("yp", "up"),
            new c.b_2("ny", "my"),
            new c.b_2("bu", "by"),
            new c.b_2("thw", "the"),
            new c.b_2("tje", "the"),
            new c.b_2("teh", "the"),
            new c.b_2("adn", "and"),
            new c.b_2("amd", "and"),
            new c.b_2("ajd", "and"),
            new c.b_2("ahd", "and"),
            new c.b_2("fir", "for"),
            new c.b_2("fot", "for"),
            new c.b_2("yuo", "you"),
            new c.b_2("cna", "can"),
            new c.b_2("nto", "not"),
            new c.b_2("btu", "but"),
            new c.b_2("ip", "up"),
            new c.b_2("uo", "up"),
            new c.b_2("ar", "are"),
            new c.b_2("thst", "that"),
            new c.b_2("thsat", "that"),
            new c.b_2("thas", "that"),
            new c.b_2("nad", "and")
    );

    /**
     * Every entry is also a key of shorthandMap; with isTyping false, replacementFor leaves these
     * alone, so a typed ti or ar stays as it is.
     */
    public static final Set<String> keepWords = CoreUtilKt.setOf("ti", "di", "ip", "ar");

    public static final Set<String> fragments = CoreUtilKt.setOf(
            "te", "th", "wa", "sh", "et", "se", "nd", "ne", "wi",
            "ws", "hs", "wth", "mae"
    );

    /**
     * Computed once at class load; fragment checks stay on unless SHORTFRAG is exactly 0.
     */
    public static final boolean shortFragmentEnabled =
            !CoreUtilKt.safeEquals(System.getenv("SHORTFRAG"), "0");

    public static final double fragmentCost;

    static {
        String raw = System.getenv("SHORTFRAG_COST");
        // Defaults to 6.0; a value Double.parseDouble cannot read throws during static
        // initialisation, and then the whole class fails to load.
        fragmentCost = Double.parseDouble(raw == null ? "6.0" : raw);
    }

    public static boolean isShortFragment(String typed, boolean isTyping) {
        CoreUtilKt.checkParameterNotNull(typed, "typed");
        // Both the switch and the typing flag must allow it, so finished text never reports a
        // fragment.
        if (!shortFragmentEnabled || !isTyping) return false;
        String lc = toLowerCaseKey(typed);
        return fragments.contains(lc);
    }

    public static boolean hasReplacement(String typed, boolean isTyping) {
        CoreUtilKt.checkParameterNotNull(typed, "typed");
        // Goes through replacementFor, so the keepWords rule applies here, which a bare
        // lookupShorthand call would not do.
        return replacementFor(typed, isTyping) != null;
    }

    public static String toLowerCaseKey(String token) {
        return a.j_2.i(token, Locale.ROOT, "toLowerCase(...)", '’', '\'');
    }

    public static String lookupShorthand(String typed) {
        CoreUtilKt.checkParameterNotNull(typed, "typed");
        return shorthandMap.get(toLowerCaseKey(typed));
    }

    public static String replacementFor(String typed, boolean isTyping) {
        CoreUtilKt.checkParameterNotNull(typed, "typed");
        // Example: teh gives the whatever isTyping is, while ti gives to while typing and null
        // otherwise, through the keepWords check below.
        String expanded = lookupShorthand(typed);
        if (expanded == null) return null;
        String lc = toLowerCaseKey(typed);
        if (keepWords.contains(lc) && !isTyping) return null;
        return expanded;
    }
}
