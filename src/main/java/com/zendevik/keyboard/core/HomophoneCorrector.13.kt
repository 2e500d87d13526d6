/*
 * Decides whether a typed word among their, there and they're should become one of the others, and
 * judges whether a suggested rewrite of a text is a believable correction of it. Two matching
 * helpers compare a query's whitespace-separated words against label text by substring.
 * correctHomophone2 looks only at the neighbouring words and the word sets declared here.
 * isPlausibleCorrection runs reject checks in a fixed order: homophone counts, known misspellings,
 * unexplained new words, then position-by-position verification through the typo map and
 * correct(). All text is lowercased with Locale.ROOT, so results do not depend on the device
 * language.
 */
package com.zendevik.keyboard.core

import java.util.Locale
import kotlin.math.abs

object HomophoneCorrector {

    @JvmField
    val DAVINCI_MODAL_VERBS = setOf(
        "can", "could", "will", "would", "should", "shall", "must", "may",
        "might", "please", "to", "gotta", "gonna", "wanna", "help", "try",
        "need", "want"
    )

    @JvmField
    val DAVINCI_TRANSITION_WORDS = setOf(
        "and", "ok", "okay", "alright", "well", "so", "first", "next", "if",
        "until", "by", "since", "back", "right", "only"
    )

    @JvmField
    val DAVINCI_DESCRIPTIVE_WORDS = setOf(
        "bad", "good", "the", "cold", "hot", "wet", "dry", "severe",
        "tomorrow", "today", "nice", "rough", "windy", "rainy"
    )

    @JvmField
    val DAVINCI_UNCERTAINTY_WORDS = setOf(
        "see", "decide", "know", "ask", "wonder", "check", "sure", "unsure",
        "doubt", "matter", "regardless", "depending", "depends"
    )

    /**
     * Forms of "to be". After "their" they call for "there".
     */
    @JvmField
    val DAVINCI_BE_VERBS = setOf(
        "are", "is", "was", "were", "ain't", "aren't", "isn't", "wasn't",
        "weren't"
    )

    /**
     * Words that call for "they're" when they follow "their" or "there".
     */
    @JvmField
    val DAVINCI_FUTURE_NEGATION = setOf(
        "going", "gonna", "not"
    )

    /**
     * Nouns that call for possessive "their" when they follow "there", "they're" or "theyre".
     */
    @JvmField
    val DAVINCI_CONCRETE_NOUNS = setOf(
        "books", "book", "car", "truck", "phone", "house", "home", "kids",
        "kid", "team", "crew", "tools", "tool", "site", "job", "stuff", "things",
        "thing", "own", "names", "friends", "parents", "family", "dog", "cats",
        "cat", "work", "room", "keys", "key", "bag", "bags", "idea", "ideas"
    )

    @JvmField
    val informalWords = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks",
        "pizza", "food", "a", "some", "it"
    )

    /** Return true if ANY non-empty word in [q] appears somewhere in [label]. */
    @JvmStatic
    fun containsAnyWord(q: String, label: String): Boolean {
        val str2 = q.trim()
        val locale = Locale.ROOT
        val str3 = str2.lowercase(locale)
        // A blank query matches nothing here, the opposite of containsAllWords, where a blank
        // query matches everything.
        if (str3.length == 0) return false
        val searchStrings2 = label.lowercase(locale)
        // Matching is by substring, not whole word: query "cat" matches label "concatenate", and
        // the first hit returns true at once.
        val split = Regex("\\s+").split(str3)
        if (split.isNotEmpty()) {
            for (str4 in split) {
                if (str4.length > 0 && searchStrings2.contains(str4)) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /** Return true if ALL non-empty words in [q] appear somewhere in the combined label fields. */
    @JvmStatic
    fun containsAllWords(q: String, title: String, sub: String, extra: String): Boolean {
        val str2 = q.trim()
        val locale = Locale.ROOT
        val str3 = str2.lowercase(locale)
        // An empty query has no words that could be missing, so it passes.
        if (str3.length == 0) return true
        // The space between fields matters: query tokens hold no whitespace, so a token can never
        // match across the end of one field and the start of the next.
        val str4 = "$title $sub $extra".lowercase(locale)
        val split = Regex("\\s+").split(str3)
        if (split.isNotEmpty()) {
            for (str5 in split) {
                // Empty tokens are skipped, and the first word absent from the joined text rejects
                // the whole query.
                if (str5.length != 0 && !str4.contains(str5)) {
                    return false
                }
            }
            return true
        }
        return true
    }

    @JvmStatic
    fun correctHomophone2(
        prevWord: String?,
        typed: String,
        nextWord: String?
    ): String? {
        val locale = Locale.ROOT
        // Curly apostrophes become straight ones so that "they’re" and "they're" fall into the
        // same case; a null neighbour stays null and fails every set test below.
        val word = typed.lowercase(locale).replace('’', '\'')
        val word2 = if (nextWord != null) nextWord.lowercase(locale).replace('’', '\'') else null
        val word3 = if (prevWord != null) prevWord.lowercase(locale).replace('’', '\'') else null
        val set = DAVINCI_CONCRETE_NOUNS
        val set2 = DAVINCI_BE_VERBS
        val set3 = DAVINCI_FUTURE_NEGATION
        // Only the following word decides for "their": "their is" gives "there", "their going"
        // gives "they're", and any other follower gives null, which means no change.
        when (word) {
            "their" -> if (word2 != "there") {
                if (word2 in set2) {
                    return "there"
                }
                if (word2 in set3) {
                    return "they're"
                }
            }

            "there" -> {
                if (word2 in set3) {
                    return "they're"
                }
                // Past this point "there" is followed by a concrete noun, as in "there car".
                if (word2 !in set) return null
                val set4 = setOf("is", "are", "was", "were", "if")
                // A preceding "is", "are", "was", "were" or "if" keeps the word, so "is there
                // room" stays, while "drove there car" becomes "their".
                return if (word3 in set4) null else "their"
            }

            "they're", "theyre" -> if (word2 in set && word2 !in set3) return "their"
        }
        return null
    }

    /**
     * Returns false when [offer] is blank, equals [original], holds fewer of the original's
     * homophone words, or changes words in ways the typo map and [correct] cannot explain.
     */
    fun isPlausibleCorrection(original: String, offer: String): Boolean {
        // An empty offer, or one identical to the original, is never counted as a correction.
        if (offer.isBlank()) {
            return false
        }
        if (offer == original) {
            return false
        }
        // Each homophone word in the original must occur in the offer at least as often: if the
        // original has a listed word twice and the offer has it once, the offer is rejected.
        val wordsOfOriginal = WordLists.wordsOf(original)
        val arrayList = ArrayList<String>()
        for (next in wordsOfOriginal) {
            if (WordLists.homophoneWords.contains(next)) {
                arrayList.add(next)
            }
        }
        if (arrayList.isNotEmpty()) {
            val wordsOf = WordLists.wordsOf(offer)
            // How often each homophone word occurs in the original
            val linkedHashMap = arrayList.groupingBy { it }.eachCount()
            if (linkedHashMap.isNotEmpty()) {
                for (entry2 in linkedHashMap.entries) {
                    val key = entry2.key
                    val intValue = entry2.value
                    val i = wordsOf.count { it == key }
                    if (i < intValue) {
                        return false
                    }
                }
            }
        }
        // Tokenize both texts in lowercase with straight apostrophes.
        val locale = Locale.ROOT
        // Both texts are tokenized the same way, so the position-by-position comparisons below
        // line up token for token.
        val itTokenize = TokenHeuristics.tokenize(original)
        val strTokens = ArrayList<String>()
        for (item in itTokenize) {
            strTokens.add(item.lowercase(locale).replace('’', '\''))
        }
        val itTokenize2 = TokenHeuristics.tokenize(offer)
        val strTokens2 = ArrayList<String>()
        for (item2 in itTokenize2) {
            strTokens2.add(item2.lowercase(locale).replace('’', '\''))
        }
        // An offer with no tokens cannot be checked any further and fails.
        if (strTokens2.isEmpty()) {
            return false
        }
        // A misspelling from the typo map may appear in the offer only if the original already has it.
        val strArr = TYPO_CORRECTIONS
        for (str4 in strTokens2) {
            if (strArr.containsKey(str4) && !strTokens.contains(str4)) {
                return false
            }
        }
        // A new word in the offer that is no known correction, no stop word and no near match
        // (length difference plus differing positions ≤ 2) of an original word is rejected
        // when it is itself a known misspelling or correct() would change it.
        val knownCorrections = strArr.values.toSet()
        for (str6 in strTokens2) {
            if (!strTokens.contains(str6) && !knownCorrections.contains(str6)) {
                if (str6.length <= 2) continue // too short to judge
                var z = false
                if (!strTokens.isEmpty()) {
                    for (str7 in strTokens) {
                        // Near-match example: "house" against "horse" has equal length and one
                        // differing position, total 1; "cat" against "cats" has a length
                        // difference of 1 and no differing positions in the first three letters,
                        // total 1.
                        if (abs(str7.length - str6.length) <= 2) {
                            // Only the shorter length is compared position by position; the extra
                            // letters of the longer word are charged through the length difference
                            // instead.
                            val length = str7.length.coerceAtMost(str6.length)
                            var i3 = 0
                            for (i4 in 0 until length) {
                                if (str7[i4] != str6[i4]) {
                                    i3++
                                }
                            }
                            if (i3 + abs(str7.length - str6.length) <= 2) {
                                z = true
                                break
                            }
                        }
                    }
                }
                if (!z) {
                    if (knownCorrections.contains(str6)) continue
                    if (setOf(
                            "the",
                            "a",
                            "an",
                            "to",
                            "of",
                            "and",
                            "or",
                            "for",
                            "in",
                            "on",
                            "at",
                            "is",
                            "be",
                            "we",
                            "i",
                            "you",
                            "it"
                        ).contains(str6)
                    ) {
                        continue
                    }
                    if (strArr.containsKey(str6) || correct(null, null, str6, null) != null) return false
                }
            }
        }
        // When two or more positions differ, every differing word of the original must turn into
        // the offer's word through the typo map or correct().
        if (strTokens.size >= 2 && strTokens2.size >= 2) {
            // Example: original [a, b, c] and offer [a, x, y, z] give commonLen 3, two differing
            // positions and a length difference of 1, total 3, so positions 1 and 2 must each be
            // verified; a single differing position skips this block entirely.
            val commonLen = strTokens.size.coerceAtMost(strTokens2.size)
            var mismatchCount = 0
            for (i in 0 until commonLen) {
                if (strTokens[i] != strTokens2[i]) {
                    mismatchCount++
                }
            }
            val diffCount = abs(strTokens.size - strTokens2.size)
            val totalMismatch = mismatchCount + diffCount
            if (totalMismatch >= 2) {
                var verified = 0
                for (i in 0 until commonLen) {
                    if (strTokens[i] != strTokens2[i]) {
                        // A typo map entry for the original word takes precedence; correct() is
                        // consulted, with the preceding original token as context, only when the
                        // map has no entry.
                        val trustedCorrection = strArr[strTokens[i]]
                        if (trustedCorrection == null) {
                            val prev = if (i > 0) strTokens[i - 1] else null
                            val tryCorrect = correct(null, prev, strTokens[i], null)
                            // The result of correct() must pass q.p_2.U0 against the offer's word
                            // at the same position, otherwise the whole offer fails.
                            if (tryCorrect != null && q.p_2.U0(tryCorrect, strTokens2[i])) {
                                verified++
                                continue
                            }
                            return false // unverifiable mismatch
                        }
                        if (q.p_2.U0(trustedCorrection, strTokens2[i])) {
                            verified++
                            continue
                        }
                        return false // typo map says a different fix
                    }
                }
                // With differing lengths, every mismatch in the common part must be verified.
                val extraMismatches = totalMismatch - diffCount
                if (strTokens.size != strTokens2.size && verified < extraMismatches) {
                    return false
                }
            }
        }
        // An offer that reaches this point has passed every check above.
        return true
    }
}
