/*
 * Maps a typed word and the words just before and after it to the homophone it most likely stands
 * for, or to null when the typed spelling should stay. `fixHomophonePairs` and `fixHomophones`
 * each switch on the exact typed word, and each branch checks `prev` and `next` against fixed word
 * sets. Most of those sets are private fields at the end of the object, and each is read only by
 * the branch named in its own comment. Every set holds lowercase words, so a neighbour only
 * matches when it is in lowercase. A null neighbour matches no set. A typed word with no branch
 * returns `fallback`, which must be assigned before either method runs.
 */
package com.zendevik.keyboard.core

// This file shows part of the class HomophoneCorrector. This part holds the rule tables that
// pick the right spelling of a homophone from the words around it. It uses this member,
// declared in other parts of the class:
//   fun correctHomophone2(s1: String?, typed: String, s2: String?): String?
object HomophoneCorrector {

    // ── Transition words ─────────────────────────────────────────────────────
    @JvmField
    val transitionWords = setOf(
        "and", "ok", "okay", "alright", "well", "so",
        "first", "next", "if", "until", "by", "since",
        "back", "right", "only"
    )

    /**
     * Meal and drink nouns plus the words "a", "some" and "it", kept as a public constant next to
     * `transitionWords` for Java callers.
     */
    @JvmField
    val foodWords = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks", "pizza", "food", "a", "some", "it"
    )

    // ── Homophone correction ──────────────────────────────────────────────────────

    // Result for words that have no rule here; assigned elsewhere in the class.
    lateinit var fallback: String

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
        else        -> fallback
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
        else -> fallback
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

}
