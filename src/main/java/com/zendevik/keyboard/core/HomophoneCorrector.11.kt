/*
 * Corrects a single word that may be the wrong half of a sound-alike pair, judging only by the
 * word just before it and the word just after it. correctWord looks the word up in a table of
 * known confusions and tests the neighbours against cue lists for that word. When a cue fires it
 * returns the other spelling; otherwise the result comes from fixHomophone. The object holds only
 * read-only word sets, exposed as static fields for Java callers.
 */
package com.zendevik.keyboard.core

object HomophoneCorrector {

    /**
     * Read-only set built by setOf, so a membership test is an exact, case-sensitive string
     * comparison, and an entry listed twice is stored once.
     */
    @JvmField
    val towerWords = setOf(
        "on", "up", "climb", "climbed", "top", "bottom", "guyed",
        "monopole", "lattice", "self-support", "cell", "radio",
        "climb", "climber"
    )

    /**
     * Mixes articles and possessives with nouns such as tower and night and verbs such as send and
     * told. All entries are lowercase, so a lookup only succeeds for the exact lowercase form.
     */
    @JvmField
    val determinerWords = setOf(
        "the", "a", "an", "our", "my", "his", "her", "their",
        "whole", "full", "tower", "ground", "night", "day",
        "send", "sent", "tell", "told", "call", "called"
    )

    /**
     * Holds the general words a, some and it alongside food and drink nouns, so a membership test
     * on this set also succeeds for those three words.
     */
    @JvmField
    val foodWords = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee",
        "drinks", "pizza", "food", "a", "some", "it"
    )

    // Picks the intended homophone for [word] from the words around it; otherwise defers to fixHomophone.
    @JvmStatic
    fun correctWord(prev: String, word: String, next: String): String {
        // Each branch matches the exact word and yields its partner spelling or null. Most
        // branches fire when next is in one cue set or prev is in another, so either side alone is
        // enough. Some branches ask WordMatcher.matches, while the rest use plain set membership.
        // A few branches need both sides: "pair" becomes "pare" only with a next word such as down
        // and a prev word such as to, and "jam" becomes "jamb" only after door or window. Many
        // pairs map both ways, such as ascent and assent, so the cue sets decide the direction,
        // and one call swaps at most once.
        val corrected: String? = when (word) {
            "ascent" -> if (WordMatcher.matches(setOf("to", "the"), next) ||
                WordMatcher.matches(setOf("gave", "give", "gives", "nod", "nodded", "royal",
                    "their", "his", "her", "my", "our"), prev)) "assent" else null
            "assent" -> if (WordMatcher.matches(setOf("of", "up", "rate", "rates", "route",
                    "path", "steep"), next) ||
                WordMatcher.matches(setOf("steep", "final", "rapid", "gradual", "mountain"), prev)) "ascent" else null
            "callus" -> if (WordMatcher.matches(setOf("remark", "remarks", "attitude",
                    "behavior", "behaviour", "disregard", "indifference"), next) ||
                WordMatcher.matches(setOf("rather", "so", "very", "how", "cold", "cruel"), prev)) "callous" else null
            "cereal" -> if (WordMatcher.matches(setOf("number", "numbers", "killer",
                    "killers", "port", "ports", "comma", "commas"), next) ||
                WordMatcher.matches(setOf("in", "tv", "television", "netflix", "crime"), prev)) "serial" else null
            "flower" -> if (WordMatcher.matches(setOf("sack", "sacks", "bag", "bags", "mill",
                    "cup", "cups", "mixture", "dough"), next) ||
                WordMatcher.matches(setOf("cup", "cups", "bag", "bags", "wheat", "all-purpose",
                    "all", "purpose", "cake", "bread"), prev)) "flour" else null
            "meddle" -> if (WordMatcher.matches(setOf("of", "ceremony", "ceremonies",
                    "winner", "winners", "count"), next) ||
                WordMatcher.matches(setOf("gold", "silver", "bronze", "olympic", "won", "win",
                    "earns", "earned"), prev)) "medal" else null
            "serial" -> if (WordMatcher.matches(setOf("bowl", "boxes", "box", "aisle",
                    "breakfast", "bar", "bars"), next) ||
                WordMatcher.matches(setOf("breakfast", "bowl", "of", "eat", "ate", "eating",
                    "milk", "cold", "hot"), prev)) "cereal" else null
            "throne" -> if (next in setOf("out", "away", "into", "onto", "the", "a") ||
                prev in setOf("was", "were", "been", "got", "get", "being", "is",
                    "are", "had", "have", "has")) "thrown" else null
            "thrown" -> if (next in setOf("room", "rooms", "speech", "speeches") ||
                prev in setOf("royal", "king", "queen", "empty", "golden", "his",
                    "her", "their")) "throne" else null
            "doe" -> if (next in setOf("recipe", "ball", "balls", "rising", "knead",
                    "pizza", "bread", "cookie", "cookies") ||
                prev in setOf("cookie", "pizza", "bread", "cake", "raw", "fresh", "rising")) "dough" else null
            "jam" -> if ((next in setOf("of", "the") && prev in setOf("door", "window")) ||
                (prev in setOf("door", "window") &&
                    next in setOf("cracked", "broken", "paint", "painted"))) "jamb" else null
            "toe" -> if (next in setOf("away", "truck", "car", "boat", "rope") ||
                prev in setOf("will", "would", "can", "could", "should", "must",
                    "please", "don't", "dont")) "tow" else null
            "tow" -> if (next in setOf("nail", "nails", "jam", "loop", "injury", "injuries") ||
                prev in setOf("big", "little", "left", "right", "my",
                    "his", "her", "stubbed", "stub", "broken")) "toe" else null
            "foul" -> if (next in setOf("roast", "roasts", "dinner", "farm", "farms") ||
                prev in setOf("roast", "roasted", "wild", "water", "guinea")) "fowl" else null
            "fowl" -> if (next in setOf("odor", "odour", "smell", "language", "mood",
                    "play", "ball", "tip", "weather") ||
                prev in setOf("rather", "pretty", "truly", "most", "commit", "committed",
                    "called", "smells", "tastes")) "foul" else null
            "gild" -> if (next in setOf("hall", "halls", "member", "members", "meeting",
                    "meetings", "master") ||
                prev in setOf("merchant", "craft", "writers", "actors", "trade")) "guild" else null
            "heal" -> if (next in setOf("of", "pain", "blister", "blisters", "spur", "spurs") ||
                prev in setOf("achilles", "shoe", "shoes", "boot", "boots", "high",
                    "left", "right", "sore", "my", "his", "her")) "heel" else null
            "heel" -> if (next in setOf("the", "wound", "wounds", "injury", "injuries",
                    "faster", "quickly", "up") ||
                prev in setOf("to", "will", "would", "can", "could", "should", "must",
                    "please", "help", "helped", "time", "to")) "heal" else null
            "jamb" -> if (next in setOf("session", "band", "traffic", "jar", "spread", "on") ||
                prev in setOf("traffic", "strawberry", "raspberry", "grape", "in", "got",
                    "stuck", "traffic")) "jam" else null
            "pair" -> if (next in setOf("down", "back", "away", "the") &&
                prev in setOf("to", "will", "would", "can", "could", "should", "must",
                    "please", "helped", "help")) "pare" else null
            "pare" -> if (next in setOf("of", "shoes", "socks", "gloves", "jeans",
                    "scissors", "glasses") ||
                prev in setOf("another", "matching", "new", "old", "this", "that")) "pair" else null
            "root" -> if (next in setOf("to", "home", "66", "one") ||
                prev in setOf("scenic", "bus", "delivery", "escape", "paper", "trade",
                    "shortest", "fastest", "best")) "route" else null
            "altar" -> if (next in setOf("the", "plans", "plan", "course", "direction",
                    "behavior", "behaviour", "appearance") ||
                prev in setOf("to", "will", "would", "can", "could", "should", "must",
                    "please", "don't", "dont", "may", "might")) "alter" else null
            "alter" -> if (next in setOf("boy", "boys", "server", "servers", "cloth",
                    "cloths", "call", "calls") ||
                prev in setOf("church", "high", "marble", "wooden", "at", "on")) "altar" else null
            "berth" -> if (next in setOf("certificate", "certificates", "day", "date",
                    "control", "rate", "rates", "place", "defect") ||
                prev in setOf("gave", "give", "gives", "after", "before", "date", "of")) "birth" else null
            "birth" -> if (next in setOf("on", "the", "deck", "ship", "cabin") ||
                prev in setOf("upper", "lower", "sleeping", "assigned", "extra")) "berth" else null
            "dough" -> if (next in setOf("and", "eyed", "eyes") ||
                prev in setOf("female", "deer", "fawn", "white-tailed", "spotted")) "doe" else null
            "flour" -> if (next in setOf("garden", "gardens", "shop", "shops", "bed",
                    "beds", "arrangement", "arrangements", "petal", "petals") ||
                prev in setOf("wild", "pretty", "beautiful", "rose", "garden", "fresh")) "flower" else null
            "guild" -> if (next in setOf("the", "lily", "gold", "frame", "frames") ||
                prev in setOf("to", "will", "would", "can", "could", "should",
                    "must", "please", "gold", "thinly")) "gild" else null
            "medal" -> if (next in setOf("affairs", "politics") ||
                prev in setOf("to", "will", "would", "can", "could", "should", "must",
                    "please", "don't", "dont", "not")) "meddle" else null
            "miner" -> if (next in setOf("issue", "issues", "injury", "injuries",
                    "change", "changes", "role", "roles", "key", "detail", "details") ||
                prev in setOf("only", "relatively", "rather", "fairly", "very")) "minor" else null
            "minor" -> if (next in setOf("strike", "strikes", "lamp", "lamps", "helmet",
                    "helmets", "shaft", "shafts") ||
                prev in setOf("coal", "gold", "silver", "copper", "underground")) "miner" else null
            "route" -> if (next in setOf("cause", "causes", "system", "systems",
                    "vegetable", "vegetables", "beer", "canal") ||
                prev in setOf("square", "cube", "plant", "tree", "deep", "take", "took")) "root" else null
            "suite" -> if (next in setOf("tooth", "teeth", "dreams", "revenge", "sixteen",
                    "sixteen", "deal", "deals") ||
                prev in setOf("how", "so", "very", "too", "really", "pretty", "sounds",
                    "tastes", "smells")) "sweet" else null
            "sweet" -> if ((next == "of" && prev == "a") ||
                next in setOf("rooms", "hotel", "office", "software", "tools") ||
                prev in setOf("hotel", "bridal", "executive", "presidential", "honeymoon")) "suite" else null
            "witch" -> if (next in setOf("one", "ones", "way", "ways", "are", "were",
                    "do", "does", "did", "can", "could", "will", "would", "should", "shall", "must", "may",
                    "might") ||
                prev in setOf("to", "in", "for", "from", "about", "on",
                    "decide", "know", "see", "ask", "choose")) "which" else null
            "callous" -> if (next in setOf("on", "from", "removal", "pad", "pads") ||
                prev in setOf("painful", "thick", "foot", "hand", "heel")) "callus" else null
            "cession" -> if (prev in setOf("training", "practice", "therapy", "study",
                    "class", "meeting", "this", "next", "morning", "afternoon") ||
                (prev in setOf("long", "short", "full", "entire") &&
                    next in setOf("of", "ended", "starts", "started", "begins", "began"))) "session" else null
            "session" -> if (next in setOf("territory", "land", "rights") ||
                prev in setOf("territorial", "land", "treaty", "formal")) "cession" else null
            else -> null
        }
        // The elvis operator falls through only on null, which covers two cases: a word that is
        // not listed, and a listed word whose cues did not fire. A swap found above is returned at
        // once, and fixHomophone is not called. Example: prev "to", word "pair", next "up" gives
        // null, because up is not in the next set, so fixHomophone decides. With next "down", the
        // result is "pare" directly.
        return corrected ?: fixHomophone(prev, word, next)
    }
}
