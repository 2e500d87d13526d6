/*
 * Wraps the function source as a producer of candidate lists whose behaviour depends on kind.
 * Kinds 0 and 2 treat source as a predicate on the string; kind 1 and all others treat it as a
 * producer of scored candidates.
 */
package com.zendevik.keyboard.core;

import java.util.ArrayList;
import java.util.List;

public final class ConfidenceFilter extends l.h_2 implements k.l_2 {
    public final int kind;
    public final k.l_2 source;

    public ConfidenceFilter(k.l_2 source, int kind) {
        super(1);
        this.kind = kind;
        this.source = source;
    }

    public final List filter(String p) {
        switch (kind) {
            case 0: {
                if (((Boolean) source.invoke(p)).booleanValue()) {
                    // A string that passes becomes a single candidate scored 0.0; one that fails
                    // yields d.p_2.a.
                    return CoreUtilKt.singletonListOf(new c.b_2(p, Double.valueOf(0.0d)));
                }
                return d.p_2.a;
            }
            case 1: {
                Iterable iterable = (Iterable) source.invoke(p);
                ArrayList arrayList = new ArrayList<>();
                for (Object element : iterable) {
                    // Keeps candidates whose b is at most 2.6, inclusive, in source order; scores
                    // 1.0, 2.6 and 3.0 keep the first two.
                    if (((Number) ((c.b_2) element).b).doubleValue() <= 2.6d) {
                        arrayList.add(element);
                    }
                }
                return arrayList;
            }
            case 2: {
                if (((Boolean) source.invoke(p)).booleanValue()) {
                    return CoreUtilKt.singletonListOf(new c.b_2(p, Double.valueOf(0.0d)));
                }
                return d.p_2.a;
            }
            default: {
                Iterable iterable2 = (Iterable) source.invoke(p);
                ArrayList arrayList2 = new ArrayList<>();
                for (Object element2 : iterable2) {
                    if (((Number) ((c.b_2) element2).b).doubleValue() <= 2.6d) {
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
