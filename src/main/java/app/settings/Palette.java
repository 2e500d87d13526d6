/*
 * Immutable value type for a theme's colours: background, surfaces, text, accent and danger
 * colours, track and head, the gradient used by primary buttons, and a dark flag. equals, hashCode
 * and toString cover every field, so a new field must be added to all three and to the
 * constructor.
 */
package app.settings;

import com.zendevik.keyboard.core.CoreUtilKt;

import java.util.Arrays;

public final class Palette {
    public final int accent;
    public final int accentStroke;

    public final int bg;
    public final boolean dark;
    public final int danger;
    public final int dangerStroke;

    /**
     * Stored as passed, without a copy, so later changes to the caller's array show through and
     * change hashCode.
     */
    public final int[] grad;
    public final int head;
    public final int ink;
    public final int row;
    public final int stroke;
    public final int sub;
    public final int surface;
    public final int track;

    public Palette(boolean dark, int bg, int surface, int row, int stroke, int ink, int sub, int accent, int danger, int dangerStroke, int accentStroke, int track, int head, int[] grad) {
        this.dark = dark;
        this.bg = bg;
        this.surface = surface;
        this.row = row;
        this.stroke = stroke;
        this.ink = ink;
        this.sub = sub;
        this.accent = accent;
        this.danger = danger;
        this.dangerStroke = dangerStroke;
        this.accentStroke = accentStroke;
        this.track = track;
        this.head = head;
        this.grad = grad;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Palette)) {
            return false;
        }
        Palette other = (Palette) obj;
        // The gradient is compared through CoreUtilKt.safeEquals, while every other field is
        // compared directly with ==.
        if (this.dark == other.dark && this.bg == other.bg && this.surface == other.surface && this.row == other.row && this.stroke == other.stroke && this.ink == other.ink && this.sub == other.sub && this.accent == other.accent && this.danger == other.danger && this.dangerStroke == other.dangerStroke && this.accentStroke == other.accentStroke && this.track == other.track && this.head == other.head && CoreUtilKt.safeEquals(this.grad, other.grad)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 31 through Utils.hashCombineInt. For example, dark true gives
        // 1231 * 31 = 38161, and the next step is (bg + 38161) * 31; overflow wraps.
        int result = Boolean.hashCode(this.dark) * 31;
        result = Utils.hashCombineInt(this.bg, result, 31);
        result = Utils.hashCombineInt(this.surface, result, 31);
        result = Utils.hashCombineInt(this.row, result, 31);
        result = Utils.hashCombineInt(this.stroke, result, 31);
        result = Utils.hashCombineInt(this.ink, result, 31);
        result = Utils.hashCombineInt(this.sub, result, 31);
        result = Utils.hashCombineInt(this.accent, result, 31);
        result = Utils.hashCombineInt(this.danger, result, 31);
        result = Utils.hashCombineInt(this.dangerStroke, result, 31);
        result = Utils.hashCombineInt(this.accentStroke, result, 31);
        result = Utils.hashCombineInt(this.track, result, 31);
        result = Utils.hashCombineInt(this.head, result, 31);
        // Arrays.hashCode hashes the gradient by content and is added without a further multiply.
        return Arrays.hashCode(this.grad) + result;
    }

    @Override
    public final String toString() {
        String gradText = Arrays.toString(this.grad);
        // Colours print as signed ints, so opaque colours appear as negative numbers.
        return "Pal(dark=" + this.dark + ", bg=" + this.bg + ", surface=" + this.surface + ", row=" + this.row + ", stroke=" + this.stroke + ", ink=" + this.ink + ", sub=" + this.sub + ", accent=" + this.accent + ", danger=" + this.danger + ", dangerStroke=" + this.dangerStroke + ", accentStroke=" + this.accentStroke + ", track=" + this.track + ", head=" + this.head + ", grad=" + gradText + ")";
    }
}
