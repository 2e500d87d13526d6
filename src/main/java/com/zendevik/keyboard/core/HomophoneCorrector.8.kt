/*
 * Suggests a replacement spelling for one word by looking only at the word before and the word
 * after it. Each function switches on the exact current word. For words it knows, it tests the two
 * neighbors against small fixed word sets. Most rules share one shape: return null unless a
 * neighbor hits a cue set, and then return the other spelling, so one matching neighbor is enough.
 * A null neighbor (start or end of text) is never in a plain string set, so `in` tests fail and
 * `!in` tests pass. Matching is exact and case-sensitive, so only lowercase input can hit these
 * lowercase sets.
 */
package com.zendevik.keyboard.core

// Word lists and the context rules that suggest a homophone or confusable replacement for a word.
object HomophoneCorrector {

    @JvmField
    val motionWords: Set<String> = setOf(
        "came", "come", "coming", "going", "went", "away", "back", "home",
        "far", "apart", "aside", "aside", "different", "range", "results",
        "heard", "hear", "got", "get", "stolen", "taken", "removed", "returned",
        "calling", "call"
    )

    /**
     * Lookups here are whole-string matches, so the two-word entry "fill out" can only match if a
     * caller passes that joined phrase, never a single token.
     */
    @JvmField
    val formWords: Set<String> = setOf(
        "the", "a", "an", "blank", "application", "signup", "sign-up", "fill", "filled",
        "fill out", "paper", "online", "submit", "submitted", "sign"
    )

    /**
     * Food words plus the bare determiners "a", "some" and "it", so a set-membership test here
     * also passes for those short function words.
     */
    @JvmField
    val foodWords: Set<String> = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks", "pizza", "food",
        "a", "some", "it"
    )

    // Returned for words that have no rule in the suggestion functions below.
    @JvmField
    val fallbackSuggestion: String?

    @JvmStatic
    fun suggestHomophone(prevWord: String?, currentWord: String, nextWord: String?): String? {
        // Returns the suggested spelling, or null to keep the word; a word with no branch here
        // gets fallbackSuggestion instead of null.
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
                // Checked first: when a next word exists and PhraseMatcher.isPhrase reports true
                // for the pair, no suggestion is made even if the next word is in the list below.
                nextWord != null && PhraseMatcher.isPhrase(prevWord, nextWord) -> null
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
            else -> fallbackSuggestion
        }
    }

    /**
     * Same contract as suggestHomophone, covering near-spellings and misspellings instead of true
     * homophones; unmatched words again return fallbackSuggestion.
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
            else -> fallbackSuggestion
        }
    }
}
