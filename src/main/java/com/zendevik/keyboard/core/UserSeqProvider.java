/*
 * Produces a value on demand according to kind. Kind 0 builds a fresh ComponentSet of four
 * Dictionary-backed parts on every call; any other kind returns the current userSeq of a ZendevikIME.
 */
package com.zendevik.keyboard.core;

import com.zendevik.keyboard.ime.ZendevikIME;

public final class UserSeqProvider extends l.h_2 implements k.a_2 {
    public final int kind;
    public final Object source;

    public UserSeqProvider(int kind, Object source) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object a() {
        int kind = this.kind;
        Object source = this.source;
        // source must match kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0: {
                return new ComponentSet(
                        new ScoreFunction((Dictionary) source),
                        new WordCheck((Dictionary) source, 0),
                        new WordRuleFunction((Dictionary) source, 9),
                        new WordRuleFunction((Dictionary) source, 10)
                );
            }
            default:
                return ((ZendevikIME) source).userSeq;
        }
    }
}
