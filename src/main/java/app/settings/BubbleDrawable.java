/*
 * Paints a decorative background: three faint circles near the corners and a small grid of dots at
 * the top right, all clipped to the drawable's bounds. Every offset and radius is multiplied by
 * scale. Each color's own alpha is multiplied by the drawable's alpha before drawing.
 */
package app.settings;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.zendevik.keyboard.core.CoreUtilKt;

public final class BubbleDrawable extends Drawable {
    public final float scale;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The one paint is reused for every shape, so its color is
     * set again before each group.
     */
    public final Paint paint = new Paint(1);
    public int alpha = 255;

    public BubbleDrawable(float f) {
        this.scale = f;
    }

    // Scales the color's own alpha by the drawable's alpha.
    public final int withAlpha(int color) {
        // Example: color 0x80FFFFFF with alpha 128 gives 0x80 * 128 / 255 = 64, so the result is
        // 0x40FFFFFF. The low 24 color bits are kept unchanged.
        return color & 0xffffff | (color >>> 24) * alpha / 255 << 24;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas c) {
        CoreUtilKt.checkParameterNotNull(c, "c");

        RectF track = new RectF(getBounds());
        // Empty bounds draw nothing and leave the canvas untouched.
        if (track.isEmpty()) {
            return;
        }
        c.save();
        // The clip cuts off the parts of circles centered near or beyond the edges. save and
        // restore stop the clip from affecting later drawing on the canvas.
        c.clipRect(track);
        Paint p = this.paint;
        p.setColor(withAlpha(536870911));
        c.drawCircle(track.right - (30 * this.scale), track.top + (26 * this.scale), 70 * this.scale, p);
        p.setColor(withAlpha(352321535));
        c.drawCircle(track.right - (4 * this.scale), track.bottom + (10 * this.scale), 90 * this.scale, p);
        p.setColor(withAlpha(285212671));
        c.drawCircle(track.left + (10 * this.scale), track.bottom - (6 * this.scale), 40 * this.scale, p);
        p.setColor(withAlpha(587202559));
        float spacing = 14 * this.scale;
        // Spacing is 14 * scale. The rows run from 1 to 5 spacings below the top, and the columns
        // from 6 spacings left of the right edge to just short of it, giving 5 rows of 6 dots.
        for (float y = track.top + spacing; y < track.top + (6 * spacing); y += spacing) {
            for (float x = track.right - (6 * spacing); x < track.right - (6 * this.scale); x += spacing) {
                c.drawCircle(x, y, 1.2f * this.scale, p);
            }
        }
        c.restore();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, matching the partly transparent colors drawn.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getAlpha() {
        return this.alpha;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int a) {
        // Alpha is clamped to 0..255, so 300 becomes 255. invalidateSelf then requests a redraw
        // with the new value.
        this.alpha = CoreUtilKt.coerceIn(a, 0, 255);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
        invalidateSelf();
    }
}
