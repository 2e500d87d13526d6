/*
 * Immutable pairing of a word list with a weight; the list is stored as given.
 */
package com.zendevik.keyboard.core;

import java.util.List;

public final class WeightedWords {
	public final List<String> words;

	public final double weight;

	public WeightedWords(double weight, List<String> words) {
		super();
		CoreUtilKt.checkParameterNotNull(words, "words");
		this.words = words;
		this.weight = weight;
	}
}
