/*
 * Cuts clipped text down to its tail. afterPrefix caches an anchor of up to 48 characters taken
 * just before cursorOffset, rebuilding it only while needsRecompute is set, then returns what
 * follows the anchor match whose end lies nearest that offset. trimClipped drops everything
 * through the last tab and then through the last word that AiModelLoader.looksLikeWord accepts.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import java.util.Iterator;

import app.settings.AiModelLoader;

public final class ClipTextTrimmer {

    // Returns the text after the prefix occurrence whose end lies closest to cursorOffset chars from the end.
    public final String afterPrefix(String text) {
        if (needsRecompute) {
            needsRecompute = false;
            int limit = cursorOffset;
            // Drops the last cursorOffset characters, capped at the text length, and keeps up to
            // 48 characters before them; a negative cursorOffset makes Kotlin's dropLast throw.
            String tail = StringsKt.takeLast(StringsKt.dropLast(text, limit > text.length() ? text.length() : limit), 48);
            if (tail.length() == 0) {
                tail = null;
            }
            prefix = tail;
        }
        String anchor = prefix;
        if (anchor == null) {
            return text;
        }
        int offset = cursorOffset;
        int index = StringsKt.indexOf(text, anchor, 0, false);
        int bestDistance = Integer.MAX_VALUE;
        int bestIndex = -1;
        while (index >= 0) {
            // Distance between the number of characters left after this match and cursorOffset;
            // with prefix "ab", offset 1 and text "abxab y", the matches at 0 and 3 score 4 and 1,
            // so " y" is returned, and <= lets a later equally close match win.
            int distance = Math.abs((text.length() - (anchor.length() + index)) - offset);
            if (distance <= bestDistance) {
                bestIndex = index;
                bestDistance = distance;
            }
            index = StringsKt.indexOf(text, anchor, index + 1, false);
        }
        if (bestIndex < 0) {
            return text;
        }
        String substring = text.substring(anchor.length() + bestIndex);
        CoreUtilKt.checkNotNullExpr(substring, "substring(...)");
        return substring;
    }

    public static String trimClipped(String str) {
        CoreUtilKt.checkParameterNotNull(str, "clipped");
        int tabIndex = StringsKt.lastIndexOf(str, '\t', StringsKt.getLastIndex(str), false);
        if (tabIndex >= 0) {
            str = str.substring(tabIndex + 1);
            CoreUtilKt.checkNotNullExpr(str, "substring(...)");
        }
        Object found = null;
        Iterator it = WORD_PATTERN.findAll(str, 0).iterator();
        while (it.hasNext()) {
            Object item = it.next();
            MatchResult match = (MatchResult) item;
            if (AiModelLoader.looksLikeWord(match.getValue())) {
                found = item;
            }
        }
        MatchResult lastMatch = (MatchResult) found;
        if (lastMatch != null) {
            // Keeps only what follows the last accepted word; for "x\tfoo bar 123", if "bar" is
            // accepted and "123" is not, the result is " 123", and with no accepted word the text
            // after the tab is returned whole.
            str = str.substring(1 + lastMatch.getRange().getLast());
            CoreUtilKt.checkNotNullExpr(str, "substring(...)");
        }
        return str;
    }

    public int pendingLength;

    public boolean needsRecompute;

    public String prefix;

    public int cursorOffset;

    public static final Regex WORD_PATTERN = new Regex("\\S+");

    public static final Regex NUMBER_PATTERN = new Regex("\\d{3,}");

    public static final Regex DATE_PATTERN = new Regex("\\b\\d{1,2}/\\d{2,4}\\b");
}
