/*
 * Keeps a fixed vocabulary for homophone correction: a set of confusable word pairs plus many
 * small lowercase word sets, all held as read-only sets on one singleton with no methods and no
 * mutable state, so no call order applies. Every set is built once, when the object is first
 * accessed, and @JvmField publishes each as a static field so Java callers read it directly
 * instead of through a getter. Pair membership is ordered because Pair equality compares first and
 * second in turn: ("to", "too") and ("too", "to") are separate entries, and a one-way entry such
 * as ("wit", "with") answers only one direction. Since it is a set of pairs rather than a map, one
 * word can lead to several partners: "site" reaches both "side" and "cite", "crew" both "grew" and
 * "few". Many words sit in several sets and also in a pair, so one token can pass several checks
 * at once.
 */
package com.zendevik.keyboard.core

// Word sets that help spot likely homophones and confusable words in typed text.
object HomophoneCorrector {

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
     * Holds modal and auxiliary verbs together with "please", "to", "help", "try" and informal
     * forms like "gonna". Most of these also sit in functionWords2, and "need" is a homophonePairs
     * member paired with "knead", so that token hits both.
     */
    @JvmField
    val modalVerbs2: Set<String> = setOf(
        "can", "could", "will", "would", "should", "shall", "must", "may", "might", "please", "to",
        "gotta", "gonna", "wanna", "help", "try", "need", "want"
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
     * Combines helper verbs, object pronouns, demonstratives, conjunctions and "let's"/"lets".
     * "re" is a whole entry, so it matches only a token that is exactly that string, not a longer
     * word containing it.
     */
    @JvmField
    val functionWords2: Set<String> = setOf(
        "please", "to", "can", "could", "will", "would", "should", "must", "help", "gotta", "gonna",
        "wanna", "you", "me", "us", "him", "her", "them", "it", "this", "that", "and", "or", "then",
        "just", "also", "now", "re", "let's", "lets"
    )

    /**
     * Besides verbs it holds particles ("out", "up", "off") and the words "and", "or", "not", so
     * contains() is true for those function words too. "meet" is also in contactVerbs and is
     * paired with "meat".
     */
    @JvmField
    val companionVerbs: Set<String> = setOf(
        "along", "together", "go", "come", "deal", "talk", "chat", "meet", "work", "play", "stay",
        "sleep", "live", "speak", "agree", "disagree", "fight", "and", "or", "not", "out", "in", "up",
        "down", "away", "off"
    )

    /**
     * Includes "except", "excepting" and "but" alongside the waiting words; "except" pairs with
     * "accept" and "wait" with "weight" in homophonePairs, and "need" overlaps modalVerbs2 and
     * constructionWords.
     */
    @JvmField
    val waitingWords: Set<String> = setOf(
        "looking", "look", "wait", "waiting", "ask", "asking", "ready", "need", "needed", "good", "bad",
        "thanks", "thank", "sorry", "except", "but", "excepting"
    )

    /**
     * Reaches beyond motion verbs to "different", "range", "results" and "hear"/"heard". "get" is
     * paired with "test" in homophonePairs, "away" is shared with companionVerbs and "back" with
     * transitionWords.
     */
    @JvmField
    val motionWords: Set<String> = setOf(
        "came", "come", "coming", "going", "went", "away", "back", "home", "far", "apart", "aside",
        "aside", "different", "range", "results", "heard", "hear", "got", "get", "stolen", "taken",
        "removed", "returned", "calling", "call"
    )

    /**
     * "fill out" contains a space, so a single token split on whitespace never equals it; only a
     * caller passing that two-word string gets a match. Both "signup" and "sign-up" are listed
     * because a hyphen makes them different strings.
     */
    @JvmField
    val formWords: Set<String> = setOf(
        "the", "a", "an", "blank", "application", "signup", "sign-up", "fill", "filled", "fill out",
        "paper", "online", "submit", "submitted", "sign"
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

    /**
     * Mixes discourse markers ("ok", "well", "alright") with "if", "until", "since" and "by"; "so"
     * also appears in copulaWords, and "and" in functionWords2 and companionVerbs.
     */
    @JvmField
    val transitionWords: Set<String> = setOf(
        "and", "ok", "okay", "alright", "well", "so", "first", "next", "if", "until", "by", "since",
        "back", "right", "only"
    )

    /**
     * Each verb is listed in base and past form (tell/told, ping/pinged) because the set matches
     * exact strings only, with no stemming; the prepositions "for", "to", "with" and "about" also
     * count as members.
     */
    @JvmField
    val contactVerbs: Set<String> = setOf(
        "thank", "thanks", "tell", "told", "ask", "asked", "invite", "invited", "meet", "met", "call",
        "called", "text", "texted", "ping", "pinged", "for", "to", "with", "about"
    )

    /**
     * Lists base and past forms plus "covers", "includes" and do/did/does, along with the
     * prepositions on, for, with, in, of and about. "check" is also in uncertaintyWords.
     */
    @JvmField
    val maintenanceVerbs: Set<String> = setOf(
        "check", "checked", "fix", "fixed", "change", "changed", "update", "updated", "pack", "packed",
        "bring", "brought", "cover", "covers", "includes", "include", "about", "on", "for", "with", "in",
        "of", "do", "did", "does", "finish", "finished"
    )

    /**
     * Words appear exactly as written, including "galv" beside "galvanized". "tower" and "pipe"
     * are also in homophonePairs, paired with "power" and "pope", and "need" overlaps modalVerbs2
     * and waitingWords.
     */
    @JvmField
    val constructionWords: Set<String> = setOf(
        "the", "need", "needs", "order", "ordered", "lift", "up", "mount", "mounts", "beam", "beams",
        "plate", "plates", "tower", "structure", "galv", "galvanized", "angle", "pipe", "tubing"
    )

    /**
     * "gate" is paired with both "fat" and "gait" in homophonePairs, and "tower" and "cell" are
     * shared with towerWords; a repeated "visit" still counts once.
     */
    @JvmField
    val siteWords: Set<String> = setOf(
        "on", "at", "job", "tower", "cell", "access", "arrive", "arrived", "leave", "left", "visit",
        "visit", "jobsite", "compound", "gate"
    )

    /**
     * "monopole", "radio" and "climb" are also homophonePairs members, paired with "monopoly",
     * "ratio" and "comb", so a token found here can also have a confusable partner. The second
     * "climb" adds nothing to the set.
     */
    @JvmField
    val towerWords: Set<String> = setOf(
        "on", "up", "climb", "climbed", "top", "bottom", "guyed", "monopole", "lattice", "self-support",
        "cell", "radio", "climb", "climber"
    )

    /**
     * Besides articles and possessives it holds nouns (tower, ground, night, day) and verbs
     * (send/sent, tell/told, call/called); "whole", "send" and "sent" are also pair members.
     */
    @JvmField
    val determinerWords: Set<String> = setOf(
        "the", "a", "an", "our", "my", "his", "her", "their", "whole", "full", "tower", "ground",
        "night", "day", "send", "sent", "tell", "told", "call", "called"
    )

    /**
     * Negated auxiliaries appear with and without the apostrophe, next to subject pronouns,
     * "gonna", "going", "to" and the modals might/could/would. Membership therefore does not mean
     * a negation is present.
     */
    @JvmField
    val negationWords: Set<String> = setOf(
        "don't", "dont", "won't", "wont", "can't", "cant", "didn't", "didnt", "not", "we", "i", "you",
        "they", "gonna", "going", "to", "might", "could", "would"
    )

    /**
     * Holds condition adjectives and day words, plus "the"; "bad" and "good" are shared with
     * waitingWords. Neither "weather" nor "whether" is a member, so this set matches only the
     * words themselves, never the pair members.
     */
    @JvmField
    val weatherWords: Set<String> = setOf(
        "bad", "good", "the", "cold", "hot", "wet", "dry", "severe", "tomorrow", "today", "nice",
        "rough", "windy", "rainy"
    )

    /**
     * Holds verbs of knowing and deciding along with "sure"/"unsure", "regardless" and
     * "depending"/"depends". "ask" is shared with waitingWords and "check" with maintenanceVerbs.
     */
    @JvmField
    val uncertaintyWords: Set<String> = setOf(
        "see", "decide", "know", "ask", "wonder", "check", "sure", "unsure", "doubt", "matter",
        "regardless", "depending", "depends"
    )
}
