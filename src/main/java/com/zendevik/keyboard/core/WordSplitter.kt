/*
 * Detects words typed with missing spaces and splits them, optionally treating a bottom-row letter
 * (z x c v b n m) as a mistyped space bar, and repairs a stray "ms" that should read "is".
 * insertMissingSpaces is the entry point: it tries break-letter masks scored through bestPath or a
 * small beam, then also tries bestSplit, and keeps the highest weight. The word checks, fuzzy
 * lookup and language-model scorer are all passed in as lambdas, so the object holds only fixed
 * word sets and flags read once from the environment.
 */
package com.zendevik.keyboard.core

import kotlin.math.min

object WordSplitter {
    /**
     * Pieces of one or two letters are only ever accepted through this set, both in isKnownWord
     * and in collectSegmentations.
     */
    val shortWords: Set<String> = setOf("a", "i", "as", "at", "an", "am", "be", "by", "do", "go", "he", "if", "in", "is", "it", "me", "my", "no", "of", "ok", "on", "or", "so", "to", "up", "us", "we")
    /**
     * A three-letter part whose first letter was changed to a neighbouring key is kept only if the
     * result is in this set.
     */
    val commonWords: Set<String> = setOf("the", "and", "for", "was", "you", "her", "his", "him", "she", "how", "new", "now", "not", "but", "had", "has", "are", "can", "all", "one", "out", "who", "get", "got", "our", "too", "why", "way", "day", "see", "did", "its", "may", "say", "two", "own")
    /**
     * Any value other than "0", including an unset variable, leaves the keep-the-break-letter path
     * enabled.
     */
    val keepLetter: Boolean = System.getenv("KEEP_LETTER") != "0"
    val tolerance: Double = (System.getenv("KEEP_TOL") ?: "3.0").toDouble()
    /**
     * Function words count as kept halves in bestSplit even when shorter than four letters, and
     * candidates offers them at zero cost.
     */
    val functionWords: Set<String> = setOf("to", "of", "at", "in", "on", "as", "by", "or", "so", "we", "he", "me", "my", "it", "is", "up", "do", "go", "no", "the", "and", "for", "you", "but", "not", "was", "are", "can")
    /**
     * Like keepLetter, only "0" disables this; it lets bestSplit accept a long correction when the
     * other half is a known word of four or more letters.
     */
    val missLongAnchor: Boolean = System.getenv("MISS_LONG_ANCHOR") != "0"
    /**
     * Lets AutoCorrector read a bottom-row letter inside a long word as a missed space bar; only
     * "0" disables it.
     */
    val spaceSlipEnabled: Boolean = System.getenv("SPACESLIP") != "0"
    /**
     * fixMsIs rewrites "ms" only when the following word is in this set.
     */
    val fillerWords: Set<String> = setOf("supposed", "going", "not", "a", "an", "the", "very", "so", "too", "still", "just", "really", "being", "getting", "done", "gone", "that", "this", "what", "here", "there", "now", "all", "always", "never", "also", "my", "your", "his", "her", "our", "their", "ready", "fine", "good", "bad", "broken", "wrong", "right", "working", "true", "probably", "actually")

    /**
     * Returns the rewritten text and the (original, replacement) pairs, and rebuilds the text from
     * unchanged gaps plus replacements; when nothing changes the input string itself comes back.
     * Every weight is 0.7 times the scorer value on the context minus costs, so candidates from
     * both paths compare directly.
     */
    fun insertMissingSpaces(
        text: String,
        fromIndex: Int,
        isWord: (String) -> Boolean,
        scorer: (List<String>) -> Double,
        correctionFor: (String) -> Pair<String, Double>?,
        isHeuristic: (String) -> Boolean,
        lookup: (String) -> List<Pair<String, Double>>,
        isRejected: (String, List<String>) -> Boolean,
    ): Pair<String, List<Pair<String, String>>> {
        val regex = TokenHeuristics.WORD_PATTERN
        val matches = regex.findAll(text).toList()
        if (matches.isEmpty()) return text to emptyList()
        val result = StringBuilder()
        var cursor = 0
        val applied = mutableListOf<Pair<String, String>>()
        // Indices line up with matches; curly apostrophes are folded so the a-z check below and
        // the context words see one form.
        val loweredList = matches.map { it.value.lowercase().replace('\u2019', '\'') }

        var i = 0
        while (i < matches.size) {
            val match = matches[i]
            val idx = i
            i += 1
            // Only words ending at or after fromIndex are considered, but earlier words still
            // supply context.
            if (match.range.last < fromIndex) continue
            val word = match.value
            val lower = loweredList[idx]
            // A word holding an apostrophe or any non-ASCII letter is never split.
            if (!lower.all { it in 'a'..'z' }) continue
            if (isWord(lower) || TokenHeuristics.isFileExtension(text, match.range.first, lower)) continue
            if (word.drop(1).any { it.isUpperCase() }) continue
            if (HomophoneCorrector.compoundSplits.containsKey(lower) ||
                HomophoneCorrector.isIgnorable(lower) ||
                HomophoneCorrector.TYPO_CORRECTIONS.containsKey(lower)
            ) continue
            // A capitalized word is only split as the first word of the text.
            if (word[0].isUpperCase() && idx > 0) continue

            val firstUpper = word[0].isUpperCase()
            // Context is at most two words before and one after; at the text edges these lists are
            // shorter or empty.
            val prefix = loweredList.subList(maxOf(0, idx - 2), idx)
            val suffix = loweredList.subList(idx + 1, minOf(loweredList.size, idx + 2))
            // A capitalized word only splits into parts that are dictionary words as typed
            val exactLookup: (String) -> List<Pair<String, Double>> = { w -> if (isWord(w)) listOf(w to 0.0) else emptyList() }
            val baseLookup = if (firstUpper) exactLookup else lookup
            val partLookup: (String) -> List<Pair<String, Double>> = { w -> baseLookup(w) }

            var best: WeightedWords? = null
            // Words outside 4..32 letters get no split at all, since bestSplit is only called
            // inside this range.
            if (lower.length in 4..32) {
                // Bottom-row letters may be a mistyped space bar
                val breaks = (1 until lower.length - 1).filter { lower[it] in "zxcvbnm" }.take(9)
                if (breaks.isEmpty()) {
                    best = bestSplit(lower, prefix, suffix, scorer, partLookup, isHeuristic, isWord)
                } else {
                    // With breaks [3, 7], masks 1, 2 and 3 try breaking at 3 only, at 7 only, and
                    // at both.
                    val totalMasks = 1 shl breaks.size
                    for (mask in 1 until totalMasks) {
                        val idxs = breaks.filterIndexed { bit, _ -> (mask and (1 shl bit)) != 0 }
                        // Two consecutive break letters would leave an empty part between them, so
                        // such masks are skipped.
                        if (idxs.zipWithNext().any { it.second - it.first < 2 }) continue
                        val parts = mutableListOf<String>()
                        var start = 0
                        for (j in idxs) {
                            parts.add(lower.substring(start, j))
                            start = j + 1
                        }
                        parts.add(lower.substring(start))
                        if (parts.any { it.isEmpty() }) continue
                        // Up to ten parts can arise from nine breaks; more than six is rejected.
                        if (parts.size > 6) continue
                        if (keepLetter) {
                            // The break letter may belong to a neighbouring word instead of being a space
                            var anyPlausible = false
                            for (k in idxs.indices) {
                                if (isPlausibleJoin(parts[k], lower[idxs[k]], parts[k + 1], isHeuristic, scorer)) {
                                    anyPlausible = true
                                    break
                                }
                            }
                            if (anyPlausible) {
                                val planned = bestPath(parts, idxs, lower, isHeuristic, scorer)
                                if (planned != null) {
                                    val (joined, cost) = planned
                                    // This path charges only bestPath's cost, with no per-break
                                    // penalty as in the beam path.
                                    val weight = scorer(prefix + joined + suffix) * 0.7 - cost
                                    if (best == null || weight > best.weight) best = WeightedWords(weight, joined)
                                }
                                // Once any join is plausible, this mask never reaches the
                                // letter-as-space beam, even if bestPath returned null.
                                continue
                            }
                        }
                        // Parts of one or two letters must be short words or fuzzy-match one;
                        // longer parts may map to heuristic words, short words, or themselves when
                        // six letters or longer.
                        val candidateSets = parts.map { part ->
                            when {
                                part.length <= 2 -> if (part in shortWords) listOf(Pair(part, 0.0))
                                else partLookup(part).filter { it.first in shortWords || (it.first.length > 2 && isHeuristic(it.first)) }.take(2)
                                else -> partLookup(part).filter { isHeuristic(it.first) || it.first in shortWords || (it.first == part && part.length >= 6) }.take(3)
                            }
                        }
                        // A single part with no candidate discards the whole mask.
                        if (candidateSets.any { it.isEmpty() }) continue
                        var seqBeam: List<Pair<List<String>, Double>> = listOf(Pair(emptyList(), 0.0))
                        for (set in candidateSets) {
                            val next = mutableListOf<Pair<List<String>, Double>>()
                            for ((old, cost) in seqBeam) {
                                for ((word, cost2) in set) {
                                    next.add(Pair(old + word, cost + cost2))
                                }
                            }
                            // The beam keeps six sequences after each part, ranked by
                            // ScoreComparator with the preceding context.
                            seqBeam = next.sortedWith(ScoreComparator(prefix, scorer)).take(6)
                        }
                        // Integer division: a 15-letter word gives (15 - 3) / 6 = 2, so base = 3.2
                        // + 1.8 = 5.0; words of up to 8 letters stay at 3.2.
                        val base = 3.2 + 0.9 * maxOf(0, (lower.length - 3) / 6)
                        for ((joined, cost) in seqBeam) {
                            // The larger allowance applies only when at least two parts of two or
                            // more letters are used unchanged.
                            val limit = if (joined.indices.count { joined[it] == parts[it] && parts[it].length >= 2 } >= 2) base else 3.2
                            if (cost > limit) continue
                            val unchanged = joined.indices.filter { joined[it] == parts[it] }
                            // A sequence with little left as typed must be cheap, use only parts
                            // of three or more letters, and change only parts of five or more
                            // letters.
                            if (unchanged.none { parts[it].length >= 3 } && unchanged.size < 2 && (unchanged.isEmpty() || cost > 2.0)) {
                                if (cost > 1.5) continue
                                if (parts.any { it.length < 3 }) continue
                                if (joined.indices.any { joined[it] != parts[it] && parts[it].length < 5 }) continue
                            }
                            var valid = true
                            for (k in parts.indices) {
                                if (joined[k] != parts[k] && joined[k][0] != parts[k][0] && parts[k].length < 4) {
                                    // A common three-letter word one adjacent key away at the start is allowed
                                    val edit = parts[k].length == 3 && joined[k].length == 3 &&
                                        joined[k].substring(1) == parts[k].substring(1) &&
                                        KeyAdjacency.areNeighbors(parts[k][0], joined[k][0])
                                    if (edit && joined[k] in commonWords) continue
                                    valid = false
                                    break
                                }
                            }
                            if (!valid) continue
                            // Each break letter consumed as a space costs 0.5, so splits that need
                            // more breaks must score higher.
                            val candidateWeight = scorer(prefix + joined + suffix) * 0.7 - cost - idxs.size * 0.5
                            if (best == null || candidateWeight > best.weight) best = WeightedWords(candidateWeight, joined)
                        }
                    }
                    // The no-break two-way split competes with the break-letter results even when
                    // breaks were found.
                    val splitChoice = bestSplit(lower, prefix, suffix, scorer, partLookup, isHeuristic, isWord)
                    if (splitChoice != null && (best == null || splitChoice.weight > best.weight)) best = splitChoice
                }
            }

            val final = best ?: continue
            // The caller can veto a split of this word into these exact parts.
            if (isRejected(lower, final.words)) continue
            val cFix = correctionFor(lower)
            if (cFix != null) {
                val (corrWord, _) = cFix
                val corrWeight = scorer(prefix + corrWord + suffix) * 0.7 - cFix.second
                // A single-word correction within 1.5 of the split's weight wins; for example a
                // split weight of -8.0 loses to a correction weighing -9.4.
                if (corrWeight >= final.weight - 1.5) continue
            }
            // Only the first letter of the first part is re-capitalized; the rest keep dictionary
            // lowercase.
            val mixed = if (firstUpper) final.words.mapIndexed { k, x -> if (k == 0 && x.isNotEmpty()) x[0].toString().uppercase() + x.substring(1) else x }.joinToString(" ") else final.words.joinToString(" ")
            // The text between the previous replacement and this match is copied unchanged before
            // the new words.
            result.append(text, cursor, match.range.first)
            result.append(mixed)
            cursor = match.range.last + 1
            applied.add(Pair(word, mixed))
        }
        if (applied.isEmpty()) return text to applied
        result.append(text, cursor, text.length)
        return result.toString() to applied
    }

    /**
     * Replaces the exact lowercase token "ms" with "is" when it sits between words and the next
     * one is a filler word, so "it ms broken" becomes "it is broken"; applied lists one pair per
     * replacement, last occurrence first.
     */
    fun fixMsIs(
        fromIndex: Int,
        text: String,
    ): Pair<String, List<Pair<String, String>>> {
        val matches = TokenHeuristics.WORD_PATTERN.findAll(text).toList()
        val applied = mutableListOf<Pair<String, String>>()
        val result = StringBuilder(text)
        // Walking backwards keeps the earlier match ranges valid while the builder is edited.
        for (i in matches.indices.reversed()) {
            val m = matches[i]
            // The first and last words are skipped because both a previous and a next word are
            // needed.
            if (m.value != "ms" || i == 0 || i + 1 >= matches.size || m.range.last < fromIndex) continue
            val prev = matches[i - 1]
            val gap = text.substring(prev.range.last + 1, m.range.first)
            // Only a single plain space before "ms" qualifies; punctuation or double spaces block
            // the rewrite.
            if (gap != " ") continue
            val next = matches[i + 1].value.lowercase()
            if (next in fillerWords) {
                result.replace(m.range.first, m.range.last + 1, "is")
                applied.add("ms" to "is")
            }
        }
        return result.toString() to applied
    }

    /**
     * Tries every two-way split of a 5 to 24 letter string where each half has at least two
     * letters, letting one half be a fuzzy correction, and returns the best weight or null; each
     * accepted pair pays an extra 1.0 over the weight formula.
     */
    fun bestSplit(
        s: String,
        before: List<String>,
        after: List<String>,
        scorer: (List<String>) -> Double,
        lookup: (String) -> List<Pair<String, Double>>,
        isHeuristic: (String) -> Boolean,
        isWord: (String) -> Boolean,
    ): WeightedWords? {
        if (s.length !in 5..24) return null
        var best: WeightedWords? = null
        for (i in 2..s.length - 2) {
            val a = s.substring(0, i)
            val b = s.substring(i)
            val lookupA = candidates(isWord, isHeuristic, lookup, a)
            val lookupB = candidates(isWord, isHeuristic, lookup, b)
            if (lookupA.isEmpty() || lookupB.isEmpty()) continue
            for ((wa, ca) in lookupA) {
                pairs@ for ((wb, cb) in lookupB) {
                    // Exactly one half has to stand as typed
                    val keptA = wa == a && (a.length >= 4 || a in functionWords)
                    val keptB = wb == b && (b.length >= 4 || b in functionWords)
                    // A half that is unchanged but is neither four letters long nor a function
                    // word counts as not kept, so two such halves are also rejected here.
                    if (keptA == keptB) continue
                    // Five-letter strings split only around an unchanged function word.
                    if (s.length < 6 && !(wa == a && a in functionWords) && !(wb == b && b in functionWords)) continue
                    val costHere = ca + cb
                    if (costHere > 3.2) continue
                    // Each candidate must match its half exactly or differ in one or two letters
                    // that are all keyboard neighbours.
                    if (!isNearMatch(a, wa) || !isNearMatch(b, wb)) continue
                    // involvedLen sums the lengths of changed halves: changing a five-letter half
                    // gives 5 and passes, a six-letter one triggers the stricter checks below.
                    val involvedLen = (if (wa != a) a.length else 0) + (if (wb != b) b.length else 0)
                    if (involvedLen > 5) {
                        val fixingEither = (wa == a && a in functionWords) || (wb == b && b in functionWords)
                        val glueCase = missLongAnchor &&
                            ((wa == a && a.length >= 4 && isHeuristic(a)) || (wb == b && b.length >= 4 && isHeuristic(b)))
                        if ((!fixingEither && !glueCase) || involvedLen > 12) continue
                        val splitPair = if (wa != a) Pair(a, wa) else Pair(b, wb)
                        // Changed halves have the same length as typed because isNearMatch
                        // required it, so a position-by-position count is valid; only one
                        // substituted letter is tolerated for long corrections.
                        val diffs = splitPair.first.indices.count { splitPair.first[it] != splitPair.second[it] }
                        if (diffs != 1) continue
                    }
                    // Short or unbalanced splits, and those with long corrections, face extra
                    // rejection tests.
                    if (s.length < 6 || a.length < 3 || b.length < 3 || involvedLen > 5) {
                        // Skip when the typed text already reads as two plain words at some split point
                        for (k in 2..s.length - 2) {
                            val la = s.substring(0, k)
                            val lb = s.substring(k)
                            val aOk = la in functionWords || (la.length >= 3 && isWord(la))
                            val bOk = lb in functionWords || (lb.length >= 3 && isWord(lb))
                            if (aOk && bOk) continue@pairs
                        }
                        val orig = if (wa != a) a else if (wb != b) b else ""
                        if (orig.length >= 4) {
                            // If dropping the first or last letter of the changed half already
                            // gives a word, a simple extra-letter typo is likelier than a split.
                            if (isWord(orig.substring(1))) continue
                            if (isWord(orig.substring(0, orig.length - 1))) continue
                        }
                    }
                    // A pair that concatenates back to one dictionary word is never proposed as a
                    // split.
                    if (!isWord(wa + wb)) {
                        val weight = scorer(before + listOf(wa, wb) + after) * 0.7 - costHere - 1.0
                        if (best == null || weight > best.weight) best = WeightedWords(weight, listOf(wa, wb))
                    }
                }
            }
        }
        return best
    }

    /**
     * Builds fuzzy candidates for one half: function words at zero cost, where two-letter ones get
     * nothing else, other strings under three letters get nothing, and longer strings get
     * themselves at zero cost when a word or heuristic word.
     */
    fun candidates(
        isWord: (String) -> Boolean,
        isHeuristic: (String) -> Boolean,
        lookup: (String) -> List<Pair<String, Double>>,
        s: String,
    ): ArrayList<Pair<String, Double>> {
        val out = ArrayList<Pair<String, Double>>()
        if (s in functionWords) {
            out.add(s to 0.0)
            if (s.length == 2) return out
        } else if (s.length < 3) return out
        if (s.length >= 3 && s !in functionWords && (isWord(s) || isHeuristic(s))) out.add(s to 0.0)
        // Lookup results cost above 2.6, outside the heuristic and short-word sets, or already
        // listed are dropped.
        for ((word, cost) in lookup(s)) {
            if (cost > 2.6) continue
            if (!isHeuristic(word) && word !in shortWords) continue
            if (out.any { it.first == word }) continue
            out.add(word to cost)
        }
        return out
    }

    /**
     * True for equal strings, or equal-length strings differing in one or two positions where
     * every differing pair is adjacent on the keyboard; three or more differences fail.
     */
    fun isNearMatch(
        a: String,
        b: String,
    ): Boolean {
        if (a == b) return true
        if (a.length != b.length) return false
        val diffs = mutableListOf<Int>()
        for (i in a.indices) if (a[i] != b[i]) diffs.add(i)
        return when (diffs.size) {
            1 -> if (diffs.isEmpty()) true else KeyAdjacency.areNeighbors(a[diffs[0]], b[diffs[0]])
            2 -> diffs.all { KeyAdjacency.areNeighbors(a[it], b[it]) }
            else -> false
        }
    }

    /**
     * Words of two letters or fewer are known only through shortWords, never through isWord.
     */
    fun isKnownWord(
        word: String,
        isWord: (String) -> Boolean,
    ): Boolean = if (word.length <= 2) word in shortWords else isWord(word)

    /**
     * Checks whether attaching the break letter to either neighbour yields two known words scoring
     * no more than tolerance below the plain pair; with a base of -10.0 and tolerance 3.0, an
     * alternative at -12.5 passes.
     */
    fun isPlausibleJoin(
        a: String,
        char: Char,
        b: String,
        isWord: (String) -> Boolean,
        scorer: (List<String>) -> Double,
    ): Boolean {
        val alts = joinAlternatives(a, char, b, isWord)
        if (alts.isEmpty()) return false
        val base = scorer(listOf(a, b))
        return alts.any { scorer(it) >= base - tolerance }
    }

    /**
     * Produces at most two options: the letter starting the right word, or ending the left word.
     */
    fun joinAlternatives(
        a: String,
        char: Char,
        b: String,
        isWord: (String) -> Boolean,
    ): ArrayList<List<String>> {
        val out = ArrayList<List<String>>()
        if (isKnownWord(a, isWord) && isKnownWord(char + b, isWord)) out.add(listOf(a, char + b))
        if (isKnownWord(a + char, isWord) && isKnownWord(b, isWord)) out.add(listOf(a + char, b))
        return out
    }

    /**
     * Walks the gaps left to right with a carried part: each gap either becomes a space at cost
     * 0.5 or gives its letter to one side at cost 1.0. For "thenway" with a gap at 3, "then way"
     * costs 1.0 when the join is plausible. Returns null if a plausible join has no option
     * containing a word of three letters or fewer, or any final word is unknown.
     */
    fun bestPath(
        parts: List<String>,
        gapIndices: List<Int>,
        lower: String,
        isWord: (String) -> Boolean,
        scorer: (List<String>) -> Double,
    ): Pair<List<String>, Double>? {
        val out = mutableListOf<String>()
        var carry = parts[0]
        var cost = 0.0
        for (i in gapIndices.indices) {
            val char = lower[gapIndices[i]]
            val nextPart = parts[i + 1]
            // The right part of an accepted join becomes the carry, so the next gap is judged
            // against that reshaped word.
            if (!isPlausibleJoin(carry, char, nextPart, isWord, scorer)) {
                out.add(carry)
                cost += 0.5
                carry = nextPart
                continue
            }
            val alts = joinAlternatives(carry, char, nextPart, isWord)
            // The break letter goes to whichever side gives the best-scoring pair with a short word
            val joined = alts.filter { it.isNotEmpty() && it.any { x -> x.length <= 3 } }.maxByOrNull { scorer(it) } ?: return null
            cost += 1.0
            out.add(joined[0])
            carry = joined[1]
        }
        out.add(carry)
        if (out.any { !isKnownWord(it, isWord) }) return null
        return out to cost
    }

    /**
     * Depth-first search for every way to read text as known words separated by single bottom-row
     * letters, adding each segmentation of two or more words to out.
     */
    fun collectSegmentations(
        out: MutableList<ValueList>,
        text: String,
        isWord: (String) -> Boolean,
        start: Int,
        current: MutableList<String>,
        slips: Int,
    ) {
        // Results stop growing once the list exceeds 400 entries, which bounds the search on long
        // inputs.
        if (out.size > 400) return
        if (start == text.length) {
            if (slips >= 1 && current.size >= 2) out.add(ValueList(current.toList()))
            return
        }
        if (current.size >= 6) return
        // Pieces are at most 18 letters, and at most six pieces are allowed by the check above.
        val maxEnd = min(text.length, start + 18)
        for (end in (start + 1)..maxEnd) {
            val piece = text.substring(start, end)
            val isPieceWord = if (piece.length <= 2) (piece in shortWords) else isWord(piece)
            if (isPieceWord) {
                current.add(piece)
                if (end == text.length) {
                    collectSegmentations(out, text, isWord, end, current, slips)
                } else if (text[end] in "zxcvbnm" && end + 1 < text.length) {
                    collectSegmentations(out, text, isWord, end + 1, current, slips + 1)
                }
                // Removing the piece restores current for the next end position, so one list is
                // shared across the whole recursion.
                current.removeAt(current.size - 1)
            }
        }
    }
}
