/*
 * Provides static language support: a fixed table of six languages with per-letter accent
 * variants, parsing of the comma-separated language setting, cycling through that list, and
 * folding accented characters to their base letter. nextLanguage relies on parseLanguages never
 * returning an empty list, which keeps its modulo divisor positive. ACCENTS is a process-wide
 * cache shared by every caller of foldAccent.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LanguageRegistry {

    public static final List LANGUAGES;
    /**
     * Maps an input char to its folded char; ConcurrentHashMap lets several threads read and fill
     * it at the same time.
     */
    public static final ConcurrentHashMap ACCENTS = new ConcurrentHashMap();

    /** Comma-separated language codes from the settings, trimmed, non-empty and deduped; falls back to English. */
    public static List<String> parseLanguages(KbSettings s) {
        CoreUtilKt.checkParameterNotNull(s, "s");
        // Splits only on commas, and surrounding spaces are removed afterwards. Example: " en,
        // ,fr,en" splits to [" en", " ", "fr", "en"], trims to ["en", "", "fr", "en"], filters to
        // ["en", "fr", "en"] and dedupes to ["en", "fr"].
        Iterable parsed = StringsKt.split(s.languages, new char[]{','}, false, 0);
        ArrayList parsedTrimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(parsed, 10));
        Iterator it = parsed.iterator();
        while (true) {
            boolean hasNextParsed = it.hasNext();
            if (!hasNextParsed) {
                break;
            }
            Object item = it.next();
            String trimmedString = StringsKt.trim((String) item).toString();
            parsedTrimmed.add(trimmedString);
        }
        Iterable filterRaw = parsedTrimmed;
        Collection filterResult = new ArrayList();
        Iterator filterIt = filterRaw.iterator();
        while (true) {
            boolean filterHasNext = filterIt.hasNext();
            if (!filterHasNext) {
                break;
            }
            Object filterItem = filterIt.next();
            boolean matches = ((String) filterItem).length() > 0;
            if (matches) {
                filterResult.add(filterItem);
            }
        }
        // Duplicates are removed before the fallback check, so a setting holding only blanks and
        // commas ends up as the single list ["en"].
        List distinct = CollectionsKt.distinct((List) filterResult);
        Object resultList = distinct.isEmpty() ? CoreUtilKt.singletonListOf("en") : distinct;
        return (List) resultList;
    }

    /** Base letter of a non-ASCII character: the first non-mark char of its NFD form, cached per character. */
    public static char foldAccent(char ch) {
        char result = ch;
        // ASCII chars return at once without touching the cache, so the map only ever holds
        // non-ASCII keys.
        boolean isNotAccented = ch < 0x80;
        if (isNotAccented) {
            return result;
        }
        Character cached = (Character) ACCENTS.get(ch);
        if (cached == null) {
            // NFD splits a precomposed letter into a base letter plus combining marks. Example: é
            // becomes e followed by U+0301, and the first non-mark char, e, is the result.
            String norm = Normalizer.normalize(String.valueOf(ch), Normalizer.Form.NFD);
            CoreUtilKt.checkNotNullExpr(norm, "normalize(...)");
            int normLen = norm.length();
            Character first = null;
            for (int i = 0; i < normLen; i++) {
                char current = norm.charAt(i);
                int type = Character.getType(current);
                // Type 6 is Character.NON_SPACING_MARK; spacing and enclosing marks are not
                // skipped and can themselves become the result.
                boolean isMark = type == 6;
                if (!isMark) {
                    first = Character.valueOf(current);
                    break;
                }
            }
            boolean hasFirst = first != null;
            // If every char of the NFD form is a mark, the input char is kept unchanged.
            if (hasFirst) {
                result = first.charValue();
            }
            // putIfAbsent returns the value another thread stored first, and that value wins, so
            // every caller gets the same cached answer.
            cached = (Character) ACCENTS.putIfAbsent(ch, result);
            if (cached == null) {
                cached = result;
            }
        }
        CoreUtilKt.checkNotNullExpr(cached, "getOrPut(...)");
        return cached.charValue();
    }

    /** The language [delta] steps from the active one in the configured list, wrapping around. */
    public static String nextLanguage(KbSettings s, int delta) {
        CoreUtilKt.checkParameterNotNull(s, "s");
        List langs = parseLanguages(s);
        // An active language missing from the list gives -1, which is treated as index 0, so the
        // step is counted from the first entry.
        int idx = langs.indexOf(s.activeLang);
        int size = langs.size();
        int next = ((idx < 0 ? 0 : idx) + delta) % size;
        // shift a negative remainder back into range (floor modulo)
        int modulo = size & (((next ^ size) & (-next | next)) >> 31);
        // Example: size 3, index 0, delta -1 gives next -1. Both sign tests are negative, so the
        // mask is -1, modulo is 3 and the index is 2. For a next of 0 or more, the mask is 0 and
        // nothing is added.
        int sum = modulo + next;
        return (String) langs.get(sum);
    }

    static {
        // Each Lang pairs a code and display name with a map from a base key to its accented
        // variants; English gets MapsKt.emptyMap() instead of a map. The array order becomes
        // the order of LANGUAGES.
        Lang[] languageList = new Lang[6];
        Lang lang11 = new Lang("en", "English", MapsKt.emptyMap());
        Lang lang21 = new Lang("es", "Espa\u00f1ol", MapsKt.mapOf(new Pair[]{new Pair(Character.valueOf('a'), CoreUtilKt.singletonListOf("\u00E1")), new Pair(Character.valueOf('e'), CoreUtilKt.singletonListOf("\u00E9")), new Pair(Character.valueOf('i'), CoreUtilKt.singletonListOf("\u00ED")), new Pair(Character.valueOf('o'), CoreUtilKt.singletonListOf("\u00F3")), new Pair(Character.valueOf('u'), CoreUtilKt.listOf(new String[]{"\u00FA", "\u00FC"})), new Pair(Character.valueOf('n'), CoreUtilKt.singletonListOf("\u00F1")), new Pair(Character.valueOf('?'), CoreUtilKt.singletonListOf("\u00BF")), new Pair(Character.valueOf('!'), CoreUtilKt.singletonListOf("\u00A1"))}));
        Lang lang31 = new Lang("fr", "Fran\u00e7ais", MapsKt.mapOf(new Pair[]{new Pair(Character.valueOf('a'), CoreUtilKt.listOf(new String[]{"\u00e0", "\u00e2"})), new Pair(Character.valueOf('e'), CoreUtilKt.listOf(new String[]{"\u00e9", "\u00e8", "\u00ea", "\u00eb"})), new Pair(Character.valueOf('i'), CoreUtilKt.listOf(new String[]{"\u00ee", "\u00ef"})), new Pair(Character.valueOf('o'), CoreUtilKt.singletonListOf("\u00F4")), new Pair(Character.valueOf('u'), CoreUtilKt.listOf(new String[]{"\u00f9", "\u00fb", "\u00fc"})), new Pair(Character.valueOf('c'), CoreUtilKt.singletonListOf("\u00E7"))}));
        Lang lang41 = new Lang("de", "Deutsch", MapsKt.mapOf(new Pair[]{new Pair(Character.valueOf('a'), CoreUtilKt.singletonListOf("\u00E4")), new Pair(Character.valueOf('o'), CoreUtilKt.singletonListOf("\u00F6")), new Pair(Character.valueOf('u'), CoreUtilKt.singletonListOf("\u00FC")), new Pair(Character.valueOf('s'), CoreUtilKt.singletonListOf("\u00DF"))}));
        Lang lang51 = new Lang("pt", "Portugu\u00eas", MapsKt.mapOf(new Pair[]{new Pair(Character.valueOf('a'), CoreUtilKt.listOf(new String[]{"\u00e1", "\u00e2", "\u00e3", "\u00e0"})), new Pair(Character.valueOf('e'), CoreUtilKt.listOf(new String[]{"\u00e9", "\u00ea"})), new Pair(Character.valueOf('i'), CoreUtilKt.singletonListOf("\u00ED")), new Pair(Character.valueOf('o'), CoreUtilKt.listOf(new String[]{"\u00f3", "\u00f4", "\u00f5"})), new Pair(Character.valueOf('u'), CoreUtilKt.singletonListOf("\u00fa")), new Pair(Character.valueOf('c'), CoreUtilKt.singletonListOf("\u00E7"))}));
        Lang lang61 = new Lang("it", "Italiano", MapsKt.mapOf(new Pair[]{new Pair(Character.valueOf('a'), CoreUtilKt.singletonListOf("\u00E0")), new Pair(Character.valueOf('e'), CoreUtilKt.listOf(new String[]{"\u00e8", "\u00e9"})), new Pair(Character.valueOf('i'), CoreUtilKt.singletonListOf("\u00EC")), new Pair(Character.valueOf('o'), CoreUtilKt.singletonListOf("\u00F2")), new Pair(Character.valueOf('u'), CoreUtilKt.singletonListOf("\u00F9"))}));
        languageList[0] = lang11;
        languageList[1] = lang21;
        languageList[2] = lang31;
        languageList[3] = lang41;
        languageList[4] = lang51;
        languageList[5] = lang61;
        List ofLanguages = CoreUtilKt.listOf(languageList);
        LANGUAGES = ofLanguages;
    }
}
