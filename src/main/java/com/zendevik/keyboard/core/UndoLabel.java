/*
 * Builds a short label naming the correction an undo would revert. Both texts are split on runs of
 * whitespace with empty pieces dropped, then compared word by word after each word is passed
 * through edgePunctPattern; the first original word that differs becomes the label. When that
 * gives nothing, the first original word still non-empty after the pattern is used, and undo is
 * the last resort.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Short label for the correction an undo represents: the first word that changed between the
 * original and the corrected text, with edge punctuation stripped.
 */
public abstract class UndoLabel {

    public static String undoLabel(String orig, String fixed) {
        CoreUtilKt.checkParameterNotNull(orig, "orig");
        CoreUtilKt.checkParameterNotNull(fixed, "fixed");

        // Split the trimmed original on whitespace and keep the non-empty parts.
        CharSequence trimmedOld = StringsKt.trim(orig).toString();
        Matcher oldMatcher = Pattern.compile("\\s+").matcher(trimmedOld);
        Iterable<String> oldParts;
        // With no whitespace at all, the whole text becomes a single part.
        if (!oldMatcher.find()) {
            oldParts = CoreUtilKt.listOfSingle(trimmedOld.toString());
        } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(trimmedOld.subSequence(start, oldMatcher.start()).toString());
                start = oldMatcher.end();
            } while (oldMatcher.find());
            // Adds the tail after the last separator; a leading separator yields an empty first
            // part, which the filter below removes.
            parts.add(trimmedOld.subSequence(start, trimmedOld.length()).toString());
            oldParts = parts;
        }
        List<String> oldWords = new ArrayList<>();
        for (String part : oldParts) {
            if (part.length() > 0) {
                oldWords.add(part);
            }
        }

        // Same split for the corrected text.
        CharSequence trimmedNew = StringsKt.trim(fixed).toString();
        Matcher newMatcher = Pattern.compile("\\s+").matcher(trimmedNew);
        Iterable<String> newParts;
        if (!newMatcher.find()) {
            newParts = CoreUtilKt.listOfSingle(trimmedNew.toString());
        } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(trimmedNew.subSequence(start, newMatcher.start()).toString());
                start = newMatcher.end();
            } while (newMatcher.find());
            parts.add(trimmedNew.subSequence(start, trimmedNew.length()).toString());
            newParts = parts;
        }
        List<String> newWords = new ArrayList<>();
        for (String part : newParts) {
            if (part.length() > 0) {
                newWords.add(part);
            }
        }

        // An original with no words, such as an empty or all-space text, gets the generic label.
        if (oldWords.isEmpty()) return "undo";

        Regex edgePunct = edgePunctPattern;
        int i = 0;
        while (i < oldWords.size() && i < newWords.size()) {
            String o = edgePunct.replace(oldWords.get(i), "");
            String n = edgePunct.replace(newWords.get(i), "");
            if (!CoreUtilKt.safeEquals(o, n)) break;
            i++;
        }

        String label = i < oldWords.size() ? edgePunct.replace(oldWords.get(i), "") : "";
        // Reached when every original word matched the start of the new text, such as hello
        // against hello world, or when the differing word comes out empty from the pattern; then
        // the first original word that survives the pattern is used, which is hello in that
        // example.
        if (label.length() == 0) {
            List<String> oldWordsView = oldWords;
            ArrayList<String> transformed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(oldWordsView, 10));
            Iterator it = oldWordsView.iterator();
            while (it.hasNext()) {
                transformed.add(edgePunct.replace((String) it.next(), ""));
            }
            Object found = null;
            for (Object element : transformed) {
                if (((String) element).length() > 0) {
                    found = element;
                    break;
                }
            }
            String best = (String) found;
            label = best != null ? best : "undo";
        }

        // Labels of at most 18 characters are returned unchanged; longer ones are shortened
        // through q.q_2.D1 with 17 and end in an ellipsis.
        return label.length() > 18 ? StringsKt.take(label, 17).concat("…") : label;
    }

    public static final boolean isWordChar(char c) {
        // This is the same character class that the two patterns below treat as word characters:
        // letters, digits and both apostrophe forms.
        return Character.isLetterOrDigit(c) || c == '\'' || c == '’';
    }

    /**
     * Matches a run of non-word characters anchored either at the start or at the end of a string.
     */
    public static final Regex edgePunctPattern = new Regex("^[^\\p{L}\\p{N}'’]+|[^\\p{L}\\p{N}'’]+$");

    /**
     * Matches a run of word characters followed by one whitespace character or one of . , ! ? ; :.
     */
    public static final Regex wordBeforeBreakPattern = new Regex("[\\p{L}\\p{N}'’]+[\\s.,!?;:]");
}
