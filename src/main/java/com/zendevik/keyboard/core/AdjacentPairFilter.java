/*
 * Predicate over Suggestion: true when text has at least two characters and the suggestion's index
 * is exactly one past index. With index 3, a suggestion at 4 with "ab" passes.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AdjacentPairFilter extends Lambda implements Function1 {
    public final int index;

    public AdjacentPairFilter(int index) {
        super(1);
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        Suggestion e = (Suggestion) obj;
        String text = e.text;
        return Boolean.valueOf(text != null && text.length() > 1 && e.index == this.index + 1);
    }
}
