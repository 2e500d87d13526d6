/*
 * Draws spans of text with an underline in a set colour. On API 29 and later the underline takes
 * that colour and a thickness scaled to the text size. On older devices each RGB channel of the
 * text colour is moved 45% toward the underline colour, and the text alpha is kept.
 */
package app.keyboard.view;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import app.settings.WindowStyles;
import com.zendevik.keyboard.core.CoreUtilKt;

/** Underline in the given colour; before API 29 the text colour is tinted 45% toward it instead. */
public final class ErrorUnderlineSpan extends CharacterStyle implements UpdateAppearance {
    public final int color;
    public final float thicknessRatio = 0.18f;

    public ErrorUnderlineSpan(int color) { this.color = color; }

    @Override public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(true);
        // Only the 29+ branch sets underline colour and thickness through WindowStyles; below that
        // the underline keeps the paint's own colour, so the text tint is the only cue.
        if (Build.VERSION.SDK_INT >= 29) {
            WindowStyles.setUnderlineColor(tp, color);
            // Thickness is 18% of the text size, clamped to 4..12 by coerceInFloat; e.g. 40 px
            // text gives 7.2, and 80 px gives 14.4, cut to 12.
            float t = tp.getTextSize() * thicknessRatio;
            WindowStyles.setUnderlineThickness(tp, CoreUtilKt.coerceInFloat(t, 4f, 12f));
        } else {
            int textColor = tp.getColor();
            // keep is 0.55, so each channel becomes 0.45*underline + 0.55*text; e.g. underline 255
            // on text 0 gives 114.75, truncated to 114.
            float keep = 1 - 0.45F;
            // blend each RGB channel 45% toward the underline colour, keep the text alpha
            tp.setColor((int) ((color & 0xff) * 0.45F + (textColor & 0xff) * keep) | (textColor & ~0xffffff
                    | (int) ((color >> 16 & 0xff) * 0.45F + (textColor >> 16 & 0xff) * keep) << 16
                    | (int) ((color >> 8 & 0xff) * 0.45F + (textColor >> 8 & 0xff) * keep) << 8));
        }
    }
}
