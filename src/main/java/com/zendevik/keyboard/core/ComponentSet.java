package com.zendevik.keyboard.core;

public final class ComponentSet {

    public final ScoreFunction model;

    public final k.p_2 mapper;

    public final k.l_2 primary;

    public final k.l_2 secondary;

    public ComponentSet(ScoreFunction model, WordCheck mapper, WordRuleFunction primary, WordRuleFunction secondary) {
        this.model = model;
        this.mapper = mapper;
        this.primary = primary;
        this.secondary = secondary;
    }
}
