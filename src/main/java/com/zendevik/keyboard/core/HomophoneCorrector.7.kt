/*
 * Replaces a small set of specific mistyped words with the intended words, based on the words
 * around them. Each entry point takes the word two back (before), the word just before (previous),
 * the word itself and the next word, with null meaning there is no such word. It switches on the
 * exact typed word to a rule that tests those neighbours against the fixed word sets declared at
 * the top. A rule returns the replacement, or null to keep the word. Some rules in correctWithNext
 * hand off to correctWord with only previous, word and next, and words that no branch names return
 * fallback.
 */
package com.zendevik.keyboard.core

/**
 * As a Kotlin object this is a single shared instance, and its sets are built once, in declaration
 * order, on first access.
 */
object HomophoneCorrector {

    val companionVerbs = setOf("along","together","go","come","deal","talk","chat","meet","work","play","stay","sleep","live","speak","agree","disagree","fight","and","or","not","out","in","up","down","away","off")
    val waitingWords = setOf("looking","look","wait","waiting","ask","asking","ready","need","needed","good","bad","thanks","thank","sorry","except","but","excepting")
    val formWords = setOf("the","a","an","blank","application","signup","sign-up","fill","filled","fill out","paper","online","submit","submitted","sign")
    val towerWords = setOf("on","up","climb","climbed","top","bottom","guyed","monopole","lattice","self-support","cell","radio","climb","climber")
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
    val affirmations = setOf("perfect","great","ok","okay","yes","yeah","yep","nope","thanks","cool","awesome","sorry","oh","hey","honestly","actually","excellent","nice","alright","hi","hello")
    val predicateAdjectives = setOf("also","not","glad","sure","going","wondering","still","just","happy","sorry","good","fine","ready","done","thinking","trying","looking","working","excited","curious","confused","hoping","getting","almost","really","pretty","so")
    val contractedBeForms = setOf("i'm","im","am","we're","you're","they're","he's","she's","it's")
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
     * Includes "a", "some" and "it", so "crab a coffee" and "crab it" both become "grab".
     */
    val foodWords = setOf("lunch","dinner","brunch","breakfast","coffee","drinks","pizza","food","a","some","it")
    /**
     * Any of these before "hitch" keeps it, so "a hitch as" stays, while "hitch enter" gives "hit
     * enter".
     */
    val qualifierWords = setOf("a","the","no","without","any","one","slight","small","big","minor","major","last","first","trailer","tow","every","that","this")
    /**
     * Following words that turn "hitch" into "hit", besides "as".
     */
    val keyNames = setOf("space","spacebar","enter","backspace","delete","send","key","keys","shift","return")

    // Returned for words that no rule here handles.
    val fallback: String?
    val wordSet: Set<String>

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
            else -> fallback
        }
    }

    // Further context rules for short or mistyped words; null means keep the word.
    fun correctWithContext(before: String?, previous: String?, word: String, next: String?): String? {
        // This local set shadows the object's abstractNouns, so "ko" in correctWithNext and
        // "k"/"o" here test different lists. Repeated entries such as "worries" collapse into one
        // element. The set is rebuilt on every call.
        val abstractNouns = setOf("changes","thanks","problem","worries","way","clue","idea","i","we","you","one","need","more","less","big","small","good","bad","chance","reason","doubt","offense","worries","problem","idea","hurry","rush","pressure","stress","worries","fears","limits","excuses","complaints","issues","errors","mistakes","typos","delay","delays","wait","waiting","time","rushing")
        // No rule here calls correctWord: each one gives a replacement, null, or fallback for an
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
            else -> fallback
        }
    }

}
