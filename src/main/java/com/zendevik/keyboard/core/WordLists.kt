package com.zendevik.keyboard.core

import java.util.Locale

/**
 * The word lists HomophoneCorrector.isPlausibleCorrection counts with: the homophone words a
 * rewrite must keep, and the words of a text.
 */
object WordLists {

    /**
     * Every word that HomophoneCorrector.homophonePairs lists as the typed side of a confusable
     * pair, such as "their", "there", "loose" and "lose".
     */
    @JvmField
    val homophoneWords: Set<String> = HomophoneCorrector.homophonePairs.mapTo(HashSet()) { it.first }

    /**
     * The words of [text] in order, split as TokenHeuristics.tokenize splits them, lowercased with
     * Locale.ROOT and with curly apostrophes made straight, so they compare with homophoneWords.
     */
    @JvmStatic
    fun wordsOf(text: String): List<String> =
        TokenHeuristics.tokenize(text).map { (it as String).lowercase(Locale.ROOT).replace('\u2019', '\'') }
}
