/*
 * The suggestion and correction engine over one language's word model. It answers the word tests
 * (known, common, correctable), ranks spelling candidates by a keyboard-weighted edit distance plus
 * a frequency penalty, scores word sequences with the model's n-grams, and reads the user's
 * personal dictionary for protected, blocked and removed words, shortcuts and undone corrections.
 * AutoCorrector, WordSpacer, CamelCaseCorrector and the Java adapters (WordRuleFunction, WordCheck,
 * ScoreFunction, CandidateFunction …) call it; the keyboard holds it as UserDataStore's engine.
 */
package com.zendevik.keyboard.core

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ln
import kotlin.math.min

class SuggestionEngine2(model: WordPredictionModel) {
    /** The word model; Kotlin callers also reach it as [languageModel]. */
    @JvmField
    val lexicon: WordPredictionModel = model
    val languageModel: WordPredictionModel get() = lexicon

    /** Corrector settings of the language (slang words count as known when on); null = defaults. */
    @JvmField
    @Volatile
    var config: CorrectorConfig? = null

    /** A rival may cost this much more than an earlier choice and still replace it. */
    @JvmField
    var costMargin: Double = 0.5

    /** A rival needs this much more unigram log-probability than an earlier choice. */
    @JvmField
    var freqMargin: Double = 1.0

    /** A word with a slip letter appended may score this much below the word alone. */
    @JvmField
    var joinMargin: Double = 1.0

    /** Lets WordCheck mode 1 accept a word left as typed or split into two common words. */
    @JvmField
    var allowNoCorrection: Boolean = true

    /** Recent "prev fix" dot-key fixes; AutoCorrector locks on it and caps it at 50. */
    @JvmField
    val dotKeyFixes: MutableCollection<String> = ArrayList()

    /** Words never corrected (ignored or undone in this session). */
    @JvmField
    val ignoredWords: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Words never proposed as fixes. */
    @JvmField
    val excludedWords: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Suggestion cache, "n|word|…" → candidates, at most about 2000 entries. */
    @JvmField
    val memo: MutableMap<String, ScoredSuggestions> = ConcurrentHashMap()

    private val personal: PersonalDictionary get() = lexicon.personalModel

    init {
        // HomophoneCorrector's "don" → "don't" rule asks whether the next word is a verb; the
        // newest engine's word list answers.
        HomophoneCorrector.isVerb = { knownWord(it) }
    }

    /** Log-probability of the most frequent word; frequency penalties are measured from it. */
    private val topLogProb: Double =
        if (model.wordCounts.isEmpty() || model.totalCount <= 0.0) 0.0
        else ln(model.wordCounts.max().toDouble() / model.totalCount)

    private fun fold(w: String): String = w.lowercase(Locale.ROOT).replace('\u2019', '\'')

    private fun isBlocked(l: String): Boolean =
        l in personal.blockedWords || l in personal.removedWords

    // ── Word tests ──────────────────────────────────────────────────────────

    /** Base dictionary test: the model's list or the user's own words, without affixes. */
    fun knownWord(w: String): Boolean {
        val l = fold(w)
        return lexicon.containsWord(l) || l in personal.words
    }

    /** Known to the model or added by the user, and not removed. */
    fun isKnownWord(w: String): Boolean {
        val l = fold(w)
        if (l.isEmpty()) return false
        if (l in personal.words) return true
        // Unprotected (blockedWords) words stay known; only the user's block list drops them.
        return lexicon.containsWord(l) && l !in personal.removedWords
    }

    /** isKnownWord, or learned from typing, a proper noun, or slang when the setting is on. */
    fun isKnownWord2(w: String): Boolean {
        if (isKnownWord(w)) return true
        val l = fold(w)
        if (isBlocked(l)) return false
        return personal.shouldSuggest(l, lexicon) || lexicon.auxKeySet.contains(l) ||
            config?.slang != false && l in SlangWords.slangs
    }

    /** Frequent enough to propose: within the model's frequent words, or the user's own. */
    fun isCommon(w: String): Boolean {
        val l = fold(w)
        if (isBlocked(l)) return false
        return lexicon.isFrequentWord(l) || l in personal.words || personal.isLearnedWord(l)
    }

    fun isFrequentWord(w: String): Boolean = lexicon.isFrequentWord(fold(w))

    /** The typed token may be corrected: letters only, not ignored, not one of the user's words. */
    fun isValidWord(w: String): Boolean {
        if (w.isEmpty() || !w.all { it.isLetter() || it == '\'' || it == '\u2019' }) return false
        val l = fold(w)
        return l !in ignoredWords && l !in personal.words && !personal.shortcuts.containsKey(l)
    }

    /** True when a close (cost ≤ 2.5) known alternative to the word exists. */
    fun hasCandidate(w: String): Boolean {
        val l = fold(w)
        return getSuggestions(4, l).any { it.word != null && it.word != l && it.cost <= 2.5 && isKnownWord(it.word) }
    }

    /** The user's always-correct shortcut for the word, or null. */
    fun findMapped(w: String): String? = personal.shortcuts[fold(w).trim()]

    // ── Scores ──────────────────────────────────────────────────────────────

    /** Log-probability of the word after the two words before it ([a] farther, [b] nearer). */
    fun scoreWord(a: String?, b: String?, word: String): Double =
        lexicon.logProbability(a?.let { fold(it) }, b?.let { fold(it) }, fold(word))

    /** Sum of trigram log-probabilities over the sequence; higher is likelier. */
    fun sequenceScore(words: List<String>): Double {
        val ws = words.map { fold(it) }
        var total = 0.0
        for (i in ws.indices) {
            total += lexicon.logProbability(ws.getOrNull(i - 2), ws.getOrNull(i - 1), ws[i])
        }
        return total
    }

    fun sequenceCost(words: List<String>): Double = sequenceScore(words)

    /**
     * Edit distance with keyboard weights: a neighbouring key costs 0.8 and another key 1.3, an
     * added or dropped letter 1.0 (0.6 when it doubles its neighbour), two swapped letters 0.8.
     * Returns at most [cap].
     */
    fun weightedEditDistance(a: String, b: String, cap: Double): Double {
        val n = a.length
        val m = b.length
        if (n == 0 || m == 0) return min(cap, maxOf(n, m).toDouble())
        var prev2 = DoubleArray(m + 1)
        var prev = DoubleArray(m + 1) { it.toDouble() }
        var cur = DoubleArray(m + 1)
        for (i in 1..n) {
            cur[0] = i.toDouble()
            var rowMin = cur[0]
            for (j in 1..m) {
                val ca = a[i - 1]
                val cb = b[j - 1]
                val sub = when {
                    ca == cb -> 0.0
                    KeyAdjacency.areNeighbors(ca, cb) -> 0.8
                    else -> 1.3
                }
                val del = if (i >= 2 && a[i - 2] == ca || i < n && a[i] == ca) 0.6 else 1.0
                val ins = if (j >= 2 && b[j - 2] == cb || j < m && b[j] == cb) 0.6 else 1.0
                var d = minOf(prev[j - 1] + sub, prev[j] + del, cur[j - 1] + ins)
                if (i >= 2 && j >= 2 && ca == b[j - 2] && a[i - 2] == cb && ca != cb) {
                    d = min(d, prev2[j - 2] + 0.8)
                }
                cur[j] = d
                if (d < rowMin) rowMin = d
            }
            if (rowMin >= cap) return cap
            val t = prev2
            prev2 = prev
            prev = cur
            cur = t
        }
        return min(cap, prev[m])
    }

    // ── Candidates ──────────────────────────────────────────────────────────

    /** May this word be offered: not blocked, removed or excluded. */
    private fun offerable(w: String): Boolean = !isBlocked(w) && w !in excludedWords

    /**
     * The [n] best spelling candidates for [word], cheapest first: the word itself at cost 0 when
     * known, then words within two letters of its length, each costing its keyboard-weighted edit
     * distance plus up to 1.5 for being rarer than the most frequent word.
     */
    fun getSuggestions(n: Int, word: String?): List<Candidate> {
        if (word == null || n <= 0) return emptyList()
        val l = fold(word)
        if (l.isEmpty()) return emptyList()
        // The sizes of the user's words and counts in the key let added or learned words show at once.
        val key = "$n|$l|${personal.words.size}|${personal.counts.size}"
        val cached = memo[key]
        @Suppress("UNCHECKED_CAST")
        if (cached != null) return (cached.words as List<Candidate>).filter { offerable(it.word) }

        val bare = l.replace("'", "")
        val cap = 4.5
        val best = HashMap<String, Double>()
        fun consider(w: String) {
            if (!offerable(w) || w in best) return
            val dist = if (w == l) 0.0 else {
                val wb = w.replace("'", "")
                // An apostrophe only in the candidate ("dont" → "don't") costs 0.3.
                weightedEditDistance(bare, wb, cap) + if (wb != w && bare == l) 0.3 else 0.0
            }
            if (dist >= cap) return
            val penalty = if (w == l) 0.0 else min(1.5, 0.1 * (topLogProb - lexicon.unigramLogProb(w)).coerceAtLeast(0.0))
            best[w] = dist + penalty
        }
        if (isKnownWord(l)) best[l] = 0.0
        val len = bare.length
        for (b in maxOf(1, len - 2)..min(31, len + 2)) {
            for (id in lexicon.lengthBuckets[b]) consider(lexicon.words[id])
        }
        synchronized(personal) {
            for (w in personal.words) if (w.replace("'", "").length in len - 2..len + 2) consider(w)
            for (k in personal.counts.keys) {
                if (k.startsWith("1 ") && k.length - 2 in len - 2..len + 2) {
                    val w = k.substring(2)
                    if (!lexicon.containsWord(w) && personal.shouldSuggest(w, lexicon)) consider(w)
                }
            }
        }
        val ranked = best.entries
            .sortedWith(compareBy<Map.Entry<String, Double>> { it.value }.thenByDescending { lexicon.wordCount(it.key) })
            .take(n)
            .map { Candidate(it.key, it.value) }
        if (memo.size > 2000) memo.clear()
        memo[key] = ScoredSuggestions(ranked.firstOrNull()?.cost ?: cap, ranked)
        return ranked
    }

    /** (word, cost) candidates for WordSplitter's lookup. */
    fun candidatesFor(w: String): List<Pair<String, Double>> =
        getSuggestions(8, w).map { it.word to it.cost }

    /** The best [n] corrections of [w], context-free; a known word is its own best. */
    fun topCorrections(n: Int, w: String): List<String> = getSuggestions(n, w).map { it.word }

    fun getAlternatives(n: Int, w: String): List<String> = topCorrections(n, w)

    /** A correction that the user undid before, or of a word they told it to ignore. */
    fun isRejectedCorrection(original: String, fix: String): Boolean {
        if (fold(original) in ignoredWords) return true
        synchronized(personal) {
            return personal.history.any {
                it.undone && it.from.equals(original, ignoreCase = true) && it.to.equals(fix, ignoreCase = true)
            }
        }
    }

    fun isPlausibleCorrection(typed: String, cand: String): Boolean =
        isKnownWord2(cand) && offerable(fold(cand)) && HomophoneCorrector.isPlausibleCorrection(typed, cand)

    /** typed → cand may be applied on its own: not rejected and a close candidate (cost ≤ 2.5). */
    fun isAutocorrectable(typed: String, cand: String): Boolean {
        if (isRejectedCorrection(typed, cand)) return false
        val c = fold(cand)
        return getSuggestions(8, typed).any { it.word == c && it.cost <= 2.5 }
    }

    /** typed a is an acceptable form of b: same word, the user's shortcut, a variant or a close candidate. */
    fun matchesCandidate(a: String, b: String): Boolean {
        val la = fold(a)
        val lb = fold(b)
        if (la == lb) return true
        if (findMapped(la)?.let { fold(it) } == lb) return true
        if (HomophoneCorrector.isKnownVariant(la, lb)) return true
        return getSuggestions(8, la).any { it.word == lb && it.cost <= 2.5 }
    }

    /** y is x split into known words ("thankyou" → "thank you"). */
    fun matchesSplit(x: String, y: String): Boolean {
        val parts = fold(y).split(' ').filter { it.isNotEmpty() }
        return parts.size >= 2 && parts.joinToString("") == fold(x).replace(" ", "") &&
            parts.all { WordSplitter.isKnownWord(it) { w -> isKnownWord2(w) } }
    }

    fun isAcceptedSplit(typed: String, chosen: String): Boolean = matchesSplit(typed, chosen)

    /** "todays" → "today's": an unknown plural whose singular is a common word. */
    fun possessiveFix(lw: String): String? {
        if (lw.length < 4 || !lw.endsWith("s") || lw.endsWith("ss") || '\'' in lw || isKnownWord2(lw)) return null
        val base = lw.dropLast(1)
        return if (isKnownWord(base) && isCommon(base)) "$base's" else null
    }

    /**
     * Splits an unknown glued word into two known words that the n-grams have seen together, the
     * likeliest after the [context] words; else WordSplitter's split with one half corrected; null
     * when none fits.
     */
    fun splitWords(lw: String, context: List<String>): List<String>? {
        if (isKnownWord2(lw) || lw.length < 4) return null
        val part = { w: String -> if (w.length == 1) w == "a" || w == "i" else WordSplitter.isKnownWord(w) { isKnownWord2(it) } }
        var best: List<String>? = null
        var bestScore = Double.NEGATIVE_INFINITY
        for (cut in 1 until lw.length) {
            val left = lw.substring(0, cut)
            val right = lw.substring(cut)
            // Both halves known and seen together ("thankyou" → "thank you").
            if (!part(left) || !part(right) || !lexicon.isKnownPair(left, right)) continue
            val score = sequenceScore(context + listOf(left, right))
            if (score > bestScore) {
                best = listOf(left, right)
                bestScore = score
            }
        }
        if (best != null) return best
        return WordSplitter.bestSplit(
            lw, context, emptyList(), { sequenceScore(it) }, { candidatesFor(it) }, { isCommon(it) }, { isKnownWord2(it) }
        )?.words
    }
}
