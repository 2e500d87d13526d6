/*
 * Wraps one check on dict as a function for code that takes the Function1 interface. invoke casts its
 * argument to String and hands it to test, which switches on kind again to pick the check. A
 * non-String argument fails at the cast.
 */
package app.keyboard.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.core.CoreUtilKt;

/**
 * {@code (String) -> Boolean} predicates bound to a dictionary; {@link #kind} selects which
 * dictionary check is applied to the word.
 */
public final class WordPredicate extends Lambda implements Function1 {

    private static final int W_IN_LEXICON = 0, W_IS_KNOWN_WORD_2 = 1, W_IS_KNOWN_WORD = 2,
        W_IS_KNOWN_WORD_3 = 3, IT_IS_KNOWN_WORD_2 = 4, W_IS_KNOWN_WORD_4 = 5;

    public final int kind;

    public final SuggestionEngine2 dict;

    public WordPredicate(final SuggestionEngine2 dict, final int kind) { super(1); this.kind = kind; this.dict = dict; }

    @Override public Boolean invoke(final Object p1) {
        switch (kind) {
            // invoke treats every kind alike; only test tells them apart.
            case W_IN_LEXICON:
                return test((String) p1);
            case W_IS_KNOWN_WORD_2:
                return test((String) p1);
            case W_IS_KNOWN_WORD:
                return test((String) p1);
            case W_IS_KNOWN_WORD_3:
                return test((String) p1);
            case IT_IS_KNOWN_WORD_2:
                return test((String) p1);
            default:
                return test((String) p1);
        }
    }

    public final Boolean test(final String w) {
        switch (kind) {
            case W_IN_LEXICON:
                CoreUtilKt.checkParameterNotNull(w, "w");
                // Plain membership test on dict.lexicon instead of a call to one of dict's word
                // checks.
                return dict.lexicon.containsWord(w);
            case W_IS_KNOWN_WORD_2:
                CoreUtilKt.checkParameterNotNull(w, "w");
                return dict.isKnownWord2(w);
            // The only kind that calls isKnownWord. Every other kind except W_IN_LEXICON calls
            // isKnownWord2, and IT_IS_KNOWN_WORD_2 differs from those only in the name given to
            // the null check.
            case W_IS_KNOWN_WORD:
                CoreUtilKt.checkParameterNotNull(w, "w");
                return dict.isKnownWord(w);
            case W_IS_KNOWN_WORD_3:
                CoreUtilKt.checkParameterNotNull(w, "w");
                return dict.isKnownWord2(w);
            case IT_IS_KNOWN_WORD_2:
                CoreUtilKt.checkParameterNotNull(w, "it");
                return dict.isKnownWord2(w);
            // Also covers any kind outside 0 to 5.
            default:
                CoreUtilKt.checkParameterNotNull(w, "w");
                return dict.isKnownWord2(w);
        }
    }

}
