/*
 * A two-argument predicate over a SuggestionEngine2, with the check chosen by mode. Mode 0, mode 2
 * and any mode other than 1 go through evaluate, which does lexicon pair validation, candidate
 * matching, or a split, mapping and homophone lookup. Mode 1 instead takes a lowercased word and a
 * word list and answers from a candidate check or a split into two common words. Results come back
 * as Boolean objects.
 */
package com.zendevik.keyboard.core;

import functions.Function2;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import lambdas.LambdaBase;
import lists.ListUtils;
import ranges.RangeIterator;
import ranges.RangeLike;
import ranges.TextRange;
import text.StringUtils;

public final class WordCheck extends LambdaBase implements Function2 {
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
				RuntimeHelpers.checkParameterNotNull(x, "v");
				RuntimeHelpers.checkParameterNotNull(y, "w");

				return this.context.lexicon.validatePair(x, y);

			case 2:
				RuntimeHelpers.checkParameterNotNull(x, "a");
				RuntimeHelpers.checkParameterNotNull(y, "b");

				try {
					result = this.context.matchesCandidate(x, y);
				} catch (Exception e) {
					// treated as no match
				}
				return result;

			default:
				RuntimeHelpers.checkParameterNotNull(x, "x");
				RuntimeHelpers.checkParameterNotNull(y, "y");

				try {
					if (!this.context.matchesSplit(x, y)) {

						String lxResult = x.toLowerCase(Locale.ROOT);
						RuntimeHelpers.checkNotNullExpr(lxResult, "toLowerCase(...)");

						// When matchesSplit fails, the mapping of lowercased x must end with y;
						// failing that, a known homophone variant still counts.
						String mapped = this.context.findMapped(lxResult);
						if (mapped == null || !StringUtils.endsWith(mapped, y)) {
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
				RuntimeHelpers.checkParameterNotNull(low, "low");
				RuntimeHelpers.checkParameterNotNull(words, "ws");
				SuggestionEngine2 context = this.context;
				boolean result = false;
				// This runs only when allowNoCorrection is set and the words don't already join to
				// low; otherwise the result is false.
				if (context.allowNoCorrection && !RuntimeHelpers.safeEquals(ListUtils.joinToString(words, "", null, null, null, 62), low)) {
					if (!context.invokeHasCandidate(low)) {
						if (low.length() >= 7) {
							// try every split that leaves at least three letters on each side
							RangeLike cuts = new TextRange(3, low.length() - 3, 1);
							// A range that is an empty Collection is skipped and the result stays
							// false.
							if (!(cuts instanceof Collection) || !((Collection) cuts).isEmpty()) {
								RangeIterator cutIterator = cuts.iterator();
								String head;
								String tail;
								// Cuts are tried in order, returning false once they run out; the
								// first cut where both halves are known and common gives true, as
								// "somewhere" cut after "some".
								do {
									if (!cutIterator.hasNext) {
										return result;
									}
									int cut = cutIterator.next();
									head = low.substring(0, cut);
									RuntimeHelpers.checkNotNullExpr(head, "substring(...)");
									tail = low.substring(cut);
									RuntimeHelpers.checkNotNullExpr(tail, "substring(...)");
								} while (!context.invokeIsKnownWord2(head) || !context.invokeIsKnownWord2(tail) || !context.invokeIsCommon(head) || !context.invokeIsCommon(tail));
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
