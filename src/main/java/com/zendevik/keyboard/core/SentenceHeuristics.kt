/*
 * Decides casing and question status for typed text. A replacement word takes the case pattern of
 * what the user typed. A candidate word is capitalized only when the text before it has just
 * closed a sentence. A sentence is judged a question from its word order through an ordered chain
 * of rules. Both the sentence-start and question logic read words through the shared wordPattern
 * and compare them, lowercased, against the word sets declared at the end; the object keeps no
 * changing state, so its functions can be called in any order.
 */
package com.zendevik.keyboard.core

import java.util.Locale

// Word lists and rules for sentence-start capitalization and question detection.
object SentenceHeuristics {
    /**
     * Copies the case pattern of the typed word onto its replacement: an all-caps original of two
     * or more characters uppercases the whole result, a leading capital capitalizes only the first
     * letter, and anything else leaves word as given. For example, original "TEH" with word "the"
     * gives "THE", while "Teh" gives "The". Non-letters count as caps here, so an original such as
     * "A1" also uppercases everything.
     */
    fun capitalizeLikeOriginal(original: String, word: String): String {
        var out = word
        if (out.startsWith("I'")) {
            // "I'm", "I've" etc. are already cased correctly
        } else if (original.length > 1 && original.all { !it.isLetter() || it.isUpperCase() }) {
            out = out.uppercase(Locale.ROOT)
        } else if (original[0].isUpperCase() && out.isNotEmpty()) {
            out = out[0].uppercase(Locale.ROOT) + out.substring(1)
        }
        return out
    }

    /**
     * Returns cand with its first letter capitalized only when every test passes. Capitalization
     * must be on in cfg, and cand must begin with a plain lowercase word. The text s before it
     * must end in . ? or ! after trimming spaces, that mark must not close an ellipsis or
     * abbreviation, and s itself must end in whitespace. Traced: s "See you. " with cand "then"
     * gives "Then", while "See you." with no space, or "Ask Dr. ", returns cand unchanged.
     */
    fun capitalizeSentenceStart(s: String, cand: String, cfg: PunctuationConfig): String {
        if (!cfg.capital) return cand
        val raw = wordPattern.find(cand, 0)
        val m = raw ?: return cand
        // A candidate that opens with a quote, digit or other non-letter has its first match
        // further in, so it is never capitalized.
        if (m.range.first != 0) return cand
        val word = m.value
        // A word that already starts with a capital needs no change.
        if (!word[0].isLowerCase()) return cand
        // Mixed-case words such as "iPhone" keep their casing
        if (word.length > 1 && word.drop(1).any { it.isUpperCase() }) return cand
        // Only spaces are trimmed, so text ending in a newline fails the punctuation test below
        // and cand is returned as is.
        val trimmed = s.trimEnd(' ')
        if (trimmed.isEmpty() || !".?!".contains(trimmed.last())) return cand
        // Two or more trailing periods mark an ellipsis, which is not treated as a sentence end.
        if (trimmed.endsWith("..")) return cand
        // The group takes the letters and periods just before the final mark, so "e.g." yields
        // "e.g" and "Mr." yields "mr", matching how the abbreviation set stores its entries.
        val abbr = Regex("([A-Za-z.]+)[.?!]$").find(trimmed)?.groupValues?.get(1)
            ?.lowercase(Locale.ROOT)
        // A period after an abbreviation or initial does not end the sentence
        if (abbr != null && trimmed.last() == '.' && (abbr in abbreviations || abbr.length == 1 || abbr.contains('.'))) return cand
        // Here s is never empty, because an empty trimmed string has already returned. Requiring
        // whitespace last keeps a candidate typed right after the mark, as in "end." followed by
        // "next", lowercase.
        if (s.isNotEmpty() && !s.last().isWhitespace()) return cand
        val head = if (word.isNotEmpty()) word[0].uppercase(Locale.ROOT) + word.substring(1) else word
        // Only the matched word is recased; whatever follows it in cand is appended unchanged.
        return head + cand.substring(word.length)
    }

    /**
     * Judges a question from the words rather than from a question mark, trying rules in a fixed
     * order where the first match decides. Tag endings come first, then wh-word openings and
     * auxiliary-verb openings, then a run of ending and opening patterns. Fewer than two words is
     * always false.
     */
    fun isQuestion(sentence: String): Boolean {
        // Curly apostrophes become straight ones, so a contraction such as "don’t" matches the
        // straight forms stored in the sets.
        val lw = wordPattern.findAll(sentence).map { it.value.lowercase(Locale.ROOT).replace('\u2019', '\'') }.toList()
        if (lw.size<2) return false; val (w0,w1)=lw[0] to lw[1]
        // The tag must close the trimmed sentence and follow a comma, as in "you're coming,
        // right"; case is ignored.
        if (Regex("""(?i),\s*(right|ok|okay|yeah|correct|huh|no|isn't it|aren't you|don't you|didn't you|won't you|can't you)$""").containsMatchIn(sentence.trim())) return true
        // An opener such as "what's" or "who's" asks unless the next word is in adjectives, which
        // also holds "a" and "an": "what's wrong" is true, "what's a..." is false.
        if (w0.endsWith("'s")&&whWords.contains(w0.removeSuffix("'s")))return w1 !in adjectives
        if (w0 in whWords)return when{(w0=="what"||w0=="how")&&w1 in adjectives->false;
            w0=="how"&&w1=="about"->true;
            w1 in auxiliaryVerbs||w1.endsWith("'s")||w1.endsWith("'re")->true;
            w0 in setOf("who","which","whose")->true;
            else->lw.size >= 3 && lw[2] in auxiliaryVerbs && w0 !in setOf("when","where","why","while","whenever","wherever") }
        // An opening auxiliary asks only when a word from determiners follows, directly or after
        // "not": "can you help" is true, "was late again" is false. Wh-word and auxiliary openings
        // all return by here, so later rules only ever see other first words.
        if(w0 in auxiliaryVerbs)return w1 in determiners||(w1=="not"&&lw.size>=3&&lw[2] in determiners);
        // A closing "or not" or "or what", as in "you coming or not", makes a question.
        if (lw.size >= 3 && lw[lw.size - 2] == "or" && setOf("not","what","something","anything","whatsoever").contains(lw.last()) && w0 !in whWords && w0 !in auxiliaryVerbs) return true
        val xq=setOf("right","ok","okay","yeah","huh","no","correct","yes","really","seriously");
        // A closing "huh" asks even without the comma the tag rule needs, once there are three or
        // more words.
        if(lw.size>=3&&setOf("huh").contains(lw.last()))return true
        if(lw.size>=2){val ws=lw[lw.size - 2];val w=lw.last();
            // Negated auxiliary followed by a subject: "isn't it", "aren't you", "don't you", etc.
            if (ws in setOf(
                    "isn't",
                    "aren't",
                    "wasn't",
                    "weren't",
                    "don't",
                    "doesn't",
                    "didn't",
                    "won't",
                    "wouldn't",
                    "shouldn't",
                    "can't",
                    "couldn't",
                    "haven't",
                    "hasn't",
                    "hadn't",
                    "isnt",
                    "arent",
                    "wasnt",
                    "werent",
                    "dont",
                    "doesnt",
                    "didnt",
                    "wont",
                    "wouldnt",
                    "shouldnt",
                    "cant",
                    "couldnt",
                    "havent",
                    "hasnt",
                    "hadnt",
                ) && w in determiners)return true
        };if(lw.size>=2&&setOf("i","we","you").contains(lw[lw.size - 2])&&setOf("guess","think","suppose","believe","feel","know","hope","mean","assume").contains(lw.last()))return false;if(setOf("kinda","sorta").contains(lw.last())&&w0 !in whWords&&w0 !in auxiliaryVerbs)return false
        // Endings such as "seems" give a statement. A discourse opener followed by a wh-word or
        // auxiliary asks, and it is checked before the e ending list, so "so are you free" is true
        // although "free" is in e. After that, a last word in e, as in "see you tomorrow", gives
        // false. "maybe" or "perhaps" first asks only before a wh-word or auxiliary, and pronoun,
        // article, greeting or seems-type openers give false.
        if(setOf("seems","appears","looks","tends","feels").contains(lw.last())&&w0 !in whWords&&w0 !in auxiliaryVerbs)return false;val e=setOf("tonight","today","tomorrow","yesterday","because","though","although","however","anyway","anyways","though","already","still","instead","home","store","bank","work","school","there","here","too","also","either","neither","dollars","money","cool","fine","well","enough","much","many","people","thing","things","later","earlier","soon","now","then","again","once","always","never","sometimes","often","usually","probably","maybe","perhaps","certainly","definitely","absolutely","please","thanks","thank","sorry","okay","ok","sure","right","wrong","true","false","yes","no","yeah","yep","nope","done","ready","busy","free","available","gone","back","away","around","outside","inside","upstairs","downstairs","downtown","office","house","apartment","room","car","truck","plane","flight","meeting","call","email","message","text","lunch","dinner","breakfast","coffee","beer","game","movie","show","song","book","class","homework","project","deadline","friday","monday","tuesday","wednesday","thursday","saturday","sunday","weekend","morning","afternoon","evening","night","noon","midnight","minutes","hours","days","weeks","months","years","ago","yet","anymore","either","neither","keyboard","phone","app","fix","update","build","version","test","tests","typo","typos","mistake","mistakes","error","errors","word","words","sentence","sentences","correction","corrections","punctuation","accuracy","quality","speed","overnight","morning","report","checkpoint","pass","fail","passed","failed","better","worse","harder","easier","faster","slower","stronger","weaker","needed","required","optional","important","critical","urgent","finished","started","stopped","paused","resumed","installed","shipped","deployed","site","tower","crew","rigging","grounding","antenna","coax","fiber","trailer","truck","tools","equipment","materials","hardware","software");if(setOf("so","well","anyway","anyways","hey","ok","okay","now","look","listen","say","but","and","because","or","yet","still","unless","though","although","meanwhile","however","besides","instead","furthermore","moreover","therefore","consequently","conversely","accordingly","likewise","namely","nonetheless","nevertheless","thereafter","hereby","incidentally","admittedly","reportedly","allegedly","fortunately","unfortunately","interestingly","surprisingly","frankly","luckily","sadly","regrettably","notably","importantly","curiously","strangely","miraculously","predictably","unexpectedly","evidently","supposedly","presumably","ultimately","initially","obviously","clearly","basically","honestly","actually","generally","typically","usually","normally","frequently","personally","seriously","literally","technically","essentially","hopefully","thankfully","ideally","naturally","certainly","briefly","quickly","suddenly","gradually","currently","specifically","particularly","especially","respectively","alternatively","subsequently","previously","formerly","recently","presently","theoretically","hypothetically","practically","realistically","arguably","unmistakably","undeniably","indisputably","invariably","inevitably","historically","traditionally","culturally","globally","locally").contains(w0)&&(w1 in whWords||w1 in auxiliaryVerbs))return true;if(e.contains(lw.last())&&w0 !in whWords&&w0 !in auxiliaryVerbs)return false;if(setOf("maybe","perhaps","probably","possibly","presumably","apparently","supposedly").contains(w0))return w1 in whWords||w1 in auxiliaryVerbs;if(setOf("i","we","they","he","she","it","this","that","there","someone","somebody","everyone","everybody","nobody","nothing","something","everything","my","our","your","his","her","their","the","a","an","these","those","just","also","plus","maybe","perhaps","basically","honestly","apparently","obviously","clearly","simply","actually","really","pretty","quite","very","so","then","still","already","finally","eventually","originally","initially","please","thanks","sorry","hey","hi","hello","well","okay","ok","sure","anyway","anyways","besides","meanwhile","otherwise","instead","regardless").contains(w0)&&w0 !in whWords&&w0 !in auxiliaryVerbs)return false;if(setOf("seems","looks","feels","sounds","appears","tends").contains(w0)&&w0 !in whWords&&w0 !in auxiliaryVerbs)return false
        if(lw.size>=2&&setOf("you").contains(lw[lw.size - 2])&&setOf("know","see","understand").contains(lw.last()))return false;if(lw.size>=3&&setOf("i","we").contains(lw[lw.size - 3])&&setOf("would","should","could").contains(lw[lw.size - 2])&&setOf("say","guess","think","imagine").contains(lw.last()))return false; if (setOf("let", "lets", "let's", "make", "keep", "try", "use", "check", "send", "give", "take", "put", "get", "go", "come", "wait", "stop", "start", "finish", "fix", "install", "build", "run", "type", "watch", "look", "see", "note", "remember", "consider", "ignore", "skip", "hold", "pause", "resume", "continue").contains(w0) && w0 !in whWords) return false
        // A sentence no rule matched is a statement, so true comes only from the explicit rules
        // above.
        return false
    }

    /**
     * Entries are lowercase with straight apostrophes, matching the normalized words isQuestion
     * builds. adjectives includes "a" and "an" so that "what a day" reads as an exclamation.
     * determiners mixes pronouns, articles and words such as "there" and "y'all" that can follow
     * an opening auxiliary as its subject.
     */
    val whWords = setOf("who","what","when","where","why","how","which","whose","whom")
    val auxiliaryVerbs = setOf("is","are","am","was","were","do","does","did","can","could","will","would","should","shall","may","might","must","have","has","had","isn't","aren't","wasn't","weren't","don't","doesn't","didn't","can't","couldn't","won't","wouldn't","shouldn't","haven't","hasn't","hadn't")
    val determiners = setOf("i","you","he","she","it","we","they","there","this","that","the","my","your","our","his","her","their","anyone","anybody","someone","somebody","everyone","everybody","a","an","y'all")
    val pronounSubjects = setOf("i","you","he","she","it","we","they","there","i'm","i'll","i've","i'd","you're","we're","they're","he's","she's","it's","that's","there's","we'll","you'll","they'll","he'll","she'll")
    val adjectives = setOf("nice","great","cool","awesome","lucky","sweet","funny","sad","cute","beautiful","amazing","weird","strange","kind","rude","fun","lovely","wonderful","terrible","awful","crazy","a","an")
    val transitionAdverbs = setOf("however","unfortunately","fortunately","meanwhile","furthermore","moreover","nevertheless","additionally","honestly","basically","personally","frankly","anyway","anyways","besides","otherwise","finally","firstly","secondly","lastly","sadly","luckily","hopefully","apparently","obviously","ironically","consequently","therefore","thus","hence","instead","regardless","seriously","literally","technically","surprisingly","ideally","originally","initially","eventually","overall","unless")
    val interjections = setOf("well","yes","yeah","yep","no","nope","ok","okay","so","now","oh","also","actually","sure","alright","hey","hi","hello","thanks","sorry","please","first","then","still","plus","again","today","tomorrow","yesterday","tonight","later","afterwards","lol","ugh","wow","man","dude")
    val multiWordPhrases = listOf(listOf("of","course"),listOf("by","the","way"),listOf("in","fact"),listOf("for","example"),listOf("for","instance"),listOf("in","addition"),listOf("after","all"),listOf("as","a","result"),listOf("in","general"),listOf("on","the","other","hand"),listOf("to","be","honest"),listOf("in","the","end"),listOf("at","first"),listOf("at","least"),listOf("in","any","case"),listOf("just","so","you","know"))
    val contractions = mapOf("dont" to "don't","doesnt" to "doesn't","didnt" to "didn't","isnt" to "isn't","arent" to "aren't","wasnt" to "wasn't","werent" to "weren't","cant" to "can't","couldnt" to "couldn't","wouldnt" to "wouldn't","shouldnt" to "shouldn't","wont" to "won't","havent" to "haven't","hasnt" to "hasn't","hadnt" to "hadn't","mustnt" to "mustn't","neednt" to "needn't","aint" to "ain't","im" to "I'm","ive" to "I've","youre" to "you're","youve" to "you've","youll" to "you'll","youd" to "you'd","theyre" to "they're","theyve" to "they've","theyll" to "they'll","theyd" to "they'd","weve" to "we've","thats" to "that's","whats" to "what's","wheres" to "where's","whos" to "who's","hows" to "how's","theres" to "there's","heres" to "here's","shes" to "she's","hes" to "he's","itll" to "it'll","lets" to "let's","yall" to "y'all","wouldve" to "would've","couldve" to "could've","shouldve" to "should've","mightve" to "might've","whatre" to "what're","howd" to "how'd","whyd" to "why'd","itd" to "it'd")
    val fillerWords = setOf("ok","okay","so","now","then","come","and","but","yeah","yes","yep","yup","sure","alright","well","oh","hey","no","nah")
    val commonWords = setOf("at","for","from","with","by","around","almost","already","a","an","the","not","been","going","gonna","so","too","very","really","just","all","ok","okay","fine","time","like","about","getting","my","your","our","his","her","their","that","this","there","here","over","late","early","true","raining","snowing","cold","hot","warm","good","great","bad","nice","fun","almost","only","still","always","never","also","probably","actually","kind","sort","hard","easy","impossible","possible","important","done","gone","coming","happening","working","me","you","him","us","them","what","how","who","free","open","closed","ready","on","off","in","up","out","no","now","something","nothing","everything","fine","weird","crazy","amazing","awesome","cool","funny","sad","hard","obvious","clear","worth","because","been","had","got","supposed","my","pretty","quite","definitely","totally","literally","kinda","sorta","tomorrow","today","tonight","back")
    /**
     * abbreviations drop the final period but keep inner ones, since capitalizeSentenceStart
     * strips the closing mark before lookup. wordPattern starts each word at a letter and allows
     * apostrophes but not digits or hyphens, so "well-known" is two words. startOfLastSentence
     * walks back to the last . ? ! or newline and skips the spaces after it: "Hi. How are" gives
     * 4, and text with no mark gives 0. isIdiomPhrase needs next in its fixed set and s ending in
     * "ed" or listed, so "broke back" is true and a null s is false.
     */
    val abbreviations = setOf("mr","mrs","ms","dr","st","jr","sr","vs","etc","e.g","i.e","a.m","p.m","approx","fig","inc","ltd","co","dept","est","min","max","jan","feb","mar","apr","jun","jul","aug","sep","sept","oct","nov","dec")
    val wordPattern = Regex("[A-Za-z][A-Za-z'\u2019]*")
    fun startOfLastSentence(s: String): Int {
        var e = s.length
        while (e > 0 && !".?!\n".contains(s[e - 1])) e--
        while (e < s.length && s[e] == ' ') e++
        return e
    }
    fun lowerWordAt(list: List<MatchResult>, index: Int): String = list[index].value.lowercase(Locale.ROOT).replace('\u2019', '\'')
    fun isIdiomPhrase(s: String?, next: String): Boolean = next in setOf("back","kind","sort","time","way","head","tail","legs","eyes","own") && s != null && (s.endsWith("ed") || s in setOf("hurt","broke","broken","lost","had","has","have","on","of","in","into","to","behind","about","spent","shook","bit","lift","lifted","raised","arch"))
}
