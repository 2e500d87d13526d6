/*
 * Expands shorthand in a correction result's corrected text: a lone "r" becomes "are" beside
 * pronoun or question words, slang spellings become "tonight" or "night", and "its" becomes "it's"
 * before a common word. fixContractions splits the text into tokens with wordPattern, skips quoted
 * tokens, judges each token by its whitespace-separated neighbours, and rebuilds the string around
 * replaced spans. Each replacement keeps a leading capital and is recorded as an original-to-new
 * pair.
 */
package com.zendevik.keyboard.core

object ShorthandExpander {
    val dateAbbreviations = setOf(
        "mon", "tue", "tues", "wed", "weds",
        "thu", "thur", "thurs", "fri",
        "sat", "sun",
        "jan", "feb", "mar", "apr", "jun",
        "jul", "aug", "sep", "sept", "oct", "nov", "dec",
        "r"
    )

    val slangExpansions = mapOf(
        "tonite" to "tonight",
        "2nite" to "tonight",
        "2night" to "tonight",
        "nite" to "night"
    )

    /**
     * Checked against the word before "r"; followingWords is checked against the word after it.
     */
    val areContextWords = setOf(
        "we", "they", "you", "u", "there", "who", "what", "how", "where", "why", "when",
        "these", "those", "ya", "y'all"
    )

    val followingWords = setOf(
        "u", "you", "we", "they", "there", "these", "those", "ya", "y'all"
    )

    /**
     * Apostrophes stay inside tokens, so "y'all" is one token, while hyphens and other punctuation
     * split tokens.
     */
    val wordPattern = Regex("[A-Za-z0-9']+")

    /**
     * capitalizeAB only gates the "r" and slang cases; the "its" case runs either way.
     */
    fun fixContractions(k: CorrectionResult, capitalizeAB: Boolean): CorrectionResult {
        val text = k.corrected
        val matches = wordPattern.findAll(text).toList()
        val (newText, contractionPairs) = if (matches.isEmpty()) {
            text to emptyList<Pair<String, String>>()
        } else {
            val builder = StringBuilder()
            val changes = ArrayList<Pair<String, String>>()
            val quotedTokenIndices = TokenHeuristics.findQuotedTokens(text, matches)
            val hyphenJoinIndices = TokenHeuristics.findHyphenJoins(text, matches)
            // Index of the first character not yet copied into builder; unchanged text is copied
            // only up to each replacement.
            var lastEnd = 0
            for ((index, match) in matches.withIndex()) {
                if (index in quotedTokenIndices) continue
                val original = match.value
                val word = original.lowercase()

                // A neighbouring word only counts when nothing but whitespace separates it
                val prevWord = if (index > 0) {
                    val prev = matches[index - 1]
                    // In "we r" the gap is a space, so prevWord is "we"; in "we, r" the comma
                    // makes it null.
                    if (text.substring(prev.range.last + 1, match.range.first).isBlank()) {
                        prev.value.lowercase()
                    } else {
                        null
                    }
                } else {
                    null
                }
                val nextWord = if (index + 1 < matches.size) {
                    val next = matches[index + 1]
                    if (text.substring(match.range.last + 1, next.range.first).isBlank()) {
                        next.value.lowercase()
                    } else {
                        null
                    }
                } else {
                    null
                }

                val replacement = when {
                    // Case 1: "r" -> "are"
                    word == "r" && capitalizeAB &&
                        (prevWord in areContextWords || nextWord in followingWords) -> "are"

                    // Case 2: Slang expansions
                    capitalizeAB && word in slangExpansions -> slangExpansions[word]

                    // Case 3: "its" -> "it's"
                    word == "its" && nextWord != null &&
                        index + 1 !in hyphenJoinIndices &&
                        nextWord in SentenceHeuristics.commonWords &&
                        nextWord != "own" &&
                        !SentenceHeuristics.isIdiomPhrase(prevWord, nextWord) -> "it's"

                    else -> null
                }

                if (replacement != null) {
                    // Only the first character is checked, so "TONITE" becomes "Tonight".
                    val capitalizedReplacement = if (original[0].isUpperCase()) {
                        replacement.replaceFirstChar { it.uppercase() }
                    } else {
                        replacement
                    }

                    builder.append(text, lastEnd, match.range.first)
                    builder.append(capitalizedReplacement)
                    lastEnd = match.range.last + 1
                    changes.add(original to capitalizedReplacement)
                }
            }
            builder.append(text, lastEnd, text.length)
            builder.toString() to changes
        }

        // New pairs go before the earlier changes; with no replacements the same k is returned and
        // the rebuilt text is discarded.
        return if (contractionPairs.isNotEmpty()) CorrectionResult.copy(k, null, newText, contractionPairs + k.changes, null, 9) else k
    }
}
