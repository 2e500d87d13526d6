/*
 * Immutable color scheme made of a required name plus six int colors: background, key, special,
 * text, dim and accent. It has value equality, hashing and a short string form.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

// A named keyboard color scheme.
public final class Theme {
    public final String name;
    public final int background;
    public final int keyColor;
    public final int specialColor;
    public final int textColor;
    public final int dimColor;
    public final int accentColor;

    public Theme(String name, int background, int keyColor, int specialColor, int textColor, int dimColor, int accentColor) {
        // Only the name is checked here, which lets hashCode call name.hashCode() directly; the
        // color ints are taken as given.
        CoreUtilKt.checkParameterNotNull(name, "name");
        this.name = name; this.background = background; this.keyColor = keyColor;
        this.specialColor = specialColor; this.textColor = textColor;
        this.dimColor = dimColor; this.accentColor = accentColor;
    }

    @Override
    public final boolean equals(Object o) {
        // Themes are equal only when the name and all six colors match. Identical colors under
        // different names are different themes.
        if (this == o) return true;
        if (!(o instanceof Theme)) return false;
        if (!CoreUtilKt.safeEquals(this.name, ((Theme) o).name)) return false;
        if (this.background != ((Theme) o).background) return false;
        if (this.keyColor != ((Theme) o).keyColor) return false;
        if (this.specialColor != ((Theme) o).specialColor) return false;
        if (this.textColor != ((Theme) o).textColor) return false;
        if (this.dimColor != ((Theme) o).dimColor) return false;
        return this.accentColor == ((Theme) o).accentColor;
    }

    @Override
    public final int hashCode() {
        // Folds the name, then background through dimColor in declaration order, adding
        // accentColor last. This covers the same seven fields as equals.
        return Integer.hashCode(this.accentColor) + Utils.hashCombineInt(this.dimColor, Utils.hashCombineInt(this.textColor, Utils.hashCombineInt(this.specialColor, Utils.hashCombineInt(this.keyColor, Utils.hashCombineInt(this.background, (this.name.hashCode() * 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Uses short labels and prints colors as signed decimal ints, so any color with its top
        // bit set appears as a negative number.
        return "Theme(name=" + this.name + ", bg=" + this.background + ", key=" + this.keyColor + ", special=" + this.specialColor + ", text=" + this.textColor + ", dim=" + this.dimColor + ", accent=" + this.accentColor + ")";
    }
}
