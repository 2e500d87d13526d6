/*
 * Two-argument function object that converts both arguments with Number.intValue and returns their
 * sum as a boxed Integer. INSTANCE is created with arity 2.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Function reference to integer addition. */
public final class IntSumFunction extends FunctionReferenceImpl implements Function2 {
    public static final IntSumFunction INSTANCE = new IntSumFunction(2, int.class, "plus", "plus(I)I");

    @Override
    public final Object invoke(Object p0, Object p1) {
        // A non-Number argument throws ClassCastException. The int addition wraps on overflow, so
        // Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
        int first = ((Number) p0).intValue();
        return ((Number) p1).intValue() + first;
    }

    public IntSumFunction(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature, 0);
    }
}
