/*
 * Value class pairing a ThemeSpec with a category and a description; equals compares all three
 * through safeEquals, and toString lists them.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

public final class BuiltinTheme {
    public final ThemeSpec spec;
    public final String category;
    public final String description;

    public BuiltinTheme(ThemeSpec spec, String category, String description) {
        this.spec = spec;
        this.category = category;
        this.description = description;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BuiltinTheme)) {
            return false;
        }
        BuiltinTheme builtinTheme = (BuiltinTheme) obj;
        if (!CoreUtilKt.safeEquals(this.spec, builtinTheme.spec)) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.category, builtinTheme.category)) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.description, builtinTheme.description)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // spec and description are dereferenced directly, so hashCode throws NullPointerException
        // if either is null, while category goes through Utils.hashCombineString. Equal themes
        // hash equally because both methods use the same three fields.
        int i = this.spec.hashCode() * 31;
        int c = Utils.hashCombineString(this.category, i, 31);
        return this.description.hashCode() + c;
    }

    @Override
    public final String toString() {
        return "BuiltinTheme(spec=" + this.spec + ", category=" + this.category + ", description=" + this.description + ")";
    }
}
