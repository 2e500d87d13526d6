/*
 * Orders (list, score) pairs by an adjusted score: each pair's list is merged with the shared
 * keywords, handed to scorer, and 0.7 times the scorer's result is subtracted from the pair's own
 * score before the two values are compared.
 */
package com.zendevik.keyboard.core;

import collections.ListUtils;
import common.ValuePair;
import functions.UnaryFunction;
import java.util.Comparator;
import java.util.List;

public final class ScoreComparator implements Comparator {
    public final UnaryFunction scorer;
    public final List keywords;

    public ScoreComparator(List keywords, WordRuleFunction scorer) {
        this.scorer = scorer;
        this.keywords = keywords;
    }

    @Override
    public final int compare(Object a, Object b) {
        ValuePair x = (ValuePair) a;
        List xc = ListUtils.mergeLists((List) x.first, this.keywords);
        UnaryFunction scoringFn = this.scorer;
        double d = ((Number) x.second).doubleValue();
        Object result = scoringFn.invoke(xc);
        Number num = (Number) result;
        // Example: score 2.0 and scorer result 1.0 give 2.0 - 0.7 = 1.3; scorer runs once per side
        // on every compare call, with no caching.
        Double A = Double.valueOf(d - (num.doubleValue() * 0.7d));

        ValuePair y = (ValuePair) b;
        List list = ListUtils.mergeLists((List) y.first, this.keywords);
        Object result2 = scoringFn.invoke(list);
        Number num2 = (Number) result2;
        Double B = Double.valueOf(((Number) y.second).doubleValue() - num2.doubleValue() * 0.7d);
        return CoreUtilKt.compareNullable(A, B);
    }
}
