/*
 * Immutable value for one cursor edit; equals, hashCode and toString all use both fields, so two
 * edits with the same count and text compare equal.
 */
package com.zendevik.keyboard.core;

/**
 * An edit at the cursor: delete [deleteBefore] characters before it, then insert [insert].
 */
public final class Edit {
	
	public final int deleteBefore;
	
	public final String insert;
	
	public Edit(int deleteBefore, String insert) {
		CoreUtilKt.checkParameterNotNull(insert, "insert");
		this.deleteBefore = deleteBefore;
		this.insert = insert;
	}
	
	@Override
	public final boolean equals(Object other) {
		if(this == other) {
			return true;
		} else if(!(other instanceof Edit)) {
			return false;
		}
		
		return deleteBefore != ((Edit)other).deleteBefore ? false : CoreUtilKt.safeEquals(insert, ((Edit)other).insert);
	}
	
	@Override
	public final int hashCode() {
		// Integer.hashCode returns the int itself, so Edit(2, "a") hashes to 2 * 31 + 97 = 159.
		return Integer.hashCode(deleteBefore) * 31 + insert.hashCode();
	}
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Edit(deleteBefore=");
		builder.append(deleteBefore);
		builder.append(", insert=");
		builder.append(insert);
		builder.append(')');
		return builder.toString();
	}
	
}
