/*
 * Holds the fixed, ordered list of feature descriptions, each a FeatureCard built from three
 * strings: a symbol, a short heading and an explanatory paragraph. The cards cover automatic
 * corrections, the suggestion bar, Backspace undo, the whole-sentence check, correcting a missed
 * word, the personal dictionary, always-correct rules, the progress light and check mark, and
 * offline operation.
 */
package com.zendevik.keyboard.core;

import java.util.List;

/**
 * Holds only a static field; an abstract class cannot be created directly, so all access goes
 * through FeatureCards.features.
 */
public abstract class FeatureCards {

    /**
     * Built once at class load, in the order listed. The texts promise specific behaviour, such as
     * Backspace right after a correction restoring the typed word, the real word guard on rules
     * and the absence of internet permission. They are plain strings, so nothing here keeps them
     * in step with the code that carries out that behaviour.
     */
    public static final List<FeatureCard> features = CoreUtilKt.listOf(
            new FeatureCard(
                    "⚡",
                    "Confident fixes are automatic",
                    "When Sentrite is sure what you meant, it fixes the word as soon as you press space or punctuation. You don't have to tap anything."
            ),
            new FeatureCard(
                    "💬",
                    "Unsure ones wait in the bar",
                    "When a word could go more than one way, Sentrite leaves what you typed alone and puts its best guesses in the bar above the keys. Tap one to use it, or just keep typing."
            ),
            new FeatureCard(
                    "⌫",
                    "Backspace undoes a fix",
                    "Didn't want that fix? Press Backspace right after it and your original word comes back. Sentrite learns from that, too."
            ),
            new FeatureCard(
                    "🧠",
                    "The AI checks the whole sentence",
                    "A small AI model reads the whole sentence, not just one word, so it can catch the wrong word in the right spelling (like their / there). Tap ▶ on the top bar to check the sentence again."
            ),
            new FeatureCard(
                    "✎",
                    "Fix a word it missed",
                    "Words Sentrite doesn't know get a soft underline. Tap the word, tap ✎ Fix…, and type the word you meant. Sentrite swaps it in and remembers the fix for next time."
            ),
            new FeatureCard(
                    "📖",
                    "Add your own words",
                    "Add names, places, and slang to your own words under Typing & correction → My dictionary, or tap an underlined word and choose ＋ Add to dictionary. Sentrite keeps the capital letters you typed, so iPhone stays iPhone and IXRe stays IXRe."
            ),
            new FeatureCard(
                    "🔁",
                    "Always correct rules",
                    "Teach a typo → word pair (like teh → the) and Sentrite always makes that change. A real word guard stops a rule from replacing a correctly spelled real word with one of your own words it doesn't look like."
            ),
            new FeatureCard(
                    "🌈",
                    "The working light and the green check",
                    "While Sentrite is checking, a soft rainbow light flows across the top bar (you can pick its color). When the check is done a small green check appears, so you know the sentence has been looked at."
            ),
            new FeatureCard(
                    "🔒",
                    "Private and offline",
                    "Everything runs on this phone. The keyboard has no internet permission, so what you type, the words it learns, and the AI check never leave the device."
            )
    );
}
