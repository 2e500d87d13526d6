/*
 * Exposes a two-argument k.p_2 as a java.util.function.BiFunction: apply passes both arguments to
 * function.c and casts the result to Integer, and both branches of the kind switch do the same.
 */
package com.zendevik.keyboard.core;

import java.util.function.BiFunction;

public final class BiFunctionAdapter implements BiFunction {
	
	public final int kind;
	
	public final k.p_2 function;
	
	public BiFunctionAdapter(final k.p_2 function, final int arg) {
		this.kind = arg;
		this.function = function;
	}
	
	@Override
	public final Object apply(final Object arg1, final Object arg2) {
		final k.p_2 target = this.function;
		switch (this.kind) {
			default: {
				CoreUtilKt.checkParameterNotNull((Object) target, "$tmp0");
				return (Integer) target.c(arg1, arg2);
			}
			case 0: {
				CoreUtilKt.checkParameterNotNull((Object) target, "$tmp0");
				return (Integer) target.c(arg1, arg2);
			}
		}
	}
}
