/*
 * Wraps the function source as a producer of candidate lists whose behaviour depends on kind.
 * Kinds 0 and 2 treat source as a predicate on the string; kind 1 and all others treat it as a
 * producer of scored candidates.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import java.util.ArrayList;
import java.util.List;

public final class ConfidenceFilter extends Lambda implements Function1 {
    public final int kind;
    public final Function1 source;

    public ConfidenceFilter(Function1 source, int kind) {
        super(1);
        this.kind = kind;
        this.source = source;
    }

    public final List filter(String p) {
        switch (kind) {
            case 0: {
                if (((Boolean) source.invoke(p)).booleanValue()) {
                    // A string that passes becomes a single candidate scored 0.0; one that fails
                    // yields CollectionsKt.emptyList().
                    return CoreUtilKt.singletonListOf(new Pair(p, Double.valueOf(0.0d)));
                }
                return CollectionsKt.emptyList();
            }
            case 1: {
                Iterable iterable = (Iterable) source.invoke(p);
                ArrayList arrayList = new ArrayList<>();
                for (Object element : iterable) {
                    // Keeps candidates whose b is at most 2.6, inclusive, in source order; scores
                    // 1.0, 2.6 and 3.0 keep the first two.
                    if (((Number) ((Pair) element).getSecond()).doubleValue() <= 2.6d) {
                        arrayList.add(element);
                    }
                }
                return arrayList;
            }
            case 2: {
                if (((Boolean) source.invoke(p)).booleanValue()) {
                    return CoreUtilKt.singletonListOf(new Pair(p, Double.valueOf(0.0d)));
                }
                return CollectionsKt.emptyList();
            }
            default: {
                Iterable iterable2 = (Iterable) source.invoke(p);
                ArrayList arrayList2 = new ArrayList<>();
                for (Object element2 : iterable2) {
                    if (((Number) ((Pair) element2).getSecond()).doubleValue() <= 2.6d) {
                        arrayList2.add(element2);
                    }
                }
                return arrayList2;
            }
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch makes the same call; kind only changes behaviour inside filter.
        switch (kind) {
            case 0:
                return filter((String) obj);
            case 1:
                return filter((String) obj);
            case 2:
                return filter((String) obj);
            default:
                return filter((String) obj);
        }
    }
}
