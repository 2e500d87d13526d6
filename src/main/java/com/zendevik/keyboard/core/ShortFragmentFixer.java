/*
 * Recognises short mistyped tokens and maps them to the intended word, and separately flags short
 * fragments that should not count as finished words while typing. Every lookup first passes the
 * token through toLowerCaseKey, so keys in shorthandMap, keepWords and fragments must be stored in
 * the form it returns. replacementFor adds one rule on top of the plain map lookup: keys listed in
 * keepWords are expanded only while isTyping is true.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.MapsKt;
import app.settings.Utils;
import kotlin.Pair;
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
    public static final Map<String, String> shorthandMap = MapsKt.mapOf(
            new Pair("ti", "to"),
            new Pair("di", "do"),
            new Pair("ni", "no"),
            new Pair("si", "so"),
            new Pair("gi", "go"),
            new Pair("tp", "to"),
            new Pair("tl", "to"),
            new Pair("dp", "do"),
            new Pair("dl", "do"),
            new Pair("od", "of"),
            new Pair("ib", "in"),
            new Pair("ob", "on"),
            new Pair("uf", "if"),
            new Pair("ve", "be"),
            new Pair("wd", "we"),
            new Pair("ut", "it"),
            new Pair("ix", "is"),
            new Pair("yp", "up"),
            new Pair("ny", "my"),
            new Pair("bu", "by"),
            new Pair("thw", "the"),
            new Pair("tje", "the"),
            new Pair("teh", "the"),
            new Pair("adn", "and"),
            new Pair("amd", "and"),
            new Pair("ajd", "and"),
            new Pair("ahd", "and"),
            new Pair("fir", "for"),
            new Pair("fot", "for"),
            new Pair("yuo", "you"),
            new Pair("cna", "can"),
            new Pair("nto", "not"),
            new Pair("btu", "but"),
            new Pair("ip", "up"),
            new Pair("uo", "up"),
            new Pair("ar", "are"),
            new Pair("thst", "that"),
            new Pair("thsat", "that"),
            new Pair("thas", "that"),
            new Pair("nad", "and")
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
        return Utils.lowerReplace(token, Locale.ROOT, "toLowerCase(...)", '’', '\'');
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
