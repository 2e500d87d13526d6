/*
 * Holds fixed word data for correcting typed words: a set of food words plus "a", "some" and "it",
 * a set of archaic words mixed with a few common typos, and a map from misspelled spellings to
 * their replacements, followed by the word sets and context rules that correct a typed word from
 * the words around it (correct is the entry point) and judge a rewritten text
 * (isPlausibleCorrection). The three collections are read-only values that other code checks by
 * exact membership or by key lookup. Several words are in both archaicWords and TYPO_CORRECTIONS,
 * such as "thy", "teh" and "nigh", so a word found in the set can also be rewritten through the
 * map. Every map key and value is lowercase, so a lookup only matches once
 * the typed word has been lowercased.
 */
package com.zendevik.keyboard.core

import java.util.Locale
import kotlin.math.abs

/**
 * A singleton whose properties are built once, when the object is first accessed, and then shared
 * by every caller. TYPO_CORRECTIONS is an exact, case-sensitive lookup: TYPO_CORRECTIONS["teh"]
 * gives "the", while "Teh" or "teh," gives null. A few keys appear twice, such as "liason",
 * "arguement" and "assosiate". mapOf keeps the last pair for a repeated key, and each repeat here
 * has the same value, so the result is unchanged. Some keys are also ordinary words, such as
 * "ill", "id", "cant" and "lits", so the map by itself cannot tell them apart from misspellings.
 */
object HomophoneCorrector {

    // Food words, plus "a", "some" and "it"
    val foodWords = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks",
        "pizza", "food",
        "a", "some", "it"
    )

    // Archaic words and a few common typos
    val archaicWords = setOf(
        "dix", "sire", "whit", "thy", "fro", "ye", "thou",
        "hither", "thence", "wot", "tis", "twould", "twere",
        "ere", "oft", "nay", "tho", "oer", "neer",
        "noe", "teh", "adn", "hte", "nigh"
    )

    /*
     * Keeps a fixed vocabulary for homophone correction: a set of confusable word pairs plus small
     * lowercase word sets, all read-only. Every set is built once, when the object is first
     * accessed, and @JvmField publishes each as a static field so Java callers read it directly
     * instead of through a getter. Pair membership is ordered because Pair equality compares first and
     * second in turn: ("to", "too") and ("too", "to") are separate entries, and a one-way entry such
     * as ("wit", "with") answers only one direction. Since it is a set of pairs rather than a map, one
     * word can lead to several partners: "site" reaches both "side" and "cite", "crew" both "grew" and
     * "few". Many words sit in several sets and also in a pair, so one token can pass several checks
     * at once.
     */

    /**
     * Mixes meal nouns with the fillers "a", "some" and "it", so a membership test succeeds for a
     * bare article or pronoun as well as for a meal; "a" is also in formWords and determinerWords.
     * Every entry here and below is lowercase and String equality is case-sensitive, so "Lunch"
     * matches only after lowercasing.
     */
    @JvmField
    val mealWords: Set<String> = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks", "pizza", "food", "a", "some", "it"
    )

    // Homophone pairs and confusable word pairs, each word mapped to the word it is confused with.
    // Most pairs are listed in both directions.
    @JvmField
    val homophonePairs: Set<Pair<String, String>> = setOf(
        // Indefinite pronoun / compound word pairs
        "everything" to "everyone",
        "everyone" to "everything",
        "everybody" to "everyday",
        "everyday" to "everybody",
        "something" to "someone",
        "someone" to "something",
        "anything" to "anyone",
        "anyone" to "anything",
        "somewhere" to "someone",
        "sometime" to "someone",

        "monopole" to "monopoly", "monopoly" to "monopole",
        "mastic" to "magic", "magic" to "mastic",
        "coax" to "coach", "coach" to "coax",
        "steel" to "steal", "steal" to "steel",
        "site" to "side", "side" to "site",
        "site" to "cite", "cite" to "site",
        "tower" to "power", "power" to "tower",
        "crew" to "grew", "grew" to "crew",
        "cable" to "table", "table" to "cable",
        "radio" to "ratio", "ratio" to "radio",
        "fiber" to "fever", "fever" to "fiber",
        "fiber" to "river", "river" to "fiber",
        "harness" to "hands", "hands" to "harness",
        "sweep" to "week", "week" to "sweep",
        "test" to "get", "get" to "test",
        "climb" to "comb", "comb" to "climb",
        "close" to "closes",

        "three" to "there", "there" to "three",
        "hybrid" to "bird", "bird" to "hybrid",
        "crew" to "few", "few" to "crew",
        "pipe" to "pope", "pope" to "pipe",
        "gate" to "fat", "fat" to "gate",
        "list" to "lots", "lots" to "list",
        "send" to "sent", "sent" to "send",
        "comments" to "comets", "comets" to "comments",
        "review" to "revive", "revive" to "review",
        "whose" to "who's", "who's" to "whose",
        "farther" to "further", "further" to "farther",
        "recom" to "recon", "recon" to "recom",
        "lose" to "loose", "loose" to "lose",
        "affect" to "effect", "effect" to "affect",
        "accept" to "except", "except" to "accept",
        "quiet" to "quite", "quite" to "quiet",
        "weather" to "whether", "whether" to "weather",
        "closeout" to "closest", "closest" to "closeout",
        "grounding" to "grinding", "grinding" to "grounding",
        "rigging" to "digging", "digging" to "rigging",
        "sector" to "doctor", "doctor" to "sector",
        "tilt" to "till", "till" to "tilt",

        "advice" to "advise", "advise" to "advice",
        "principal" to "principle", "principle" to "principal",
        "compliment" to "complement", "complement" to "compliment",
        "desert" to "dessert", "dessert" to "desert",
        "brake" to "break", "break" to "brake",
        "breath" to "breathe", "breathe" to "breath",
        "choose" to "chose", "chose" to "choose",
        "passed" to "past", "past" to "passed",
        "bare" to "bear", "bear" to "bare",
        "peek" to "peak", "peak" to "peek",
        "ensure" to "insure", "insure" to "ensure",
        "wit" to "with",
        "sold" to "like",
        "accept" to "except", "except" to "accept",
        "stationary" to "stationery", "stationery" to "stationary",
        "too" to "to", "to" to "too",
        "there" to "their", "their" to "there",
        "capital" to "capitol", "capitol" to "capital",
        "elicit" to "illicit", "illicit" to "elicit",
        "allude" to "elude", "elude" to "allude",
        "precede" to "proceed", "proceed" to "precede",
        "herd" to "hard", "hard" to "herd",

        "endure" to "ensure", "ensure" to "endure",
        "cue" to "queue", "queue" to "cue",
        "waive" to "wave", "wave" to "waive",
        "aisle" to "isle", "isle" to "aisle",
        "dual" to "duel", "duel" to "dual",
        "mantel" to "mantle", "mantle" to "mantel",
        "palate" to "palette", "palette" to "palate",
        "discrete" to "discreet", "discreet" to "discrete",
        "pedal" to "peddle", "peddle" to "pedal",
        "council" to "counsel", "counsel" to "council",
        "hangar" to "hanger", "hanger" to "hangar",
        "moral" to "morale", "morale" to "moral",
        "flair" to "flare", "flare" to "flair",
        "loath" to "loathe", "loathe" to "loath",
        "shear" to "sheer", "sheer" to "shear",
        "reign" to "rein", "rein" to "reign",
        "vain" to "vein", "vein" to "vain",
        "bridal" to "bridle", "bridle" to "bridal",
        "canvas" to "canvass", "canvass" to "canvas",
        "envelop" to "envelope", "envelope" to "envelop",
        "idle" to "idol", "idol" to "idle",
        "born" to "borne", "borne" to "born",
        "troop" to "troupe", "troupe" to "troop",
        "pray" to "prey", "prey" to "pray",
        "role" to "roll", "roll" to "role",
        "stalk" to "stock", "stock" to "stalk",
        "wreak" to "wreck", "wreck" to "wreak",
        "hoard" to "horde", "horde" to "hoard",
        "lessen" to "lesson", "lesson" to "lessen",
        "incite" to "insight", "insight" to "incite",
        "emigrate" to "immigrate", "immigrate" to "emigrate",
        "current" to "currant", "currant" to "current",
        "phase" to "faze", "faze" to "phase",
        "pore" to "pour", "pour" to "pore",
        "wary" to "weary", "weary" to "wary",
        "appraise" to "apprise", "apprise" to "appraise",
        "climactic" to "climatic", "climatic" to "climactic",
        "censor" to "sensor", "sensor" to "censor",
        "decent" to "descent", "descent" to "decent",
        "extent" to "extant", "extant" to "extent",
        "gait" to "gate", "gate" to "gait",
        "martial" to "marshal", "marshal" to "martial",
        "oral" to "aural", "aural" to "oral",
        "faint" to "feint", "feint" to "faint",
        "forward" to "foreword", "foreword" to "forward",
        "metal" to "mettle", "mettle" to "metal",
        "naval" to "navel", "navel" to "naval",
        "plain" to "plane", "plane" to "plain",
        "sole" to "soul", "soul" to "sole",
        "waist" to "waste", "waste" to "waist",
        "yoke" to "yolk", "yolk" to "yoke",
        "chord" to "cord", "cord" to "chord",
        "peel" to "peal", "peal" to "peel",
        "taught" to "taut", "taut" to "taught",
        "vial" to "vile", "vile" to "vial",
        "grisly" to "grizzly", "grizzly" to "grisly",
        "ordinance" to "ordnance", "ordnance" to "ordinance",
        "patience" to "patients", "patients" to "patience",
        "profit" to "prophet", "prophet" to "profit",
        "manner" to "manor", "manor" to "manner",
        "muscle" to "mussel", "mussel" to "muscle",
        "lightening" to "lightning", "lightning" to "lightening",
        "levee" to "levy", "levy" to "levee",
        "straight" to "strait", "strait" to "straight",
        "morning" to "mourning", "mourning" to "morning",
        "raise" to "raze", "raze" to "raise",
        "ware" to "wear", "wear" to "ware",
        "whine" to "wine", "wine" to "whine",
        "hail" to "hale", "hale" to "hail",
        "team" to "teem", "teem" to "team",
        "tide" to "tied", "tied" to "tide",
        "altar" to "alter", "alter" to "altar",
        "cereal" to "serial", "serial" to "cereal",
        "flour" to "flower", "flower" to "flour",
        "heal" to "heel", "heel" to "heal",
        "throne" to "thrown", "thrown" to "throne",
        "medal" to "meddle", "meddle" to "medal",
        "miner" to "minor", "minor" to "miner",
        "pair" to "pare", "pare" to "pair",
        "root" to "route", "route" to "root",
        "suite" to "sweet", "sweet" to "suite",
        "toe" to "tow", "tow" to "toe",
        "witch" to "which", "which" to "witch",
        "assent" to "ascent", "ascent" to "assent",
        "birth" to "berth", "berth" to "birth",
        "callous" to "callus", "callus" to "callous",
        "cession" to "session", "session" to "cession",
        "doe" to "dough", "dough" to "doe",
        "foul" to "fowl", "fowl" to "foul",
        "guild" to "gild", "gild" to "guild",
        "jam" to "jamb", "jamb" to "jam",
        "bread" to "bred", "bred" to "bread",
        "cash" to "cache", "cache" to "cash",
        "rung" to "wrung", "wrung" to "rung",
        "sew" to "sow", "sow" to "sew",
        "stake" to "steak", "steak" to "stake",
        "wade" to "weighed", "weighed" to "wade",
        "chute" to "shoot", "shoot" to "chute",
        "click" to "clique", "clique" to "click",
        "daze" to "days", "days" to "daze",
        "earn" to "urn", "urn" to "earn",
        "feat" to "feet", "feet" to "feat",
        "meat" to "meet", "meet" to "meat",
        "pail" to "pale", "pale" to "pail",
        "poll" to "pole", "pole" to "poll",
        "soar" to "sore", "sore" to "soar",
        "tea" to "tee", "tee" to "tea",
        "cede" to "seed", "seed" to "cede",
        "flea" to "flee", "flee" to "flea",
        "wares" to "wears", "wears" to "wares",
        "knead" to "need", "need" to "knead",
        "hire" to "higher", "higher" to "hire",
        "grate" to "great", "great" to "grate",
        "mail" to "male", "male" to "mail",
        "peace" to "piece", "piece" to "peace",
        "stair" to "stare", "stare" to "stair",
        "tail" to "tale", "tale" to "tail",
        "wait" to "weight", "weight" to "wait",
        "bore" to "boar", "boar" to "bore",
        "fair" to "fare", "fare" to "fair",
        "hall" to "haul", "haul" to "hall",
        "hole" to "whole", "whole" to "hole",
    )

    /**
     * Pronoun-plus-be contractions appear with and without the apostrophe ("i'm"/"im",
     * "it's"/"its"), so typed text that drops it still matches; only the straight apostrophe is
     * stored, so a curly one never matches. Repeated entries such as "pretty" collapse into one
     * element, and "quite" is also paired with "quiet" in homophonePairs.
     */
    @JvmField
    val copulaWords: Set<String> = setOf(
        "i'm", "im", "am", "i", "you're", "youre", "we're", "were", "they're", "theyre", "he's", "hes",
        "she's", "shes", "it's", "its", "not", "pretty", "for", "make", "felt", "feel", "be", "was", "is",
        "are", "so", "quite", "almost", "pretty", "damn", "dead", "absolutely", "fairly", "rather"
    )

    /**
     * Holds comparative adjectives plus "other" and "rather", which is also in copulaWords. Only
     * exact forms count, so "hotter" gives false. "higher" is paired with "hire" in
     * homophonePairs.
     */
    @JvmField
    val comparativeWords: Set<String> = setOf(
        "more", "less", "better", "worse", "rather", "other", "rather", "bigger", "smaller", "faster",
        "slower", "older", "younger", "higher", "lower", "easier", "harder", "longer", "shorter",
        "stronger", "weaker", "taller", "cheaper", "greater", "larger", "smarter", "richer", "happier",
        "nicer", "warmer", "colder", "heavier", "louder", "quicker", "safer", "tougher", "wiser", "fewer"
    )

    /*
     * Holds the fixed word lists for a text corrector: sets of lowercase words grouped by grammatical
     * role, a map that splits a glued or misspelled token into two words, and a map from a wrong
     * adjacent word pair to its replacement pair. Every entry is lowercase and apostrophe spellings
     * are separate keys, so a caller must lowercase a token before a lookup, and "don't" and "dont"
     * match only where each is listed. In pairCorrections the infix to is left-associative, so "can"
     * to "di" to ("can" to "be") yields the key ("can", "di") mapped to the value ("can", "be"). Many
     * words sit in several sets at once, such as "kids" or "thanks", so the sets do not partition the
     * vocabulary. The lists hold no logic of their own, and the lateinit and volatile properties after
     * them are the only ones here that can be reassigned.
     */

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
     * Object pronouns plus "about" and "that", but not "it".
     */
    val objectWords = setOf("about", "that", "me", "him", "her", "them", "us", "you")

    /**
     * All ten keyNames entries are here too, plus punctuation and button words and "brakes",
     * "gas", "snooze" and "mute"; the two literals are separate, so adding a key to one leaves the
     * other unchanged.
     */
    val keyWords = setOf("space", "spacebar", "enter", "backspace", "delete", "send", "key", "keys", "shift", "return", "period", "comma", "button", "dot", "bar", "letter", "letters", "brakes", "gas", "snooze", "mute", "submit")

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
    val questionWords = setOf("the", "that", "what", "how", "why", "where", "who", "this", "it", "you", "him", "her", "them", "about")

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

    /*
     * Normalizes words (lowercased with the root locale, with the curly apostrophe U+2019 turned into
     * a straight one) and answers three questions: whether a typed word is a known variant of a
     * candidate, whether the two form a known homophone pair, and whether the typed word can be
     * ignored. isKnownVariant runs its checks in a fixed order and stops at the first match.
     */

    @JvmStatic
    fun isKnownVariant(typed: String, cand: String): Boolean {
        // Using Locale.ROOT keeps lowercasing independent of the device language. Replacing U+2019
        // lets "don’t" and "don't" compare equal.
        val t = typed.lowercase(Locale.ROOT).replace('\u2019', '\'')
        val c = cand.lowercase(Locale.ROOT).replace('\u2019', '\'')

        // Identical words never count as variants, so "Their" against "their" returns false before
        // any table is consulted. In step 4, the pair lookup matches by position only: the typed
        // word in a key's first slot must map to the candidate in the value's first slot.
        if (t.isEmpty() || c.isEmpty() || t == c) return false
        // 1. Typo corrections (must map to candidate)
        if (TYPO_CORRECTIONS[t] == c) return true
        // 2. Phonetic shorthand
        if (ShortFragmentFixer.lookupShorthand(t) == c) return true
        // 3. Context-free correction of the typed word
        if (correct(null, null, t, null) == c) return true
        // 4. Pair corrections mapping the typed word to the candidate
        return pairCorrections.values.any { it.first == c || it.second == c } &&
            pairCorrections.keys.any { it.first == t || it.second == t } &&
            pairCorrections.entries.firstOrNull { (key, value) ->
                (key.first == t && value.first == c) || (key.second == t && value.second == c)
            } != null
    }

    /**
     * Only the ordered pair typed-to-candidate is checked, so a pair stored as (t, c) does not
     * make (c, t) true.
     */
    fun isKnownPair(typed: String, cand: String): Boolean {
        val t = typed.lowercase(Locale.ROOT).replace('\u2019', '\'')
        val c = cand.lowercase(Locale.ROOT).replace('\u2019', '\'')
        return homophonePairs.contains(t to c)
    }

    fun isIgnorable(typed: String): Boolean {
        val w = typed.lowercase(Locale.ROOT).replace('\u2019', '\'')
        return w in archaicWords || TYPO_CORRECTIONS.containsKey(w)
    }

    /**
     * The pairs are ordered. "wiles" and "wilds" appear in both directions, while "don" is the
     * first word of three separate pairs.
     */
    val extraWords: Set<Pair<String, String>> = setOf(
        "wiles" to "wilds",
        "wilds" to "wiles",
        "wile" to "wild",
        "don" to "ron",
        "don" to "son",
        "don" to "dan"
    )

    /**
     * (?i) makes matching case-insensitive. Alternatives are tried left to right, so "c'est la
     * vie" is listed before "c'est" and the whole phrase wins. Character classes accept accented
     * or plain letters, so both "deja vu" and "déjà vu" match.
     */
    val foreignPhrases: Regex = "(?i)\\b(je ne sais quoi|c'est la vie|c'est|d[eé]j[aà] vu|bon app[eé]tit|joie de vivre|raison d'[eê]tre|savoir[- ]faire|que sera,? sera|hasta la vista|hasta luego|hasta ma[nñ]ana|por favor|mi casa es su casa|carpe diem|et cetera|ad hoc|per se|vice versa|[aà] la carte|en route|pi[eè]ce de r[eé]sistance|faux pas|coup de gr[aâ]ce|t[eê]te-[aà]-t[eê]te|je t'aime|merci beaucoup|s'il vous pla[iî]t|bon voyage|de nada|muchas gracias|auf wiedersehen|danke sch[oö]n|mea culpa|ad nauseam|status quo|vis-[aà]-vis|nom de plume|fait accompli|enfant terrible|laissez-faire|esprit de corps|tout de suite|n'est-ce pas|bonne nuit|bonjour|au revoir|dolce vita|la dolce vita|ciao bella|que pasa|qu[eé] pas[oó]|buenos d[ií]as|buenas noches|alma mater|bona fide|quid pro quo|pro bono|in situ|in vitro|ipso facto|modus operandi|persona non grata|terra firma|habeas corpus|caveat emptor|sine qua non|tabula rasa|zeitgeist|wanderlust|schadenfreude|gesundheit|kindergarten|doppelg[aä]nger|feng shui|kung fu|tai chi|b[eê]te noire|tinto de verano|au lait|au pair|au naturel|au contraire|cr[eè]me br[uû]l[eé]e|hors d.oeuvres?|film noir|art deco|avant-garde|cr[eè]me de la cr[eè]me|bon vivant|nouveau riche|fin de si[eè]cle|ma[nñ]ana|que sera)\\b".toRegex()

    /*
     * Suggests a replacement for a just-typed word by looking at up to two words before it and one
     * after, and returns the fixed word or null to leave it as typed. correct lowercases all four
     * words and turns curly apostrophes into ASCII ones. It then tries to repair a garbled -ing ending
     * and runs two inline tables of word-specific rules. While the result is still the FALLBACK
     * sentinel, it works through a fixed chain of helper rules and ends at a plain typo table. The
     * word sets on the object are the context those inline rules test, and isVerb must be assigned
     * before a "don" rule reaches it.
     */

    /**
     * Holds modal and auxiliary verbs together with "please", "to", "help", "try" and informal
     * forms like "gonna". Most of these also sit in functionWords2, and "need" is a homophonePairs
     * member paired with "knead", so that token hits both.
     */
    @JvmField val modalVerbs2 = setOf("can", "could", "will", "would", "should", "shall", "must", "may", "might", "please", "to", "gotta", "gonna", "wanna", "help", "try", "need", "want")

    /**
     * Combines helper verbs, object pronouns, demonstratives, conjunctions and "let's"/"lets".
     * "re" is a whole entry, so it matches only a token that is exactly that string, not a longer
     * word containing it.
     */
    @JvmField val functionWords2 = setOf("please", "to", "can", "could", "will", "would", "should", "must", "help", "gotta", "gonna", "wanna", "you", "me", "us", "him", "her", "them", "it", "this", "that", "and", "or", "then", "just", "also", "now", "re", "let's", "lets")

    /**
     * Read by the "whit"/"wiht"/"whith" rule: a previous word from this set, as in "go along
     * whit", turns the typo into "with".
     */
    @JvmField val companionVerbs = setOf("along", "together", "go", "come", "deal", "talk", "chat", "meet", "work", "play", "stay", "sleep", "live", "speak", "agree", "disagree", "fight", "and", "or", "not", "out", "in", "up", "down", "away", "off")

    /**
     * Includes "except", "excepting" and "but" alongside the waiting words; "except" pairs with
     * "accept" and "wait" with "weight" in homophonePairs, and "need" overlaps modalVerbs2 and
     * constructionWords.
     */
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
                (pw in personPronouns || pp in determiners2 && pw.length >= 3 && !pw.endsWith("s"))
            ) "didn't" else null
            "disn" -> if (pw in thirdPersonPronouns &&
                (nw == null || nw.length >= 2 && nw[0].isLetter() && nw !in prepositionsAndArticles)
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
                    nw in setOf("sure", "able", "ready", "there", "here", "back", "quiet", "honest", "fine", "ok", "okay")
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
                "dibt", "ding" -> if (nw in baseVerbs) "don't" else null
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

    /*
     * Maps a typed word, plus the words just before and after it, to a likely intended homophone or
     * near-homophone, for example turning "grisly" into "grizzly" when "bear" follows. Two static
     * lookup functions each switch on the exact word and test the neighbours against small inline word
     * sets. A hit returns the replacement. A listed word whose neighbours fail returns null, and any
     * unlisted word returns the shared FALLBACK marker. Most words come in pairs of opposite rules,
     * such as "sole" and "soul", so each direction keeps its own context lists and no mutable state is
     * shared between calls.
     */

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

    @JvmStatic
    fun suggestHomophone(prev: String?, word: String, next: String?): String? {
        // Branches match word by exact string equality, so only lowercase tokens with no
        // attached punctuation can reach a rule. Inside a branch, || means either neighbour
        // alone is enough: ("false", "profit", "said") hits on prev and returns "prophet", and
        // ("the", "profit", "warned") hits on next. A listed word whose neighbours both miss
        // returns null, which differs from the FALLBACK given to unlisted words. Only the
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

            else -> FALLBACK
        }
    }

    /**
     * Keeps the same contract as suggestHomophone over a separate word list: a replacement on
     * a hit, null for a listed word without matching context, and FALLBACK otherwise. A few
     * rules need both neighbours. "raise" becomes "raze" only when next is a settlement word
     * and prev is a modal or intensifier, so ("will", "raise", "city") gives "raze" while
     * ("we", "raise", "city") gives null. In "straight", && binds tighter than ||, so ("the",
     * "straight", "of") and ("go", "straight", "between") both yield "strait". "team" turns
     * into "teem" only when next is "with" and prev is a noun such as "rivers".
     */
    @JvmStatic
    fun suggestHomophoneVariant(prev: String?, word: String, next: String?): String? = when (word) {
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

        else -> FALLBACK
    }

    /*
     * Replaces a small set of specific mistyped words with the intended words, based on the words
     * around them. Each entry point takes the word two back (before), the word just before (previous),
     * the word itself and the next word, with null meaning there is no such word. It switches on the
     * exact typed word to a rule that tests those neighbours against the fixed word sets declared at
     * the top. A rule returns the replacement, or null to keep the word. Some rules in correctWithNext
     * hand off to correctWord with only previous, word and next, and words that no branch names return
     * FALLBACK.
     */

    /**
     * Read by the "ko" rule, so "ko idea" becomes "no idea". correctWithContext declares its own
     * local set under this name and never sees this one.
     */
    val abstractNouns = setOf("idea","way","one","problem","problems","clue","longer","more","matter","doubt","need","reason","worries","thanks","chance","time","luck")

    /**
     * Previous words that make "tef" read as "test", as in "rapid tef" giving "rapid test".
     */
    val modifierWords = setOf("rapid","quick","speed","typing","another","unit","first","final","real","blood","drug","road","stress","field","beta","short","small","big","new","next","last")

    /**
     * Read by the "if" rule in correctWithContext: "if doesn't" becomes "it doesn't".
     */
    val verbForms = setOf("doesn't","isn't","wasn't","hasn't","didn't","won't","wouldn't","can't","couldn't","shouldn't","does","is","was","has","seems","sounds","looks","works","makes","means")

    /**
     * Read by the "if" rule, so "off if his" becomes "off of his".
     */
    val possessiveDeterminers = setOf("his","her","my","your","our","their","its")

    /**
     * Built from possessiveDeterminers, so that set must stay declared above this line, because
     * object properties initialise top to bottom.
     */
    val determiners = possessiveDeterminers + setOf("the","a","an","this","that","these","those","all")

    /**
     * Previous words that let "news to" become "need to", as in "will news to" giving "will need
     * to".
     */
    val modalVerbs = setOf("will","would","could","should","might","may","must","shall","won't","wouldn't","don't","doesn't","didn't","it'll","i'll","you'll","we'll","they'll","he'll","she'll","that'll")

    /**
     * "thanks" is also in abstractNouns and "sorry" in predicateAdjectives, so each set answers
     * only its own membership test.
     */
    val affirmations = setOf("perfect","great","ok","okay","yes","yeah","yep","nope","thanks","cool","awesome","sorry","oh","hey","honestly","actually","excellent","nice","alright","hi","hello")

    /**
     * Mixes adjectives with adverbs ("also", "really", "so"), the negation "not" and -ing forms
     * ("going", "trying"), so membership alone does not fix a word's part of speech.
     */
    val predicateAdjectives = setOf("also","not","glad","sure","going","wondering","still","just","happy","sorry","good","fine","ready","done","thinking","trying","looking","working","excited","curious","confused","hoping","getting","almost","really","pretty","so")

    /**
     * Includes the apostrophe-free "im" and the plain "am", but not "youre" or "theyre", which
     * appear only in beAndLookForms.
     */
    val contractedBeForms = setOf("i'm","im","am","we're","you're","they're","he's","she's","it's")

    // Degree words and linking verbs
    val degreeAdverbs = setOf("sure","yet","exactly","quite","ready","done")

    /**
     * After one of these, "goof" becomes "goofy": "looks goof" gives "looks goofy".
     */
    val linkingVerbs = setOf("seemed","seems","seem","looks","looked","look","feels","felt","sounds","sounded","kinda")

    /**
     * A modal followed by "would" and then one of these, or by nothing or a comma, reads as
     * "work": "should would fine" gives "should work fine".
     */
    val goodOutcomeWords = setOf("flawlessly","fine","well","great","perfectly","better","properly","correctly","right","ok","okay","now","too","again","together","as","with","for","on","out","offline","online","smoothly","faster","best")

    /**
     * Only the following word is checked, so "ai model" gives "AI model" wherever it appears.
     */
    val aiProductNouns = setOf("model","models","keyboard","keyboards","assistant","assistants","feature","features","chat","chatbot","chatbots","mode","tool","tools","app","apps","version","generated","powered","corrections","correction")

    /**
     * "know" after one of these becomes "known", but only when another word follows and that word
     * is not in functionWords.
     */
    val adverbs = setOf("easily","well","widely","commonly")

    /**
     * "stole" after any of these becomes "swole": "looks stole" gives "looks swole".
     */
    val beAndLookForms = setOf("are","is","was","were","am","be","been","being","look","looks","looking","they're","theyre","he's","she's","shes","i'm","im","you're","youre","we're")

    /**
     * Any of these before "hitch" keeps it, so "a hitch as" stays, while "hitch enter" gives "hit
     * enter".
     */
    val qualifierWords = setOf("a","the","no","without","any","one","slight","small","big","minor","major","last","first","trailer","tow","every","that","this")

    /**
     * Following words that turn "hitch" into "hit", besides "as".
     */
    val keyNames = setOf("space","spacebar","enter","backspace","delete","send","key","keys","shift","return")

    // Fixes a mistyped word from the two words before it and the word after it; null means keep the word.
    fun correctWithNext(before: String?, previous: String?, word: String, next: String?): String? {
        // Matching on word and all set lookups are exact and case-sensitive, and every set holds
        // lowercase entries, so only lowercase input reaches a rule. A null neighbour is never in
        // a set, so "rich" at the end of text falls through to correctWord, while "rich keys"
        // becomes "right keys".
        return when (word) {
            "tef" -> if (previous in modifierWords) "test" else null
            "he" -> if (previous == "to" && next in complementWords) "be" else correctWord(previous, word, next)
            "hitch" -> if (previous !in qualifierWords && (next == "as" || next in keyNames)) "hit" else null
            "goof" -> if (previous in linkingVerbs) "goofy" else correctWord(previous, word, next)
            "know" -> if (previous in adverbs && next != null && next !in functionWords) "known" else correctWord(previous, word, next)
            "cb" -> if (previous in setOf("i","we","you","they","he","she","who") && (next == null || next == "," || next in setOf("do","be","get","go","see","make","have","help","you","we","it"))) "can" else null
            "oibe" -> if (previous in setOf("hosted","host","be","go","is","are","stay","work","available") || next in setOf("for","access","model","mode")) "online" else null
            "him" -> if ((previous in affirmations || previous == null) && next in predicateAdjectives) "I'm" else correctWord(previous, word, next)
            "crab" -> if (next in foodWords) "grab" else null
            "kegs" -> if (previous == "the" && next in setOf("be","to","and","or") || previous == "the" && before in setOf("on","onto","off") && (next == null || next in setOf("be","to","and","or"))) "keys" else null
            "ai" -> if (next in aiProductNouns) "AI" else null
            "bit" -> if ((previous == null || previous in contractedBeForms) && next in degreeAdverbs) "not" else correctWord(previous, word, next)
            "ouldn't" -> "couldn't"
            "ouldnt" -> "couldn't"
            "teen" -> if (previous in setOf("home","lock","splash","login","start")) "screen" else correctWord(previous, word, next)
            "rich" -> if (next in setOf("keys","key")) "right" else correctWord(previous, word, next)
            "would" -> if (previous in setOf("should","could","will","can","must","might","may","shall") && (next == null || next == "," || next in goodOutcomeWords)) "work" else null
            "news" -> if (next == "to" && previous in modalVerbs) "need" else correctWord(previous, word, next)
            "buy" -> if (previous in setOf("the","a") && next in setOf("sentence","sentences","model","models","update","updates","correction","corrections")) "big" else correctWord(previous, word, next)
            "out" -> if (previous in setOf("are","is","be","were","was","been","being","get","gets","got") && next == "together") "put" else null
            "ling" -> if (next == "the") "along" else null
            "of" -> if (previous == null && next == "not") "if" else if (previous == "plan" && next == "you") "if" else correctWord(previous, word, next)
            "ths" -> when {
                // The first case yields "this" when the next word is in the list or starts with a
                // non-letter. For example, "ths is" gives "this is", "ths week" gives "this week",
                // and "ths!" gives "this!". It is tried before the end-of-text case.
                next != null && (next in setOf("is","was","will","would","isn't","wasn't","one","time","week","weekend","morning","year","month","afternoon","evening","summer","winter","spring","fall","guy","thing","stuff","way","kind","sort","can","could","should","must","might","may","seems","looks","sounds","happens","makes","means","has","had","does","did","too","again","now","today","tonight","here","please","for","with","to","and","or","but",",") || !next[0].isLetter()) -> "this"
                // When "ths" ends the text after one of these verbs or words, it becomes "this":
                // "try ths" gives "try this". Everything else becomes "the", so "ths car" gives
                // "the car", and "ths" alone with no neighbours also gives "the".
                next == null && previous in setOf("eat","do","see","try","like","love","hate","read","watch","fix","check","need","want","get","take","use","hear","about","all","said","say","did","done","doing","know","remember","buy","bought","sign","send","share","post","keep","finish","think") -> "this"
                else -> "the"
            }
            "ko" -> if (next in abstractNouns) "no" else null
            "jo" -> if (previous == null && next == "worries") "no" else null
            "in" -> if (previous == "right" && before == null && next == ",") "on" else null
            else -> FALLBACK
        }
    }

    // Further context rules for short or mistyped words; null means keep the word.
    fun correctWithContext(before: String?, previous: String?, word: String, next: String?): String? {
        // This local set shadows the object's abstractNouns, so "ko" in correctWithNext and
        // "k"/"o" here test different lists. Repeated entries such as "worries" collapse into one
        // element. The set is rebuilt on every call.
        val abstractNouns = setOf("changes","thanks","problem","worries","way","clue","idea","i","we","you","one","need","more","less","big","small","good","bad","chance","reason","doubt","offense","worries","problem","idea","hurry","rush","pressure","stress","worries","fears","limits","excuses","complaints","issues","errors","mistakes","typos","delay","delays","wait","waiting","time","rushing")
        // No rule here calls correctWord: each one gives a replacement, null, or FALLBACK for an
        // unnamed word.
        return when (word) {
            "jackets" -> if (before == "like" && previous == "a") "jackass" else null
            "endure" -> when {
                // The words "that", "success" and "safety" only count after one of these leading
                // words: "please endure that" gives "ensure", but "endure that" with another
                // previous word stays.
                previous in setOf("to","please","will","can","could","should","must","gotta","gonna","wanna","help","helps") && next in setOf("that","accuracy","quality","success","safety","compliance") -> "ensure"
                // Accuracy, quality and compliance are enough on their own, whatever precedes
                // them: "endure quality" gives "ensure quality".
                next in setOf("accuracy","quality","compliance") -> "ensure"
                else -> null
            }
            // A stray "k", "o" or "do" at the start of a message is read as "No".
            "k", "o", "do" -> when {
                // This case covers only "k" and "o", at the start of text: "k worries" gives "No
                // worries" and "o idea" gives "No idea".
                previous == null && next in abstractNouns && word != "do" && word != "to" -> "No"
                // "do" gets a narrower list without pronouns or "need", so "do you" and "do i"
                // stay, while "do problem" gives "No problem".
                previous == null && (word == "do" || word == "to") && next in setOf("changes","thanks","problem","worries","way","clue","doubt","offense","excuses","complaints","typos") -> "No"
                else -> null
            }
            "l" -> if ((previous == null || previous in setOf("and","or","but","so","because","then","if","when","while","that","as","after","before","until","though","although","yet")) && (next == null || next in setOf("am","was","will","would","can","could","should","shall","have","had","do","did","think","know","see","want","need","hope","go","went","got","get","like","love","hate","feel","guess","suppose","believe","mean","said","say","told","tell","just","also","still","never","always","really","already","even","only","don't","dont","can't","cant","won't","wont"))) "I" else null
            "ca" -> if (next in setOf("get","got","go","see","be","do","have","help","make","take","find","tell","say","come","wait","try","use","run","work") || previous in setOf("i","we","you","they","he","she","who")) "can" else null
            "ge" -> if (previous in setOf("so","and","but","then","if","when","because","that") || next in setOf("can","will","would","could","should","is","was","has","had")) "he" else null
            "if" -> when {
                // This is checked before any previous-word test, so "if is" always gives "it is".
                next in verbForms -> "it"
                // "rid if the" gives "rid of the". "fact" only counts when "the" comes before it:
                // "the fact if that" gives "of".
                next in determiners && (previous == "rid" || previous == "fact" && before == "the") -> "of"
                previous == "off" && next in possessiveDeterminers -> "of"
                // "idea if he" keeps "if". "idea if the" is excluded here and goes on to the later
                // "of" branch, giving "idea of the".
                previous in setOf("idea","ideas","notion","sense","feeling","hope","chance","question","matter","case","doubt") && next !in setOf("the","a","an","my","your","his","her","their","our","its","this","that","these","those","it","all","them","us","me","him","course","what","how","being","having","getting","doing","going") -> null
                // Superlatives before a pronoun keep "if": "best if you".
                previous in setOf("least","most","worst","best") && next in setOf("i","you","we","they","he","she","it","anyone","someone","nobody") -> null
                // "sure if this" keeps "if". "sure if the" is excluded here and "sure" matches the
                // next branch, giving "sure of the".
                previous in setOf("sure","certain","best","worst","matter","question","case","back","right","left","end","start","set","way","think","thought","out","heard","hear","wonder","see","ask","know","regardless","better","fine","ok","okay","great","nice","happy","glad","only","even","unless","talk","cheapest","easiest","fastest","safer","easier","cheaper") && next !in setOf("the","a","an","them","us","course","all","his","their","its","these","those") -> null
                // These words take "of" whatever follows, or when nothing follows: "kind if" gives
                // "kind of" and "afraid if it" gives "afraid of it".
                previous in setOf("kind","sort","type","out","instead","because","made","full","tired","afraid","proud","capable","thought","think","dream","hear","heard","speak","talk","lot","lots","plenty","reminds","reminder","one","part","ahead","outside","inside","north","south","east","west","top","bottom","all","most","both","each","none","some","any","half","bit","piece","members","consists","aware","sure","certain","scared","guilty","innocent","short","long","regardless","irrespective","spite","front","back","left","right","middle","center","side","edge","end","start","beginning","rest","best","worst","least","majority","minority","percent","percentage","number","amount","couple","pair","group","team","crew","set","list","series","sequence","chain","example","examples","instance","case","cases","matter","question","way","ways","means","method","methods","result","results","cause","fear","fears","risk","risks","chance","chances","hope","hopes","dreams","idea","ideas","notion","sense","feeling","feelings") -> "of"
                // This branch looks one word further back: "reminds me if" gives "reminds me of".
                before in setOf("reminds","remind","kind","sort","type","all","most","both","none","some") && previous in setOf("me","him","her","us","them","you","it","this","that","these","those") -> "of"
                next in setOf("it","them","this","that","these","those","the","a","an","my","our","your","his","her","their") && previous in setOf("all","most","both","none","some","any","part","lot","lots","plenty","rest","best","worst") -> "of"
                else -> null
            }
            "nab" -> if (previous == null || previous in setOf("oh","ah","well","no","yeah","ok","okay")) "nah" else null
            "own" -> if (previous == "the" && (before in setOf("is","ball","was","gets","got","when","as","being") || next in setOf("down","to","at","toward","towards","into","out","up"))) "thrown" else null
            "put" -> if (previous == "icked") "out" else null
            "ski" -> if (previous in setOf("don't","dont","dome","won't","cant","can't") || next in setOf("through","ahead","over","past","this","that","it","them","me")) "skip" else null
            "yiu" -> "you"
            "bell" -> if (previous in setOf("truly","really","can","could","would","should","will","to","please","just","also","even","not","dont","don't") || next in setOf("it","me","you","us","them","him","her","with","out") && previous !in setOf("the","a","an","this","that","my","your","his","her","our","their","its","dinner","church","old","big","loud")) "help" else null
            "dome" -> if (next in setOf("skip","ski","care","know","think","want","need","have","get","go","forget","worry","mind","bother") || previous in setOf("i","we","you","they","please","just","really")) "don't" else null
            "gong" -> if (previous in setOf("keep","keeps","am","are","is","was","were","still","be","been","i'm","im","you're","youre","we're","were","keep","just") || next in setOf("to","out","home","back","on","up","down","away","through") && previous !in setOf("the","a","an","this","that","my","your","his","her","our","their","its","dinner","church","old","big","loud")) "going" else null
            "herd" -> if (previous in setOf("try","tried","work","worked","that","so","too","really","very","pretty","quite","how","this","hit","press","push","pull","type","typed","typing","working","hitting","pressing")) "hard" else null
            "moss" -> if (previous in setOf("is","was","then","its","it's") || before in setOf("swing","swings","batter","ball","hit","hits","baseball","plate","pitch") || next in setOf("then","and","or","because","when","if")) "miss" else null
            "ores" -> if (previous in setOf("i","he","she","it","that","this","which","what","just","only") || next in setOf("just","looking","looking","the","a","an","not","even")) "or" else null
            "they" -> if (next in setOf("reminds","sounds","seems","means","looks","feels","works","helps","hurts","matters","counts","explains","shows","proves","makes","was","is")) "that" else null
            "were" -> when {
                // At the start of text, "were" before a gerund reads as "we're".
                previous == null && next in gerundVerbs -> "we're"
                // After a subject, "were" stays. This branch comes first, so "they were our" is
                // not turned into "where".
                previous in setOf("you","we","they","who","there","these","those","people","kids","both","all") -> null
                // After a preposition or verb like "know", "were" becomes "where": "know were the"
                // gives "know where the". Otherwise a following "is" or "our" decides it: "were
                // is" gives "where is".
                previous in setOf("to","from","near","at","in","on","by","know","see","ask","wonder","remember","forget","show","tell","find") || next in setOf("is","are","was","were","our","their") -> "where"
                else -> null
            }
            "your" -> if (next in setOf("right","wrong") && (previous == null || previous in setOf("and","but","so","oh","yes","no","well","ok","okay","lol","think","guess","say","said","maybe","yeah","yep")) || next in setOf("welcome","sure","ready","done","going","gonna","looking","trying","working","waiting","here","there","not","never","always","just","still")) "you're" else null
            "haben" -> if (previous == "it") "happen" else null
            "stole" -> if (previous in beAndLookForms) "swole" else null
            "where" -> if (previous in setOf("we","they","you","there") && (next in setOf("going","gonna","coming","looking","trying","working","waiting","ready","done","here","there","not","never","always","just","still") || next == null)) "were" else null
            "flossing" -> if (next == "over") "glossing" else null
            else -> FALLBACK
        }
    }

    /*
     * Suggests a replacement spelling for one word by looking only at the word before and the word
     * after it. Each function switches on the exact current word. For words it knows, it tests the two
     * neighbors against small fixed word sets. Most rules share one shape: return null unless a
     * neighbor hits a cue set, and then return the other spelling, so one matching neighbor is enough.
     * A null neighbor (start or end of text) is never in a plain string set, so `in` tests fail and
     * `!in` tests pass. Matching is exact and case-sensitive, so only lowercase input can hit these
     * lowercase sets.
     */

    @JvmStatic
    fun suggestHomophone2(prevWord: String?, currentWord: String, nextWord: String?): String? {
        // Returns the suggested spelling, or null to keep the word; a word with no branch here
        // gets FALLBACK instead of null.
        return when (currentWord) {
            "principal" -> when {
                // Both neighbors must match here, except that a missing next word also counts as a
                // match. Example: "main principal reason" gives "principle".
                prevWord in setOf(
                    "basic", "main", "first", "guiding", "moral", "ethical", "core", "key", "of", "in", "on"
                ) && (nextWord in setOf(
                    "of", "that", "is", "was", "reason", "idea", "rule", "rules", "matter"
                ) || nextWord == null) -> "principle"
                // This cue is strong enough alone and ignores the previous word, so "principal
                // behind" always becomes "principle".
                nextWord in setOf("behind", "involved") -> "principle"
                // "of" or "that" after the word flips it unless a determiner or title word
                // precedes it. "The principal of the school" keeps null because "the" is excluded,
                // while "in principal that" gives "principle".
                nextWord in setOf("of", "that") && prevWord !in setOf(
                    "the", "a", "our", "my", "your", "their", "his", "her", "vice", "school", "new", "former"
                ) -> "principle"
                else -> null
            }
            "principle" -> when {
                // Switches to "principal" when a school-role word precedes it or an office or
                // money word follows it. "vice principle" and "principle amount" both give
                // "principal".
                prevWord !in setOf("school", "high", "elementary", "vice", "assistant") &&
                    nextWord !in setOf(
                        "office", "called", "said", "announced", "meeting", "amount", "balance", "payment"
                    ) -> null
                else -> "principal"
            }
            "advice" -> when {
                prevWord !in setOf(
                    "please", "to", "can", "could", "would", "should", "will", "must",
                    "i", "we", "you", "they", "he", "she", "don't", "dont", "won't", "wont"
                ) && (nextWord !in setOf(
                    "me", "him", "her", "us", "them", "you", "the", "a", "an", "against"
                ) || prevWord in setOf(
                    "my", "your", "his", "her", "our", "their", "the", "some", "good", "bad",
                    "any", "no", "this", "that", "for", "of", "medical", "legal", "expert"
                )) -> null
                else -> "advise"
            }
            "advise" -> when {
                // Becomes "advice" after a possessive or quality word, or before "is", "was" or
                // "about". Example: "good advise" gives "advice".
                prevWord !in setOf(
                    "my", "your", "our", "his", "her", "their", "good", "bad", "best", "worst",
                    "some", "any", "no", "legal", "financial", "expert"
                ) && nextWord !in setOf("is", "was", "about") -> null
                else -> "advice"
            }
            "affect" -> when {
                // Noun cues on either side give "effect". "Side affect" matches the previous word,
                // and "affect on" matches the next word.
                prevWord !in setOf(
                    "side", "special", "cause", "causes", "have", "has", "had", "no", "any", "some",
                    "positive", "negative", "desired"
                ) && nextWord !in setOf("of", "on", "was", "is", "will", "would", "can", "could") -> null
                else -> "effect"
            }
            "breath" -> when {
                // Verb cues give "breathe": a modal, "to" or a conjunction before it, or a manner
                // word after it. Example: "can't breath" gives "breathe".
                prevWord !in setOf(
                    "to", "can", "can't", "cant", "could", "couldn't", "please", "just", "deeply",
                    "don't", "dont", "and", "or"
                ) && nextWord !in setOf("deeply", "normally", "easy", "hard", "through") -> null
                else -> "breathe"
            }
            "choose" -> when {
                prevWord in setOf("i", "we", "they", "he", "she", "you", "who") &&
                    nextWord in setOf("yesterday", "already", "earlier") -> "chose"
                // A perfect or adverb cue alone is enough, so "have choose" gives "chose" whatever
                // follows.
                prevWord in setOf("already", "just", "have", "had", "has", "hadn't", "hadnt") -> "chose"
                else -> null
            }
            "desert" -> when {
                // Eating or ordering verbs before it, or menu and timing words after it, give
                // "dessert". Example: "want desert" gives "dessert".
                prevWord !in setOf("for", "eat", "ate", "have", "had", "want", "order", "ordered", "sweet") &&
                    nextWord !in setOf("menu", "tray", "cart", "please", "after", "now", "tonight") -> null
                else -> "dessert"
            }
            "effect" -> when {
                // Mirrors the "advice" rule. A modal or negation before it gives "affect". A
                // following object or clause word gives "affect" only when no determiner or noun
                // modifier precedes it. Example: "will effect" gives "affect", while "the effect
                // the" stays null.
                prevWord !in setOf(
                    "will", "won't", "wont", "would", "could", "may", "might", "not",
                    "doesn't", "doesnt", "don't", "dont", "can", "can't", "cant"
                ) && (nextWord !in setOf(
                    "the", "a", "an", "my", "your", "our", "his", "her", "their",
                    "this", "that", "how", "whether", "if"
                ) || prevWord in setOf(
                    "the", "a", "an", "this", "that", "its", "no", "side", "ill", "net", "full",
                    "same", "desired", "whole"
                )) -> null
                else -> "affect"
            }
            "passed" -> when {
                // Time units after it, or "in", "half" and the like before it, give "past".
                // "Passed due" and "half passed" both give "past".
                prevWord !in setOf("in", "this", "that", "over", "half", "quarter") &&
                    nextWord !in setOf(
                        "year", "years", "month", "months", "week", "weeks", "day", "days",
                        "hour", "hours", "minute", "minutes", "tense", "due", "midnight", "noon"
                    ) -> null
                else -> "past"
            }
            "complement" -> when {
                // Praise or giving verbs before it, or a recipient or preposition after it, give
                // "compliment". Example: "paid a complement" matches nothing, because only the
                // immediate previous word is checked and that word is "a".
                prevWord !in setOf(
                    "nice", "sweet", "real", "genuine", "pay", "paid", "give", "gave", "gave",
                    "got", "get", "receive", "received"
                ) && nextWord !in setOf("on", "about", "for", "from", "her", "him", "them", "you", "me") -> null
                else -> "compliment"
            }
            "compliment" -> when {
                // Only "each" or "another" after it flips the word back, as in "compliment each
                // other", which gives "complement".
                nextWord in setOf("each", "another") -> "complement"
                else -> null
            }
            "costumers" -> when {
                // A customer-context word on either side gives "customers". "our costumers" and
                // "costumers want" both match, while an unrelated pair stays null.
                prevWord !in setOf(
                    "our", "my", "your", "his", "her", "their", "new", "old", "happy", "angry", "paying",
                    "retail", "online", "phone", "call", "calls", "email", "emails", "support", "help"
                ) && nextWord !in setOf(
                    "are", "were", "want", "need", "called", "said", "asked", "complained", "ordered",
                    "bought", "paid", "service", "support", "account", "accounts"
                ) -> null
                else -> "customers"
            }
            "its" -> when {
                // Checked first: when a next word exists and SentenceHeuristics.isIdiomPhrase reports
                // true for the pair, no suggestion is made even if the next word is in the list below.
                nextWord != null && SentenceHeuristics.isIdiomPhrase(prevWord, nextWord) -> null
                // A state word, pronoun, determiner or auxiliary after it gives "it's". Example:
                // "its ready" gives "it's"; a following noun such as "its color" stays null.
                nextWord in setOf(
                    "ok", "okay", "fine", "good", "bad", "great", "time", "ready", "done", "working", "broken",
                    "late", "early", "here", "there", "raining", "snowing", "cold", "hot", "warm", "me", "you",
                    "him", "her", "us", "them", "not", "been", "going", "gonna", "a", "an", "the", "my",
                    "your", "our", "his", "her", "their"
                ) -> "it's"
                else -> null
            }
            "abut" -> when {
                // A communication verb or linking verb before it, or an object word after it,
                // gives "about". Example: "talk abut" and "abut the" both match.
                prevWord !in setOf(
                    "talk", "talking", "think", "thinking", "know", "knowing", "care", "caring",
                    "worry", "worrying", "learn", "learning", "read", "reading", "write", "writing", "ask",
                    "asking", "tell", "telling", "hear", "hearing", "is", "was", "be", "been"
                ) && nextWord !in setOf(
                    "it", "this", "that", "the", "a", "an", "my", "your", "our", "his",
                    "her", "their", "him", "her", "them", "us", "me", "you"
                ) -> null
                else -> "about"
            }
            "past" -> when {
                // motion verbs: "past the" is correct
                prevWord in setOf(
                    "ran", "run", "running", "walked", "walk", "walking", "drove", "drive", "driving",
                    "went", "go", "going", "came", "come", "coming", "moved", "move", "moving",
                    "slipped", "slip", "slipping", "flew", "fly", "flying", "passed", "rush",
                    "rushed", "hurried", "hurry", "sneaked", "sneak", "got", "get"
                ) -> null
                // Reached only when no motion verb came first. A following place or path word
                // keeps "past", unless a subject or auxiliary precedes it, which forces that case
                // on to the next checks.
                nextWord in setOf(
                    "the", "a", "an", "by", "along", "through", "out", "me", "him", "her", "us", "them",
                    "you", "gate", "door", "house", "store", "car", "truck", "site"
                ) && prevWord !in setOf(
                    "i", "we", "they", "he", "she", "you", "just", "already", "have", "has", "had",
                    "successfully", "barely", "finally", "have", "has", "had"
                ) -> null
                prevWord !in setOf(
                    "i", "we", "they", "he", "she", "you", "just", "already", "have", "has", "had",
                    "successfully", "barely", "finally"
                ) && nextWord !in setOf(
                    "inspection", "test", "exam", "class", "bill", "law", "certification", "checklist",
                    "audit", "review"
                ) -> null
                else -> "passed"
            }
            "brake" -> when {
                // Needs a modal or request word before it and a particle or object after it.
                // "Don't brake it" gives "break".
                prevWord in setOf(
                    "to", "will", "would", "could", "should", "can", "don't", "dont", "can't", "cant",
                    "let's", "lets", "please"
                ) && nextWord in setOf(
                    "up", "down", "free", "loose", "away", "into", "open", "even", "it", "the", "my",
                    "your", "his", "her"
                ) -> "break"
                // These particles alone decide it, so "brake up" gives "break" with any previous
                // word.
                nextWord in setOf("up", "free", "loose", "even", "into") -> "break"
                else -> null
            }
            "break" -> when {
                // Vehicle cues give "brake": an action or brake-type word before it, or a part
                // name after it. Example: "parking break" and "break pedal" both give "brake".
                prevWord !in setOf(
                    "hit", "press", "pull", "emergency", "parking", "hand", "foot", "front", "rear", "disk", "disc"
                ) && nextWord !in setOf(
                    "pedal", "pads", "pad", "lights", "fluid", "line", "lines", "caliper", "rotor"
                ) -> null
                else -> "brake"
            }
            "chose" -> when {
                // A modal or "help me"-style word before it, or a choosing preposition or manner
                // word after it, give "choose". Example: "please chose carefully" gives "choose".
                prevWord !in setOf(
                    "to", "please", "can", "could", "should", "will", "would", "must", "let's",
                    "lets", "help", "me", "us"
                ) && nextWord !in setOf("from", "between", "among", "wisely", "carefully") -> null
                else -> "choose"
            }
            "quiet" -> when {
                // Both sides must match: an intensifier or linking verb before it and an
                // adjective, article or adverb after it. "Not quiet sure" gives "quite".
                prevWord in setOf("not", "is", "was", "very", "so", "too", "pretty", "quite", "really") &&
                    nextWord in setOf(
                        "sure", "right", "clear", "possible", "likely", "happy", "easy", "hard", "good", "bad",
                        "a", "an", "the", "well", "yet", "enough"
                    ) -> "quite"
                else -> null
            }
            "quite" -> when {
                // Since && binds tighter than ||, the test is ("be" before it and a listed or
                // missing next word) or a listed previous word or a listed next word. The first
                // set holds null, so "be quite" at the end of text gives "quiet".
                prevWord == "be" && nextWord in setOf(
                    null, "please", "now", "and", "or", "for", "while", "so", "in", "during"
                ) ||
                    prevWord in setOf("keep", "stay", "too", "very", "so", "remain", "sit", "lie") ||
                    nextWord in setOf(
                        "down", "please", "now", "room", "please", "time", "night", "voice",
                        "corner", "library", "church", "please"
                    ) -> "quiet"
                else -> null
            }
            "breathe" -> when {
                // A modifier or possessive before it, or a noun use after it, give "breath".
                // Example: "deep breathe" and "breathe mint" both give "breath".
                prevWord !in setOf(
                    "deep", "long", "short", "my", "your", "his", "her", "last", "first", "out", "of"
                ) && nextWord !in setOf(
                    "of", "away", "mint", "freshener", "test", "alyzer", "was", "is", "smelled"
                ) -> null
                else -> "breath"
            }
            "currant" -> when {
                // Electrical and state-of-affairs cues on either side give "current". Example: "ac
                // currant" and "currant events" both give "current".
                prevWord !in setOf(
                    "ac", "dc", "electric", "electrical", "high", "low", "load", "line", "amp", "amps",
                    "voltage", "circuit", "draw", "draws", "drawn", "leakage", "inrush", "rated", "max",
                    "min", "output", "input", "battery", "charger", "present", "ocean", "strong"
                ) && nextWord !in setOf(
                    "draw", "draws", "flow", "rating", "limit", "amps", "amp", "sensor", "probe", "leak",
                    "source", "sink", "events", "affairs", "status", "account", "accounts", "issue",
                    "issues", "version"
                ) -> null
                else -> "current"
            }
            "current" -> when {
                // Only baking nouns after it or fruit-type adjectives before it switch to
                // "currant". "Black current" gives "currant".
                nextWord !in setOf("jelly", "jam", "bun", "buns", "cake", "cakes", "scone", "scones") &&
                    prevWord !in setOf("red", "black", "dried", "fresh") -> null
                else -> "currant"
            }
            "dessert" -> when {
                // Landscape adjectives, place names or "across" and "through" before it, or
                // terrain nouns after it, give "desert". Example: "hot dessert" gives "desert".
                prevWord !in setOf("hot", "dry", "vast", "sahara", "mojave", "across", "through") &&
                    nextWord !in setOf("sand", "heat", "sun", "island", "storm", "region", "area") -> null
                else -> "desert"
            }
            else -> FALLBACK
        }
    }

    /**
     * Same contract as suggestHomophone2, covering near-spellings and misspellings instead of true
     * homophones; unmatched words again return FALLBACK.
     */
    @JvmStatic
    fun suggestConfusable(prevWord: String?, currentWord: String, nextWord: String?): String? {
        return when (currentWord) {
            "accept" -> when {
                // A quantifier before it or "for" after it gives "except". "Everyone accept him"
                // gives "except".
                prevWord !in setOf(
                    "all", "everyone", "everybody", "anyone", "anybody", "everything", "nothing",
                    "anything", "no", "none", "few", "many", "most", "some"
                ) && nextWord != "for" -> null
                else -> "except"
            }
            "bating" -> when {
                // Only the exact previous word "rage" triggers the change.
                prevWord == "rage" -> "baiting"
                else -> null
            }
            "cloths" -> when {
                // Possessives, laundry verbs or condition words before it, or laundry nouns after
                // it, give "clothes". Example: "wash cloths" gives "clothes".
                prevWord !in setOf(
                    "my", "your", "our", "his", "her", "their", "wet", "dry", "clean", "dirty", "new", "old",
                    "wash", "washed", "fold", "folded", "wear", "wearing", "change", "changed", "pack", "packed"
                ) && nextWord !in setOf("on", "off", "dryer", "washer", "line", "basket", "hamper") -> null
                else -> "clothes"
            }
            "ensure" -> when {
                // An insurance type before it or a policy noun after it gives "insure". Example:
                // "life ensure" and "ensure policy" both give "insure".
                prevWord !in setOf("auto", "car", "home", "life", "health", "fully", "under") &&
                    nextWord !in setOf("policy", "policies", "premium", "coverage", "claim", "claims") -> null
                else -> "insure"
            }
            "except" -> when {
                prevWord !in setOf(
                    "please", "to", "will", "would", "can", "could", "should", "must", "won't", "wont",
                    "don't", "dont", "can't", "cant", "i", "we", "you", "they"
                ) && nextWord !in setOf("responsibility", "blame", "offer", "apology", "gift") -> null
                else -> "accept"
            }
            "insure" -> when {
                // A clause starter or quality noun after it gives "ensure", as in "insure that".
                nextWord in setOf(
                    "that", "we", "you", "they", "there", "accuracy", "quality", "success", "safety"
                ) -> "ensure"
                else -> null
            }
            "farther" -> when {
                // A reading or discussing verb before it, or an informational noun after it, gives
                // "further". Example: "look farther into" matches on both sides.
                prevWord !in setOf(
                    "discuss", "discussing", "read", "reading", "look", "looking", "think", "thinking"
                ) && nextWord !in setOf(
                    "into", "discussion", "detail", "details", "info", "information", "notice"
                ) -> null
                else -> "further"
            }
            "further" -> null
            "stationary" -> when {
                // A purchase verb or office word before it, or a paper-goods noun after it, gives
                // "stationery".
                prevWord !in setOf("office", "buy", "bought", "order", "ordered", "new", "fancy") &&
                    nextWord !in setOf("store", "shop", "set", "kit", "paper", "supplies", "cabinet") -> null
                else -> "stationery"
            }
            "stationery" -> when {
                // A staying verb or degree word before it, or an object or duration word after it,
                // gives "stationary". Example: "remained stationery" gives "stationary".
                prevWord !in setOf(
                    "remained", "remain", "stayed", "stay", "kept", "keep", "stood", "stand", "was", "is",
                    "still", "completely", "nearly", "almost"
                ) && nextWord !in setOf(
                    "bike", "car", "vehicle", "object", "position", "for", "while", "during"
                ) -> null
                else -> "stationary"
            }
            "too" -> when {
                // Checked first, so "too ways" gives "two" whatever comes before it.
                nextWord == "ways" -> "two"
                // Both sides must match: a movement or wanting word before it and a destination,
                // determiner or bare verb after it. "Going too the store" gives "to", but "too
                // the" with no cue before it stays null.
                nextWord in setOf(
                    "the", "a", "an", "my", "your", "our", "his", "her", "their", "this", "that",
                    "go", "get", "be", "see", "do", "make", "take", "have", "work", "school", "bed", "sleep", "eat",
                    "site", "tower", "store", "bank", "office", "home"
                ) && prevWord in setOf(
                    "go", "going", "went", "come", "coming", "came", "back", "over", "up", "down", "out", "in",
                    "on", "off", "want", "need", "have", "had", "got", "get", "try", "trying", "ready", "time",
                    "next", "head", "headed", "drive", "walk", "run"
                ) -> "to"
                else -> null
            }
            "wit" -> when {
                // A companion verb before it or an object word after it gives "with". Example:
                // "come wit me" matches on both sides.
                prevWord !in setOf(
                    "along", "together", "go", "come", "deal", "talk", "chat", "meet", "work", "play", "stay",
                    "sleep", "live", "speak", "agree", "filled", "done", "start", "started", "end", "ended"
                ) && nextWord !in setOf(
                    "the", "a", "an", "my", "your", "our", "his", "her", "their", "me", "you", "him", "her",
                    "us", "them", "it", "this", "that"
                ) -> null
                else -> "with"
            }
            "bare" -> when {
                // A modal or "to" before it, or a carried noun after it, gives "bear". Example:
                // "can't bare it" gives "bear".
                prevWord !in setOf(
                    "can", "can't", "cant", "could", "couldn't", "will", "won't", "wont", "to",
                    "cannot", "must", "should"
                ) && nextWord !in setOf(
                    "with", "it", "arms", "fruit", "weight", "responsibility", "load"
                ) -> null
                else -> "bear"
            }
            "bear" -> when {
                // A direction or walking verb before it, or a body-part or minimal noun after it,
                // gives "bare". Example: "bear feet" gives "bare".
                prevWord !in setOf("left", "right", "went", "go", "walk", "ran", "run") &&
                    nextWord !in setOf(
                        "feet", "foot", "hands", "hand", "skin", "minimum", "essentials",
                        "bones", "walls", "floor", "ground"
                    ) -> null
                else -> "bare"
            }
            "bogs" -> when {
                // Only "my" after it triggers the change, as in "bogs my mind".
                nextWord == "my" -> "boggles"
                else -> null
            }
            "here" -> when {
                // Only "me" after it triggers the change, as in "here me".
                nextWord == "me" -> "hear"
                else -> null
            }
            "peak" -> when {
                // A glance word before it or a direction word after it gives "peek". Example:
                // "sneak peak" gives "peek".
                prevWord !in setOf("quick", "sneak", "little", "take", "took", "taking", "just") &&
                    nextWord !in setOf("through", "inside", "around", "out") -> null
                else -> "peek"
            }
            "peek" -> when {
                // A summit or reaching word before it, or a demand or timing noun after it, gives
                // "peak". Example: "peek hours" gives "peak".
                prevWord !in setOf("mountain", "summit", "reach", "reached", "hit", "hits", "near", "off") &&
                    nextWord !in setOf("hours", "season", "performance", "oil", "demand", "traffic") -> null
                else -> "peak"
            }
            "sold" -> when {
                // A texture or intensity word before it, or a cooking verb after it, gives "like".
                prevWord !in setOf(
                    "airy", "light", "soft", "fluffy", "smooth", "crispy", "warm", "cold", "nice",
                    "very", "too", "so", "really", "pretty", "quite"
                ) && nextWord !in setOf("making", "baking", "cooking") -> null
                else -> "like"
            }
            "ther" -> when {
                // An auxiliary or verb after it always gives "there", whatever precedes it.
                nextWord in setOf(
                    "were", "was", "is", "are", "will", "would", "could", "should", "can", "may",
                    "might", "must", "has", "have", "had", "been"
                ) -> "there"
                // With no previous word and no job-site noun after it, the result is "there".
                // Every other case, including any previous word, falls to "the", so this branch
                // never returns null. Example: "check ther truck" gives "the".
                nextWord !in setOf(
                    "client", "crew", "team", "site", "job", "tower", "tools", "tool", "truck",
                    "trailer", "gate", "compound", "antenna", "radio", "cable", "fiber", "order", "report",
                    "photos", "package", "materials", "equipment"
                ) && prevWord !in setOf(
                    "and", "or", "but", "so", "because", "then", "if", "when", "that", "fix", "check",
                    "grab", "bring", "take", "use", "see", "tell", "ask"
                ) && prevWord == null -> "there"
                else -> "the"
            }
            "whos" -> when {
                // Never returns null. A possessed noun after it gives "whose", and anything else,
                // including a missing next word, gives "who's".
                nextWord in setOf(
                    "book", "books", "car", "house", "idea", "fault", "turn", "side", "job", "site",
                    "crew", "team", "phone", "keys", "bag"
                ) -> "whose"
                else -> "who's"
            }
            "coves" -> when {
                // Both sides must match: a subject or conjunction before it and an object or
                // determiner after it. "It coves the" gives "covers".
                prevWord in setOf(
                    "but", "and", "or", "that", "which", "she", "he", "it", "i", "you", "they", "who"
                ) && nextWord in setOf("this", "that", "it", "the") -> "covers"
                else -> null
            }
            "snack" -> when {
                // Only "peek" after it triggers the change, as in "snack peek".
                nextWord == "peek" -> "sneak"
                else -> null
            }
            "who's" -> when {
                // Uses the same possessed-noun list as "whos". That list after it, or a
                // preposition before it, gives "whose". Example: "who's car" gives "whose".
                nextWord !in setOf(
                    "book", "books", "car", "house", "idea", "fault", "turn", "side", "job", "site",
                    "crew", "team", "phone", "keys", "bag"
                ) && prevWord !in setOf("to", "for", "from", "with", "about", "of") -> null
                else -> "whose"
            }
            "whose" -> when {
                // A location, state or article word after it gives "who's". Example: "whose there"
                // gives "who's".
                nextWord in setOf(
                    "there", "here", "coming", "going", "ready", "next", "on", "in", "at", "the", "a", "an",
                    "that", "this", "calling", "asking", "responsible"
                ) -> "who's"
                else -> null
            }
            else -> FALLBACK
        }
    }

    /*
     * Maps a typed word and the words just before and after it to the homophone it most likely stands
     * for, or to null when the typed spelling should stay. `fixHomophonePairs` and `fixHomophones`
     * each switch on the exact typed word, and each branch checks `prev` and `next` against fixed word
     * sets. Most of those sets are private fields after the two methods, and each is read only by
     * the branch named in its own comment. Every set holds lowercase words, so a neighbour only
     * matches when it is in lowercase. A null neighbour matches no set. A typed word with no branch
     * returns `FALLBACK`.
     */

    // ── Homophone correction ──────────────────────────────────────────────────────

    /**
     * Handles mutual pairs in which each spelling has its own branch pointing to the other, so a
     * word can be corrected in either direction. Each branch tests `next` first and then `prev`,
     * and either match is enough. For example, `("", "flair", "up")` finds "up" in `flairNouns`
     * and returns "flare", while `("artistic", "flare", null)` finds "artistic" in `flareAdj` and
     * returns "flair". The "rein" branch first rejects any `prev` in `reinPreceding`, so "free
     * rein of" stays unchanged even though "of" is in `reignFollowing`. The "reign" branch turns
     * "reign in" into "rein" unless a determiner comes before it, as in "the reign in".
     */
    @JvmStatic
    fun fixHomophonePairs(prev: String?, typed: String, next: String?): String? = when (typed) {
        "loath"     -> if (next in loathePronouns || prev in loatheSubjects)                             "loathe"       else null
        "loathe"    -> if (next == "to" || prev in loathPrev)                                            "loath"        else null
        "flair"     -> if (next in flairNouns || prev in flairAdj)                                       "flare"        else null
        "flare"     -> if (next in flareNouns || prev in flareAdj)                                       "flair"        else null
        "vain"      -> if (next in veinNouns || prev in veinAdj)                                         "vein"         else null
        "vein"      -> if (next in vainNouns || prev in vainAdj)                                         "vain"         else null
        // "free rein" is left alone
        "rein"      -> if (prev !in reinPreceding && (next in reignFollowing || prev in reignPreceding)) "reign"        else null
        "reign"     -> if ((next == "in" && prev !in reignDeterminers) || next in reinFollowing || prev in reinVerbs) "rein" else null
        "sheer"     -> if (next in sheepNouns || prev in sheepVerbs)                                     "shear"        else null
        "shear"     -> if (prev in sheerPrev || next in sheerNext)                                       "sheer"        else null
        "canvas"    -> if (next in canvasNouns || prev in canvasVerbs)                                   "canvass"      else null
        "canvass"   -> if (next in canvasNounExt || prev in canvasAdj)                                   "canvas"       else null
        "council"   -> if (next in councilFollow || prev in councilPrev)                                  "counsel"      else null
        "counsel"   -> if (next in counselFollow || prev in counselPrev)                                  "council"      else null
        "peddle"    -> if (next in peddleWords || prev in peddleVerbs)                                    "pedal"        else null
        "bridle"    -> if (next in bridalNouns || prev in bridalPrev)                                     "bridal"       else null
        "bridal"    -> if (next in bridleNouns || prev in bridlePrev)                                     "bridle"       else null
        "hangar"    -> if (next in hangarNouns || prev in hangarPrev)                                     "hanger"       else null
        "hanger"    -> if (next in hangerNouns || prev in hangerPrev)                                     "hangar"       else null
        "idle"      -> if (next in idleNouns || prev in idlePrev)                                        "idol"         else null
        "idol"      -> if (next in idolNouns || prev in idolPrev)                                        "idle"         else null
        "morale"    -> when {
            // Catches "a morale of", as in "a moral of the story". Neither "a" nor "of" is in the
            // sets checked on the next line, so this case needs its own test.
            prev == "a" && next == "of" -> "moral"
            // For example, "morale code" returns "moral" because "code" is in `moraleNouns`, and
            // "strong morale" returns "moral" through `moralePrev`.
            next in moraleNouns || prev in moralePrev -> "moral"
            else -> null
        }
        "moral"     -> if (next in moralNouns || prev in moralPrev) "morale" else null
        "envelope"  -> if (next in envelopeNouns || prev in envelopePrev) "envelop" else null
        "envelop"   -> if (next in envelopNouns || prev in envelopPrev)   "envelope" else null
        else        -> FALLBACK
    }

    /**
     * Covers the there/their/they're group plus single-branch rules for many other confusable
     * words. Most of these rules use inline sets rather than the fields below. The
     * there/their/they're branches hand off to `correctHomophone2`. For "they're" and "theyre" the
     * middle argument is `prevRaw` instead of the typed word. Each `when` returns the first rule
     * that matches, so the order of the rules matters.
     */
    @JvmStatic
    fun fixHomophones(prev: String?, typed: String, next: String?, prevRaw: String): String? = when (typed) {
        "there"    -> correctHomophone2(prev, "there", next)
            ?.takeIf { it != "there" }
            ?: run {
                // Possessive "there books" before nouns like books/car/kids
                val possessiveMarkers = setOf(
                    "books","book","car","truck","phone","house","kids","kid",
                    "team","crew","tools","tool","site","job","stuff","things","thing","own"
                )
                // Both tests must pass. "check there tools" becomes "their" because "check" is in
                // the lead-in set and "tools" is a marker. "there tools" at the start of an
                // utterance has a null `prev` and stays unchanged. This fallback only runs when
                // `correctHomophone2` returned null or "there", because `takeIf` turns a "there"
                // result into null.
                if (next in possessiveMarkers && prev in setOf("and","or","but","so","because","then","if","when","that",
                                                                "as","of","in","on","at","for","with","from","to","fix","check","grab","bring","take",
                                                                "use","see")) "their"
                else null
            }
        "their"    -> correctHomophone2(prev, "their", next)
        "they're"  -> correctHomophone2(prev, prevRaw, next)
        "theyre"   -> correctHomophone2(prev, prevRaw, next)
        "precede"  -> when {
            // "precede with caution" becomes "proceed", because `proceedNext` holds words that
            // usually follow "proceed".
            next in proceedNext -> "proceed"
            // Fixes "please precede" at the end of an utterance, or before "to" or "with". A null
            // `next` passes the first half of the test.
            prev == "please" && (next == null || next in setOf("to","with")) -> "proceed"
            else -> null
        }
        "proceed"  -> when {
            // "proceed section" becomes "precede", because `precedeNext` lists nouns that
            // something can precede.
            next in precedeNext -> "precede"
            // Needs both an auxiliary before the word and a determiner after it. "must proceed
            // the" becomes "precede", while "must proceed now" stays unchanged.
            prev in proceedPrevAux && next in setOf("the","a","an","this","that","our","your") -> "precede"
            else -> null
        }
        // "to" before a degree/adjective that means "too"
        "to"       -> when {
            // "to" is probably "too" here if it directly modifies a degree
            next in setOf("much","many","bad","good","late","early","far","close","hard","easy","long","short","big","small","hot","cold","high","low",
                                   "fast","slow","often","soon","quick","quietly","loudly","well","poorly",
                                   "much","bad","good","late","early","far","close") &&
                     (prev in setOf("far","way","all","is","was","are","were","be","been","so",
                                    "really","pretty","quite","very","just","also","not","is","not") ||
                      next == "much") -> "too"
            // "No" misheard for "to " + noun: "to changes", "to thanks", "to problem"
            prev == null && next in setOf("changes","thanks","problem","worries","way","clue",
                                           "idea","i","we","you","one","need","more","less","big","small","good","bad","chance",
                                           "reason","doubt","offense","hurry","rush","pressure","stress","fears","limits",
                                           "excuses","complaints","issues","errors","mistakes","typos",
                                           "delay","delays","wait","waiting","time","rushing") && typed != "do" && typed != "to" -> "No"
            // "No" misheard for "to" + noun at start of utterance
            (prev == null && (typed == "do" || typed == "to") &&
             next in setOf("changes","thanks","problem","worries","way","clue","doubt","offense","excuses","complaints","typos")) -> "No"
            else -> null
        }
        "discrete" -> when {
            // "discrete about/with" -> "discreet"
            next in setOf("about","with","from","silence","distance","exit","departure") -> "discreet"
            // Runs only when `next` did not match. "be discrete" becomes "discreet" because a
            // linking verb or an intensifier comes before it.
            prev in setOf("be","been","very","more","less","remain","remained","stay","stayed") -> "discreet"
            else -> null
        }
        "discreet" -> when {
            // "discreet values/units" -> "discrete values"
            next in setOf("values","units","steps","categories","events","points","math","data",
                          "variable","variables","component","components") -> "discrete"
            // "each discreet" or "in discreet" becomes "discrete", and this rule is tried after
            // the following-noun test.
            prev in setOf("each","every","into","as","in") -> "discrete"
            else -> null
        }
        "capitol"  -> when {
            // "venture capitol", "capitol gains" -> "capital"
            prev in setOf("venture","raise","raised","working","human","social","political","cultural") -> "capital"
            // "capitol gains" becomes "capital". The `prev` test above is checked first, so
            // "venture capitol" is settled before `next` is looked at.
            next in setOf("letter","letters","gain","gains","loss","losses","city","cities","investment","markets",
                          "punishment") -> "capital"
            else -> null
        }
        "capital"  -> when {
            // "capital building/hill" -> "capitol"
            next in setOf("building","hill","steps","dome","grounds","rotunda") -> "capitol"
            else -> null
        }
        "waive"    -> when {
            // "waive goodbye/hello" -> "wave"
            next in setOf("goodbye","hello","hi","at","to","from","off","down","around") -> "wave"
            // "friendly waive" becomes "wave". This rule only runs when `next` was not a greeting
            // or a direction.
            prev in setOf("big","small","friendly","quick") -> "wave"
            else -> null
        }
        "wave"     -> when {
            // "wave fees/rights" -> "waive" (to waive a fee)
            next in setOf("fee","fees","rights","right","claim","claims","requirement","requirements",
                          "penalty","penalties") -> "waive"
            // Tried after the fee-like nouns. "must wave" becomes "waive" whatever word follows,
            // as long as that word is not in the set above.
            prev in setOf("please","to","will","would","can","could","should","must") -> "waive"
            else -> null
        }
        "illicit"  -> when {
            // "illicit response/information/sympathy" -> "elicit"
            next in setOf("response","responses","information","feedback","sympathy","laughter","emotion",
                          "emotions","comment","comments") -> "elicit"
            else -> null
        }
        "elicit"   -> when {
            // "elicit drugs/activity/substance" -> "illicit"
            next in setOf("drugs","activity","activities","trade","affair","affairs","substance","substances",
                          "behavior","behaviour") -> "illicit"
            else -> null
        }
        "mantel"   -> when {
            // "mantel over", "earth's mantel" -> "mantle"
            next == "over" -> "mantle"
            // Matches "earth" without an apostrophe. A possessive token such as "earth's" is not
            // in the set, so it does not match.
            prev in setOf("earth","under","upper","gas","lamp","clock") -> "mantle"
            else -> null
        }
        "mantle"   -> when {
            // "mantle piece/shelf", "fireplace mantle" -> "mantel"
            next in setOf("piece","clock","shelf","above","over") -> "mantel"
            // "stone mantle" becomes "mantel" when the word before is a fireplace material.
            prev in setOf("fireplace","brick","stone","wooden") -> "mantel"
            else -> null
        }
        "palate"   -> when {
            // "palate knife", "color palate" -> "palette"
            next in setOf("knife","cleanser") -> "palette"
            // "color palate" becomes "palette". Only "knife" and "cleanser" after the word lead to
            // "palette" through `next`.
            prev in setOf("color","colour","paint","artist","makeup","eye") -> "palette"
            else -> null
        }
        "palette"  -> when {
            // "palette cleanser", "refined palette" -> "palate"
            next in setOf("cleanser","cleansers") -> "palate"
            // Possessive words are here, so "my palette" becomes "palate". The check on the line
            // above returns first for "palette cleanser".
            prev in setOf("soft","refined","cultivated","cleft","my","your","his","her") -> "palate"
            else -> null
        }
        "isle"     -> when {
            // "isle seat" and "isle for" become "aisle". Here "three" and "five" cover numbered
            // aisles.
            next in setOf("seat","seats","three","five","middle","window","for","on") -> "aisle"
            // "left isle" becomes "aisle". This test runs only when `next` did not already match.
            prev in setOf("center","centre","left","right","empty","assigned") -> "aisle"
            else -> null
        }
        "aisle"    -> when {
            // A single combined test. Either "aisle of" or "tropical aisle" returns "isle".
            next in setOf("of","near","off") || prev in setOf("desert","tropical","remote","small","tiny","greek") -> "isle"
            else -> null
        }
        "queue"    -> when {
            // "queue card/ball" -> "cue" (cue ball, cue card)
            next in setOf("card","cards","ball","the","him","her","them","me","us") -> "cue"
            // "missed queue" becomes "cue". Note that "on" is included, so "on queue" also becomes
            // "cue".
            prev in setOf("give","gave","take","took","missed","miss","get","got","on") -> "cue"
            // "audio queue" and "visual queue" become "cue". These are tested apart from the verb
            // set above.
            prev == "audio" || prev == "visual" -> "cue"
            else -> null
        }
        "cue"      -> when {
            // "cue outside", "waiting in cue" -> "queue"
            next in setOf("outside","inside","here","there","now","early","line","lines") -> "queue"
            // "waiting in cue" becomes "queue" through `prev` "in" whenever the word after is not
            // in the `next` set.
            prev in setOf("long","waiting","stand","standing","wait","waiting","in") -> "queue"
            else -> null
        }
        "pedal"    -> when {
            // "pedal wares/goods" -> "peddle" ; selling something
            next in setOf("wares","goods","influence","ideas","drugs","product","products") -> "peddle"
            // Modals and "door"/"street" before the word mark selling, so "will pedal" becomes
            // "peddle". The reverse direction, "peddle" to "pedal", is handled in
            // `fixHomophonePairs`.
            prev in setOf("to","will","would","can","could","should","must","door","street") -> "peddle"
            else -> null
        }
        "dual"     -> when {
            // "dual with" -> "duel with"; "dual against", "dual over"
            next in setOf("with","against","over","for","to") -> "duel"
            // "sword dual" becomes "duel". It is tried after the preposition test, so "dual with"
            // has already returned.
            prev in setOf("fight","fought","sword","honor","honour") -> "duel"
            else -> null
        }
        "duel"     -> when {
            // "duel core/band/sim" -> "dual core"
            next in setOf("core","sim","band","radio","channel","mode","purpose","role","citizenship","monitor") -> "dual"
            // "supports duel" becomes "dual" when the word before talks about a feature.
            prev in setOf("supports","support","has","have","with","running") -> "dual"
            else -> null
        }
        else -> FALLBACK
    }

    /**
     * Read by the "precede" branch. A match on `next` turns "precede" into "proceed".
     */
    private val proceedNext    = setOf("to", "with", "forward", "further", "ahead", "carefully", "slowly")

    /**
     * Read by the "proceed" branch. A match on `next` turns "proceed" into "precede".
     */
    private val precedeNext    = setOf("meeting", "event", "section", "chapter", "clause", "paragraph")

    /**
     * Read by the "proceed" branch, together with a determiner after the word.
     */
    private val proceedPrevAux = setOf("will", "would", "should", "must", "may", "might", "does", "did")

    /**
     * Read by the "sheer" branch as `next`. For example, "sheer wool" becomes "shear".
     */
    private val sheepNouns   = setOf("the", "sheep", "wool", "off", "away")

    /**
     * Read by the "sheer" branch as `prev`. For example, "to sheer" becomes "shear".
     */
    private val sheepVerbs   = setOf("to", "will", "would", "can", "could", "should", "must", "please")

    /**
     * Read by the "shear" branch as `prev`. For example, "by shear" becomes "sheer".
     */
    private val sheerPrev    = setOf("by", "in", "out", "of")

    /**
     * Read by the "shear" branch as `next`. For example, "shear luck" becomes "sheer".
     */
    private val sheerNext    = setOf("size", "volume", "cliff", "drop", "number", "numbers", "luck", "coincidence")

    /**
     * Read by the "canvas" branch as `next`. For example, "canvas votes" becomes "canvass".
     */
    private val canvasNouns  = setOf("votes", "the", "neighborhood", "support", "donations")

    /**
     * Read by the "canvas" branch as `prev`. For example, "door canvas" becomes "canvass".
     */
    private val canvasVerbs  = setOf("to", "will", "would", "can", "could", "should", "must", "door", "door-to-door")

    /**
     * Read by the "canvass" branch as `next`. For example, "canvass bag" becomes "canvas".
     */
    private val canvasNounExt = setOf("bag", "bags", "tent", "tents", "painting", "paintings", "shoe", "shoes", "print")

    /**
     * Read by the "canvass" branch as `prev`. For example, "oil canvass" becomes "canvas".
     */
    private val canvasAdj    = setOf("oil", "blank", "white", "large", "small", "on")

    /**
     * Read by the "council" branch as `next`. For example, "council against" becomes "counsel".
     */
    private val councilFollow = setOf("about", "against")

    /**
     * Read by the "council" branch as `prev`. For example, "legal council" becomes "counsel".
     */
    private val councilPrev   = setOf("legal", "seek", "sought", "give", "gave", "take", "took", "need", "needed", "sound", "wise", "good", "bad")

    /**
     * Read by the "counsel" branch as `next`. For example, "counsel meeting" becomes "council".
     */
    private val counselFollow = setOf("meeting", "member", "members", "vote", "voted", "chamber", "hall", "seat", "seats", "district")

    /**
     * Read by the "counsel" branch as `prev`. For example, "city counsel" becomes "council".
     */
    private val counselPrev   = setOf("city", "town", "county", "student", "school", "security", "parish")

    /**
     * Read by the "peddle" branch as `next`, together with `peddleVerbs` as `prev`. A match turns
     * "peddle" into "pedal", as in "peddle bike" or "brake peddle".
     */
    private val peddleWords   = setOf("to", "the", "bike", "bicycle", "car", "board", "steel", "brake", "gas", "accelerator")

    private val peddleVerbs   = setOf("gas", "brake", "bike", "bicycle", "foot", "push", "press")

    /**
     * Read by the "flair" branch as `next`. A match returns "flare".
     */
    private val flairNouns    = setOf("up", "out", "of", "gun", "guns", "pants", "jeans", "tempers", "nostrils")

    /**
     * Read by the "flair" branch as `prev`. A match returns "flare".
     */
    private val flairAdj      = setOf("solar", "gas", "signal", "distress", "bright")

    /**
     * Read by the "flare" branch as `next`. A match returns "flair".
     */
    private val flareNouns    = setOf("for", "with")

    /**
     * Read by the "flare" branch as `prev`. A match returns "flair".
     */
    private val flareAdj      = setOf("artistic", "creative", "personal", "natural", "certain", "has", "have", "had")

    /**
     * Read by the "bridal" branch as `next`. For example, "bridal path" becomes "bridle".
     */
    private val bridleNouns   = setOf("path", "horse", "horses", "bit", "rein", "reins")

    /**
     * Read by the "bridal" branch as `prev`. For example, "leather bridal" becomes "bridle".
     */
    private val bridlePrev    = setOf("leather", "broken", "loose")

    /**
     * Read by the "bridle" branch as `next`. For example, "bridle shower" becomes "bridal".
     */
    private val bridalNouns   = setOf("party", "shower", "gown", "dress", "shop", "suite", "veil")

    /**
     * Read by the "bridle" branch as `prev`. For example, "her bridle" becomes "bridal".
     */
    private val bridalPrev    = setOf("her", "our", "upcoming", "beautiful")

    /**
     * Read by the "hanger" branch as `next`. For example, "hanger bay" becomes "hangar".
     */
    private val hangerNouns   = setOf("bay", "door", "doors", "deck", "space", "full", "empty")

    /**
     * Read by the "hanger" branch as `prev`. For example, "aircraft hanger" becomes "hangar".
     */
    private val hangerPrev    = setOf("aircraft", "plane", "airplane", "jet", "helicopter", "air")

    /**
     * Read by the "hangar" branch as `next`. For example, "hangar coat" becomes "hanger".
     */
    private val hangarNouns   = setOf("coat", "coats", "clothes", "shirt", "shirts", "pants", "jacket")

    /**
     * Read by the "hangar" branch as `prev`. For example, "wire hangar" becomes "hanger".
     */
    private val hangarPrev    = setOf("coat", "clothes", "wire", "plastic", "wooden", "closet")

    /**
     * Read by the "idle" branch as `next`. For example, "idle worship" becomes "idol".
     */
    private val idleNouns     = setOf("of", "worship", "worshiped", "worshipped", "statue", "statues", "star", "stars")

    /**
     * Read by the "idle" branch as `prev`. For example, "pop idle" becomes "idol".
     */
    private val idlePrev      = setOf("pop", "teen", "american", "false", "their", "her", "his")

    /**
     * Read by the "idol" branch as `next`. For example, "idol chatter" becomes "idle".
     */
    private val idolNouns     = setOf("time", "chatter", "hands", "engines", "cars", "talk")

    /**
     * Read by the "idol" branch as `prev`. For example, "sitting idol" becomes "idle".
     */
    private val idolPrev      = setOf("sit", "sitting", "sat", "lay", "lying", "left", "stood", "stand", "standing", "remain", "remained")

    /**
     * Read by the "morale" branch as `next`. A match returns "moral".
     */
    private val moraleNouns   = setOf("lesson", "lessons", "code", "codes", "duty", "support", "hazard", "obligation")

    /**
     * Read by the "morale" branch as `prev`. A match returns "moral".
     */
    private val moralePrev    = setOf("high", "strong", "weak", "clear", "ethical", "personal")

    /**
     * Read by the "moral" branch as `next`. For example, "moral boost" becomes "morale".
     */
    private val moralNouns    = setOf("boost", "booster", "high", "low", "among")

    /**
     * Read by the "moral" branch as `prev`. For example, "team moral" becomes "morale".
     */
    private val moralPrev     = setOf("team", "troop", "troops", "staff", "crew", "unit", "low", "high", "boost", "raise", "raised")

    /**
     * Read by the "envelope" branch as `next`. A pronoun object marks the verb, so "envelope them"
     * becomes "envelop".
     */
    private val envelopeNouns = setOf("the", "him", "her", "them", "us", "me", "everything")

    /**
     * Read by the "envelope" branch as `prev`. A modal before the word returns "envelop".
     */
    private val envelopePrev  = setOf("to", "will", "would", "can", "could", "should", "must", "may", "might")

    /**
     * Read by the "envelop" branch as `next`. A match returns "envelope".
     */
    private val envelopNouns  = setOf("please", "sealed", "addressed", "mailed")

    /**
     * Read by the "envelop" branch as `prev`. For example, "manila envelop" becomes "envelope".
     */
    private val envelopPrev   = setOf("stamped", "sealed", "white", "manila", "mail")

    /**
     * Read by the "loath" branch as `next`. A match returns "loathe".
     */
    private val loathePronouns = setOf("him", "her", "them", "it", "this", "that")

    /**
     * Read by the "loath" branch as `prev`. A match returns "loathe".
     */
    private val loatheSubjects = setOf("i", "we", "they", "you", "really", "truly", "absolutely")

    /**
     * Read by the "loathe" branch as `prev`, alongside `next == "to"`. For example, "am loathe"
     * becomes "loath".
     */
    private val loathPrev      = setOf("am", "is", "are", "was", "were", "seem", "seems", "seemed", "nothing")

    /**
     * Read by the "vein" branch as `next`. For example, "vein attempt" becomes "vain".
     */
    private val vainNouns      = setOf("attempt", "attempts", "effort", "efforts", "hope", "hopes")

    /**
     * Read by the "vein" branch as `prev`. For example, "in vein" becomes "vain".
     */
    private val vainAdj        = setOf("in", "too", "very", "so", "rather", "quite")

    /**
     * Read by the "vain" branch as `next`. A match returns "vein".
     */
    private val veinNouns      = setOf("in", "their")

    /**
     * Read by the "vain" branch as `prev`. A match returns "vein".
     */
    private val veinAdj        = setOf("blood", "deep", "jugular", "varicose")

    /**
     * Read by the "rein" branch as `next`. A match returns "reign", unless `prev` is in
     * `reinPreceding`.
     */
    private val reignFollowing = setOf("of", "over", "as", "supreme")

    /**
     * Read by the "rein" branch as `prev`. A match returns "reign", unless `prev` is in
     * `reinPreceding`.
     */
    private val reignPreceding = setOf("during", "under", "his", "her", "their", "long", "short")

    /**
     * Read by the "rein" branch as a guard. A `prev` in this set blocks every "reign" result.
     */
    private val reinPreceding  = setOf("free", "full", "loose", "tight")

    /**
     * Read by the "reign" branch as `next`. For example, "reign them" becomes "rein".
     */
    private val reinFollowing  = setOf("back", "it", "them", "him", "her")

    /**
     * Read by the "reign" branch as `prev`. For example, "pulled reign" becomes "rein".
     */
    private val reinVerbs      = setOf("take", "took", "pull", "pulled", "keep", "kept", "tight", "give", "gave")

    /**
     * Read by the "reign" branch. These words before "reign in" keep "reign", as in "the reign
     * in".
     */
    private val reignDeterminers = setOf("the", "a", "his", "her", "their", "its", "long", "whose")

    /*
     * Maps a word and its two neighbours to the other member of a commonly confused pair, or to null
     * when the context gives no clear sign. Both public functions are pure `when` expressions on the
     * word itself. Each pair gets an inner `when` whose branches are tried top to bottom, so the first
     * matching test decides and later ones are never reached. Matching is exact string equality, so
     * callers must pass lowercase words with punctuation stripped: "Wary" or "wary," hits the else
     * branch and yields FALLBACK. A null next word, as at the end of input, makes every `next in` test
     * false, leaving only the prev tests. No state is kept between calls.
     */

    // ─── WORD GROUP SETS ──────────────────────────────────────────────────────

    // ─── HOMOPHONE CORRECTIONS ────────────────────────────────────────────────
    // Returns the corrected spelling, or null if no correction is warranted.
    fun correctHomophone(prev: String?, word: String, next: String?): String? = when (word) {

        // ── wary / weary (cautious vs tired) ─────────────────────────────────
        "wary" -> when {
            // The next-word test runs before the prev test, so "wary traveler" becomes "weary"
            // whatever comes before it.
            next in setOf("traveler", "traveller", "eyes", "legs", "bones", "limbs") -> "weary"
            // Degree adverbs and verbs of becoming or seeming trigger the change. For example,
            // prev "felt" with word "wary" gives "weary" even when next is null.
            prev in setOf("too", "very", "so", "really", "quite",
                "grew", "growing", "felt", "feeling", "look", "looking", "got", "gotten") -> "weary"
            else -> null
        }

        // ── troop / troupe ───────────────────────────────────────────────────
        "troop" -> when {
            // Performance kinds before the word select "troupe": "dance troop" becomes "troupe".
            prev in setOf("dance", "acting", "comedy", "theatre", "theater", "circus") -> "troupe"
            // This is reached only when prev did not match. "troop players" becomes "troupe".
            next in setOf("actors", "dancers", "players", "performers", "comedy", "theatre", "theater") -> "troupe"
            else -> null
        }
        "troupe" -> when {
            // The reverse rule: military or scouting words before "troupe" give "troop".
            prev in setOf("army", "scout", "boy", "girl", "combat", "military") -> "troop"
            // Compound nouns that follow, as in "troupe movements" or "troupe carrier", give
            // "troop".
            next in setOf("levels", "movement", "movements", "carrier", "carriers", "surge", "surges", "transport") -> "troop"
            else -> null
        }

        // ── incite / insight ─────────────────────────────────────────────────
        "insight" -> when {
            // Objects of stirring up select the verb: "insight riots" becomes "incite".
            next in setOf("violence", "riot", "riots", "hatred", "rebellion", "panic") -> "incite"
            // After "to" or a modal the word must be a verb, so "could insight" becomes "incite".
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "may", "might") -> "incite"
            else -> null
        }
        "incite" -> when {
            // Prepositions that follow the noun, as in "incite into", select "insight".
            next in setOf("into", "on", "about", "from") -> "insight"
            // Verbs and adjectives that take the noun select "insight": "gain incite" and "deep
            // incite" both change.
            prev in setOf("gain", "gained", "provide", "provided", "useful", "valuable", "new", "deep") -> "insight"
            else -> null
        }

        // ── phase / faze ──────────────────────────────────────────────────────
        "faze" -> when {
            // Ordinals and sequence words mark a stage, so "next faze" becomes "phase".
            prev in setOf("first", "second", "third", "final", "next", "last", "new") -> "phase"
            // Numbers and particles after the word, as in "faze one" or "faze out", give "phase".
            next in setOf("one", "two", "three", "of", "out", "in", "through") -> "phase"
            else -> null
        }
        "phase" -> when {
            // Negations before the word mark the verb: "didn't phase" becomes "faze". Both the
            // apostrophe and bare spellings are listed because matching is literal.
            prev in setOf("did", "didn't", "dont", "don't", "won't", "wont", "couldn't", "couldnt", "nothing", "not") -> "faze"
            // An object pronoun right after the word, as in "phase him", also selects "faze".
            next in setOf("him", "her", "them", "me", "us") -> "faze"
            else -> null
        }

        // ── prey / pray ───────────────────────────────────────────────────────
        "prey" -> when {
            // Only "about" is checked on the right, so "prey about" becomes "pray".
            next in setOf("about") -> "pray"
            // Subject pronouns, "please", "let", "us" and modals before the word signal the verb:
            // "we prey" becomes "pray".
            prev in setOf("i", "we", "they", "you", "please", "let", "us", "will", "would", "can", "could") -> "pray"
            else -> null
        }
        "pray" -> when {
            // "pray on" and "pray animals" both become "prey".
            next in setOf("on", "upon", "animals", "species", "birds") -> "prey"
            // Possessives and modifiers before the noun select "prey", as in "easy pray".
            prev in setOf("easy", "natural", "their", "its", "bird", "of") -> "prey"
            else -> null
        }

        // ── stalk / stock ─────────────────────────────────────────────────────
        "stalk" -> when {
            // Financial or storage nouns after the word select "stock", as in "stalk market".
            next in setOf("market", "markets", "price", "prices", "exchange", "options", "shares", "room", "rooms") -> "stock"
            // "in", "out" and "of" before the word cover "in stalk" and "out of stalk"; "common
            // stalk" also becomes "stock".
            prev in setOf("in", "out", "of", "common", "preferred", "livestock") -> "stock"
            else -> null
        }
        "stock" -> when {
            // Plant words after the word select "stalk": "stock corn" becomes "stalk".
            next in setOf("celery", "corn") -> "stalk"
            // Besides "to" and modals, the words "deer" and "prey" before the word select "stalk",
            // as in "deer stock".
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "deer", "prey") -> "stalk"
            else -> null
        }

        // ── wreak / wreck ────────────────────────────────────────────────────
        "wreak" -> when {
            // Vehicle nouns after the word, as in "wreak car", give "wreck".
            next in setOf("car", "ship", "train", "ball") -> "wreck"
            // Vehicles or words of totality before the word, as in "total wreak", also give
            // "wreck".
            prev in setOf("train", "car", "ship", "plane", "total", "complete") -> "wreck"
            else -> null
        }
        "wreck" -> when {
            // "wreak havoc/vengeance/destruction"
            next in setOf("havoc", "vengeance", "destruction") -> "wreak"
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "may") -> "wreak"
            else -> null
        }

        // ── emigrate / immigrate ─────────────────────────────────────────────
        "emigrate" -> when {
            // "emigrate here/legally" or "immigrants emigrate" → immigrate
            next in setOf("here", "there", "legally", "illegally") -> "immigrate"
            prev in setOf("immigrants", "people", "families", "workers") -> "immigrate"
            else -> null
        }
        "immigrate" -> when {
            // leaving home → emigrate
            next in setOf("from", "abroad", "overseas") -> "emigrate"
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "plan", "plans") -> "emigrate"
            else -> null
        }

        // ── lessen / lesson ──────────────────────────────────────────────────
        "lessen" -> when {
            // Teaching words and prepositions after the word select the noun: "lessen plan"
            // becomes "lesson".
            next in setOf("plan", "plans", "learned", "taught", "in", "about", "from") -> "lesson"
            // Subjects and adjectives before the word select the noun: "piano lessen" becomes
            // "lesson".
            prev in setOf("math", "history", "piano", "first", "important", "life") -> "lesson"
            else -> null
        }
        // "to lesson the pain" → "to lessen the pain"
        "lesson" -> when {
            // verb 'reduce' context: "lesson the pain/impact/burden"
            next in setOf("pain", "impact", "burden", "load", "risk", "risks") -> "lessen"
            // "lesson the" without a determiner before it → lessen
            next == "the" && prev !in setOf("the", "a", "this", "that", "my", "your", "his", "her",
                "our", "their", "first", "last", "next") -> "lessen"
            // "to" with next "the" never gets here, because the branch above already returns
            // "lessen": "to" is not in its determiner list. This branch therefore sees only other
            // followers.
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "help", "helps") -> when {
                // Modals and "help" switch the word unconditionally: "can lesson" becomes
                // "lessen".
                prev != "to" -> "lessen"
                // after "to", only when the next word is not a number or a noun-like follower
                next == null -> null
                // After the null check above, next is smart-cast to String. A digit anywhere, as
                // in "to lesson 3", leaves the word alone.
                next.any { it.isDigit() } -> null
                // "to lesson five" and "to lesson with" return null. "to lesson anger" falls
                // outside the list and becomes "lessen".
                next !in setOf("one", "two", "three", "four", "five", "six", "seven", "eight",
                    "nine", "ten", "plan", "plans", "and", "or", "with", "about", "on", "in", "at",
                    "for") -> "lessen"
                else -> null
            }
            else -> null
        }

        // ── born / borne ─────────────────────────────────────────────────────
        "born" -> when {
            // "born out" becomes "borne out".
            next in setOf("out") -> "borne"
            // Both conditions must hold: "been born by" becomes "borne", but "was born by" stays
            // because "was" is not listed.
            next == "by" && prev in setOf("has", "have", "had", "been") -> "borne"
            // Carrier nouns before the word form compounds, so "air born" becomes "borne".
            prev in setOf("air", "water", "food", "mosquito", "tick") -> "borne"
            else -> null
        }
        "borne" -> when {
            // These motion followers return null before the prev test runs. "was borne away" is
            // therefore left alone, though prev "was" would otherwise give "born".
            next in setOf("away", "along", "aloft", "upon", "on") -> null
            // This guard also precedes the prev test, so "is borne out" and "was borne by" stay
            // unchanged.
            next in setOf("out", "by") -> null
            // "borne in" becomes "born".
            next in setOf("in") -> "born"
            // Forms of "be" and birth adjectives before the word select "born": "newly borne"
            // becomes "born".
            prev in setOf("was", "were", "is", "are", "am", "been", "newly", "first", "natural") -> "born"
            else -> null
        }

        // ── pore / pour ──────────────────────────────────────────────────────
        "pore" -> when {
            // This test uses next only, so "pore the" becomes "pour" whatever precedes it.
            next in setOf("the", "out", "into", "coffee", "tea", "milk", "water", "wine", "drink", "sauce") -> "pour"
            // Both conditions must hold: "please pore some" becomes "pour". "pore some" alone does
            // not match, because "some" is missing from the test above.
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "please", "just") &&
            next in setOf("the", "a", "an", "out", "into", "some", "it") -> "pour"
            else -> null
        }
        "pour" -> when {
            // "pour over" a text → pore over
            next in setOf("over") &&
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "please") -> "pore"
            // Anatomical followers select "pore": "pour size" becomes "pore".
            next in setOf("size", "sizes", "structure") -> "pore"
            // Skin words and quantifiers before the word select "pore": "skin pour" becomes
            // "pore".
            prev in setOf("skin", "each", "every", "open") -> "pore"
            else -> null
        }

        // ── role / roll ──────────────────────────────────────────────────────
        "role" -> when {
            // Verb particles and rolled objects after the word select "roll": "role call" and
            // "role dice" both change.
            next in setOf("call", "calls", "out", "over", "away", "up", "down", "dice", "eyes") -> "roll"
            // A verb context or a food or camera noun before the word gives "roll", as in "egg
            // role".
            prev in setOf("to", "will", "would", "can", "could", "should", "must",
                "please", "bread", "egg", "camera") -> "roll"
            else -> null
        }
        "roll" -> when {
            // "roll model" and "roll players" become "role".
            next in setOf("model", "models", "player", "players") -> "role"
            // Adjectives of importance before the word select "role": "leading roll" becomes
            // "role".
            prev in setOf("key", "lead", "leading", "starring", "supporting", "major", "minor", "important") -> "role"
            else -> null
        }

        // ── hoard / horde ────────────────────────────────────────────────────
        "hoard" -> when {
            // Crowd nouns after the word select "horde": "hoard zombies" becomes "horde".
            next in setOf("of", "barbarians", "fans", "tourists", "zombies", "enemies") -> "horde"
            // "mongol hoard" becomes "horde".
            prev in setOf("mongol", "invading", "angry", "huge") -> "horde"
            else -> null
        }
        "horde" -> when {
            // Stored goods after the word select "hoard": "horde gold" becomes "hoard".
            next in setOf("cash", "gold", "food", "supplies", "coins", "money") -> "hoard"
            // Secrecy adjectives before the word give "hoard", as in "secret horde".
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "secret", "hidden") -> "hoard"
            else -> null
        }

        else -> FALLBACK
    }

    // ─── NEAR-MATCH WORD CORRECTIONS ─────────────────────────────────────────
    // Returns the corrected spelling, or null if no correction is warranted.
    fun correctNearMatch(prev: String?, word: String, next: String?): String? = when (word) {

        // ── decent / descent ─────────────────────────────────────────────────
        // decent = adequate / respectable
        // descent = going down (hill, lineage)
        "decent" -> when {
            // "the decent began" → descent
            prev in setOf("the", "its", "our", "their") && next in setOf("was", "is", "began", "begins", "took") -> "descent"
            // "decent into/from/down" → descent
            next in setOf("into", "from", "down", "path", "rate", "angle") -> "descent"
            // "the decent of" → descent
            next == "of" && prev in setOf("the", "a", "its", "our", "their", "rapid", "steep", "slow") -> "descent"
            // This branch is reached only after the prev-and-next pairs above fail. "steep decent"
            // becomes "descent" whatever follows.
            prev in setOf("steep", "rapid", "slow", "during", "final") -> "descent"
            else -> null
        }
        "descent" -> when {
            // "descent person/job/wage" or "pretty descent" → decent
            next in setOf("person", "people", "job", "wage", "wages", "meal", "place", "hotel") -> "decent"
            // Intensifiers and hedges before the word select "decent": "pretty descent" and "more
            // descent" both change.
            prev in setOf("pretty", "very", "quite", "really", "fairly", "half", "more") -> "decent"
            else -> null
        }

        // ── marshal / martial ─────────────────────────────────────────────────
        // marshal = to organise / senior officer
        // martial = military / fighting
        "marshal" -> when {
            // "marshal arts" → martial arts
            next in setOf("law", "arts", "art", "status", "court") -> "martial"
            // "strict/under marshal" → martial
            prev in setOf("strict", "under") -> "martial"
            else -> null
        }
        "martial" -> when {
            // "martial law/arts/court" is correct
            next in setOf("law", "arts", "art", "status", "court") -> null
            // "martial forces/troops" → marshal
            next in setOf("forces", "troops") -> "marshal"
            // "field/air martial" (rank) and "to martial" (verb) → marshal
            prev in setOf("fire", "air", "field", "grand", "to", "will", "would", "can", "could",
                "should", "must", "please") -> "marshal"
            else -> null
        }

        // ── climactic / climatic ──────────────────────────────────────────────
        // climactic = relating to climax (a dramatic turning point)
        // climatic = relating to climate (weather patterns)
        "climatic" -> when {
            // "climatic scene/moment/battle/ending" → climactic
            next in setOf("scene", "scenes", "moment", "moments", "ending", "finish", "battle", "showdown") -> "climactic"
            // "final climatic" becomes "climactic" with any next word.
            prev in setOf("truly", "very", "most", "final") -> "climactic"
            else -> null
        }
        "climactic" -> when {
            // "climactic change/conditions" → climatic
            next in setOf("conditions", "change", "changes", "zones", "data", "patterns", "models") -> "climatic"
            // Place or severity adjectives before the word select "climatic": "global climactic"
            // becomes "climatic".
            prev in setOf("global", "local", "regional", "harsh", "mild") -> "climatic"
            else -> null
        }

        // ── censor / sensor ──────────────────────────────────────────────────
        // censor   = to suppress content ("to censor a book")
        // sensor   = hardware that detects ("temperature sensor")
        "censor" -> when {
            // "censor data/reading/array" → sensor (technical context)
            next in setOf("data", "reading", "readings", "array", "arrays", "failure", "fault") -> "sensor"
            // "temperature/pressure censor" → sensor
            prev in setOf("motion", "temperature", "pressure", "light", "oxygen") -> "sensor"
            else -> null
        }
        "sensor" -> when {
            // "to sensor the film" / "to sensor the content" → censor
            next in setOf("the", "content", "film", "movie", "books", "speech", "mail") -> "censor"
            // Next "the" is tested in the branch above, so "sensor the" changes whatever the
            // previous word is. This line adds prev cases such as "film sensor".
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "please", "film", "movie") -> "censor"
            else -> null
        }

        // ── extant / extent ───────────────────────────────────────────────────
        // "extent" = size/degree ("to a large extent", "the extent of damage")
        // "extant" = still exists ("still extant", "the only extant copy")
        "extant" -> when {
            // "extant of" is nonsensical
            next in setOf("of", "to", "that") -> "extent"
            // Size and degree words before the word select "extent": "large extant" becomes
            // "extent".
            prev in setOf("some", "full", "great", "large", "certain", "to", "what") -> "extent"
            else -> null
        }
        "extent" -> when {
            // "still/only extent" → extant
            next in setOf("species", "records", "manuscripts", "copies", "works", "laws") -> "extant"
            // Survival words before the word select "extant": "still extent" and "only extent"
            // both change.
            prev in setOf("still", "only", "few", "all", "last") -> "extant"
            else -> null
        }

        // ── metal / mettle ───────────────────────────────────────────────────
        // metal = material (iron, gold, etc.)
        // mettle = courage / spirit
        "mettle" -> when {
            // "mettle detector" → metal
            next in setOf("detector", "detectors", "band", "bands", "pipe", "pipes", "gate", "fatigue", "frame") -> "metal"
            // Material adjectives before the word select "metal": "scrap mettle" becomes "metal".
            prev in setOf("sheet", "scrap", "heavy", "light", "precious") -> "metal"
            else -> null
        }
        "metal" -> when {
            // "metal under pressure" / "prove their metal" → mettle
            next in setOf("under", "during", "tonight") -> "mettle"
            // Possessives count too, so "their metal" becomes "mettle" whatever follows.
            prev in setOf("show", "showed", "prove", "proved", "test", "tested", "his", "her", "their", "true") -> "mettle"
            else -> null
        }

        // ── appraise / apprise ───────────────────────────────────────────────
        // appraise = assess value ("professionally appraise")
        // apprise = inform ("apprise him of")
        "apprise" -> when {
            // apprise + value topics = should be appraise
            next in setOf("the", "a", "an", "home", "house", "property", "jewelry", "jewellery", "art", "value") -> "appraise"
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "please", "have", "had") -> "appraise"
            else -> null
        }
        "appraise" -> when {
            // appraise + person = should be apprise
            next in setOf("of", "him", "her", "them", "us", "me") -> "apprise"
            prev in setOf("to", "will", "would", "can", "could", "should", "must", "please", "keep") -> "apprise"
            else -> null
        }

        // ── forward / foreword (book preface) ────────────────────────────────
        "forward" -> when {
            // Both conditions are required: "the forward by" becomes "foreword", while "forward
            // to" with no listed prev stays.
            next in setOf("to", "by") && prev in setOf("the", "a", "an",
                "book", "novel", "author", "brief", "short")                -> "foreword"
            else -> null
        }
        "foreword" -> when {
            // Motion verbs, modals and "to" before the word select "forward": "look foreword"
            // becomes "forward".
            prev in setOf("move", "moving", "look", "looking", "step", "stepping",
                          "lean", "leaning", "push", "pushing", "go", "going",
                          "come", "coming", "please", "to", "will", "would",
                          "can", "could", "should", "must", "put", "bring")  -> "forward"
            else -> null
        }

        // ── gate / gait ──────────────────────────────────────────────────────
        // gate = door / barrier
        // gait = manner of walking / motion
        "gait" -> when {
            // "gait open/closed/latch" = physical gate
            next in setOf("open", "closed", "latch", "hinge", "keeper") -> "gate"
            // Location and material words before the word select "gate": "front gait" becomes
            // "gate".
            prev in setOf("garden", "farm", "front", "back", "iron", "wooden") -> "gate"
            else -> null
        }
        "gate" -> when {
            // "gate analysis" / "gate cycle" = biomechanics = gait
            next in setOf("analysis", "pattern", "patterns", "cycle") -> "gait"
            // Walker words and manner adjectives before the word select "gait": "horse gate"
            // becomes "gait".
            prev in setOf("uneven", "awkward", "steady", "normal", "his", "her", "their", "horse", "walking") -> "gait"
            else -> null
        }

        // ── oral / aural ─────────────────────────────────────────────────────
        // oral = mouth / spoken
        // aural = hearing / ears
        "oral" -> when {
            // "oral processing" / "oral learner" / "oral memory" → aural
            next in setOf("skills", "learner", "learners", "processing", "cues", "memory") -> "aural"
            // Adverbs of degree before the word select "aural": "mainly oral" becomes "aural".
            prev in setOf("purely", "primarily", "mainly", "strong") -> "aural"
            else -> null
        }
        "aural" -> when {
            // "aural exam/hygiene/surgery" or "good aural" → oral
            next in setOf("exam", "exams", "test", "tests", "argument", "arguments", "presentation",
                "hygiene", "surgery", "history") -> "oral"
            // Quality adjectives and "give" or "gave" before the word select "oral": "give aural"
            // becomes "oral".
            prev in setOf("good", "poor", "strong", "give", "gave") -> "oral"
            else -> null
        }

        // ── faint / feint ────────────────────────────────────────────────────
        // faint = weak / pale / fainting
        // feint = a deceptive move / trick
        "faint" -> when {
            // "faint left/right/attack" → feint move
            next in setOf("left", "right", "attack", "pass") -> "feint"
            // Combat-sport words before the word select "feint": "boxing faint" becomes "feint".
            prev in setOf("quick", "clever", "boxing", "fencing") -> "feint"
            else -> null
        }
        "feint" -> when {
            // "feint heart/smell/noise/light" → faint
            next in setOf("of", "from", "heart", "noise", "light", "smell", "hope") -> "faint"
            // Feeling verbs and degree words before the word select "faint": "felt feint" becomes
            // "faint".
            prev in setOf("feel", "felt", "feeling", "grew", "growing", "too", "very", "almost", "nearly") -> "faint"
            else -> null
        }

        // ── naval / navel ────────────────────────────────────────────────────
        // navel = belly button
        // naval = of ships / sailors
        "naval" -> when {
            // "naval orange" / "naval gazing" / "her naval" → navel
            next in setOf("orange", "gazing", "piercing", "ring", "rings") -> "navel"
            // Possessives and belly words before the word select "navel": "belly naval" becomes
            // "navel".
            prev in setOf("her", "his", "belly", "outie", "innie") -> "navel"
            else -> null
        }
        "navel" -> when {
            // "navel base/fleet" / "royal navel" → naval
            next in setOf("base", "bases", "fleet", "officer", "officers",
                "academy", "warfare", "battle", "force", "forces") -> "naval"
            // National and royal adjectives before the word select "naval": "royal navel" becomes
            // "naval". "us" must arrive lowercase to match.
            prev in setOf("british", "us", "american", "royal") -> "naval"
            else -> null
        }

        // ── weary / wary ─────────────────────────────────────────────────────
        "weary" -> when {
            // "stay weary of" → wary
            next in setOf("of", "about") &&
            prev in setOf("be", "been", "stay", "stayed", "remain", "remained", "still", "always", "more") -> "wary"
            else -> null
        }

        else -> FALLBACK
    }

    /*
     * Corrects a single word that may be the wrong half of a sound-alike pair, judging only by the
     * word just before it and the word just after it. correctWord looks the word up in a table of
     * known confusions and tests the neighbours against cue lists for that word. When a cue fires it
     * returns the other spelling; otherwise the result comes from fixHomophone.
     */

    // Picks the intended homophone for [word] from the words around it; otherwise defers to fixHomophone.
    @JvmStatic
    fun correctWord(prev: String?, word: String, next: String?): String? {
        // Each branch matches the exact word and yields its partner spelling or null. Most
        // branches fire when next is in one cue set or prev is in another, so either side alone is
        // enough.
        // A few branches need both sides: "pair" becomes "pare" only with a next word such as down
        // and a prev word such as to, and "jam" becomes "jamb" only after door or window. Many
        // pairs map both ways, such as ascent and assent, so the cue sets decide the direction,
        // and one call swaps at most once.
        val corrected: String? = when (word) {
            "ascent" -> if (next in setOf("to", "the") ||
                prev in setOf("gave", "give", "gives", "nod", "nodded", "royal",
                    "their", "his", "her", "my", "our")) "assent" else null
            "assent" -> if (next in setOf("of", "up", "rate", "rates", "route",
                    "path", "steep") ||
                prev in setOf("steep", "final", "rapid", "gradual", "mountain")) "ascent" else null
            "callus" -> if (next in setOf("remark", "remarks", "attitude",
                    "behavior", "behaviour", "disregard", "indifference") ||
                prev in setOf("rather", "so", "very", "how", "cold", "cruel")) "callous" else null
            "cereal" -> if (next in setOf("number", "numbers", "killer",
                    "killers", "port", "ports", "comma", "commas") ||
                prev in setOf("in", "tv", "television", "netflix", "crime")) "serial" else null
            "flower" -> if (next in setOf("sack", "sacks", "bag", "bags", "mill",
                    "cup", "cups", "mixture", "dough") ||
                prev in setOf("cup", "cups", "bag", "bags", "wheat", "all-purpose",
                    "all", "purpose", "cake", "bread")) "flour" else null
            "meddle" -> if (next in setOf("of", "ceremony", "ceremonies",
                    "winner", "winners", "count") ||
                prev in setOf("gold", "silver", "bronze", "olympic", "won", "win",
                    "earns", "earned")) "medal" else null
            "serial" -> if (next in setOf("bowl", "boxes", "box", "aisle",
                    "breakfast", "bar", "bars") ||
                prev in setOf("breakfast", "bowl", "of", "eat", "ate", "eating",
                    "milk", "cold", "hot")) "cereal" else null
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

    /*
     * Chooses a replacement homophone for one typed word by looking only at the single word just
     * before it and the single word just after it. The method switches on the exact typed word, then
     * tests the neighbours against fixed word lists, branch by branch; the first branch that holds
     * gives the replacement, and if none holds, or the word has no rules, the result is null. Calls
     * share no state, so the object can be used from any thread without setup. All tests are plain
     * string equality, so the caller must supply lowercase words with punctuation already stripped for
     * any rule to fire.
     */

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

    /*
     * Decides whether a typed word among their, there and they're should become one of the others, and
     * judges whether a suggested rewrite of a text is a believable correction of it. Two matching
     * helpers compare a query's whitespace-separated words against label text by substring.
     * correctHomophone2 looks only at the neighbouring words and the word sets declared here.
     * isPlausibleCorrection runs reject checks in a fixed order: homophone counts, known misspellings,
     * unexplained new words, then position-by-position verification through the typo map and
     * correct(). All text is lowercased with Locale.ROOT, so results do not depend on the device
     * language.
     */

    @JvmField
    val DAVINCI_MODAL_VERBS = setOf(
        "can", "could", "will", "would", "should", "shall", "must", "may",
        "might", "please", "to", "gotta", "gonna", "wanna", "help", "try",
        "need", "want"
    )

    @JvmField
    val DAVINCI_TRANSITION_WORDS = setOf(
        "and", "ok", "okay", "alright", "well", "so", "first", "next", "if",
        "until", "by", "since", "back", "right", "only"
    )

    @JvmField
    val DAVINCI_DESCRIPTIVE_WORDS = setOf(
        "bad", "good", "the", "cold", "hot", "wet", "dry", "severe",
        "tomorrow", "today", "nice", "rough", "windy", "rainy"
    )

    @JvmField
    val DAVINCI_UNCERTAINTY_WORDS = setOf(
        "see", "decide", "know", "ask", "wonder", "check", "sure", "unsure",
        "doubt", "matter", "regardless", "depending", "depends"
    )

    /**
     * Forms of "to be". After "their" they call for "there".
     */
    @JvmField
    val DAVINCI_BE_VERBS = setOf(
        "are", "is", "was", "were", "ain't", "aren't", "isn't", "wasn't",
        "weren't"
    )

    /**
     * Words that call for "they're" when they follow "their" or "there".
     */
    @JvmField
    val DAVINCI_FUTURE_NEGATION = setOf(
        "going", "gonna", "not"
    )

    /**
     * Nouns that call for possessive "their" when they follow "there", "they're" or "theyre".
     */
    @JvmField
    val DAVINCI_CONCRETE_NOUNS = setOf(
        "books", "book", "car", "truck", "phone", "house", "home", "kids",
        "kid", "team", "crew", "tools", "tool", "site", "job", "stuff", "things",
        "thing", "own", "names", "friends", "parents", "family", "dog", "cats",
        "cat", "work", "room", "keys", "key", "bag", "bags", "idea", "ideas"
    )

    @JvmField
    val informalWords = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks",
        "pizza", "food", "a", "some", "it"
    )

    /** Return true if ANY non-empty word in [q] appears somewhere in [label]. */
    @JvmStatic
    fun containsAnyWord(q: String, label: String): Boolean {
        val str2 = q.trim()
        val locale = Locale.ROOT
        val str3 = str2.lowercase(locale)
        // A blank query matches nothing here, the opposite of containsAllWords, where a blank
        // query matches everything.
        if (str3.length == 0) return false
        val searchStrings2 = label.lowercase(locale)
        // Matching is by substring, not whole word: query "cat" matches label "concatenate", and
        // the first hit returns true at once.
        val split = Regex("\\s+").split(str3)
        if (split.isNotEmpty()) {
            for (str4 in split) {
                if (str4.length > 0 && searchStrings2.contains(str4)) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /** Return true if ALL non-empty words in [q] appear somewhere in the combined label fields. */
    @JvmStatic
    fun containsAllWords(q: String, title: String, sub: String, extra: String): Boolean {
        val str2 = q.trim()
        val locale = Locale.ROOT
        val str3 = str2.lowercase(locale)
        // An empty query has no words that could be missing, so it passes.
        if (str3.length == 0) return true
        // The space between fields matters: query tokens hold no whitespace, so a token can never
        // match across the end of one field and the start of the next.
        val str4 = "$title $sub $extra".lowercase(locale)
        val split = Regex("\\s+").split(str3)
        if (split.isNotEmpty()) {
            for (str5 in split) {
                // Empty tokens are skipped, and the first word absent from the joined text rejects
                // the whole query.
                if (str5.length != 0 && !str4.contains(str5)) {
                    return false
                }
            }
            return true
        }
        return true
    }

    @JvmStatic
    fun correctHomophone2(
        prevWord: String?,
        typed: String,
        nextWord: String?
    ): String? {
        val locale = Locale.ROOT
        // Curly apostrophes become straight ones so that "they’re" and "they're" fall into the
        // same case; a null neighbour stays null and fails every set test below.
        val word = typed.lowercase(locale).replace('’', '\'')
        val word2 = if (nextWord != null) nextWord.lowercase(locale).replace('’', '\'') else null
        val word3 = if (prevWord != null) prevWord.lowercase(locale).replace('’', '\'') else null
        val set = DAVINCI_CONCRETE_NOUNS
        val set2 = DAVINCI_BE_VERBS
        val set3 = DAVINCI_FUTURE_NEGATION
        // Only the following word decides for "their": "their is" gives "there", "their going"
        // gives "they're", and any other follower gives null, which means no change.
        when (word) {
            "their" -> if (word2 != "there") {
                if (word2 in set2) {
                    return "there"
                }
                if (word2 in set3) {
                    return "they're"
                }
            }

            "there" -> {
                if (word2 in set3) {
                    return "they're"
                }
                // Past this point "there" is followed by a concrete noun, as in "there car".
                if (word2 !in set) return null
                val set4 = setOf("is", "are", "was", "were", "if")
                // A preceding "is", "are", "was", "were" or "if" keeps the word, so "is there
                // room" stays, while "drove there car" becomes "their".
                return if (word3 in set4) null else "their"
            }

            "they're", "theyre" -> if (word2 in set && word2 !in set3) return "their"
        }
        return null
    }

    /**
     * Returns false when [offer] is blank, equals [original], holds fewer of the original's
     * homophone words, or changes words in ways the typo map and [correct] cannot explain.
     */
    fun isPlausibleCorrection(original: String, offer: String): Boolean {
        // An empty offer, or one identical to the original, is never counted as a correction.
        if (offer.isBlank()) {
            return false
        }
        if (offer == original) {
            return false
        }
        // Each homophone word in the original must occur in the offer at least as often: if the
        // original has a listed word twice and the offer has it once, the offer is rejected.
        val wordsOfOriginal = WordLists.wordsOf(original)
        val originalHomophones = ArrayList<String>()
        for (next in wordsOfOriginal) {
            if (WordLists.homophoneWords.contains(next)) {
                originalHomophones.add(next)
            }
        }
        if (originalHomophones.isNotEmpty()) {
            val offerWords = WordLists.wordsOf(offer)
            // How often each homophone word occurs in the original
            val homophoneCounts = originalHomophones.groupingBy { it }.eachCount()
            if (homophoneCounts.isNotEmpty()) {
                for (entry in homophoneCounts.entries) {
                    val word = entry.key
                    val count = entry.value
                    if (offerWords.count { it == word } < count) {
                        return false
                    }
                }
            }
        }
        // Tokenize both texts in lowercase with straight apostrophes.
        val locale = Locale.ROOT
        // Both texts are tokenized the same way, so the position-by-position comparisons below
        // line up token for token.
        val originalTokens = ArrayList<String>()
        for (item in TokenHeuristics.tokenize(original)) {
            originalTokens.add((item as String).lowercase(locale).replace('’', '\''))
        }
        val offerTokens = ArrayList<String>()
        for (item in TokenHeuristics.tokenize(offer)) {
            offerTokens.add((item as String).lowercase(locale).replace('’', '\''))
        }
        // An offer with no tokens cannot be checked any further and fails.
        if (offerTokens.isEmpty()) {
            return false
        }
        // A misspelling from the typo map may appear in the offer only if the original already has it.
        for (token in offerTokens) {
            if (TYPO_CORRECTIONS.containsKey(token) && TYPO_CORRECTIONS[token] != token && !originalTokens.contains(token)) {
                return false
            }
        }
        // A new word in the offer that is no known correction, no stop word and no near match
        // (length difference plus differing positions ≤ 2) of an original word is rejected
        // when it is itself a known misspelling or correct() would change it.
        val knownCorrections = TYPO_CORRECTIONS.values.toSet()
        for (word in offerTokens) {
            if (!originalTokens.contains(word) && !knownCorrections.contains(word)) {
                if (word.length <= 2) continue // too short to judge
                var nearMatch = false
                if (!originalTokens.isEmpty()) {
                    for (originalWord in originalTokens) {
                        // Near-match example: "house" against "horse" has equal length and one
                        // differing position, total 1; "cat" against "cats" has a length
                        // difference of 1 and no differing positions in the first three letters,
                        // total 1.
                        if (abs(originalWord.length - word.length) <= 2) {
                            // Only the shorter length is compared position by position; the extra
                            // letters of the longer word are charged through the length difference
                            // instead.
                            val length = originalWord.length.coerceAtMost(word.length)
                            var differing = 0
                            for (k in 0 until length) {
                                if (originalWord[k] != word[k]) {
                                    differing++
                                }
                            }
                            if (differing + abs(originalWord.length - word.length) <= 2) {
                                nearMatch = true
                                break
                            }
                        }
                    }
                }
                if (!nearMatch) {
                    if (knownCorrections.contains(word)) continue
                    if (setOf(
                            "the",
                            "a",
                            "an",
                            "to",
                            "of",
                            "and",
                            "or",
                            "for",
                            "in",
                            "on",
                            "at",
                            "is",
                            "be",
                            "we",
                            "i",
                            "you",
                            "it"
                        ).contains(word)
                    ) {
                        continue
                    }
                    if (TYPO_CORRECTIONS.containsKey(word) || correct(null, null, word, null) != null) return false
                }
            }
        }
        // When two or more positions differ, every differing word of the original must turn into
        // the offer's word through the typo map or correct().
        if (originalTokens.size >= 2 && offerTokens.size >= 2) {
            // Example: original [a, b, c] and offer [a, x, y, z] give commonLen 3, two differing
            // positions and a length difference of 1, total 3, so positions 1 and 2 must each be
            // verified; a single differing position skips this block entirely.
            val commonLen = originalTokens.size.coerceAtMost(offerTokens.size)
            var mismatchCount = 0
            for (i in 0 until commonLen) {
                if (originalTokens[i] != offerTokens[i]) {
                    mismatchCount++
                }
            }
            val diffCount = abs(originalTokens.size - offerTokens.size)
            val totalMismatch = mismatchCount + diffCount
            if (totalMismatch >= 2) {
                var verified = 0
                for (i in 0 until commonLen) {
                    if (originalTokens[i] != offerTokens[i]) {
                        // A typo map entry for the original word takes precedence; correct() is
                        // consulted, with the preceding original token as context, only when the
                        // map has no entry.
                        val trustedCorrection = TYPO_CORRECTIONS[originalTokens[i]]
                        if (trustedCorrection == null) {
                            val prev = if (i > 0) originalTokens[i - 1] else null
                            val tryCorrect = correct(null, prev, originalTokens[i], null)
                            // The result of correct() must equal the offer's word at the same
                            // position, ignoring case, otherwise the whole offer fails.
                            if (tryCorrect != null && tryCorrect.equals(offerTokens[i], ignoreCase = true)) {
                                verified++
                                continue
                            }
                            return false // unverifiable mismatch
                        }
                        if (trustedCorrection.equals(offerTokens[i], ignoreCase = true)) {
                            verified++
                            continue
                        }
                        return false // typo map says a different fix
                    }
                }
                // With differing lengths, every mismatch in the common part must be verified.
                val extraMismatches = totalMismatch - diffCount
                if (originalTokens.size != offerTokens.size && verified < extraMismatches) {
                    return false
                }
            }
        }
        // An offer that reaches this point has passed every check above.
        return true
    }

    // ── Common typo map. Its pairs are built in TypoTable below: here they would push this
    // object's static initializer past the JVM's 64 KB method limit.
    @JvmField
    val TYPO_CORRECTIONS: Map<String, String> = TypoTable.TYPO_CORRECTIONS
}

/**
 * Holds the pairs of HomophoneCorrector.TYPO_CORRECTIONS in a class of its own, so that building
 * them (about 39 KB of bytecode) runs in this object's static initializer, not HomophoneCorrector's.
 */
private object TypoTable {
    val TYPO_CORRECTIONS: Map<String, String> = mapOf(
        "definktt" to "definitely",
        "definktly" to "definitely",
        "sire" to "sure",
        "dix" to "fix",
        "whit" to "with",
        "thy" to "the",
        "wot" to "what",
        "teh" to "the",
        "adn" to "and",
        "hte" to "the",
        "jsut" to "just",
        "taht" to "that",
        "waht" to "what",
        "whay" to "what",
        "whta" to "what",
        "saodb" to "said",
        "arent" to "aren't",
        "youve" to "you've",
        "theyve" to "they've",
        "wheres" to "where's",
        "gonig" to "going",
        "wnat" to "want",
        "watn" to "want",
        "hwat" to "what",
        "hwen" to "when",
        "wehn" to "when",
        "whne" to "when",
        "thne" to "then",
        "tehn" to "then",
        "thna" to "than",
        "htan" to "than",
        "bcause" to "because",
        "soemthing" to "something",
        "evrey" to "every",
        "evry" to "every",
        "aginst" to "against",
        "agaisnt" to "against",
        "tonihgt" to "tonight",
        "tonght" to "tonight",
        "thoguh" to "though",
        "thikn" to "think",
        "thnik" to "think",
        "thnk" to "think",
        "shuold" to "should",
        "abuot" to "about",
        "baout" to "about",
        "realyl" to "really",
        "acutally" to "actually",
        "defintely" to "definitely",
        "improtant" to "important",
        "probabaly" to "probably",
        "proably" to "probably",
        "togehter" to "together",
        "togather" to "together",
        "maybee" to "maybe",
        "frineds" to "friends",
        "neigbor" to "neighbor",
        "uesd" to "used",
        "usally" to "usually",
        "finsih" to "finish",
        "finsihed" to "finished",
        "stoped" to "stopped",
        "startd" to "started",
        "staretd" to "started",
        "workign" to "working",
        "owrking" to "working",
        "lookign" to "looking",
        "lokoing" to "looking",
        "comign" to "coming",
        "cmoing" to "coming",
        "havign" to "having",
        "haveing" to "having",
        "makign" to "making",
        "takign" to "taking",
        "gettign" to "getting",
        "getign" to "getting",
        "sayign" to "saying",
        "tryign" to "trying",
        "tyring" to "trying",
        "enoguh" to "enough",
        "enuogh" to "enough",
        "enought" to "enough",
        "siad" to "said",
        "sadi" to "said",
        "asid" to "said",
        "thier" to "their",
        "wiht" to "with",
        "whith" to "with",
        "becuase" to "because",
        "becasue" to "because",
        "becouse" to "because",
        "recieve" to "receive",
        "seperate" to "separate",
        "seperated" to "separated",
        "definately" to "definitely",
        "wierd" to "weird",
        "freind" to "friend",
        "beleive" to "believe",
        "realy" to "really",
        "truely" to "truly",
        "untill" to "until",
        "occured" to "occurred",
        "tomorow" to "tomorrow",
        "tommorow" to "tomorrow",
        "agian" to "again",
        "everyting" to "everything",
        "everythign" to "everything",
        "everyones" to "everyone",
        "peice" to "piece",
        "abotu" to "about",
        "probaly" to "probably",
        "probly" to "probably",
        "suprise" to "surprise",
        "happend" to "happened",
        "finaly" to "finally",
        "begining" to "beginning",
        "calender" to "calendar",
        "comming" to "coming",
        "foward" to "forward",
        "knowlege" to "knowledge",
        "neccessary" to "necessary",
        "necesary" to "necessary",
        "goverment" to "government",
        "acheive" to "achieve",
        "accross" to "across",
        "wether" to "whether",
        "accomodate" to "accommodate",
        "enviroment" to "environment",
        "reponsible" to "responsible",
        "availible" to "available",
        "succesful" to "successful",
        "sucessful" to "successful",
        "yuo" to "you",
        "yuor" to "your",
        "yoru" to "your",
        "wrok" to "work",
        "worl" to "work",
        "towr" to "tower",
        "towwer" to "tower",
        "toewr" to "tower",
        "crwe" to "crew",
        "creq" to "crew",
        "sitte" to "site",
        "siite" to "site",
        "sttel" to "steel",
        "steeel" to "steel",
        "antena" to "antenna",
        "antenas" to "antennas",
        "radiao" to "radio",
        "raido" to "radio",
        "draiwng" to "drawing",
        "drawign" to "drawing",
        "clsoeout" to "closeout",
        "closout" to "closeout",
        "closeuot" to "closeout",
        "closeot" to "closeout",
        "cloesout" to "closeout",
        "cloaeout" to "closeout",
        "closeotu" to "closeout",
        "clsoeut" to "closeout",
        "closeou" to "closeout",
        "closoeut" to "closeout",
        "redlinde" to "redline",
        "redlne" to "redline",
        "redliens" to "redlines",
        "wetherproof" to "weatherproof",
        "weaterproff" to "weatherproof",
        "gounding" to "grounding",
        "groudning" to "grounding",
        "punchlst" to "punchlist",
        "photots" to "photos",
        "phots" to "photos",
        "custmer" to "customer",
        "jumpper" to "jumper",
        "jumperss" to "jumpers",
        "coaxx" to "coax",
        "coaxs" to "coax",
        "hybird" to "hybrid",
        "hybred" to "hybrid",
        "diplexir" to "diplexer",
        "combinir" to "combiner",
        "triplexir" to "triplexer",
        "azmith" to "azimuth",
        "azumuth" to "azimuth",
        "secter" to "sector",
        "secto" to "sector",
        "antenaa" to "antenna",
        "antennea" to "antenna",
        "rigginng" to "rigging",
        "weatherproffing" to "weatherproofing",
        "weaterproofing" to "weatherproofing",
        "butyls" to "butyl",
        "mastick" to "mastic",
        "masstic" to "mastic",
        "redlien" to "redline",
        "gound" to "ground",
        "gruond" to "ground",
        "gorund" to "ground",
        "weaterproof" to "weatherproof",
        "weatherproff" to "weatherproof",
        "fibar" to "fiber",
        "ganna" to "gonna",
        "gonan" to "gonna",
        "wana" to "wanna",
        "wanan" to "wanna",
        "gota" to "gotta",
        "gotsta" to "gotta",
        "riggin" to "rigging",
        "riging" to "rigging",
        "climbering" to "climbing",
        "galvinized" to "galvanized",
        "galvinizing" to "galvanizing",
        "azmuth" to "azimuth",
        "azumith" to "azimuth",
        "diplexor" to "diplexer",
        "combinor" to "combiner",
        "rectifer" to "rectifier",
        "breakerss" to "breakers",
        "montopole" to "monopole",
        "monopolee" to "monopole",
        "lattace" to "lattice",
        "latice" to "lattice",
        "sheltr" to "shelter",
        "cabinent" to "cabinet",
        "cabiinet" to "cabinet",
        "unistrutt" to "unistrut",
        "kickker" to "kicker",
        "standof" to "standoff",
        "capsan" to "capstan",
        "tahnks" to "thanks",
        "tehanks" to "thanks",
        "azimut" to "azimuth",
        "azimith" to "azimuth",
        "feedlne" to "feedline",
        "fedline" to "feedline",
        "feediine" to "feedline",
        "radom" to "radome",
        "radoem" to "radome",
        "lockuot" to "lockout",
        "taguot" to "tagout",
        "saftey" to "safety",
        "harenes" to "harness",
        "harneas" to "harness",
        "instaleld" to "installed",
        "instaled" to "installed",
        "verifed" to "verified",
        "verfied" to "verified",
        "inspcted" to "inspected",
        "inspectd" to "inspected",
        "undurline" to "underline",
        "underlne" to "underline",
        "underliine" to "underline",
        "underlin" to "underline",
        "seme" to "seem",
        "modle" to "model",
        "moedl" to "model",
        "corerct" to "correct",
        "corect" to "correct",
        "corrrect" to "correct",
        "oclock" to "o'clock",
        "dont" to "don't",
        "cant" to "can't",
        "wont" to "won't",
        "didnt" to "didn't",
        "doesnt" to "doesn't",
        "isnt" to "isn't",
        "wasnt" to "wasn't",
        "werent" to "weren't",
        "havent" to "haven't",
        "hasnt" to "hasn't",
        "hadnt" to "hadn't",
        "wouldnt" to "wouldn't",
        "couldnt" to "couldn't",
        "shouldnt" to "shouldn't",
        "im" to "i'm",
        "ive" to "i've",
        "ill" to "i'll",
        "id" to "i'd",
        "youre" to "you're",
        "theyre" to "they're",
        "weve" to "we've",
        "whats" to "what's",
        "thats" to "that's",
        "theres" to "there's",
        "heres" to "here's",
        "thst" to "that",
        "thsat" to "that",
        "tath" to "that",
        "ajd" to "and",
        "ahd" to "and",
        "nad" to "and",
        "anbd" to "and",
        "wibt" to "won't",
        "wnit" to "won't",
        "wonit" to "won't",
        "turdy" to "thirty",
        "thiry" to "thirty",
        "thrity" to "thirty",
        "thritty" to "thirty",
        "fithy" to "fifty",
        "fouty" to "forty",
        "firty" to "forty",
        "twnety" to "twenty",
        "tweny" to "twenty",
        "ninty" to "ninety",
        "eigth" to "eight",
        "shoudl" to "should",
        "shoud" to "should",
        "woudl" to "would",
        "coudl" to "could",
        "stuf" to "stuff",
        "stuuf" to "stuff",
        "mabye" to "maybe",
        "mayeb" to "maybe",
        "probalby" to "probably",
        "probablly" to "probably",
        "tiem" to "time",
        "tiems" to "times",
        "sennd" to "send",
        "sedn" to "send",
        "clenaed" to "cleaned",
        "cleand" to "cleaned",
        "letterr" to "letter",
        "lettter" to "letter",
        "romm" to "room",
        "rooom" to "room",
        "remmeber" to "remember",
        "remeber" to "remember",
        "rememeber" to "remember",
        "ethere" to "there",
        "therre" to "there",
        "thre" to "three",
        "laibt" to "paint",
        "piant" to "paint",
        "paintt" to "paint",
        "knwo" to "know",
        "konw" to "know",
        "nkow" to "know",
        "chekc" to "check",
        "chek" to "check",
        "chcek" to "check",
        "peopel" to "people",
        "poeple" to "people",
        "peolpe" to "people",
        "lenght" to "length",
        "strentgh" to "strength",
        "strenth" to "strength",
        "heigth" to "height",
        "widht" to "width",
        "weigth" to "weight",
        "hieght" to "height",
        "intergrated" to "integrated",
        "intergration" to "integration",
        "equiptment" to "equipment",
        "equipement" to "equipment",
        "eqipment" to "equipment",
        "maintanance" to "maintenance",
        "maintenence" to "maintenance",
        "schedual" to "schedule",
        "scedule" to "schedule",
        "oppertunity" to "opportunity",
        "oportunity" to "opportunity",
        "recomend" to "recommend",
        "reccomend" to "recommend",
        "reccommend" to "recommend",
        "exmaple" to "example",
        "exmple" to "example",
        "buisness" to "business",
        "busines" to "business",
        "adress" to "address",
        "addres" to "address",
        "misspeling" to "misspelling",
        "mispelled" to "misspelled",
        "langauge" to "language",
        "langugae" to "language",
        "documnet" to "document",
        "docuement" to "document",
        "mesage" to "message",
        "messsage" to "message",
        "responce" to "response",
        "reponse" to "response",
        "questoin" to "question",
        "quetion" to "question",
        "positon" to "position",
        "posistion" to "position",
        "direciton" to "direction",
        "dirction" to "direction",
        "conect" to "connect",
        "connnect" to "connect",
        "disconect" to "disconnect",
        "instalation" to "installation",
        "installtion" to "installation",
        "configration" to "configuration",
        "configuraton" to "configuration",
        "paramter" to "parameter",
        "paramater" to "parameter",
        "temprature" to "temperature",
        "temperture" to "temperature",
        "presssure" to "pressure",
        "presure" to "pressure",
        "voltge" to "voltage",
        "volatge" to "voltage",
        "currrent" to "current",
        "curent" to "current",
        "frequencey" to "frequency",
        "freqency" to "frequency",
        "bandwith" to "bandwidth",
        "bandwdith" to "bandwidth",
        "signel" to "signal",
        "singal" to "signal",
        "anttenna" to "antenna",
        "anenna" to "antenna",
        "jummper" to "jumper",
        "jumpur" to "jumper",
        "connctor" to "connector",
        "conecter" to "connector",
        "breakr" to "breaker",
        "breker" to "breaker",
        "sheild" to "shield",
        "shiled" to "shield",
        "weatehr" to "weather",
        "yestarday" to "yesterday",
        "yesteday" to "yesterday",
        "afternooon" to "afternoon",
        "afternon" to "afternoon",
        "mornign" to "morning",
        "morining" to "morning",
        "evneing" to "evening",
        "evenning" to "evening",
        "foldnf" to "folding",
        "foldibg" to "folding",
        "foldign" to "folding",
        "lmke" to "like",
        "liek" to "like",
        "lkie" to "like",
        "bennu" to "benny",
        "beny" to "benny",
        "seibf" to "swing",
        "swign" to "swing",
        "siwng" to "swing",
        "olce" to "place",
        "palce" to "place",
        "plcae" to "place",
        "nigh" to "night",
        "nigth" to "night",
        "meaness" to "meanness",
        "niight" to "night",
        "giong" to "going",
        "oging" to "going",
        "goign" to "going",
        "ensrue" to "ensure",
        "ensuer" to "ensure",
        "ensuerd" to "ensured",
        "haard" to "hard",
        "ahrd" to "hard",
        "harf" to "hard",
        "mss" to "miss",
        "miiss" to "miss",
        "yiu" to "you",
        "oyu" to "you",
        "uoy" to "you",
        "througn" to "thrown",
        "thronw" to "thrown",
        "throen" to "thrown",
        "throun" to "thrown",
        "skp" to "skip",
        "skpi" to "skip",
        "siip" to "skip",
        "persistant" to "persistent",
        "persisten" to "persistent",
        "calibrateion" to "calibration",
        "calbration" to "calibration",
        "calibraton" to "calibration",
        "accuracey" to "accuracy",
        "acuracy" to "accuracy",
        "accuarcy" to "accuracy",
        "punctuaton" to "punctuation",
        "puctuation" to "punctuation",
        "punctution" to "punctuation",
        "soufle" to "souffle",
        "soufflé" to "souffle",
        "souffel" to "souffle",
        "cakee" to "cake",
        "caek" to "cake",
        "arguement" to "argument",
        "arguemnt" to "argument",
        "embarass" to "embarrass",
        "embarassed" to "embarrassed",
        "existance" to "existence",
        "existense" to "existence",
        "foriegn" to "foreign",
        "fourty" to "forty",
        "grammer" to "grammar",
        "independant" to "independent",
        "independance" to "independence",
        "maintanence" to "maintenance",
        "maintainance" to "maintenance",
        "millenium" to "millennium",
        "mispell" to "misspell",
        "misspel" to "misspell",
        "noticable" to "noticeable",
        "ocassion" to "occasion",
        "occassion" to "occasion",
        "priviledge" to "privilege",
        "privelege" to "privilege",
        "publically" to "publicly",
        "refering" to "referring",
        "refered" to "referred",
        "religous" to "religious",
        "rythm" to "rhythm",
        "rythym" to "rhythm",
        "similiar" to "similar",
        "simlar" to "similar",
        "speach" to "speech",
        "strenght" to "strength",
        "sucess" to "success",
        "writting" to "writing",
        "writen" to "written",
        "thsi" to "this",
        "htis" to "this",
        "thast" to "that",
        "intesd" to "instead",
        "insted" to "instead",
        "probabbly" to "probably",
        "seperately" to "separately",
        "definatly" to "definitely",
        "definitly" to "definitely",
        "agressive" to "aggressive",
        "gongg" to "going",
        "gooing" to "going",
        "goig" to "going",
        "skiip" to "skip",
        "skipp" to "skip",
        "dontt" to "don't",
        "tehse" to "these",
        "thsoe" to "those",
        "tommorrow" to "tomorrow",
        "carun" to "can",
        "tou" to "you",
        "concious" to "conscious",
        "consious" to "conscious",
        "dilemna" to "dilemma",
        "experiance" to "experience",
        "familar" to "familiar",
        "guage" to "gauge",
        "harrass" to "harass",
        "heirarchy" to "hierarchy",
        "ignorence" to "ignorance",
        "immediatly" to "immediately",
        "liason" to "liaison",
        "libary" to "library",
        "lisence" to "license",
        "medecine" to "medicine",
        "morgage" to "mortgage",
        "neccessarily" to "necessarily",
        "parrallel" to "parallel",
        "perseverence" to "perseverance",
        "playwrite" to "playwright",
        "posession" to "possession",
        "prefered" to "preferred",
        "proffesional" to "professional",
        "questionaire" to "questionnaire",
        "reciept" to "receipt",
        "recomendation" to "recommendation",
        "restaraunt" to "restaurant",
        "resturant" to "restaurant",
        "sence" to "sense",
        "sieze" to "seize",
        "sinse" to "since",
        "supercede" to "supersede",
        "tempature" to "temperature",
        "tendancy" to "tendency",
        "threshhold" to "threshold",
        "tomatos" to "tomatoes",
        "tounge" to "tongue",
        "vaccuum" to "vacuum",
        "vegetible" to "vegetable",
        "visious" to "vicious",
        "whereever" to "wherever",
        "accidently" to "accidentally",
        "wich" to "which",
        "whihc" to "which",
        "thansk" to "thanks",
        "thnaks" to "thanks",
        "tehy" to "they",
        "thye" to "they",
        "fouth" to "fourth",
        "usefull" to "useful",
        "beautifull" to "beautiful",
        "wonderfull" to "wonderful",
        "carefull" to "careful",
        "helpfull" to "helpful",
        "greatful" to "grateful",
        "persue" to "pursue",
        "persuit" to "pursuit",
        "collegue" to "colleague",
        "commitee" to "committee",
        "congradulations" to "congratulations",
        "enviromental" to "environmental",
        "oppurtunity" to "opportunity",
        "occurence" to "occurrence",
        "ocurrance" to "occurrence",
        "relevent" to "relevant",
        "rember" to "remember",
        "responsability" to "responsibility",
        "sacrafice" to "sacrifice",
        "senario" to "scenario",
        "seperator" to "separator",
        "simular" to "similar",
        "unfortunatly" to "unfortunately",
        "visable" to "visible",
        "plase" to "place",
        "becuz" to "because",
        "febuary" to "february",
        "wedensday" to "wednesday",
        "miniscule" to "minuscule",
        "noticible" to "noticeable",
        "preceed" to "precede",
        "proceedure" to "procedure",
        "promiss" to "promise",
        "propoganda" to "propaganda",
        "absense" to "absence",
        "acceptible" to "acceptable",
        "accessable" to "accessible",
        "adquate" to "adequate",
        "amatuer" to "amateur",
        "analize" to "analyze",
        "anouncer" to "announcer",
        "apperance" to "appearance",
        "aproximate" to "approximate",
        "aqcuire" to "acquire",
        "assistent" to "assistant",
        "athelete" to "athlete",
        "attatch" to "attach",
        "ballance" to "balance",
        "basicly" to "basically",
        "beatiful" to "beautiful",
        "benifit" to "benefit",
        "camoflage" to "camouflage",
        "carreer" to "career",
        "cemetary" to "cemetery",
        "changable" to "changeable",
        "cheif" to "chief",
        "collaegue" to "colleague",
        "colum" to "column",
        "commited" to "committed",
        "comparision" to "comparison",
        "completly" to "completely",
        "concensus" to "consensus",
        "considerabley" to "considerably",
        "controversal" to "controversial",
        "copywrite" to "copyright",
        "curiousity" to "curiosity",
        "decieve" to "deceive",
        "dependant" to "dependent",
        "desparate" to "desperate",
        "diffrent" to "different",
        "dilema" to "dilemma",
        "disapear" to "disappear",
        "disapoint" to "disappoint",
        "disasterous" to "disastrous",
        "dispell" to "dispel",
        "dum" to "dumb",
        "eary" to "early",
        "ecstacy" to "ecstasy",
        "especialy" to "especially",
        "exagerrate" to "exaggerate",
        "excercise" to "exercise",
        "exilerate" to "exhilarate",
        "extreem" to "extreme",
        "flourescent" to "fluorescent",
        "forground" to "foreground",
        "fullfil" to "fulfill",
        "garantee" to "guarantee",
        "gaurd" to "guard",
        "generaly" to "generally",
        "hygeine" to "hygiene",
        "incidently" to "incidentally",
        "indispensible" to "indispensable",
        "innoculate" to "inoculate",
        "inteligence" to "intelligence",
        "intentioanlly" to "intentionally",
        "interupt" to "interrupt",
        "irrelevent" to "irrelevant",
        "jewelery" to "jewelry",
        "mischevous" to "mischievous",
        "neccesary" to "necessary",
        "nieghbor" to "neighbor",
        "occassionally" to "occasionally",
        "orignal" to "original",
        "outragous" to "outrageous",
        "particulary" to "particularly",
        "passtime" to "pastime",
        "percieve" to "perceive",
        "personaly" to "personally",
        "posible" to "possible",
        "preffered" to "preferred",
        "presance" to "presence",
        "pronounciation" to "pronunciation",
        "proposel" to "proposal",
        "readible" to "readable",
        "repitition" to "repetition",
        "restarant" to "restaurant",
        "ridiculus" to "ridiculous",
        "sargent" to "sergeant",
        "sincerelyy" to "sincerely",
        "tatoo" to "tattoo",
        "temperary" to "temporary",
        "unforseen" to "unforeseen",
        "usualy" to "usually",
        "vegeterian" to "vegetarian",
        "warrent" to "warrant",
        "yatch" to "yacht",
        "paralel" to "parallel",
        "pavillion" to "pavilion",
        "portugese" to "portuguese",
        "priviledged" to "privileged",
        "professer" to "professor",
        "psycology" to "psychology",
        "sincerly" to "sincerely",
        "succes" to "success",
        "temperment" to "temperament",
        "vehical" to "vehicle",
        "warrenty" to "warranty",
        "withold" to "withhold",
        "catagory" to "category",
        "concieve" to "conceive",
        "critisize" to "criticize",
        "dependance" to "dependence",
        "discribe" to "describe",
        "genral" to "general",
        "wensday" to "wednesday",
        "apparantly" to "apparently",
        "artical" to "article",
        "awarness" to "awareness",
        "beleif" to "belief",
        "carefuly" to "carefully",
        "conciousness" to "consciousness",
        "controled" to "controlled",
        "decison" to "decision",
        "definate" to "definite",
        "developement" to "development",
        "diffrence" to "difference",
        "dissapear" to "disappear",
        "expecially" to "especially",
        "explaination" to "explanation",
        "famouse" to "famous",
        "fullfill" to "fulfill",
        "governer" to "governor",
        "identicial" to "identical",
        "intresting" to "interesting",
        "judgement" to "judgment",
        "knowlegeable" to "knowledgeable",
        "maintainence" to "maintenance",
        "managment" to "management",
        "occurance" to "occurrence",
        "particularily" to "particularly",
        "poision" to "poison",
        "practicle" to "practical",
        "preceeding" to "preceding",
        "preferance" to "preference",
        "proffesor" to "professor",
        "referance" to "reference",
        "studing" to "studying",
        "sufficent" to "sufficient",
        "theif" to "thief",
        "throught" to "through",
        "transfered" to "transferred",
        "unecessary" to "unnecessary",
        "useage" to "usage",
        "vaccume" to "vacuum",
        "dissappear" to "disappear",
        "bcuz" to "because",
        "thru" to "through",
        "yesterdai" to "yesterday",
        "tomorro" to "tomorrow",
        "tomoroww" to "tomorrow",
        "becase" to "because",
        "becuse" to "because",
        "whcih" to "which",
        "tehcnical" to "technical",
        "tehcnology" to "technology",
        "keybaord" to "keyboard",
        "keybord" to "keyboard",
        "correciton" to "correction",
        "correcrion" to "correction",
        "sentance" to "sentence",
        "sentenece" to "sentence",
        "punctiation" to "punctuation",
        "calibrashion" to "calibration",
        "accurracy" to "accuracy",
        "qualaty" to "quality",
        "quailty" to "quality",
        "persistantly" to "persistently",
        "nite" to "night",
        "tehcnial" to "technical",
        "recieveable" to "receivable",
        "sucessfull" to "successful",
        "enviroments" to "environments",
        "goverments" to "governments",
        "buisnesses" to "businesses",
        "adresss" to "address",
        "adressing" to "addressing",
        "acheived" to "achieved",
        "acheives" to "achieves",
        "beleived" to "believed",
        "beleives" to "believes",
        "freinds" to "friends",
        "wierdly" to "weirdly",
        "seperates" to "separates",
        "seperation" to "separation",
        "definatelyy" to "definitely",
        "occuredd" to "occurred",
        "occuring" to "occurring",
        "beginingg" to "beginning",
        "calenders" to "calendars",
        "recomendations" to "recommendations",
        "responsable" to "responsible",
        "responibility" to "responsibility",
        "availibility" to "availability",
        "succesfully" to "successfully",
        "tomorowss" to "tomorrows",
        "untilll" to "until",
        "truelyy" to "truly",
        "realyy" to "really",
        "finalyy" to "finally",
        "happendd" to "happened",
        "suprising" to "surprising",
        "suprisingly" to "surprisingly",
        "probalbly" to "probably",
        "abouut" to "about",
        "peices" to "pieces",
        "everytingg" to "everything",
        "agiann" to "again",
        "tommorows" to "tomorrows",
        "wethered" to "weathered",
        "accomodation" to "accommodation",
        "accomodating" to "accommodating",
        "reponsibility" to "responsibility",
        "succesfulness" to "successfulness",
        "youself" to "yourself",
        "yuorself" to "yourself",
        "wroking" to "working",
        "worling" to "working",
        "towerss" to "towers",
        "creww" to "crew",
        "sitess" to "sites",
        "steell" to "steel",
        "groundng" to "grounding",
        "asbult" to "asbuilt",
        "dailylog" to "daily log",
        "montoring" to "monitoring",
        "monitering" to "monitoring",
        "instalations" to "installations",
        "maintenace" to "maintenance",
        "equpiment" to "equipment",
        "materiels" to "materials",
        "materals" to "materials",
        "hardwear" to "hardware",
        "softwear" to "software",
        "firmwear" to "firmware",
        "paramaters" to "parameters",
        "perameter" to "parameter",
        "comunication" to "communication",
        "comunications" to "communications",
        "transmision" to "transmission",
        "reciever" to "receiver",
        "recievers" to "receivers",
        "trasmitter" to "transmitter",
        "transmiters" to "transmitters",
        "amplifer" to "amplifier",
        "amplifers" to "amplifiers",
        "attenuaton" to "attenuation",
        "interfernce" to "interference",
        "interferance" to "interference",
        "frequancy" to "frequency",
        "bandwdth" to "bandwidth",
        "signels" to "signals",
        "voltag" to "voltage",
        "resistence" to "resistance",
        "impedence" to "impedance",
        "capasitance" to "capacitance",
        "inductence" to "inductance",
        "conectivity" to "connectivity",
        "conected" to "connected",
        "disconected" to "disconnected",
        "reconect" to "reconnect",
        "aligment" to "alignment",
        "allignment" to "alignment",
        "aligne" to "align",
        "mountng" to "mounting",
        "braket" to "bracket",
        "brakets" to "brackets",
        "clmap" to "clamp",
        "clmaps" to "clamps",
        "jumpr" to "jumper",
        "weatherprooof" to "weatherproof",
        "watertite" to "watertight",
        "waterproff" to "waterproof",
        "torqe" to "torque",
        "torquie" to "torque",
        "aobut" to "about",
        "aboout" to "about",
        "beacuse" to "because",
        "beause" to "because",
        "peope" to "people",
        "peeple" to "people",
        "peopl" to "people",
        "wihch" to "which",
        "threir" to "their",
        "theri" to "their",
        "tehre" to "there",
        "etere" to "there",
        "wuold" to "would",
        "woldd" to "would",
        "shuld" to "should",
        "cuold" to "could",
        "befor" to "before",
        "beofre" to "before",
        "beforre" to "before",
        "afetr" to "after",
        "afer" to "after",
        "betwen" to "between",
        "beetween" to "between",
        "betweeen" to "between",
        "durring" to "during",
        "durin" to "during",
        "durign" to "during",
        "withotu" to "without",
        "withough" to "without",
        "withot" to "without",
        "withn" to "within",
        "wihtin" to "within",
        "throuh" to "through",
        "throguh" to "through",
        "thrugh" to "through",
        "thogh" to "though",
        "thouhg" to "though",
        "anotehr" to "another",
        "anothr" to "another",
        "antoher" to "another",
        "otehr" to "other",
        "numbre" to "number",
        "numebr" to "number",
        "nummer" to "number",
        "exampe" to "example",
        "exapmle" to "example",
        "importnat" to "important",
        "imporant" to "important",
        "importent" to "important",
        "diferent" to "different",
        "differnt" to "different",
        "possable" to "possible",
        "possbile" to "possible",
        "avaliable" to "available",
        "availble" to "available",
        "reallly" to "really",
        "actualy" to "actually",
        "actully" to "actually",
        "actuallly" to "actually",
        "ususually" to "usually",
        "usualyl" to "usually",
        "especialyl" to "especially",
        "eventualy" to "eventually",
        "eventially" to "eventually",
        "genrally" to "generally",
        "specificly" to "specifically",
        "specificaly" to "specifically",
        "aproximatly" to "approximately",
        "approxmately" to "approximately",
        "imediately" to "immediately",
        "immediatley" to "immediately",
        "sucessfully" to "successfully",
        "successfuly" to "successfully",
        "groundeing" to "grounding",
        "gronding" to "grounding",
        "rigeing" to "rigging",
        "riiging" to "rigging",
        "punchlistt" to "punchlist",
        "punclist" to "punchlist",
        "asbiult" to "asbuilt",
        "asbuillt" to "asbuilt",
        "monitorng" to "monitoring",
        "isntallation" to "installation",
        "mateirals" to "materials",
        "hardwre" to "hardware",
        "haerdware" to "hardware",
        "softwre" to "software",
        "sofware" to "software",
        "firmwre" to "firmware",
        "configuraiton" to "configuration",
        "transmisison" to "transmission",
        "recevier" to "receiver",
        "transmiter" to "transmitter",
        "ampifier" to "amplifier",
        "attenution" to "attenuation",
        "intereference" to "interference",
        "freuqency" to "frequency",
        "bandwidht" to "bandwidth",
        "voaltage" to "voltage",
        "resistiance" to "resistance",
        "impedencee" to "impedance",
        "conencted" to "connected",
        "alignement" to "alignment",
        "brakcet" to "bracket",
        "calmp" to "clamp",
        "jupmer" to "jumper",
        "tprque" to "torque",
        "antenan" to "antenna",
        "monopoole" to "monopole",
        "monopoe" to "monopole",
        "masticc" to "mastic",
        "masctic" to "mastic",
        "coxx" to "coax",
        "coaz" to "coax",
        "caox" to "coax",
        "recieved" to "received",
        "recieving" to "receiving",
        "acheiving" to "achieving",
        "beleiving" to "believing",
        "seperating" to "separating",
        "occassions" to "occasions",
        "govermental" to "governmental",
        "proffession" to "profession",
        "proffessions" to "professions",
        "questionaires" to "questionnaires",
        "equiptments" to "equipment",
        "keybaords" to "keyboards",
        "keybords" to "keyboards",
        "sentances" to "sentences",
        "punctuations" to "punctuation",
        "accurracies" to "accuracies",
        "qualaties" to "qualities",
        "persistance" to "persistence",
        "maintainences" to "maintenance",
        "managments" to "managements",
        "developements" to "developments",
        "experiances" to "experiences",
        "explainations" to "explanations",
        "targetting" to "targeting",
        "cancelation" to "cancellation",
        "focussed" to "focused",
        "focussing" to "focusing",
        "totaly" to "totally",
        "basicaly" to "basically",
        "litteraly" to "literally",
        "literaly" to "literally",
        "seriosly" to "seriously",
        "obvioulsy" to "obviously",
        "definitley" to "definitely",
        "yesturday" to "yesterday",
        "tonite" to "tonight",
        "tonigt" to "tonight",
        "gonnaa" to "gonna",
        "gottaa" to "gotta",
        "tihs" to "this",
        "jstu" to "just",
        "becaus" to "because",
        "htey" to "they",
        "thta" to "that",
        "shulod" to "should",
        "owuld" to "would",
        "oculd" to "could",
        "ahve" to "have",
        "hvae" to "have",
        "haev" to "have",
        "lik" to "like",
        "ilke" to "like",
        "fo" to "for",
        "foram" to "for",
        "wih" to "with",
        "riggingg" to "rigging",
        "groundign" to "grounding",
        "definatley" to "definitely",
        "recieveing" to "receiving",
        "yesterdy" to "yesterday",
        "obviuosly" to "obviously",
        "recommand" to "recommend",
        "buisiness" to "business",
        "fourtyy" to "forty",
        "twelth" to "twelfth",
        "wieght" to "weight",
        "thierfore" to "therefore",
        "therfore" to "therefore",
        "futher" to "further",
        "furthur" to "further",
        "interupted" to "interrupted",
        "reffered" to "referred",
        "temperatures" to "temperatures",
        "tommoroww" to "tomorrow",
        "usful" to "useful",
        "writtingg" to "writing",
        "tyanks" to "thanks",
        "freindly" to "friendly",
        "freindship" to "friendship",
        "reciepts" to "receipts",
        "seperatly" to "separately",
        "definitleyy" to "definitely",
        "occassionaly" to "occasionally",
        "ocasionally" to "occasionally",
        "recommandation" to "recommendation",
        "arguements" to "arguments",
        "consiousness" to "consciousness",
        "nintyy" to "ninety",
        "hieghts" to "heights",
        "wieghts" to "weights",
        "lenghts" to "lengths",
        "interupts" to "interrupts",
        "interupting" to "interrupting",
        "oppertunities" to "opportunities",
        "priviledges" to "privileges",
        "reffering" to "referring",
        "reffers" to "refers",
        "sucessfuly" to "successfully",
        "temperaturess" to "temperatures",
        "tempertures" to "temperatures",
        "usefullness" to "usefulness",
        "writtings" to "writings",
        "undrline" to "underline",
        "pepole" to "people",
        "thign" to "thing",
        "thigns" to "things",
        "tihng" to "thing",
        "becoem" to "become",
        "becoe" to "become",
        "becomte" to "become",
        "somthing" to "something",
        "somehting" to "something",
        "someting" to "something",
        "nothign" to "nothing",
        "nothin" to "nothing",
        "anythign" to "anything",
        "anyting" to "anything",
        "opposited" to "opposite",
        "oposite" to "opposite",
        "prefering" to "preferring",
        "occurrance" to "occurrence",
        "apparant" to "apparent",
        "untillnow" to "until",
        "tommorowmorning" to "tomorrow",
        "yesturdayy" to "yesterday",
        "tonitey" to "tonight",
        "tonigth" to "tonight",
        "almoust" to "almost",
        "allmost" to "almost",
        "allready" to "already",
        "alredy" to "already",
        "allways" to "always",
        "alwasy" to "always",
        "beleivedd" to "believed",
        "recieves" to "receives",
        "seperatedd" to "separated",
        "wierdness" to "weirdness",
        "jsutice" to "justice",
        "jsutify" to "justify",
        "sentancee" to "sentence",
        "sentancese" to "sentences",
        "accurracyy" to "accuracy",
        "qualatyy" to "quality",
        "persistancee" to "persistence",
        "maintainencee" to "maintenance",
        "managmentt" to "management",
        "developementt" to "development",
        "experiancee" to "experience",
        "explainationn" to "explanation",
        "antewnnas" to "antennas",
        "antewnna" to "antenna",
        "antenaas" to "antennas",
        "rjgging" to "rigging",
        "rigigng" to "rigging",
        "betaa" to "beta",
        "betta" to "beta",
        "rradios" to "radios",
        "radioes" to "radios",
        "raidos" to "radios",
        "fibeer" to "fiber",
        "fiberr" to "fiber",
        "fiebr" to "fiber",
        "sweeo" to "sweep",
        "sweeep" to "sweep",
        "swep" to "sweep",
        "clmb" to "climb",
        "clim" to "climb",
        "cliimb" to "climb",
        "harnes" to "harness",
        "harnesss" to "harness",
        "harnnes" to "harness",
        "closse" to "close",
        "clsoe" to "close",
        "mastiic" to "mastic",
        "thrre" to "three",
        "thtee" to "three",
        "hbrid" to "hybrid",
        "cordoded" to "corroded",
        "corodded" to "corroded",
        "corrodded" to "corroded",
        "cew" to "crew",
        "piope" to "pipe",
        "piipe" to "pipe",
        "pippe" to "pipe",
        "thursdy" to "thursday",
        "thrusday" to "thursday",
        "thurdsay" to "thursday",
        "revie" to "review",
        "reveiw" to "review",
        "reivew" to "review",
        "senf" to "send",
        "sned" to "send",
        "commets" to "comments",
        "commnets" to "comments",
        "coment" to "comment",
        "ikssues" to "issues",
        "isssues" to "issues",
        "isues" to "issues",
        "lits" to "list",
        "lst" to "list",
        "thay" to "they",
        "tet" to "test",
        "tset" to "test",
        "tesst" to "test",
        "gat" to "gate",
        "gae" to "gate",
        "coments" to "comments",
        "accrosss" to "across",
        "acheivedd" to "achieved",
        "becuasee" to "because",
        "beleivee" to "believe",
        "calenderr" to "calendar",
        "commingg" to "coming",
        "definatelye" to "definitely",
        "enviromentt" to "environment",
        "fowardd" to "forward",
        "freindd" to "friend",
        "govermentt" to "government",
        "knowlegee" to "knowledge",
        "neccessaryy" to "necessary",
        "peicee" to "piece",
        "probalyy" to "probably",
        "recievee" to "receive",
        "seperatee" to "separate",
        "suprisee" to "surprise",
        "tommorowe" to "tomorrow",
        "wierdlyy" to "weirdly",
        "yesturdaye" to "yesterday",
        "tonitee" to "tonight",
        "keybaordd" to "keyboard",
        "punctuatonn" to "punctuation",
        "accurracye" to "accuracy",
        "qualatye" to "quality",
        "rigginggg" to "rigging",
        "groundignn" to "grounding",
        "monopoleee" to "monopole",
        "coaxxx" to "coax",
        "sweeepptest" to "sweep",
        "harnessss" to "harness",
        "hybridd" to "hybrid",
        "pipee" to "pipe",
        "thursdayy" to "thursday",
        "revieww" to "review",
        "commentss" to "comments",
        "issuess" to "issues",
        "listt" to "list",
        "gatee" to "gate",
        "teste" to "test",
        "climbb" to "climb",
        "fiberrr" to "fiber",
        "radiooes" to "radios",
        "sectorr" to "sector",
        "azimutth" to "azimuth",
        "tiltt" to "tilt",
        "closeoutt" to "closeout",
        "jobsitee" to "jobsite",
        "onsitee" to "onsite",
        "tehcnically" to "technically",
        "reccomendation" to "recommendation",
        "seperations" to "separations",
        "conciously" to "consciously",
        "acciddentally" to "accidentally",
        "acomodate" to "accommodate",
        "acommodate" to "accommodate",
        "agressivee" to "aggressive",
        "arguementt" to "argument",
        "begginingg" to "beginning",
        "buisnesss" to "business",
        "carreerr" to "career",
        "cemetaryy" to "cemetery",
        "colleguee" to "colleague",
        "commitedd" to "committed",
        "conciouss" to "conscious",
        "critisismm" to "criticism",
        "curiousityy" to "curiosity",
        "dependantt" to "dependent",
        "desparatee" to "desperate",
        "diffrentt" to "different",
        "dissapointt" to "disappoint",
        "embarasss" to "embarrass",
        "enviromentall" to "environmental",
        "exagerratee" to "exaggerate",
        "excercisee" to "exercise",
        "familliar" to "familiar",
        "foriegnn" to "foreign",
        "gaurdian" to "guardian",
        "hieghtt" to "height",
        "hierarchyy" to "hierarchy",
        "humerouss" to "humorous",
        "hygeinee" to "hygiene",
        "immediatelly" to "immediately",
        "independantt" to "independent",
        "jewellry" to "jewelry",
        "liasonn" to "liaison",
        "libaryy" to "library",
        "maintainancee" to "maintenance",
        "milleniumm" to "millennium",
        "minisculee" to "minuscule",
        "mischieviouss" to "mischievous",
        "mispelll" to "misspell",
        "noticablee" to "noticeable",
        "occassionallyy" to "occasionally",
        "occurencee" to "occurrence",
        "oppertunityy" to "opportunity",
        "persistantt" to "persistent",
        "playrightt" to "playwright",
        "posessionn" to "possession",
        "preferancee" to "preference",
        "priviledgee" to "privilege",
        "proffesorr" to "professor",
        "promissed" to "promised",
        "pronounciationn" to "pronunciation",
        "psuedoo" to "pseudo",
        "publicallyy" to "publicly",
        "questionairee" to "questionnaire",
        "referancee" to "reference",
        "remeberr" to "remember",
        "restaurantt" to "restaurant",
        "rythymm" to "rhythm",
        "sacreligious" to "sacrilegious",
        "scedulee" to "schedule",
        "siezee" to "seize",
        "simmilar" to "similar",
        "speachh" to "speech",
        "succesfull" to "successful",
        "threshholdd" to "threshold",
        "toungee" to "tongue",
        "vaccuumm" to "vacuum",
        "yeildd" to "yield",
        "nighe" to "night",
        "thstt" to "that",
        "ajdd" to "and",
        "endurre" to "endure",
        "herdd" to "herd",
        "abberation" to "aberration",
        "absensee" to "absence",
        "absorbtionn" to "absorption",
        "abundence" to "abundance",
        "accelleratee" to "accelerate",
        "acceptiblee" to "acceptable",
        "accessablee" to "accessible",
        "accidentalyy" to "accidentally",
        "accomodatingg" to "accommodating",
        "accompaning" to "accompanying",
        "acheivment" to "achievement",
        "acknowlegee" to "acknowledge",
        "acquaintence" to "acquaintance",
        "adquirre" to "acquire",
        "adressingg" to "addressing",
        "agressionn" to "aggression",
        "alegiance" to "allegiance",
        "allmostt" to "almost",
        "ambigiouss" to "ambiguous",
        "amoungstt" to "amongst",
        "anniverseryy" to "anniversary",
        "annoint" to "anoint",
        "anwsered" to "answered",
        "aparentlyy" to "apparently",
        "appeallingg" to "appealing",
        "appon" to "upon",
        "appretiatee" to "appreciate",
        "apropriatee" to "appropriate",
        "arangementt" to "arrangement",
        "assasin" to "assassin",
        "athiest" to "atheist",
        "attornies" to "attorneys",
        "auxillaryy" to "auxiliary",
        "basiclyy" to "basically",
        "beaurocracyy" to "bureaucracy",
        "beleivingg" to "believing",
        "benefittedd" to "benefited",
        "bouyant" to "buoyant",
        "breiflyy" to "briefly",
        "brocoli" to "broccoli",
        "bussiness" to "business",
        "calendering" to "calendaring",
        "campain" to "campaign",
        "candadate" to "candidate",
        "carribean" to "caribbean",
        "catagoryy" to "category",
        "cauhgt" to "caught",
        "cheiflyy" to "chiefly",
        "collectablee" to "collectible",
        "colummn" to "column",
        "comminglingg" to "comingling",
        "commitedly" to "committedly",
        "comparisionn" to "comparison",
        "compatablee" to "compatible",
        "competance" to "competence",
        "completlyy" to "completely",
        "conceede" to "concede",
        "congradulationss" to "congratulations",
        "concience" to "conscience",
        "consciencious" to "conscientious",
        "consistantt" to "consistent",
        "containes" to "contains",
        "contraversyy" to "controversy",
        "conveinence" to "convenience",
        "copywritee" to "copyright",
        "correspondancee" to "correspondence",
        "couragous" to "courageous",
        "curiousitys" to "curiosities",
        "dacquiri" to "daiquiri",
        "decievee" to "deceive",
        "defendendent" to "defendant",
        "desireablee" to "desirable",
        "disapearance" to "disappearance",
        "drunkeness" to "drunkenness",
        "dumbell" to "dumbbell",
        "ecstacyy" to "ecstasy",
        "effeciencyy" to "efficiency",
        "elegiblee" to "eligible",
        "emabarass" to "embarrass",
        "equiptmentt" to "equipment",
        "espeicallyy" to "especially",
        "existancee" to "existence",
        "experianced" to "experienced",
        "extreemlyy" to "extremely",
        "facinatee" to "fascinate",
        "febuaryy" to "february",
        "fluorescentt" to "fluorescent",
        "forfit" to "forfeit",
        "guagee" to "gauge",
        "harrasss" to "harass",
        "hesistant" to "hesitant",
        "hipocrit" to "hypocrite",
        "idiosyncracyy" to "idiosyncrasy",
        "illegalyy" to "illegally",
        "immitatee" to "imitate",
        "inadvertantt" to "inadvertent",
        "independancee" to "independence",
        "indispensiblee" to "indispensable",
        "innoculatee" to "inoculate",
        "inteligencee" to "intelligence",
        "intensionall" to "intentional",
        "irreleventt" to "irrelevant",
        "knowlegeablee" to "knowledgeable",
        "libarian" to "librarian",
        "maintenencee" to "maintenance",
        "manuever" to "maneuver",
        "marshmellow" to "marshmallow",
        "medeval" to "medieval",
        "milennium" to "millennium",
        "necesarilyy" to "necessarily",
        "negociatee" to "negotiate",
        "parliment" to "parliament",
        "pavillionn" to "pavilion",
        "percievee" to "perceive",
        "perseverencee" to "perseverance",
        "personell" to "personnel",
        "pharoah" to "pharaoh",
        "pheonix" to "phoenix",
        "plantiff" to "plaintiff",
        "politican" to "politician",
        "resorvoir" to "reservoir",
        "rhythem" to "rhythm",
        "roomate" to "roommate",
        "seige" to "siege",
        "sincerlyy" to "sincerely",
        "upholstry" to "upholstery",
        "abandond" to "abandoned",
        "abillity" to "ability",
        "abreviationn" to "abbreviation",
        "absorbtion" to "absorption",
        "abundencee" to "abundance",
        "accellerate" to "accelerate",
        "acceptence" to "acceptance",
        "accidentaly" to "accidentally",
        "accompaningg" to "accompanying",
        "acheivmentt" to "achievement",
        "acknowlege" to "acknowledge",
        "aquiree" to "acquire",
        "advertisment" to "advertisement",
        "agression" to "aggression",
        "alegience" to "allegiance",
        "allreadyy" to "already",
        "amatuerish" to "amateurish",
        "ambigious" to "ambiguous",
        "aniversary" to "anniversary",
        "anwsering" to "answering",
        "aparent" to "apparent",
        "appretiate" to "appreciate",
        "apropriate" to "appropriate",
        "arangement" to "arrangement",
        "assasinate" to "assassinate",
        "athiestt" to "atheist",
        "auxillary" to "auxiliary",
        "beaurocrat" to "bureaucrat",
        "benefical" to "beneficial",
        "bouyancy" to "buoyancy",
        "breifing" to "briefing",
        "calendered" to "calendared",
        "campaigne" to "campaign",
        "candadates" to "candidates",
        "catagories" to "categories",
        "collaegues" to "colleagues",
        "comingled" to "commingled",
        "compatable" to "compatible",
        "competant" to "competent",
        "completley" to "completely",
        "concensusss" to "consensus",
        "congradulation" to "congratulation",
        "conscienciousness" to "conscientiousness",
        "consistant" to "consistent",
        "contraversy" to "controversy",
        "conveinient" to "convenient",
        "correspondance" to "correspondence",
        "couragously" to "courageously",
        "decievd" to "deceived",
        "desparately" to "desperately",
        "embarased" to "embarrassed",
        "familliarity" to "familiarity",
        "yeild" to "yield",
        "acomplish" to "accomplish",
        "acusation" to "accusation",
        "aquisition" to "acquisition",
        "adequet" to "adequate",
        "adjasent" to "adjacent",
        "ajustment" to "adjustment",
        "adminstration" to "administration",
        "adolesent" to "adolescent",
        "advantige" to "advantage",
        "adventur" to "adventure",
        "afecttion" to "affection",
        "agrement" to "agreement",
        "algorithem" to "algorithm",
        "alegation" to "allegation",
        "aliance" to "alliance",
        "alocation" to "allocation",
        "allownce" to "allowance",
        "alfabet" to "alphabet",
        "alternitive" to "alternative",
        "alltogether" to "altogether",
        "ambassodor" to "ambassador",
        "ambiton" to "ambition",
        "ambulace" to "ambulance",
        "ammendment" to "amendment",
        "analasis" to "analysis",
        "analiz" to "analyze",
        "ancestorr" to "ancestor",
        "announse" to "announce",
        "anoynmous" to "anonymous",
        "anticiapte" to "anticipate",
        "anxietty" to "anxiety",
        "appologize" to "apologize",
        "aparatus" to "apparatus",
        "apperancee" to "appearance",
        "apetite" to "appetite",
        "aplicant" to "applicant",
        "aplication" to "application",
        "appoinment" to "appointment",
        "aprentice" to "apprentice",
        "aproach" to "approach",
        "aproval" to "approval",
        "aproximately" to "approximately",
        "architechture" to "architecture",
        "arithmatic" to "arithmetic",
        "arrivel" to "arrival",
        "artifical" to "artificial",
        "asfalt" to "asphalt",
        "asprin" to "aspirin",
        "assesment" to "assessment",
        "asignment" to "assignment",
        "asistances" to "assistance",
        "assosiate" to "associate",
        "assosiation" to "association",
        "asume" to "assume",
        "assurence" to "assurance",
        "athleet" to "athlete",
        "atmosfere" to "atmosphere",
        "atatchment" to "attachment",
        "attemnpt" to "attempt",
        "atendance" to "attendance",
        "atention" to "attention",
        "atittude" to "attitude",
        "atorney" to "attorney",
        "atractive" to "attractive",
        "atributte" to "attribute",
        "audiance" to "audience",
        "autority" to "authority",
        "averege" to "average",
        "aviashion" to "aviation",
        "avoidence" to "avoidance",
        "awkwrd" to "awkward",
        "bagage" to "baggage",
        "baloon" to "balloon",
        "bancruptcy" to "bankruptcy",
        "barbeque" to "barbecue",
        "bargin" to "bargain",
        "barier" to "barrier",
        "basment" to "basement",
        "behavoir" to "behavior",
        "biscit" to "biscuit",
        "bizzare" to "bizarre",
        "blizard" to "blizzard",
        "boundry" to "boundary",
        "braclet" to "bracelet",
        "brekfast" to "breakfast",
        "briliant" to "brilliant",
        "brocure" to "brochure",
        "buletin" to "bulletin",
        "cabbge" to "cabbage",
        "cafetria" to "cafeteria",
        "calculater" to "calculator",
        "campainn" to "campaign",
        "capible" to "capable",
        "capasity" to "capacity",
        "captian" to "captain",
        "carraige" to "carriage",
        "casheer" to "cashier",
        "catalouge" to "catalog",
        "cathederal" to "cathedral",
        "cauttion" to "caution",
        "cielng" to "ceiling",
        "celibrate" to "celebrate",
        "centuary" to "century",
        "cerimony" to "ceremony",
        "certin" to "certain",
        "certifikate" to "certificate",
        "chalenge" to "challenge",
        "champian" to "champion",
        "chanel" to "channel",
        "caracter" to "character",
        "concerte" to "concert",
        "confirmee" to "confirm",
        "conectt" to "connect",
        "consciensce" to "conscience",
        "consequensee" to "consequence",
        "considerr" to "consider",
        "consistantly" to "consistently",
        "constentt" to "constant",
        "constitusionn" to "constitution",
        "construckted" to "constructed",
        "consummed" to "consumed",
        "contenporaryy" to "contemporary",
        "continantt" to "continent",
        "contineue" to "continue",
        "contradickted" to "contradicted",
        "contrubuted" to "contributed",
        "controleld" to "controlled",
        "conveniancee" to "convenience",
        "converstionn" to "conversation",
        "convinseed" to "convinced",
        "cooparated" to "cooperated",
        "coordianted" to "coordinated",
        "corperationn" to "corporation",
        "corrisponded" to "corresponded",
        "coridorr" to "corridor",
        "couraggeous" to "courageous",
        "critisizm" to "criticism",
        "cruiciall" to "crucial",
        "cristall" to "crystal",
        "culterall" to "cultural",
        "curriculemm" to "curriculum",
        "curtiann" to "curtain",
        "costumerr" to "customer",
        "cylinderrr" to "cylinder",
        "damgee" to "damage",
        "dangeruss" to "dangerous",
        "databassee" to "database",
        "daugterr" to "daughter",
        "deadlinnee" to "deadline",
        "debaitt" to "debate",
        "decieveee" to "deceive",
        "decisonn" to "decision",
        "declairee" to "declare",
        "decorattee" to "decorate",
        "decreesee" to "decrease",
        "defecee" to "defense",
        "defecitt" to "deficit",
        "definittionn" to "definition",
        "deligatee" to "delegate",
        "deliberattee" to "deliberate",
        "delicouss" to "delicious",
        "delitee" to "delight",
        "delivrr" to "deliver",
        "demokratcy" to "democracy",
        "demostratte" to "demonstrate",
        "distributtee" to "distribute",
        "distirctt" to "district",
        "disturbbee" to "disturb",
        "divisonn" to "division",
        "divorsee" to "divorce",
        "documantt" to "document",
        "dollerr" to "dollar",
        "domestikk" to "domestic",
        "dominentt" to "dominant",
        "donerr" to "donor",
        "dramaiticc" to "dramatic",
        "drawringg" to "drawing",
        "embarassingg" to "embarrassing",
        "exageratte" to "exaggerate",
        "excelent" to "excellent",
        "exibition" to "exhibition",
        "extreemly" to "extremely",
        "fascinatting" to "fascinating",
        "fianlly" to "finally",
        "fisical" to "physical",
        "fortunatly" to "fortunately",
        "fourtty" to "forty",
        "garauntee" to "guarantee",
        "gratefull" to "grateful",
        "harasment" to "harassment",
        "heighth" to "height",
        "hierachy" to "hierarchy",
        "identicle" to "identical",
        "jewlery" to "jewelry",
        "judgemental" to "judgmental",
        "labratory" to "laboratory",
        "lisencee" to "license",
        "lighteningg" to "lightning",
        "mementoos" to "mementos",
        "mischevious" to "mischievous",
        "mispellling" to "misspelling",
        "nieghborhood" to "neighborhood",
        "occassional" to "occasional",
        "omision" to "omission",
        "oppurtunityy" to "opportunity",
        "paralelled" to "paralleled",
        "opprtunity" to "opportunity",
        "oppotunity" to "opportunity",
        "opporunity" to "opportunity",
        "opportnity" to "opportunity",
        "opportuity" to "opportunity",
        "opportunty" to "opportunity",
        "opportuniy" to "opportunity",
        "oopportunity" to "opportunity",
        "oppportunity" to "opportunity",
        "oppoortunity" to "opportunity",
        "opporrtunity" to "opportunity",
        "opporttunity" to "opportunity",
        "opportuunity" to "opportunity",
        "opportunnity" to "opportunity",
        "opportuniity" to "opportunity",
        "opportunitty" to "opportunity",
        "opportunityy" to "opportunity",
        "poportunity" to "opportunity",
        "opoprtunity" to "opportunity",
        "opprotunity" to "opportunity",
        "oppotrunity" to "opportunity",
        "opporutnity" to "opportunity",
        "opportnuity" to "opportunity",
        "opportuinty" to "opportunity",
        "opportuntiy" to "opportunity",
        "opportuniyt" to "opportunity",
        "ipportunity" to "opportunity",
        "ppportunity" to "opportunity",
        "kpportunity" to "opportunity",
        "lpportunity" to "opportunity",
        "ooportunity" to "opportunity",
        "olportunity" to "opportunity",
        "opoortunity" to "opportunity",
        "oplortunity" to "opportunity",
        "oppirtunity" to "opportunity",
        "oppprtunity" to "opportunity",
        "oppkrtunity" to "opportunity",
        "opplrtunity" to "opportunity",
        "oppoetunity" to "opportunity",
        "oppottunity" to "opportunity",
        "oppodtunity" to "opportunity",
        "oppoftunity" to "opportunity",
        "opporrunity" to "opportunity",
        "opporyunity" to "opportunity",
        "opporfunity" to "opportunity",
        "opporgunity" to "opportunity",
        "opportynity" to "opportunity",
        "opportinity" to "opportunity",
        "opporthnity" to "opportunity",
        "opportjnity" to "opportunity",
        "opportubity" to "opportunity",
        "opportumity" to "opportunity",
        "opportuhity" to "opportunity",
        "opportujity" to "opportunity",
        "opportunuty" to "opportunity",
        "necessery" to "necessary",
        "necessairy" to "necessary",
        "necessarry" to "necessary",
        "necesseryy" to "necessary",
        "nesessary" to "necessary",
        "necassary" to "necessary",
        "necessarey" to "necessary",
        "necessariy" to "necessary",
        "nescessary" to "necessary",
        "necesssary" to "necessary",
        "accomodatte" to "accommodate",
        "accommodatte" to "accommodate",
        "accomoddate" to "accommodate",
        "accommadate" to "accommodate",
        "accomedate" to "accommodate",
        "accomodatee" to "accommodate",
        "accommoddate" to "accommodate",
        "ocurrence" to "occurrence",
        "occurancee" to "occurrence",
        "occourrence" to "occurrence",
        "occurrrence" to "occurrence",
        "consciance" to "conscience",
        "consience" to "conscience",
        "consceince" to "conscience",
        "consciencce" to "conscience",
        "maintennance" to "maintenance",
        "maintence" to "maintenance",
        "privledge" to "privilege",
        "privilage" to "privilege",
        "privelige" to "privilege",
        "privlege" to "privilege",
        "recomendd" to "recommend",
        "seperatte" to "separate",
        "seperrate" to "separate",
        "seprate" to "separate",
        "separaate" to "separate",
        "seperatingg" to "separating",
        "definetly" to "definitely",
        "definitelly" to "definitely",
        "definetely" to "definitely",
        "definitaly" to "definitely",
        "independet" to "independent",
        "independint" to "independent",
        "indepence" to "independence",
        "environmant" to "environment",
        "enviornment" to "environment",
        "enviormental" to "environmental",
        "govermant" to "government",
        "govornment" to "government",
        "embarras" to "embarrass",
        "embarressed" to "embarrassed",
        "embarassing" to "embarrassing",
        "questionnairre" to "questionnaire",
        "restuarant" to "restaurant",
        "restraunt" to "restaurant",
        "calander" to "calendar",
        "calandar" to "calendar",
        "cemetry" to "cemetery",
        "semetary" to "cemetery",
        "changeble" to "changeable",
        "colleage" to "colleague",
        "collegaue" to "colleague",
        "collumn" to "column",
        "columm" to "column",
        "committment" to "commitment",
        "comitment" to "commitment",
        "committent" to "commitment",
        "consensis" to "consensus",
        "consenssus" to "consensus",
        "controversay" to "controversy",
        "controvercy" to "controversy",
        "conveniance" to "convenience",
        "convenince" to "convenience",
        "conveneince" to "convenience",
        "critisism" to "criticism",
        "criticisim" to "criticism",
        "curosity" to "curiosity",
        "curiosty" to "curiosity",
        "despirate" to "desperate",
        "dilemmna" to "dilemma",
        "disipline" to "discipline",
        "dicipline" to "discipline",
        "disciplene" to "discipline",
        "extacy" to "ecstasy",
        "exstacy" to "ecstasy",
        "existince" to "existence",
        "experince" to "experience",
        "expirience" to "experience",
        "familier" to "familiar",
        "foregin" to "foreign",
        "generelly" to "generally",
        "gramar" to "grammar",
        "grammarr" to "grammar",
        "guidence" to "guidance",
        "guidiance" to "guidance",
        "guidencee" to "guidance",
        "humerous" to "humorous",
        "humorus" to "humorous",
        "humourus" to "humorous",
        "hygene" to "hygiene",
        "hygine" to "hygiene",
        "interruptt" to "interrupt",
        "irelevant" to "irrelevant",
        "irrelavent" to "irrelevant",
        "jewlry" to "jewelry",
        "judgemnt" to "judgment",
        "liesure" to "leisure",
        "leisur" to "leisure",
        "lesure" to "leisure",
        "liaision" to "liaison",
        "maneouver" to "maneuver",
        "manouver" to "maneuver",
        "maneuvre" to "maneuver",
        "mischievious" to "mischievous",
        "mischievos" to "mischievous",
        "noticeble" to "noticeable",
        "ocassional" to "occasional",
        "occurrin" to "occurring",
        "occuringg" to "occurring",
        "parallell" to "parallel",
        "paralell" to "parallel",
        "parliamentt" to "parliament",
        "parlimant" to "parliament",
        "persistnt" to "persistent",
        "personel" to "personnel",
        "personnell" to "personnel",
        "possesion" to "possession",
        "posscession" to "possession",
        "preceeded" to "preceded",
        "preferrred" to "preferred",
        "probbably" to "probably",
        "proffessor" to "professor",
        "profesor" to "professor",
        "promissent" to "prominent",
        "prominant" to "prominent",
        "prominnet" to "prominent",
        "pronuciation" to "pronunciation",
        "psycholigy" to "psychology",
        "pyschology" to "psychology",
        "publiclly" to "publicly",
        "publiclyy" to "publicly",
        "questionnair" to "questionnaire",
        "readiblee" to "readable",
        "readibley" to "readable",
        "receeit" to "receipt",
        "recipt" to "receipt",
        "receve" to "receive",
        "recive" to "receive",
        "referringg" to "referring",
        "religeous" to "religious",
        "rememberance" to "remembrance",
        "remembrence" to "remembrance",
        "repete" to "repeat",
        "repetion" to "repetition",
        "respons" to "response",
        "rhetorick" to "rhetoric",
        "retorical" to "rhetorical",
        "rhythym" to "rhythm",
        "sacrifise" to "sacrifice",
        "sacrafices" to "sacrifices",
        "safty" to "safety",
        "safteyy" to "safety",
        "sensce" to "sense",
        "siezed" to "seized",
        "siezure" to "seizure",
        "beutiful" to "beautiful",
        "beautful" to "beautiful",
        "busness" to "business",
        "catergory" to "category",
        "catogory" to "category",
        "categary" to "category",
        "cieling" to "ceiling",
        "celing" to "ceiling",
        "ceilling" to "ceiling",
        "certian" to "certain",
        "ceratin" to "certain",
        "charachter" to "character",
        "charater" to "character",
        "committe" to "committee",
        "comittee" to "committee",
        "compleatly" to "completely",
        "conscieous" to "conscious",
        "decission" to "decision",
        "desision" to "decision",
        "discription" to "description",
        "describtion" to "description",
        "descripton" to "description",
        "diference" to "difference",
        "differance" to "difference",
        "dificult" to "difficult",
        "diffcult" to "difficult",
        "dificultt" to "difficult",
        "equippment" to "equipment",
        "especiallly" to "especially",
        "essencial" to "essential",
        "esential" to "essential",
        "essentail" to "essential",
        "excellant" to "excellent",
        "excellennt" to "excellent",
        "excpetion" to "exception",
        "excepiton" to "exception",
        "exeption" to "exception",
        "exercize" to "exercise",
        "exersize" to "exercise",
        "explane" to "explain",
        "explian" to "explain",
        "explaine" to "explain",
        "favouritee" to "favorite",
        "favrite" to "favorite",
        "favorit" to "favorite",
        "finnaly" to "finally",
        "frend" to "friend",
        "friened" to "friend",
        "furhter" to "further",
        "liase" to "liaise",
        "potatoe" to "potato",
        "preferebly" to "preferably",
        "renumeration" to "remuneration",
        "vegatable" to "vegetable",
        "acommodation" to "accommodation",
        "accommodasion" to "accommodation",
        "accommadation" to "accommodation",
        "aknowledge" to "acknowledge",
        "aggresive" to "aggressive",
        "agresive" to "aggressive",
        "apparrent" to "apparent",
        "aquaintance" to "acquaintance",
        "aquantance" to "acquaintance",
        "assessmant" to "assessment",
        "auxilary" to "auxiliary",
        "auxiliarry" to "auxiliary",
        "benafit" to "benefit",
        "benefitt" to "benefit",
        "breif" to "brief",
        "breifly" to "briefly",
        "brieff" to "brief",
        "camoflague" to "camouflage",
        "cematery" to "cemetery",
        "colaborative" to "collaborative",
        "collaberative" to "collaborative",
        "consencus" to "consensus",
        "controlld" to "controlled",
        "curiosety" to "curiosity",
        "deceve" to "deceive",
        "dissapoint" to "disappoint",
        "disapointed" to "disappointed",
        "dumbel" to "dumbbell",
        "easely" to "easily",
        "easly" to "easily",
        "extasy" to "ecstasy",
        "eligable" to "eligible",
        "eligeble" to "eligible",
        "embarrased" to "embarrassed",
        "embarrasment" to "embarrassment",
        "exagerate" to "exaggerate",
        "exsistence" to "existence",
        "expereince" to "experience",
        "extream" to "extreme",
        "feasable" to "feasible",
        "feasibile" to "feasible",
        "febrary" to "february",
        "feburary" to "february",
        "gaurantee" to "guarantee",
        "geneology" to "genealogy",
        "glorius" to "glorious",
        "intellegent" to "intelligent",
        "inteligent" to "intelligent",
        "intellgent" to "intelligent",
        "librery" to "library",
        "ocasion" to "occasion",
        "similair" to "similar",
        "thresold" to "threshold",
        "unfortunatley" to "unfortunately",
        "arguement" to "argument",
        "argumant" to "argument",
        "basicully" to "basically",
        "basicalyy" to "basically",
        "careeer" to "career",
        "carrerr" to "career",
        "catecory" to "category",
        "colegue" to "colleague",
        "commiteee" to "committee",
        "committeee" to "committee",
        "conscius" to "conscious",
        "conciuos" to "conscious",
        "critisim" to "criticism",
        "embarrasss" to "embarrass",
        "environmentel" to "environmental",
        "governmant" to "government",
        "hightt" to "height",
        "indepedent" to "independent",
        "jewlrey" to "jewelry",
        "librarry" to "library",
        "maintnance" to "maintenance",
        "mischeivous" to "mischievous",
        "occasian" to "occasion",
        "occassionn" to "occasion",
        "oportunty" to "opportunity",
        "pursu" to "pursue",
        "perssue" to "pursue",
        "privelegee" to "privilege",
        "pronuniciation" to "pronunciation",
        "publicaily" to "publicly",
        "questonnaire" to "questionnaire",
        "referreing" to "referring",
        "refferring" to "referring",
        "religouss" to "religious",
        "resistince" to "resistance",
        "resistanse" to "resistance",
        "seizee" to "seize",
        "similliar" to "similar",
        "speeche" to "speech",
        "strengh" to "strength",
        "strenghtt" to "strength",
        "temperatue" to "temperature",
        "tendensy" to "tendency",
        "tendancyy" to "tendency",
        "threshod" to "threshold",
        "toungue" to "tongue",
        "tyrany" to "tyranny",
        "tyrrany" to "tyranny",
        "unfortuantely" to "unfortunately",
        "unfortunatlyy" to "unfortunately",
        "vacume" to "vacuum",
        "visibile" to "visible",
        "visablee" to "visible",
        "warant" to "warrant",
        "warrentt" to "warrant",
        "liason" to "liaison",
        "abberration" to "aberration",
        "aberation" to "aberration",
        "abscence" to "absence",
        "absance" to "absence",
        "aceptable" to "acceptable",
        "achivement" to "achievement",
        "acheivement" to "achievement",
        "acknowlegement" to "acknowledgement",
        "acknowlegment" to "acknowledgement",
        "acquiantance" to "acquaintance",
        "acquaintancee" to "acquaintance",
        "adquire" to "acquire",
        "aquire" to "acquire",
        "advertismentt" to "advertisement",
        "advertizement" to "advertisement",
        "adviseable" to "advisable",
        "advizable" to "advisable",
        "agresssion" to "aggression",
        "aggresion" to "aggression",
        "alleigence" to "allegiance",
        "amature" to "amateur",
        "amateuer" to "amateur",
        "amoung" to "among",
        "ammong" to "among",
        "amoungst" to "amongst",
        "annalyze" to "analyze",
        "analise" to "analyze",
        "anniversery" to "anniversary",
        "anniversay" to "anniversary",
        "anouncement" to "announcement",
        "announcment" to "announcement",
        "annoucement" to "announcement",
        "anwser" to "answer",
        "answear" to "answer",
        "aparently" to "apparently",
        "appealling" to "appealing",
        "apealing" to "appealing",
        "apearance" to "appearance",
        "appearence" to "appearance",
        "applicaton" to "application",
        "aplicaton" to "application",
        "aproachh" to "approach",
        "approch" to "approach",
        "approximatley" to "approximately",
        "arbitary" to "arbitrary",
        "arbitray" to "arbitrary",
        "arbritary" to "arbitrary",
        "archiect" to "architect",
        "architecht" to "architect",
        "archetect" to "architect",
        "arrangment" to "arrangement",
        "aranagement" to "arrangement",
        "arrangemant" to "arrangement",
        "assosiate" to "associate",
        "asociate" to "associate",
        "attemt" to "attempt",
        "atempt" to "attempt",
        "attemtt" to "attempt",
        "attendence" to "attendance",
        "attorny" to "attorney",
        "atourney" to "attorney",
        "austrailia" to "australia",
        "austraila" to "australia",
        "availiblee" to "available",
        "awfull" to "awful",
        "aweful" to "awful",
        "babysiter" to "babysitter",
        "babysittter" to "babysitter",
        "balence" to "balance",
        "ballence" to "balance",
        "beaurocracy" to "bureaucracy",
        "bureacracy" to "bureaucracy",
        "becomming" to "becoming",
        "becaming" to "becoming",
        "belife" to "belief",
        "benificial" to "beneficial",
        "bizzarre" to "bizarre",
        "briliantt" to "brilliant",
        "brillant" to "brilliant",
        "camoflauge" to "camouflage",
        "carachter" to "character",
        "casette" to "cassette",
        "cassete" to "cassette",
        "chauffer" to "chauffeur",
        "chauffuer" to "chauffeur",
        "chrisitan" to "christian",
        "christain" to "christian",
        "cigarettee" to "cigarette",
        "cigarete" to "cigarette",
        "comission" to "commission",
        "commision" to "commission",
        "comparsion" to "comparison",
        "compatibile" to "compatible",
        "compremize" to "compromise",
        "comprimise" to "compromise",
        "conceve" to "conceive",
        "condamned" to "condemned",
        "condam" to "condemn",
        "condescence" to "condescend",
        "conferance" to "conference",
        "confrence" to "conference",
        "confidentality" to "confidentiality",
        "congratualations" to "congratulations",
        "consequentely" to "consequently",
        "consequentley" to "consequently",
        "contian" to "contain",
        "containg" to "containing",
        "continous" to "continuous",
        "continious" to "continuous",
        "controversey" to "controversy",
        "conveniant" to "convenient",
        "convienient" to "convenient",
        "consciouness" to "consciousness",
        "consistancy" to "consistency",
        "consistancey" to "consistency",
        "continously" to "continuously",
        "continuosly" to "continuously",
        "controllled" to "controlled",
        "curiositty" to "curiosity",
        "curiocity" to "curiosity",
        "definitlyy" to "definitely",
        "disappearence" to "disappearance",
        "dissappearance" to "disappearance",
        "disasterus" to "disastrous",
        "disciplane" to "discipline",
        "dissatisfiedd" to "dissatisfied",
        "disatisfied" to "dissatisfied",
        "dumbbelll" to "dumbbell",
        "easierr" to "easier",
        "easirer" to "easier",
        "econommic" to "economic",
        "ecnomic" to "economic",
        "efficent" to "efficient",
        "efficeint" to "efficient",
        "effcient" to "efficient",
        "eightteen" to "eighteen",
        "eigthteen" to "eighteen",
        "eligablee" to "eligible",
        "embaress" to "embarrass",
        "envirnoment" to "environment",
        "excellnt" to "excellent",
        "exercizee" to "exercise",
        "explenation" to "explanation",
        "extreame" to "extreme",
        "familair" to "familiar",
        "februrary" to "february",
        "foreing" to "foreign",
        "happenned" to "happened",
        "harrassing" to "harassing",
        "heirachy" to "hierarchy",
        "ignorrance" to "ignorance",
        "indespensable" to "indispensable",
        "inocullate" to "inoculate",
        "knowladge" to "knowledge",
        "lanugage" to "language",
        "laison" to "liaison",
        "liberry" to "library",
        "lisense" to "license",
        "managemant" to "management",
        "minusculee" to "minuscule",
        "ocasionn" to "occasion",
        "parellel" to "parallel",
        "pasttime" to "pastime",
        "possestion" to "possession",
        "preceede" to "precede",
        "aamteur" to "amateur",
        "aanlyze" to "analyze",
        "ablance" to "balance",
        "absically" to "basically",
        "accmomodate" to "accommodate",
        "accommdoate" to "accommodate",
        "accommoadte" to "accommodate",
        "accommodaet" to "accommodate",
        "accommodtae" to "accommodate",
        "accomomdate" to "accommodate",
        "achieev" to "achieve",
        "achivee" to "achieve",
        "aciheve" to "achieve",
        "aclendar" to "calendar",
        "acmouflage" to "camouflage",
        "acndidate" to "candidate",
        "acocmmodate" to "accommodate",
        "acorss" to "across",
        "acribbean" to "caribbean",
        "acrsos" to "across",
        "acrtic" to "arctic",
        "adderss" to "address",
        "addrses" to "address",
        "adrdess" to "address",
        "afhrenheit" to "fahrenheit",
        "afmiliar" to "familiar",
        "afscinate" to "fascinate",
        "agrument" to "argument",
        "aguge" to "gauge",
        "ahcieve" to "achieve",
        "ahndkerchief" to "handkerchief",
        "ahrass" to "harass",
        "ahteism" to "atheism",
        "akwward" to "awkward",
        "alboratory" to "laboratory",
        "amaetur" to "amateur",
        "amateru" to "amateur",
        "amintenance" to "maintenance",
        "amneuver" to "maneuver",
        "amrshmallow" to "marshmallow",
        "amtaeur" to "amateur",
        "analyez" to "analyze",
        "analzye" to "analyze",
        "anaylze" to "analyze",
        "anlayze" to "analyze",
        "apaprent" to "apparent",
        "apmphlet" to "pamphlet",
        "appaernt" to "apparent",
        "apparetn" to "apparent",
        "apparnet" to "apparent",
        "appraent" to "apparent",
        "aprallel" to "parallel",
        "aprliament" to "parliament",
        "aprticularly" to "particularly",
        "apstime" to "pastime",
        "biccyle" to "bicycle",
        "bicycel" to "bicycle",
        "bicylce" to "bicycle",
        "biyccle" to "bicycle",
        "blaance" to "balance",
        "bleieve" to "believe",
        "bneeficial" to "beneficial",
        "borccoli" to "broccoli",
        "brcocoli" to "broccoli",
        "broccloi" to "broccoli",
        "broccoil" to "broccoli",
        "brococli" to "broccoli",
        "brueaucracy" to "bureaucracy",
        "bsaically" to "basically",
        "bsuiness" to "business",
        "bueraucracy" to "bureaucracy",
        "buraeucracy" to "bureaucracy",
        "bureacuracy" to "bureaucracy",
        "bureaucarcy" to "bureaucracy",
        "bureaucrayc" to "bureaucracy",
        "bureaucrcay" to "bureaucracy",
        "bureaurcacy" to "bureaucracy",
        "bureuacracy" to "bureaucracy",
        "busienss" to "business",
        "businses" to "business",
        "busniess" to "business",
        "cacommodate" to "accommodate",
        "cadnidate" to "candidate",
        "caelndar" to "calendar",
        "cahieve" to "achieve",
        "cahngeable" to "changeable",
        "cahracteristic" to "characteristic",
        "cairbbean" to "caribbean",
        "calednar" to "calendar",
        "calenadr" to "calendar",
        "calendra" to "calendar",
        "calnedar" to "calendar",
        "camofulage" to "camouflage",
        "camoufalge" to "camouflage",
        "camouflaeg" to "camouflage",
        "camouflgae" to "camouflage",
        "camoulfage" to "camouflage",
        "camuoflage" to "camouflage",
        "canddiate" to "candidate",
        "candiadte" to "candidate",
        "candidaet" to "candidate",
        "candidtae" to "candidate",
        "caniddate" to "candidate",
        "caomuflage" to "camouflage",
        "carbibean" to "caribbean",
        "caribbaen" to "caribbean",
        "caribbena" to "caribbean",
        "caribeban" to "caribbean",
        "caross" to "across",
        "ceemtery" to "cemetery",
        "comparatviely" to "comparatively",
        "compartaively" to "comparatively",
        "compeltely" to "completely",
        "compleetly" to "completely",
        "completeyl" to "completely",
        "complteely" to "completely",
        "compraatively" to "comparatively",
        "concdee" to "concede",
        "conceed" to "concede",
        "concsious" to "conscious",
        "conecde" to "concede",
        "conesnsus" to "consensus",
        "congartulations" to "congratulations",
        "congratluations" to "congratulations",
        "congratualtions" to "congratulations",
        "congratulaitons" to "congratulations",
        "congratulatinos" to "congratulations",
        "congratulatiosn" to "congratulations",
        "congratulatoins" to "congratulations",
        "congratultaions" to "congratulations",
        "congrautlations" to "congratulations",
        "congrtaulations" to "congratulations",
        "conisstent" to "consistent",
        "conitnuous" to "continuous",
        "conrgatulations" to "congratulations",
        "conrtoversy" to "controversy",
        "consciosu" to "conscious",
        "consciuos" to "conscious",
        "conscoius" to "conscious",
        "consenssu" to "consensus",
        "consenuss" to "consensus",
        "consesnus" to "consensus",
        "consicous" to "conscious",
        "consisetnt" to "consistent",
        "consistetn" to "consistent",
        "consistnet" to "consistent",
        "consitsent" to "consistent",
        "consnesus" to "consensus",
        "conssitent" to "consistent",
        "continouus" to "continuous",
        "continuosu" to "continuous",
        "continuuos" to "continuous",
        "contiunous" to "continuous",
        "contniuous" to "continuous",
        "contorversy" to "controversy",
        "controevrsy" to "controversy",
        "controverys" to "controversy",
        "controvesry" to "controversy",
        "controvresy" to "controversy",
        "contrvoersy" to "controversy",
        "coolyl" to "coolly",
        "copmaratively" to "comparatively",
        "copmletely" to "completely",
        "cosncious" to "conscious",
        "cosnensus" to "consensus",
        "accdientally" to "accidentally",
        "accidenatlly" to "accidentally",
        "accidentalyl" to "accidentally",
        "accidentlaly" to "accidentally",
        "accidetnally" to "accidentally",
        "accidnetally" to "accidentally",
        "acciedntally" to "accidentally",
        "acicdentally" to "accidentally",
        "aclohol" to "alcohol",
        "acqiure" to "acquire",
        "acquier" to "acquire",
        "acqurie" to "acquire",
        "actegory" to "category",
        "acuqire" to "acquire",
        "adloescence" to "adolescence",
        "adoelscence" to "adolescence",
        "adolecsence" to "adolescence",
        "adolescance" to "adolescence",
        "adolescecne" to "adolescence",
        "adolescenec" to "adolescence",
        "adolescnece" to "adolescence",
        "adolesecnce" to "adolescence",
        "adolsecence" to "adolescence",
        "aduience" to "audience",
        "aggerssive" to "aggressive",
        "aggresisve" to "aggressive",
        "aggressiev" to "aggressive",
        "aggressvie" to "aggressive",
        "aggrsesive" to "aggressive",
        "agrgessive" to "aggressive",
        "ahtletic" to "athletic",
        "alawys" to "always",
        "alchool" to "alcohol",
        "alcohlo" to "alcohol",
        "alcoohl" to "alcohol",
        "alerady" to "already",
        "alhtough" to "although",
        "almots" to "almost",
        "almsot" to "almost",
        "alochol" to "alcohol",
        "alomst" to "almost",
        "alraedy" to "already",
        "alreayd" to "already",
        "alreday" to "already",
        "althoguh" to "although",
        "althouhg" to "although",
        "althuogh" to "although",
        "altohugh" to "although",
        "alwyas" to "always",
        "amlost" to "almost",
        "amnog" to "among",
        "amogn" to "among",
        "amonut" to "amount",
        "amoutn" to "amount",
        "amuont" to "amount",
        "annaul" to "annual",
        "annula" to "annual",
        "ansewr" to "answer",
        "answre" to "answer",
        "anunal" to "annual",
        "aodlescence" to "adolescence",
        "aomng" to "among",
        "aomunt" to "amount",
        "apapratus" to "apparatus",
        "appaartus" to "apparatus",
        "apparatsu" to "apparatus",
        "apparauts" to "apparatus",
        "appartaus" to "apparatus",
        "apporximate" to "approximate",
        "appraatus" to "apparatus",
        "approixmate" to "approximate",
        "approxiamte" to "approximate",
        "approximaet" to "approximate",
        "approximtae" to "approximate",
        "approxmiate" to "approximate",
        "apprxoimate" to "approximate",
        "aprpoximate" to "approximate",
        "arcitc" to "arctic",
        "arcoss" to "across",
        "arctci" to "arctic",
        "argmuent" to "argument",
        "argumetn" to "argument",
        "argumnet" to "argument",
        "arleady" to "already",
        "artcic" to "arctic",
        "arugment" to "argument",
        "ascrilegious" to "sacrilegious",
        "asnwer" to "answer",
        "atehism" to "atheism",
        "atetndance" to "attendance",
        "atheims" to "atheism",
        "atheltic" to "athletic",
        "athesim" to "atheism",
        "athiesm" to "atheism",
        "athleitc" to "athletic",
        "athletci" to "athletic",
        "athlteic" to "athletic",
        "atlhetic" to "athletic",
        "atlhough" to "although",
        "atriff" to "tariff",
        "attednance" to "attendance",
        "attenadnce" to "attendance",
        "attendacne" to "attendance",
        "attendanec" to "attendance",
        "attendnace" to "attendance",
        "attnedance" to "attendance",
        "atuumn" to "autumn",
        "audeince" to "audience",
        "audiecne" to "audience",
        "audienec" to "audience",
        "audinece" to "audience",
        "auidence" to "audience",
        "auixliary" to "auxiliary",
        "autmun" to "autumn",
        "autunm" to "autumn",
        "auutmn" to "autumn",
        "auxiilary" to "auxiliary",
        "auxilairy" to "auxiliary",
        "auxiliayr" to "auxiliary",
        "auxiliray" to "auxiliary",
        "auxliiary" to "auxiliary",
        "avcuum" to "vacuum",
        "awkawrd" to "awkward",
        "awkwadr" to "awkward",
        "awkwrad" to "awkward",
        "awlays" to "always",
        "awwkard" to "awkward",
        "axuiliary" to "auxiliary",
        "aycht" to "yacht",
        "baalnce" to "balance",
        "baeutiful" to "beautiful",
        "baiscally" to "basically",
        "balacne" to "balance",
        "balanec" to "balance",
        "balnace" to "balance",
        "bascially" to "basically",
        "basiaclly" to "basically",
        "basicalyl" to "basically",
        "basiclaly" to "basically",
        "bceause" to "because",
        "bciycle" to "bicycle",
        "beatuiful" to "beautiful",
        "beauitful" to "beautiful",
        "beautfiul" to "beautiful",
        "beautiflu" to "beautiful",
        "beautiufl" to "beautiful",
        "becaues" to "because",
        "beenficial" to "beneficial",
        "beenfited" to "benefited",
        "begininng" to "beginning",
        "beginnign" to "beginning",
        "beginnnig" to "beginning",
        "begnining" to "beginning",
        "beignning" to "beginning",
        "beileve" to "believe",
        "belieev" to "believe",
        "belivee" to "believe",
        "benefciial" to "beneficial",
        "beneficail" to "beneficial",
        "beneficila" to "beneficial",
        "benefietd" to "benefited",
        "benefiical" to "beneficial",
        "benefitde" to "benefited",
        "beneftied" to "benefited",
        "beneifcial" to "beneficial",
        "beneifted" to "benefited",
        "benfeicial" to "beneficial",
        "benfeited" to "benefited",
        "beuatiful" to "beautiful",
        "bgeinning" to "beginning",
        "bicsuit" to "biscuit",
        "birefcase" to "briefcase",
        "bisciut" to "biscuit",
        "biscuti" to "biscuit",
        "bisucit" to "biscuit",
        "bneefited" to "benefited",
        "bonudary" to "boundary",
        "boquuet" to "bouquet",
        "boudnary" to "boundary",
        "bounadry" to "boundary",
        "boundayr" to "boundary",
        "boundray" to "boundary",
        "bouqeut" to "bouquet",
        "bouqute" to "bouquet",
        "bouuqet" to "bouquet",
        "breifcase" to "briefcase",
        "briecfase" to "briefcase",
        "briefacse" to "briefcase",
        "briefcaes" to "briefcase",
        "briefcsae" to "briefcase",
        "brifecase" to "briefcase",
        "bsicuit" to "biscuit",
        "buondary" to "boundary",
        "buoquet" to "bouquet",
        "cacidentally" to "accidentally",
        "caetgory" to "category",
        "caquire" to "acquire",
        "categoyr" to "category",
        "categroy" to "category",
        "cateogry" to "category",
        "catgeory" to "category",
        "cemeetry" to "cemetery",
        "cemeteyr" to "cemetery",
        "cemetrey" to "cemetery",
        "cemteery" to "cemetery",
        "cestasy" to "ecstasy",
        "cgiarette" to "cigarette",
        "chaarcteristic" to "characteristic",
        "chagneable" to "changeable",
        "chanegable" to "changeable",
        "changaeble" to "changeable",
        "changeabel" to "changeable",
        "changealbe" to "changeable",
        "changebale" to "changeable",
        "changeible" to "changeable",
        "characetristic" to "characteristic",
        "characteirstic" to "characteristic",
        "characterisitc" to "characteristic",
        "characteristci" to "characteristic",
        "characteritsic" to "characteristic",
        "charactersitic" to "characteristic",
        "charactreistic" to "characteristic",
        "charatceristic" to "characteristic",
        "charcateristic" to "characteristic",
        "chnageable" to "changeable",
        "chraacteristic" to "characteristic",
        "ciagrette" to "cigarette",
        "cigaertte" to "cigarette",
        "cigaretet" to "cigarette",
        "cigartete" to "cigarette",
        "cigraette" to "cigarette",
        "claendar" to "calendar",
        "cloleague" to "colleague",
        "cloumn" to "column",
        "cmaouflage" to "camouflage",
        "cmeetery" to "cemetery",
        "cmomemorate" to "commemorate",
        "cmomission" to "commission",
        "cmomittee" to "committee",
        "cmoparatively" to "comparatively",
        "cmopletely" to "completely",
        "cnadidate" to "candidate",
        "cnocede" to "concede",
        "cnogratulations" to "congratulations",
        "cnoscious" to "conscious",
        "cnosensus" to "consensus",
        "cnosistent" to "consistent",
        "cnotinuous" to "continuous",
        "cnotroversy" to "controversy",
        "cocasionally" to "occasionally",
        "cocnede" to "concede",
        "cocurred" to "occurred",
        "cocurrence" to "occurrence",
        "cocurring" to "occurring",
        "cognratulations" to "congratulations",
        "colelague" to "colleague",
        "colleageu" to "colleague",
        "colleauge" to "colleague",
        "colmun" to "column",
        "cololy" to "coolly",
        "colunm" to "column",
        "comapratively" to "comparatively",
        "comemmorate" to "commemorate",
        "comimssion" to "commission",
        "comimttee" to "committee",
        "comlpetely" to "completely",
        "commemoarte" to "commemorate",
        "commemoraet" to "commemorate",
        "commemortae" to "commemorate",
        "commemroate" to "commemorate",
        "commeomrate" to "commemorate",
        "commisison" to "commission",
        "commissino" to "commission",
        "commissoin" to "commission",
        "commitete" to "committee",
        "commmeorate" to "commemorate",
        "commsision" to "commission",
        "commtitee" to "committee",
        "compaartively" to "comparatively",
        "comparaitvely" to "comparatively",
        "comparatievly" to "comparatively",
        "comparativeyl" to "comparatively",
        "comparativley" to "comparatively",
        "cosnistent" to "consistent",
        "cotninuous" to "continuous",
        "cotnroversy" to "controversy",
        "coulmn" to "column",
        "craibbean" to "caribbean",
        "cruiosity" to "curiosity",
        "cshedule" to "schedule",
        "csissors" to "scissors",
        "ctaegory" to "category",
        "cuirosity" to "curiosity",
        "curioisty" to "curiosity",
        "curiosiyt" to "curiosity",
        "curiostiy" to "curiosity",
        "curisoity" to "curiosity",
        "curoisity" to "curiosity",
        "dadress" to "address",
        "daolescence" to "adolescence",
        "dceeive" to "deceive",
        "deceiev" to "deceive",
        "decevie" to "deceive",
        "deecive" to "deceive",
        "deepndent" to "dependent",
        "deevlop" to "develop",
        "defiinte" to "definite",
        "definiet" to "definite",
        "defintie" to "definite",
        "defniite" to "definite",
        "deifnite" to "definite",
        "depednent" to "dependent",
        "dependetn" to "dependent",
        "dependnet" to "dependent",
        "depenednt" to "dependent",
        "depnedent" to "dependent",
        "depserate" to "desperate",
        "deseprate" to "desperate",
        "despearte" to "desperate",
        "desperaet" to "desperate",
        "despertae" to "desperate",
        "despreate" to "desperate",
        "develpo" to "develop",
        "deveolp" to "develop",
        "devleop" to "develop",
        "dfeinite" to "definite",
        "dfiference" to "difference",
        "diasppoint" to "disappoint",
        "dicsipline" to "discipline",
        "dielmma" to "dilemma"
    )

}
