/*
 * Immutable pair of two non-null strings, with field-by-field equality and hashing and a
 * data-class style toString.
 */
package com.zendevik.keyboard.core;

// A word as it stands in the text (inText) and as it was typed (typed).
public final class Target {
	
	public final String inText;
	
	public final String typed;
	
	public Target(String inText, String typed) {
		CoreUtilKt.checkParameterNotNull(inText, "inText");
		CoreUtilKt.checkParameterNotNull(typed, "typed");
		this.inText = inText;
		this.typed = typed;
	}
	
	@Override
	public final boolean equals(Object other) {
		if(this == other) {
			return true;
		} else if(!(other instanceof Target)) {
			return false;
		}

		String otherInText = ((Target)other).inText;
		return !CoreUtilKt.safeEquals(inText, otherInText) ? false : CoreUtilKt.safeEquals(typed, ((Target)other).typed);
	}
	
	@Override
	public final int hashCode() {
		// Hash is 31 * inText.hashCode() + typed.hashCode(); Target("a", "b") gives 97 * 31 + 98 =
		// 3105, and swapping the two fields changes it.
		return inText.hashCode() * 31 + typed.hashCode();
	}
	
	@Override
	public final String toString() {
		// Renders as "Target(inText=a, typed=b)".
		StringBuilder builder = new StringBuilder();
		builder.append("Target(inText=");
		builder.append(inText);
		builder.append(", typed=");
		builder.append(typed);
		builder.append(')');
		return builder.toString();
	}
	
}
