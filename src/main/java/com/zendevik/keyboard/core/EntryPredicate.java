/*
 * Single-argument predicate whose test is chosen by classId and fixed at construction along with
 * text. invoke casts its argument to the type that classId expects and returns a boxed Boolean: a
 * String for 0, a Candidate for 1 to 3, a Pair for 4, and a HeldMark for 5 and above. Passing any
 * other type throws ClassCastException.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.common.Pair;
import java.util.List;
import java.util.regex.Pattern;

public final class EntryPredicate extends Lambda implements Function1 {
    public final int classId;
    public final String text;

    public EntryPredicate(int classId, String text) {
        super(1);
        this.classId = classId;
        this.text = text;
    }

    /**
     * Every classId compares the candidate's word with text through CoreUtilKt.safeEquals; invoke
     * routes classIds 1 to 3 here.
     */
    public final Boolean testCandidate(Candidate it) {
        switch (this.classId) {
            case 1:
                return Boolean.valueOf(CoreUtilKt.safeEquals(it.word, this.text));
            case 2:
                return Boolean.valueOf(CoreUtilKt.safeEquals(it.word, this.text));
            default:
                return Boolean.valueOf(CoreUtilKt.safeEquals(it.word, this.text));
        }
    }

    public final Boolean testHeld(HeldMark it) {
        switch (this.classId) {
            case 5:
                return StringsKt.equals(it.word, this.text, true);
            case 6: {
                String word = it.word;
                boolean found;
                if (word.length() == 0) {
                    found = false;
                } else {
                    // Whole-word match: no letter or apostrophe directly before or after the word.
                    String quoted = Pattern.quote(word);
                    String regex = "(?<![\\p{L}'\\u2019])" + quoted + "(?![\\p{L}'\\u2019])";
                    // 66 = CASE_INSENSITIVE | UNICODE_CASE
                    Pattern pattern = Pattern.compile(regex, 66);
                    found = pattern.matcher(this.text).find();
                }
                // The result is inverted, so classId 6 is true when word is empty or does not
                // appear in text as a whole word. For word "it" and text "It's fine", the
                // lookahead rejects "It" because an apostrophe follows it, so found is false and
                // true is returned.
                return Boolean.valueOf(!found);
            }
            default:
                return StringsKt.equals(it.word, this.text, true);
        }
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return Boolean.valueOf(CoreUtilKt.safeEquals((String) obj, this.text));
            case 1:
                return testCandidate((Candidate) obj);
            case 2:
                return testCandidate((Candidate) obj);
            case 3:
                return testCandidate((Candidate) obj);
            case 4: {
                Pair pair = (Pair) obj;
                // The limit is 6.0 when text has at most three characters and 9.5 otherwise. With
                // text "cat", a pair whose second value is 7.2 gives false; with text "house" the
                // same pair gives true.
                return Boolean.valueOf(((Number) pair.second).doubleValue() <= (this.text.length() <= 3 ? 6.0 : 9.5));
            }
            case 5:
                return testHeld((HeldMark) obj);
            case 6:
                return testHeld((HeldMark) obj);
            default:
                return testHeld((HeldMark) obj);
        }
    }
}
