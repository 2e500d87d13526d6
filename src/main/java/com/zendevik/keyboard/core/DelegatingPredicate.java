/*
 * Predicate that forwards a word to owner.primary and returns that result as a Boolean. Every
 * classId takes the same path, so classId has no effect on the outcome.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DelegatingPredicate extends Lambda implements Function1 {
    public final int classId;
    public final ComponentSet owner;

    public DelegatingPredicate(ComponentSet owner, int classId) {
        super(1);
        this.classId = classId;
        this.owner = owner;
    }

    /**
     * The cast throws ClassCastException if primary returns anything other than a Boolean. primary
     * is read from owner on every call rather than captured at construction.
     */
    public final Boolean testWord(String word) {
        switch (this.classId) {
            case 0:
                return (Boolean) this.owner.primary.invoke(word);
            case 1:
                return (Boolean) this.owner.primary.invoke(word);
            case 2:
                return (Boolean) this.owner.primary.invoke(word);
            case 3:
                return (Boolean) this.owner.primary.invoke(word);
            default:
                return (Boolean) this.owner.primary.invoke(word);
        }
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        // The argument must be a String, or the cast throws ClassCastException.
        switch (this.classId) {
            case 0:
                return testWord((String) obj);
            case 1:
                return testWord((String) obj);
            case 2:
                return testWord((String) obj);
            case 3:
                return testWord((String) obj);
            default:
                return testWord((String) obj);
        }
    }
}
