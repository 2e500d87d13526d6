/*
 * Turns plain sentences into a gzip-compressed table of n-gram counts. count splits each sentence
 * into lower-case words and tallies each word, adjacent pair and triple, so n-grams never cross a
 * sentence. write hashes each key, folds the hash to 32 bits and sums colliding keys. It then
 * writes a header int, the entry count, every hash in ascending signed order and the counts in the
 * same order. main reads one sentence per line from the first path and writes the table to the
 * second.
 */
package com.zendevik.keyboard.core;

import app.settings.AiModelLoader;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the n-gram tables that WordPredictionModel reads (assets ngrams.dat and tatoeba.dat):
 * "1 w", "2 a b" and "3 a b c" counts of sentences, keyed by the folded AiModelLoader.hash64.
 * Run as main(sentences.txt, out.dat) to rebuild an asset from src/test/resources.
 */
public final class NgramFileWriter {
    /**
     * Only ASCII lower-case letters and the apostrophe form words; digits, hyphens, accented
     * letters and other symbols split them.
     */
    private static final Pattern WORD = Pattern.compile("[a-z']+");

    public static Map<String, Integer> count(List<String> sentences) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String sentence : sentences) {
            List<String> w = new ArrayList<>();
            // Lower-casing first lets the pattern see every ASCII letter, and the curly apostrophe
            // becomes a straight one, so "Don’t" is counted as "don't".
            Matcher m = WORD.matcher(sentence.toLowerCase(Locale.ROOT).replace('\u2019', '\''));
            while (m.find()) w.add(m.group());
            // For "a b c" this yields 1 a, 1 b, 1 c, 2 a b, 2 b c and 3 a b c; merge adds one to a
            // key already present.
            for (int i = 0; i < w.size(); i++) {
                counts.merge("1 " + w.get(i), 1, Integer::sum);
                if (i >= 1) counts.merge("2 " + w.get(i - 1) + " " + w.get(i), 1, Integer::sum);
                if (i >= 2) counts.merge("3 " + w.get(i - 2) + " " + w.get(i - 1) + " " + w.get(i), 1, Integer::sum);
            }
        }
        return counts;
    }

    public static void write(Map<String, Integer> counts, OutputStream out) throws IOException {
        // Keys whose folded hashes collide share one summed entry; sorted as signed ints.
        TreeMap<Integer, Integer> byHash = new TreeMap<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            long h = AiModelLoader.hash64(e.getKey());
            // XOR of the high and low halves keeps bits from both in the int key.
            byHash.merge((int) (h ^ (h >>> 32)), e.getValue(), Integer::sum);
        }
        DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out));
        data.writeInt(1263421234);
        data.writeInt(byHash.size());
        // Hashes and counts go out as two parallel arrays; both loops walk the same TreeMap, so
        // the i-th count belongs to the i-th hash.
        for (int hash : byHash.keySet()) data.writeInt(hash);
        // Counts are stored as 16-bit chars, so a count of 70000 is written as 65535.
        for (int c : byHash.values()) data.writeChar(Math.min(c, 65535));
        // Closing writes the gzip trailer and also closes the caller's stream.
        data.close();
    }

    public static void main(String[] args) throws IOException {
        List<String> sentences = Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8);
        try (OutputStream out = new FileOutputStream(args[1])) {
            write(count(sentences), out);
        }
    }
}
