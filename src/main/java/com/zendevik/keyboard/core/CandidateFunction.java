/*
 * Holds one of three callbacks over a Dictionary and a reference text, picked by kind. It can
 * filter candidate words, filter Pair entries whose first element is a Candidate, or map a word to
 * its edit distance from the text. The dictionary and text are captured once and read on every
 * invoke.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

public final class CandidateFunction extends Lambda implements Function1 {
    public final int kind;
    public final SuggestionEngine2 owner;
    public final String text;

    public CandidateFunction(int kind, SuggestionEngine2 owner, String text) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.text = text;
    }

    public CandidateFunction(SuggestionEngine2 owner, String text) {
        super(1);
        // The two-argument form always builds the Pair filter (kind 1).
        this.kind = 1;
        this.text = text;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        boolean z = false;
        int i = this.kind;
        String str = this.text;
        SuggestionEngine2 dictionary = this.owner;
        switch (i) {
            // A word passes only if it starts with "an", has at least six chars, is known and
            // common, is not in auxKeySet, and is known to follow text as a pair; &&
            // short-circuits, so the pair lookup runs last.
            case 0:
                String str2 = (String) object;
                CoreUtilKt.checkParameterNotNull(str2, "j");
                return Boolean.valueOf(StringsKt.startsWith(str2, "an", false) && str2.length() >= 6 && dictionary.isKnownWord2(str2) && dictionary.isCommon(str2) && !dictionary.lexicon.auxKeySet.contains(str2) && dictionary.lexicon.isKnownPair(str, str2));
            case 1:
                Pair pair = (Pair) object;
                CoreUtilKt.checkParameterNotNull(pair, "it");
                Candidate candidate = (Candidate) pair.getFirst();
                if (!CoreUtilKt.safeEquals(candidate.word, str)) {
                    String str3 = candidate.word;
                    // True only for a personal-model word that differs from text and is not what
                    // findMapped returns for text.
                    if (CollectionsKt.contains(dictionary.lexicon.personalModel.words, str3) && !CoreUtilKt.safeEquals(dictionary.findMapped(str), str3)) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            default:
                String str4 = (String) object;
                CoreUtilKt.checkParameterNotNull(str4, "it");
                // Apostrophes are stripped before the distance is computed, but the pair keeps the
                // unstripped word as its first element.
                String m1 = StringsKt.replace(str4, "'", "", false);
                return new Pair(str4, dictionary.weightedEditDistance(str, m1, 10.0d));
        }
    }
}
