package com.zendevik.keyboard.core

/** Tests that keep a word out of a word filter. */
object WordRules {
    /** Function words, which say nothing of the text's topic. */
    @JvmField
    val stopWords: Set<String> = WordSplitter.functionWords

    /** The word only repeats a word beside it ([before] or [after]). */
    @JvmStatic
    fun isExcluded(before: String?, word: String, after: String?): Boolean =
        word.equals(before, ignoreCase = true) || word.equals(after, ignoreCase = true)

    /** The word is the one the filter is for. */
    @JvmStatic
    fun isBlocked(typed: String?, word: String): Boolean = word.equals(typed, ignoreCase = true)
}
