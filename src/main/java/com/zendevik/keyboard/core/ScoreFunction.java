/*
 * Three-argument function object that returns checker.lexicon.logProbability, passing its first
 * two arguments as p1 and p0 and the third as w; only w is null-checked here.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.internal.Lambda;

public final class ScoreFunction extends Lambda {
    public final SuggestionEngine2 checker;

    public ScoreFunction(SuggestionEngine2 checker) {
        super(3);
        this.checker = checker;
    }

    public final Double score(Object obj, Object p, Object w) {
        String p1 = (String) obj;
        String p0 = (String) p;
        String w2 = (String) w;
        CoreUtilKt.checkParameterNotNull(w2, "w");
        return this.checker.lexicon.logProbability(p1, p0, w2);
    }
}
