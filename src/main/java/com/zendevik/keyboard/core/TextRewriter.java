/*
 * Applies up to three fixed regex repairs to a CorrectionResult's corrected text: dropping a stray
 * "aid" after a negation, dropping a trailing " it" after modal + be + adjective before end
 * punctuation, and inserting "to" in "allow(s) X be". Each repair runs on the text the previous
 * one left, looks only at the first match, and is skipped when that match starts before minStart.
 * Each applied repair records a pair, and these are merged into a copy of the result; with none
 * applied, the original result is returned.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import app.settings.Utils;

public abstract class TextRewriter {
    /**
     * Group 2 captures the single space after the negation, so its end marks where the kept prefix
     * stops; the lookahead checks the next verb without consuming it, so the match ends right
     * after "aid ".
     */
    public static final Regex NEGATED_AID = new Regex("\\b(doesn't|don't|didn't|won't|can't|wouldn't|couldn't|shouldn't|does not|do not|did not)( )aid (?=(make|work|know|think|want|need|have|get|go|see|like|feel|seem|understand|matter|help|change|fix|do|look|care|mind)\\b)");
    /**
     * Group 3 includes the space before "it", so cutting that group removes the space too; the
     * lookahead needs ., ! or ? next, which stays in place.
     */
    public static final Regex MODAL_BE = new Regex("\\b(should|must|will|would|could|might|may|can) be (correct|accurate|right|fine|ok|okay)( it)(?=[.!?])");
    /**
     * Matches only at the text start or after an end mark and one space; group 2 is the lazy run
     * of lowercase letters, apostrophes and spaces between allow(s) and be.
     */
    public static final Regex ALLOW_BE = new Regex("(?:^|(?<=[.!?] ))(allow|allows) ([a-z' ]+?) be\\b");
    /**
     * If any word of the allow object is in this set, the "to" insertion is skipped.
     */
    public static final Set FUNCTION_WORDS = CoreUtilKt.setOf(new String[]{"to", "will", "would", "can", "could", "should", "must", "may", "might", "shall", "not", "never", "i", "you", "we", "they", "he", "she", "it", "that", "which", "who", "what", "is", "are", "was", "were", "and", "or", "but", "if", "when", "do", "does", "did", "don't", "can't", "won't", "let", "me", "us", "them", "him", "her"});

    public static CorrectionResult rewrite(CorrectionResult correctionResult, int minStart) {
        CoreUtilKt.checkParameterNotNull(correctionResult, "r");
        String input = correctionResult.corrected;
        CoreUtilKt.checkParameterNotNull(input, "text");
        String text = input;
        ArrayList changes = new ArrayList();
        // "don't aid make" -> "don't make"
        MatchResult aidMatch = NEGATED_AID.find(input, 0);
        // The minStart test uses the whole match start, so a match that begins before minStart is
        // left alone even when "aid" lies after minStart.
        if (aidMatch != null && aidMatch.getRange().getFirst() >= minStart) {
            MatchGroup group = aidMatch.getGroups().get(2);
            CoreUtilKt.checkNotNull(group);
            String head = input.substring(0, group.getRange().getLast() + 1);
            CoreUtilKt.checkNotNullExpr(head, "substring(...)");
            String tail = input.substring(aidMatch.getRange().getLast() + 1);
            CoreUtilKt.checkNotNullExpr(tail, "substring(...)");
            text = head.concat(tail);
            Utils.addPair("aid", "", changes);
        }
        // "should be correct it." -> "should be correct."
        MatchResult itMatch = MODAL_BE.find(text, 0);
        if (itMatch != null) {
            MatchGroup itGroup = itMatch.getGroups().get(3);
            CoreUtilKt.checkNotNull(itGroup);
            IntRange itRange = itGroup.getRange();
            int itStart = itRange.getFirst();
            if (itStart >= minStart) {
                // Removes itStart through itRange.end inclusive, the space plus "it"; the +1
                // treats range ends as inclusive, as in the first repair, and indices refer to
                // text after that repair.
                text = StringsKt.removeRange(text, Integer.valueOf(itStart), Integer.valueOf(itRange.getLast()).intValue() + 1).toString();
                Utils.addPair("it", "", changes);
            }
        }
        // "allows you be" -> "allows you to be", unless the object contains a function word
        MatchResult allowMatch = ALLOW_BE.find(text, 0);
        if (allowMatch != null) {
            MatchGroup allowGroup = allowMatch.getGroups().get(2);
            CoreUtilKt.checkNotNull(allowGroup);
            String lowerCase = allowGroup.getValue().toLowerCase(Locale.ROOT);
            CoreUtilKt.checkNotNullExpr(lowerCase, "toLowerCase(...)");
            Iterable parts = StringsKt.split(lowerCase, new char[]{' '}, false, 0);
            ArrayList words = new ArrayList();
            for (Object part : parts) {
                if (((String) part).length() > 0) {
                    words.add(part);
                }
            }
            int size;
            // The object must have 1 to 8 non-empty words; "allows the new user be" gives three,
            // none in FUNCTION_WORDS, and becomes "allows the new user to be".
            if (allowMatch.getRange().getFirst() >= minStart && 1 <= (size = words.size()) && size < 9) {
                if (!words.isEmpty()) {
                    Iterator it = words.iterator();
                    while (it.hasNext()) {
                        if (FUNCTION_WORDS.contains((String) it.next())) {
                            // A function word cancels only the insertion; repairs already recorded
                            // are still returned in a copy.
                            return !changes.isEmpty() ? CorrectionResult.copy(correctionResult, null, text, CollectionsKt.plus(changes, correctionResult.changes), null, 9) : correctionResult;
                        }
                    }
                }
                // getRange().getLast() is the final "e" of "be", so end - 1 is the "b" and "to " goes
                // directly before it.
                int insertAt = allowMatch.getRange().getLast() - 1;
                String before = text.substring(0, insertAt);
                CoreUtilKt.checkNotNullExpr(before, "substring(...)");
                String after = text.substring(insertAt);
                CoreUtilKt.checkNotNullExpr(after, "substring(...)");
                text = Utils.concat(before, "to ", after);
                Utils.addPair("", "to", changes);
            }
        }
        // This pass's change pairs are passed to CollectionsKt.plus ahead of the result's existing
        // changes.
        return !changes.isEmpty() ? CorrectionResult.copy(correctionResult, null, text, CollectionsKt.plus(changes, correctionResult.changes), null, 9) : correctionResult;
    }
}
