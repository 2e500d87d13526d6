/*
 * Comparator for Candidate objects. It ranks each one by dictionary.scoreWord for the stored
 * suffix and prefix, minus that candidate's cost.
 */
package com.zendevik.keyboard.core;

import java.util.Comparator;

/** Orders candidates by dictionary score minus cost, best first. */
public final class WordScoreComparator implements Comparator {

    public final SuggestionEngine2 dictionary;

    public final String suffix;

    public final String prefix;

    public WordScoreComparator(SuggestionEngine2 dictionary, String suffix, String prefix) {
        this.dictionary = dictionary;
        this.suffix = suffix;
        this.prefix = prefix;
    }

    @Override
    public int compare(Object a, Object b) {
        Candidate second = (Candidate) b;
        // The arguments are compared second against first, so a higher net score sorts first. For
        // example, nets of 5.0 and 3.0 put the 5.0 candidate ahead. Each comparison rescores both
        // words.
        Double secondScore = dictionary.scoreWord(suffix, prefix, second.word) - second.cost;
        Candidate first = (Candidate) a;
        return CoreUtilKt.compareValues(secondScore, dictionary.scoreWord(suffix, prefix, first.word) - first.cost);
    }
}
