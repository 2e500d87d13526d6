/*
 * Holds one of three callbacks over a Dictionary and a reference text, picked by kind. It can
 * filter candidate words, filter Pair entries whose first element is a Candidate, or map a word to
 * its edit distance from the text. The dictionary and text are captured once and read on every
 * invoke.
 */
package com.zendevik.keyboard.core;

import collections.ListUtils;
import app.common.Pair;
import functions.Function1;
import internal.LambdaBase;
import text.StringUtils;

public final class CandidateFunction extends LambdaBase implements Function1 {
    public final int kind;
    public final Dictionary owner;
    public final String text;

    public CandidateFunction(int kind, Dictionary owner, String text) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.text = text;
    }

    public CandidateFunction(Dictionary owner, String text) {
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
        Dictionary dictionary = this.owner;
        switch (i) {
            // A word passes only if it starts with "an", has at least six chars, is known and
            // common, is not in auxKeySet, and is known to follow text as a pair; &&
            // short-circuits, so the pair lookup runs last.
            case 0:
                String str2 = (String) object;
                Checks.checkParameterNotNull(str2, "j");
                return Boolean.valueOf(StringUtils.startsWith(str2, "an") && str2.length() >= 6 && dictionary.isKnownWord2(str2) && dictionary.isCommon(str2) && !dictionary.lexicon.auxKeySet.contains(str2) && dictionary.lexicon.isKnownPair(str, str2));
            case 1:
                Pair pair = (Pair) object;
                Checks.checkParameterNotNull(pair, "it");
                Candidate candidate = (Candidate) pair.first;
                if (!Checks.safeEquals(candidate.word, str)) {
                    String str3 = candidate.word;
                    // True only for a personal-model word that differs from text and is not what
                    // findMapped returns for text.
                    if (ListUtils.contains(dictionary.lexicon.personalModel.words, str3) && !Checks.safeEquals(dictionary.findMapped(str), str3)) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            default:
                String str4 = (String) object;
                Checks.checkParameterNotNull(str4, "it");
                // Apostrophes are stripped before the distance is computed, but the pair keeps the
                // unstripped word as its first element.
                String m1 = StringUtils.replace(str4, "'", "");
                return new Pair(str4, dictionary.weightedEditDistance(str, m1, 10.0d));
        }
    }
}
