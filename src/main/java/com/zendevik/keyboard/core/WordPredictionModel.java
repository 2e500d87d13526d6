/*
 * Builds a word frequency model from a UTF-8 word list and an optional gzip-compressed binary
 * ngram table, then scores words for prediction. The constructor fills parallel words and
 * wordCounts arrays, a word-to-position index, a total count, a frequency cutoff and length
 * buckets. ngramScore, unigramLogProb and logProbability read these and add weighted counts from
 * the personal dictionary. A second, auxiliary table can be loaded later with loadAuxNgrams; until
 * then logProbability returns the plain backoff score. Both tables are searched by binary search
 * over 32-bit folded hashes, so each hash array must be sorted ascending.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import app.settings.AiModelLoader;
import app.settings.SettingsLambda;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

// word list model with ngram scoring
public final class WordPredictionModel {
    /**
     * Share given to the aux probability when logProbability mixes the two estimates; the
     * remaining 0.7 goes to the main estimate.
     */
    public final double backoffWeight;
    public final String[] words;

    public final int[] wordCounts;

    /**
     * lengthBuckets[n] lists the positions of words whose length, without apostrophes, is n. Words
     * of 32 or more such characters are in no bucket.
     */
    public final int[][] lengthBuckets;
    /**
     * The count at rank 8000 in descending order, never below 1; isFrequentWord compares against
     * it.
     */
    public final int frequentCountCutoff;
    
    /**
     * Multiplier for personal dictionary counts in ngramScore and unigramLogProb.
     */
    public double personalWeight;
    public final double totalCount;

    /**
     * Sorted folded hashes of ngram keys. bigramValues[i] holds the count for bigramHashes[i] as
     * an unsigned 16-bit char, 0 to 65535.
     */
    public final int[] bigramHashes;
    public final char[] bigramValues;

    /**
     * Maps each word to its position in words. If a word appears twice, the later position wins
     * because put overwrites.
     */
    public final HashMap wordIndex;
    public final PersonalDictionary personalModel;

    // aux ngram data (volatile for thread safety)
    public volatile int[] auxHashes;
    public volatile char[] auxValues;
    public volatile Set auxKeySet;

    // build model from word list and optional ngram data
    public WordPredictionModel(InputStream wordListStream, InputStream ngramStream, PersonalDictionary personalModel) throws IOException {
        CoreUtilKt.checkParameterNotNull(personalModel, "personal");
        this.personalModel = personalModel;
        this.wordIndex = new HashMap();

        ArrayList wordList = new ArrayList(46000);
        ArrayList countList = new ArrayList(46000);

        // fills wordList with the words and countList with their counts
        CoreUtilKt.forEachLine(new BufferedReader(new InputStreamReader(wordListStream, Charsets.UTF_8)), new SettingsLambda(wordList, countList, 2));

        // Accent pruning runs only when no ngram table is given; when one is given, the word list
        // is kept whole.
        if (ngramStream == null) {
            // highest count per accent-folded form of the words with non-ASCII letters
            HashMap foldedCounts = new HashMap();
            int size = wordList.size();
            for (int i2 = 0; i2 < size; i2++) {
                Object obj = wordList.get(i2);
                CoreUtilKt.checkNotNullExpr(obj, "get(...)");
                CharSequence charSequence = (CharSequence) obj;
                int length = charSequence.length();
                int i3 = 0;
                // The scan stops at the first character at or above 128, so i3 < length means the
                // word contains a non-ASCII character.
                while (i3 < length && charSequence.charAt(i3) < 128) {
                    i3++;
                }
                if (i3 < length) {
                    Object obj2 = wordList.get(i2);
                    CoreUtilKt.checkNotNullExpr(obj2, "get(...)");
                    String str = (String) obj2;
                    int length2 = str.length();
                    char[] cArr = new char[length2];
                    for (int i4 = 0; i4 < length2; i4++) {
                        cArr[i4] = LanguageRegistry.foldAccent(str.charAt(i4));
                    }
                    String folded = new String(cArr);
                    Object obj3 = countList.get(i2);
                    CoreUtilKt.checkNotNullExpr(obj3, "get(...)");
                    int count = ((Number) obj3).intValue();
                    Integer best = (Integer) foldedCounts.get(folded);
                    // Keeps the highest count per folded form. For example, two accented spellings
                    // that fold to the same string with counts 40 and 300 store 300.
                    if (count > (best != null ? best.intValue() : 0)) {
                        Object obj4 = countList.get(i2);
                        CoreUtilKt.checkNotNullExpr(obj4, "get(...)");
                        foldedCounts.put(folded, obj4);
                    }
                }
            }
            // drop ASCII words whose accented form is at least 20 times as common
            IntRange indices = CoreUtilKt.getIndices(wordList);
            ArrayList keptIndices = new ArrayList();
            IntIterator it = indices.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                int index = ((Number) next).intValue();
                Object obj5 = wordList.get(index);
                CoreUtilKt.checkNotNullExpr(obj5, "get(...)");
                CharSequence charSequence2 = (CharSequence) obj5;
                int i5 = 0;
                while (i5 < charSequence2.length() && charSequence2.charAt(i5) < 128) {
                    i5++;
                }
                if (i5 < charSequence2.length()) {
                    keptIndices.add(next);
                } else {
                    Integer foldedBest = (Integer) foldedCounts.get(wordList.get(index));
                    long foldedCount = foldedBest != null ? foldedBest.intValue() : 0L;
                    Object obj6 = countList.get(index);
                    CoreUtilKt.checkNotNullExpr(obj6, "get(...)");
                    // An ASCII word is looked up by its own spelling among the folded forms. A
                    // word with count 100 whose accented form has 3000 is dropped, since 3000 is
                    // not below 2000; with 1500 it stays. With no accented form the folded count
                    // is 0, so only a count of 0 or less drops the word. The product is taken as a
                    // long, so multiplying by 20 cannot overflow.
                    if (foldedCount < ((Number) obj6).longValue() * 20) {
                        keptIndices.add(next);
                    }
                }
            }
            ArrayList keptWords = new ArrayList(CollectionsKt.collectionSizeOrDefault(keptIndices, 10));
            Iterator it2 = keptIndices.iterator();
            while (it2.hasNext()) {
                keptWords.add((String) wordList.get(((Number) it2.next()).intValue()));
            }
            ArrayList keptCounts = new ArrayList(CollectionsKt.collectionSizeOrDefault(keptIndices, 10));
            Iterator it3 = keptIndices.iterator();
            while (it3.hasNext()) {
                keptCounts.add((Integer) countList.get(((Number) it3.next()).intValue()));
            }
            // The filtered lists replace the originals in place, so words and counts below stay
            // aligned by position.
            wordList.clear();
            wordList.addAll(keptWords);
            countList.clear();
            countList.addAll(keptCounts);
        }
        this.words = (String[]) wordList.toArray(new String[0]);

        // find threshold for top 8000 words
        int[] counts = CollectionsKt.toIntArray(countList);
        this.wordCounts = counts;
        // This default holds for an empty word list and when the count at the cutoff rank is 0.
        int cutoff = 1;
        if (counts.length != 0) {
            int[] sorted = Arrays.copyOf(counts, counts.length);
            Arrays.sort(sorted);
            // reverse into descending order
            for (int lo = 0, hi = sorted.length - 1; lo < hi; lo++, hi--) {
                int tmp = sorted[lo];
                sorted[lo] = sorted[hi];
                sorted[hi] = tmp;
            }
            // Index min(8000, n - 1) picks the 8001st largest count, or the smallest count when
            // there are fewer words. For example, with 10 words the cutoff is the smallest count,
            // so every word counts as frequent.
            int atRank = sorted[Math.min(8000, counts.length - 1)];
            if (atRank >= 1) {
                cutoff = atRank;
            }
        }
        this.frequentCountCutoff = cutoff;

        // build length buckets 0..31
        ArrayList[] bucketLists = new ArrayList[32];
        for (int i = 0; i < 32; i++) {
            bucketLists[i] = new ArrayList();
        }

        // build word index, total count, length buckets (length ignores apostrophes)
        int wordCount = this.words.length;
        double total = 0.0;
        for (int w = 0; w < wordCount; w++) {
            Integer wordNumber = w;
            this.wordIndex.put(this.words[w], wordNumber);
            total += this.wordCounts[w];
            // Apostrophes are removed before measuring; for example, don't goes to bucket 4. Every
            // word is indexed and counted even when it is too long for a bucket.
            int letters = StringsKt.replace(this.words[w], "'", "", false).length();
            if (letters < 32) {
                bucketLists[letters].add(wordNumber);
            }
        }
        int[][] buckets = new int[32][];
        for (int i = 0; i < 32; i++) {
            buckets[i] = CollectionsKt.toIntArray(bucketLists[i]);
        }
        this.lengthBuckets = buckets;
        this.totalCount = total;

        // read ngram file or use empty arrays if no ngram
        if (ngramStream == null) {
            this.bigramHashes = new int[0];
            this.bigramValues = new char[0];
        } else {
            DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(new GZIPInputStream(ngramStream), 65536));
            try {
                // make sure its a valid ngram file
                if (dataInputStream.readInt() != 1263421234) {
                    throw new IllegalArgumentException("bad ngram file".toString());
                }
                // read number of entries
                int entryCount = dataInputStream.readInt();
                int[] hashes = new int[entryCount];
                for (int i = 0; i < entryCount; i++) {
                    hashes[i] = dataInputStream.readInt();
                }
                // read key hashes then values
                this.bigramHashes = hashes;
                char[] values = new char[entryCount];
                for (int i = 0; i < entryCount; i++) {
                    values[i] = dataInputStream.readChar();
                }
                this.bigramValues = values;
            } finally {
                dataInputStream.close();
            }
        }

        // default aux stuff - no data tells aux not active
        this.auxKeySet = SetsKt.emptySet();
        this.personalWeight = 20.0;
        this.auxHashes = new int[0];
        this.auxValues = new char[0];
        this.backoffWeight = 0.3;
    }

    // aux model for autocorrect and suggestions
    public final void loadAuxNgrams(InputStream inputStream) throws IOException {
        // Reads the same layout as the main table. No field is assigned until the whole file has
        // been read, so a failed read leaves the previous aux data in place.
        DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(new GZIPInputStream(inputStream), 65536));
        try {
            if (dataInputStream.readInt() != 1263421234) {
                throw new IllegalArgumentException("bad aux ngram file".toString());
            }
            int entryCount = dataInputStream.readInt();
            int[] hashes = new int[entryCount];
            for (int i = 0; i < entryCount; i++) {
                hashes[i] = dataInputStream.readInt();
            }
            char[] values = new char[entryCount];
            for (int i = 0; i < entryCount; i++) {
                values[i] = dataInputStream.readChar();
            }
            // Values and hashes are published together under the same lock that auxScore reads
            // them under, so a reader always sees a matching pair.
            synchronized (this) {
                this.auxValues = values;
                this.auxHashes = hashes;
            }
        } finally {
            dataInputStream.close();
        }
    }

    // lookup aux ngram score
    public final double auxScore(String str) {
        // Both arrays are read together into locals, so the length check, the search and the
        // value lookup use one matching pair.
        int[] hashes;
        char[] values;
        synchronized (this) {
            hashes = this.auxHashes;
            values = this.auxValues;
        }
        if (hashes.length == 0) {
            return 0.0d;
        }
        // The 64-bit hash is folded to 32 bits by XOR of its halves to match the stored keys. Only
        // hashes are compared, so two keys with the same folded hash share one value.
        long hash = AiModelLoader.hash64(str);
        int index = Arrays.binarySearch(hashes, 0, hashes.length, (int) (hash ^ (hash >>> 32)));
        if (index >= 0) {
            return values[index];
        }
        return 0.0d;
    }

    // check if two words are known pair
    public final boolean isKnownPair(String str, String str2) {
        CoreUtilKt.checkParameterNotNull(str, "v");
        CoreUtilKt.checkParameterNotNull(str2, "w");

        // True when the pair has a positive count in the main table, including personal use, or in
        // the aux table.
        return ngramScore("2 "
                .concat(str)
                + " "
                + str2) > 0.0d ||
                auxScore("2 "
                        .concat(str)
                        + " "
                        + str2) > 0.0d;
    }

    // lookup ngram score by key like "2 word word"
    public final double ngramScore(String str) {
        // For example, a stored count of 12 and a personal count of 2 give 20 × 2 + 12 = 52, and a
        // key found in neither gives 0.
        long j = AiModelLoader.hash64(str);
        int[] iArr = this.bigramHashes;
        int index = Arrays.binarySearch(iArr, 0, iArr.length, (int) (j ^ (j >>> 32)));
        // stored count, 0 when the key is missing
        double d = index >= 0 ? this.bigramValues[index] : (char) 0;

        // plus the weighted personal count
        return (this.personalWeight * ((double) this.personalModel.getCount(str))) + d;
    }

    // check if word is common (in top 8000)
    public final boolean isFrequentWord(String str) {
        CoreUtilKt.checkParameterNotNull(str, "w");
        // Unknown words get 0 from wordCount, which is below the cutoff of at least 1, so they are
        // never frequent.
        return wordCount(str) >= this.frequentCountCutoff;
    }

    // check if theres a word
    public final boolean containsWord(String str) {
        CoreUtilKt.checkParameterNotNull(str, "w");
        return this.wordIndex.containsKey(str);
    }

    // log probability of word given context uses trigram, bigram, unigram
    public final double logProbability(String str, String str2, String str3) {
        double d;
        double d2;
        CoreUtilKt.checkParameterNotNull(str3, "w");
        double logProb;
        // str and str2 are the two preceding words, with str2 directly before str3, the word being
        // scored. The trigram path needs both the trigram and its two-word context to be positive,
        // and their ratio is not capped.
        if (str != null && str2 != null && (d = ngramScore("3 " + str + ' ' + str2 + ' ' + str3)) > 0.0d && (d2 = ngramScore("2 " + str + ' ' + str2)) > 0.0d) {
            logProb = Math.log(d / d2);
        } else if (str2 != null) {
            double bigramScore = ngramScore("2 " + str2 + ' ' + str3);
            if (bigramScore > 0.0d) {
                double contextScore = ngramScore("1 ".concat(str2));
                if (contextScore > 0.0d) {
                    // Bigram backoff is discounted by 0.4; for example, a bigram of 20 and a
                    // context of 100 give log(0.08).
                    logProb = Math.log(bigramScore * 0.4d / contextScore);
                } else {
                    // Both skipped levels are discounted (0.16 = 0.4 × 0.4), and the unigram
                    // estimate is added in log space.
                    logProb = Math.log(0.16d) + unigramLogProb(str3);
                }
            } else {
                logProb = Math.log(0.16d) + unigramLogProb(str3);
            }
        } else {
            logProb = Math.log(0.16d) + unigramLogProb(str3);
        }
        if (this.auxHashes.length == 0) {
            return logProb;
        }
        // probability from the aux ngrams, null when they know nothing here
        Double auxProb;
        double dAuxScore;
        double dAuxScore2;
        if (str != null && str2 != null && (dAuxScore = auxScore("3 " + str + ' ' + str2 + ' ' + str3)) > 0.0d && (dAuxScore2 = auxScore("2 " + str + ' ' + str2)) > 0.0d) {
            // Aux ratios are capped at 1. The aux side has no unigram fallback, so when it knows
            // nothing it yields null.
            auxProb = Math.min(1.0d, dAuxScore / dAuxScore2);
        } else if (str2 != null) {
            double dAuxScore3 = auxScore("2 " + str2 + ' ' + str3);
            if (dAuxScore3 > 0.0d) {
                double dAuxScore4 = auxScore("1 ".concat(str2));
                if (dAuxScore4 > 0.0d) {
                    auxProb = Math.min(1.0d, dAuxScore3 * 0.4d / dAuxScore4);
                } else {
                    auxProb = null;
                }
            } else {
                auxProb = null;
            }
        } else {
            auxProb = null;
        }
        if (auxProb != null) {
            double auxValue = auxProb;
            // Mixing happens in linear space; for example, a main probability of 0.1 and an aux
            // probability of 0.5 give log(0.3 × 0.5 + 0.7 × 0.1) = log(0.22).
            return Math.log(this.backoffWeight * auxValue + Math.exp(logProb) * (1.0d - this.backoffWeight));
        }
        return logProb;
    }

    // unigram prob
    public final double unigramLogProb(String str) {
        CoreUtilKt.checkParameterNotNull(str, "w");
        int iWordCount2 = wordCount(str);
        // The personal boost is 10000 × personalWeight × the personal unigram count; for example,
        // one personal use at weight 20 gives 200000.
        double dMin = 10000.0d * this.personalWeight * this.personalModel.getCount("1 " + str);
        // for a known word the personal boost is capped at its corpus count
        double d = iWordCount2;
        // A known word at most doubles its count: a count of 500 with a boost of 200000 gives
        // 1000. An unknown word gets the boost alone.
        double d2 = d + (iWordCount2 > 0 ? Math.min(dMin, d) : dMin);
        if (d2 <= 0.0d) {
            // Fixed floor for a word with no corpus or personal count, returned in place of the
            // log of 0.
            return -22.0d;
        }
        return Math.log(d2 / this.totalCount);
    }

    // word count from index
    public final int wordCount(String str) {
        CoreUtilKt.checkParameterNotNull(str, "w");
        Integer wordNumber = (Integer) this.wordIndex.get(str);
        if (wordNumber != null) {
            return this.wordCounts[wordNumber.intValue()];
        }
        return 0;
    }
}
