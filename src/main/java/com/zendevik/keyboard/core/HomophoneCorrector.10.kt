/*
 * Maps a word and its two neighbours to the other member of a commonly confused pair, or to null
 * when the context gives no clear sign. Both public functions are pure `when` expressions on the
 * word itself. Each pair gets an inner `when` whose branches are tried top to bottom, so the first
 * matching test decides and later ones are never reached. Matching is exact string equality, so
 * callers must pass lowercase words with punctuation stripped: "Wary" or "wary," hits the else
 * branch and yields null. A null next word, as at the end of input, makes every `next in` test
 * false, leaving only the prev tests. No state is kept between calls.
 */
package com.zendevik.keyboard.core

// Word tables and context rules that pick the intended word of a commonly confused pair
// from the words just before and after it.
object HomophoneCorrector {

    // ─── WORD GROUP SETS ──────────────────────────────────────────────────────

    val contactVerbs = setOf(
        "thank", "thanks", "tell", "told", "ask", "asked",
        "invite", "invited", "meet", "met", "call", "called",
        "text", "texted", "ping", "pinged", "for", "to",
        "with", "about"
    )

    /**
     * Lookups on this set are case-sensitive and every entry is lowercase. "about", "for" and
     * "with" also appear in contactVerbs, so one word can belong to both groups at once.
     */
    val maintenanceVerbs = setOf(
        "check", "checked", "fix", "fixed", "change", "changed",
        "update", "updated", "pack", "packed", "bring", "brought",
        "cover", "covers", "includes", "include", "about", "on",
        "for", "with", "in", "of", "do", "did", "does",
        "finish", "finished"
    )

    /**
     * Besides food nouns, the set holds "a", "some" and "it", so a membership test also succeeds
     * for those three.
     */
    val foodWords = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee",
        "drinks", "pizza", "food", "a", "some", "it"
    )

    // Returned for words that have no rule
    val noCorrection: String? = null

    // ─── HOMOPHONE CORRECTIONS ────────────────────────────────────────────────
    // Returns the corrected spelling, or null if no correction is warranted.
    fun correctHomophone(prev: String, word: String, next: String?): String? = when (word) {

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

        else -> noCorrection
    }

    // ─── NEAR-MATCH WORD CORRECTIONS ─────────────────────────────────────────
    // Returns the corrected spelling, or null if no correction is warranted.
    fun correctNearMatch(prev: String, word: String, next: String?): String? = when (word) {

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

        else -> noCorrection
    }
}
