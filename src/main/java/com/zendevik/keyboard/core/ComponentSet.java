/*
 * Immutable holder bundling a scoring model, a two-argument word mapper and two one-argument word
 * rules, stored as generic Kotlin function types.
 */
package com.zendevik.keyboard.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class ComponentSet {

    public final ScoreFunction model;

    public final Function2 mapper;

    public final Function1 primary;

    public final Function1 secondary;

    public ComponentSet(ScoreFunction model, WordCheck mapper, WordRuleFunction primary, WordRuleFunction secondary) {
        this.model = model;
        this.mapper = mapper;
        this.primary = primary;
        this.secondary = secondary;
    }
}
