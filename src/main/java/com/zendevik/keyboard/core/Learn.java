/*
 * Immutable value with four fields that may each be null; equality, hashing and the text form all
 * work field by field.
 */
package com.zendevik.keyboard.core;

import app.common.Pair;

// What to learn; any field may be null.
public final class Learn {
	
	public final Pair alwaysCorrect;
	
	public final String addWord;
	
	public final Pair acceptedPair;
	
	public final Pair undonePair;
	
	public Learn(Pair alwaysCorrect, String addWord, Pair acceptedPair, Pair undonePair) {
		super();
		this.alwaysCorrect = alwaysCorrect;
		this.addWord = addWord;
		this.acceptedPair = acceptedPair;
		this.undonePair = undonePair;
	}
	
	@Override
	public final boolean equals(Object other) {
		if(this == other) {
			return true;
		} else if(!(other instanceof Learn)) {
			return false;
		}

		Learn learn = (Learn)other;
		// Fields are compared in declaration order, and the first mismatch returns false.
		if(!CoreUtilKt.safeEquals(alwaysCorrect, learn.alwaysCorrect)) {
			return false;
		} else if(!CoreUtilKt.safeEquals(addWord, learn.addWord)) {
			return false;
		} else if(!CoreUtilKt.safeEquals(acceptedPair, learn.acceptedPair)) {
			return false;
		} else {
			return CoreUtilKt.safeEquals(undonePair, learn.undonePair);
		}
	}
	
	@Override
	public final int hashCode() {
		// Null fields add 0, folded as ((a * 31 + b) * 31 + c) * 31 + d; with only addWord "a"
		// set, this gives 97 * 31 * 31 = 93217.
		int result = (alwaysCorrect == null ? 0 : alwaysCorrect.hashCode()) * 31;
		result = (result + (addWord == null ? 0 : addWord.hashCode())) * 31;
		result = (result + (acceptedPair == null ? 0 : acceptedPair.hashCode())) * 31;
		return result + (undonePair != null ? undonePair.hashCode() : 0);
	}
	
	@Override
	public final String toString() {
		// Null fields print as "null", e.g. "Learn(alwaysCorrect=null, addWord=x,
		// acceptedPair=null, undonePair=null)".
		StringBuilder builder = new StringBuilder();
		builder.append("Learn(alwaysCorrect=");
		builder.append(alwaysCorrect);
		builder.append(", addWord=");
		builder.append(addWord);
		builder.append(", acceptedPair=");
		builder.append(acceptedPair);
		builder.append(", undonePair=");
		builder.append(undonePair);
		builder.append(')');
		return builder.toString();
	}
	
}
