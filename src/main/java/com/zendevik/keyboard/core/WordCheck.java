/*
 * A two-argument predicate over a SuggestionEngine2, with the check chosen by mode. Mode 0, mode 2
 * and any mode other than 1 go through evaluate, which does lexicon pair validation, candidate
 * matching, or a split, mapping and homophone lookup. Mode 1 instead takes a lowercased word and a
 * word list and answers from a candidate check or a split into two common words. Results come back
 * as Boolean objects.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class WordCheck extends Lambda implements Function2 {
	public final int mode;
	public final SuggestionEngine2 context;

	public WordCheck(SuggestionEngine2 context, int mode) {
		super(2);
		this.mode = mode;
		this.context = context;
	}

	/**
	 * In mode 2 and the default mode, exceptions from the context count as false; mode 0 returns
	 * the lexicon's answer directly.
	 */
	public final Boolean evaluate(String x, String y) {
		boolean result = false;
		switch (mode) {
			case 0:
				CoreUtilKt.checkParameterNotNull(x, "v");
				CoreUtilKt.checkParameterNotNull(y, "w");

				return this.context.lexicon.isKnownPair(x, y);

			case 2:
				CoreUtilKt.checkParameterNotNull(x, "a");
				CoreUtilKt.checkParameterNotNull(y, "b");

				try {
					result = this.context.matchesCandidate(x, y);
				} catch (Exception e) {
					// treated as no match
				}
				return result;

			default:
				CoreUtilKt.checkParameterNotNull(x, "x");
				CoreUtilKt.checkParameterNotNull(y, "y");

				try {
					if (!this.context.matchesSplit(x, y)) {

						String lxResult = x.toLowerCase(Locale.ROOT);
						CoreUtilKt.checkNotNullExpr(lxResult, "toLowerCase(...)");

						// When matchesSplit fails, the mapping of lowercased x must end with y;
						// failing that, a known homophone variant still counts.
						String mapped = this.context.findMapped(lxResult);
						if (mapped == null || !StringsKt.endsWith(mapped, y, false)) {
							if (HomophoneCorrector.isKnownVariant(x, y)) {
								result = true;
							}
						} else {
							result = true;
						}
					} else {
						result = true;
					}
				} catch (Exception e) {
					// treated as no match
				}

				return result;
		}
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (this.mode) {

			case 0:
				return evaluate((String) p1, (String) p2);

			case 1: {
				String low = (String) p1;
				List words = (List) p2;
				CoreUtilKt.checkParameterNotNull(low, "low");
				CoreUtilKt.checkParameterNotNull(words, "ws");
				SuggestionEngine2 context = this.context;
				boolean result = false;
				// This runs only when allowNoCorrection is set and the words don't already join to
				// low; otherwise the result is false.
				if (context.allowNoCorrection && !CoreUtilKt.safeEquals(CollectionsKt.joinToString(words, "", "", "", -1, "...", null), low)) {
					if (!context.hasCandidate(low)) {
						if (low.length() >= 7) {
							// try every split that leaves at least three letters on each side
							IntRange cuts = new IntRange(3, low.length() - 3);
							// An empty range is skipped and the result stays
							// false.
							if (!cuts.isEmpty()) {
								IntIterator cutIterator = cuts.iterator();
								String head;
								String tail;
								// Cuts are tried in order, returning false once they run out; the
								// first cut where both halves are known and common gives true, as
								// "somewhere" cut after "some".
								do {
									if (!cutIterator.hasNext()) {
										return result;
									}
									int cut = cutIterator.next();
									head = low.substring(0, cut);
									CoreUtilKt.checkNotNullExpr(head, "substring(...)");
									tail = low.substring(cut);
									CoreUtilKt.checkNotNullExpr(tail, "substring(...)");
								} while (!context.isKnownWord2(head) || !context.isKnownWord2(tail) || !context.isCommon(head) || !context.isCommon(tail));
								result = true;
							}
						}
					} else {
						result = true;
					}
				}
				return result;
			}

			case 2:
				return evaluate((String) p1, (String) p2);

			default:
				return evaluate((String) p1, (String) p2);
		}
	}
}
