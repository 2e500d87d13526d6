/*
 * Suggests a replacement for a just-typed word by looking at up to two words before it and one
 * after, and returns the fixed word or null to leave it as typed. correct lowercases all four
 * words and turns curly apostrophes into ASCII ones. It then tries to repair a garbled -ing ending
 * and runs two inline tables of word-specific rules. While the result is still the FALLBACK
 * sentinel, it works through a fixed chain of helper rules and ends at a plain typo table. The
 * word sets on the object are the context those inline rules test, and isVerb must be assigned
 * before a "don" rule reaches it.
 */
package com.zendevik.keyboard.core

import java.util.Locale

object HomophoneCorrector {
    @JvmField val modalVerbs2 = setOf("can", "could", "will", "would", "should", "shall", "must", "may", "might", "please", "to", "gotta", "gonna", "wanna", "help", "try", "need", "want")
    @JvmField val functionWords2 = setOf("please", "to", "can", "could", "will", "would", "should", "must", "help", "gotta", "gonna", "wanna", "you", "me", "us", "him", "her", "them", "it", "this", "that", "and", "or", "then", "just", "also", "now", "re", "let's", "lets")

    /**
     * Read by the "whit"/"wiht"/"whith" rule: a previous word from this set, as in "go along
     * whit", turns the typo into "with".
     */
    @JvmField val companionVerbs = setOf("along", "together", "go", "come", "deal", "talk", "chat", "meet", "work", "play", "stay", "sleep", "live", "speak", "agree", "disagree", "fight", "and", "or", "not", "out", "in", "up", "down", "away", "off")
    @JvmField val waitingWords = setOf("looking", "look", "wait", "waiting", "ask", "asking", "ready", "need", "needed",
        "good", "bad", "thanks", "thank", "sorry", "except", "but", "excepting")
    /**
     * Tested by the "form" rule: "came form" becomes "from" through the previous word, and "heard
     * this form" becomes "from" through the word two back when the previous word is "this" or
     * "that".
     */
    @JvmField val motionWords = setOf("came", "come", "coming", "going", "went", "away", "back", "home", "far", "apart", "aside", "aside", "different", "range", "results", "heard", "hear", "got", "get", "stolen", "taken", "removed", "returned", "calling", "call")
    /**
     * Tested by the "from" rule: "online from" at the end of input becomes "form". "fill from the"
     * stays unchanged, because a following determiner or pronoun blocks the swap.
     */
    @JvmField val formWords = setOf("the", "a", "an", "blank", "application", "signup", "sign-up", "fill", "filled", "fill out", "paper", "online", "submit", "submitted", "sign")
    /**
     * Tested by the "than" rule, so "and than" becomes "and then"; any other previous word leaves
     * "than" unchanged.
     */
    @JvmField val transitionWords = setOf("and", "ok", "okay", "alright", "well", "so", "first", "next", "if", "until", "by", "since", "back", "right", "only")

    /**
     * In the "everyone" rule a previous word from this set keeps "everyone" as typed, even when
     * the word also appears in maintenanceVerbs; "for" is in both sets, so "for everyone" stays.
     */
    @JvmField val contactVerbs = setOf("thank","thanks","tell","told","ask","asked","invite","invited","meet","met","call","called","text","texted","ping","pinged","for","to","with","about")
    /**
     * "everyone" becomes "everything" only when the previous word is in this set, is not in
     * contactVerbs, and neither neighbour matches the rule's keep lists. Example: "check everyone"
     * with no next word gives "everything".
     */
    @JvmField val maintenanceVerbs = setOf("check","checked","fix","fixed","change","changed","update","updated","pack","packed","bring","brought","cover","covers","includes","include","about","on","for","with","in","of","do","did","does","finish","finished")

    // Construction / tower context
    @JvmField val constructionWords = setOf("the","need","needs","order","ordered","lift","up","mount","mounts","beam","beams","plate","plates","tower","structure","galv","galvanized","angle","pipe","tubing")
    /**
     * Read by the "cite"/"side" rule, so "on side" or "at cite" becomes "site"; with no previous
     * word the rule returns null.
     */
    @JvmField val siteWords = setOf("on","at","job","tower","cell","access","arrive","arrived","leave","left","visit","visit","jobsite","compound","gate")
    /**
     * Read by the "power" rule, so "climb power" becomes "climb tower".
     */
    @JvmField val towerWords = setOf("on","up","climb","climbed","top","bottom","guyed","monopole","lattice","self-support","cell","radio","climb","climber")

    /**
     * Read by the "grew" rule, so "the grew" or "sent grew" becomes "crew".
     */
    @JvmField val determinerWords = setOf("the","a","an","our","my","his","her","their","whole","full","tower","ground","night","day","send","sent","tell","told","call","called")

    /**
     * Part of the "loose" rule's previous-word test, so "don't loose" or "we loose" becomes
     * "lose".
     */
    @JvmField val negationWords = setOf("don't","dont","won't","wont","can't","cant","didn't","didnt","not","we","i","you","they","gonna","going","to","might","could","would")
    /**
     * Read by the "whether" rule, so "bad whether" becomes "weather". The reverse "weather" rule
     * uses uncertaintyWords instead, which keeps the two swaps from chasing each other.
     */
    @JvmField val weatherWords = setOf("bad","good","the","cold","hot","wet","dry","severe","tomorrow","today","nice","rough","windy","rainy")
    /**
     * Example: "know weather" becomes "know whether"; "nice weather" is left alone because "nice"
     * is not in this set.
     */
    @JvmField val uncertaintyWords = setOf("see","decide","know","ask","wonder","check","sure","unsure","doubt","matter","regardless","depending","depends")

    /**
     * The "thing" rule becomes "trying" only with a previous word from this set and "to" next, as
     * in "was thing to".
     */
    @JvmField val auxiliaryWords = setOf("am","was","were","are","been","be","i'm","im","you're","we're","they're","he's","she's","keep","kept","stop","stopped","still","even")

    // Articles and determiners
    @JvmField val articleWords = setOf("the","a","an","some","my","your","his","her","our","their","this","that","these","those","it","top","time","board","track","purpose")
    @JvmField val foodWords = setOf("lunch","dinner","brunch","breakfast","coffee","drinks","pizza","food","a","some","it")

    // Words after which a mistyped "-ing" ending is repaired
    @JvmField val copulaContractions = setOf("is","are","am","was","were","be","been","being","keep","keeps","kept","still","i'm","you're","we're","they're","it's","what's","that's","he's","she's","who's","there's","stop","start","started")

    /**
     * Matched against the whole word: three or more letters, then one of the listed garbled
     * endings. Example: "lookimg" splits into "look" + "img"; for "workeing" the regex backtracks
     * until "eing" fills the rest.
     */
    @JvmField val ingSuffixPattern = Regex("([a-z]{3,})(ei|eing|einh|eign|inh|ibg|img|inf|ign)")

    // Sentinel: no rule has decided yet.
    @JvmField val FALLBACK: String = "\u0000fallback"

    // Sentinel: skip the remaining rules and fall through to the typo table.
    @JvmField val SKIP: String = "\u0000skip"

    // Predicate applied to the word after "don" before turning it into "don't".
    @Volatile
    lateinit var isVerb: (String) -> Boolean

    /**
     * previous2 is the word two back, previousWord the one before typed, and nextWord the one
     * after; any of them may be null at a text boundary. A non-null result is spelled in lowercase
     * as it appears in the rules.
     */
    @JvmStatic
    fun correct(
        previous2: String?,
        previousWord: String?,
        typed: String,
        nextWord: String?,
    ): String? {
        // Locale.ROOT keeps case mapping independent of the device language, and the apostrophe
        // swap lets "don’t" match the "don't" entries in the sets.
        val t = typed.lowercase(Locale.ROOT).replace('\u2019', '\'')
        // The context words are normalized the same way as typed, so every set lookup below
        // compares like with like; null stays null.
        val pw = previousWord?.lowercase(Locale.ROOT)?.replace('\u2019', '\'')
        val pp = previous2?.lowercase(Locale.ROOT)?.replace('\u2019', '\'')
        val nw = nextWord?.lowercase(Locale.ROOT)?.replace('\u2019', '\'')

        // After a copula-like word, repair a mistyped "-ing" ending.
        if (pw != null && pw in copulaContractions) {
            // Only reached after a copula-like word such as "is" or "still". A word that does not
            // match falls through to the tables unchanged.
            val suffixMatch = ingSuffixPattern.matchEntire(t)
            if (suffixMatch != null) {
                // Group 1 is the stem before the bad ending. Example: "stayinf" gives "stay" and
                // then "staying".
                val restored = suffixMatch.groupValues[1] + "ing"
                // The rebuilt form must be a known gerund; otherwise the original word continues
                // through the later rules.
                if (restored in gerundWords) {
                    // Returning here skips every later table, so "is lookimg" yields "looking"
                    // without consulting the homophone rules.
                    return restored
                }
            }
        }

        // Context-dependent corrections for commonly confused words.
        var override: String? = when (t) {
            "om" -> if (nw in articleWords && pw != null && pw !in setOf("om", "the", "an")) "on" else null
            "dix" -> if (nw in setOf("this", "that", "it", "the", "my", "our", "your", "a", "an") ||
                pw == "you" && pp != null && pp in modalVerbs2 ||
                pw != null && pw in functionWords2 ||
                pw != null && pw in modalVerbs2
            ) "fix" else "fix"
            "fro" -> if (pw == "and") null else if (pw != null && pw in waitingWords) "for" else "for"
            "now" -> if (pw == "i" && nw in questionWords) "know" else null
            "thy" -> "the"
            "wot" -> "what"
            "cash" -> if (pw in setOf("the", "my", "your", "browser", "app") &&
                pp in setOf("clear", "cleared", "clearing", "clears", "empty", "emptied", "flush", "flushed", "delete", "wipe", "wiped") &&
                nw !in setOf("register", "registers", "drawer", "box", "jar", "tray", "out", "from", "in", "envelope")
            ) "cache" else correctWord(pw, t, nw)
            "cite", "side" -> if (pw != null && pw in siteWords) "site" else null
            "dint" -> if (pw != "by" && nw != "of" && pw != null &&
                (pw in dintPreviousWords || pp in dintPrevious2Words && pw.length >= 3 && !pw.endsWith("s"))
            ) "didn't" else null
            "disn" -> if (pw in disnPreviousWords &&
                (nw == null || nw.length >= 2 && nw[0].isLetter() && nw !in disnExcludedNextWords)
            ) "didn't" else null
            "form" -> if (pw != null && pw in motionWords ||
                pp != null && pp in motionWords && pw in setOf("this", "that")
            ) "from" else null
            "from" -> when (pw) {
                "a", "the", "blank", "application" -> "form"
                else -> if (nw !in setOf("his", "her", "my", "your", "our", "their", "its", "the", "a", "an", "this", "that", "him", "them", "me", "us") &&
                    pw != null && pw in formWords
                ) "form" else null
            }
            "sire" -> if (nw in setOf("you", "we", "they", "he", "she", "it", "about", "of", "that", "this", "the") ||
                (pw == null || pw !in copulaWords) && pp in copulaWords && pw in setOf("am", "not", "so", "pretty", "quite", "almost")
            ) "sure" else "sure"
            "site" -> null
            "than" -> if (pw != null && pw in transitionWords) "then" else null
            "then" -> if (pw != null && pw in comparativeWords) "than" else null
            "whit", "wiht", "whith" -> if (pw != null && pw in companionVerbs) "with" else when (t) {
                "whit", "wiht", "whith" -> "with"
                else -> SKIP
            }
            "power" -> if (pw != null && pw in towerWords) "tower" else null
            "steal" -> if (pw != null && pw in constructionWords) "steel" else null
            "steel" -> null
            "thing" -> if (nw == "to" && pw in auxiliaryWords) "trying" else null
            "tower" -> null
            "everyone" -> if (pw in setOf("of", "on", "to", "for", "with", "at", "about", "hate", "hates", "hated", "love", "loves", "loved", "like", "likes", "blame", "thank", "trust", "meet", "met", "know", "knows", "knew", "tell", "told", "ask", "asked", "invite", "invited", "help", "helped") ||
                nw in setOf("hate", "hates", "love", "loves", "like", "likes", "know", "knows", "agree", "agrees", "wants", "want", "thinks", "think", "says", "said", "else", "here", "who", "seems", "feel", "feels", "do", "go", "goes", "went", "come", "came", "together", "need", "needs", "has", "had", "must", "should", "involved", "included", "agreed", "eat", "ate", "gets", "got", "laughed", "laugh") ||
                pw == null || pw !in maintenanceVerbs || pw in contactVerbs
            ) null else "everything"
            "everything" -> null
            "closest" -> if (pw in setOf("monopole", "tower", "site", "job") &&
                (nw == null || nw in setOf("tomorrow", "today", "photos", "package", "report", "now", "soon", "for")) ||
                pp in setOf("monopole", "tower") && pw in setOf("our")
            ) "closeout" else null
            else -> FALLBACK
        }

        // Rule results follow one protocol. FALLBACK means no rule matched this word, SKIP means
        // jump straight to the typo table, and null or a word is final and is returned as is. A
        // rule that returns null therefore also stops the typo table from changing the word.
        if (override == FALLBACK) {
            // The second table is consulted only for words the first table has no case for. Its
            // "don" branch calls isVerb when the next word starts with a letter, so an unassigned
            // isVerb throws an UninitializedPropertyAccessException there. Next words ending in
            // "ing" or "ed", or longer than three letters and ending in a single "s", block
            // "don't".
            override = when (t) {
                "ethere" -> "there"
                "mastic" -> null
                "monopole" -> null
                "monopoly" -> if (pw in setOf("guyed", "self-support", "climb", "lattice") ||
                    pp in setOf("climb", "on", "up", "guyed")
                ) "monopole" else null
                "ar" -> if (pw in setOf("we", "they", "you", "who", "what", "those", "these", "there") ||
                    nw in setOf("there", "here", "ready", "done", "coming", "going", "on", "in", "at", "the", "a")
                ) "are" else null
                "di" -> if (pw in setOf("won't", "wont", "wibt", "will", "can't", "cant", "shouldn't", "shouldnt", "wouldn't", "wouldnt", "couldn't", "couldnt")) "be" else null
                "ip" -> if (pw in setOf("cleaned", "clean", "pick", "picked", "mess", "tidy", "finish", "finished", "wrap", "wrapped", "give", "gave", "wake", "woke", "show", "showed", "hurry", "hurried") ||
                    nw in setOf("site", "the", "tools", "equipment", "shop", "truck", "trailer", "mess")
                ) "up" else null
                "bee" -> if (pw in setOf("to", "will", "can", "should", "would", "must", "might", "may", "gotta", "gonna", "wanna", "not", "dont", "don't", "cant", "can't", "wont", "won't") ||
                    nextWord in setOf("sure", "able", "ready", "there", "here", "back", "quiet", "honest", "fine", "ok", "okay")
                ) "be" else null
                "don" -> if (nw != null && nw[0].isLetter() && isVerb(nw) &&
                    (pw !in setOf("will","would","to","can","could","should","must","might","may","shall","and","then","quickly","they'll","we'll","i'll","you'll") || pw == "and" || pw == "then") &&
                    nw !in setOf("a","an","the","his","her","my","your","their","our","its",
                        "this","that","these","those","some","him","them","it","me","us",
                        "armor","armour","gloves","hat","cap","coat","jacket","mask","robe","robes","helmet","uniform","costume") &&
                    !nw.endsWith("ing") &&
                    !nw.endsWith("ed") &&
                    (nw.length <= 3 || !nw.endsWith("s") || nw.endsWith("ss"))
                ) "don't" else null
                "coax" -> null
                "crew" -> null
                "dibt", "ding" -> if (nw in dontNextWords) "don't" else null
                "doom" -> if (pw in setOf("that", "her", "his", "our", "my", "this") &&
                    (pp in setOf("paint", "clean", "cleaning", "painted", "sweep", "vacuum", "tidy", "organize", "fix", "redo") ||
                        nw in setOf("too", "also", "next", "today", "tomorrow", "now", "again")) ||
                    pw in setOf("paint", "clean", "cleaning", "sweep")
                ) "room" else null
                "grew" -> if (pw != null && pw in determinerWords) "crew" else null
                "keel" -> if (nw != "over" && pw !in setOf("the", "a", "an", "its", "his", "her", "their", "boat", "ship") &&
                    nw != null && nw.endsWith("ing")
                ) "keep" else null
                "lose" -> if (pw in setOf("screw", "bolt", "nut", "connection", "came", "wire", "wires", "cable", "clamp", "is", "was", "got", "get", "too", "very") ||
                    nw in setOf("screw", "bolt", "nut", "connection", "wire", "cable", "fit", "fitting")
                ) "loose" else null
                "seam" -> if ((pw == null && nw == null ||
                        pw in setOf("it", "they", "you", "we", "i", "he", "she", "doesn't", "don't", "does", "did", "would", "to", "might", "may", "things", "that", "this") ||
                        nw in setOf("to", "like", "ok", "okay", "fine", "good", "right", "weird", "off")) &&
                    pw !in setOf("coal", "ore", "gas", "oil", "rock")
                ) "seem" else null
                "coach" -> if (pw in setOf("run", "pull", "feed", "hybrid") || pp in setOf("run", "pull")) "coax" else null
                "laibt", "piant" -> if (pw in setOf("to", "please", "then", "and", "or", "can", "should", "will", "gotta", "gonna") ||
                    nw in setOf("the", "that", "this", "a", "an", "room", "door", "wall", "ceiling", "trim")
                ) "paint" else "paint"
                "loose" -> if (pw != null && pw in negationWords ||
                    pw in setOf("don't", "dont", "won't", "wont", "didn't", "didnt", "can't", "cant", "to", "will", "would", "could", "might", "may", "not") ||
                    nw in setOf("the", "a", "an", "my", "your", "our", "his", "her", "their", "it", "them", "weight", "focus", "track", "control", "interest", "patience")
                ) "lose" else null
                "magic" -> if (pw in setOf("butyl", "apply", "use", "using", "tape", "seal", "weatherproof") ||
                    pp in setOf("butyl", "apply", "weatherproof")
                ) "mastic" else null
                "rigging" -> null
                "weather" -> if (pw != null && pw in uncertaintyWords) "whether" else null
                "whether" -> if (pw != null && pw in weatherWords) "weather" else null
                "digging" -> if (pw in setOf("started", "start", "finish", "finished", "keep", "stop", "tower", "still") ||
                    pp in setOf("started", "start")
                ) "rigging" else null
                else -> FALLBACK
            }
        }

        // Each helper runs only while the result is still FALLBACK, so the first helper returning
        // anything else wins. Reordering these calls changes which rule decides a word.
        if (override == FALLBACK) override = correctWithNext(pp, pw, t, nw)
        if (override == FALLBACK) override = correctWithContext(pp, pw, t, nw)
        if (override == FALLBACK) override = suggestHomophone2(pw, t, nw)
        if (override == FALLBACK) override = suggestConfusable(pw, t, nw)
        if (override == FALLBACK) override = fixHomophones(pw, t, nw, typed)
        if (override == FALLBACK) override = fixHomophonePairs(pw, t, nw)
        if (override == FALLBACK) override = correctHomophone(pw, t, nw)
        if (override == FALLBACK) override = correctNearMatch(pw, t, nw)
        if (override == FALLBACK) override = suggestHomophone(pw, t, nw)
        if (override == FALLBACK) override = suggestHomophoneVariant(pw, t, nw)

        // A FALLBACK here means no rule claimed the word, and correctWord gets a final try before
        // the typo table.
        if (override == FALLBACK) {
            // A null from correctWord is not final here; the word still goes on to the compound
            // and typo checks below.
            val word = correctWord(pw, t, nw)
            if (word != null) return word
        } else if (override != SKIP) {
            // Reached for any decided result other than SKIP, including null.
            return override
        }

        // A word listed in compoundSplits is never corrected through the typo table, even if the
        // table has an entry for it.
        if (compoundSplits.containsKey(t)) return null
        // "id" and "ill" are left as typed at this stage instead of being looked up in
        // TYPO_CORRECTIONS.
        if (t == "id" || t == "ill") return null
        // The lookup uses the normalized lowercase form; a word without an entry yields null,
        // meaning no change.
        return TYPO_CORRECTIONS[t]
    }
}
