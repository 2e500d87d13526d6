/*
 * Corrects one word match per invoke, walking tokens in step with a shared counter. A word made of
 * lowercase letters with one inner capital, unknown in both casings, first gets a homophone check
 * in context. Failing that, it gets dictionary suggestions for the lowercased word and a reduced
 * form, ranked by sequence score minus cost. Any other word is returned unchanged, and every
 * corrected result is passed to a.j_2.k with learnedWords.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import app.settings.Utils;
import kotlin.text.MatchResult;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class CamelCaseCorrector extends Lambda implements Function1 {
	
	/**
	 * Shared with the caller and incremented on every call, even for words left unchanged; after
	 * the increment counter.element indexes the current word in tokens, so calls must come once per
	 * token, in order.
	 */
	public final Ref.IntRef counter;
	
	public final Function1 isKnown;
	
	public final int minLength;
	
	public final List tokens;

	public final SuggestionEngine2 dictionary;
	
	public final ArrayList learnedWords;
	
	public CamelCaseCorrector(Ref.IntRef counter, int minLength, Function1 isKnown, List tokens,
	 SuggestionEngine2 dictionary, ArrayList learnedWords) {
		super(1);
		this.counter = counter;
		this.minLength = minLength;
		this.isKnown = isKnown;
		this.tokens = tokens;
		this.dictionary = dictionary;
		this.learnedWords = learnedWords;
	}
	
	@Override
	public Object invoke(Object arg) {
		MatchResult match = (MatchResult)arg;
		CoreUtilKt.checkParameterNotNull(match, "m");
		Ref.IntRef counter = this.counter;
		counter.element++;
		
		String lower = match.getValue().toLowerCase(Locale.ROOT);
		CoreUtilKt.checkNotNullExpr(lower, "toLowerCase(...)");
		
		Pattern pattern = Pattern.compile("[a-z]{1,10}[A-Z][a-z]{0,2}");
		CoreUtilKt.checkNotNullExpr(pattern, "compile(...)");
		
		String result;
		// The shape needs 1–10 lowercase letters, one capital, then at most 2 lowercase, e.g.
		// "worlDo" but not "Hello"; the match must also start at offset minLength or later.
		if(pattern.matcher(match.getValue()).matches() && match.getRange().getFirst() >= minLength) {
			Function1 isKnown = this.isKnown;
			if(!(Boolean)isKnown.invoke(lower) && !(Boolean)isKnown.invoke(match.getValue()) && match.getValue().length() <= 12) {
				int from = Math.max(0, counter.element - 2);
				int to = counter.element;
				List tokens = this.tokens;
				List before = tokens.subList(from, to);
				List after = tokens.subList(counter.element + 1, Math.min(tokens.size(), counter.element + 2));
				HomophoneCorrector homophones = HomophoneCorrector.INSTANCE;
				// before holds up to two preceding tokens and after at most one following; a
				// homophone result is returned only if isKnown accepts it.
				result = HomophoneCorrector.correct((String)CollectionsKt.getOrNull(before, before.size() - 2), (String)CollectionsKt.lastOrNull(before), lower,
						(String)CollectionsKt.firstOrNull(after));
				ArrayList learnedWords = this.learnedWords;
				if(result != null && (Boolean)isKnown.invoke(result)) {
					Utils.addPair(match.getValue(), result, learnedWords);
					return result;
				}

				// Position of the first uppercase letter, or -1.
				String original = match.getValue();
				int length = original.length();
				int upperIndex = 0;
				while(true) {
					if(upperIndex >= length) {
						upperIndex = -1;
						break;
					}
					if(Character.isUpperCase(original.charAt(upperIndex))) {
						break;
					}
					upperIndex++;
				}

				String reduced;
				// reduced is derived only when the capital is not the first character and lower
				// has at least 3 characters; otherwise it is "" and the second lookup is skipped.
				if(upperIndex > 0 && lower.length() >= 3) {
					reduced = StringsKt.removeRange(lower, upperIndex, upperIndex + 1).toString();
				} else {
					reduced = "";
				}

				SuggestionEngine2 dictionary = this.dictionary;
				List suggestions = dictionary.getSuggestions(6, lower);
				Iterable boosted;
				if(reduced.length() >= 2) {
					Iterable reducedSuggestions = dictionary.getSuggestions(6, reduced);
					ArrayList longEnough = new ArrayList<>();
					for(Object item : reducedSuggestions) {
						String word = ((Candidate)item).word;
						if((word != null ? word.length() : 0) >= lower.length()) {
							longEnough.add(item);
						}
					}
					ArrayList adjusted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(longEnough, 10));
					boosted = adjusted;
					// Reduced-form suggestions must be at least as long as lower and cost 1.0
					// more, so a cost of 2.0 becomes 3.0 and ranks below an equal direct hit.
					for(Candidate candidate : (ArrayList<Candidate>)longEnough) {
						adjusted.add(new Candidate(candidate.word, candidate.cost + 1.0));
					}
				} else {
					boosted = CollectionsKt.emptyList();
				}

				List combined = CollectionsKt.plus(boosted, suggestions);
				ArrayList accepted = new ArrayList<>();
				for(Object item : combined) {
					String word = ((Candidate)item).word;
					// && binds tighter than ||, so a candidate passes either both dictionary
					// checks or the apostrophe test alone.
					if(word != null && dictionary.isKnownWord2(word) && dictionary.isCommon(StringsKt.replace(word, "'", "", false)) || word != null && StringsKt.contains(word, '\'', false)) {
						accepted.add(item);
					}
				}

				// Pick the candidate whose context score minus its cost is highest.
				Iterator iterator = accepted.iterator();
				Object best;
				if(!iterator.hasNext()) {
					best = null;
				} else {
					best = iterator.next();
					if(iterator.hasNext()) {
						Candidate first = (Candidate)best;
						String firstWord = first.word;
						CoreUtilKt.checkNotNull(firstWord);
						double bestScore = dictionary.sequenceCost(CollectionsKt.plus(CollectionsKt.plus(before, firstWord), after)) - first.cost;
						do {
							Object next = iterator.next();
							Candidate candidate = (Candidate)next;
							String word = candidate.word;
							CoreUtilKt.checkNotNull(word);
							double score = dictionary.sequenceCost(CollectionsKt.plus(CollectionsKt.plus(before, word), after)) - candidate.cost;
							// The strict comparison keeps the earlier candidate on ties; 5.0 − 1.0
							// = 4.0 beats 6.0 − 3.0 = 3.0, and a lone candidate is taken without
							// scoring.
							if(Double.compare(bestScore, score) < 0) {
								best = next;
								bestScore = score;
							}
						} while(iterator.hasNext());
					}
				}

				Candidate chosen = (Candidate)best;
				// With no accepted candidate the lowercased word is used, and it is still
				// recorded.
				if(chosen == null || (result = chosen.word) == null) {
					result = lower;
				}
				Utils.addPair(match.getValue(), result, learnedWords);
				return result;
			}
		}

		// Unchanged text keeps its original case and is not recorded.
		result = match.getValue();
		return result;
	}

}
