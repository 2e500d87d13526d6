/*
 * A fixed set of chat abbreviations, all lower-case and some with digits such as g2g; String set
 * membership is case-sensitive, so callers need lower-case input for OMG to match.
 */
package com.zendevik.keyboard.core;

import java.util.Set;

public abstract class SlangWords {

    /**
     * Short-form slang and abbreviations such as "omg" and "ttyl".
     */
    public static final Set<String> slangs = CoreUtilKt.setOf(
            "ikr", "ngl", "omg", "omfg", "jk", "lmfao",
            "rofl", "istg", "smdh", "fml", "tfw", "mfw",
            "ofc", "ttyl", "gtg", "g2g", "hmu", "idc",
            "idek", "wyd", "hbu", "wbu", "tysm", "ily",
            "ilysm", "nbd", "irl", "tmi", "dm", "dms",
            "tbf", "fwiw", "iirc", "afaik", "imho", "idgaf",
            "ftw", "ymmv"
    );
}
