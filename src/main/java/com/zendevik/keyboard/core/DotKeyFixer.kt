package com.zendevik.keyboard.core

/**
 * Repairs a word whose last letter was typed on the dot key: the touch landed on the dot key's
 * edge below the bottom letter row, so "fro." meant "from".
 */
object DotKeyFixer {
    /** The letter keys just above the dot key, beside the space bar. */
    const val dotNeighbors = "nm"

    /**
     * The word plus one of [dotNeighbors] when that gives a known, frequent word; a word that is
     * known as typed is kept unless the longer word is far likelier (by 2.0 in log-probability).
     * The most frequent such word wins; null when none fits.
     */
    @JvmStatic
    fun fix(engine: SuggestionEngine2, word: String): String? {
        if (!DotSlipConfig.dotSlipEnabled || word.length < 2) return null
        val model = engine.languageModel
        val known = engine.isKnownWord(word)
        return dotNeighbors.map { word + it }.filter {
            engine.isKnownWord(it) && engine.isFrequentWord(it) && it !in engine.excludedWords &&
                (!known || model.unigramLogProb(it) >= model.unigramLogProb(word) + 2.0)
        }.maxByOrNull { model.wordCount(it) }
    }
}
