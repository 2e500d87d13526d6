/*
 * Exercises the suggestion and autocorrect engine over the shipped word list and n-gram assets. It
 * covers ranked suggestions, corrections of the last committed word, run-on splitting, slips
 * across the space bar, sentence fixes without AI, learning from typed text, and the user's
 * blocks, removals, own words and shortcuts. Each test builds its own PersonalDictionary and
 * engine, and changes to the dictionary show up in that engine's answers. In every expected
 * TextEdit here, the first number is the length of the typed span with its trailing space (8 for
 * "recieve "), followed by the replacement, typed text, corrected word and a kind label.
 */
package com.zendevik.keyboard.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import org.junit.Test;

/** The engine jobs over the shipped assets (words.txt, ngrams.dat). */
public class SuggestionEngineTest {

    /**
     * The asset paths are relative, so the tests must run with the module directory as working
     * directory.
     */
    static SuggestionEngine2 engine(PersonalDictionary personal) throws IOException {
        WordPredictionModel model = new WordPredictionModel(new FileInputStream("src/main/assets/words.txt"),
                new FileInputStream("src/main/assets/ngrams.dat"), personal);
        return new SuggestionEngine2(model);
    }

    static List<String> words(SuggestionEngine2 e, int n, String typed) {
        List<String> out = new ArrayList<>();
        for (Candidate c : e.getSuggestions(n, typed)) out.add(c.word);
        return out;
    }

    /**
     * Both trailing arguments are null; the autocorrect test passes a Pair in the first of them to
     * supply an earlier edit.
     */
    static TextEdit correct(SuggestionEngine2 e, String text) {
        return AutoCorrector.INSTANCE.correct(e, text, null, null);
    }

    @Test
    public void suggestionsForTypedWord() throws IOException {
        SuggestionEngine2 e = engine(new PersonalDictionary());
        List<Candidate> s = e.getSuggestions(4, "helo");
        assertEquals("hello", s.get(0).word);
        // Lower cost ranks first, and "helo" reaches "hello" within a cost of 2.5.
        assertTrue(s.get(0).cost <= 2.5);
        assertTrue(words(e, 4, "helo").contains("help"));
        // a known word comes first at cost 0
        assertEquals(Collections.singletonList("the"), words(e, 1, "the"));
        assertEquals(0.0, e.getSuggestions(1, "the").get(0).cost, 0.0);
    }

    @Test
    public void autocorrectOfCommittedWord() throws IOException {
        PersonalDictionary d = new PersonalDictionary();
        SuggestionEngine2 e = engine(d);
        assertEquals(new TextEdit(8, "receive ", "recieve", "receive", "clear"), correct(e, "I recieve "));
        assertEquals(new TextEdit(6, "don't ", "don,t", "don't", "apostrophe"), correct(e, "don,t "));
        assertEquals(new TextEdit(7, "Google ", "google", "Google", "cap"), correct(e, "google "));
        assertNull(correct(e, "hello "));
        assertEquals(new TextEdit(8, "another ", "a other", "another", "a-join"), correct(e, "I want a other "));
        assertEquals(new TextEdit(4, "is a ", "isa", "is a", "split"), correct(e, "it isa "));
        // the user's earlier choice for the same typed word is repeated
        assertEquals("tumor", correct(e, "call me tomor ").to);
        // Without history "tomor" becomes "tumor"; given the earlier edit of "see you tomor" to
        // "see you tomorrow", the same typed word now becomes "tomorrow".
        assertEquals(new TextEdit(6, "tomorrow ", "tomor", "tomorrow", "bar"),
                AutoCorrector.INSTANCE.correct(e, "call me tomor ", new Pair("see you tomor", "see you tomorrow"), null));
        // an undone correction is not made again
        PersonalDictionary.addHistoryEntry(d, "recieve", "receive", Collections.emptyList(), false);
        PersonalDictionary.undoEntry(d, "recieve", "receive", Collections.emptyList());
        assertNull(correct(e, "I recieve "));
    }

    @Test
    public void runOnSplitting() throws IOException {
        SuggestionEngine2 e = engine(new PersonalDictionary());
        // isKnownWord2 decides which pieces count as words, and the leading "I" keeps its capital.
        assertEquals("I want to go home now", RunOnSplitter.INSTANCE.splitRunOn("Iwanttogohomenow", w -> e.isKnownWord2(w)));
        assertEquals(new TextEdit(9, "thank you ", "thankyou", "thank you", "split"), correct(e, "thankyou "));
        // a bottom-row letter typed for the space bar inside a run-on
        Pair r = WordSplitter.INSTANCE.insertMissingSpaces("see youbtomorrow", 0, new WordRuleFunction(e, 5),
                new WordRuleFunction(e, 3), new WordRuleFunction(e, 20), new WordRuleFunction(e, 1),
                new ConfidenceFilter(new WordRuleFunction(e, 4), 1), (a, b) -> false);
        // The result pairs the repaired text with a list of (typed span, replacement) pairs.
        assertEquals("see you tomorrow", r.getFirst());
        assertEquals(Collections.singletonList(new Pair("youbtomorrow", "you tomorrow")), r.getSecond());
    }

    @Test
    public void slipsAcrossTheSpaceBar() throws IOException {
        SuggestionEngine2 e = engine(new PersonalDictionary());
        // "x" hit for the space bar: the two halves are joined back
        app.common.Pair p = WordSpacer.correctSpacing(e, "see you ne t week ", 0, Collections.singleton("ne|x"), true);
        // p.second lists each joined span with the word that replaced it.
        assertEquals("see you next week ", p.first);
        assertEquals(Collections.singletonList(new app.common.Pair("ne t", "next")), p.second);
        // the space bar hit for a bottom-row letter, and a bottom-row letter hit for the space bar
        assertEquals(new TextEdit(7, "summer ", "sum er", "summer", "merge"), correct(e, "sum er "));
        assertEquals(new TextEdit(11, "going home ", "goingnhome", "going home", "split"), correct(e, "I am goingnhome "));
    }

    @Test
    public void sentenceCheckWithoutAi() {
        // Without AI the rewrite drops the stray "aid", and fixContractions with true turns "its"
        // before "going" into "it's".
        CorrectionResult r = TextRewriter.rewrite(new CorrectionResult("x", "I don't aid make it", null, Collections.emptyList()), 0);
        assertEquals("I don't make it", r.corrected);
        CorrectionResult c = ShorthandExpander.INSTANCE.fixContractions(new CorrectionResult("x", "its going to rain", null, Collections.emptyList()), true);
        assertEquals("it's going to rain", c.corrected);
    }

    @Test
    public void learningFromTypedText() throws IOException {
        PersonalDictionary d = new PersonalDictionary();
        SuggestionEngine2 e = engine(d);
        assertFalse(e.isKnownWord2("zendevik"));
        // The predicate accepts every word, and the sentence is learned three times; bigram counts
        // use the same "2 a b" key form as the n-gram tables.
        for (int i = 0; i < 3; i++) PersonalDictionary.learnSentence(d, "Zendevik rocks", w -> true, 4);
        assertEquals(3, d.getCount("2 zendevik rocks"));
        assertTrue(e.lexicon.ngramScore("2 zendevik rocks") >= 60);
        // typed three times, the new word is known and offered for a slip
        assertTrue(e.isKnownWord2("zendevik"));
        // After learning, a one-letter slip of the new word is suggested back.
        assertEquals("zendevik", e.getSuggestions(1, "zendevok").get(0).word);
    }

    @Test
    public void blockRemoveProtectAndShortcuts() throws IOException {
        PersonalDictionary d = new PersonalDictionary();
        SuggestionEngine2 e = engine(d);
        assertTrue(words(e, 4, "helo").contains("hell"));
        // blockedWords hides "hell" from suggestions, while removeWord hides "help" and also makes
        // isKnownWord false for it.
        d.blockedWords.add("hell");
        d.removeWord("help");
        assertFalse(words(e, 4, "helo").contains("hell"));
        assertFalse(words(e, 8, "helo").contains("help"));
        assertFalse(e.isKnownWord("help"));
        // the user's own word is known and never corrected
        assertEquals("work", correct(e, "zork ").to);
        // Added with a capital, the word is still found in lower case, and from then on "zork" is
        // no longer corrected to "work".
        d.addWord("Zork");
        assertTrue(e.isKnownWord("zork"));
        assertNull(correct(e, "zork "));
        // always-correct shortcut
        d.addShortcut("becuase", "because");
        // The shortcut matches the capitalised "Becuase" and returns "because" in lower case.
        assertEquals("because", e.findMapped("Becuase"));
        assertTrue(e.matchesCandidate("becuase", "because"));
    }

    @Test
    public void shorthandExpansion() throws IOException {
        assertEquals("the", ShortFragmentFixer.replacementFor("teh", false));
        assertNull(ShortFragmentFixer.replacementFor("ti", false));
        // The second argument allows "ti" to become "to", which is refused without it.
        assertEquals("to", ShortFragmentFixer.replacementFor("ti", true));
        SuggestionEngine2 e = engine(new PersonalDictionary());
        assertEquals(new TextEdit(4, "and ", "adn", "and", "clear"), correct(e, "adn "));
    }
}
