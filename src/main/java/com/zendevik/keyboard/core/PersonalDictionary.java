/*
 * Keeps a user's personal typing data in memory: a lowercase word list with original casing,
 * blocked and removed words, shortcuts, recent sentences, a capped correction history and one
 * string-keyed counter map. The counter map holds several tallies told apart by key shape: "1 w",
 * "2 a b" and "3 a b c" n-gram counts, "from>to" correction pair counts, and day-number-plus-type
 * event counters. learnSentence turns typed text into n-gram counts, addHistoryEntry and undoEntry
 * record corrections, and cleanup prunes counters a single time. importBackup and exportBackup
 * move all state through a line-based text format, and mutators take the instance lock and set
 * dirty.
 */
package com.zendevik.keyboard.core;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArrayDeque;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.text.Regex;
import kotlin.jvm.internal.Ref;
import app.common.Pair;
import kotlin.jvm.functions.Function1;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;
import util.LocaleData;

/** Persistent word list, frequency counts, correction history and recent sentences. */
public final class PersonalDictionary {

    /**
     * One map for every tally, with the key shape choosing the kind; entries appear through
     * addCount and disappear when decrementCount or removeWord takes them to zero.
     */
    public final HashMap<String, Integer> counts = new HashMap<>();
    /**
     * Lowercase user words; the TreeSet keeps export order sorted.
     */
    public final TreeSet<String> words = new TreeSet<>();
    /**
     * Maps a lowercase word to its trimmed cased form; getOriginalCase only returns it while the
     * word is still in words.
     */
    public final HashMap<String, String> originalCase = new HashMap<>();
    public final HashSet<String> blockedWords = new HashSet<>();
    /**
     * Lowercase words that learnSentence skips when counting, filled by removeWord and by backup
     * import.
     */
    public final TreeSet<String> removedWords = new TreeSet<>();
    /**
     * Insertion-ordered map from a normalized original to its normalized replacement, so export
     * writes shortcuts in the order they were added.
     */
    public final LinkedHashMap<String, String> shortcuts = new LinkedHashMap<>();
    /**
     * Newest sentence first; learnSentence caps it at RECENT_MAX by dropping from the tail.
     */
    public final ArrayDeque<String> recent = new ArrayDeque<>();
    private static final int RECENT_MAX = 200;
    private static final int HISTORY_MAX = 300;

    /**
     * Newest entry at index 0, capped at HISTORY_MAX; undoEntry relies on this order to find the
     * most recent match first.
     */
    public final ArrayList<LogEntry> history = new ArrayList<>();
    /**
     * Number of "1 " occurrences a word the model lacks needs before shouldSuggest and
     * isLearnedWord accept it.
     */
    public final int threshold = 3;
    /**
     * Identity keys of history tokens already matched by learnSentence, so each proposed token
     * suppresses counting of only one later occurrence.
     */
    public final HashSet<String> recentKeys = new HashSet<>();
    /**
     * Volatile so another thread can read the flag without taking the lock.
     */
    public volatile boolean dirty;

    /**
     * A missing key counts as 0, so addCount(2, "1 hi") on an empty map stores 2. Not
     * synchronized; the static callers hold the dictionary lock around it.
     */
    public void addCount(int n, String key) {
        Integer cur = counts.get(key);
        counts.put(key, (cur != null ? cur : 0) + n);
    }

    /** True if the word's counter has reached 2. */
    public boolean isConfirmed(String word) {
        // Lowercases first, so "Zorb" and "zorb" read the same counter.
        String lower = word.toLowerCase(Locale.ROOT);
        return getCount("" + lower) >= 2;
    }

    /**
     * The order of checks decides ties: a user word is suggested even if blocked, a blocked word
     * is rejected before the model is asked, and a null model or a word the model knows yields
     * false. With threshold 3, a word typed three times ("1 zorb" = 3), not blocked and unknown to
     * the model, returns true.
     */
    public boolean shouldSuggest(String word, WordPredictionModel model) {
        String lower = word.toLowerCase(Locale.ROOT);
        if (words.contains(lower)) return true;
        if (blockedWords.contains(lower)) return false;
        if (model == null || model.containsWord(lower)) return false;
        int c = getCount("1 " + lower);
        return c >= threshold;
    }

    /** The user's own word, or a word learned from typing that the model lacks. */
    public boolean hasPersonalMatch(String word, WordPredictionModel model) {
        // Same result as shouldSuggest, so a null model gives false unless the word is a user
        // word.
        return shouldSuggest(word, model);
    }

    /** Typed at least {@code threshold} times. */
    public boolean isLearnedWord(String word) {
        // Unlike shouldSuggest, ignores blocked words and the model and only compares the unigram
        // count with threshold.
        return getCount("1 " + word.toLowerCase(Locale.ROOT)) >= threshold;
    }

    /** Adds {@code amount} to today's counter for the given event type. */
    public static void addEventCount(PersonalDictionary dictionary, char type, int amount) {
        // Amounts of zero or less change nothing and leave dirty untouched; otherwise the key is
        // the day number, a space and the type, so day 19000 and type 'A' gives "19000 A".
        long now = System.currentTimeMillis();
        if (amount > 0) {
            synchronized (dictionary) {
                dictionary.addCount(amount, "" + LocaleData.toDay(now) + " " + type);
                dictionary.dirty = true;
            }
        }
    }

    /** Sums the daily counters of the given event type; {@code days} limits the range unless it is 0. */
    public static int sumEventCounts(PersonalDictionary dictionary, char type, int days) {
        // Scans every counter under the lock; keys whose day part does not parse as a long are
        // skipped. With today 100 and days 7, days 93 and earlier are excluded, so days 94 to 100
        // are summed.
        long now = System.currentTimeMillis();
        int total;
        synchronized (dictionary) {
            long today = LocaleData.toDay(now);
            total = 0;
            for (Map.Entry<String, Integer> entry : dictionary.counts.entrySet()) {
                String key = entry.getKey();
                int value = ((Number) entry.getValue()).intValue();
                if (StringsKt.startsWith(key, "", false) && StringsKt.endsWith(key, " " + type, false)) {
                    String dayPart = key.substring(2, key.length() - 2);
                    Long day = StringsKt.toLongOrNull(dayPart);
                    if (day != null) {
                        long dayValue = day;
                        if (days != 0 && dayValue <= today - days) {
                            continue;
                        }
                        total += value;
                    }
                }
            }
        }
        return total;
    }

    /**
     * Takes a raw list of Pair with String sides; a pair with an empty side is skipped, and
     * ("Teh", "the") adds 1 to "teh>the".
     */
    public void countPairs(List pairs) {
        for (int i = 0; i < pairs.size(); i++) {
            Pair pair = (Pair) pairs.get(i);
            String from = (String) pair.first;
            String to = (String) pair.second;
            if (from.length() > 0 && to.length() > 0) {
                String lf = from.toLowerCase(Locale.ROOT);
                String lt = to.toLowerCase(Locale.ROOT);
                addCount(1, "" + lf + ">" + lt);
            }
        }
    }

    /**
     * Same key shape as addEventCount but always adds 1 and leaves dirty alone; callers hold the
     * lock and set dirty themselves.
     */
    public void logTimestampEvent(long timestamp, char type) {
        long dayKey = LocaleData.toDay(timestamp);
        addCount(1, "" + dayKey + " " + type);
    }

    /**
     * Maps each lowercased token of recent history corrections to a queue of identity keys for
     * unconsumed occurrences. Only entries with outcome 'P' or 'K', rating below 4, at most 30
     * minutes old and at most one second in the future are indexed.
     */
    public static HashMap<String, ArrayDeque> indexRecentKeys(PersonalDictionary dictionary, long now) {
        HashMap<String, ArrayDeque> index = new HashMap<>();
        HashSet<String> consumed = dictionary.recentKeys;
        // Bounds memory; after the clear, entries still inside the window can be indexed and
        // consumed again.
        if (consumed.size() > 2000) { consumed.clear(); }
        for (LogEntry e : dictionary.history) {
            char lk = e.outcome;
            if (lk != 'P' && lk != 'K') continue;
            if (e.rating >= 4) continue;
            long w = e.timestamp;
            if (now - w > TYPO_INFERENCE_WINDOW_MS) continue;
            if (w > now + 1000) continue;
            int pi = 0;
            for (Pair p : (List<Pair>) LocaleData.decodePairs(e.pairs)) {
                int pr = pi;
                pi++;
                Regex tokenRegex = TokenHeuristics.WORD_PATTERN;
                String to = (String) p.second;
                int ti = 0;
                List<String> toks = (List<String>) TokenHeuristics.tokenize(to);
                for (String raw : toks) {
                    int tkidx = ti; ti = tkidx + 1;
                    String w0 = raw.toLowerCase(Locale.ROOT);
                    // The key joins the entry's identity hash, its timestamp, the pair index and
                    // the token index, so the same word in two positions yields two separate keys.
                    String key = System.identityHashCode(e) + "|" + w + "|" + pr + "|" + tkidx;
                    if (!consumed.contains(key)) {
                        ArrayDeque queue = index.get(w0);
                        if (queue == null) { queue = new ArrayDeque(); index.put(w0, queue); }
                        queue.addLast(key);
                    }
                }
            }
        }
        return index;
    }

    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long TYPO_INFERENCE_WINDOW_MS = 30L * 60L * 1000L;

    /**
     * Flag value 2 uses the real clock, otherwise now is 0, so every history entry with a positive
     * timestamp falls outside the window and nothing is suppressed; flag value 4 drops the word
     * checker. The sentence then goes through suppression, checker filtering, n-gram counting,
     * capitalization counting and storage in recent.
     */
    public static void learnSentence(PersonalDictionary dictionary, String text, Function1 wordChecker, int flags) {
        long now = (flags & 2) != 0 ? System.currentTimeMillis() : 0L;
        Function1 wc = (flags & 4) != 0 ? null : wordChecker;
        List<String> words = (List<String>) TokenHeuristics.tokenize(text);
        // Returns before locking, so empty text leaves dirty unchanged.
        if (words.isEmpty()) return;
        ArrayList<String> lower = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(words, 10));
        for (String item : words) {
            String result = item.toLowerCase(Locale.ROOT);
            lower.add(result);
        }
        // withNull has one element more than words, and its indices match the indices in words;
        // the loops below cover that extra slot too.
        List<String> withNull = CollectionsKt.plus(lower, CoreUtilKt.singletonListOf(""));
        int sz = withNull.size();
        // Tokens after the first with at least three digits look like codes
        boolean[] codeLike = new boolean[sz];
        for (int ci = 0; ci < sz; ci++) {
            boolean code = false;
            if (ci > 0) {
                CharSequence tok = (CharSequence) withNull.get(ci);
                int digits = 0;
                for (int di = 0; di < tok.length(); di++) {
                    if (Character.isDigit(tok.charAt(di))) {
                        digits++;
                    }
                }
                code = digits >= 3;
            }
            codeLike[ci] = code;
        }
        // The text is treated as code when any token after the first is code-like; only if none is
        // does the pattern test on the raw text decide. isCode only controls whether the text is
        // stored in recent.
        boolean isCode = false;
        int ci2 = 0;
        while (true) {
            if (ci2 >= sz) {
                Pattern compile = Pattern.compile("");
                if (compile.matcher(text).find()) isCode = true;
                break;
            }
            if (codeLike[ci2]) { isCode = true; break; }
            ci2++;
        }
        boolean isCodeToken = isCode;
        synchronized (dictionary) {
            // A token that matches a recent history token is marked so it is not counted, and that
            // occurrence key is consumed; starting at 1 means the first token is never suppressed.
            HashMap<String, ArrayDeque> activeIdx = indexRecentKeys(dictionary, now);
            for (int ri = 1, rsz = withNull.size(); ri < rsz; ri++) {
                String tok = withNull.get(ri);
                ArrayDeque queue = activeIdx.get(tok);
                if (queue != null) {
                    String first = (String) (queue.isEmpty() ? null : queue.removeFirst());
                    if (first != null) { codeLike[ri] = true; dictionary.recentKeys.add(first); }
                }
            }
            // Tokens already excluded, user words and tokens with no letter are never checked. For
            // the rest the checker runs once, at the first letter, and a rejected token may be
            // excluded from counting.
            if (wc != null) {
                int epoch = (int) LocaleData.toDay(now);
                HashSet<String> typoSeen = new HashSet<>();
                for (int ti2 = 1, tsz = withNull.size(); ti2 < tsz; ti2++) {
                    String tok = withNull.get(ti2);
                    if (codeLike[ti2]) continue;
                    if (dictionary.words.contains(tok)) continue;
                    boolean isWord;
                    for (int ci3 = 0, tokLength = tok.length(); ci3 < tokLength; ci3++) {
                        if (!Character.isLetter(tok.charAt(ci3))) continue;
                        // A checker exception stops examining this token and leaves it eligible
                        // for counting.
                        try { isWord = (Boolean) wc.invoke(tok); } catch (Exception e) { break; }
                        if (isWord) break;
                        // typoSeen limits the per-token counter update to once per distinct token
                        // in a single call.
                        if (typoSeen.add(tok)) {
                            int lastEpoch = dictionary.getCount("" + tok);
                            if (lastEpoch != epoch) { dictionary.counts.put("" + tok, epoch); dictionary.addCount(1, "" + tok); }
                        }
                        if (dictionary.getCount("" + tok) < 3) codeLike[ti2] = true;
                        break;
                    }
                }
            }
            // Each token that is neither removed nor excluded adds its unigram, a bigram if the
            // previous token is not excluded, and a trigram if the previous two are not excluded;
            // for tokens "i", "am", "here" this adds "1 am", "2 i am" and "3 i am here" among
            // others. A removed word is still used as the earlier part of a bigram or trigram.
            for (int ui = 0, usz = withNull.size(); ui < usz; ui++) {
                if (dictionary.removedWords.contains(withNull.get(ui))) continue;
                if (codeLike[ui]) continue;
                String utok = withNull.get(ui);
                dictionary.addCount(1, "1 " + utok);
                if (ui >= 1 && !codeLike[ui - 1]) dictionary.addCount(1, "2 " + withNull.get(ui - 1) + " " + utok);
                if (ui >= 2 && !codeLike[ui - 1] && !codeLike[ui - 2])
                    dictionary.addCount(1, "3 " + withNull.get(ui - 2) + " " + withNull.get(ui - 1) + " " + utok);
            }
            // Starts at 1, so a sentence's first word never counts; a word such as "Paris"
            // (capital, then all lowercase) bumps the counter isConfirmed reads, while "PARIS"
            // does not.
            int wsz = words.size();
            for (int wi = 1; wi < wsz; wi++) {
                String word = words.get(wi);
                if (word.length() > 1 && Character.isUpperCase(word.charAt(0))) {
                    String rest = StringsKt.drop(word, 1);
                    boolean allLower = true;
                    int sii = 0, slen = rest.length();
                    while (sii < slen) { if (!Character.isLowerCase(rest.charAt(sii))) { allLower = false; break; } sii++; }
                    if (allLower) dictionary.addCount(1, "" + word.toLowerCase(Locale.ROOT));
                }
            }
            if (!isCodeToken) {
                // Stored trimmed and newest first; past RECENT_MAX the oldest sentences fall off
                // the tail.
                dictionary.recent.addFirst(StringsKt.trim(text).toString());
                while (dictionary.recent.size() > RECENT_MAX) dictionary.recent.removeLast();
            }
            dictionary.dirty = true;
        }
    }

    /** Logs a proposed ('P') or accepted ('A') correction. */
    public static void addHistoryEntry(PersonalDictionary dictionary, String from, String to, List pairs, boolean accepted) {
        // Every call logs a 'C' event; an accepted call also counts its pairs, logs an 'A' event
        // and adds max(1, pairs.size()) to a day counter, so an empty pair list still adds 1.
        // Proposed entries get outcome 'P' and later feed indexRecentKeys.
        long now = System.currentTimeMillis();
        synchronized (dictionary) {
            LogEntry entry = new LogEntry(now, from, to, false, accepted ? 'A' : 'P', 0, LocaleData.encodePairs(pairs));
            // Inserted at the front, so the oldest entries are trimmed from the end.
            dictionary.history.add(0, entry);
            while (dictionary.history.size() > HISTORY_MAX) {
                dictionary.history.remove(dictionary.history.size() - 1);
            }
            if (accepted) {
                dictionary.countPairs(pairs);
                dictionary.logTimestampEvent(now, 'A');
                String dayKey = "" + LocaleData.toDay(now) + "";
                dictionary.addCount(Math.max(1, pairs.size()), dayKey);
            }
            dictionary.logTimestampEvent(now, 'C');
            dictionary.dirty = true;
        }
    }

    /**
     * Takes the newest entry with matching from and to that is not undone; only a 'P' or 'K'
     * outcome is changed to 'U' with a 'U' event, and an 'A' match stays as it is. Each pair still
     * adds 1 to its pair counter and to the counter for its first word.
     */
    public static void undoEntry(PersonalDictionary dictionary, String from, String to, List pairs) {
        long now = System.currentTimeMillis();
        synchronized (dictionary) {
            // Mark history entry as undone + overwrite outcome from 'P' or 'K' to 'U'
            LogEntry matching = null;
            for (LogEntry e : dictionary.history) {
                if (CoreUtilKt.safeEquals(e.from, from) && CoreUtilKt.safeEquals(e.to, to) && !e.undone) {
                    matching = e;
                    break;
                }
            }
            if (matching != null && (matching.outcome == 'P' || matching.outcome == 'K')) {
                matching.undone = true;
                matching.outcome = 'U';
                dictionary.logTimestampEvent(now, 'U');
            }

            for (Pair pair : (List<Pair>) pairs) {
                String first = (String) pair.first;
                String second = (String) pair.second;
                String lf = first.toLowerCase(Locale.ROOT);
                String lt = second.toLowerCase(Locale.ROOT);
                dictionary.addCount(1, "" + lf + ">" + lt);
                // Also bump the count of the original word
                String w = first.toLowerCase(Locale.ROOT);
                dictionary.addCount(1, "" + w);
            }

            dictionary.dirty = true;
        }
    }

    /**
     * Whitespace is trimmed and an input that is empty after trimming is ignored. " Zorb " stores
     * "zorb" with casing "Zorb", and a later addWord("zorb") drops that casing.
     */
    public synchronized void addWord(String original) {
        String trimmed = StringsKt.trim(original).toString();
        String lower = trimmed.toLowerCase(Locale.ROOT);
        if (lower.length() == 0) return;
        words.add(lower);
        if (!CoreUtilKt.safeEquals(trimmed, lower)) originalCase.put(lower, trimmed);
        else originalCase.remove(lower);
        dirty = true;
    }

    public synchronized void removeWord(String original) {
        // Unlike addWord this does not trim; adding the word to removedWords stops learnSentence
        // counting it.
        String lower = original.toLowerCase(Locale.ROOT);
        removedWords.add(lower);
        words.remove(lower);
        shortcuts.remove(lower);

        // Remove counts whose key contains this word
        Iterable<String> keys = counts.keySet();
        // Keys are gathered first and removed afterwards because removing inside the keySet loop
        // would break the iteration. A key matches if it is the "1 " entry for the word or any
        // field after its first split piece equals the word.
        ArrayList<String> matching = new ArrayList<>();
        for (String it : keys) {
            boolean cmp = StringsKt.startsWith(it, "1 ", false);
            if (cmp) {
                String sub = it.substring(2);
                cmp = CoreUtilKt.safeEquals(sub, lower);
            }
            if (!cmp && !CollectionsKt.drop(StringsKt.split(it, new char[]{}, false, 0), 1).contains(lower)) continue;
            matching.add(it);
        }
        for (String key : matching) {
            counts.remove(key);
        }
        dirty = true;
    }

    /**
     * Runs once: the marker counter makes every later call return 0. Returns how many keys were
     * reduced or removed, over three passes: n-grams with rejected words, pair counts never
     * accepted, and counts of words produced by proposed corrections.
     */
    public synchronized int cleanup(Function1 wordChecker) {
        if (getCount("M cleanup463") > 0) return 0;
        Ref.IntRef flushedBatch = new Ref.IntRef();

        // Drop n-gram counts that contain a word the checker rejects
        ArrayList<String> ngramKeys = new ArrayList<>();
        // N-gram keys (length above 2, a space second, a first character of 1, 2 or 3) are
        // collected before any counter changes.
        for (String ks : counts.keySet()) {
            boolean cmp = ks.length() > 2 && ks.charAt(1) == ' ' && StringsKt.contains("123", ks.charAt(0), false);
            if (cmp) ngramKeys.add(ks);
        }
        Iterator<String> keyIterator = ngramKeys.iterator();
        ngram: while (true) {
            if (!keyIterator.hasNext()) break;
            String key = keyIterator.next();
            String sub = key.substring(2);
            List<String> split = (List<String>) StringsKt.split(sub, new char[]{}, false, 0);
            if (split.isEmpty()) continue;
            Iterator<String> it = split.iterator();
            while (true) {
                // Every word passed, so this key is kept.
                if (!it.hasNext()) continue ngram;
                String w = it.next();
                if (w.equals("") || words.contains(w)) continue;

                boolean isWord;
                // A word is checked once, at its first letter; words with no letter, confirmed
                // words and words with at least 10 unigram occurrences are kept. A single rejected
                // word removes the whole key.
                for (int ci = 0, szci = w.length(); ci < szci; ci++) {
                    if (!Character.isLetter(w.charAt(ci))) continue;
                    int cnt = getCount("1 " + w);
                    if (!isConfirmed(w) && cnt < 10) {
                        try { isWord = (Boolean) wordChecker.invoke(w); } catch (Exception e) { break; }
                        if (!isWord) {
                            decrementCount(this, flushedBatch, key, getCount(key));
                            continue ngram;
                        }
                    }
                    break;
                }
            }
        }

        // Tally proposed pairs and the words they produced
        HashSet<String> deckFreq = new HashSet<>();
        HashMap<String, Integer> predictedByPair = new HashMap<>();
        HashMap<String, Integer> generatedByWord = new HashMap<>();
        for (LogEntry e : history) {
            for (Pair p : (List<Pair>) LocaleData.decodePairs(e.pairs)) {
                String first = (String) p.first;
                String second = (String) p.second;
                String lf = first.toLowerCase(Locale.ROOT);
                String lt = second.toLowerCase(Locale.ROOT);
                String pkey = "" + lf + ">" + lt;
                // A pair accepted, or rated 4 or more, in any entry is protected from removal
                // below.
                if (e.outcome == 'A' || e.rating >= 4) {
                    deckFreq.add(pkey);
                    continue;
                }
                // Entries with outcome 'U' are in neither tally.
                if (e.outcome == 'P' || e.outcome == 'K') {
                    predictedByPair.put(pkey, (predictedByPair.get(pkey) != null ? predictedByPair.get(pkey) : 0) + 1);
                    // Rebuild word gen counts
                    for (String w : (List<String>) TokenHeuristics.tokenize(second)) {
                        String wl = w.toLowerCase(Locale.ROOT);
                        generatedByWord.put(wl, (generatedByWord.get(wl) != null ? generatedByWord.get(wl) : 0) + 1);
                    }
                }
            }
        }

        // Remove pair counts with 0 acceptance
        for (String pk : predictedByPair.keySet()) {
            // A pair that was only proposed and never accepted or highly rated loses its whole
            // counter.
            if (!deckFreq.contains(pk)) {
                decrementCount(this, flushedBatch, "" + pk, getCount("" + pk));
            }
        }

        // Take back the counts of proposed words that are not in the word list
        for (Map.Entry<String, Integer> entry : generatedByWord.entrySet()) {
            String word = entry.getKey();
            int gen = entry.getValue();
            // A produced word not in the word list loses gen occurrences from its unigram and from
            // every bigram or trigram containing it; with gen 2 and "1 foo" at 5, it drops to 3.
            if (!words.contains(word)) {
                decrementCount(this, flushedBatch, "1 " + word, gen);
                Iterable<String> keys = counts.keySet();
                ArrayList<String> matching = new ArrayList<>();
                for (String it : keys) {
                    if (StringsKt.startsWith(it, "2 ", false) || StringsKt.startsWith(it, "3 ", false)) {
                        String sub = it.substring(2);
                        List<String> split = (List<String>) StringsKt.split(sub, new char[]{}, false, 0);
                        if (split.contains(word)) {
                            matching.add(it);
                        }
                    }
                }
                for (String it : matching) {
                    decrementCount(this, flushedBatch, it, gen);
                }
            }
        }

        // Written after the passes, so an exception above leaves cleanup free to run again.
        addCount(1, "M cleanup463");
        dirty = true;
        return flushedBatch.element;
    }

    /**
     * The amount is capped at the current value: current 5 and amount 2 leaves 3, while current 5
     * and amount 8 removes the key. Each call that changes something adds 1 to flushedBatch.
     */
    public static void decrementCount(PersonalDictionary dictionary, Ref.IntRef flushedBatch, String key, int amount) {
        int current = dictionary.getCount(key);
        int capped = Math.min(amount, current);
        if (capped <= 0) return;
        dictionary.addCount(capped, "".concat(key));
        int remaining = current - capped;
        if (remaining > 0) dictionary.counts.put(key, remaining);
        else dictionary.counts.remove(key);
        flushedBatch.element++;
    }

    public int getCount(String key) {
        Integer count = counts.get(key);
        if (count == null) return 0;
        return count;
    }

    /**
     * Null when the word is not in the list or was stored without distinct casing.
     */
    public synchronized String getOriginalCase(String lower) {
        return words.contains(lower) ? originalCase.get(lower) : null;
    }

    public ArrayList<Pair> getRecentCounts(long endTimeMs, int sizeDays) {
        // Each offset from the range is subtracted from the end day, so offset 0 is the end day
        // itself and higher offsets step back one day each.
        long start = LocaleData.toDay(endTimeMs);
        IntRange range = CoreUtilKt.rangeUntil(0, sizeDays);
        ArrayList<Pair> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator rangeIterator = range.iterator();
        while (rangeIterator.hasNext()) {
            int offset = rangeIterator.nextInt();
            long day = start - (long) offset;
            Long day2 = day;
            Pair it = new Pair(day2, new int[]{this.getCount("" + day + ""), this.getCount("" + day + ""), this.getCount("" + day + ""), this.getCount("" + day + "")});
            result.add(it);
        }
        return result;
    }

    /**
     * Looks the key up as given; countPairs stores lowercase sides, so callers pass lowercase
     * words.
     */
    public int getPairCount(String from, String to) {
        return getCount("" + from + ">" + to);
    }

    public void importBackup(InputStream inputStream, boolean clear) {
        // Reads every line before locking, and a missing header throws before any state changes.
        List<String> lines = CoreUtilKt.readLines(new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8)));
        if (lines.isEmpty() || !StringsKt.startsWith(lines.get(0), "#demo-keyboard-personal", false)) {
            throw new IllegalArgumentException("Not a Sentrite Keyboard backup".toString());
        }
        synchronized (this) {
            if (!clear) {
                counts.clear();
                words.clear();
                originalCase.clear();
                blockedWords.clear();
                removedWords.clear();
                shortcuts.clear();
                recent.clear();
                history.clear();
            }
            // Each later line is split into fields and dispatched on its first field; unknown tags
            // and lines with too few fields are ignored.
            for (int ci = 1, lineCount = lines.size(); ci < lineCount; ci++) {
                String sv = lines.get(ci);
                List<String> parts = (List<String>) StringsKt.split(sv, new char[]{}, false, 0);
                String tag = parts.get(0);
                switch (tag.hashCode()) {
                    case 76:
                        // History entry
                        if (!tag.equals("") || parts.size() < 5 || history.size() >= HISTORY_MAX) break;
                        Long ts = StringsKt.toLongOrNull(parts.get(1));
                        long timestamp = ts != null ? ts.longValue() : 0L;
                        String from = parts.get(2);
                        String to = parts.get(3);
                        boolean undone = CoreUtilKt.safeEquals(parts.get(4), "1");

                        char accept;

                        String col5 = (String) CollectionsKt.getOrNull(parts, 5);
                        Character e = null;
                        if (col5 != null) {
                            Character matchedChar = StringsKt.firstOrNull(col5);
                            if (matchedChar != null && StringsKt.contains("", matchedChar, false)) {
                                e = matchedChar;
                            }
                            if (e != null) {
                                accept = e;
                            } else {
                                accept = CoreUtilKt.safeEquals(parts.get(4), "1") ? 'U' : 'K';
                            }
                        } else {
                            accept = CoreUtilKt.safeEquals(parts.get(4), "1") ? 'U' : 'K';
                        }

                        int rating1;
                        String col6 = (String) CollectionsKt.getOrNull(parts, 6);
                        if (col6 != null) {
                            Integer ratingInt = StringsKt.toIntOrNull(col6);
                            rating1 = ratingInt != null ? ratingInt.intValue() : 0;
                        } else {
                            rating1 = 0;
                        }

                        String col7 = (String) CollectionsKt.getOrNull(parts, 7);

                        // Appended in file order; export writes newest first, so the order
                        // survives.
                        history.add(new LogEntry(timestamp, from, to, undone, accept, rating1, col7 != null ? col7 : ""));
                        break;
                    case 82:
                        // Recent sentence
                        if (!tag.equals("") || parts.size() < 2) break;
                        // Sentences past RECENT_MAX are dropped, and file order is kept as newest
                        // first.
                        if (recent.size() < RECENT_MAX) {
                            recent.addLast(parts.get(1));
                        }
                        break;
                    case 2764:
                        // Original casing of a word
                        if (!tag.equals("") || parts.size() < 3) break;
                        String lowered = parts.get(2).toLowerCase(Locale.ROOT);
                        // Casing is kept only when lowering the cased form gives back the key, so
                        // a line whose two fields disagree is ignored.
                        if (CoreUtilKt.safeEquals(lowered, parts.get(1))) {
                            originalCase.put(parts.get(1), parts.get(2));
                        }
                        break;
                    case 87:
                        // Word
                        if (!tag.equals("") || parts.size() < 2) break;
                        words.add(parts.get(1));
                        break;
                    case 88:
                        // Blocked word
                        if (!tag.equals("") || parts.size() < 2) break;
                        blockedWords.add(parts.get(1));
                        break;
                    case 65:
                        // Shortcut
                        if (!tag.equals("") || parts.size() < 3
                                || parts.get(1).length() <= 0
                                || parts.get(2).length() <= 0
                                || CoreUtilKt.safeEquals(parts.get(1), parts.get(2))) break;
                        String fromKey = parts.get(1).toLowerCase(Locale.ROOT);
                        String toKey = parts.get(2).toLowerCase(Locale.ROOT);
                        shortcuts.put(fromKey, toKey);
                        break;
                    case 66:
                        // Removal
                        if (!tag.equals("") || parts.size() < 2) break;
                        removedWords.add(parts.get(1));
                        break;
                    case 67:
                        // Counter
                        if (!tag.equals("") || parts.size() < 3) break;
                        // A counter value that does not parse as an int skips the line.
                        Integer number = StringsKt.toIntOrNull(parts.get(2));
                        if (number != null) {
                            int v = number.intValue();
                            int prior = clear ? getCount(parts.get(1)) : 0;
                            counts.put(parts.get(1), prior + v);
                        }
                        break;
                    default:
                        break;
                }
            }
            dirty = true;
        }
    }

    public void exportBackup(OutputStream out) {
        try {
            // Only flushed, not closed, so the caller's stream stays open. The whole export holds
            // the lock, so the snapshot is consistent.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, Charsets.UTF_8));
            writer.write("#demo-keyboard-personal v2\n");
            synchronized (this) {
                for (String w : words) {
                    writer.write("" + w + "\n");
                }
                for (Map.Entry<String, String> entry : originalCase.entrySet()) {
                    String lc = entry.getKey();
                    String orig = entry.getValue();
                    // Casing is exported only for words still in the list.
                    if (words.contains(lc))
                        writer.write("" + lc + "\t" + orig + "\n");
                }
                for (String w : blockedWords)
                    writer.write("" + w + "\n");
                for (String w : removedWords)
                    writer.write("" + w + "\n");
                for (Map.Entry<String, String> entry : shortcuts.entrySet()) {
                    writer.write("" + entry.getKey() + "\t" + entry.getValue() + "\n");
                }
                Iterator recentIterator = recent.iterator();
                while (recentIterator.hasNext()) {
                    // Tabs and newlines become spaces so each record stays on one line; history
                    // pairs only have tabs replaced.
                    String sanitized = StringsKt.replace(StringsKt.replace((String) recentIterator.next(), '\t', ' ', false), '\n', ' ', false);
                    writer.write("" + sanitized + "\n");
                }
                for (LogEntry e : history) {
                    String from = StringsKt.replace(StringsKt.replace(e.from, '\t', ' ', false), '\n', ' ', false);
                    String to = StringsKt.replace(StringsKt.replace(e.to, '\t', ' ', false), '\n', ' ', false);
                    String pairs = StringsKt.replace(e.pairs, '\t', ' ', false);
                    writer.write("" + e.timestamp + "\t" + from + "\t" + to + "\t" + (e.undone ? 1 : 0) + "\t" + e.outcome + "\t" + e.rating + "\t" + pairs + "\n");
                }
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    writer.write("" + entry.getKey() + "\t" + ((Number) entry.getValue()).intValue() + "\n");
                }
            }
            writer.flush();
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException, leaves as an unchecked throw.
            throw sneakyThrow(thrown);
        }
    }

    public synchronized void addShortcut(String original, String shortcut) {
        // Pairs the isPlausibleTypo check rejects are ignored. An existing mapping for the same
        // normalized original is replaced, and the original is taken out of the user words.
        if (!CoreUtilKt.isPlausibleTypo(original, shortcut)) return;
        String ol = CoreUtilKt.normalizeWord(original);
        String sl = CoreUtilKt.normalizeWord(shortcut);
        shortcuts.put(ol, sl);
        words.remove(ol);
        dirty = true;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is erased, so this cast never fails and the original Throwable is
        // thrown as is; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
