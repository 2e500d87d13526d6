/*
 * Produces a value on demand according to kind. Kind 0 builds a fresh ComponentSet of four
 * Dictionary-backed parts on every call; any other kind returns the current userSeq of a ZendevikIME.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.zendevik.keyboard.ime.ZendevikIME;

public final class UserSeqProvider extends Lambda implements Function0 {
    public final int kind;
    public final Object source;

    public UserSeqProvider(int kind, Object source) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object source = this.source;
        // source must match kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0: {
                return new ComponentSet(
                        new ScoreFunction((SuggestionEngine2) source),
                        new WordCheck((SuggestionEngine2) source, 0),
                        new WordRuleFunction((SuggestionEngine2) source, 9),
                        new WordRuleFunction((SuggestionEngine2) source, 10)
                );
            }
            default:
                return ((ZendevikIME) source).userSeq;
        }
    }
}
