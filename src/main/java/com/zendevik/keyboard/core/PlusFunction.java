/*
 * Two-argument function object that adds two numbers as ints, shared through one INSTANCE.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PlusFunction extends FunctionReferenceImpl implements Function2 {
    public static final PlusFunction INSTANCE = new PlusFunction(2, Integer.TYPE, "plus", "plus(I)I");

    public PlusFunction(int p0, Class p1, String p2, String str) {
        super(p0, p1, p2, str, 0);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are narrowed with intValue first, so a long loses its high bits, a double
        // loses its fraction, and the int sum wraps on overflow.
        return Integer.valueOf(((Number) p2).intValue() + ((Number) p1).intValue());
    }
}
