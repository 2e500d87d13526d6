/*
 * Wraps knownWord of the engine passed in as a one-argument callable that returns Boolean. The
 * generic invoke casts its argument to String and delegates to the typed invoke, which null-checks
 * the argument and calls the engine.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Function reference to {@code SuggestionEngine2.knownWord}. */
public final class KnownWordFunction extends FunctionReferenceImpl implements Function1 {

    public final int kind;

    public KnownWordFunction(int kind, Object engine) {
        // Every kind refers to the same method.
        super(1, engine, SuggestionEngine2.class, "knownWord", "knownWord(Ljava/lang/String;)Z", 0);
        this.kind = kind;
    }

    public final Boolean invoke(String p0) {
        // Both branches are identical, so kind never changes the outcome. The receiver must be a
        // SuggestionEngine2 or the cast throws.
        switch (kind) {
            case 0:
                CoreUtilKt.checkParameterNotNull(p0, "p0");
                return ((SuggestionEngine2) this.receiver).knownWord(p0);
            default:
                CoreUtilKt.checkParameterNotNull(p0, "p0");
                return ((SuggestionEngine2) this.receiver).knownWord(p0);
        }
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0:
                return invoke((String) p0);
            default:
                return invoke((String) p0);
        }
    }
}
