package com.zendevik.keyboard.core;

import java.util.Iterator;

import app.settings.AiModelLoader;

public final class ClipTextTrimmer {

    // Returns the text after the prefix occurrence whose end lies closest to cursorOffset chars from the end.
    public final String afterPrefix(String text) {
        if (needsRecompute) {
            needsRecompute = false;
            int limit = cursorOffset;
            String tail = q.q_2.E1(48, q.q_2.y1(limit > text.length() ? text.length() : limit, text));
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
        int index = q.p_2.a1(text, anchor, 0, false, 6);
        int bestDistance = Integer.MAX_VALUE;
        int bestIndex = -1;
        while (index >= 0) {
            int distance = Math.abs((text.length() - (anchor.length() + index)) - offset);
            if (distance <= bestDistance) {
                bestIndex = index;
                bestDistance = distance;
            }
            index = q.p_2.a1(text, anchor, index + 1, false, 4);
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
        int tabIndex = q.p_2.d1(str, '\t');
        if (tabIndex >= 0) {
            str = str.substring(tabIndex + 1);
            CoreUtilKt.checkNotNullExpr(str, "substring(...)");
        }
        Object found = null;
        Iterator it = q.i_2.c(WORD_PATTERN, str).iterator();
        while (it.hasNext()) {
            Object item = it.next();
            q.f_2 match = (q.f_2) item;
            if (AiModelLoader.looksLikeWord(match.c())) {
                found = item;
            }
        }
        q.f_2 lastMatch = (q.f_2) found;
        if (lastMatch != null) {
            str = str.substring(1 + lastMatch.b().b);
            CoreUtilKt.checkNotNullExpr(str, "substring(...)");
        }
        return str;
    }

    public int pendingLength;

    public boolean needsRecompute;

    public String prefix;

    public int cursorOffset;

    public static final q.i_2 WORD_PATTERN = new q.i_2("\\S+");

    public static final q.i_2 NUMBER_PATTERN = new q.i_2("\\d{3,}");

    public static final q.i_2 DATE_PATTERN = new q.i_2("\\b\\d{1,2}/\\d{2,4}\\b");
}
