/*
 * Packs many small word rules into one Kotlin Function1, so a single class can serve as predicate,
 * scorer or candidate source over a SuggestionEngine2. The variant number chosen at construction
 * decides everything: invoke sends variants 3, 14 and 19 to scoreList, 4, 15 and 22 to candidates,
 * handles 18 and 20 inline, and sends all others to testWord. Every branch reads the same checker
 * and keeps no state of its own, so one instance can be reused freely. The argument must match
 * what the variant expects, because invoke casts it to String or List before dispatch.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.Pair;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Has arity one, as passed to the Lambda constructor; results are a boxed Boolean, a Double, a
 * List, a Pair or null, depending on the variant.
 */
public final class WordRuleFunction extends Lambda implements Function1 {
    /**
     * Variants without their own case fall to each method's default branch, which for testWord
     * means plain isKnownWord2.
     */
    public final int variant;
    public final SuggestionEngine2 checker;

    public WordRuleFunction(SuggestionEngine2 checker, int variant) {
        super(1);
        this.variant = variant;
        this.checker = checker;
    }

    /**
     * Each case calls checkParameterNotNull with a name of w, it or x; the name only changes the
     * failure message, not the test. Several variants apply the same test: 5, 7, 24 and the
     * default use isKnownWord2 alone, 12, 16 and 25 accept known or personal words, 1 and 2 are
     * identical, and 17 and 21 both test isCommon.
     */
    public final Boolean testWord(String w) {
        boolean result = false;
        switch (variant) {
            case 0:
                CoreUtilKt.checkParameterNotNull(w, "w");
                SuggestionEngine2 checker = this.checker;
                // A word in the personal model's word set passes even when the engine does not
                // know it or rates it uncommon.
                if ((checker.isKnownWord2(w) && checker.isCommon(w))
                        || checker.lexicon.personalModel.words.contains(w)) {
                    result = true;
                }
                return result;
            case 1:
                CoreUtilKt.checkParameterNotNull(w, "w");
                // Known and common words pass unless they are in the lexicon's auxKeySet.
                if (this.checker.isKnownWord2(w) && this.checker.isCommon(w)
                        && !this.checker.lexicon.auxKeySet.contains(w)) {
                    return true;
                }
                return false;
            case 2:
                CoreUtilKt.checkParameterNotNull(w, "w");
                if (this.checker.isKnownWord2(w) && this.checker.isCommon(w)
                        && !this.checker.lexicon.auxKeySet.contains(w)) {
                    return true;
                }
                return false;
            case 5:
                CoreUtilKt.checkParameterNotNull(w, "it");
                return Boolean.valueOf(this.checker.isKnownWord2(w));
            case 6:
                CoreUtilKt.checkParameterNotNull(w, "w");
                return Boolean.valueOf(this.checker.lexicon.containsWord(w));
            case 7:
                CoreUtilKt.checkParameterNotNull(w, "it");
                return Boolean.valueOf(this.checker.isKnownWord2(w));
            case 8:
                CoreUtilKt.checkParameterNotNull(w, "it");
                SuggestionEngine2 checker2 = this.checker;
                // Accepts a word found by any of the three sources, and is false only when all
                // three miss.
                if (!(checker2.isKnownWord2(w)
                        || checker2.lexicon.containsWord(w)
                        || checker2.lexicon.personalModel.words.contains(w))) {
                    return false;
                }
                return true;
            case 9:
                CoreUtilKt.checkParameterNotNull(w, "w");
                // Like variant 1, but frequency comes from lexicon.isFrequentWord instead of
                // isCommon.
                if (this.checker.isKnownWord2(w) && this.checker.lexicon.isFrequentWord(w)
                        && !this.checker.lexicon.auxKeySet.contains(w)) {
                    result = true;
                }
                return result;
            case 10:
                CoreUtilKt.checkParameterNotNull(w, "w");
                SuggestionEngine2 checker3 = this.checker;
                // Never consults isKnownWord2; true as soon as any of the five ignored, personal,
                // auxKeySet, hasPersonalMatch or isLearnedWord checks holds.
                if (checker3.ignoredWords.contains(w)
                        || checker3.lexicon.personalModel.words.contains(w)
                        || this.checker.lexicon.auxKeySet.contains(w)
                        || this.checker.lexicon.personalModel.hasPersonalMatch(w, this.checker.lexicon)
                        || this.checker.lexicon.personalModel.isLearnedWord(w)) {
                    result = true;
                }
                return result;
            case 11:
                CoreUtilKt.checkParameterNotNull(w, "it");
                SuggestionEngine2 checker4 = this.checker;
                // Accepts known, personal or ignored words.
                if (!(checker4.isKnownWord2(w)
                        || checker4.lexicon.personalModel.words.contains(w)
                        || checker4.ignoredWords.contains(w))) {
                    return false;
                }
                return true;
            case 12:
                CoreUtilKt.checkParameterNotNull(w, "it");
                SuggestionEngine2 checker5 = this.checker;
                if (checker5.isKnownWord2(w)
                        || checker5.lexicon.personalModel.words.contains(w)) {
                    result = true;
                }
                return result;
            case 13:
                CoreUtilKt.checkParameterNotNull(w, "it");
                SuggestionEngine2 checker6 = this.checker;
                if (checker6.isKnownWord2(w)
                        || checker6.lexicon.containsWord(w)
                        || checker6.lexicon.personalModel.words.contains(w)) {
                    return true;
                }
                return false;
            case 16:
                CoreUtilKt.checkParameterNotNull(w, "it");
                SuggestionEngine2 checker7 = this.checker;
                if (checker7.isKnownWord2(w)
                        || checker7.lexicon.personalModel.words.contains(w)) {
                    result = true;
                }
                return result;
            case 17:
                CoreUtilKt.checkParameterNotNull(w, "it");
                return Boolean.valueOf(this.checker.isCommon(w));
            case 21:
                CoreUtilKt.checkParameterNotNull(w, "w");
                return Boolean.valueOf(this.checker.isCommon(w));
            case 23:
                CoreUtilKt.checkParameterNotNull(w, "w");
                SuggestionEngine2 checker8 = this.checker;
                // Known, personal and ignored words pass at once; anything else passes only
                // through the affix check below.
                if (!checker8.isKnownWord2(w)
                        && !checker8.lexicon.personalModel.words.contains(w)
                        && !checker8.ignoredWords.contains(w)) {
                    // Unknown words under 10 characters always fail here. Longer ones pass when
                    // RunOnSplitter.isAffixedWord accepts them, given a KnownWordFunction of
                    // variant 1 on the same checker. Example: a 9-letter unknown word returns
                    // false without calling isAffixedWord.
                    if (!(w.length() >= 10 && RunOnSplitter.INSTANCE.isAffixedWord(
                            w, 0, new KnownWordFunction(1, checker8)))) {
                        return false;
                    }
                }
                return true;
            case 24:
                CoreUtilKt.checkParameterNotNull(w, "it");
                return Boolean.valueOf(this.checker.isKnownWord2(w));
            case 25:
                CoreUtilKt.checkParameterNotNull(w, "it");
                SuggestionEngine2 checker9 = this.checker;
                if (checker9.isKnownWord2(w)
                        || checker9.lexicon.personalModel.words.contains(w)) {
                    result = true;
                }
                return result;
            case 26:
                CoreUtilKt.checkParameterNotNull(w, "x");
                SuggestionEngine2 checker10 = this.checker;
                // Needs all three conditions: known, common and at least 4 characters long, so a
                // known common word like the is rejected for its length.
                if (!checker10.isKnownWord2(w) || !checker10.isCommon(w) || w.length() < 4) {
                    return false;
                }
                return true;
            case 27:
                CoreUtilKt.checkParameterNotNull(w, "w");
                // The loop below runs only when q.p_2.Q0 on w and the apostrophe is false;
                // otherwise the result is false.
                if (!StringsKt.contains(w, '\'', false)) {
                    int index = 0;
                    while (index < w.length()) {
                        char ch = w.charAt(index);
                        index++;
                        // '{' is the character right after 'z', so this rejects anything outside a
                        // to z, including capitals, digits and accented letters.
                        if ('a' > ch || ch >= '{') {
                            return false;
                        }
                    }
                    SuggestionEngine2 checker11 = this.checker;
                    // Passing words are plain lower-case a to z words that the engine neither
                    // knows nor excludes. Example: qzx is true if it is unknown and not in
                    // excludedWords, while Qzx already fails the loop above.
                    if (!checker11.isKnownWord2(w) && !checker11.excludedWords.contains(w)) {
                        return true;
                    }
                }
                return false;
            case 28:
                CoreUtilKt.checkParameterNotNull(w, "w");
                // This is the only case that uses isKnownWord rather than isKnownWord2.
                return Boolean.valueOf(this.checker.isKnownWord(w));
            default:
                CoreUtilKt.checkParameterNotNull(w, "w");
                return Boolean.valueOf(this.checker.isKnownWord2(w));
        }
    }

    /**
     * Every variant gives the same result from sequenceCost; the switch only changes the name used
     * in the null-check message.
     */
    public final Double scoreList(List ws) {
        int i = this.variant;
        SuggestionEngine2 checker = this.checker;
        switch (i) {
            case 3:
                CoreUtilKt.checkParameterNotNull(ws, "it");
                return checker.sequenceCost(ws);
            case 14:
                CoreUtilKt.checkParameterNotNull(ws, "it");
                return checker.sequenceCost(ws);
            default:
                CoreUtilKt.checkParameterNotNull(ws, "ws");
                return checker.sequenceCost(ws);
        }
    }

    /**
     * All branches return checker.candidatesFor(p); as in scoreList, the variant only changes the
     * null-check name.
     */
    public final List candidates(String p) {
        int i = this.variant;
        SuggestionEngine2 checker = this.checker;
        switch (i) {
            case 4:
                CoreUtilKt.checkParameterNotNull(p, "it");
                return checker.candidatesFor(p);
            case 15:
                CoreUtilKt.checkParameterNotNull(p, "it");
                return checker.candidatesFor(p);
            default:
                CoreUtilKt.checkParameterNotNull(p, "p");
                return checker.candidatesFor(p);
        }
    }

    @Override
    public final Object invoke(Object p1) {
        int i = this.variant;
        SuggestionEngine2 checker = this.checker;
        switch (i) {
            case 0:
                return testWord((String) p1);
            case 1:
                return testWord((String) p1);
            case 2:
                return testWord((String) p1);
            case 3:
                return scoreList((List) p1);
            case 4:
                return candidates((String) p1);
            case 5:
                return testWord((String) p1);
            case 6:
                return testWord((String) p1);
            case 7:
                return testWord((String) p1);
            case 8:
                return testWord((String) p1);
            case 9:
                return testWord((String) p1);
            case 10:
                return testWord((String) p1);
            case 11:
                return testWord((String) p1);
            case 12:
                return testWord((String) p1);
            case 13:
                return testWord((String) p1);
            case 14:
                return scoreList((List) p1);
            case 15:
                return candidates((String) p1);
            case 16:
                return testWord((String) p1);
            case 17:
                return testWord((String) p1);
            case 18:
                // Keeps the elements whose a field, read as a String, has at least 4 characters
                // and is both known and common; input order is kept, and an empty list gives an
                // empty list.
                Iterable pairs = (List) p1;
                CoreUtilKt.checkParameterNotNull(pairs, "cs");
                ArrayList filtered = new ArrayList();
                for (Object element : pairs) {
                    Pair pair = (Pair) element;
                    String word = (String) pair.getFirst();
                    if (word.length() >= 4
                            && checker.isKnownWord2(word)
                            && checker.isCommon(word)) {
                        filtered.add(element);
                    }
                }
                return filtered;
            case 19:
                return scoreList((List) p1);
            case 20:
                String t = (String) p1;
                CoreUtilKt.checkParameterNotNull(t, "t");
                // First suggestion that differs from the typed text and is a known word.
                Iterator it = checker.getSuggestions(6, t).iterator();
                Candidate mappedResult = null;
                while (it.hasNext()) {
                    Candidate candidate = (Candidate) it.next();
                    String word2 = candidate.word;
                    if (word2 != null && !CoreUtilKt.safeEquals(word2, t) && checker.isKnownWord2(candidate.word)) {
                        mappedResult = candidate;
                        break;
                    }
                }
                if (mappedResult != null) {
                    String word3 = mappedResult.word;
                    CoreUtilKt.checkNotNull(word3);
                    Double score = mappedResult.cost;
                    // Returns the chosen word with its cost; when no suggestion qualifies the
                    // result is null, so callers must handle null.
                    return new Pair(word3, score);
                }
                return null;
            case 21:
                return testWord((String) p1);
            case 22:
                return candidates((String) p1);
            case 23:
                return testWord((String) p1);
            case 24:
                return testWord((String) p1);
            case 25:
                return testWord((String) p1);
            case 26:
                return testWord((String) p1);
            case 27:
                return testWord((String) p1);
            case 28:
                return testWord((String) p1);
            default:
                return testWord((String) p1);
        }
    }
}
