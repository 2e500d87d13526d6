/*
 * Normalizes words (lowercased with the root locale, with the curly apostrophe U+2019 turned into
 * a straight one) and answers three questions: whether a typed word is a known variant of a
 * candidate, whether the two form a known homophone pair, and whether the typed word can be
 * ignored. isKnownVariant runs its checks in a fixed order and stops at the first match. The only
 * mutable state is the volatile cachedHolder.
 */
package com.zendevik.keyboard.core

import java.util.Locale
import kotlin.text.Regex

object HomophoneCorrector {

    /**
     * Lookups in isIgnorable use the normalized lowercase form, so entries here must be lowercase
     * to match.
     */
    val archaicWords: Set<String> = setOf(
        "dix", "sire", "whit", "thy", "fro", "ye", "thou", "hither", "thence",
        "wot", "tis", "twould", "twere", "ere", "oft", "nay", "tho", "oer",
        "neer", "noe", "teh", "adn", "hte", "nigh"
    )

    /**
     * Entries are lowercase and matched exactly, so contractions or inflected forms such as
     * "wants" are not members.
     */
    val modalVerbs2: Set<String> = setOf(
        "can", "could", "will", "would", "should", "shall", "must", "may", "might",
        "please", "to", "gotta", "gonna", "wanna", "help", "try", "need", "want"
    )

    /**
     * Holds the determiners "a", "some" and "it" alongside meal and drink nouns.
     */
    val foodWords: Set<String> = setOf(
        "lunch", "dinner", "brunch", "breakfast", "coffee", "drinks",
        "pizza", "food", "a", "some", "it"
    )

    fun isKnownVariant(typed: String, cand: String): Boolean {
        // Using Locale.ROOT keeps lowercasing independent of the device language. Replacing U+2019
        // lets "don’t" and "don't" compare equal.
        val t = typed.lowercase(Locale.ROOT).replace('\u2019', '\'')
        val c = cand.lowercase(Locale.ROOT).replace('\u2019', '\'')

        // Identical words never count as variants, so "Their" against "their" returns false before
        // any table is consulted. In step 4, the pair lookup matches by position only: the typed
        // word in a key's first slot must map to the candidate in the value's first slot.
        if (t.isEmpty() || c.isEmpty() || t == c) return false
        // 1. Typo corrections (must map to candidate)
        if (TYPO_CORRECTIONS[t] == c) return true
        // 2. Phonetic shorthand
        if (PhoneticEncoder.lookupShorthand(t) == c) return true
        // 3. Context-free correction of the typed word
        if (correct(null, null, t, null) == c) return true
        // 4. Pair corrections mapping the typed word to the candidate
        return pairCorrections.values.any { it.first == c || it.second == c } &&
            pairCorrections.keys.any { it.first == t || it.second == t } &&
            pairCorrections.entries.firstOrNull { (key, value) ->
                (key.first == t && value.first == c) || (key.second == t && value.second == c)
            } != null
    }

    /**
     * Only the ordered pair typed-to-candidate is checked, so a pair stored as (t, c) does not
     * make (c, t) true.
     */
    fun isKnownPair(typed: String, cand: String): Boolean {
        val t = typed.lowercase(Locale.ROOT).replace('\u2019', '\'')
        val c = cand.lowercase(Locale.ROOT).replace('\u2019', '\'')
        return homophonePairs.contains(t to c)
    }

    fun isIgnorable(typed: String): Boolean {
        val w = typed.lowercase(Locale.ROOT).replace('\u2019', '\'')
        return w in archaicWords || TYPO_CORRECTIONS.containsKey(w)
    }

    /**
     * Both sentinels begin with the NUL character and differ from each other.
     */
    val fallback: String = "\u0000nomatch"
    val FALLBACK: String = "\u0000fall"

    /**
     * Volatile, so a reassignment made on one thread is visible to readers on other threads.
     */
    @Volatile var cachedHolder: Function1<*, Function1<Any?, Any?>>? = DefaultMatchStrategies.startsWithS

    /**
     * The pairs are ordered. "wiles" and "wilds" appear in both directions, while "don" is the
     * first word of three separate pairs.
     */
    val extraWords: Set<Pair<String, String>> = setOf(
        "wiles" to "wilds",
        "wilds" to "wiles",
        "wile" to "wild",
        "don" to "ron",
        "don" to "son",
        "don" to "dan"
    )

    /**
     * (?i) makes matching case-insensitive. Alternatives are tried left to right, so "c'est la
     * vie" is listed before "c'est" and the whole phrase wins. Character classes accept accented
     * or plain letters, so both "deja vu" and "déjà vu" match.
     */
    val foreignPhrases: Regex = "(?i)\\b(je ne sais quoi|c'est la vie|c'est|d[eé]j[aà] vu|bon app[eé]tit|joie de vivre|raison d'[eê]tre|savoir[- ]faire|que sera,? sera|hasta la vista|hasta luego|hasta ma[nñ]ana|por favor|mi casa es su casa|carpe diem|et cetera|ad hoc|per se|vice versa|[aà] la carte|en route|pi[eè]ce de r[eé]sistance|faux pas|coup de gr[aâ]ce|t[eê]te-[aà]-t[eê]te|je t'aime|merci beaucoup|s'il vous pla[iî]t|bon voyage|de nada|muchas gracias|auf wiedersehen|danke sch[oö]n|mea culpa|ad nauseam|status quo|vis-[aà]-vis|nom de plume|fait accompli|enfant terrible|laissez-faire|esprit de corps|tout de suite|n'est-ce pas|bonne nuit|bonjour|au revoir|dolce vita|la dolce vita|ciao bella|que pasa|qu[eé] pas[oó]|buenos d[ií]as|buenas noches|alma mater|bona fide|quid pro quo|pro bono|in situ|in vitro|ipso facto|modus operandi|persona non grata|terra firma|habeas corpus|caveat emptor|sine qua non|tabula rasa|zeitgeist|wanderlust|schadenfreude|gesundheit|kindergarten|doppelg[aä]nger|feng shui|kung fu|tai chi|b[eê]te noire|tinto de verano|au lait|au pair|au naturel|au contraire|cr[eè]me br[uû]l[eé]e|hors d.oeuvres?|film noir|art deco|avant-garde|cr[eè]me de la cr[eè]me|bon vivant|nouveau riche|fin de si[eè]cle|ma[nñ]ana|que sera)\\b".toRegex()
}
