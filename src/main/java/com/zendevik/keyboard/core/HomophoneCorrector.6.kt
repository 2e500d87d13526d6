/*
 * Maps a typed word, plus the words just before and after it, to a likely intended homophone or
 * near-homophone, for example turning "grisly" into "grizzly" when "bear" follows. Two static
 * lookup functions each switch on the exact word and test the neighbours against small inline word
 * sets. A hit returns the replacement. A listed word whose neighbours fail returns null, and any
 * unlisted word returns the shared fallback value. Most words come in pairs of opposite rules,
 * such as "sole" and "soul", so each direction keeps its own context lists and no mutable state is
 * shared between calls.
 */
package com.zendevik.keyboard.core

// Holds the word lists and the homophone and confusable lookup rules used to
// suggest corrections for a word given its neighbouring words.
class HomophoneCorrector {

    /**
     * Everything lives in the companion, and the JvmField and JvmStatic annotations expose the
     * sets and functions as static members to Java callers, so no HomophoneCorrector instance is
     * needed to run a lookup or read a set.
     */
    companion object {
        /**
         * Holds lowercase modals, pronouns and conjunctions. Checks with in are exact,
         * case-sensitive string comparisons, so a token like "Please" must be lowercased before it
         * can match. Both "let's" and "lets" are listed, so the apostrophe and bare spellings each
         * match on their own.
         */
        @JvmField
        val DETERMINER_OR_VERB: Set<String> = setOf(
            "please", "to", "can", "could", "will", "would", "should", "must",
            "help", "gotta", "gonna", "wanna", "you", "me", "us", "him", "her", "them", "it", "this", "that", "and",
            "or", "then", "just", "also", "now", "re", "let's", "lets"
        )

        /**
         * Holds meal and drink nouns plus "a", "some" and "it", all lowercase. "it" also appears
         * in DETERMINER_OR_VERB, so one token can be a member of both sets at once.
         */
        @JvmField
        val ANGLE_MODIFIERS: Set<String> = setOf(
            "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks",
            "pizza", "food", "a", "some", "it"
        )

        // Returned when the word has no rule here.
        @JvmField
        val fallback: String?

        @JvmStatic
        fun suggestHomophone(prev: String, word: String, next: String): String? {
            // Branches match word by exact string equality, so only lowercase tokens with no
            // attached punctuation can reach a rule. Inside a branch, || means either neighbour
            // alone is enough: ("false", "profit", "said") hits on prev and returns "prophet", and
            // ("the", "profit", "warned") hits on next. A listed word whose neighbours both miss
            // returns null, which differs from the fallback given to unlisted words. Only the
            // inline sets of the branch taken are built on each call.
            return when (word) {
                "allude" -> if (prev in setOf("to", "will", "would", "can", "could", "should", "must", "cannot", "can't", "cant", "did", "didn't", "didnt") || next in setOf("capture", "detection", "pursuit", "us", "them", "police", "authorities")) "elude" else null

                // "a large grisly bear" — attack/encounter, dangerous.
                "grisly" -> if (prev in setOf("large", "huge", "angry", "old") || next in setOf("bear", "bears", "cub", "cubs", "attack", "encounter")) "grizzly" else null

                // "false profit" — a false/biblical prophet, never a financial gain.
                "profit" -> if (prev in setOf("false", "true", "old", "biblical", "hebrew") || next in setOf("said", "spoke", "warned", "predicted")) "prophet" else null

                // "taught rope" — secure/tight rope on a ship.
                "taught" -> if (prev in setOf("pulled", "pull", "stretched", "draw", "drawn", "kept", "keep", "held", "hold", "too", "very", "remained") || next in setOf("rope", "line", "string", "sail", "sails", "wire", "muscle", "muscles", "skin")) "taut" else null

                // "ordinance depot" / "unexploded ordinance" — the weaponry reading.
                "ordinance" -> if (next in setOf("depot", "survey", "disposal", "explosion", "team", "officer") || prev in setOf("unexploded", "heavy", "military", "naval")) "ordnance" else null

                // "chord progression" / "guitar chord" — a musical chord, never a
                // "cord" (rope/wire/cable) reading.
                "cord" -> if (prev in setOf("major", "minor", "guitar", "piano", "strike", "struck", "play", "played") || next in setOf("progression", "change", "changes", "chart", "charts")) "chord" else null

                // "peal the orange" → peel; "loud peel of laughter" → peal.
                "peal" -> if (next in setOf("the", "off", "away", "back", "orange", "potato", "potatoes", "apple", "apples", "banana") || prev in setOf("to", "will", "would", "can", "could", "should", "must", "please", "orange", "potato")) "peel" else null
                "peel" -> if ((next == "of" && prev in setOf("loud", "thunderous", "sudden", "joyful")) || next in setOf("laughter", "thunder", "bells", "bell") || (prev in setOf("loud", "great", "sudden", "deafening") && next in setOf("laughter", "thunder", "bells", "bell"))) "peal" else null

                // "sole mate", "lost sole" → soul.
                "sole" -> if (prev in setOf("kind", "good", "lost") || next in setOf("mate", "mates", "music", "food", "searching", "search")) "soul" else null

                // "soul survivor", "only soul" → sole.
                "soul" -> if (prev in setOf("only", "one") || next in setOf("survivor", "purpose", "reason", "proprietor", "heir", "provider")) "sole" else null

                // "taut me", "teacher taut" → taught.
                "taut" -> if (next in setOf("me", "us", "them", "students", "class", "math", "english", "history", "how", "that") || prev in setOf("was", "were", "been", "being", "she", "he", "they", "teacher", "professor", "who", "i", "we")) "taught" else null

                // "glass vile" → vial; "vial crime" → vile.
                "vile" -> if (prev in setOf("glass", "sample", "test", "blood", "small", "tiny", "sealed") || next in setOf("of", "with")) "vial" else null
                "vial"  -> if (prev in setOf("most", "truly", "really", "so", "how") || next in setOf("act", "acts", "crime", "crimes", "behavior", "behaviour", "smell", "odor", "odour", "taste")) "vile" else null

                // "egg yoke" → yolk; "heavy yolk" → yoke.
                "yolk" -> if (prev in setOf("wooden", "heavy", "under") || next in setOf("oxen", "cattle", "oppression")) "yoke" else null
                "yoke" -> if (prev in setOf("egg", "double", "runny") || next in setOf("egg", "eggs", "color", "colour", "yellow")) "yolk" else null

                "chord" -> if (prev in setOf("power", "extension", "spinal", "umbilical", "cut", "cutting") || next in setOf("wood", "rope", "phone", "extension", "power")) "cord" else null

                // "elude to" means to allude to.
                "elude" -> if (next in setOf("to")) "allude" else null

                // "plain crash" — an aircraft (or cargo/passenger) crash.
                "plain" -> if (prev in setOf("jet", "cargo", "passenger", "by") || next in setOf("crash", "ticket", "tickets", "ride", "geometry", "surface", "flight", "flights")) "plane" else null
                "plane" -> if (prev in setOf("very", "pretty", "quite", "really", "just", "too") || next in setOf("sight", "english", "yogurt", "clothes", "text", "language", "paper")) "plain" else null

                // "waist time" → waste; "her waste" → waist.
                "waist" -> if (prev in setOf("to", "will", "would", "can", "could", "should", "must", "don't", "dont", "please", "toxic", "hazardous") || next in setOf("time", "money", "water", "food", "energy", "away", "disposal", "management")) "waste" else null
                "waste" -> if (prev in setOf("her", "his", "my", "your", "belt", "around", "slim") || next in setOf("line", "size", "measurement", "deep", "high", "up")) "waist" else null

                // "rather grizzly", "grizzly scene" → grisly.
                "grizzly" -> if (prev in setOf("rather", "pretty", "truly", "most") || next in setOf("scene", "scenes", "murder", "murders", "crime", "discovery", "details", "death", "remains")) "grisly" else null

                // "two patience waiting in line" — a patient, not patience
                "patience" -> if (prev in setOf("two", "three", "several", "hospital", "clinic") || next in setOf("waiting", "arrived", "were", "are", "recovering", "ward")) "patients" else null
                "patients" -> if (prev in setOf("have", "has", "had", "need", "needs", "lose", "lost", "out", "of", "more", "less", "great", "little") || next in setOf("please", "thinning", "wearing")) "patience" else null

                // "city ordnance", "ordnance against" → ordinance.
                "ordnance" -> if (next in setOf("against", "banning", "violation", "code", "law", "city") || prev in setOf("city", "local", "new", "zoning", "parking", "noise")) "ordinance" else null

                else -> fallback
            }
        }

        /**
         * Keeps the same contract as suggestHomophone over a separate word list: a replacement on
         * a hit, null for a listed word without matching context, and fallback otherwise. A few
         * rules need both neighbours. "raise" becomes "raze" only when next is a settlement word
         * and prev is a modal or intensifier, so ("will", "raise", "city") gives "raze" while
         * ("we", "raise", "city") gives null. In "straight", && binds tighter than ||, so ("the",
         * "straight", "of") and ("go", "straight", "between") both yield "strait". "team" turns
         * into "teem" only when next is "with" and prev is a noun such as "rivers".
         */
        @JvmStatic
        fun suggestHomophoneVariant(prev: String, word: String, next: String): String? = when (word) {
            "raise" -> if (next in setOf("buildings", "building", "city", "town", "village") && prev in setOf("to", "will", "would", "can", "could", "should", "must", "please", "completely", "totally")) "raze" else null

            "hail" -> if (prev in setOf("still", "looked", "looking", "remains", "remain", "is", "was", "are", "were") || next in setOf("and", "hearty", "fellow")) "hale" else null
            "hale" -> if (prev in setOf("heavy", "sudden", "to", "will", "would", "can", "could", "should", "must", "please") || next in setOf("storm", "damage", "size", "stone", "stones", "a", "cab", "taxi", "from", "the")) "hail" else null

            "muscle" -> if (prev in setOf("blue", "steamed", "fresh", "fried") || next in setOf("shell", "shells", "farm", "farms", "chowder", "soup", "bed", "beds")) "mussel" else null
            "mussel" -> if (prev in setOf("pull", "pulled", "flex", "flexed", "sore", "torn", "leg", "arm", "heart") || next in setOf("pain", "strain", "group", "groups", "memory", "car", "cars", "tissue")) "muscle" else null

            "manner" -> if (prev in setOf("country", "old", "stately", "ancestral") || next in setOf("house", "home", "estate", "grounds")) "manor" else null
            "manor"  -> if (prev in setOf("good", "bad", "rude", "polite", "same", "friendly") || next in setOf("which")) "manner" else null

            // "the straight of", "straight between" → strait.
            "straight" -> if (prev == "the" && next == "of" || next == "between" || prev in setOf("narrow", "bering", "gibraltar", "magellan")) "strait" else null
            "strait" -> if (prev in setOf("go", "went", "going", "keep", "kept", "stay", "stayed", "look", "looking", "drive", "drove", "walk", "walked", "sit", "sat", "stand", "stood", "come", "came") || next in setOf("ahead", "away", "down", "line", "answer", "flush", "home")) "straight" else null

            "prophet" -> if (prev in setOf("make", "made", "making", "take", "took", "net", "gross", "for", "at", "no", "big", "small") || next in setOf("margin", "margins", "loss", "share", "sharing", "from", "on")) "profit" else null

            "morning" -> if (prev in setOf("national", "public", "deep") || next in setOf("period", "dove", "clothes", "dress", "procession", "ritual")) "mourning" else null
            "mourning" -> if (prev in setOf("this", "tomorrow", "yesterday", "good", "early", "late", "every", "each") || next in setOf("coffee", "commute", "routine", "meeting", "shift", "news", "jog", "run")) "morning" else null
            "lightening" -> if (prev in setOf("thunder", "sudden", "bright", "forked") || next in setOf("bolt", "bolts", "storm", "strike", "struck", "rod", "flash", "flashes")) "lightning" else null
            "lightning" -> if (prev in setOf("skin", "hair", "gradual", "foundation", "makeup") || next in setOf("load", "color", "colour", "skin", "mood", "hair")) "lightening" else null
            "wine" -> if (prev in setOf("don't", "dont", "stop", "quit", "please", "kids", "children", "to", "will", "would", "can", "could", "should", "must") || next in setOf("about", "when", "because")) "whine" else null
            "whine" -> if (prev in setOf("red", "white", "glass", "of", "bottle", "drink", "drank", "drinking") || next in setOf("glass", "glasses", "bottle", "bottles", "list", "cellar", "tasting")) "wine" else null
            "ware" -> if (prev in setOf("to", "will", "would", "can", "could", "should", "must", "please", "don't", "dont", "i", "you", "we", "they") || next in setOf("clothes", "shoes", "hat", "hats", "out", "down", "off", "thin")) "wear" else null
            "wear" -> if (prev in setOf("soft", "hard", "silver", "glass", "table", "kitchen") || next in setOf("house", "room", "software", "hard", "soft")) "ware" else null
            "tide" -> if (prev in setOf("is", "was", "are", "were", "got", "get", "been", "being", "hands", "hands") || next in setOf("up", "to", "together", "down", "around", "the")) "tied" else null
            "tied" -> if (prev in setOf("high", "low", "incoming", "outgoing", "ocean", "red") || next in setOf("pool", "pools", "table", "coming", "went", "goes", "high", "low", "turn")) "tide" else null
            "team" -> if (next == "with" && prev in setOf("rivers", "streets", "ideas", "forests", "waters", "areas", "cities")) "teem" else null
            "teem" -> if (next in setOf("meeting", "member", "members", "leader", "captain", "sport", "project", "work") || prev in setOf("our", "my", "your", "soccer", "football", "sales", "dev", "engineering")) "team" else null
            "raze" -> if (prev in setOf("help", "pay", "get", "got", "salary") || next in setOf("money", "funds", "capital", "awareness", "children", "kids", "hand", "hands", "prices", "rates")) "raise" else null
            "levy" -> if (prev in setOf("river", "mississippi", "broken", "earthen") || next in setOf("breach", "break", "broke", "wall", "walls", "bank", "banks", "system")) "levee" else null
            "levee" -> if (prev in setOf("to", "will", "would", "can", "could", "should", "must", "tax") || next in setOf("against", "tax", "taxes", "fine", "fines", "troops")) "levy" else null

            else -> fallback
        }
    }
}
