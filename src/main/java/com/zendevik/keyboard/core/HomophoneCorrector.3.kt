/*
 * Holds the fixed word lists for a text corrector: sets of lowercase words grouped by grammatical
 * role, a map that splits a glued or misspelled token into two words, and a map from a wrong
 * adjacent word pair to its replacement pair. Every entry is lowercase and apostrophe spellings
 * are separate keys, so a caller must lowercase a token before a lookup, and "don't" and "dont"
 * match only where each is listed. In pairCorrections the infix to is left-associative, so "can"
 * to "di" to ("can" to "be") yields the key ("can", "di") mapped to the value ("can", "be"). Many
 * words sit in several sets at once, such as "kids" or "thanks", so the sets do not partition the
 * vocabulary. The object has no logic of its own, and the lateinit and volatile properties at the
 * end are the only ones that can be reassigned.
 */
package com.zendevik.keyboard.core

/**
 * As a Kotlin object it is created once, on first access, and its property initializers then run
 * top to bottom, so a val may only read vals declared above it.
 */
object HomophoneCorrector {

    /**
     * Membership is exact string equality, so the entry "fill out" matches only a lookup string
     * that itself holds that space, while "fill" and "filled" match single tokens.
     */
    val formWords = setOf("the", "a", "an", "blank",
        "application", "signup", "sign-up", "fill",
        "filled", "fill out", "paper", "online",
        "submit", "submitted", "sign"
    )

    // Compound words / single words to split into pairs
    val compoundSplits = mapOf(
        "alot" to listOf("a", "lot"),
        "aswell" to listOf("as", "well"),
        "infact" to listOf("in", "fact"),
        "incase" to listOf("in", "case"),
        "eachother" to listOf("each", "other"),
        "thankyou" to listOf("thank", "you"),
        "atleast" to listOf("at", "least"),
        "nevermind" to listOf("never", "mind"),
        "everytime" to listOf("every", "time"),
        // Construction/steel terms
        "punchlist" to listOf("punch", "list"),
        "asbuilt" to listOf("as", "built"),
        "dailyreport" to listOf("daily", "report"),
        "closeoutphotos" to listOf("closeout", "photos"),
        "onsite" to listOf("on", "site"),
        "jobsite" to listOf("job", "site"),
        "groundbar" to listOf("ground", "bar"),
        "icebridge" to listOf("ice", "bridge"),
        "sectorframe" to listOf("sector", "frame"),
        "punchlists" to listOf("punch", "lists"),
        "towersite" to listOf("tower", "site"),
        "cellsite" to listOf("cell", "site"),
        "guywire" to listOf("guy", "wire"),
        "guywires" to listOf("guy", "wires"),
        "coaxjumper" to listOf("coax", "jumper"),
        "groundkit" to listOf("ground", "kit"),
        "weatherboot" to listOf("weather", "boot"),
        "dailylog" to listOf("daily", "log"),
        "asbuilts" to listOf("as", "builts"),
        "asbuiltdrawing" to listOf("asbuilt", "drawing"),
        "redlinedrawing" to listOf("redline", "drawing"),
        "closeoutpackage" to listOf("closeout", "package"),
        "punchitem" to listOf("punch", "item"),
        "punchitems" to listOf("punch", "items"),
        "sitesurvey" to listOf("site", "survey"),
        "hoseclamp" to listOf("hose", "clamp"),
        "cabletray" to listOf("cable", "tray"),
        "lockouttagout" to listOf("lockout", "tagout"),
        "nightshift" to listOf("night", "shift"),
        "dayshift" to listOf("day", "shift"),
        "hardhat" to listOf("hard", "hat"),
        "safetyharness" to listOf("safety", "harness"),
        "climbout" to listOf("climb", "out"),
        "mountingpipe" to listOf("mounting", "pipe"),
        // Neighbor words glued together
        "whynthis" to listOf("why", "this"),
        "whyntuis" to listOf("why", "this"),
        "largemodel" to listOf("large", "model"),
        "largeodel" to listOf("large", "model"),
        // Misspelled field jargon
        "towrsite" to listOf("tower", "site"),
        "celsite" to listOf("cell", "site"),
        "celcite" to listOf("cell", "site"),
        "guywier" to listOf("guy", "wire"),
        "guwire" to listOf("guy", "wire"),
        "weaterboot" to listOf("weather", "boot"),
        "weatherbot" to listOf("weather", "boot"),
        "nighshift" to listOf("night", "shift"),
        "nightshft" to listOf("night", "shift"),
        "dayshft" to listOf("day", "shift"),
        "punchitm" to listOf("punch", "item"),
        "sitesurvay" to listOf("site", "survey"),
        "hoseclmap" to listOf("hose", "clamp"),
        "cabltetray" to listOf("cable", "tray"),
        "hardhatt" to listOf("hard", "hat"),
        "climout" to listOf("climb", "out"),
        "coaxjumpper" to listOf("coax", "jumper"),
        "groundkitt" to listOf("ground", "kit"),
        "closeoutpkg" to listOf("closeout", "package"),
        "dailylogg" to listOf("daily", "log"),
        // Misrecognized or glued phrases
        "carun" to listOf("can", "run"),
        "toucan" to listOf("you", "can"),
        "domeski" to listOf("dont", "skip"),
        "dontskip" to listOf("dont", "skip"),
        "highschool" to listOf("high", "school")
    )

    // Word pairs mapped to their corrected pairs
    val pairCorrections = mapOf(
        "wibt" to "di" to ("won't" to "be"),
        "wont" to "di" to ("won't" to "be"),
        "won't" to "di" to ("won't" to "be"),
        "will" to "di" to ("will" to "be"),
        "can" to "di" to ("can" to "be"),
        "could" to "di" to ("could" to "be"),
        "would" to "di" to ("would" to "be"),
        "should" to "di" to ("should" to "be"),
        "must" to "di" to ("must" to "be"),
        "might" to "di" to ("might" to "be"),
        "to" to "di" to ("to" to "be"),
        "gonna" to "di" to ("gonna" to "be"),
        "gotta" to "di" to ("gotta" to "be"),
        "that" to "doom" to ("that" to "room"),
        "the" to "doom" to ("the" to "room"),
        "dome" to "ski" to ("dont" to "skip"),
        "dont" to "ski" to ("dont" to "skip"),
        "don't" to "ski" to ("don't" to "skip"),
        "keep" to "gong" to ("keep" to "going"),
        "keeps" to "gong" to ("keeps" to "going"),
        "still" to "gong" to ("still" to "going"),
        "am" to "gong" to ("am" to "going"),
        "are" to "gong" to ("are" to "going"),
        "is" to "gong" to ("is" to "going"),
        "be" to "gong" to ("be" to "going"),
        "i'm" to "gong" to ("i'm" to "going"),
        "im" to "gong" to ("im" to "going"),
        "the" to "own" to ("the" to "thrown"),
        "all" to "if" to ("all" to "of"),
        "most" to "if" to ("most" to "of"),
        "kind" to "if" to ("kind" to "of"),
        "sort" to "if" to ("sort" to "of"),
        "part" to "if" to ("part" to "of"),
        "lot" to "if" to ("lot" to "of"),
        "lots" to "if" to ("lots" to "of"),
        "instead" to "if" to ("instead" to "of"),
        "because" to "if" to ("because" to "of"),
        "truly" to "bell" to ("truly" to "help"),
        "really" to "bell" to ("really" to "help"),
        "i" to "ca" to ("i" to "can"),
        "we" to "ca" to ("we" to "can"),
        "you" to "ca" to ("you" to "can"),
        "they" to "ca" to ("they" to "can"),
        "we" to "where" to ("we" to "were"),
        "they" to "where" to ("they" to "were"),
        "your" to "welcome" to ("you're" to "welcome"),
        "its" to "ok" to ("it's" to "ok"),
        "its" to "okay" to ("it's" to "okay"),
        "its" to "fine" to ("it's" to "fine"),
        "not" to "quiet" to ("not" to "quite"),
        "keep" to "quite" to ("keep" to "quiet"),
        "stay" to "quite" to ("stay" to "quiet"),
        "airy" to "sold" to ("airy" to "like"),
        "light" to "sold" to ("light" to "like"),
        "very" to "sold" to ("very" to "like"),
        "too" to "sold" to ("too" to "like"),
        "so" to "sold" to ("so" to "like")
    )

    // Words that form common phrases after "no"
    val abstractNouns = setOf(
        "idea", "way", "one", "problem", "problems",
        "clue", "longer", "more", "matter",
        "doubt", "need", "reason", "worries",
        "thanks", "chance", "time", "luck"
    )

    // Modifiers that commonly precede "test"
    val modifierWords = setOf(
        "rapid", "quick", "speed", "typing",
        "another", "unit", "first", "final",
        "real", "blood", "drug", "road",
        "stress", "field", "beta", "short",
        "small", "big", "new", "next",
        "last"
    )

    // Singular and negated verb forms
    val verbForms = setOf(
        "doesn't", "isn't", "wasn't",
        "hasn't", "didn't", "won't", "wouldn't",
        "can't", "couldn't", "shouldn't",
        "does", "is", "was", "has",
        "seems", "sounds", "looks", "works",
        "makes", "means"
    )

    // Possessive determiners
    val possessiveDeterminers = setOf(
        "his", "her", "my", "your",
        "our", "their", "its"
    )
    /**
     * The + on sets builds a new set holding the union, 7 possessives plus 8 more words for 15 in
     * all; it reads possessiveDeterminers during init, so that set must stay declared above this
     * line.
     */
    val determiners = possessiveDeterminers + setOf(
        "the", "a", "an",
        "this", "that", "these", "those", "all"
    )

    // Common subject nouns
    val ambiguousNouns = setOf(
        "rain", "weather", "sun", "snow",
        "wind", "storm", "storms",
        "kids", "boss", "baby", "dog",
        "traffic", "power"
    )

    // Verb-like words
    val verbLikeWords = setOf(
        "lets", "let", "stops", "stop",
        "is", "are", "was", "were",
        "comes", "come", "clears",
        "gets", "get", "starts", "start",
        "wants", "want", "can", "will",
        "would", "could", "should",
        "have", "has", "had", "do", "does",
        "did", "need", "needs", "feel", "feels",
        "like", "likes", "see", "sees", "think"
    )

    // Forms of "be"
    val beVerbs = setOf("are", "is", "was", "were", "ain't", "aren't", "isn't", "wasn't", "weren't")
    /**
     * "not" is a negation rather than a future marker, so a hit here does not say which of the two
     * kinds the word is.
     */
    val futureOrNegationWords = setOf("going", "gonna", "not")
    /**
     * Several entries are not concrete things, such as "own", "idea" and "work", and "kids" and
     * "dog" also appear in ambiguousNouns, so a word can pass both checks.
     */
    val concreteNouns = setOf("books", "book", "car", "truck", "phone", "house", "home",
        "kids", "kid", "team", "crew", "tools", "tool", "site", "job", "stuff", "things",
        "thing", "own", "names", "friends", "parents", "family", "dog", "cats", "cat",
        "work", "room", "keys", "key", "bag", "bags", "idea", "ideas")

    /**
     * Besides true modals this holds negated do-forms and "'ll" contractions like "it'll" and
     * "that'll", all with apostrophes; bare spellings such as "dont" or "wont" are not members.
     */
    val modalVerbs = setOf("will", "would", "could", "should", "might", "may", "must", "shall",
        "won't", "wouldn't", "don't", "doesn't", "didn't", "it'll", "i'll", "you'll", "we'll",
        "they'll", "he'll", "she'll", "that'll")

    /**
     * "thanks" is also in abstractNouns and "sorry" in predicateAdjectives, so each set answers
     * only its own membership test.
     */
    val affirmations = setOf("perfect", "great", "ok", "okay", "yes", "yeah", "yep", "nope", "thanks", "cool", "awesome", "sorry", "oh", "hey", "honestly", "actually", "excellent", "nice", "alright", "hi", "hello")
    /**
     * Mixes adjectives with adverbs ("also", "really", "so"), the negation "not" and -ing forms
     * ("going", "trying"), so membership alone does not fix a word's part of speech.
     */
    val predicateAdjectives = setOf("also", "not", "glad", "sure", "going", "wondering", "still", "just", "happy", "sorry", "good", "fine", "ready", "done", "thinking", "trying", "looking", "working", "excited", "curious", "confused", "hoping", "getting", "almost", "really", "pretty", "so")

    /**
     * Includes the apostrophe-free "im" and the plain "am", but not "youre" or "theyre", which
     * appear only in beAndLookForms.
     */
    val contractedBeForms = setOf("i'm", "im", "am", "we're", "you're", "they're", "he's", "she's", "it's")

    // Degree words and linking verbs
    val degreeAdverbs = setOf("sure", "yet", "exactly", "quite", "ready", "done")
    /**
     * "kinda" is a member alongside present, third-person and past forms of the linking verbs.
     */
    val linkingVerbs = setOf("seemed", "seems", "seem", "looks", "looked", "look", "feels", "felt", "sounds", "sounded", "kinda")

    // Words that commonly follow "be"
    val complementWords = setOf(
        "there", "here", "able", "sure", "honest", "done", "ready", "careful",
        "back", "fine", "ok", "okay", "safe", "happy", "clear", "aware", "fixed",
        "set", "used", "part", "more", "less", "better", "worse", "good", "great",
        "right", "wrong", "true", "real", "nice", "home", "open", "closed", "free",
        "available", "enough", "perfect", "gone", "seen", "heard", "made", "taken",
        "called", "added", "removed", "changed", "updated", "built", "installed",
        "saved", "shown", "fair", "quiet", "patient", "prepared", "allowed", "careful",
        "corrected", "fixed", "tested", "released", "published", "launched", "on", "off"
    )
    /**
     * Bare forms only, so "works" or "worked" are not members; "work" also sits in concreteNouns.
     */
    val baseVerbs = setOf(
        "work", "mind", "know", "think", "want", "need", "have", "get", "go",
        "forget", "worry", "bother", "care", "see", "like", "feel", "seem",
        "understand", "believe", "make", "take", "use", "come", "say", "tell",
        "try", "keep", "let", "ask", "look", "find", "help", "happen", "matter",
        "change", "wait", "stop", "start", "fix", "remember", "agree", "expect",
        "allow", "do", "skip"
    )
    /**
     * "run" is also a base form, and only "run" and "built" lack the -ed ending, so an -ed suffix
     * test would not reproduce this set.
     */
    val pastParticiples = setOf("used", "tested", "combined", "run", "installed", "applied", "built", "assembled", "shipped", "loaded", "trained", "packaged")

    // Result adverbs and AI product nouns
    val resultAdverbs = setOf(
        "flawlessly", "fine", "well", "great", "perfectly", "better", "properly",
        "correctly", "right", "ok", "okay", "now", "too", "again", "together",
        "as", "with", "for", "on", "out", "offline", "online", "smoothly",
        "faster", "best"
    )
    /**
     * Mixes nouns with the participles "generated" and "powered"; "tool" and "tools" are also in
     * concreteNouns.
     */
    val aiProductNouns = setOf(
        "model", "models", "keyboard", "keyboards", "assistant", "assistants",
        "feature", "features", "chat", "chatbot", "chatbots", "mode",
        "tool", "tools", "app", "apps", "version", "generated", "powered",
        "corrections", "correction"
    )

    /**
     * "well" is in both this set and resultAdverbs.
     */
    val adverbs = setOf(
        "easily", "well", "widely", "commonly"
    )
    /**
     * Holds determiners, pronouns, conjunctions, wh-words and the adverbs "now", "then", "so" and
     * "too".
     */
    val functionWords = setOf(
        "that", "what", "how", "why", "when", "if", "whether", "it", "this", "the",
        "a", "an", "i", "we", "you", "he", "she", "they", "about", "of", "for",
        "to", "and", "or", "but", "my", "your", "his", "her", "their",
        "who", "whom", "which", "where", "whose",
        "all", "some", "any", "him", "them", "me", "us",
        "there", "here", "now", "then", "so", "too"
    )
    /**
     * Besides be-forms and be contractions it holds "keep", "kept", "stop", "stopped", "still" and
     * "even", so membership does not mean a word is a form of be.
     */
    val auxiliaryWords = setOf(
        "am", "was", "were", "are", "been", "be",
        "i'm", "im", "you're", "we're", "they're", "he's", "she's",
        "keep", "kept", "stop", "stopped", "still", "even"
    )
    /**
     * Besides determiners and "it", the set holds the nouns "top", "time", "board", "track" and
     * "purpose", so a hit here is not proof of an article.
     */
    val articleWords = setOf(
        "the", "a", "an", "some", "my", "your", "his", "her", "our", "their",
        "this", "that", "these", "those", "it", "top", "time", "board", "track",
        "purpose"
    )
    val objectPronouns = setOf(
        "them", "it", "this", "that", "him", "her", "me", "us", "you", "these", "those"
    )
    /**
     * Also holds the possessives "my", "your", "his", "our", "their" and the quantifier "all".
     */
    val objectAndIndefinitePronouns = setOf(
        "her", "him", "them", "you", "me", "us", "my", "your", "his", "our", "their",
        "everyone", "everybody", "somebody", "someone", "anyone", "all"
    )
    // Gerunds and adverbs
    val gerundVerbs = setOf(
        "going", "gonna", "coming", "leaving", "having", "being", "doing",
        "getting", "looking", "trying", "talking", "thinking", "working",
        "playing", "making", "taking", "running", "walking", "waiting",
        "starting", "heading", "planning", "hoping", "saying", "telling",
        "watching", "seeing", "eating", "drinking", "sitting", "standing",
        "hanging", "staying", "moving", "driving", "flying", "meeting",
        "calling", "feeling", "wanting", "needing", "wondering", "checking",
        "picking", "showing", "giving", "holding", "keeping", "letting",
        "putting", "setting", "turning", "buying", "selling", "paying",
        "reading", "writing", "listening", "learning", "teaching",
        "helping", "asking", "wearing", "bringing", "carrying", "sending",
        "sharing", "posting", "missing", "losing", "winning",
        "not", "never", "just", "still", "already", "also", "only", "always",
        "actually", "probably", "definitely", "really"
    )

    /**
     * Some forms appear in both spellings ("they're"/"theyre", "she's"/"shes", "you're"/"youre"),
     * but "we're" has no bare twin.
     */
    val beAndLookForms = setOf("are", "is", "was", "were", "am", "be", "been", "being", "look", "looks", "looking", "they're", "theyre", "he's", "she's", "shes", "i'm", "im", "you're", "youre", "we're")
    /**
     * Verb forms of make, serve and sell sit next to food and drink nouns; "guinness" matches only
     * a lowercased token.
     */
    val foodAndSalesWords = setOf("makes", "make", "made", "making", "serves", "serve", "serving", "served", "sells", "sell", "selling", "sold", "pizzas", "pizza", "beer", "beers", "burgers", "fries", "nachos", "wings", "drinks", "food", "reuben", "reubens", "guinness", "stout")
    /**
     * Leaves out "he", "she" and "it", unlike personPronouns.
     */
    val subjectPronouns = setOf("i", "we", "they", "you")
    /**
     * Beyond seasons, times of day and weather it holds "way", "sense", "process", "first",
     * "last", "long", "short", "same" and "meanwhile".
     */
    val timeAndWeatherWords = setOf("summer", "winter", "spring", "fall", "autumn", "morning", "evening", "afternoon", "night", "daytime", "meantime", "moment", "end", "beginning", "middle", "way", "manner", "sense", "process", "future", "past", "present", "first", "last", "dark", "light", "sun", "rain", "heat", "cold", "warmth", "shade", "world", "same", "meanwhile", "long", "short", "start")
    val sinkFixtures = setOf("sink", "bowl", "basin", "faucet", "counter", "mirror")
    /**
     * "back" and "home" are also in complementWords, and "home" in concreteNouns.
     */
    val particles = setOf("off", "out", "back", "over", "along", "away", "home")
    /**
     * "a", "some" and "it" are members too, so a bare determiner or pronoun counts.
     */
    val foodWords = setOf("lunch", "dinner", "brunch", "breakfast", "coffee", "drinks", "pizza", "food", "a", "some", "it")
    /**
     * Object pronouns plus "about" and "that", but not "it".
     */
    val objectWords = setOf("about", "that", "me", "him", "her", "them", "us", "you")
    /**
     * Mixes determiners and quantifiers with "no", "without", size words and the nouns "trailer"
     * and "tow".
     */
    val qualifierWords = setOf("a", "the", "no", "without", "any", "one", "slight", "small", "big", "minor", "major", "last", "first", "trailer", "tow", "every", "that", "this")
    /**
     * All ten keyNames entries are here too, plus punctuation and button words and "brakes",
     * "gas", "snooze" and "mute"; the two literals are separate, so adding a key to one leaves the
     * other unchanged.
     */
    val keyWords = setOf("space", "spacebar", "enter", "backspace", "delete", "send", "key", "keys", "shift", "return", "period", "comma", "button", "dot", "bar", "letter", "letters", "brakes", "gas", "snooze", "mute", "submit")
    /**
     * Only key names, with no punctuation or button words.
     */
    val keyNames = setOf("space", "spacebar", "enter", "backspace", "delete", "send", "key", "keys", "shift", "return")
    /**
     * Adds "'s" and "'re" contractions such as "what's" and "there's", plus "keep", "still",
     * "stop" and "start" with some of their tenses.
     */
    val copulaContractions = setOf("is", "are", "am", "was", "were", "be", "been", "being", "keep", "keeps", "kept", "still", "i'm", "you're", "we're", "they're", "it's", "what's", "that's", "he's", "she's", "who's", "there's", "stop", "start", "started")
    /**
     * Group 1 is a stem of three or more lowercase letters and group 2 a listed suffix, with no
     * anchors; with find, in "typeing" the greedy stem backs off to "typ" and the first
     * alternative "ei" wins, giving "typei", whereas matchEntire must backtrack to "eing"; in
     * "typinh" the stem is "typ" and the suffix "inh".
     */
    val ingSuffixPattern = Regex("([a-z]{3,})(ei|eing|einh|eign|inh|ibg|img|inf|ign)")
    /**
     * Unlike gerundVerbs it has "happening", "typing", "testing" and "fixing" and no adverbs.
     */
    val gerundWords = setOf("happening", "going", "doing", "coming", "working", "getting", "making", "taking", "looking", "trying", "saying", "thinking", "typing", "talking", "waiting", "running", "playing", "watching", "testing", "using", "showing", "telling", "asking", "calling", "sending", "writing", "reading", "fixing", "changing", "loading", "learning", "helping", "starting")
    /**
     * Adds "that", "this", "who", "everyone", "nobody" and "someone" to the subject pronouns.
     */
    val personPronouns = setOf("i", "you", "we", "they", "he", "she", "it", "that", "this", "who", "everyone", "nobody", "someone")
    /**
     * Besides prepositions, conjunctions and articles it holds "is", "was", "my" and "your".
     */
    val prepositionsAndArticles = setOf("the", "a", "an", "and", "or", "of", "to", "in", "on", "at", "for", "with", "is", "was", "my", "your")
    /**
     * Includes "everything" and "nothing", which personPronouns lacks.
     */
    val thirdPersonPronouns = setOf("he", "she", "it", "that", "this", "everyone", "nobody", "somebody", "someone", "everything", "nothing")
    /**
     * Every word here is also in determiners, but "its", "these", "those" and "all" are left out.
     */
    val determiners2 = setOf("the", "a", "an", "my", "your", "his", "her", "our", "their", "this", "that")
    /**
     * Holds wh-words, object pronouns, "it" and "about" alongside "the", "that" and "this".
     */
    val determinerWords = setOf("the", "that", "what", "how", "why", "where", "who", "this", "it", "you", "him", "her", "them", "about")

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; the private
     * setter limits assignment to code inside HomophoneCorrector, while any caller may read it.
     */
    lateinit var fallback: String
        private set
    /**
     * A separate property from fallback, since Kotlin names are case-sensitive; assigning one
     * leaves the other unset.
     */
    lateinit var FALLBACK: String
        private set
    @Volatile
    var cachedHolder: Any? = null
    /**
     * Reading before assignment throws; inside the object ::commonPhrases.isInitialized can test
     * for that first.
     */
    lateinit var commonPhrases: Set<String>
        private set
    /**
     * Under the same lateinit rule, this holds a compiled Regex once assigned.
     */
    lateinit var fixedPattern: Regex
        private set
}
