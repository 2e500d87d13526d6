/*
 * Checks the rule-based word corrector. A word is judged against its neighbours, and unruled words
 * fall back to a fixed typo table. A proposed rewrite is accepted only when every changed word is
 * explained.
 */
package com.zendevik.keyboard.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HomophoneCorrectorTest {

    @Test
    public void correctsConfusedWordsFromTheirNeighbours() {
        // After the first argument come the previous word, the word itself and the next word; a
        // null result means no change.
        assertEquals("know", HomophoneCorrector.correct(null, "i", "now", "what"));
        assertEquals("whether", HomophoneCorrector.correct(null, "know", "weather", null));
        assertEquals("didn't", HomophoneCorrector.correct(null, "he", "dint", "go"));
        assertNull(HomophoneCorrector.correct(null, "by", "dint", "of"));
        // rules at the end of the helper chain and correctWord are reached
        assertEquals("grizzly", HomophoneCorrector.correct(null, "large", "grisly", "bear"));
        assertEquals("jamb", HomophoneCorrector.correct(null, "door", "jam", "of"));
        // correctPhrase looks two words ahead, so "in the city" picks "live" while "in the summer"
        // leaves "love".
        assertEquals("live", ContextRules.INSTANCE.correctPhrase(null, "i", "love", "in", "the", "city"));
        assertNull(ContextRules.INSTANCE.correctPhrase(null, "i", "love", "in", "the", "summer"));
    }

    @Test
    public void unruledWordsFallThroughToTheTypoTable() {
        // The table size is pinned, so adding or removing an entry fails here until the number is
        // updated.
        assertEquals(2776, HomophoneCorrector.TYPO_CORRECTIONS.size());
        assertEquals("receive", HomophoneCorrector.correct(null, null, "recieve", null));
        assertEquals("dilemma", HomophoneCorrector.correct(null, null, "dielmma", null));
        assertNull(HomophoneCorrector.correct(null, null, "letter", null));
    }

    @Test
    public void plausibleCorrectionsAreExplainedWordByWord() {
        HomophoneCorrector h = HomophoneCorrector.INSTANCE;
        // "teh" to "the" passes; "the" to "a", the reverse "the" to "teh", "their" to "there" and
        // a blank result are refused.
        assertTrue(h.isPlausibleCorrection("i recieve teh letter", "i receive the letter"));
        assertFalse(h.isPlausibleCorrection("i recieve the letter", "i receive a letter"));
        assertFalse(h.isPlausibleCorrection("i like the cat", "i like teh cat"));
        assertFalse(h.isPlausibleCorrection("their car", "there car"));
        assertFalse(h.isPlausibleCorrection("teh", " "));
    }
}
