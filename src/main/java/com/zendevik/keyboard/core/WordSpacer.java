/*
 * Repairs word spacing in typed text where a space or double space may stand for a mistyped
 * bottom-row letter. correctSpacing splits raw into tokens with WORD_PATTERN and walks adjacent
 * token pairs from editStart. At each suspect gap it joins words across single spaces, rewrites a
 * double space with a letter fix, or turns it into a sentence break, scoring each alternative with
 * the context's sequenceCost. Untouched text is copied into a builder between edits, and each edit
 * is also recorded as an (original, replacement) pair. isKnownPair and normalizeKey look up the
 * shared knownPairs set.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import app.settings.Utils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import app.common.Pair;
import app.common.Triple;

public abstract class WordSpacer {
	/**
	 * The whole correction pass is skipped unless this is on; it is off only when BIASJOIN is "0".
	 */
	public static final boolean biasJoin = !CoreUtilKt.safeEquals(System.getenv("BIASJOIN"), "0");
	public static final Regex WORD_PATTERN = new Regex("[A-Za-z']+");
	/**
	 * Shared set of normalized (first, second) pairs; isKnownPair reads it while holding its
	 * monitor.
	 */
	public static final HashSet knownPairs = new HashSet();
	public static volatile boolean endFinal = !CoreUtilKt.safeEquals(System.getenv("END_FINAL"), "0");

	/**
	 * Returns (text, corrections), with the input and an empty list when the feature is off,
	 * suspectKeys is empty, there are fewer than two words, or nothing changes. suspectKeys
	 * entries are a lowercased word, "|", the gap head and a letter: "ne|x" for a single space
	 * after "ne", "ne| x" for a double space.
	 */
	public static Pair correctSpacing(SuggestionEngine2 context, String raw, int editStart, Set suspectKeys, boolean finalFlush) {
		CoreUtilKt.checkParameterNotNull(context, "c");

		List emptyList = CollectionsKt.emptyList();

		if (biasJoin && !suspectKeys.isEmpty()) {
			List words = SequencesKt.toList(WORD_PATTERN.findAll(raw, 0));
			if (words.size() < 2) {
				return new Pair(raw, emptyList);
			}

			int spacedSize = CollectionsKt.collectionSizeOrDefault(words, 10);
			ArrayList spaced = new ArrayList(spacedSize);
			Iterator splitIterator = words.iterator();
			while (splitIterator.hasNext()) {
				// spaced holds each token's lowercased form at the same index as words, so an
				// index into one is valid in the other.
				spaced.add(Utils.lowerReplace(((MatchResult) splitIterator.next()).getValue(), Locale.ROOT, "toLowerCase(...)", '\u2019', '\''));
			}
			StringBuilder sb = new StringBuilder();
			ArrayList spacedApostrophes = new ArrayList();
			WordRuleFunction rules = new WordRuleFunction(context, 0);

			// split is the left token's index; copiedUpTo is the raw offset already copied into sb
			// and never passes the start of token split.
			int split = 0;
			int copiedUpTo = 0;
			scan:
			while (split < words.size() - 1) {
				MatchResult tokenA = (MatchResult) words.get(split);
				// Tokens starting before editStart are left alone, so only text from the edit
				// point onward is revised.
				if (tokenA.getRange().getFirst() < editStart) {
					split++;
					continue;
				}
				String gap = gapBetween(split, raw, words);
				String joinKey = (String) spaced.get(split);

				// a single space that may have been typed instead of a bottom-row letter
				Character joinKeyResult = null;
				// Only an exact single space qualifies, and the first suspect letter in x, c, v,
				// b, n, m order is used.
				if (CoreUtilKt.safeEquals(gap, " ")) {
					for (int i = 0; i < "xcvbnm".length(); i++) {
						char key = "xcvbnm".charAt(i);
						if (suspectKeys.contains(joinKey + "|" + key)) {
							joinKeyResult = key;
							break;
						}
					}
				}

				if (joinKeyResult != null) {
					int end = split + 1;
					// Example: "ne t" with "ne|x" in suspectKeys gives "next", ending at index 1.
					String joined = joinKey + joinKeyResult + spaced.get(end);
					ArrayList joinKeyCorrections = new ArrayList();
					joinKeyCorrections.add(new Pair(joined, Integer.valueOf(end)));

					// keep joining following words while their gaps are suspect too
					while (true) {
						// Each extension needs a single-space gap after the current last word and
						// a suspect letter for it; every prefix of the chain is kept as a
						// candidate with its end index.
						int next = end + 1;
						if (next >= words.size() || !CoreUtilKt.safeEquals(gapBetween(end, raw, words), " ")) {
							break;
						}
						Character nextKey = null;
						for (int i = 0; i < "xcvbnm".length(); i++) {
							char key = "xcvbnm".charAt(i);
							if (suspectKeys.contains(spaced.get(end) + "|" + key)) {
								nextKey = key;
								break;
							}
						}
						if (nextKey == null) {
							break;
						}
						joined = joined + nextKey.charValue() + spaced.get(next);
						joinKeyCorrections.add(new Pair(joined, Integer.valueOf(next)));
						end = next;
					}

					ArrayList validJoins = new ArrayList();
					for (Object candidate : joinKeyCorrections) {
						Pair pair = (Pair) candidate;
						// A candidate survives only if the rules accept it and its last token is
						// not still being typed at the end of the text.
						if ((Boolean) rules.invoke(pair.first) && isBoundary(((Number) pair.second).intValue(), raw, words, finalFlush)) {
							validJoins.add(candidate);
						}
					}

					// the longest valid join wins
					Pair best = null;
					Iterator bestIterator = validJoins.iterator();
					if (bestIterator.hasNext()) {
						best = (Pair) bestIterator.next();
						int bestEnd = ((Number) best.second).intValue();
						// Ends grow along the chain, so this keeps the candidate covering the most
						// words.
						while (bestIterator.hasNext()) {
							Pair other = (Pair) bestIterator.next();
							int otherEnd = ((Number) other.second).intValue();
							if (bestEnd < otherEnd) {
								best = other;
								bestEnd = otherEnd;
							}
						}
					}

					if (best != null) {
						String joinedWord = (String) best.first;
						int lastIndex = ((Number) best.second).intValue();
						int afterLast = lastIndex + 1;
						List joinedParts = spaced.subList(split, afterLast);
						// Both readings are scored with up to two words before the span and up to
						// two after it, so the two costs differ only in the wording of the span.
						int contextStart = split - 2;
						List splitWords = CollectionsKt.plus(spaced.subList(Math.max(0, contextStart), split), joinedParts);
						double splitCost = context.sequenceCost(CollectionsKt.plus(splitWords, windowAt(spaced, afterLast)));
						List joinedWords = CollectionsKt.plus(spaced.subList(Math.max(0, contextStart), split), joinedWord);
						double joinedCost = context.sequenceCost(CollectionsKt.plus(joinedWords, windowAt(spaced, afterLast)));

						// joining is easier when one of the split parts is not a known word
						double threshold = 0.5;
						for (Object part : joinedParts) {
							if (!context.isKnownWord((String) part)) {
								threshold = -2.0;
								break;
							}
						}

						// Example: splitCost -12.0 and joinedCost -11.8 differ by 0.2, which is
						// rejected against 0.5 but accepted when a part is unknown and the
						// threshold is -2.0.
						if (joinedCost - splitCost >= threshold) {
							String matchCaseResult = matchCase(tokenA.getValue(), joinedWord);
							// The corrections entry keeps the exact original characters, spaces
							// included, while the output takes the first token's capitalization.
							sb.append(raw, copiedUpTo, tokenA.getRange().getFirst());
							sb.append(matchCaseResult);
							copiedUpTo = ((MatchResult) words.get(lastIndex)).getRange().getLast() + 1;
							String original = raw.substring(tokenA.getRange().getFirst(), ((MatchResult) words.get(lastIndex)).getRange().getLast() + 1);
							CoreUtilKt.checkNotNullExpr(original, "substring(...)");
							Utils.addPair(original, matchCaseResult, spacedApostrophes);
							split = afterLast;
							continue;
						}
					}
				}

				// a double space where one space may have been a bottom-row letter
				if (StringsKt.contains(gap, "  ", false) && StringsKt.trim(gap).toString().length() <= 1) {
					// Reached only when no join was made; the gap must hold two spaces in a row
					// and at most one non-space character once trimmed.
					int next = split + 1;
					if (isBoundary(next, raw, words, finalFlush)) {
						String nextWord = (String) spaced.get(next);
						String gapHead = StringsKt.take(gap, 1);
						ArrayList fixes = new ArrayList();
						// Three fixes are gathered for each letter: the letter prefixed to the
						// next word, appended to the current word (only when the gap starts with a
						// space), or an autocorrection of the letter plus the next word that still
						// starts with that letter. Each fix carries a penalty of -2.0.
						for (int i = 0; i < 6; i++) {
							char key = "xcvbnm".charAt(i);
							if (suspectKeys.contains(joinKey + "|" + gapHead + key) && (Boolean) rules.invoke(key + nextWord)) {
								String prefixed = key + nextWord;
								context.isKnownWord(nextWord);
								Double penalty = -2.0;
								fixes.add(new Triple(joinKey, prefixed, penalty));
							}
							if (CoreUtilKt.safeEquals(gapHead, " ") && suspectKeys.contains(joinKey + "|" + key) && (Boolean) rules.invoke(joinKey + key)) {
								String appended = joinKey + key;
								CoreUtilKt.checkParameterNotNull(joinKey, "left");
								CoreUtilKt.checkParameterNotNull(appended, "joined");
								WordPredictionModel lexicon;
								// Appending is allowed when the current word is unknown, or when
								// the appended form scores no more than joinMargin below it. With
								// scores -5.0 and -6.5 and a margin of 1.0, -6.5 < -6.0, so it is
								// rejected.
								if (!context.isKnownWord(joinKey) || !((lexicon = context.lexicon).unigramLogProb(appended) < lexicon.unigramLogProb(joinKey) - context.joinMargin)) {
									String appendedWord = joinKey + key;
									context.isKnownWord(joinKey);
									Double penalty = -2.0;
									fixes.add(new Triple(appendedWord, nextWord, penalty));
								}
							}
							if (suspectKeys.contains(joinKey + "|" + gapHead + key) && !context.isKnownWord(nextWord) && !(Boolean) rules.invoke(key + nextWord)) {
								String firstRuleAlternative = (String) CollectionsKt.firstOrNull(context.getAlternatives(1, key + nextWord));
								String nextJoinKey;
								if (firstRuleAlternative != null) {
									nextJoinKey = firstRuleAlternative.toLowerCase(Locale.ROOT);
									CoreUtilKt.checkNotNullExpr(nextJoinKey, "toLowerCase(...)");
								} else {
									nextJoinKey = null;
								}
								if (nextJoinKey != null && nextJoinKey.length() > 0 && (CoreUtilKt.charEqualsIgnoreCase(nextJoinKey.charAt(0), key, false)
										&& (Boolean) rules.invoke(nextJoinKey) && context.isAutocorrectable(key + nextWord, nextJoinKey))) {
									Double penalty = -2.0;
									fixes.add(new Triple(joinKey, nextJoinKey, penalty));
								}
							}
						}

						// The current pair and each fix are scored with the same two words before
						// and two after, so the gain reflects only the changed pair.
						int contextStart = split - 2;
						List currentWords = CollectionsKt.plus(CollectionsKt.plus(spaced.subList(Math.max(0, contextStart), split), joinKey), nextWord);
						int afterPair = split + 2;
						double currentCost = context.sequenceCost(CollectionsKt.plus(currentWords, windowAt(spaced, afterPair)));
						int scoredSize = CollectionsKt.collectionSizeOrDefault(fixes, 10);
						ArrayList scoredFixes = new ArrayList(scoredSize);
						for (Object item : fixes) {
							Triple fix = (Triple) item;
							List fixedWords = CollectionsKt.plus(CollectionsKt.plus(spaced.subList(Math.max(0, contextStart), split), fix.first), fix.second);
							Double gain = context.sequenceCost(CollectionsKt.plus(fixedWords, windowAt(spaced, afterPair))) - currentCost;
							scoredFixes.add(new Pair(fix, gain));
						}

						// a fix must gain at least its own penalty
						ArrayList acceptedFixes = new ArrayList();
						for (Object item : scoredFixes) {
							Pair scored = (Pair) item;
							// The gain must be at least the penalty, so a fix can score up to 2.0
							// worse than the current text and still be accepted.
							if (((Number) scored.second).doubleValue() >= ((Number) ((Triple) scored.first).third).doubleValue()) {
								acceptedFixes.add(item);
							}
						}

						Pair bestFix = null;
						Iterator fixIterator = acceptedFixes.iterator();
						if (fixIterator.hasNext()) {
							bestFix = (Pair) fixIterator.next();
							double bestGain = ((Number) bestFix.second).doubleValue();
							// The strict comparison keeps the earliest fix among equal gains.
							while (fixIterator.hasNext()) {
								Pair other = (Pair) fixIterator.next();
								double otherGain = ((Number) other.second).doubleValue();
								if (Double.compare(bestGain, otherGain) < 0) {
									bestGain = otherGain;
									bestFix = other;
								}
							}
						}
						Triple chosen = null;
						if (bestFix != null) {
							chosen = (Triple) bestFix.first;
						}

						if (chosen != null) {
							MatchResult tokenB = (MatchResult) words.get(next);
							Object left = chosen.first;
							// An unchanged side keeps its original token text; a changed side
							// takes that token's capitalization through matchCase.
							String leftText = CoreUtilKt.safeEquals(left, joinKey) ? tokenA.getValue() : matchCase(tokenA.getValue(), (String) left);
							Object right = chosen.second;
							String rightText = CoreUtilKt.safeEquals(right, nextWord) ? tokenB.getValue() : matchCase(tokenB.getValue(), (String) right);
							String replacement = leftText + gap.replaceFirst("  ", " ") + rightText;
							sb.append(raw, copiedUpTo, tokenA.getRange().getFirst());
							sb.append(replacement);
							copiedUpTo = tokenB.getRange().getLast() + 1;
							String original = raw.substring(tokenA.getRange().getFirst(), tokenB.getRange().getLast() + 1);
							CoreUtilKt.checkNotNullExpr(original, "substring(...)");
							Utils.addPair(original, replacement, spacedApostrophes);
							split = afterPair;
							continue;
						}

						// otherwise a double space before a known word becomes a sentence break
						if (CoreUtilKt.safeEquals(gap, "  ") && context.isKnownWord(nextWord)) {
							// An exact double space before a known word, with any "word| letter"
							// entry for the left word, becomes a sentence break: "hello  there"
							// becomes "hello. There".
							for (int i = 0; i < "xcvbnm".length(); i++) {
								if (suspectKeys.contains(joinKey + "| " + "xcvbnm".charAt(i))) {
									MatchResult tokenB = (MatchResult) words.get(next);
									String leftText = tokenA.getValue();
									String rightText = tokenB.getValue();
									if (rightText.length() > 0) {
										char first = Character.toUpperCase(rightText.charAt(0));
										String rest = rightText.substring(1);
										CoreUtilKt.checkNotNullExpr(rest, "substring(...)");
										rightText = first + rest;
									}
									String replacement = Utils.concat(leftText, ". ", rightText);
									sb.append(raw, copiedUpTo, tokenA.getRange().getFirst());
									sb.append(replacement);
									copiedUpTo = tokenB.getRange().getLast() + 1;
									String original = raw.substring(tokenA.getRange().getFirst(), tokenB.getRange().getLast() + 1);
									CoreUtilKt.checkNotNullExpr(original, "substring(...)");
									Utils.addPair(original, replacement, spacedApostrophes);
									split = afterPair;
									// This continues the outer scan rather than the letter loop,
									// so each pair gets at most one break.
									continue scan;
								}
							}
						}
					}
				}
				split++;
			}

			if (spacedApostrophes.isEmpty()) {
				return new Pair(raw, spacedApostrophes);
			}
			String corrected = Utils.appendRange(raw, sb, raw, copiedUpTo, "toString(...)");
			return new Pair(corrected, spacedApostrophes);
		}
		return new Pair(raw, emptyList);
	}

	/**
	 * Capitalizes corrected when original starts uppercase, unless original is "I": ("The",
	 * "thex") gives "Thex". original must not be empty.
	 */
	public static final String matchCase(String original, String corrected) {
		if (Character.isUpperCase(original.charAt(0))
				&& !CoreUtilKt.safeEquals(original, "I")
				&& corrected.length() > 0) {
			char first = Character.toUpperCase(corrected.charAt(0));
			String rest = corrected.substring(1);
			CoreUtilKt.checkNotNullExpr(rest, "substring(...)");
			corrected = first + rest;
		}
		return corrected;
	}

	/**
	 * Returns a view of up to two entries starting at pos, clamped to the list: with five entries,
	 * pos 4 gives one and pos 7 gives none.
	 */
	public static final List windowAt(ArrayList spaced, int pos) {
		return spaced.subList(Math.min(spaced.size(), pos), Math.min(spaced.size(), pos + 2));
	}

	/**
	 * A token ending before the last character of raw is a boundary. One that reaches the end
	 * counts only when end is set and it is the last token with nothing but whitespace after it,
	 * so a word still being typed waits for the final flush.
	 */
	public static final boolean isBoundary(int idx, String raw, List matches, boolean end) {
		int last = ((MatchResult) matches.get(idx)).getRange().getLast();
		if (last + 1 >= raw.length()) {
			if (end && idx == matches.size() - 1) {
				String tail = raw.substring(((MatchResult) matches.get(idx)).getRange().getLast() + 1);
				CoreUtilKt.checkNotNullExpr(tail, "substring(...)");
				if (StringsKt.isBlank(tail)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns the characters between token s and token s+1; s+1 must be a valid index.
	 */
	public static final String gapBetween(int s, String raw, List matches) {
		int startIndex = ((MatchResult) matches.get(s)).getRange().getLast() + 1;
		int endIndex = ((MatchResult) matches.get(s + 1)).getRange().getFirst();
		String substring = raw.substring(startIndex, endIndex);
		CoreUtilKt.checkNotNullExpr(substring, "substring(...)");
		return substring;
	}

	/**
	 * Both words are normalized first, so case and spacing differences don't affect the lookup.
	 */
	public static boolean isKnownPair(String a, String b) {
		CoreUtilKt.checkParameterNotNull(a, "a");
		CoreUtilKt.checkParameterNotNull(b, "b");
		HashSet pairs = knownPairs;
		boolean contains;
		synchronized (pairs) {
			String first = normalizeKey(a);
			String second = normalizeKey(b);
			contains = pairs.contains(new Pair(first, second));
		}
		return contains;
	}

	/**
	 * Lowercases in the root locale using lowerReplace's apostrophe pair, then collapses
	 * whitespace runs to one space and trims: "a \t b " becomes "a b".
	 */
	public static String normalizeKey(String s) {
		String lowered = Utils.lowerReplace(s, Locale.ROOT, "toLowerCase(...)", '\u2019', '\'');
		Pattern pattern = Pattern.compile("\\s+");
		CoreUtilKt.checkNotNullExpr(pattern, "compile(...)");
		String collapsed = pattern.matcher(lowered).replaceAll(" ");
		CoreUtilKt.checkNotNullExpr(collapsed, "replaceAll(...)");
		return StringsKt.trim(collapsed).toString();
	}
}
