/*
 * Converts text to vocabulary ids and back using byte-level byte-pair merging. The constructor
 * builds three lookups: ids from vocab positions, merge ranks from the order of the merge lines,
 * and a byte-to-character table with its inverse. Both encode and decode depend on that table, so
 * vocab strings are written in mapped characters rather than raw bytes. encode splits out digits,
 * cuts each segment with pattern, maps each piece's bytes to characters, merges them by rank and
 * looks up the ids, memoising each piece in cache. decode inverts the table back to bytes and
 * decodes them with the same charset.
 */
package com.zendevik.keyboard.core;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ByteLevelBpeTokenizer {
    public final int maxTokenLength;
    public final String[] vocab;
    /**
     * Maps a token string to its index in vocab; if a string appears twice, the later index wins
     * because put overwrites.
     */
    public final HashMap tokenToId;
    /**
     * Maps a merge line to its line index, which is its rank; lower ranks merge first. Empty lines
     * are skipped but still use up an index, so each rank equals the line's position in merges.
     */
    public final HashMap mergeRanks;
    public final char[] byteEncoder;
    public final HashMap charToByte;
    /**
     * Memo of encoded ids for each piece, keyed by the byte-mapped piece; encode clears it when it
     * grows too large.
     */
    public final HashMap cache;
    public final Regex pattern;

    public ByteLevelBpeTokenizer(String[] vocab, List merges, int maxTokenLength) {
        List merges2 = merges;
        this.vocab = vocab;
        this.maxTokenLength = maxTokenLength;
        HashMap hashMap = new HashMap<>(vocab.length * 2);
        int i = 0;
        int i2 = 0;
        for (String element : this.vocab) {
            hashMap.put((String) element, Integer.valueOf(i2));
            i2++;
        }
        this.tokenToId = hashMap;
        HashMap hashMap2 = new HashMap<>(60000);
        int i3 = 0;
        for (Object element2 : merges2) {
            int index5 = i3;
            i3++;
            // index5 only goes negative after more than Integer.MAX_VALUE lines; this raises an
            // error instead of storing a negative rank.
            if (index5 < 0) {
                CoreUtilKt.throwIndexOverflow();
                throw null;
            }
            String line2 = (String) element2;
            if (line2.length() > 0) {
                hashMap2.put(line2, Integer.valueOf(index5));
            }
        }
        this.mergeRanks = hashMap2;
        this.byteEncoder = new char[256];
        this.charToByte = new HashMap<>();
        this.cache = new HashMap<>();
        // Byte-to-character table: printable bytes map to themselves, the rest to code points from 256 up
        ArrayList arrayList = new ArrayList<>();
        for (int i4 = 33; i4 < 127; i4++) {
            arrayList.add(Integer.valueOf(i4));
        }
        for (int i5 = 161; i5 < 173; i5++) {
            arrayList.add(Integer.valueOf(i5));
        }
        for (int i6 = 174; i6 < 256; i6++) {
            arrayList.add(Integer.valueOf(i6));
        }
        // arrayList holds byte values and arrayList2 holds the characters they map to, position by
        // position; the copy makes the first 188 entries map to themselves.
        ArrayList arrayList2 = new ArrayList(arrayList);
        int i7 = 0;
        int i8 = 0;
        // Bytes missing from the printable ranges get consecutive code points from 256 up, in byte
        // order: byte 0 maps to 256, byte 32 (space) to 288, byte 127 to 289, and byte 173, the
        // last of the 68, to 323.
        while (i8 < 256) {
            if (!arrayList.contains(Integer.valueOf(i8))) {
                arrayList.add(Integer.valueOf(i8));
                arrayList2.add(Integer.valueOf(256 + i7));
                i7++;
            }
            i8++;
        }
        int size = arrayList.size();
        while (i < size) {
            int b = ((Number) arrayList.get(i)).intValue();
            byteEncoder[b] = (char) ((Number) arrayList2.get(i)).intValue();
            charToByte.put(Character.valueOf((char) ((Number) arrayList2.get(i)).intValue()), arrayList.get(i));
            i++;
        }
        // The pattern's alternatives are tried in order: contractions, then an optional space
        // followed by letters, numbers or other symbols, then whitespace not followed by a
        // non-space, then any whitespace. A single leading space therefore stays attached to the
        // word after it.
        this.pattern = new Regex("'s|'t|'re|'ve|'m|'ll|'d| ?\\p{L}+| ?\\p{N}+| ?[^\\s\\p{L}\\p{N}]+|\\s+(?!\\S)|\\s+");
    }

    public ByteLevelBpeTokenizer(InputStream vocabInput, InputStream mergesInput, int maxTokenLength) throws IOException {
        // Token ids are the array positions of the strings readVocab returns, and merge ranks are
        // the positions of the lines readMerges returns.
        this(readVocab(vocabInput), readMerges(mergesInput), maxTokenLength);
    }

    private static String[] readVocab(InputStream input) {
        InputStreamReader inputStreamReader = new InputStreamReader(input, Charsets.UTF_8);
        Reader inputStreamReader2 = inputStreamReader;
        String it = CoreUtilKt.readText(inputStreamReader2 instanceof BufferedReader ? (BufferedReader) inputStreamReader2 : new BufferedReader(inputStreamReader2, 8192));
        List lines = StringsKt.split(it, new char[]{'\n'}, false, 0);
        List list = lines;
        CharSequence charSequence = (CharSequence) CollectionsKt.last(list);
        List list2 = charSequence.length() == 0 ? CollectionsKt.dropLast(list, 1) : list;
        return (String[]) list2.toArray(new String[0]);
    }

    private static List readMerges(InputStream input) {
        InputStreamReader inputStreamReader = new InputStreamReader(input, Charsets.UTF_8);
        Reader inputStreamReader2 = inputStreamReader;
        return CoreUtilKt.readLines(inputStreamReader2 instanceof BufferedReader ? (BufferedReader) inputStreamReader2 : new BufferedReader(inputStreamReader2, 8192));
    }

    /**
     * Turns each token's characters back into bytes through charToByte and decodes the whole byte
     * run at once, so a multi-byte character split across two tokens is joined correctly.
     */
    public final String decode(int[] tokenIds) {
        ArrayList arrayList = new ArrayList<>();
        for (int id : tokenIds) {
            // An id below 0 or at or above vocab.length adds nothing instead of throwing.
            String token = (id < 0 || id > this.vocab.length - 1) ? "" : this.vocab[id];
            for (char ch : token.toCharArray()) {
                Integer value = (Integer) this.charToByte.get(Character.valueOf(ch));
                if (value == null) {
                    // A character missing from the table becomes byte 63, so decode never fails on
                    // an unexpected vocab string.
                    value = 63;
                }
                arrayList.add(Byte.valueOf((byte) value.intValue()));
            }
        }
        byte[] bytes = new byte[arrayList.size()];
        int i = 0;
        for (Object element : arrayList) {
            int i2 = i;
            i++;
            bytes[i2] = ((Number) element).byteValue();
        }
        Charset charset = Charsets.UTF_8;
        return new String(bytes, charset);
    }

    /**
     * Returns the ids for text in order; an empty string gives an empty array. The cache only
     * affects speed, because the same piece always yields the same ids.
     */
    public final int[] encode(String text) {
        List result = new ArrayList();
        List segments = new ArrayList();
        StringBuilder current = new StringBuilder();
        // Every digit becomes its own segment
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            // Character.isDigit also matches non-ASCII digits. "ab12c" becomes "ab", "1", "2",
            // "c", so no segment ever holds a run of two digits.
            if (Character.isDigit(c)) {
                if (current.length() > 0) {
                    segments.add(current.toString());
                    current.setLength(0);
                }
                segments.add(String.valueOf(c));
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            segments.add(current.toString());
        }
        for (String segment : (List<String>) segments) {
            Iterator iterator = this.pattern.findAll(segment, 0).iterator();
            while (iterator.hasNext()) {
                MatchResult match = (MatchResult) iterator.next();
                byte[] bytes = match.getValue().getBytes(Charsets.UTF_8);
                List encoded = new ArrayList(bytes.length);
                for (byte b : bytes) {
                    // Bytes are masked to 0–255 before indexing because Java bytes are signed;
                    // byte -61 reads byteEncoder[195].
                    encoded.add(this.byteEncoder[b & 0xff]);
                }
                String word = CollectionsKt.joinToString(encoded, "", "", "", -1, "...", null);
                // A cache hit skips merging entirely; the stored array itself is used and is only
                // read below.
                int[] cached = (int[]) this.cache.get(word);
                if (cached == null) {
                    List listOfChars = new ArrayList(word.length());
                    for (int i = 0; i < word.length(); ++i) {
                        listOfChars.add(String.valueOf(word.charAt(i)));
                    }
                    List bpeTokens = CollectionsKt.toMutableList(listOfChars);
                    // Repeatedly merge the adjacent pair with the lowest merge rank
                    while (bpeTokens.size() > 1) {
                        int size = bpeTokens.size() - 1;
                        int minRank = Integer.MAX_VALUE;
                        int minIdx = -1;
                        for (int i = 0; i < size; ++i) {
                            String key = bpeTokens.get(i) + " " + bpeTokens.get(i + 1);
                            Integer r = (Integer) this.mergeRanks.get(key);
                            // The strict less-than keeps the leftmost pair when ranks are equal,
                            // and a pair missing from mergeRanks never merges.
                            if (r != null && r.intValue() < minRank) {
                                minRank = r.intValue();
                                minIdx = i;
                            }
                        }
                        // When no adjacent pair has a rank, the remaining pieces are final, even
                        // if some of them are not in vocab.
                        if (minIdx < 0) {
                            break;
                        }
                        String first = (String) bpeTokens.get(minIdx);
                        String second = (String) bpeTokens.get(minIdx + 1);
                        List merged = new ArrayList(bpeTokens.size());
                        // Merges every non-overlapping occurrence of the chosen pair from left to
                        // right; with "a a" ranked, [a, a, a] becomes [aa, a].
                        for (int i = 0; i < bpeTokens.size(); ) {
                            if (i < bpeTokens.size() - 1 && CoreUtilKt.safeEquals(bpeTokens.get(i), first)
                                    && CoreUtilKt.safeEquals(bpeTokens.get(i + 1), second)) {
                                merged.add(first + second);
                                i += 2;
                            } else {
                                merged.add(bpeTokens.get(i++));
                            }
                        }
                        bpeTokens = merged;
                    }
                    List indices = new ArrayList(CollectionsKt.collectionSizeOrDefault(bpeTokens, 10));
                    for (String t : (List<String>) bpeTokens) {
                        Integer id = (Integer) this.tokenToId.get(t);
                        if (id == null) {
                            // A piece with no vocab entry gets id 0.
                            id = 0;
                        }
                        indices.add(id);
                    }
                    cached = CollectionsKt.toIntArray(indices);
                    // The cache is cleared wholesale once it holds more than 5000 entries, so it
                    // peaks at 5001.
                    if (this.cache.size() > 5000) {
                        this.cache.clear();
                    }
                    this.cache.put(word, cached);
                }
                int[] arr = cached;
                int length = arr.length;
                for (int i = 0; i < length; ++i) {
                    result.add(arr[i]);
                }
            }
        }
        return CollectionsKt.toIntArray(result);
    }
}
