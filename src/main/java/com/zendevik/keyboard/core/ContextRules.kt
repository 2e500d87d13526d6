package com.zendevik.keyboard.core

/**
 * Holds word sets and the phrase rules that check a typed word against up to two words before it
 * and three after it. The early rules lowercase both sides, while the filters applied after the
 * base guess compare strings exactly as given.
 */
object ContextRules {
    /**
     * Checked as the second word after "sensing": "sensing them off" has "them" as next and "off"
     * as next2, giving "sending".
     */
    val particles = setOf("off", "out", "back", "over", "along", "away", "home")
    val foodWords = setOf("lunch", "dinner", "brunch", "breakfast", "coffee", "drinks", "pizza", "food", "a", "some", "it")
    val objectWords = setOf("about", "that", "me", "him", "her", "them", "us", "you")
    val modalVerbs2 = setOf("can", "could", "will", "would", "should", "shall", "must", "may", "might", "please", "to", "gotta", "gonna", "wanna", "help", "try", "need", "want")
    val constructionWords = setOf("the", "need", "needs", "order", "ordered", "lift", "up", "mount", "mounts", "beam", "beams", "plate", "plates", "tower", "structure", "galv", "galvanized", "angle", "pipe", "tubing")
    val ambiguousNouns = setOf("rain", "weather", "sun", "snow", "wind", "storm", "storms", "kids", "boss", "baby", "dog", "traffic", "power")
    val pastParticiples = setOf("used", "tested", "combined", "run", "installed", "applied", "built", "assembled", "shipped", "loaded", "trained", "packaged")
    val objectPronouns = setOf("them", "it", "this", "that", "him", "her", "me", "us", "you", "these", "those")
    val objectAndIndefinitePronouns = setOf("her", "him", "them", "you", "me", "us", "my", "your", "his", "our", "their",
        "everyone", "everybody", "somebody", "someone", "anyone", "all")
    val subjectPronouns = setOf("i", "we", "they", "you")
    val sinkFixtures = setOf("sink", "bowl", "basin", "faucet", "counter", "mirror")
    /**
     * Used with prev "to" and next "the": "to her the enter key" has "enter" as next2, so "her"
     * becomes "hit".
     */
    val keyWords = setOf("space", "spacebar", "enter", "backspace", "delete", "send", "key", "keys", "shift", "return", "period", "comma", "button", "dot", "bar", "letter", "letters", "brakes", "gas", "snooze", "mute", "submit")
    val foodAndSalesWords = setOf("makes", "make", "made", "making", "serves", "serve", "serving", "served",
        "sells", "sell", "selling", "sold", "pizzas", "pizza", "beer", "beers", "burgers", "fries", "nachos",
        "wings", "drinks", "food", "reuben", "reubens", "guinness", "stout")
    /**
     * Fixed rules come first and return their replacement without consulting correct. Otherwise
     * correct's guess is taken and dropped, giving null, in the contexts checked below. Null means
     * the typed word stays as it is.
     */
    fun correctPhrase(
        prevPrev: String?,
        prev: String?,
        typed: String,
        next: String?,
        next2: String?,
        next3: String? = null,
    ): String? {
        // Phrase-level rules: typed word + surrounding context.
        if (typed.lowercase() == "sensing" && next?.lowercase() in objectPronouns && next2?.lowercase() in particles) {
            return "sending"
        }
        if (typed.lowercase() == "shootout" && next?.lowercase() == "to" && next2?.lowercase() in objectAndIndefinitePronouns) {
            return "shoutout"
        }

        // "irish pup serves guinness" has next "serves", which is in foodAndSalesWords, giving
        // "pub". A match in any of the three following words is enough.
        if (typed.lowercase() == "pup" && prev?.lowercase() == "irish" && (next?.lowercase() in foodAndSalesWords || next2?.lowercase() in foodAndSalesWords || next3?.lowercase() in foodAndSalesWords)) {
            return "pub"
        }
        // "love in the" → "live in the" unless the word after "the" is one of the exceptions
        if (typed.lowercase() == "love" && prev?.lowercase() in subjectPronouns && next?.lowercase() == "in" && next2?.lowercase() == "the" && next3 != null && next3.lowercase() !in loveInTheExceptions) {
            // next3 must be present. With "i love in the" and nothing after it, this rule is
            // skipped and the word goes on to correct.
            return "live"
        }
        // "flossing over" a sink fixture — do not emit any phrase correction; user keeps typed word
        if (typed.lowercase() == "flossing" && next?.lowercase() == "over" && next3?.lowercase() in sinkFixtures) {
            // Returning here means correct is never consulted, so any guess it has for "flossing"
            // is suppressed. next2 is unconstrained, as in "flossing over the sink".
            return null
        }
        if (typed.lowercase() == "her" && prev?.lowercase() == "to" && next?.lowercase() == "the" && next2?.lowercase() in keyWords) {
            return "hit"
        }

        // When correct yields nothing, no later step can supply a word, so every check below can
        // only veto a guess.
        val guess = correct(prevPrev, prev, typed, next) ?: return null

        // "then" -> "than" only when followed by a word.
        if (typed == "then" && guess == "than") {
            // A following comma or the end of the text fails this test, so "then" is kept. For
            // example, with next equal to ",", isLetter is false.
            if (next == null || !next[0].isLetter()) return null
        }
        // "borne in mind" is protected
        if (typed == "borne" && guess == "born"
            && next == "in"
            && (next2 == null || next2 == "mind"
                || next3 == "mind")
        ) return null
        // "if" → "of" when followed by pronoun: "if i/we/you/they" → protected
        if (typed == "if" && guess == "of"
            && next in setOf("i", "we", "you", "they", "he", "she")
        ) return null
        // "if" → "of" when followed by "not" is protected ("if not now" etc).
        if (typed == "if" && guess == "of"
            && next == "not"
        ) return null
        // "born" → "borne" only in "born out by"
        if (typed == "born" && guess == "borne"
            && next == "out"
            && next2 != "by"
        ) return null
        // "ling the" → "along the" only in "along the way"
        if (typed == "ling" && guess == "along"
            && next == "the"
            && next2 != "way"
        ) return null
        // "out" → "put" only when the word after next is "and" followed by a past participle.
        // Otherwise no correction; user keeps "out" (e.g. "out of", "out loud").
        if (typed == "out" && guess == "put"
            && (next2 != "and"
                    || next3 !in pastParticiples)
        ) return null
        // "if" → "of" after "out" or nouns like "idea" is dropped when a conditional clause follows.
        if (typed == "if" && guess == "of"
            && (prev == "out" || prev in setOf("idea", "ideas", "notion", "sense", "feeling",
                "hope", "chance", "question", "matter", "case", "doubt"))
        ) {
            // These checks apply only after "out" or a listed noun. With no word two places on,
            // the guess is dropped. Example: "out if the rain stops" has next "the" and next2
            // "rain", which returns null at the ambiguous-noun check.
            if (next2 == null) return null
            // "if the dog ate it" — conditional, protect
            if (next in setOf("the", "a", "my", "your", "his", "her", "our", "their", "it",
                    "you", "we", "they", "he", "she", "i")
            ) {
                if (next2 in ambiguousNouns) return null  // "if the rain comes" → conditional
                if (next3 in verbLikeWords || next2 in verbLikeWords) return null // verb after the subject
            }
        }
        // "jo worries about that" keeps "jo": next is "worries" and next2 "about" is in
        // objectWords.
        if (typed == "jo" && guess == "no"
            && next == "worries"
            && next2 in objectWords
        ) return null
        // Reached only when no veto matched, so correct's guess is returned unchanged.
        return guess
    }

    fun correctPhraseLite(prevPrev: String?, prev: String?, typed: String, next: String?, nextDepth: Int): String? {
        // next2 and next3 are always null here, so rules that need them never fire, including the
        // sensing, shootout, love and key-word rules. Depending on nextDepth, next is also passed
        // as null.
        return correctPhrase(prevPrev, prev, typed, if (nextDepth and 0x08 != 0) null else next, null, null)
    }

}
