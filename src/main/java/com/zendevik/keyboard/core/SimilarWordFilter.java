/*
 * Predicate over words that keeps those close to target in length but not equal to it, and rejects
 * single letters other than "a" and "i".
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SimilarWordFilter extends Lambda implements Function1 {
    public final String target;
    public final boolean allowApostrophes;

    public SimilarWordFilter(String target, boolean allowApostrophes) {
        super(1);
        this.target = target;
        this.allowApostrophes = allowApostrophes;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        String it = (String) obj;
        String str = this.target;
        // Example with target "cat" and allowApostrophes false: "cart" passes with a length gap of
        // 1. "cat" fails as equal, "category" fails with a gap of 5, and "c" fails as a lone
        // letter.
        return Boolean.valueOf(!CoreUtilKt.safeEquals(it, str) && Math.abs(it.length() - str.length()) <= 2 && (!this.allowApostrophes || StringsKt.replace(it, "'", "", false).length() >= str.length() - 1) && (it.length() >= 2 || CoreUtilKt.safeEquals(it, "a") || CoreUtilKt.safeEquals(it, "i")));
    }
}
