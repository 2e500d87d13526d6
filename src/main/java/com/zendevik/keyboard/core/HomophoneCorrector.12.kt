/*
 * Chooses a replacement homophone for one typed word by looking only at the single word just
 * before it and the single word just after it. The method switches on the exact typed word, then
 * tests the neighbours against fixed word lists, branch by branch; the first branch that holds
 * gives the replacement, and if none holds, or the word has no rules, the result is null. Calls
 * share no state, so the object can be used from any thread without setup. All tests are plain
 * string equality, so the caller must supply lowercase words with punctuation already stripped for
 * any rule to fire.
 */
package com.zendevik.keyboard.core

object HomophoneCorrector {
    @JvmField
    val determinerWords = setOf(
        "the", "a", "an", "our", "my", "his", "her", "their",
        "whole", "full", "tower", "ground", "night", "day",
        "send", "sent", "tell", "told", "call", "called"
    )

    /**
     * Exposed to Java the same way; besides food and drink nouns it also holds "a", "some" and
     * "it".
     */
    @JvmField
    val foodWords = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks",
        "pizza", "food", "a", "some", "it"
    )

    /**
     * Picks the homophone of [word] that fits its neighbours [before] and [after],
     * or returns null when the word should stay as typed.
     */
    @JvmStatic
    fun fixHomophone(before: String?, word: String, after: String?): String? {
        // Exact, case-sensitive match on the word, so "Tea" or "tea," falls to the final else and
        // yields null. A null neighbour is never in any set, so rules that require a neighbour
        // fail, while a "!in" guard passes on null. Pairs run both ways under different contexts,
        // such as "tea" to "tee" and "tee" to "tea", so one word is only flipped when its own
        // context fits.
        return when (word) {
            "clique" -> when {
                // Either side is enough: ("double", "clique", null) and (null, "clique", "here")
                // both give "click".
                after in setOf("here", "on", "link", "button", "image", "away", "submit") ||
                    before in setOf("double", "right", "left", "single") -> "click"
                else -> null
            }
            "higher" -> when {
                after in setOf("someone", "anybody", "staff", "workers", "help") -> "hire"
                else -> null
            }
            "weight" -> when {
                // The guard keeps nouns such as "the weight for each box" as typed. A null before
                // passes the "!in" test, so (null, "weight", "for") gives "wait", while ("the",
                // "weight", "for") fails here and also fails the next branch, giving null.
                after in setOf("for", "up") && before !in setOf(
                    "the", "a", "an", "this", "that", "my", "your", "his", "her", "our", "their", "its",
                    "each", "every", "top", "bottom", "first", "last", "one"
                ) -> "wait"
                // No check on the word before, so "weight here" always becomes "wait".
                after in setOf("here", "there", "until") -> "wait"
                else -> null
            }
            "sew" -> when {
                after in setOf("seeds", "seed", "discord", "chaos") -> "sow"
                else -> null
            }
            "sow" -> when {
                after in setOf("up", "on", "together", "buttons", "button", "seam", "dress", "hem", "patch") ||
                    before in setOf("learn", "learning", "hand", "machine", "needle") -> "sew"
                else -> null
            }
            "tea" -> when {
                // The two tee branches are independent; "tea shirt" matches on the right and "golf
                // tea" on the left.
                after in setOf("shirt", "shirts", "time", "box", "shot") -> "tee"
                before in setOf("golf", "driving", "wooden") -> "tee"
                else -> null
            }
            "tee" -> when {
                after in setOf("bag", "bags", "cup", "cups", "party", "time", "leaves", "kettle") ||
                    before in setOf("green", "black", "hot", "iced", "cup", "of", "drink", "drank") -> "tea"
                else -> null
            }
            "urn" -> when {
                after in setOf("money", "income", "living", "respect", "trust", "points", "interest") ||
                    before in setOf("hard", "extra", "enough", "more") -> "earn"
                else -> null
            }
            "boar" -> when {
                // A bare object after the word is enough: "boar me" gives "bore".
                after in setOf("me", "us", "them", "holes") -> "bore"
                // This branch needs both sides and adds "of", "with" and "easily", so "so boar
                // with" gives "bore", while "boar with" alone stays as typed.
                before in setOf("really", "so", "to") &&
                    after in setOf("me", "us", "them", "holes", "of", "with", "easily") -> "bore"
                else -> null
            }
            "bore" -> when {
                after in setOf("hunt", "hunting", "tusk", "tusks", "attack") ||
                    before in setOf("wild", "angry", "large") -> "boar"
                else -> null
            }
            "bred" -> when {
                after in setOf("box", "boxes", "loaf", "loaves", "crumbs", "basket", "pudding", "maker") ||
                    before in setOf("sliced", "fresh", "white", "wheat", "loaf", "of", "bake", "baked") -> "bread"
                else -> null
            }
            "cash" -> when {
                after in setOf("of", "memory", "files", "file", "data", "clear", "cleared") ||
                    before in setOf("clear", "cleared", "browser", "disk", "memory", "cpu") -> "cache"
                else -> null
            }
            "cede" -> when {
                after in setOf("money", "fund", "funds", "packet", "packets", "catalog", "catalogue") -> "seed"
                before in setOf("plant", "planted", "planting", "sow", "sowing", "grass", "flower") -> "seed"
                else -> null
            }
            "days" -> when {
                // Both sides must match: "in days from" or "a days of" gives "daze", but "days of"
                // alone returns null.
                before in setOf("a", "in") && after in setOf("from", "after", "of") -> "daze"
                before == "in" && after in setOf("from", "after") -> "daze"
                else -> null
            }
            "daze" -> when {
                // Either side is enough: "daze ago" or "few daze" gives "days".
                after in setOf("of", "ago", "later", "week", "weeks", "month", "months") ||
                    before in setOf(
                        "few", "several", "three", "two", "five", "seven", "those", "these", "recent"
                    ) -> "days"
                else -> null
            }
            "earn" -> when {
                after in setOf("of", "ashes", "burial") ||
                    before in setOf("funeral", "cremation", "marble", "decorative") -> "urn"
                else -> null
            }
            "fair" -> when {
                after in setOf("increase", "hike", "card", "evasion") -> "fare"
                before in setOf("bus", "taxi", "train", "cab", "transit", "airline", "full", "half") -> "fare"
                else -> null
            }
            "fare" -> when {
                after in setOf("enough", "game", "trade", "warning", "haired", "skinned") ||
                    before in setOf(
                        "county", "state", "very", "not", "be", "is", "was", "seems", "looks", "play", "played"
                    ) -> "fair"
                else -> null
            }
            "feat" -> when {
                after in setOf("tall", "sore", "first", "long", "swollen", "hurt") ||
                    before in setOf("sore", "bare", "cold", "wet", "two", "both", "aching", "tired") -> "feet"
                else -> null
            }
            "feet" -> when {
                // Needs an adjective before and "of" after, so "amazing feet of" gives "feat" and
                // "cold feet" stays.
                after in setOf("of") && before in setOf("amazing", "incredible", "remarkable", "true") -> "feat"
                else -> null
            }
            "flea" -> when {
                after in setOf("from", "country", "scene", "area", "danger") -> "flee"
                else -> null
            }
            "flee" -> when {
                after in setOf("market", "collar", "collars", "bite", "bites", "circus") ||
                    before in setOf("dog", "cat", "pet", "household") -> "flea"
                else -> null
            }
            "hall" -> when {
                after in setOf("away", "ass", "out") -> "haul"
                // Extends the bare-object branch above with "of", but only after "long" or
                // "short", so "long hall of" gives "haul" and "the hall of" stays.
                before in setOf("long", "short") && after in setOf("away", "ass", "out", "of") -> "haul"
                else -> null
            }
            "haul" -> when {
                after in setOf("way", "monitor", "pass", "fame") ||
                    before in setOf("city", "town", "concert", "dining", "school", "lecture") -> "hall"
                else -> null
            }
            "hire" -> when {
                after in setOf("ground", "level", "rate", "rates", "education", "standards") ||
                    before in setOf("much", "slightly", "far", "even", "get", "got", "go", "went") -> "higher"
                else -> null
            }
            "hole" -> when {
                after in setOf("time", "thing", "story", "point", "lot", "world", "family", "team") -> "whole"
                else -> null
            }
            "mail" -> when {
                after in setOf("female", "voice", "nurse", "doctor", "employee", "pattern") -> "male"
                // Adds "or" after the word, but only behind "young", "adult" or "dominant": "adult
                // mail or" gives "male".
                before in setOf("young", "adult", "dominant") &&
                    after in setOf("female", "voice", "nurse", "doctor", "employee", "pattern", "or") -> "male"
                else -> null
            }
            "male" -> when {
                // Word-after matches are tested before word-before matches, but both return
                // "mail", so the order does not change the result here.
                after in setOf("box", "boxes", "carrier", "room", "bag", "bags", "slot", "call", "server") -> "mail"
                before in setOf("check", "checked", "send", "sent", "sending", "junk", "email", "voice") -> "mail"
                else -> null
            }
            "meat" -> when {
                after in setOf(
                    "you", "him", "her", "them", "us", "me", "deadline", "deadlines", "expectations", "up"
                ) -> "meet"
                // Only the exact triple ("nice", "meat", "to") matches here; other uses of "to"
                // after "meat" stay as typed.
                before == "nice" && after == "to" -> "meet"
                else -> null
            }
            "meet" -> when {
                after in setOf("market", "locker", "thermometer", "grinder", "pies", "loaf") ||
                    before in setOf("raw", "ground", "red", "cooked", "fresh", "eat", "ate", "eating") -> "meat"
                else -> null
            }
            "need" -> when {
                // The only rule for "need" looks at the word after, so "need dough" gives "knead"
                // and any other context returns null.
                after in setOf("dough", "bread") -> "knead"
                else -> null
            }
            "pail" -> when {
                after in setOf("face", "skin", "blue", "comparison", "imitation") ||
                    before in setOf("looked", "looking", "grew", "turned", "very", "too", "rather") -> "pale"
                else -> null
            }
            "pale" -> when {
                after in setOf("of", "water") ||
                    before in setOf("water", "empty", "full", "bucket", "metal") -> "pail"
                else -> null
            }
            "pole" -> when {
                after in setOf("numbers", "results", "workers", "tax", "taxes", "question", "questions") ||
                    before in setOf("opinion", "exit", "straw", "latest", "online") -> "poll"
                else -> null
            }
            "poll" -> when {
                after in setOf("vault", "position", "star", "dancer") -> "pole"
                before in setOf("north", "south", "fishing", "totem", "telephone", "ski") -> "pole"
                else -> null
            }
            "rung" -> when {
                // "neck" and "hands" count on either side: "rung out" and "hands rung" both give
                // "wrung".
                after in setOf("out", "dry", "hands", "neck") || before in setOf("neck", "hands") -> "wrung"
                else -> null
            }
            "seed" -> when {
                after in setOf("control", "territory", "power", "ground", "land") -> "cede"
                else -> null
            }
            "soar" -> when {
                after in setOf("throat", "muscle", "muscles", "spot", "loser", "subject") -> "sore"
                // Adds "from" and "after" on the right, but only behind an intensifier or
                // possessive: "still soar from" gives "sore".
                before in setOf("very", "really", "still", "my", "his", "her") &&
                    after in setOf("throat", "muscle", "muscles", "spot", "from", "after") -> "sore"
                else -> null
            }
            "sore" -> when {
                after in setOf("high", "above", "through", "over", "into") -> "soar"
                before in setOf("prices", "stocks", "sales", "profits", "birds", "eagles") -> "soar"
                else -> null
            }
            "tail" -> when {
                after in setOf("about") -> "tale"
                before in setOf("fairy", "folk", "tall", "cautionary", "old") -> "tale"
                else -> null
            }
            "tale" -> when {
                after in setOf("wagging", "lights", "feathers", "bone", "end", "spinning") -> "tail"
                before in setOf("dog", "cat", "bushy", "wagging", "its", "his", "her") -> "tail"
                else -> null
            }
            "wade" -> when {
                // The replacement "weighed" is a different length from the input, so callers that
                // replace text in place must use the returned string's own length.
                after in setOf("options", "evidence", "pros", "cons", "risks", "carefully") ||
                    before in setOf(
                        "carefully", "heavily", "been", "has", "have", "had", "was", "were"
                    ) -> "weighed"
                else -> null
            }
            "wait" -> when {
                after in setOf("gain", "loss", "lifting", "training", "room", "limit", "class") ||
                    before in setOf("body", "lose", "lost", "gain", "gained", "lift", "heavy", "extra") -> "weight"
                else -> null
            }
            "bread" -> when {
                // Both conditions are required: "were bread for" gives "bred", but "bread for"
                // with no listed word before stays.
                after in setOf("for", "to") &&
                    before in setOf("dogs", "horses", "cattle", "animals", "were", "was", "been") -> "bred"
                else -> null
            }
            "cache" -> when {
                after in setOf("only", "payment", "register", "flow", "app", "out") ||
                    before in setOf(
                        "pay", "paid", "paying", "need", "needs", "needed", "cold", "hard", "extra"
                    ) -> "cash"
                else -> null
            }
            "chute" -> when {
                after in setOf("photos", "photo", "video", "videos", "footage") -> "shoot"
                else -> null
            }
            "click" -> when {
                after in setOf("friends", "girls", "boys", "popular") ||
                    before in setOf("social", "popular", "school", "inner") -> "clique"
                else -> null
            }
            "grate" -> when {
                after in setOf("job", "idea", "work", "news", "time", "day", "catch", "opportunity") -> "great"
                // Widens the word-after list with "to" and "that" only after an intensifier or a
                // linking verb: "sounds grate to" gives "great".
                before in setOf("really", "pretty", "so", "very", "looks", "sounds", "feels") &&
                    after in setOf("job", "idea", "work", "news", "time", "day", "catch", "to", "that") -> "great"
                else -> null
            }
            "great" -> when {
                // Three branches, tested in order: a food after, "cheese" before, or "on" after a
                // modal or adverb.
                after in setOf("cheese", "carrots", "potato", "potatoes") -> "grate"
                before == "cheese" -> "grate"
                // Both spellings "don't" and "dont" are listed, so "dont great on" and "don't
                // great on" both give "grate".
                after == "on" && before in setOf(
                    "to", "will", "would", "can", "could", "should", "must", "don't", "dont", "really", "just"
                ) -> "grate"
                else -> null
            }
            "knead" -> when {
                after in setOf("help", "to", "more", "less", "you", "me", "us", "them", "money", "time") -> "need"
                else -> null
            }
            "peace" -> when {
                // The article must sit right before the word, so "a peace of" gives "piece", while
                // "the peace of" falls through to the next branch and stays unless "together"
                // follows.
                after == "of" && before == "a" -> "piece"
                after in setOf("together") ||
                    before in setOf("one", "another", "missing", "puzzle", "chess") -> "piece"
                else -> null
            }
            "piece" -> when {
                // Any of these treaty or abstract contexts gives "peace": "piece talks" or "inner
                // piece".
                after in setOf("treaty", "talks", "process", "offering", "accord") ||
                    before in setOf(
                        "world", "lasting", "inner", "make", "made", "keep", "kept", "want", "wanted"
                    ) -> "peace"
                // Covers wanting or finding something: "found piece of" gives "peace", while "a
                // piece of" matches no branch and stays.
                after == "of" &&
                    before in setOf("at", "want", "wanted", "need", "needed", "find", "found") -> "peace"
                else -> null
            }
            "shoot" -> when {
                after in setOf("door", "opening", "system") ||
                    before in setOf("laundry", "garbage", "trash", "mail") -> "chute"
                else -> null
            }
            "stair" -> when {
                // Same determiner guard as for "weight": ("don't", "stair", "at") gives "stare",
                // ("the", "stair", "at") fails here, and a null before passes.
                after == "at" && before !in setOf(
                    "the", "a", "an", "this", "that", "my", "your", "his", "her", "our", "their", "its",
                    "each", "every", "top", "bottom", "first", "last", "one"
                ) -> "stare"
                // Checked only after the guarded branch fails; "stair into" gives "stare" whatever
                // comes before it.
                after in setOf("into", "blankly") -> "stare"
                else -> null
            }
            "stake" -> when {
                after in setOf("dinner", "house", "sauce", "fries", "medium", "rare") ||
                    before in setOf("ribeye", "sirloin", "grilled", "rare", "medium", "juicy", "cooked") -> "steak"
                else -> null
            }
            "stare" -> when {
                after in setOf("case", "well", "railing", "step", "steps", "climbing") ||
                    before in setOf("steep", "narrow", "wooden", "spiral", "top", "bottom") -> "stair"
                else -> null
            }
            "steak" -> when {
                after in setOf("claim", "claims", "holder", "holders") ||
                    before in setOf("at", "high", "burned", "raised", "raise") -> "stake"
                else -> null
            }
            "wares" -> when {
                after in setOf("a", "the", "clothes", "hat", "shoes", "out", "well") ||
                    before in setOf("he", "she", "who", "always", "never", "still", "often") -> "wears"
                else -> null
            }
            "wears" -> when {
                after in setOf("and", "for", "from") ||
                    before in setOf(
                        "pottery", "silver", "glass", "table", "kitchen", "his", "her", "their"
                    ) -> "wares"
                else -> null
            }
            "whole" -> when {
                // The parentheses give the same grouping as Kotlin's default, where && binds
                // tighter than ||. So "whole punch" gives "hole" on its own, but "whole in" needs
                // an article or a size word before it, as in "a whole in".
                after in setOf("ground", "punch", "punched") ||
                    (after == "in" && before in setOf(
                        "a", "the", "this", "that", "big", "small", "deep", "huge", "tiny"
                    )) -> "hole"
                // A separate, left-only test: "black whole" or "dug whole" gives "hole" whatever
                // follows.
                before in setOf("black", "deep", "big", "small", "drill", "drilled", "dig", "dug") -> "hole"
                else -> null
            }
            "wrung" -> when {
                // Includes auxiliaries before the word, so "has wrung" gives the past participle
                // "rung".
                after in setOf("of", "ladder", "bell", "bells", "phone", "doorbell") ||
                    before in setOf("bottom", "top", "ladder", "lowest", "highest", "has", "have", "had") -> "rung"
                else -> null
            }
            "weighed" -> when {
                // Only a direction word after the word triggers the change: "weighed through"
                // gives "wade".
                after in setOf("in", "through", "across", "into", "out") -> "wade"
                else -> null
            }
            else -> null
        }
    }
}
