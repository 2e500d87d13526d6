/*
 * Compares an original sentence with its corrected form word by word and keeps only the
 * corrections that a caller's pair check, a homophone lookup or a set of merge and split rules
 * accept. Words are taken with one regex, and a word-level edit-distance table is traced back into
 * edit operations. Those operations are grouped into chunks between matching words. Each rejected
 * chunk becomes a character edit on the corrected text. The edits are applied in
 * SortComparator2(3) order, and runs of spaces are then collapsed. TextParts returns the rebuilt
 * text, the pairs collected through Utils.addPair and the reverted pairs.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import app.common.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.settings.Utils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class WordDiff {

   /**
    * A word is a run of ASCII letters, digits, straight apostrophes and right single quotes.
    * Everything else, including hyphens and accented letters, only separates words and is never
    * compared.
    */
   public static final Regex wordPattern = new Regex("[A-Za-z0-9'’]+");

   /**
    * Aligns the words of {@code orig} and {@code fixed} with a word-level edit distance and
    * puts the original text back into {@code fixed} for every changed span that none of the
    * checks accepts. The result holds the new text, the accepted pairs and the reverted pairs.
    */
   public static TextParts diffWords(String orig, String fixed, Function2 pairCheck, Function1 origWordCheck, Function1 fixedWordCheck) {
      CoreUtilKt.checkNotNullParameter(orig, "orig");
      CoreUtilKt.checkNotNullParameter(fixed, "fixed");
      Regex regex = WordDiff.wordPattern;
      // The match lists are kept besides the plain word lists because reverting a chunk later
      // needs each word's character offsets in orig and fixed.
      List origWordMatches = SequencesKt.toList(regex.findAll(orig, 0));
      List fixedWordMatches = SequencesKt.toList(regex.findAll(fixed, 0));
      ArrayList origWords = new ArrayList(CollectionsKt.collectionSizeOrDefault(origWordMatches, 10));
      Iterator it = origWordMatches.iterator();
      while (it.hasNext()) {
         origWords.add(((MatchResult) it.next()).getValue());
      }
      ArrayList fixedWords = new ArrayList(CollectionsKt.collectionSizeOrDefault(fixedWordMatches, 10));
      Iterator it2 = fixedWordMatches.iterator();
      while (it2.hasNext()) {
         fixedWords.add(((MatchResult) it2.next()).getValue());
      }
      ArrayList accepted = new ArrayList();
      ArrayList allPairs = new ArrayList();
      ArrayList edits = new ArrayList();
      int m = origWords.size();
      int fixedCount = fixedWords.size();
      // dp[i][j] holds the fewest word insertions, deletions and substitutions that turn the first
      // i original words into the first j fixed words. Row 0 and column 0 are pure insert or
      // delete counts.
      int[][] dp = new int[m + 1][];
      for (int i = 0; i < m + 1; i++) {
         dp[i] = new int[fixedCount + 1];
      }
      for (int i2 = 0; i2 <= m; i2++) {
         dp[i2][0] = i2;
      }
      for (int j = 0; j <= fixedCount; j++) {
         dp[0][j] = j;
      }
      if (1 <= m) {
         int i3 = 1;
         while (true) {
            if (1 <= fixedCount) {
               int j2 = 1;
               while (true) {
                  int jj = j2 - 1;
                  // eq ^ 1 makes the diagonal step free when U0 pairs the two words and costs 1
                  // otherwise. The other two candidates are a deletion from above and an insertion
                  // from the left.
                  int eq = StringsKt.equals((String) origWords.get(i3 - 1), (String) fixedWords.get(jj), true) ? 1 : 0;
                  int[] iArr = dp[i3];
                  int[] iArr2 = dp[i3 - 1];
                  int min = Math.min(iArr2[jj] + (eq ^ 1), Math.min(dp[i3 - 1][j2] + 1, dp[i3][jj] + 1));
                  iArr[j2] = min;
                  if (j2 == fixedCount) {
                     break;
                  }
                  j2++;
               }
            }
            if (i3 == m) {
               break;
            }
            i3++;
         }
      }
      ArrayList ops = new ArrayList();
      int i4 = m;
      int j3 = fixedCount;
      // The traceback prefers a free match, then a substitution, then a deletion, and falls back
      // to an insertion. Ops are collected from the end backwards, so they are reversed
      // afterwards.
      while (i4 > 0 || j3 > 0) {
         boolean z = false;
         if (i4 > 0 && j3 > 0 && StringsKt.equals((String) origWords.get(i4 - 1), (String) fixedWords.get(j3 - 1), true) && dp[i4][j3] == dp[i4 - 1][j3 - 1]) {
            ops.add('E');
            i4--;
            j3--;
         } else {
            if (i4 > 0 && j3 > 0 && dp[i4][j3] == dp[i4 - 1][j3 - 1] + 1) {
               z = true;
            }
            if (z) {
               ops.add('S');
               i4--;
               j3--;
            } else if (i4 <= 0 || dp[i4][j3] != dp[i4 - 1][j3] + 1) {
               ops.add('I');
               j3--;
            } else {
               ops.add('D');
               i4--;
            }
         }
      }
      Collections.reverse(ops);
      ArrayList groups = new ArrayList();
      int oi = 0;
      int fi = 0;
      int i5 = 0;
      outer:
      while (i5 < ops.size()) {
         Character ch = (Character) ops.get(i5);
         if (ch != null && ch.charValue() == 'E') {
            oi++;
            fi++;
            i5++;
         } else {
            // j4 stops at the next 'E' or at the end, so ops2 is a maximal run of non-matching
            // ops. For example, ops D,S,E give the run D,S.
            int j4 = i5;
            while (j4 < ops.size()) {
               Character ch2 = (Character) ops.get(j4);
               if (ch2 != null && ch2.charValue() == 'E') {
                  break;
               }
               j4++;
            }
            List ops2 = ops.subList(i5, j4);
            CoreUtilKt.checkNotNullExpressionValue(ops2, "subList(...)");
            // A run holding an insertion or deletion becomes one chunk; a run of substitutions one chunk per word.
            if (!ops2.isEmpty()) {
               Iterator it3 = ops2.iterator();
               while (it3.hasNext()) {
                  Character ch3 = (Character) it3.next();
                  if (ch3 == null || ch3.charValue() != 'S') {
                     int origSpan = 0;
                     Iterator origOps = ops2.iterator();
                     while (origOps.hasNext()) {
                        Character op = (Character) origOps.next();
                        // origSpan counts the ops that consume an original word, which is every op
                        // but I. fixedSpan counts every op but D. For the run D,S this gives 2
                        // original words against 1 fixed word.
                        if ((op == null || op.charValue() != 'I') && ++origSpan < 0) {
                           CoreUtilKt.throwCountOverflow();
                           throw null;
                        }
                     }
                     int fixedSpan = 0;
                     Iterator fixedOps = ops2.iterator();
                     while (fixedOps.hasNext()) {
                        Character op = (Character) fixedOps.next();
                        if ((op == null || op.charValue() != 'D') && ++fixedSpan < 0) {
                           CoreUtilKt.throwCountOverflow();
                           throw null;
                        }
                     }
                     int s4 = oi + origSpan;
                     // Later code reads each range's b as its last index, through subList(a, b +
                     // 1). So a side with zero words, such as the original side of a pure
                     // insertion, yields an empty range starting at the current position.
                     IntRange r = CoreUtilKt.rangeUntil(oi, s4);
                     int s5 = fixedSpan + fi;
                     IntRange r2 = CoreUtilKt.rangeUntil(fi, s5);
                     groups.add(new Pair(r, r2));
                     oi = s4;
                     fi = s5;
                     i5 = j4;
                     // Jumps past the per-word split below, because this run has already become a
                     // single chunk.
                     continue outer;
                  }
               }
            }
            int size = ops2.size();
            // A run of substitutions only pairs the q5-th original word with the q5-th fixed word.
            // Both positions then advance by the run length.
            for (int q5 = 0; q5 < size; q5++) {
               int oi2 = oi + q5;
               IntRange r3 = new IntRange(oi2, oi2);
               int fi2 = fi + q5;
               IntRange r4 = new IntRange(fi2, fi2);
               groups.add(new Pair(r3, r4));
            }
            oi += ops2.size();
            fi += ops2.size();
            i5 = j4;
         }
      }
      Iterator it4 = groups.iterator();
      while (it4.hasNext()) {
         Pair chunk = (Pair) it4.next();
         IntRange origRange = (IntRange) chunk.first;
         IntRange fixedRange = (IntRange) chunk.second;
         // The phrases are rebuilt by joining words with single spaces, so the original
         // punctuation and spacing are not in them. They are only compared and reported.
         String origPhrase = CollectionsKt.joinToString(origWords.subList(origRange.getFirst(), origRange.getLast() + 1), " ", "", "", -1, "...", null);
         String fixedPhrase = CollectionsKt.joinToString(fixedWords.subList(fixedRange.getFirst(), fixedRange.getLast() + 1), " ", "", "", -1, "...", null);
         String leftCtx1 = (String) CollectionsKt.getOrNull(origWords, origRange.getFirst() - 1);
         String rightCtx1 = (String) CollectionsKt.getOrNull(origWords, origRange.getLast() + 1);
         boolean treatAccepted = false;
         // A chunk with an empty side, that is a pure insertion or deletion, skips every
         // acceptance check and is always reverted.
         if (!origRange.isEmpty() && !fixedRange.isEmpty()) {
            // Single-word substitution: it is accepted when pairCheck approves it, or when the
            // homophone corrector, given the neighbouring original words, yields a word that U0
            // pairs with the fixed word.
            boolean isSingleWordRange = origRange.getFirst() == origRange.getLast() && fixedRange.getFirst() == fixedRange.getLast();
            if (isSingleWordRange) {
               if (((Boolean) pairCheck.invoke(origPhrase, fixedPhrase)).booleanValue()) {
                  treatAccepted = true;
               } else {
                  HomophoneCorrector instance = HomophoneCorrector.INSTANCE;
                  String homophone = HomophoneCorrector.correctHomophone2(leftCtx1, origPhrase, rightCtx1);
                  if (homophone != null && StringsKt.equals(homophone, fixedPhrase, true)) {
                     treatAccepted = true;
                  }
               }
            } else {
               // Multi-word chunk: pairs already known to WordSpacer are accepted outright.
               // Otherwise a plausible merge or split must pass the dictionary-style checks below.
               if (WordSpacer.isKnownPair(origPhrase, fixedPhrase)) {
                  treatAccepted = true;
               } else {
                  int origChars = StringsKt.replace(origPhrase, " ", "", false).length();
                  // The original side needs at least two characters after m1 is applied. The two
                  // sides' character counts may differ by at most one less than the larger p1
                  // value of the two ranges.
                  boolean plausibleMerge = origChars >= 2 && Math.abs(origChars - StringsKt.replace(fixedPhrase, " ", "", false).length()) <= Math.max(CollectionsKt.count(origRange), CollectionsKt.count(fixedRange)) - 1;
                  if (plausibleMerge) {
                     List subList = fixedWords.subList(fixedRange.getFirst(), fixedRange.getLast() + 1);
                     boolean allFixedKnown = true;
                     if (!(subList instanceof Collection) || !subList.isEmpty()) {
                        Iterator it5 = subList.iterator();
                        while (true) {
                           if (!it5.hasNext()) {
                              break;
                           }
                           String fixedWord = (String) it5.next();
                           // Each fixed word goes through Utils.lowerReplace with Locale.ROOT and
                           // the characters U+2019 and apostrophe before fixedWordCheck sees it.
                           // One rejected word stops the scan.
                           if (!((Boolean) fixedWordCheck.invoke(Utils.lowerReplace(fixedWord, Locale.ROOT, "toLowerCase(...)", (char) 8217, '\''))).booleanValue()) {
                              allFixedKnown = false;
                              break;
                           }
                        }
                     }
                     if (allFixedKnown) {
                        List subList2 = origWords.subList(origRange.getFirst(), origRange.getLast() + 1);
                        boolean allOrigKnown = true;
                        if (!(subList2 instanceof Collection) || !subList2.isEmpty()) {
                           Iterator it6 = subList2.iterator();
                           while (true) {
                              if (!it6.hasNext()) {
                                 break;
                              }
                              String origWord = (String) it6.next();
                              String origWordFolded = Utils.lowerReplace(origWord, Locale.ROOT, "toLowerCase(...)", (char) 8217, '\'');
                              if (!((Boolean) origWordCheck.invoke(origWordFolded)).booleanValue()) {
                                 allOrigKnown = false;
                                 break;
                              }
                           }
                        }
                        // Once every fixed word passes, the chunk is accepted if any original word
                        // fails origWordCheck. If all original words pass, the only accepted chunk
                        // is "i stall" or "in stall" becoming "install".
                        if (!allOrigKnown) {
                           treatAccepted = true;
                        } else if (StringsKt.equals(fixedPhrase, "install", true)) {
                           Set set = CoreUtilKt.setOf(new String[]{"i stall", "in stall"});
                           String lowered = origPhrase.toLowerCase(Locale.ROOT);
                           CoreUtilKt.checkNotNullExpressionValue(lowered, "toLowerCase(...)");
                           if (set.contains(lowered)) {
                              treatAccepted = true;
                           }
                        }
                     }
                  }
               }
            }
         }
         if (treatAccepted) {
            Utils.addPair(origPhrase, fixedPhrase, accepted);
         } else {
            allPairs.add(new Pair(origPhrase, fixedPhrase));
            // A rejected deletion puts the joined original phrase back into fixed. At a word's
            // start it is written as the phrase plus a space. At the very end of fixed it is
            // written as a space plus the phrase.
            if (fixedRange.isEmpty()) {
               int m2 = fixedRange.getFirst();
               int fixedPos = 0;
               if (m2 < fixedWordMatches.size()) {
                  fixedPos = ((MatchResult) fixedWordMatches.get(m2)).getRange().getFirst();
               } else {
                  fixedPos = fixed.length();
               }
               boolean atEnd = fixedPos == fixed.length();
               String ins = atEnd ? " " : "";
               IntRange insertRange = CoreUtilKt.rangeUntil(fixedPos, fixedPos);
               if (ins.length() == 0) {
                  ins = origPhrase + " ";
               } else {
                  ins = " ".concat(origPhrase);
               }
               edits.add(new Pair(insertRange, ins));
            } else {
               // A rejected replacement covers fixed from the first word's start to the last
               // word's inclusive end. It is replaced with orig's exact substring over the
               // matching words, including punctuation between them. It is replaced with nothing
               // when the original side is empty.
               int startIdx = ((MatchResult) fixedWordMatches.get(fixedRange.getFirst())).getRange().getFirst();
               int endIdx = ((MatchResult) fixedWordMatches.get(fixedRange.getLast())).getRange().getLast();
               String replacement = "";
               if (!origRange.isEmpty()) {
                  int s5 = ((MatchResult) origWordMatches.get(origRange.getFirst())).getRange().getFirst();
                  int e = ((MatchResult) origWordMatches.get(origRange.getLast())).getRange().getLast();
                  String origWord = orig.substring(s5, e + 1);
                  CoreUtilKt.checkNotNullExpressionValue(origWord, "substring(...)");
                  replacement = origWord;
               }
               int start = startIdx;
               int end = endIdx;
               IntRange r5 = new IntRange(start, end);
               edits.add(new Pair(r5, replacement));
            }
         }
      }
      // Nothing was reverted, so fixed is returned unchanged along with the accepted pairs.
      if (allPairs.isEmpty()) {
         return new TextParts(fixed, accepted, allPairs);
      }
      StringBuilder sb = new StringBuilder(fixed);
      // Every edit range is an offset into fixed. An empty range inserts its text, and any other
      // range replaces its characters up to and including b.
      for (Pair pair : (List<Pair>) CollectionsKt.sortedWith(edits, new SortComparator2(3))) {
         IntRange r7 = (IntRange) pair.first;
         String str3 = (String) pair.second;
         int start2 = r7.getFirst();
         if (r7.isEmpty()) {
            sb.insert(start2, str3);
         } else {
            sb.replace(start2, r7.getLast() + 1, str3);
         }
      }
      String result = sb.toString();
      CoreUtilKt.checkNotNullExpressionValue(result, "toString(...)");
      // Reverting can leave doubled spaces, for example where a word between two spaces is
      // removed. Any run of two or more spaces becomes one.
      Pattern compile = Pattern.compile(" {2,}");
      CoreUtilKt.checkNotNullExpressionValue(compile, "compile(...)");
      String result2 = compile.matcher(result).replaceAll(" ");
      CoreUtilKt.checkNotNullExpressionValue(result2, "replaceAll(...)");
      String result3 = result2;
      if (!StringsKt.startsWith(result2, " ", false) || StringsKt.startsWith(fixed, " ", false)) {
         return new TextParts(result3, accepted, allPairs);
      }
      return new TextParts(StringsKt.drop(result3, 1), accepted, allPairs);
   }
}
