/*
 * Bundles nine one-argument functions into one class: each shared instance fixes kind, and invoke
 * switches on it to choose the behaviour, so callers only hold the Function1 interface. Splitting and
 * word lookup run inline in invoke. The three text kinds go through extractText, and the four span
 * kinds go through matchesSpan, which switches on kind a second time. String and MatchResult inputs are
 * cast without a type check, so a wrong type fails with ClassCastException.
 */
package app.keyboard.view;

import kotlin.text.MatchResult;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.graphics.Typeface;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import app.settings.UserDataStore;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.HomophoneCorrector;
import com.zendevik.keyboard.core.ShortFragmentFixer;
import com.zendevik.keyboard.core.SuggestionEngine2;

import java.util.ArrayList;
import java.util.List;

/**
 * One-argument lambdas selected by {@link #kind}: splitting a string into one suggestion per
 * character, taking the text of a match, looking up a word's mapped replacement and testing
 * whether a span is bold, italic, underline or strikethrough.
 */
public final class TextLambda extends Lambda implements Function1 {

    /**
     * Values of kind. Both switches end in a default branch rather than a STRIKE_SPAN_CHECK case,
     * so any kind outside 0 to 8 behaves as the strikethrough check.
     */
    private static final int SPLITTER = 0, KEY_MAPPER = 1, TEXT_MAPPER = 2,
        PAIR_MAPPER = 3, WORD_LOOKUP = 4, BOLD_SPAN_CHECK = 5, ITALIC_SPAN_CHECK = 6,
        UNDERLINE_SPAN_CHECK = 7, STRIKE_SPAN_CHECK = 8;

    public final int kind;

    /**
     * kind is fixed for the instance's lifetime; the 1 passed up matches BaseLambda passing 0 for
     * lambdas without arguments.
     */
    public TextLambda(int kind) { super(1); this.kind = kind; }

    /**
     * Shared instances, one per kind; invoke reads no instance state but kind, so they can be
     * reused anywhere.
     */
    public static final TextLambda splitter = new TextLambda(SPLITTER);
    public static final TextLambda keyMapper = new TextLambda(KEY_MAPPER);
    public static final TextLambda textMapper = new TextLambda(TEXT_MAPPER);
    public static final TextLambda pairMapper = new TextLambda(PAIR_MAPPER);
    public static final TextLambda wordLookup = new TextLambda(WORD_LOOKUP);
    public static final TextLambda boldSpanCheck = new TextLambda(BOLD_SPAN_CHECK);
    public static final TextLambda italicSpanCheck = new TextLambda(ITALIC_SPAN_CHECK);
    public static final TextLambda underlineSpanCheck = new TextLambda(UNDERLINE_SPAN_CHECK);
    public static final TextLambda strikeSpanCheck = new TextLambda(STRIKE_SPAN_CHECK);

    @Override
    public Object invoke(final Object p1) {
        switch (kind) {
            case SPLITTER: {
                // One suggestion per character of the string.
                final String s = (String) p1;
                CoreUtilKt.checkParameterNotNull(s, "s");
                // Sized to the string's length because exactly one item is added per char; an
                // empty string gives an empty list.
                final List<SuggestionItem> r = new ArrayList<>(s.length());
                for (int i = 0; i < s.length(); i++) {
                    // Iterates UTF-16 units, so a character outside the Basic Multilingual Plane
                    // becomes two items, each holding half a surrogate pair; "ab" gives the items
                    // "a" and "b".
                    final char c = s.charAt(i);
                    // The char's string fills both of the first two arguments; every other
                    // argument is the same for all items.
                    r.add(new SuggestionItem(String.valueOf(c),
                        String.valueOf(c), 0f, null, null, 252));
                }
                return r;
            }
            // The three text kinds behave identically: each casts to MatchResult and returns extractText's
            // result.
            case KEY_MAPPER:
                return extractText((MatchResult) p1);
            case TEXT_MAPPER:
                return extractText((MatchResult) p1);
            case PAIR_MAPPER:
                return extractText((MatchResult) p1);
            case WORD_LOOKUP: {
                // The current dictionary's mapping first, then the typo table, then the shorthand lookup.
                final String w = (String) p1;
                CoreUtilKt.checkParameterNotNull(w, "w");
                // With no current dictionary, the engine step is skipped rather than failing, and
                // the typo table is consulted directly.
                final SuggestionEngine2 engine = UserDataStore.currentDictionary();
                String d = (engine != null) ? engine.findMapped(w) : null;
                // Order sets priority: a dictionary mapping wins over the typo table, which wins
                // over the shorthand lookup, and null comes back only when all three miss.
                if (d == null) {
                    d = (String) HomophoneCorrector.TYPO_CORRECTIONS.get(w);
                    if (d == null) d = ShortFragmentFixer.lookupShorthand(w);
                }
                return d;
            }
            // Each span kind hands off to matchesSpan, which picks its test by switching on kind
            // again.
            case BOLD_SPAN_CHECK:
                return matchesSpan(p1);
            case ITALIC_SPAN_CHECK:
                return matchesSpan(p1);
            case UNDERLINE_SPAN_CHECK:
                return matchesSpan(p1);
            default:
                return matchesSpan(p1);
        }
    }

    /**
     * Null-checks the argument and returns its getValue() result unchanged.
     */
    public final String extractText(final MatchResult it) {
        CoreUtilKt.checkParameterNotNull(it, "it");
        return it.getValue();
    }

    /**
     * Returns a boxed Boolean so invoke can pass it back as an Object. The style checks test one
     * bit of getStyle(), so a BOLD_ITALIC span (style 3) passes both the bold check (bit 1) and
     * the italic check (bit 2), while a NORMAL span (0) passes neither.
     */
    public final Boolean matchesSpan(final Object p1) {
        switch (kind) {
            case BOLD_SPAN_CHECK:
                CoreUtilKt.checkParameterNotNull(p1, "it");
                return p1 instanceof StyleSpan
                    && (((StyleSpan) p1).getStyle() & Typeface.BOLD) != 0;
            case ITALIC_SPAN_CHECK:
                CoreUtilKt.checkParameterNotNull(p1, "it");
                return p1 instanceof StyleSpan
                    && (((StyleSpan) p1).getStyle() & Typeface.ITALIC) != 0;
            case UNDERLINE_SPAN_CHECK:
                CoreUtilKt.checkParameterNotNull(p1, "it");
                // instanceof also accepts subclasses of UnderlineSpan.
                return p1 instanceof UnderlineSpan;
            // Reached for STRIKE_SPAN_CHECK and for any kind not named above.
            default:
                CoreUtilKt.checkParameterNotNull(p1, "it");
                return p1 instanceof StrikethroughSpan;
        }
    }

}
