/*
 * Immutable value pairing a ThemeSpec with category, description and preview strings, with
 * field-by-field equals, hashCode and toString.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

public final class PackTheme {

    public final ThemeSpec spec;
    public final String category;
    public final String description;
    public final String preview;

    public PackTheme(ThemeSpec spec, String category, String description, String preview) {
        super();
        this.spec = spec;
        this.category = category;
        this.description = description;
        this.preview = preview;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean isPackTheme = other instanceof PackTheme;
        if (!isPackTheme) {
            return false;
        }
        PackTheme packTheme = (PackTheme) other;
        ThemeSpec otherSpec = packTheme.spec;
        // Equality compares all four fields in declaration order and stops at the first mismatch.
        boolean sameSpec = CoreUtilKt.safeEquals(this.spec, otherSpec);
        if (!sameSpec) {
            return false;
        }
        boolean sameCategory = CoreUtilKt.safeEquals(this.category, packTheme.category);
        if (!sameCategory) {
            return false;
        }
        boolean sameDescription = CoreUtilKt.safeEquals(this.description, packTheme.description);
        if (!sameDescription) {
            return false;
        }
        boolean samePreview = CoreUtilKt.safeEquals(this.preview, packTheme.preview);
        if (!samePreview) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // spec and preview are hashed by direct hashCode calls, so a null in either throws
        // NullPointerException here, while equals and toString accept null. category and
        // description go through Utils.hashCombineString with multiplier 31.
        int specHash = this.spec.hashCode();
        int hash = specHash * 31;
        int categoryHash = Utils.hashCombineString(this.category, hash, 31);
        int descriptionHash = Utils.hashCombineString(this.description, categoryHash, 31);
        // The preview hash is added without a trailing ×31 because it is the last step of the
        // chain.
        int previewHash = descriptionHash + this.preview.hashCode();
        return previewHash;
    }

    @Override
    public final String toString() {
        // String.valueOf renders a null spec as "null" instead of throwing.
        String spec = String.valueOf(this.spec);
        String category = this.category;
        String description = this.description;
        String preview = this.preview;
        StringBuilder result = new StringBuilder("PackTheme(spec=");
        result.append(spec);
        result.append(", category=");
        result.append(category);
        result.append(", description=");
        result.append(description);
        result.append(", preview=");
        result.append(preview);
        result.append(")");
        String output = result.toString();
        return output;
    }
}
