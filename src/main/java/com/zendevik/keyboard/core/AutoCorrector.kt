/*
 * Turns the text just before the cursor into at most one replacement edit when a word is
 * committed. correct first runs checks that span two words: a comma typed for an apostrophe, an
 * article joined onto the next word, and a word merged with a short trailing fragment. If none
 * applies it falls back to correctWord, which tries a ladder of single-word fixes; each step runs
 * only while no earlier step has produced a fix, except the possessive step. Every decision relies
 * on the SuggestionEngine2 passed in: its known-word checks, suggestion costs, bigrams and its
 * record of rejected corrections. Each path builds a TextEdit from the length of the matched tail,
 * the replacement text including any trailing punctuation and space, the original, the correction
 * and a reason tag.
 */
package com.zendevik.keyboard.core

import java.util.Locale

/**
 * Commit-time autocorrection: inspects the text before the cursor and returns a
 * single [TextEdit] that replaces its last word(s), or null.
 *
 * Handles:
 *   - Apostrophe restore where a comma was typed instead (don,t → don't, I, m → I'm)
 *   - Joining "a" with the following word (a nother → another)
 *   - Merging a word with a trailing one- or two-letter fragment
 *   - Single-word corrections: splits, possessives, earlier corrections,
 *     spelling fixes, dot-key slips
 *   - Brand capitalization (google → Google)
 */
object AutoCorrector {

    // ── Runtime flag ────────────────────────────────────────────────────────
    val commitFixEnabled: Boolean = System.getenv("COMMITFIX") != "0"

    // ── Patterns ────────────────────────────────────────────────────────────
    // Matches the word at the end of the text (with optional trailing punctuation and space)
    val wordEndPattern = Regex("([\\p{L}'’]+)([.!?:,;]?) ?$")

    // Matches a contraction typed with a comma instead of the apostrophe ("don,t")
    val apostrophePattern = Regex("(?<![\\p{L}'’,])([A-Za-z]+),([a-z]{1,2})([.!?:;]?) ?$")

    // Contraction missing apostrophe: "I'm" typed as "I, m"
    val contractionPattern =
            Regex("(?<![\\p{L}'’])(I), (m|ll|ve|d)([.!?:;]?) ?$")

    /**
     * Only fragments in this set are restored by the apostrophe step: "don,t" qualifies through
     * "t", while "go,to" is left alone because "to" is not listed.
     */
    val contractionSuffixes = setOf("m", "ll", "ve", "d", "re", "s", "t")

    /**
     * Needs "A" or "a" standing alone, followed by a lowercase word of three or more letters; the
     * lookbehind stops the "a" from being the tail of a longer word, and group 3 captures at most
     * one punctuation mark.
     */
    val articleAPattern = Regex("(?<![\\p{L}'’])([Aa]) ([a-z]{3,})([.!?:,;]?) ?$")

    /**
     * Group 1 is the word before the last space and group 2 is the one- or two-letter lowercase
     * fragment after it; the lookbehind makes group 1 start at a word boundary, so "tha t" is
     * matched whole.
     */
    val joinedWordPattern = Regex("(?<![\\p{L}'’])([A-Za-z]+) ([a-z]{1,2})([.!?:,;]?) ?$")

    /**
     * Keys are fully lowercase; the brand step looks them up with the lowercased word and fires
     * only when the typed word was already all lowercase, so "GOOGLE" and "Google" stay as typed.
     */
    val capitalizedBrands =
            mapOf(
                    "google" to "Google",
                    "youtube" to "YouTube",
                    "facebook" to "Facebook",
                    "instagram" to "Instagram",
                    "netflix" to "Netflix",
                    "spotify" to "Spotify",
                    "linkedin" to "LinkedIn",
                    "whatsapp" to "WhatsApp",
                    "paypal" to "PayPal"
            )

    // Common words accepted as the second half of a split.
    val commonWords =
            setOf(
                    "where", "when", "what", "which", "who", "why", "how", "that",
                    "this", "there", "then", "than", "with", "from", "have", "they",
                    "them", "your", "about", "would", "will", "were", "into", "just",
                    "like", "some", "and", "the", "for", "you", "are", "but", "not",
                    "all", "can", "was", "our", "out", "its", "his", "her"
            )

    /**
     * Two-letter words allowed as one half of a split: the tail in Priority 2, a two-letter right
     * half in Priority 6, and either half of a two-letter space-slip split.
     */
    val shortWords =
            setOf(
                    "is", "in", "on", "of", "to", "it", "at", "as", "an", "or",
                    "be", "we", "so", "my", "me", "no", "up", "us", "if", "do",
                    "go"
            )

    // Words after which a new clause may start with a lowercase "i" glued to the next word.
    val conjunctions =
            setOf(
                    "when", "if", "and", "but", "so", "because", "cause", "then",
                    "that", "what", "where", "how", "why", "as", "since",
                    "until", "before", "after", "while", "once", "unless", "though",
                    "although", "or"
            )

    // Two-letter words that may be typed glued to a following "a" ("isa" → "is a").
    val shortPrepositions =
            setOf(
                    "as", "is", "in", "on", "at", "of", "to", "by", "it", "be", "do",
                    "so", "go"
            )

    /**
     * Strips a run of any punctuation from the start and a run of punctuation other than
     * apostrophes from the end, so "(hello)." becomes "hello" and "dogs’," becomes "dogs’".
     */
    val punctuationPattern =
            Regex("^[\\p{P}]+|[\\p{P}&&[^'’]]+$") // keep ' and ’

    // ── Public API ──────────────────────────────────────────────────────────
    /** Try every handler in priority order and return the first one that matches. */
    fun correct(
            engine: SuggestionEngine2,
            text: String,
            prevWordPair: Pair<String, String>?,
            prevLetterPair: Pair<String, String>?
    ): TextEdit? {
        // The environment flag is read once when the object initializes; only the exact value "0"
        // disables it, so an unset variable leaves corrections on.
        if (!commitFixEnabled) return null

        // Priority A — apostrophe restore
        if (text.endsWith(" ") || text.lastOrNull() in listOf('.', '!', '?', ':', ';')) {
            // The comma pattern is tried first; "I, m" only reaches contractionPattern because
            // apostrophePattern needs the comma to sit directly between letters.
            val m = apostrophePattern.find(text) ?: contractionPattern.find(text)
            if (m != null) {
                val word = m.groupValues[1]
                val suffix = m.groupValues[2]
                if (suffix in contractionSuffixes) {
                    val before = text.substring(0, m.range.first)
                    // The match must start the text or follow whitespace or an opening quote or
                    // bracket, so a fragment glued to digits or other symbols is not rewritten.
                    val safeStart =
                            before.isEmpty() || before.last().isWhitespace()
                                    || before.last() in "\"(“‘"
                    if (safeStart) {
                        val fixed = "$word'$suffix"
                        val lhs = fixed.lowercase(Locale.ROOT)
                        if (engine.isKnownWord(lhs)) {
                            // End of the suffix group; any punctuation and space after it are
                            // copied back unchanged. For "don,t " the suffix "t" sits at index 4,
                            // so end is 5, original is "don,t", and the edit replaces all 6
                            // trailing characters with "don't ".
                            val end = m.groups[2]!!.range.last + 1
                            val original = text.substring(m.range.first, end)
                            if (!engine.isRejectedCorrection(original, fixed)) {
                                // The first argument is the length of the tail from the match
                                // start to the end of the text, and the second argument replaces
                                // that whole tail.
                                return TextEdit(
                                        text.length - m.range.first,
                                        fixed + text.substring(end),
                                        original,
                                        fixed,
                                        "apostrophe"
                                )
                            }
                        }
                    }
                }
            }
        }

        // Priority B — join "a" with the following word
        val articleJoined = tryArticleJoin(engine, text)
        if (articleJoined != null) return articleJoined

        // Priority C — merge a word with a trailing one- or two-letter fragment
        val jm = joinedWordPattern.find(text)
        if (jm != null) {
            val first = jm.groupValues[1]
            val second = jm.groupValues[2]
            val punct = jm.groupValues[3]
            // Acts only on a finished fragment, meaning a trailing space or punctuation. The first
            // word needs at least two letters and no capitals after its first letter, so
            // mixed-case words are untouched.
            if ((text.endsWith(" ") || punct.isNotEmpty()) && first.length >= 2 &&
                    first.drop(1).none { it.isUpperCase() }
            ) {
                val before = text.substring(0, jm.range.first)
                // The merge is refused in three cases: the first word is glued to a preceding
                // character other than whitespace or an opening quote or bracket; the fragment is
                // the standalone word "a" or "i"; or a two-letter fragment fails isValidWord.
                val rejected =
                        before.isNotEmpty() && !before.last().isWhitespace() && before.last() !in "\"(“‘" ||
                                second.length == 1 && (second == "a" || second == "i") ||
                                second.length == 2 && !engine.isValidWord(second)
                if (!rejected) {
                    // Use the paired replacement when it belongs to the first word
                    val head =
                            if (prevLetterPair != null && prevLetterPair.first.equals(first, ignoreCase = true)) {
                                prevLetterPair.second
                            } else {
                                first
                            }
                    // The head must be all letters and pass isValidWord before any merge is tried;
                    // when the head came from prevLetterPair, matchCase still applies the case of
                    // the typed first word afterwards.
                    if (head.all { it.isLetter() } && engine.isValidWord(head)) {
                        val lower = head.lowercase(Locale.ROOT)
                        // A bottom-row letter may have been hit instead of the space bar
                        val candidates = ArrayList<String>(5)
                        for (i in 0 until 5) {
                            // Puts each of the five letters between head and fragment, so "sum er"
                            // yields "sumcer" through "summer"; the plain join "sumer" is added
                            // after the loop.
                            candidates.add(lower + "cvbnm"[i] + second)
                        }
                        // Keeps candidates that are known, frequent, not excluded and not
                        // previously undone for the spaced form, then picks the one with the
                        // highest word count. If "summer" is the only survivor, "sum er " becomes
                        // "summer ".
                        val best = (candidates + (lower + second))
                                .filter {
                                    engine.isKnownWord(it) && engine.isFrequentWord(it) &&
                                            it !in engine.excludedWords &&
                                            !engine.isRejectedCorrection("$lower $second", it)
                                }
                                .maxByOrNull { engine.languageModel.wordCount(it) }
                        if (best != null) {
                            val merged = matchCase(first, best)
                            // Skips the typed first word, the space and the fragment, leaving only
                            // the trailing punctuation and space to append after the merged word;
                            // it indexes by the typed first word even when head came from the
                            // pair.
                            val rest = text.substring(jm.range.first + first.length + 1 + second.length)
                            return TextEdit(
                                    text.length - jm.range.first,
                                    merged + rest,
                                    "$first $second",
                                    merged,
                                    "merge"
                            )
                        }
                    }
                }
            }
        }

        // Priority D — single word
        return correctWord(engine, text, prevWordPair)
    }

    // ── Joining 'a' + word ──────────────────────────────────────────────────
    fun tryArticleJoin(
            engine: SuggestionEngine2,
            text: String
    ): TextEdit? {
        // Every failed check returns null, letting correct move on to the merge and single-word
        // steps.
        val m = articleAPattern.find(text) ?: return null
        val a = m.groupValues[1]
        val word = m.groupValues[2]
        val punct = m.groupValues[3]
        // Only once the word is complete: followed by a space or punctuation
        if (!text.endsWith(" ") && punct.length == 0) return null
        // The join builds "an" plus the word, so only words starting with a, e, i or o are tried;
        // "a other" is a candidate for "another".
        if (word[0] !in "aeio") return null

        val before = text.substring(0, m.range.first)
        // The article must follow whitespace; a preceding letter or symbol means it is part of
        // something else.
        if (before.length > 0 && !before.last().isWhitespace()) {
            return null
        }
        val prevWords = extractWords(before)
        // A preceding word is required because the joined candidate must form a known bigram with
        // it, so "a other" at the very start of the text is left alone.
        val prev = prevWords.lastOrNull() ?: return null

        // Leave it alone when "a"/"an" fits in front of the word (or its closest known alternative)
        val merged = engine.isKnownWord(word)
        val model = engine.languageModel
        if (!merged) {
            val alt = engine.getSuggestions(3, word).firstOrNull {
                it.word != null && it.word != word && it.cost <= 2.5 && engine.isKnownWord(it.word!!)
            }
            val altWord = alt?.word
            if (altWord != null && (model.isKnownPair("an", altWord) || model.isKnownPair("a", altWord))) {
                return null
            }
        } else if (model.isKnownPair("a", word) || model.isKnownPair("an", word)) {
            return null
        }
        // Cost ceiling for the fallback candidate: 9.0 when the typed word is known, 5.0 when it
        // is not.
        val thresh = if (merged) 9.0 else 5.0

        // Build the joined candidate
        var candidate = "an$word"
        // A candidate fits only when it is a known word that forms a known bigram with the
        // preceding word, such as "want" followed by "another".
        val fits = { w: String -> engine.isKnownWord(w) && model.isKnownPair(prev, w) }
        if (!fits(candidate)) {
            // If "an" plus the word does not fit, the first different suggestion for it is taken
            // instead. That suggestion must stay within the cost ceiling and also fit, or the join
            // is abandoned.
            val c = engine.getSuggestions(4, candidate).firstOrNull { it.word != null && it.word != candidate }
                    ?: return null
            val next = c.word
            if (!(c.cost <= thresh) || next == null || !fits(next)) return null
            candidate = next
        }

        if (engine.isRejectedCorrection("$a $word", candidate)) {
            return null
        }
        // A capital "A" carries over to the first letter of the joined word; a lowercase "a"
        // leaves the candidate as found.
        val capped = if (a == "A" && candidate.isNotEmpty()) candidate[0].uppercase() + candidate.substring(1) else candidate
        return TextEdit(
                text.length - m.range.first,
                capped + text.substring(m.range.first + a.length + 1 + word.length),
                "$a $word",
                capped,
                "a-join"
        )
    }

    // ── Single-word corrections ─────────────────────────────────────────────
    fun correctWord(
            engine: SuggestionEngine2,
            text: String,
            prevPair: Pair<String, String>?
    ): TextEdit? {
        if (!commitFixEnabled) return null
        // The leftmost match that reaches the end of the text, so group 1 is the whole final word
        // of letters and apostrophes and group 2 is at most one punctuation mark.
        val m = wordEndPattern.find(text) ?: return null
        val word = m.groupValues[1]
        val suffix = m.groupValues[2]

        // The word must follow whitespace or an opening quote/bracket
        val before = text.substring(0, m.range.first)
        if (before.isNotEmpty() && !before.last().isWhitespace() &&
                before.last() !in "\"(“‘"
        ) return null

        // Require the word to be typed completely: followed by a space or punctuation
        if (!text.endsWith(" ") && suffix.isEmpty()) return null

        // Leave words with inner capitals alone
        if (word.length > 1 && word.drop(1).any { it.isUpperCase() }) return null

        // Curly apostrophes are normalized so lookups treat "don’t" and "don't" alike; the typed
        // word itself is kept for case matching and for the final edit.
        val lw = word.lowercase(Locale.ROOT).replace('’', '\'')
        val model = engine.languageModel

        // Priority 1: split a two-letter word glued to "a" (isa → is a)
        var fix: String? = null
        // Default tag; each step that sets fix overwrites it.
        var reason = "bar"

        // The word must be three letters, all lowercase, and pass isValidWord. "isa" splits into
        // "is a" only when "is" is listed and "is a" is a known bigram.
        if (word.length == 3 && word.all { it in 'a'..'z' } && engine.isValidWord(word)) {
            val suffixA = lw[2]
            if (suffixA == 'a') {
                // Split as "xy a": first part must be a preposition/aux followed by "a"
                val prep = lw.substring(0, 2)
                if (prep in shortPrepositions && model.isKnownPair(prep, "a")) {
                    fix = "$prep a"; reason = "split"
                }
            }
        }

        // Priority 2: "i" glued to the next word, or a short word glued to the end
        if (fix == null && word.length >= 5 && word.all { it in 'a'..'z' } && engine.isValidWord(word)) {
            var split: String? = null
            // A lowercase "i" glued to the next word is only considered in three places: at the
            // start of the text, after sentence-ending punctuation or a newline, or directly after
            // a conjunction with no punctuation in between.
            if (lw[0] == 'i' && lw.length >= 5) {
                val trimmed = before.trim()
                val prev = extractWords(before).lastOrNull()
                if (trimmed.isEmpty() || trimmed.last() in ".!?\n" ||
                        prev != null && prev in conjunctions && trimmed.last().isLetter()
                ) {
                    val fitsRest = { w: String -> engine.isKnownWord(w) && engine.isFrequentWord(w) }
                    if (!isKnownWord(engine, lw, null)) {
                        val typedRest = lw.substring(1)
                        // The remainder is used as typed when it is known and frequent. Otherwise
                        // the first different suggestion within cost 3.5 that is known and
                        // frequent is used. Either way it needs at least three letters and must
                        // follow "i" in a known bigram.
                        val rest = if (fitsRest(typedRest)) {
                            typedRest
                        } else {
                            engine.getSuggestions(4, typedRest).firstOrNull {
                                it.word != null && it.word != typedRest && it.cost <= 3.5 && fitsRest(it.word!!)
                            }?.word
                        }
                        if (rest != null && rest.length >= 3 && model.isKnownPair("i", rest)) {
                            split = "I $rest"
                        }
                    }
                }
            }
            if (split != null) {
                reason = "i-split"
            } else {
                // Otherwise, for words of seven or more letters, a listed two-letter tail is split
                // off, so "somethingis" becomes "something is". The head must be known, frequent
                // and not excluded, and head plus tail, or the previous word plus head, must be a
                // known bigram. The whole word must also have no close alternative after the
                // previous word.
                if (lw.length >= 7) {
                    val tail = lw.takeLast(2)
                    val head = lw.dropLast(2)
                    if (tail in shortWords && head.length >= 5 &&
                            engine.isKnownWord(head) && engine.isFrequentWord(head) && head !in engine.excludedWords
                    ) {
                        val prev = extractWords(before).lastOrNull()
                        if ((model.isKnownPair(head, tail) || prev != null && model.isKnownPair(prev, head)) &&
                                !isKnownWord(engine, lw, prev)
                        ) {
                            split = "$head $tail"
                        }
                    }
                }
                if (split != null) reason = "split"
            }
            // fix stays null when neither split applied, leaving the later steps free to run.
            fix = split
        }

        // Priority 3: possessive form
        val possessive =
                if (word.length >= 4 && word.drop(1).all { it.isLowerCase() }) engine.possessiveFix(lw) else null
        // Unlike the other steps, this one runs even when a split was already found, and it
        // replaces that split whenever possessiveFix returns a value. It needs four or more
        // letters with no capitals after the first.
        if (possessive != null) {
            reason = "possessive"
            fix = possessive
        }

        // Priority 4: split using the preceding words as context
        if (fix == null && word.length >= 4 && word.drop(1).all { it in 'a'..'z' } && engine.isValidWord(word)) {
            // Context is the last two words before this one, lowercased, passed to splitWords
            // together with the whole lowercase word.
            val context = "[A-Za-z']+".toRegex().findAll(before).map { it.value.lowercase() }.toList().takeLast(2)
            val parts = engine.splitWords(lw, context)
            if (parts != null) {
                fix = parts.joinToString(" ")
                reason = "split"
            }
        }

        // Priority 5: repeat an earlier correction of this word, else a spelling fix
        if (fix == null && word.length >= 2 && engine.isValidWord(word)) {
            // Holds the form the user chose the last time this word was committed, taken from
            // prevPair.
            var bar: String? = null
            if (prevPair != null) {
                val committed = prevPair.first
                // Only the final aligned pair matters. After punctuation is stripped, its typed
                // side must equal the current word ignoring case, and its chosen side must be
                // non-empty and different; the committed text must also end with the typed form.
                val last = alignWords(committed, prevPair.second).lastOrNull()
                if (last != null) {
                    val typed = punctuationPattern.replace(last.first, "")
                    val chosen = punctuationPattern.replace(last.second, "")
                    if (typed.equals(word, ignoreCase = true) && chosen.isNotEmpty() &&
                            !chosen.equals(typed, ignoreCase = true) &&
                            punctuationPattern.replace(committed.trim(), "").endsWith(typed)
                    ) {
                        val parts = chosen.split(' ')
                        // The earlier choice is reused only if it has at most two words, each
                        // known in lowercase, and a two-word choice must also pass
                        // isAcceptedSplit.
                        if (parts.size <= 2 && parts.all { engine.isKnownWord(it.lowercase(Locale.ROOT)) } &&
                                (parts.size != 2 || engine.isAcceptedSplit(typed, chosen))
                        ) {
                            bar = chosen
                        }
                    }
                }
            }

            if (bar != null && ' ' !in bar) {
                val barLower = bar.lowercase(Locale.ROOT)
                val prev = extractWords(before).lastOrNull()
                var better: String? = null
                // When the earlier choice merely extends what was typed, it is kept without
                // looking for a rival.
                if (!barLower.startsWith(lw)) {
                    val suggestions = engine.getSuggestions(8, lw)
                    val barEntry = suggestions.firstOrNull { it.word == barLower }
                    if (barEntry != null) {
                        val barScore = model.logProbability(null, prev, barLower)
                        // A rival from eight suggestions replaces the earlier choice only if three
                        // things hold: its cost is within costMargin of the choice, its unigram
                        // score is at least freqMargin higher, and it scores higher after the
                        // previous word. Among such rivals the most frequent wins, tagged
                        // "bar-freq".
                        better = suggestions.filter {
                            val w = it.word
                            w != null && w != barLower && w != lw && engine.isKnownWord(w) &&
                                    it.cost <= barEntry.cost + engine.costMargin &&
                                    model.unigramLogProb(w) >= model.unigramLogProb(barLower) + engine.freqMargin &&
                                    model.logProbability(null, prev, w) > barScore
                        }.maxByOrNull { model.unigramLogProb(it.word!!) }?.word
                    }
                }
                if (better != null) {
                    fix = better
                    reason = "bar-freq"
                } else {
                    fix = bar
                    reason = "bar"
                }
            } else {
                fix = bar
                reason = "bar"
            }

            // True at the start of the text, or when the last non-space character before the word
            // is ., ! or ?.
            val sentenceStart = before.isBlank() || before.trim().lastOrNull()?.let { it in ".!?" } == true

            if (fix == null) {
                // Capitalized words qualify only at a sentence start, only at six letters or more,
                // and only with the rest lowercase; capitalized words mid-sentence are never
                // spelling-corrected here.
                val eligible = word[0].isLowerCase() ||
                        sentenceStart && word.length >= 6 && word.drop(1).all { it.isLowerCase() }
                if (eligible && word.length >= 3) {
                    val clear: String? = run {
                        // Candidates are tried in order: the fixed misspelling table, a table
                        // lookup, typo rules, then the engine's top correction. The first non-null
                        // one must pass isPlausibleCorrection.
                        val candidate = HomophoneCorrector.TYPO_CORRECTIONS[lw]
                                ?: HomophoneCorrector.correct(null, null, lw, null)
                                ?: ShortFragmentFixer.replacementFor(lw, false)
                                ?: engine.topCorrections(1, lw).firstOrNull()
                        if (candidate == null || !engine.isPlausibleCorrection(lw, candidate)) return@run null
                        // Entries confirmed as known typos skip the cost checks; any other
                        // candidate must appear among four suggestions for the typed word.
                        if (!HomophoneCorrector.isKnownVariant(lw, candidate)) {
                            val suggestions = engine.getSuggestions(4, lw)
                            val entry = suggestions.firstOrNull { it.word == candidate } ?: return@run null
                            val cost = entry.cost
                            // A cost above 2.5 is allowed only if all of these hold: the word has
                            // six or more letters, the cost is at most 4.0, the candidate is at
                            // most one letter shorter or two longer, and the candidate is known
                            // and not excluded.
                            if (cost > 2.5) {
                                if (lw.length < 6 || cost > 4.0 || candidate.length < lw.length - 1 ||
                                        candidate.length > lw.length + 2 ||
                                        !engine.isKnownWord(candidate) || candidate in engine.excludedWords
                                ) return@run null
                                // Far-off fixes need a clear lead over the next alternative
                                val nextBest = suggestions.filter {
                                    it.word != null && it.word != candidate && !it.word.equals(lw, ignoreCase = true)
                                }.minOfOrNull { it.cost }
                                // Example: a candidate at cost 3.0 with the next alternative at
                                // 5.0 leads by only 2.0 and is dropped; with the next at 5.5 it is
                                // kept.
                                if (nextBest != null && !(nextBest - cost >= 2.5)) return@run null
                            }
                        }
                        val fixLower = candidate.lowercase(Locale.ROOT)
                        // Don't just drop one letter of a double letter
                        for (i in 0 until lw.length - 1) {
                            // Refuses fixes that only remove one letter of a run of exactly two.
                            // In "dinner" the "nn" at index 2 is such a pair, and removing one
                            // letter gives "diner", so that candidate is rejected; runs of three
                            // or more are not checked.
                            if (lw[i] == lw[i + 1] && (i == 0 || lw[i - 1] != lw[i]) &&
                                    (i + 2 >= lw.length || lw[i + 2] != lw[i]) &&
                                    lw.removeRange(i, i + 1) == fixLower
                            ) return@run null
                        }
                        // Keep British spellings
                        val variant = lw.endsWith("re") && fixLower == lw.dropLast(2) + "er" ||
                                lw.contains("our") && lw.replace("our", "or") == fixLower ||
                                lw.contains("ise") && lw.replace("ise", "ize") == fixLower ||
                                lw.contains("yse") && lw.replace("yse", "yze") == fixLower
                        // Returns null when the candidate is only the American form of a British
                        // spelling, such as "centre" to "center", "colour" to "color", "realise"
                        // to "realize" or "analyse" to "analyze".
                        if (variant) null else candidate
                    }
                    reason = "clear"
                    fix = clear
                }
            }
        }

        // Priority 6: split a long word into two
        if (fix == null && word.length >= 6 && word.all { it in 'a'..'z' } && engine.isValidWord(word)) {
            val split: String? = run {
                // Words longer than 24 letters, ignored words and words that already have a table
                // correction are not split.
                if (lw.length > 24 || HomophoneCorrector.isIgnorable(lw) || HomophoneCorrector.TYPO_CORRECTIONS.containsKey(lw)) {
                    return@run null
                }
                val context = "[A-Za-z']+".toRegex().findAll(before.takeLast(40))
                        .map { it.value.lowercase() }.toList().takeLast(2)
                val fitsWord = { w: String ->
                    engine.isKnownWord(w) && engine.isFrequentWord(w) && w !in engine.excludedWords
                }
                // Any close known alternative (cost at most 2.5) means the word is treated as a
                // misspelling, not as two glued words.
                if (engine.getSuggestions(3, lw).any {
                            it.word != null && it.word != lw && it.cost <= 2.5 && engine.isKnownWord(it.word!!)
                        }
                ) return@run null

                var best: List<String>? = null
                var bestScore = Double.NEGATIVE_INFINITY
                // Each cut leaves at least three letters on the left and two on the right. A
                // two-letter right half must be a listed short word forming a bigram with the
                // left, and the right half must fit. The left half must fit, or be a known,
                // unexcluded word of four or more letters forming a bigram with the right. The
                // pair also needs a known bigram or a right half from commonWords, as in
                // "aboutthe" to "about the".
                for (cut in 3..lw.length - 2) {
                    val left = lw.substring(0, cut)
                    val right = lw.substring(cut)
                    if ((right.length != 2 || right in shortWords && model.isKnownPair(left, right)) &&
                            fitsWord(right) &&
                            (fitsWord(left) || left.length >= 4 && engine.isKnownWord(left) &&
                                    left !in engine.excludedWords && model.isKnownPair(left, right)) &&
                            (model.isKnownPair(left, right) || right in commonWords)
                    ) {
                        // The sequence score of the pair followed by the context words, scaled by
                        // 0.7 and lowered by 1.0; the highest-scoring cut is kept.
                        val score = engine.sequenceScore(listOf(left, right) + context) * 0.7 - 1.0
                        if (score > bestScore) {
                            best = listOf(left, right)
                            bestScore = score
                        }
                    }
                }

                // A bottom-row letter typed instead of the space bar
                if (WordSplitter.spaceSlipEnabled) {
                    // Treats a bottom-row letter at position i as a missed space and drops it, so
                    // "goingmhome" tries "going" and "home" around the "m"; both halves need two
                    // or more letters.
                    for (i in 1..lw.length - 2) {
                        if (lw[i] in "zxcvbnm") {
                            val left = lw.substring(0, i)
                            val right = lw.substring(i + 1)
                            if (left.length >= 2 && right.length >= 2) {
                                val leftOk = if (left.length == 2) left in shortWords else fitsWord(left)
                                val rightOk = if (right.length == 2) right in shortWords else fitsWord(right)
                                if (leftOk && rightOk) {
                                    val slipped = lw[i]
                                    // Skipped when the dropped letter could belong to either half
                                    // instead: when the left half and the letter-plus-right are
                                    // both accepted, or when the left-plus-letter and the right
                                    // half are both accepted by WordSplitter.
                                    if ((!WordSplitter.isKnownWord(left, fitsWord) ||
                                                    !WordSplitter.isKnownWord("$slipped$right", fitsWord)) &&
                                            (!WordSplitter.isKnownWord("$left$slipped", fitsWord) ||
                                                    !WordSplitter.isKnownWord(right, fitsWord)) &&
                                            (model.isKnownPair(left, right) || right in commonWords)
                                    ) {
                                        // The penalty here is 0.5 rather than 1.0, so with equal
                                        // sequence scores a slip split beats a plain cut.
                                        val score = engine.sequenceScore(listOf(left, right) + context) * 0.7 - 0.5
                                        if (score > bestScore) {
                                            best = listOf(left, right)
                                            bestScore = score
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The generic splitter replaces the best result so far only when it scores higher
                // and gives exactly two words that both fit.
                val result = WordSplitter.bestSplit(
                        lw,
                        context,
                        emptyList(),
                        { words: List<String> -> engine.sequenceScore(words) },
                        { w: String -> engine.candidatesFor(w) },
                        fitsWord,
                        { w: String -> engine.isValidWord(w) }
                )
                if (result != null && result.weight > bestScore && result.words.size == 2 &&
                        result.words.all { fitsWord(it) }
                ) {
                    best = result.words
                }
                val chosen = best
                // Only two-word splits are returned; anything else leaves fix null.
                if (chosen != null && chosen.size == 2) chosen.joinToString(" ") else null
            }
            reason = "split"
            fix = split
        }

        // Priority 7: a letter key hit instead of the dot key
        if (fix == null && suffix == "." && word.all { it in 'a'..'z' }) {
            // Only words ending in a period and made of lowercase a–z reach DotKeyFixer.
            fix = DotKeyFixer.fix(engine, word)
            reason = "dotkey"
        }

        // Priority 8: capitalize known brand words (google→Google)
        if (fix == null && capitalizedBrands.containsKey(lw) && word == lw) {
            fix = capitalizedBrands[lw]
            reason = "cap"
        }

        if (fix != null) {
            // Skip corrections the user has undone before
            if (!engine.isRejectedCorrection(word, fix!!)) {
                // The correction takes the case pattern of the typed word; if that leaves it
                // identical to the word, no edit is made.
                val corr = matchCase(word, fix!!)
                if (corr == word) {
                    return null
                }
                // Remember dot-key fixes together with the word before them
                if (suffix == "." && fix!!.length == word.length + 1) {
                    val fixLower = fix!!.lowercase(Locale.ROOT)
                    if (fixLower.startsWith(lw)) {
                        val prevWord = "[A-Za-z']+".toRegex().findAll(before).lastOrNull()
                                ?.value?.lowercase(Locale.ROOT) ?: ""
                        synchronized(engine.dotKeyFixes) {
                            if (engine.dotKeyFixes.size > 50) {
                                engine.dotKeyFixes.clear()
                            }
                            engine.dotKeyFixes.add("$prevWord ${fix!!.lowercase(Locale.ROOT)}")
                        }
                    }
                }
                // rest is the punctuation and space after the word. For "recieve " fixed to
                // "receive", rest is " ", total is 8, and the edit replaces those 8 characters
                // with "receive ".
                val rest = text.substring(word.length + m.range.first)
                val total = word.length + rest.length
                val delta = corr + rest
                return TextEdit(total, delta, word, corr, reason)
            }
        }
        return null
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    fun extractWords(s: String): List<String> =
            "[A-Za-z']+".toRegex().findAll(s.takeLast(40)).map { it.value }.toList()

    /** Applies the case of [original] (all caps or leading capital) to [fix]. */
    fun matchCase(original: String, fix: String): String {
        // All caps means more than one character with every letter uppercase, so "TEH" becomes
        // "THE"; a lone "I" falls through to the leading-capital rule.
        if (original.length > 1 && original.all { !it.isLetter() || it.isUpperCase() }) {
            return fix.uppercase(Locale.ROOT)
        }
        val first = original.firstOrNull()
        if (first != null && first.isUpperCase() && fix.isNotEmpty()) {
            // Only the first character is raised and the rest of fix keeps its own case, so "Teh"
            // becomes "The".
            return fix[0].uppercase() + fix.substring(1)
        }
        return fix
    }

    /** True when a close, known alternative to [word] exists (following [prev] when given). */
    fun isKnownWord(engine: SuggestionEngine2, word: String, prev: String?): Boolean {
        // Looks only at the top four suggestions; with no suggestions the answer is false.
        val alts = engine.getSuggestions(4, word)
        if (alts.isEmpty()) return false
        // A suggestion counts only when it differs from word, costs at most 2.5, is known to the
        // engine and, when prev is given, forms a known bigram after it.
        return alts.any { c ->
            c.word != null && c.word != word && c.cost <= 2.5 && engine.isKnownWord(c.word!!) &&
                    (prev == null || engine.languageModel.isKnownPair(prev, c.word!!))
        }
    }
}

/**
 * Aligns the words of [committed] with those of [chosen] by their longest common subsequence:
 * kept words pair with themselves, and each run of changed words pairs, joined by spaces, with the
 * run that replaced it ("I recieve it" / "I receive it" gives (I, I), (recieve, receive), (it, it)).
 */
fun alignWords(committed: String, chosen: String): List<Pair<String, String>> {
    val a = committed.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    val b = chosen.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    // lcs[i][j]: common words of a[i..] and b[j..]
    val lcs = Array(a.size + 1) { IntArray(b.size + 1) }
    for (i in a.indices.reversed()) for (j in b.indices.reversed()) {
        lcs[i][j] = if (a[i] == b[j]) lcs[i + 1][j + 1] + 1 else maxOf(lcs[i + 1][j], lcs[i][j + 1])
    }
    val out = ArrayList<Pair<String, String>>()
    var i = 0
    var j = 0
    var runA = ArrayList<String>()
    var runB = ArrayList<String>()
    fun flush() {
        if (runA.isNotEmpty() || runB.isNotEmpty()) out.add(runA.joinToString(" ") to runB.joinToString(" "))
        runA = ArrayList()
        runB = ArrayList()
    }
    while (i < a.size || j < b.size) {
        when {
            i < a.size && j < b.size && a[i] == b[j] -> { flush(); out.add(a[i] to b[j]); i++; j++ }
            j >= b.size || i < a.size && lcs[i + 1][j] >= lcs[i][j + 1] -> runA.add(a[i++])
            else -> runB.add(b[j++])
        }
    }
    flush()
    return out
}
