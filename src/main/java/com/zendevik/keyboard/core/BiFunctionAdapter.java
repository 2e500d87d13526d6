/*
 * Exposes a two-argument Function2 as a java.util.function.BiFunction: apply passes both arguments to
 * function.invoke and casts the result to Integer, and both branches of the kind switch do the same.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function2;
import java.util.function.BiFunction;

public final class BiFunctionAdapter implements BiFunction {
	
	public final int kind;
	
	public final Function2 function;
	
	public BiFunctionAdapter(final Function2 function, final int arg) {
		this.kind = arg;
		this.function = function;
	}
	
	@Override
	public final Object apply(final Object arg1, final Object arg2) {
		final Function2 target = this.function;
		switch (this.kind) {
			default: {
				CoreUtilKt.checkParameterNotNull((Object) target, "$tmp0");
				return (Integer) target.invoke(arg1, arg2);
			}
			case 0: {
				CoreUtilKt.checkParameterNotNull((Object) target, "$tmp0");
				return (Integer) target.invoke(arg1, arg2);
			}
		}
	}
}
