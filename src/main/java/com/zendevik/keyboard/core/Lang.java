/*
 * Immutable value holding a language code, a display name and an accent map, compared field by
 * field.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;
import java.util.Map;

// a language definition
public final class Lang {
    public final Map accents;

    public final String code;
    public final String name;

    public Lang(String code, String name, Map accents) {
        CoreUtilKt.checkParameterNotNull(accents, "accents");
        this.code = code;
        this.name = name;
        this.accents = accents;
    }

    // equals, hashCode, toString
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Lang)) {
            return false;
        }
        Lang lang = (Lang) obj;
        // All three fields take part, so two languages with the same code but different accent
        // maps are not equal.
        return CoreUtilKt.safeEquals(this.code, lang.code) && CoreUtilKt.safeEquals(this.name, lang.name) && CoreUtilKt.safeEquals(this.accents, lang.accents);
    }

    public final int hashCode() {
        // Hashing requires a non-null code, because code.hashCode() is called directly. The
        // constructor checks only accents.
        return this.accents.hashCode() + Utils.hashCombineString(this.name, this.code.hashCode() * 31, 31);
    }

    public final String toString() {
        return "Lang(code=" + this.code + ", name=" + this.name + ", accents=" + this.accents + ")";
    }
}
