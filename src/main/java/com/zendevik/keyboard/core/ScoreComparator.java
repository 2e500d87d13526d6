/*
 * Orders (list, score) pairs by an adjusted score: each pair's list is merged with the shared
 * keywords, handed to scorer, and 0.7 times the scorer's result is subtracted from the pair's own
 * score before the two values are compared.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import java.util.Comparator;
import java.util.List;

public final class ScoreComparator implements Comparator {
    public final Function1 scorer;
    public final List keywords;

    public ScoreComparator(List keywords, Function1 scorer) {
        this.scorer = scorer;
        this.keywords = keywords;
    }

    @Override
    public final int compare(Object a, Object b) {
        Pair x = (Pair) a;
        List xc = CollectionsKt.plus((List) x.getFirst(), this.keywords);
        Function1 scoringFn = this.scorer;
        double d = ((Number) x.getSecond()).doubleValue();
        Object result = scoringFn.invoke(xc);
        Number num = (Number) result;
        // Example: score 2.0 and scorer result 1.0 give 2.0 - 0.7 = 1.3; scorer runs once per side
        // on every compare call, with no caching.
        Double A = Double.valueOf(d - (num.doubleValue() * 0.7d));

        Pair y = (Pair) b;
        List list = CollectionsKt.plus((List) y.getFirst(), this.keywords);
        Object result2 = scoringFn.invoke(list);
        Number num2 = (Number) result2;
        Double B = Double.valueOf(((Number) y.getSecond()).doubleValue() - num2.doubleValue() * 0.7d);
        return CoreUtilKt.compareNullable(A, B);
    }
}
