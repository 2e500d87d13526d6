/*
 * Renders bitmap-based visuals for the keyboard: a bitmap key face clipped to a rounded rect with
 * a tint and border, a small blurred copy of a background bitmap, and small sprites for particle
 * effects. One fillPaint and one shapePath are shared by drawFramedBitmap and getEffectBitmap, and
 * each method resets them before use. The blur keeps only the last result and recycles it when the
 * source changes. Effect sprites stay in bitmapCache under a string key.
 */
package app.keyboard.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import app.settings.ThemeUtils;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;

import java.util.HashMap;
import java.util.List;

/** Draws bitmap key backgrounds (clipped, tinted and framed), a cached blur of a
 * background bitmap, and cached particle-effect sprites. */
public final class KeyBackgroundRenderer {
    /**
     * Border width used by drawFramedBitmap; the stroke is centred on the rect edge.
     */
    public final float strokeWidth;

    public KeyBackgroundRenderer(float strokeWidth) { this.strokeWidth = strokeWidth; }

    /**
     * Scratch paint shared by every draw path; callers set style, colour and shader each time
     * because earlier calls leave them changed.
     */
    public final Paint fillPaint = new Paint(1);  // ANTI_ALIAS_FLAG
    public final Paint bitmapPaint = new Paint(3);  // ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG
    /**
     * Holds effect sprites keyed by "effect|color|size"; nothing in this class removes entries, so
     * each distinct key keeps its bitmap.
     */
    public final HashMap<Object, Bitmap> bitmapCache = new HashMap();
    /**
     * Reused for the rounded clip and for the bat outline, so its contents only last until the
     * next call.
     */
    public final Path shapePath = new Path();
    public final RectF tempRect = new RectF();

    // Cached blur; source identity keys cache invalidation.
    public Bitmap blurSource;
    /**
     * Recycled when a different source arrives, so a caller still holding the old result must not
     * draw it after that.
     */
    public Bitmap blurResult;

    /**
     * Draws [bmp] scaled to (0, 0, width, height), clipped to [rc] rounded by [radius],
     * tints it with [tint] at 0x66 alpha and strokes a translucent white border.
     */
    public final void drawFramedBitmap(Canvas c, Bitmap bmp, RectF rc, float radius, float width, float height, int tint) {
        // The clip is undone before the border is drawn, so the whole stroke shows rather than
        // only its inner half.
        c.save();
        this.shapePath.reset();
        this.shapePath.addRoundRect(rc, radius, radius, Path.Direction.CW);
        c.clipPath(this.shapePath);
        this.tempRect.set(0.0F, 0.0F, width, height);
        // The bitmap fills (0, 0, width, height), not rc, so the clip cuts out just the part under
        // the key.
        c.drawBitmap(bmp, null, this.tempRect, this.bitmapPaint);
        // tint over the bitmap, then a translucent white border
        this.fillPaint.reset();
        this.fillPaint.setAntiAlias(true);
        // Keeps the tint's RGB and forces alpha to 0x66; e.g. tint 0xFF3366CC paints 0x663366CC.
        this.fillPaint.setColor(0x66000000 | tint & 16777215);
        c.drawRect(rc, this.fillPaint);
        c.restore();
        float bw = this.strokeWidth * 1.0F;
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStrokeWidth(bw);
        this.fillPaint.setColor(1442840575);
        c.drawRoundRect(rc, radius, radius, this.fillPaint);
        // Puts the shared paint back to FILL so the next user does not inherit the stroke style.
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Two passes of a separable 7-tap box blur on a 1/8-size copy (at least 8 px a side),
     * cached by source identity. Returns null for a null source or a non-positive size.
     */
    public final Bitmap blurBitmap(Bitmap src, int w, int h) {
        if (src != null && w > 0 && h > 0) {
            // The cache hit checks object identity, so an equal-looking but different bitmap is
            // blurred again.
            if (this.blurSource == src) {
                Bitmap cached = this.blurResult;
                if (cached != null) {
                    return cached;
                }
            }

            if (this.blurResult != null) {
                Bitmap old = this.blurResult;
                old.recycle();
            }

            // The work size is an eighth of the target, at least 8 px a side; e.g. 1080x400 gives
            // 135x50, and 40x40 gives 5x5, raised to 8x8.
            int rw = w / 8;
            int rh = h / 8;
            if (rw < 8) {
                rw = 8;
            }

            if (rh < 8) {
                rh = 8;
            }

            Bitmap small = Bitmap.createScaledBitmap(src, rw, rh, true);
            int[] pixels = new int[small.getWidth() * small.getHeight()];
            small.getPixels(pixels, 0, small.getWidth(), 0, 0, small.getWidth(), small.getHeight());
            int[] px = pixels;
            int[] tmp = new int[px.length];
            // A radius of 3 gives 7 taps per output pixel.
            int radius = 3;

            for(int pass = 0; pass < 2; ++pass) {
                int x;
                int y;
                int i;
                int k;
                for(y = 0; y < small.getHeight(); ++y) {
                    for(x = 0; x < small.getWidth(); ++x) {
                        k = -radius;
                        int n = 0;
                        int rr = 0;
                        int gg = 0;

                        int bb;
                        for(bb = 0; k <= radius; ++k) {
                            // Sample indices are clamped to the row, so edge pixels repeat and n
                            // always ends at 7.
                            i = CoreUtilKt.coerceInInt(x + k, 0, small.getWidth() - 1);
                            int pix = px[y * small.getWidth() + i];
                            rr += pix >> 16 & 255;
                            gg += pix >> 8 & 255;
                            bb += pix & 255;
                            ++n;
                        }

                        // Each channel is averaged on its own and alpha is forced opaque, so
                        // transparency in the source is lost.
                        tmp[y * small.getWidth() + x] = -16777216 | rr / n << 16 | gg / n << 8 | bb / n;
                    }
                }

                // Vertical pass: here x walks rows and y walks columns. It reads the horizontal
                // result from tmp and writes back into px, so the second pass blurs the first
                // pass's output.
                for(x = 0; x < small.getHeight(); ++x) {
                    for(y = 0; y < small.getWidth(); ++y) {
                        i = -radius;
                        k = 0;
                        int rr = 0;
                        int gg = 0;

                        int bb;
                        for(bb = 0; i <= radius; ++i) {
                            int qy = CoreUtilKt.coerceInInt(x + i, 0, small.getHeight() - 1);
                            int pix = tmp[qy * small.getWidth() + y];
                            rr += pix >> 16 & 255;
                            gg += pix >> 8 & 255;
                            bb += pix & 255;
                            ++k;
                        }

                        px[x * small.getWidth() + y] = -16777216 | rr / k << 16 | gg / k << 8 | bb / k;
                    }
                }
            }

            // The result stays at the reduced size; the caller has to scale it when drawing.
            this.blurResult = Bitmap.createBitmap(px, small.getWidth(), small.getHeight(), Bitmap.Config.ARGB_8888);
            if (small != src) {
                // The small copy is only needed for its pixels, which have already been copied
                // into px.
                small.recycle();
            }

            // The source is recorded only after the blur completes, so the identity check matches
            // the stored result.
            this.blurSource = src;
            Bitmap result = this.blurResult;
            if (result != null) {
                result.getByteCount();
            }

            return this.blurResult;
        } else {
            return null;
        }
    }

    /**
     * Effect sprite (petals, hearts, bats, embers, else a dot), cached per
     * (effect,color,size); size is raised to at least 4.
     */
    public final Bitmap getEffectBitmap(String effect, int color, int size) {
        HashMap cache = this.bitmapCache;
        // The key uses size before the raise to 4, so sizes 1, 2 and 3 make separate entries with
        // the same drawing; e.g. "hearts|-65536|3".
        String key = effect + "|" + color + "|" + size;
        Bitmap cached = (Bitmap)cache.get(key);
        if (cached == null) {
            if (size < 4) {
                size = 4;
            }

            // The bitmap is 2*size square with the centre at (size, size) and r = 0.8*size; e.g.
            // size 10 gives 20x20 with r 8, leaving a margin for shapes that reach r.
            Bitmap b = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            float cx = (float)size;
            float cy = (float)size;
            float r = (float)size * 0.8F;
            this.fillPaint.reset();
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setColor(color);
            this.fillPaint.setStyle(Paint.Style.FILL);

            switch(effect) {
                case "petals":
                    c.save();
                    // The petal is an oval 0.9r wide and 2r tall, turned 30 degrees about the
                    // centre, then drawn unrotated from the restore onward.
                    c.rotate(30.0F, cx, cy);
                    c.drawOval(cx - r * 0.45F, cy - r, cx + r * 0.45F, cy + r, this.fillPaint);
                    c.restore();
                    // The small dot near the top uses ThemeUtils.blend of the colour with -1,
                    // which is opaque white.
                    this.fillPaint.setColor(ThemeUtils.blend(0.35, color, -1));
                    c.drawCircle(cx, cy - r * 0.35F, r * 0.18F, this.fillPaint);
                    break;
                case "hearts":
                    // The heart is 2r wide and 1.8r tall, so it fills about the whole sprite.
                    c.drawPath(createHeartPath(cx, cy, r * 2.0F, r * 1.8F), this.fillPaint);
                    break;
                case "bats":
                    Path p = this.shapePath;
                    p.reset();
                    // The bat is one closed path: a left wing out to x = cx - r with three
                    // scalloped lower edges, then the mirrored right wing back to the top point.
                    p.moveTo(cx, cy - r * 0.15F);
                    p.cubicTo(cx - r * 0.4F, cy - r * 0.6F, cx - r * 0.8F, cy - r * 0.5F, cx - r, cy - r * 0.1F);
                    p.quadTo(cx - r * 0.7F, cy, cx - r * 0.55F, cy + r * 0.25F);
                    p.quadTo(cx - r * 0.35F, cy + r * 0.05F, cx - r * 0.2F, cy + r * 0.3F);
                    p.quadTo(cx, cy + r * 0.1F, cx + r * 0.2F, cy + r * 0.3F);
                    p.quadTo(cx + r * 0.35F, cy + r * 0.05F, cx + r * 0.55F, cy + r * 0.25F);
                    p.quadTo(cx + r * 0.7F, cy, cx + r, cy - r * 0.1F);
                    p.cubicTo(cx + r * 0.8F, cy - r * 0.5F, cx + r * 0.4F, cy - r * 0.6F, cx, cy - r * 0.15F);
                    p.close();
                    c.drawPath(p, this.fillPaint);
                    break;
                case "embers":
                    // Gradient runs white at the centre, full colour at 35% of r, and the same RGB
                    // with zero alpha at the rim, so the ember fades out.
                    this.fillPaint.setShader((Shader)(new RadialGradient(cx, cy, r, new int[]{-1, color, 16777215 & color}, new float[]{0.0F, 0.35F, 1.0F}, Shader.TileMode.CLAMP)));
                    c.drawCircle(cx, cy, r, this.fillPaint);
                    // The shader is cleared because fillPaint is shared and would otherwise paint
                    // the gradient in later fills.
                    this.fillPaint.setShader((Shader)null);
                    break;
                default:
                    // Any other effect name gets a plain dot of radius 0.4*size.
                    c.drawCircle(cx, cy, r * 0.5F, this.fillPaint);
            }

            Bitmap created = b;
            b.getByteCount();
            this.bitmapCache.put(key, b);
            cached = created;
        }

        return cached;
    }

    /**
     * Builds a new path each call: from the bottom tip at cy + h/2, two mirrored cubics rise to a
     * notch at cy - 0.32h and come back to the tip.
     */
    public static Path createHeartPath(float cx, float cy, float w, float h) {
        Path path = new Path();
        path.moveTo(cx, cy + h * 0.5F);
        path.cubicTo(cx - w * 0.62F, cy + h * 0.02F, cx - w * 0.52F, cy - h * 0.62F, cx, cy - h * 0.32F);
        path.cubicTo(cx + w * 0.52F, cy - h * 0.62F, cx + w * 0.62F, cy + h * 0.02F, cx, cy + h * 0.5F);
        path.close();
        return path;
    }
}
