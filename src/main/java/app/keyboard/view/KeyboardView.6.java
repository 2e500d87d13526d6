/*
 * Draws a key's hint label onto a Canvas using the view's shared textPaint, with size, colour and
 * placement taken from the current KbSettings and ThemeSpec. The hint position setting chooses
 * between two paths. Position 5 draws one large label centred in the highlight rectangle. Every
 * other position draws a small, density-scaled label anchored inside either the key or the
 * highlight rectangle. Text alignment is switched to CENTER for the whole call and restored at the
 * end.
 */
package app.keyboard.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.Ranges;
import com.zendevik.keyboard.core.ThemeSpec;
import util.ValuePair;

/**
 * Custom keyboard view that draws its keys by hand on a Canvas; this part draws the hint label of a key.
 */
public final class KeyboardView extends View {

    /**
     * Multiplier that turns the fixed sizes below into pixels; for example, 10 at density 2 gives
     * a 20-pixel base text size.
     */
    public final float density;
    public KbSettings settings;
    public ThemeSpec theme;
    public final KeyboardController controller;
    public final Paint textPaint;
    public boolean active;

    /**
     * Draws a key's hint label. Hint position 5 draws it bold and centered, sized to fill the key;
     * positions 1 to 4 and the default anchor a small label to a corner, edge or center of the key.
     */
    public final void drawHintLabel(Canvas canvas, String label, RectF keyRect, RectF highlightRect, boolean highlighted) {
        KbSettings settings = this.settings;
        // A hintSizePercent of 80 gives a scale of 0.8.
        float sizeScale = settings.hintSizePercent / 100.0F;
        int color = settings.hintColor;
        // 0 means no custom hint colour: fall back to the theme's colour
        if (color == 0) {
            if (highlighted) {
                color = theme.highlightColor;
            } else {
                color = getDim();
            }
        }
        Paint paint = this.textPaint;
        // textPaint is shared with other drawing, so its alignment is saved here and put back
        // before returning.
        Paint.Align previousAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        if (settings.hintPosition == 5) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // For a 100 by 60 highlight rectangle, the base size is 60 × 0.87 = 52.2.
            float baseSize = Math.min(highlightRect.width(), highlightRect.height()) * 0.87F;
            paint.setTextSize(Ranges.clampFloat(sizeScale, 0.5F, 1.15F) * baseSize);
            float textWidth = paint.measureText(label);
            // shrink the text so it fits within 92% of the key width
            if (textWidth > highlightRect.width() * 0.92F) {
                float textSize = paint.getTextSize();
                // Scales the size by the overflow ratio; a 120-pixel label in a 100-pixel key
                // becomes 92/120 of its size.
                paint.setTextSize(highlightRect.width() * 0.92F / textWidth * textSize);
            }
            int rgb = 0xffffff & color;
            // opacity is a percentage (5..100) turned into the alpha byte
            paint.setColor(Ranges.clampInt(settings.hintOpacity, 5, 100) * 255 / 100 << 24 | rgb);
            float centerX = highlightRect.centerX();
            float centerY = highlightRect.centerY();
            float descent = paint.descent();
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs sit centred vertically.
            canvas.drawText(label, centerX, centerY - (paint.ascent() + descent) / 2, paint);
        } else {
            float density = this.density;
            paint.setTextSize(10 * density * getFontScale() * sizeScale);
            paint.setColor(color);
            if (highlighted) {
                // The shadow is applied only to highlighted hints and is cleared after drawing, so
                // it cannot carry over to later uses of the paint.
                paint.setShadowLayer(2 * density, 0.0F, 0.5F * density, -1442840576);
            }
            RectF bounds;
            if (highlighted) {
                bounds = highlightRect;
            } else {
                bounds = keyRect;
            }
            float textWidth = paint.measureText(label);
            float two = 2;
            float halfWidth = textWidth / two;
            float maxInset = 3 * density;
            // Because text is centre-aligned, anchor x is the edge plus inset plus halfWidth. At
            // density 2, a 20-pixel label has halfWidth capped at 6, so the inset is 14 − 6 = 8.
            float inset = (highlighted ? 8 : 7) * density - (!(halfWidth > maxInset) ? halfWidth : maxInset);
            float top = bounds.top;
            int topOffset = highlighted ? 11 : 12;
            float baseline = Ranges.atLeast(sizeScale, 0.8F) * (topOffset * density) + top;
            int position = settings.hintPosition;
            ValuePair anchor;
            // Any position other than 1 to 4 (5 was handled above) falls through to the top-right
            // anchor.
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            // top right
                            Float x = bounds.right - inset - halfWidth;
                            Float y = baseline;
                            anchor = new ValuePair(x, y);
                        } else {
                            // center
                            Float x = bounds.centerX();
                            float centerY = bounds.centerY();
                            float descent = paint.descent();
                            Float y = centerY - (paint.ascent() + descent) / two;
                            anchor = new ValuePair(x, y);
                        }
                    } else {
                        // bottom right
                        Float x = bounds.right - inset - halfWidth;
                        Float y = bounds.bottom - 5 * density;
                        anchor = new ValuePair(x, y);
                    }
                } else {
                    // top center
                    Float x = bounds.centerX();
                    Float y = baseline;
                    anchor = new ValuePair(x, y);
                }
            } else {
                // top left
                Float x = bounds.left + inset + halfWidth;
                Float y = baseline;
                anchor = new ValuePair(x, y);
            }
            // The anchor holds boxed Floats, which are read back as Number to get plain float
            // coordinates.
            canvas.drawText(label, ((Number) anchor.first).floatValue(), ((Number) anchor.second).floatValue(), paint);
            paint.clearShadowLayer();
        }
        paint.setTextAlign(previousAlign);
    }
}
