/*
 * Rewrites run-together words in text into separate words, using a caller-supplied dictionary
 * test. splitRunOn walks each word match and first applies a known breakdown from
 * HomophoneCorrector.compoundSplits. Otherwise it filters out ignorable, mixed-case, too short or too long,
 * non-letter and dictionary words. It also leaves alone words explained as two parts around a
 * bottom-row letter, as an affixed form (isAffixedWord) or as a one-edit typo. Only then does a
 * dynamic-programming search look for a split into 3 to 6 pieces, which joinWords turns back into
 * text.
 */
package com.zendevik.keyboard.core

object RunOnSplitter {

    /**
     * Two-letter pieces are accepted in a split only when listed here, and pieces in this set
     * don't satisfy the rule that a split needs a piece of three or more letters.
     */
    val shortWords = setOf("a", "i", "as", "at", "an", "am", "be", "by", "do", "go", "he", "if", "in", "is", "it", "me", "my", "no", "of", "ok", "on", "or", "so", "to", "up", "us", "we")
    val prefixes = listOf("re", "un", "pre", "non", "mis", "dis", "sub", "inter")
    val suffixes = listOf("ations", "ations", "itions", "ments", "nesses", "ation", "ition", "ings", "ment", "ness", "able", "ible", "ally", "ity", "ize", "ise", "ing", "ion", "ly", "ed", "er", "es", "s")

    /**
     * Tries each prefix and then each suffix, returning true on the first base that the dictionary
     * test accepts. For "controlling" the suffix "ing" leaves "controll", and removing the doubled
     * final letter gives "control". Depth is capped at 2 to bound the recursion.
     */
    fun isAffixedWord(low: String, depth: Int, l: (String) -> Boolean): Boolean {
        if (depth > 2) return false
        for (prefix in prefixes) {
            // The base left after a prefix must keep at least six letters, and the base left after
            // a suffix at least five, so short words don't count as affixed.
            if (low.startsWith(prefix) && low.length - prefix.length >= 6) {
                val base = low.substring(prefix.length)
                if (l(base) || isAffixedWord(base, depth + 1, l)) return true
            }
        }
        for (suffix in suffixes) {
            if (low.endsWith(suffix) && low.length - suffix.length >= 5) {
                val base = low.dropLast(suffix.length)
                if (wordOrAffix(base, depth, l)) return true
                // A suffix starting with a vowel may have replaced a silent final "e", so the base
                // with "e" added is tried too.
                if ("aeiou".contains(suffix[0]) && wordOrAffix(base + "e", depth, l)) return true
                if (base.length >= 6 && base[base.length - 1] == base[base.length - 2] && wordOrAffix(base.dropLast(1), depth, l)) return true
            }
        }
        return false
    }

    // a base of at least five letters that is a word itself or, one level deeper, an affixed word
    fun wordOrAffix(s: String, depth: Int, l: (String) -> Boolean): Boolean =
        (s.length >= 5) && (l(s) || isAffixedWord(s, depth + 1, l))

    // the one-edit typo checks are turned off by setting RUNON_ONE_EDIT=0
    val oneEditEnabled = System.getenv("RUNON_ONE_EDIT") != "0"
    /**
     * Gaps between matches are copied unchanged, so only replaced words alter the text.
     */
    fun splitRunOn(text: String, m: (String) -> Boolean): String {
        val words = TokenHeuristics.WORD_PATTERN.findAll(text).toList()
        if (words.isEmpty()) return text
        val sb = StringBuilder()
        var lastEnd = 0
        var modified = false

        for (word in words) {
            val matched = word.value
            // The typographic apostrophe is folded to an ASCII one so lookups in HomophoneCorrector match
            // either form.
            val low = matched.lowercase().replace('\u2019', '\'')

            // A listed breakdown replaces the word before any other check, including the length
            // and case filters.
            val breakdown = HomophoneCorrector.compoundSplits[low]
            if (breakdown != null) {
                val replacement = joinWords(matched, breakdown)
                // replace word with its known breakdown
                sb.append(text, lastEnd, word.range.first)
                sb.append(replacement)
                lastEnd = word.range.last + 1
                modified = true
                continue
            } else if (HomophoneCorrector.isIgnorable(low) || HomophoneCorrector.TYPO_CORRECTIONS.containsKey(low)) continue

            // a capitalized word that does not start a sentence is likely a
            // proper noun (like "Austin"); it and other mixed-case words are
            // not split. a capitalized word at the start of a sentence is.
            var sentenceStart = false
            // Backs up over whitespace to the previous character; the start of the text or a
            // preceding ".", "!" or "?" marks a sentence start.
            if (matched[0].isUpperCase() &&
                matched.drop(1).all { it.isLowerCase() }) {
                var j = word.range.first - 1
                while (j >= 0 && text[j].isWhitespace()) j--
                if (j < 0 || text[j] in ".!?\n") sentenceStart = true
            }
            // All-lowercase and all-uppercase words pass, as does a capitalized word at a sentence
            // start; any other mix of cases is skipped.
            if (!sentenceStart &&
                matched.length > 1 &&
                matched.any { it.isUpperCase() } &&
                matched.any { it.isLowerCase() }) continue

            if (low.length !in 10..28) continue
            if (!low.all { it.isLetter() }) continue
            // already a dictionary word
            if (m(low)) continue

            // set when the word is to be left alone
            var found = false
            var parts: List<String>? = null

            // two valid parts around a single bottom-row letter
            for (i in 1 until low.length) {
                // When the text around one of these letters is two valid parts, the word is left
                // unsplit.
                if (low[i] in "zxcvbnm") {
                    val before = low.substring(0, i)
                    val after = low.substring(i + 1)
                    if (isValidPart(before, m) && isValidPart(after, m)) { found = true; break }
                }
            }
            if (!found && isAffixedWord(low, 0, m)) {
                // an inflected or derived form of a dictionary word
                found = true
            }
            if (!found) {
                if (oneEditEnabled) {
                    // extra letter: try the word with each single letter
                    // removed, keeping only results that are real words.
                    for (i in low.indices) {
                        // Any single-letter deletion that yields a dictionary word means the word
                        // is treated as a typo and not split.
                        if (m(low.substring(0, i) + low.substring(i + 1))) {
                            found = true; break
                        }
                    }
                    if (!found) {
                        // transposed adjacent letters
                        var i = 0
                        while (i < low.length - 1) {
                            // Equal neighbours are skipped because swapping them gives the same
                            // word.
                            if (low[i] != low[i + 1] &&
                                m(low.substring(0, i) + low[i + 1] + low[i] + low.substring(i + 2))) {
                                found = true; break
                            }
                            i++
                        }
                    }
                    if (!found) {
                        // one letter replaced by a neighbouring key
                        for (i in low.indices) {
                            for (c in 'a'..'z') {
                                // Only replacement letters that KeyAdjacency.areNeighbors accepts for
                                // the original letter are tried.
                                if (c != low[i] && KeyAdjacency.areNeighbors(low[i], c)) {
                                    if (m(low.substring(0, i) + c + low.substring(i + 1))) {
                                        found = true; break
                                    }
                                }
                            }
                            if (found) break
                        }
                    }
                }
                if (!found && low.length >= 10) {
                    // dp[i] = best segmentation of low[0..i): null when no
                    // segmentation reaches i, otherwise the list of piece end
                    // indices (exclusive) found so far.
                    val dp = arrayOfNulls<List<Int>>(low.length + 1)
                    dp[0] = emptyList()
                    for (end in low.indices) {
                        val current = dp[end] ?: continue
                        // An entry that already holds six pieces is never extended, so every
                        // segmentation in dp has at most six pieces.
                        if (current.size >= 6) continue
                        // Each piece is at most 12 letters long.
                        val maxLen = minOf(low.length, end + 12)
                        for (stop in end + 1..maxLen) {
                            val sub = low.substring(end, stop)
                            if (sub.isEmpty()) continue

                            val valid = if (sub.length == 1) {
                                sub == "a" || sub == "i"
                            } else if (sub.length == 2) {
                                shortWords.contains(sub)
                            } else {
                                m(sub)
                            }

                            if (valid) {
                                // The new list is a copy, so extending it leaves dp[end] unchanged
                                // for the other stop values tried from the same end.
                                val newSplits = ArrayList(current).apply { add(stop) }
                                val existing = dp[stop]
                                // fewer pieces win; with the same count, the
                                // split whose first differing piece is longer wins.
                                val better = when {
                                    existing == null -> true
                                    newSplits.size != existing.size -> newSplits.size < existing.size
                                    else -> {
                                        // For example, with ends [4,6,7,11] against [3,6,7,11],
                                        // the first piece lengths differ by 1, so the new split
                                        // wins.
                                        newSplits.indices.asSequence()
                                            .map { k ->
                                                val newLen = newSplits[k] - (if (k == 0) 0 else newSplits[k - 1])
                                                val exLen = existing[k] - (if (k == 0) 0 else existing[k - 1])
                                                newLen - exLen
                                            }
                                            .firstOrNull { d -> d != 0 }
                                            ?.let { d -> d > 0 } ?: false
                                    }
                                }
                                if (better) {
                                    dp[stop] = newSplits
                                }
                            }
                        }
                    }

                    val finalDp = dp[low.length]
                    // A split into fewer than three pieces is discarded, and the word is left as
                    // is.
                    if (finalDp != null && finalDp.size >= 3) {
                        val partsList = ArrayList<String>(finalDp.size)
                        var lastPos = 0
                        for (stop in finalDp) {
                            partsList.add(low.substring(lastPos, stop))
                            lastPos = stop
                        }
                        // at least one piece must be a word of three or more letters
                        if (partsList.any { it.length >= 3 && !shortWords.contains(it) }) parts = partsList
                    }
                }
            }

            // parts is still null when a check above marked the word as left alone or no
            // acceptable split was found.
            if (parts == null || parts.size !in 3..6) continue

            val replacement = joinWords(matched, parts)
            sb.append(text, lastEnd, word.range.first)
            sb.append(replacement)
            lastEnd = word.range.last + 1
            modified = true
        }

        // Returns the original string object when nothing was replaced.
        if (!modified) return text
        return sb.appendRange(text, lastEnd, text.length).toString()
    }

    // an all-uppercase word gives uppercase pieces; a capitalized word
    // gets its first piece capitalized
    fun joinWords(original: String, parts: List<String>): String {
        // Each piece is uppercased when every character of the original word is uppercase.
        val allUppercase = original.all { it.isUpperCase() }
        if (allUppercase) return parts.joinToString(" ") { it.uppercase() }
        return if (original.first().isUpperCase()) {
            val head = parts[0].replaceFirstChar { it.uppercase() }
            (listOf(head) + parts.drop(1)).joinToString(" ")
        } else parts.joinToString(" ")
    }

    /**
     * A one-letter part counts only as "a" or "i", and an empty part never counts; longer parts go
     * to the dictionary test.
     */
    fun isValidPart(s: String, m: (String) -> Boolean) = if (s.length <= 1) s == "a" || s == "i" else m(s)
}
