package com.zendevik.keyboard.core

import com.zendevik.keyboard.core.HomophoneCorrector.correct
import com.zendevik.keyboard.core.HomophoneCorrector.isKnownPair
import com.zendevik.keyboard.core.HomophoneCorrector.timeAndWeatherWords
import com.zendevik.keyboard.core.HomophoneCorrector.verbLikeWords
import java.util.Locale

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
        if (typed.lowercase() == "love" && prev?.lowercase() in subjectPronouns && next?.lowercase() == "in" && next2?.lowercase() == "the" && next3 != null && next3.lowercase() !in timeAndWeatherWords) {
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

    /*
     * Decides whether a typed word is accepted against a candidate word, using the single word before
     * it as context. isHomophoneMatch lowercases all three words with Locale.ROOT and turns the curly
     * apostrophe into the ASCII one. It then runs an ordered chain of checks. A pair set and two fixed
     * pairs are accepted outright, every other pair must pass isKnownPair, and then per-pair rules
     * decide, with the first rule that matches returning. Most rules give true and give false only
     * when the previous word falls in a small guard set that favors the candidate. The public word
     * sets hold lowercase context lists, some of which those rules read.
     */

    // Explicit typed/candidate pairs that are always accepted.
    val extraWords: Set<Pair<String, String>> = HomophoneCorrector.extraWords

    /**
     * Every entry is lowercase and written without apostrophes, such as "tis" and "twould". A
     * lookup therefore matches only text that was lowercased and had its apostrophes removed;
     * "'tis" would not match. The three letter-swap entries share this one set with the archaic
     * forms, so a membership test cannot tell them apart.
     */
    val archaicWords: Set<String> = setOf(
        // archaic or rare forms
        "dix", "sire", "whit", "thy", "fro", "ye", "thou", "hither",
        "thence", "wot", "tis", "twould", "twere", "ere", "oft", "nay", "tho", "oer", "neer", "noe",
        // common typo-letter swaps on function words
        "teh", "adn", "hte",
        "nigh"
    )

    // Previous words that point to a person ("thank everyone", "ask someone").
    val contactVerbs: Set<String> = setOf(
        "thank", "thanks", "tell", "told", "ask", "asked", "invite",
        "invited", "meet", "met", "call", "called", "text", "texted", "ping", "pinged", "for", "to", "with",
        "about"
    )

    // Previous words that point to a thing ("check everything", "fix something").
    val maintenanceVerbs: Set<String> = setOf(
        "check", "checked", "fix", "fixed", "change", "changed", "update",
        "updated", "pack", "packed", "bring", "brought", "cover", "covers", "includes", "include", "about", "on",
        "for", "with", "in", "of", "do", "did", "does", "finish", "finished"
    )

    // Negations, pronouns and auxiliaries that usually come before a verb.
    val verbLeadWords: Set<String> = setOf(
        "don't", "dont", "won't", "wont", "can't", "cant", "didn't", "didnt",
        "not", "we", "i", "you", "they", "gonna", "going", "to", "might", "could", "would"
    )

    // Previous words that point to "weather".
    val weatherWords: Set<String> = setOf(
        "bad", "good", "the", "cold", "hot", "wet", "dry", "severe",
        "tomorrow", "today", "nice", "rough", "windy", "rainy"
    )

    // Previous words that point to "whether".
    val uncertaintyWords: Set<String> = setOf(
        "see", "decide", "know", "ask", "wonder", "check", "sure", "unsure",
        "doubt", "matter", "regardless", "depending", "depends"
    )

    // Meals and similar objects.
    val mealWords: Set<String> = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks",
        "pizza", "food", "a", "some", "it"
    )

    /**
     * Homophone override - allows accepting a typed word as "probably intended"
     * when context suggests it's a valid alternative.
     */
    fun isHomophoneMatch(previousWord: String?, typed: String, cand: String): Boolean {
        val typedLower = typed.lowercase(Locale.ROOT).replace('\u2019', '\'')
        // The candidate gets exactly the same normalization as the typed word, so every string
        // comparison below is between lowercase forms with ASCII apostrophes.
        val candLower = cand.lowercase(Locale.ROOT).replace('\u2019', '\'')
        // The pair is built from the normalized words. Entries in extraWords must therefore be
        // lowercase with ASCII apostrophes to ever match, and the order is (typed, candidate), so
        // an entry accepts only that one direction.
        val pair = Pair(typedLower, candLower)
        // This runs before the isKnownPair gate and ignores the previous word. A pair listed in
        // extraWords is accepted even when isKnownPair would reject it, and no context rule below
        // can ever turn it down.
        if (pair in extraWords) return true
        
        // Common homophones - accept typed word if context supports it
        if (typedLower == "icked" && candLower == "kicked") return true
        // The two fixed pairs above also come before the isKnownPair gate. Like extraWords, they
        // are accepted whatever the previous word is and whether or not isKnownPair knows them.
        if (typedLower == "art" && candLower == "and") return true  // "art" typed when "and" intended
        
        // Only accept if it's a valid pair and context allows
        if (!isKnownPair(typedLower, candLower)) return false
        // Every pair reaching this point has passed isKnownPair. The previous word gets the same
        // lowercasing and apostrophe change but nothing else, so trailing punctuation stays:
        // "thanks," does not match "thanks" in contactVerbs. A null previous word makes every
        // guarded rule below fall through to acceptance.
        val previousLowerRaw = previousWord?.lowercase(Locale.ROOT)?.replace('\u2019', '\'')

        // Context-aware homophone handling
        
        // "everything" vs "everyone" - disambiguate based on previous word
        if (typedLower == "everything" && candLower == "everyone") {
            // If previous word suggests a person (thanks, tell, ask, invite), allow "everyone"
            if (previousLowerRaw != null && (previousLowerRaw in contactVerbs)) {
                // Example: previous "thank", typed "everything", candidate "everyone" gives false
                // here. The explicit false is what lets the candidate win; the closing default
                // would otherwise accept.
                return false // Prefer "everyone" in this context
            }
            // A null previous word, or one such as "check" that is not in contactVerbs, reaches
            // this line, so "check everything" keeps the typed word.
            return true // Allow "everything" in other contexts
        }
        
        // This mirrors the rule above but reads maintenanceVerbs. "about", "for" and "with" sit in
        // both contactVerbs and maintenanceVerbs, so after "for" both directions return false:
        // neither "everything" nor "everyone" is accepted against the other.
        if (typedLower == "everyone" && candLower == "everything") {
            // If previous word suggests a thing (check, fix, pack), allow "everything"
            if (previousLowerRaw != null && (previousLowerRaw in maintenanceVerbs)) {
                // Example: previous "fix", typed "everyone", candidate "everything" gives false,
                // so the candidate is preferred.
                return false // Prefer "everything" in this context
            }
            return true // Allow "everyone" in other contexts
        }
        
        // "something" vs "someone" - disambiguate based on context
        if (typedLower == "something" && candLower == "someone") {
            // If previous word suggests a person (thanks, tell, ask), allow "someone"
            if (previousLowerRaw != null && (previousLowerRaw in contactVerbs)) {
                return false // Prefer "someone" in this context
            }
            return true // Allow "something" in other contexts
        }
        
        // Example: "check someone" gives false because "check" is in maintenanceVerbs. "call
        // someone" reaches the true below, since "call" appears only in contactVerbs.
        if (typedLower == "someone" && candLower == "something") {
            // If previous word suggests a thing (fix, check, update), allow "something"
            if (previousLowerRaw != null && (previousLowerRaw in maintenanceVerbs)) {
                return false // Prefer "something" in this context
            }
            return true // Allow "someone" in other contexts
        }
        
        // "anything" vs "anyone" - disambiguate based on context
        if (typedLower == "anything" && candLower == "anyone") {
            // If previous word suggests a person (ask, tell), allow "anyone"
            if (previousLowerRaw != null && (previousLowerRaw in contactVerbs)) {
                return false // Prefer "anyone" in this context
            }
            return true // Allow "anything" in other contexts
        }
        
        // Example: "did anyone" gives false, since "did" is in maintenanceVerbs, while "met
        // anyone" gives true.
        if (typedLower == "anyone" && candLower == "anything") {
            // If previous word suggests a thing (check, fix), allow "anything"
            if (previousLowerRaw != null && (previousLowerRaw in maintenanceVerbs)) {
                return false // Prefer "anything" in this context
            }
            return true // Allow "anyone" in other contexts
        }

        // Near-match pairs accepted without a context guard.
        if (typedLower == "monopole" && candLower == "monopoly") return true
        // Like the pairs around it, this returns before any later line that tests the same typed
        // and candidate words, so only the first such line decides.
        if (typedLower == "mastic" && candLower == "magic") return true
        if (typedLower == "coax" && candLower == "coach") return true

        // Generic pairs: steel/steal, site/side, site/cite, tower/power
        if (typedLower == "steel" && candLower == "steal") {
            // The guard set is built locally on each call. It holds words that usually come before
            // a verb, the spot where the candidate "steal" fits.
            val prevContext = setOf("to", "did", "don't", "dont", "would", "could")
            // This is the same test as the other guards written the opposite way. Example: "to
            // steel" gives false, "the steel" gives true, and a null previous word gives true.
            return previousLowerRaw == null || previousLowerRaw !in prevContext
        }
        if (typedLower == "site" && candLower == "side") {
            // The guard words usually come before the noun "side". Example: "other site" gives
            // false, and "web site" gives true.
            val prevContext = setOf("left", "right", "other", "this", "that", "one")
            return previousLowerRaw == null || previousLowerRaw !in prevContext
        }
        // Site/cite has no guard. It cannot clash with the site/side rule above, because that rule
        // returns only when the candidate is "side".
        if (typedLower == "site" && candLower == "cite") return true
        if (typedLower == "tower" && candLower == "power") {
            // Example: "solar tower" and "battery tower" give false, which favors "power"; "the
            // tower" gives true.
            val prevContext = setOf("more", "less", "battery", "low", "high", "solar")
            return previousLowerRaw == null || previousLowerRaw !in prevContext
        }

        // ── Substitution pairs ──────────

        // crew/grew
        if (typedLower == "crew" && candLower == "grew") return true
        // cable/table
        if (typedLower == "cable" && candLower == "table") {
            // "the" and "a" are guard words here, so "the cable" and "a cable" both give false
            // against "table". Only other previous words, or none, keep "cable".
            val prevContext = setOf("the", "a", "dinner", "coffee", "picnic")
            return previousLowerRaw == null || previousLowerRaw !in prevContext
        }
        // radio/ratio
        if (typedLower == "radio" && candLower == "ratio") return true
        // fiber homophones: fever, river
        if (typedLower == "fiber" && candLower == "fever") return true
        // Each fiber pair is tested by its candidate separately, so fiber/fever and fiber/river
        // are both accepted with no context check.
        if (typedLower == "fiber" && candLower == "river") return true
        // mastic/magic
        if (typedLower == "mastic" && candLower == "magic") return true
        // lose/loose
        if (typedLower == "lose" && candLower == "loose") {
            // Example: "came lose" and "bolt lose" give false, which favors "loose". "might lose"
            // gives true.
            val prevContext = setOf("screw", "bolt", "nut", "connection", "came")
            return previousLowerRaw == null || previousLowerRaw !in prevContext
        }

        // ── Technical/trade term phrase completions ──
        // closeout -> closest, grounding -> grinding, rigging -> digging
        if (typedLower == "closeout" && candLower == "closest") return true
        // These trade-term pairs have no guard and are accepted whatever word comes before.
        if (typedLower == "grounding" && candLower == "grinding") return true
        if (typedLower == "rigging" && candLower == "digging") return true
        // Additional technical middle-word patterns
        if (typedLower == "sector" && candLower == "doctor") return true
        // Both pairs above are accepted unconditionally, in the ordered direction shown only.
        if (typedLower == "tilt" && candLower == "till") return true
        // weather/whether only in uncertainty context
        if (typedLower == "weather" && candLower == "whether") {
            // Check if preceded by uncertainty words
            if (previousLowerRaw != null && previousLowerRaw in uncertaintyWords) {
                // Example: "wonder weather" gives false, so "whether" is preferred. "cold weather"
                // gives true because "cold" is not an uncertainty word.
                return false // Prefer "whether"
            }
            return true // Allow "weather" in weather contexts (cold weather, bad weather)
        }
        // The reverse direction reads weatherWords instead. "the" is in that set, so "the whether"
        // gives false, while "decide whether" gives true.
        if (typedLower == "whether" && candLower == "weather") {
            // "whether" -> "weather" is valid when talking about conditions
            if (previousLowerRaw != null && previousLowerRaw in weatherWords) {
                return false // Prefer "weather"
            }
            return true // Allow "whether" in dialogue contexts
        }

        // From here most rules share one shape: a local guard set, false when the previous word is
        // in it, and true otherwise, including when it is null. Example: "side affect" gives
        // false, which favors "effect".
        if (typedLower == "affect" && candLower == "effect") {
            // Guard: noun context (the, an, side, special)
            val guardContext = setOf("the", "an", "side", "special")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "will effect" and "not effect" give false, which favors "affect". "the effect"
        // gives true.
        if (typedLower == "effect" && candLower == "affect") {
            // Guard: verb context (will, could, might, not)
            val guardContext = setOf("will", "won't", "would", "could", "may", "might", "not")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "very quiet" gives false against "quite", and "quiet" after any other word, or
        // none, is accepted.
        if (typedLower == "quiet" && candLower == "quite") {
            // Guard: "not quiet", "is quiet", "very quiet"
            val guardContext = setOf("not", "is", "was", "very", "so")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Guard: "be quite", "keep quite", "stay quite"
        if (typedLower == "quite" && candLower == "quiet") {
            val guardContext = setOf("be", "keep", "stay", "too", "very")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "please advice" gives false, which favors the verb "advise". "good advice"
        // gives true.
        if (typedLower == "advice" && candLower == "advise") {
            // Guard: "please advice", "can advice"
            val guardContext = setOf("please", "to", "can", "could", "would", "should", "will")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "my advise" gives false, which favors the noun "advice". "to advise" gives
        // true.
        if (typedLower == "advise" && candLower == "advice") {
            // Guard: noun context ("the advise", "my advise", "good advise")
            val guardContext = setOf("the", "a", "an", "my", "your", "good", "bad", "best")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }

        // ── Homophone/style pairs ────────────────────────
        if (typedLower == "desert" && candLower == "dessert") {
            // Desert (sand) vs dessert (sweet treat) - guard context
            val guardContext = setOf("for", "eat", "ate", "have", "had", "want", "order", "sweet")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "vast dessert" gives false, which favors "desert". "for dessert" gives true.
        if (typedLower == "dessert" && candLower == "desert") {
            // Guard: "the dessert", "hot dessert", "vast dessert"
            val guardContext = setOf("the", "a", "an", "hot", "dry", "vast")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "please brake" gives false, which favors "break". "the brake" gives true.
        if (typedLower == "brake" && candLower == "break") {
            // Brake (stop) vs break (pause) - guard context
            val guardContext = setOf("to", "will", "would", "could", "should", "can", "please")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "parking break" gives false, which favors "brake". "lunch break" gives true.
        if (typedLower == "break" && candLower == "brake") {
            // Guard: "hit the break", "emergency break", "parking break"
            val guardContext = setOf("hit", "press", "pull", "emergency", "parking")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "can't breath" gives false, which favors "breathe"; the guard lists both the
        // apostrophe and the bare spelling.
        if (typedLower == "breath" && candLower == "breathe") {
            // Breath (noun) vs breathe (verb) - guard context
            val guardContext = setOf("to", "can", "can't", "cant", "could", "please")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "deep breathe" gives false, which favors "breath". "to breathe" gives true.
        if (typedLower == "breathe" && candLower == "breath") {
            // Guard: "take a breathe" or "catch your breathe"
            val guardContext = setOf("a", "an", "the", "deep", "long", "short", "my", "your")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "car ensure" gives false, which favors "insure". "to ensure" gives true.
        if (typedLower == "ensure" && candLower == "insure") {
            // Ensure (make certain) vs insure (insurance) - guard context
            val guardContext = setOf("auto", "car", "home", "life", "health")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "must insure" gives false, which favors "ensure". "car insure" gives true.
        if (typedLower == "insure" && candLower == "ensure") {
            // Guard: "to insure success"
            val guardContext = setOf("to", "please", "will", "can", "could", "should", "must", "help")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "deal wit" gives false, which favors "with". "quick wit" gives true.
        if (typedLower == "wit" && candLower == "with") {
            // Wit (humor) vs with (preposition) - guard context
            val guardContext = setOf("along", "together", "go", "come", "deal", "talk", "work")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "very sold" gives false, which favors "like". "was sold" gives true.
        if (typedLower == "sold" && candLower == "like") {
            // Guard: "and sold", "very sold"
            val guardContext = setOf("airy", "light", "soft", "and", "very", "too", "so")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }

        // The guard words are quantifiers that "except" usually follows. Example: "everyone
        // accept" gives false, and "i accept" gives true.
        if (typedLower == "accept" && candLower == "except") {
            // Accept (agree) vs except (but) - guard context: "everyone except" -> typed correct
            val guardContext = setOf("all", "everyone", "everybody", "anyone", "anything", "no", "none")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // The guard mixes modals with the pronouns "i", "we" and "you". Example: "we except" gives
        // false, which favors "accept".
        if (typedLower == "except" && candLower == "accept") {
            // Guard: "to except the offer"
            val guardContext = setOf("please", "to", "will", "would", "can", "could", "should", "must", "i", "we", "you")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "going too" gives false, which favors "to". "me too" gives true.
        if (typedLower == "too" && candLower == "to") {
            // Too (also) vs to (direction) - guard context
            val guardContext = setOf("go", "going", "went", "come", "coming", "back", "want", "need", "head", "drive")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "way to" and "so to" give false, which favors "too". "go to" gives true.
        if (typedLower == "to" && candLower == "too") {
            // Guard: "way to far", "so to"
            val guardContext = setOf("far", "way", "all", "is", "was", "so", "really", "pretty", "quite", "very", "just", "not")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Example: "fix there" gives false, which favors "their". "over there" gives true.
        if (typedLower == "there" && candLower == "their") {
            // Guard: "X there" where X is a verb, conjunction or preposition
            val guardContext = setOf("fix", "check", "grab", "bring", "take", "use", "see", "and", "or", "but", "of", "in", "on", "at", "for", "with")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Capital/capitol has no guard in this direction; the reverse direction below carries one.
        if (typedLower == "capital" && candLower == "capitol") {
            // Capital (city) vs capitol (building)
            return true
        }
        // Example: "venture capitol" gives false, which favors "capital". "state capitol" gives
        // true.
        if (typedLower == "capitol" && candLower == "capital") {
            // Guard: "venture capitol", "raised capitol", "working capitol"
            val guardContext = setOf("venture", "raise", "raised", "working", "human", "social", "political", "cultural")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        if (typedLower == "elicit" && candLower == "illicit") {
            // Elicit (draw out) vs illicit (illegal)
            return true
        }
        // Both directions of elicit/illicit are accepted with no guard.
        if (typedLower == "illicit" && candLower == "elicit") {
            return true
        }
        // Example: "trying herd" gives false, which favors "hard". "the herd" gives true.
        if (typedLower == "herd" && candLower == "hard") {
            // Herd (group of animals) vs hard (difficult) - guard: context indicates effort/difficulty
            val guardContextBefore = setOf("too", "very", "really", "so", "pretty", "quite", "working", "typing", "try", "trying", "tried", "hit", "hitting", "press", "pressing")
            if (previousLowerRaw != null && previousLowerRaw in guardContextBefore) return false
            return true
        }
        // Example: "must endure" gives false, which favors "ensure". "can't endure" gives true,
        // since the guard has no contractions.
        if (typedLower == "endure" && candLower == "ensure") {
            // Endure (last through) vs ensure (make certain) - guard context
            val guardContext = setOf("to", "please", "will", "can", "could", "should", "must", "help", "helps")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // This is a direct comparison, not a guard set. A null previous word is not equal to
        // "please", so it gives true, and only "please precede" gives false.
        if (typedLower == "precede" && candLower == "proceed") {
            // Precede (come before) vs proceed (continue)
            return previousLowerRaw != "please"  // Only guard the obvious error, allow the correction otherwise
        }
        // Example: "will proceed" gives false, which favors "precede". "please proceed" gives
        // true.
        if (typedLower == "proceed" && candLower == "precede") {
            // Guard: auxiliary before the verb ("will proceed", "did proceed")
            val guardContext = setOf("will", "would", "should", "must", "may", "might", "does", "did")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Pairs from here on are accepted with no guard, and each direction is listed on its own
        // because matching is on the ordered (typed, candidate) pair. A true here equals the
        // closing default, so such a line matters only when a guarded rule for the same exact pair
        // sits further down.
        if (typedLower == "cue" && candLower == "queue") return true
        if (typedLower == "queue" && candLower == "cue") return true
        if (typedLower == "waive" && candLower == "wave") return true
        // This is the only guarded pair in this run. "can wave" gives false, which favors "waive",
        // while waive/wave in the other direction is always accepted.
        if (typedLower == "wave" && candLower == "waive") {
            // Guard: "please wave" or "you can wave" - skip "waive"
            val guardContext = setOf("please", "to", "will", "would", "can", "could", "should", "must")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        if (typedLower == "isle" && candLower == "aisle") return true
        if (typedLower == "aisle" && candLower == "isle") return true
        if (typedLower == "dual" && candLower == "duel") return true
        if (typedLower == "duel" && candLower == "dual") return true
        if (typedLower == "mantel" && candLower == "mantle") return true
        if (typedLower == "mantle" && candLower == "mantel") return true
        if (typedLower == "palate" && candLower == "palette") return true
        if (typedLower == "palette" && candLower == "palate") return true
        // These lines, like the rest of the run, never read the previous word. Context has no
        // effect on them.
        if (typedLower == "discrete" && candLower == "discreet") return true
        if (typedLower == "discreet" && candLower == "discrete") return true
        if (typedLower == "pedal" && candLower == "peddle") return true
        if (typedLower == "peddle" && candLower == "pedal") return true
        if (typedLower == "council" && candLower == "counsel") return true
        if (typedLower == "counsel" && candLower == "council") return true
        if (typedLower == "hangar" && candLower == "hanger") return true
        if (typedLower == "hanger" && candLower == "hangar") return true
        if (typedLower == "moral" && candLower == "morale") return true
        if (typedLower == "morale" && candLower == "moral") return true
        if (typedLower == "flair" && candLower == "flare") return true
        if (typedLower == "flare" && candLower == "flair") return true
        if (typedLower == "loath" && candLower == "loathe") return true
        if (typedLower == "loathe" && candLower == "loath") return true
        if (typedLower == "shear" && candLower == "sheer") return true
        if (typedLower == "sheer" && candLower == "shear") return true
        if (typedLower == "reign" && candLower == "rein") return true
        if (typedLower == "rein" && candLower == "reign") return true
        if (typedLower == "vain" && candLower == "vein") return true
        if (typedLower == "vein" && candLower == "vain") return true
        if (typedLower == "bridal" && candLower == "bridle") return true
        if (typedLower == "bridle" && candLower == "bridal") return true
        if (typedLower == "canvas" && candLower == "canvass") return true
        if (typedLower == "canvass" && candLower == "canvas") return true
        if (typedLower == "envelop" && candLower == "envelope") return true
        if (typedLower == "envelope" && candLower == "envelop") return true
        if (typedLower == "idle" && candLower == "idol") return true
        if (typedLower == "idol" && candLower == "idle") return true
        if (typedLower == "born" && candLower == "borne") return true
        if (typedLower == "borne" && candLower == "born") return true
        if (typedLower == "troop" && candLower == "troupe") return true
        if (typedLower == "troupe" && candLower == "troop") return true
        if (typedLower == "pray" && candLower == "prey") return true
        if (typedLower == "prey" && candLower == "pray") return true
        if (typedLower == "role" && candLower == "roll") return true
        if (typedLower == "roll" && candLower == "role") return true
        if (typedLower == "stalk" && candLower == "stock") return true
        if (typedLower == "stock" && candLower == "stalk") return true
        if (typedLower == "wreak" && candLower == "wreck") return true
        if (typedLower == "wreck" && candLower == "wreak") return true
        if (typedLower == "hoard" && candLower == "horde") return true
        if (typedLower == "horde" && candLower == "hoard") return true
        if (typedLower == "lessen" && candLower == "lesson") return true
        if (typedLower == "lesson" && candLower == "lessen") return true
        if (typedLower == "incite" && candLower == "insight") return true
        if (typedLower == "insight" && candLower == "incite") return true
        if (typedLower == "emigrate" && candLower == "immigrate") return true
        if (typedLower == "immigrate" && candLower == "emigrate") return true
        if (typedLower == "current" && candLower == "currant") return true
        if (typedLower == "currant" && candLower == "current") return true
        if (typedLower == "phase" && candLower == "faze") return true
        if (typedLower == "faze" && candLower == "phase") return true
        if (typedLower == "pore" && candLower == "pour") return true
        if (typedLower == "pour" && candLower == "pore") return true
        if (typedLower == "wary" && candLower == "weary") return true
        if (typedLower == "weary" && candLower == "wary") return true
        if (typedLower == "appraise" && candLower == "apprise") return true
        if (typedLower == "apprise" && candLower == "appraise") return true
        if (typedLower == "climactic" && candLower == "climatic") return true
        if (typedLower == "climatic" && candLower == "climactic") return true
        if (typedLower == "censor" && candLower == "sensor") return true
        if (typedLower == "sensor" && candLower == "censor") return true
        if (typedLower == "decent" && candLower == "descent") return true
        if (typedLower == "descent" && candLower == "decent") return true
        if (typedLower == "extent" && candLower == "extant") return true
        if (typedLower == "extant" && candLower == "extent") return true
        if (typedLower == "gait" && candLower == "gate") return true
        if (typedLower == "gate" && candLower == "gait") return true
        if (typedLower == "martial" && candLower == "marshal") return true
        if (typedLower == "marshal" && candLower == "martial") return true
        if (typedLower == "oral" && candLower == "aural") return true
        if (typedLower == "aural" && candLower == "oral") return true
        if (typedLower == "faint" && candLower == "feint") return true
        if (typedLower == "feint" && candLower == "faint") return true
        if (typedLower == "forward" && candLower == "foreword") return true
        if (typedLower == "foreword" && candLower == "forward") return true
        if (typedLower == "metal" && candLower == "mettle") return true
        if (typedLower == "mettle" && candLower == "metal") return true
        if (typedLower == "naval" && candLower == "navel") return true
        if (typedLower == "navel" && candLower == "naval") return true
        if (typedLower == "plain" && candLower == "plane") return true
        if (typedLower == "plane" && candLower == "plain") return true
        if (typedLower == "sole" && candLower == "soul") return true
        if (typedLower == "soul" && candLower == "sole") return true
        if (typedLower == "waist" && candLower == "waste") return true
        if (typedLower == "waste" && candLower == "waist") return true
        if (typedLower == "yoke" && candLower == "yolk") return true
        if (typedLower == "yolk" && candLower == "yoke") return true
        if (typedLower == "chord" && candLower == "cord") return true
        if (typedLower == "cord" && candLower == "chord") return true
        if (typedLower == "peel" && candLower == "peal") return true
        if (typedLower == "peal" && candLower == "peel") return true
        if (typedLower == "allude" && candLower == "elude") return true
        if (typedLower == "elude" && candLower == "allude") return true
        if (typedLower == "taught" && candLower == "taut") return true
        if (typedLower == "taut" && candLower == "taught") return true
        if (typedLower == "vial" && candLower == "vile") return true
        if (typedLower == "vile" && candLower == "vial") return true
        if (typedLower == "grisly" && candLower == "grizzly") return true
        if (typedLower == "grizzly" && candLower == "grisly") return true
        if (typedLower == "ordinance" && candLower == "ordnance") return true
        if (typedLower == "ordnance" && candLower == "ordinance") return true
        // The match is on whole lowercased words, so the plural "patients" is a separate entry
        // from "patience".
        if (typedLower == "patience" && candLower == "patients") return true  // patience vs patients
        if (typedLower == "patients" && candLower == "patience") return true
        if (typedLower == "profit" && candLower == "prophet") return true
        if (typedLower == "prophet" && candLower == "profit") return true
        if (typedLower == "manner" && candLower == "manor") return true

        // The manner/manor pair is split over the blank line but works as one symmetric pair.
        if (typedLower == "manor" && candLower == "manner") return true
        if (typedLower == "muscle" && candLower == "mussel") return true
        if (typedLower == "mussel" && candLower == "muscle") return true
        if (typedLower == "lightening" && candLower == "lightning") return true
        if (typedLower == "lightning" && candLower == "lightening") return true
        if (typedLower == "levee" && candLower == "levy") return true
        if (typedLower == "levy" && candLower == "levee") return true
        // Straight/strait continues below the blank line with its reverse direction.
        if (typedLower == "straight" && candLower == "strait") return true

        if (typedLower == "strait" && candLower == "straight") return true
        if (typedLower == "morning" && candLower == "mourning") return true
        if (typedLower == "mourning" && candLower == "morning") return true
        if (typedLower == "raise" && candLower == "raze") return true
        if (typedLower == "raze" && candLower == "raise") return true
        if (typedLower == "ware" && candLower == "wear") return true
        if (typedLower == "wear" && candLower == "ware") return true
        if (typedLower == "whine" && candLower == "wine") return true
        if (typedLower == "wine" && candLower == "whine") return true
        if (typedLower == "hail" && candLower == "hale") return true
        if (typedLower == "hale" && candLower == "hail") return true
        if (typedLower == "team" && candLower == "teem") return true
        if (typedLower == "teem" && candLower == "team") return true
        if (typedLower == "tide" && candLower == "tied") return true
        if (typedLower == "tied" && candLower == "tide") return true
        if (typedLower == "altar" && candLower == "alter") return true
        if (typedLower == "alter" && candLower == "altar") return true
        if (typedLower == "cereal" && candLower == "serial") return true
        if (typedLower == "serial" && candLower == "cereal") return true
        if (typedLower == "flour" && candLower == "flower") return true
        if (typedLower == "flower" && candLower == "flour") return true
        if (typedLower == "heal" && candLower == "heel") return true
        if (typedLower == "heel" && candLower == "heal") return true
        if (typedLower == "throne" && candLower == "thrown") return true
        if (typedLower == "thrown" && candLower == "throne") return true
        if (typedLower == "medal" && candLower == "meddle") return true
        if (typedLower == "meddle" && candLower == "medal") return true
        if (typedLower == "miner" && candLower == "minor") return true
        if (typedLower == "minor" && candLower == "miner") return true
        if (typedLower == "pair" && candLower == "pare") return true
        if (typedLower == "pare" && candLower == "pair") return true
        if (typedLower == "root" && candLower == "route") return true
        if (typedLower == "route" && candLower == "root") return true
        if (typedLower == "suite" && candLower == "sweet") return true
        if (typedLower == "sweet" && candLower == "suite") return true
        if (typedLower == "toe" && candLower == "tow") return true
        if (typedLower == "tow" && candLower == "toe") return true
        if (typedLower == "witch" && candLower == "which") return true
        if (typedLower == "which" && candLower == "witch") return true
        if (typedLower == "assent" && candLower == "ascent") return true
        if (typedLower == "ascent" && candLower == "assent") return true
        if (typedLower == "birth" && candLower == "berth") return true
        if (typedLower == "berth" && candLower == "birth") return true
        if (typedLower == "callous" && candLower == "callus") return true
        if (typedLower == "callus" && candLower == "callous") return true
        if (typedLower == "cession" && candLower == "session") return true
        if (typedLower == "session" && candLower == "cession") return true
        if (typedLower == "doe" && candLower == "dough") return true
        if (typedLower == "dough" && candLower == "doe") return true
        if (typedLower == "foul" && candLower == "fowl") return true
        if (typedLower == "fowl" && candLower == "foul") return true
        if (typedLower == "guild" && candLower == "gild") return true
        if (typedLower == "gild" && candLower == "guild") return true
        if (typedLower == "jam" && candLower == "jamb") return true
        if (typedLower == "jamb" && candLower == "jam") return true
        if (typedLower == "bread" && candLower == "bred") return true
        if (typedLower == "bred" && candLower == "bread") return true
        if (typedLower == "cash" && candLower == "cache") return true
        if (typedLower == "cache" && candLower == "cash") return true
        if (typedLower == "rung" && candLower == "wrung") return true
        if (typedLower == "wrung" && candLower == "rung") return true
        if (typedLower == "sew" && candLower == "sow") return true
        if (typedLower == "sow" && candLower == "sew") return true
        if (typedLower == "stake" && candLower == "steak") return true
        if (typedLower == "steak" && candLower == "stake") return true
        // A pair need not share a length. "wade" and "weighed" match only as exact whole words.
        if (typedLower == "wade" && candLower == "weighed") return true
        if (typedLower == "weighed" && candLower == "wade") return true
        if (typedLower == "chute" && candLower == "shoot") return true
        if (typedLower == "shoot" && candLower == "chute") return true
        if (typedLower == "click" && candLower == "clique") return true
        if (typedLower == "clique" && candLower == "click") return true
        if (typedLower == "daze" && candLower == "days") return true
        if (typedLower == "days" && candLower == "daze") return true
        if (typedLower == "earn" && candLower == "urn") return true
        if (typedLower == "urn" && candLower == "earn") return true
        if (typedLower == "feat" && candLower == "feet") return true
        if (typedLower == "feet" && candLower == "feat") return true
        if (typedLower == "meat" && candLower == "meet") return true
        if (typedLower == "meet" && candLower == "meat") return true
        if (typedLower == "pail" && candLower == "pale") return true
        if (typedLower == "pale" && candLower == "pail") return true
        if (typedLower == "poll" && candLower == "pole") return true
        if (typedLower == "pole" && candLower == "poll") return true
        if (typedLower == "soar" && candLower == "sore") return true
        if (typedLower == "sore" && candLower == "soar") return true
        if (typedLower == "tea" && candLower == "tee") return true
        if (typedLower == "tee" && candLower == "tea") return true
        if (typedLower == "cede" && candLower == "seed") return true
        if (typedLower == "seed" && candLower == "cede") return true
        if (typedLower == "flea" && candLower == "flee") return true
        if (typedLower == "flee" && candLower == "flea") return true
        if (typedLower == "wares" && candLower == "wears") return true
        if (typedLower == "wears" && candLower == "wares") return true
        if (typedLower == "knead" && candLower == "need") return true
        if (typedLower == "need" && candLower == "knead") return true
        // Hire/higher, like wade/weighed, pairs words of different lengths on exact equality.
        if (typedLower == "hire" && candLower == "higher") return true
        if (typedLower == "higher" && candLower == "hire") return true
        if (typedLower == "grate" && candLower == "great") return true
        if (typedLower == "great" && candLower == "grate") return true
        if (typedLower == "mail" && candLower == "male") return true
        if (typedLower == "male" && candLower == "mail") return true
        if (typedLower == "peace" && candLower == "piece") return true
        if (typedLower == "piece" && candLower == "peace") return true
        if (typedLower == "stair" && candLower == "stare") return true
        if (typedLower == "stare" && candLower == "stair") return true
        if (typedLower == "tail" && candLower == "tale") return true
        if (typedLower == "tale" && candLower == "tail") return true
        // This closes the symmetric homophone run. Every pair in it gives true in both directions
        // whatever the previous word is.
        if (typedLower == "wait" && candLower == "weight") return true
        if (typedLower == "weight" && candLower == "wait") return true

        // Further spelling/context substitutions.
        if (typedLower == "bore" && candLower == "boar") return true
        // These further pairs are also accepted in both directions with no guard.
        if (typedLower == "boar" && candLower == "bore") return true
        if (typedLower == "fair" && candLower == "fare") return true
        if (typedLower == "fare" && candLower == "fair") return true
        if (typedLower == "hall" && candLower == "haul") return true
        if (typedLower == "haul" && candLower == "hall") return true
        if (typedLower == "hole" && candLower == "whole") return true
        // Hole/whole is accepted in both directions with no guard.
        if (typedLower == "whole" && candLower == "hole") return true

        // Contextual word-choice pairs.
        if (typedLower == "fiber" && candLower == "river") return true
        // The word-choice pairs below are accepted one way only, typed word first. The reverse
        // order falls through to the closing default.
        if (typedLower == "harness" && candLower == "hands") return true
        if (typedLower == "sweep" && candLower == "week") return true
        // Example: "site test" and "final test" give false, which favors "get". "to test" gives
        // true.
        if (typedLower == "test" && candLower == "get") {
            val guardContext = setOf("the", "a", "an", "sweep", "site", "final")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        // Both lines are accepted with no guard and match only the exact lowercased words.
        if (typedLower == "climb" && candLower == "comb") return true
        if (typedLower == "hybrid" && candLower == "bird") return true

        // Short near-match pairs.
        if (typedLower == "crew" && candLower == "few") return true
        // These short pairs are accepted with no guard, in the typed-then-candidate order shown.
        if (typedLower == "pipe" && candLower == "pope") return true
        if (typedLower == "gate" && candLower == "fat") return true
        if (typedLower == "list" && candLower == "lots") return true
        // Example: "please send" gives false, which favors "sent". "i send" gives true.
        if (typedLower == "send" && candLower == "sent") {
            val guardContext = setOf("and", "to", "please", "will", "can", "could", "should")
            if (previousLowerRaw != null && previousLowerRaw in guardContext) return false
            return true
        }
        if (typedLower == "comments" && candLower == "comets") return true
        if (typedLower == "review" && candLower == "revive") return true
        // Three/there is checked only in this order and carries no guard.
        if (typedLower == "three" && candLower == "there") return true
        // This guard is inverted compared with the others. The typed word is rejected when a
        // previous word is present and is not a motion verb.
        if (typedLower == "past" && candLower == "passed") {
            val guardContext = setOf("ran", "run", "walked", "walk", "drove", "drive", "went", "go", "came", "come", "moved", "move")
            // Example: "went past" gives true and "has past" gives false, which favors "passed". A
            // null previous word gives true.
            if (previousLowerRaw != null && previousLowerRaw !in guardContext) return false
            return true
        }

        // This is the last explicit pair. Any pair that passed isKnownPair and matched nothing
        // above reaches the closing return and is accepted.
        if (typedLower == "recom" && candLower == "recon") return true

        // Default: pair is valid, context is compatible
        return true
    }
}
