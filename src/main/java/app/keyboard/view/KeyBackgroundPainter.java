/*
 * Paints keyboard key backgrounds onto a Canvas, rendering each distinct look once into an
 * offscreen bitmap and blitting it on later calls. drawPattern picks a base color from the key
 * kind, the theme and the optional colors palette, and picks a pattern from the theme or the
 * variant. It then bakes a shadow, the base fill, a clipped texture, an accent band or seam, a
 * gradient and an optional bow into a bitmap keyed by size and colors. drawKnob and the pressed
 * overlay are drawn live on top, using shadowOffset so they line up with the baked body. fillPaint
 * and rect are shared scratch state reused by every draw.
 */
package app.keyboard.view;

import kotlin.collections.CollectionsKt;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import app.settings.ThemeUtils;

import com.zendevik.keyboard.core.ColorMath;
import com.zendevik.keyboard.core.ThemeSpec;

import java.util.HashMap;
import java.util.List;

/**
 * Procedural key background: shadow, base fill, per-variant pattern, optional
 * bow, cached as a bitmap per size, color, pattern and accent.
 */
public final class KeyBackgroundPainter {

    public static final int[] PALETTE = {-2530773, -1531075, -5096930,
            -3569106, -7452129};

    /**
     * Sum of getByteCount() for every bitmap drawPattern puts into bitmapCache; a 100x80 ARGB_8888
     * key adds 100*80*4 = 32000.
     */
    public long cachedBytes;
    /**
     * Pixels per dp; every size below is a dp value multiplied by it.
     */
    public final float density;
    /**
     * Anti-aliased paint (flag 1) reused for every fill and stroke; each step sets its own color,
     * alpha, style and shader, so any state it leaves behind carries into the next draw.
     */
    public final Paint fillPaint;
    /**
     * Bitmap-filtering paint (flag 2), used only to blit cached bitmaps.
     */
    public final Paint strokePaint;
    public final Path path;
    public String label;
    /**
     * Optional palette: when non-empty it replaces ts.key and ts.func per variant, and it is also
     * passed to ColorMath.pickColor for the accent.
     */
    public int[] colors;
    public int[] extraColors;
    /**
     * Maps the w|h|base|style|accent key built in drawPattern to its rendered Bitmap.
     */
    public final HashMap bitmapCache;
    public final HashMap spareCache;
    /**
     * Scratch rectangle that each drawKnob call overwrites.
     */
    public final RectF rect;
    public final HashMap extraCache;
    public String extraLabel;
    public List items;

    public KeyBackgroundPainter(float density) {
        this.density = density;
        fillPaint = new Paint(1);
        strokePaint = new Paint(2);
        path = new Path();
        label = "";
        colors = new int[0];
        extraColors = new int[0];
        bitmapCache = new HashMap<>();
        spareCache = new HashMap<>();
        rect = new RectF();
        extraCache = new HashMap<>();
        extraLabel = "";
        items = CollectionsKt.emptyList();
    }

    /**
     * Reports whether the theme selects a procedural key style, meaning keyStyle is not 0.
     */
    public static boolean isActive(ThemeSpec ts) { return ts.keyStyle != 0; }

    /** Vertical room reserved above the key body for the bow. */
    public float shadowOffset(ThemeSpec ts) {
        // Example: bowRoom 6 at density 2 gives 12 px. The result is 0 whenever keyStyle is 0 or
        // bow is off, so the body then starts at the top of the rect.
        return ts.keyStyle != 0 && ts.bow ? ts.bowRoom * density : 0f;
    }

    /** Static base + per-variant pattern fill, cached as a bitmap. */
    public void drawPattern(Canvas c, ThemeSpec ts, RectF rc, int variant,
                            int baseKind, boolean pressed, int darkBg) {
        // The bitmap size is the key rect truncated to whole pixels; keys under 4 px in either
        // direction are skipped, so no degenerate bitmap is created.
        int w = (int) rc.width(), h = (int) rc.height();
        if (w < 4 || h < 4) return;

        int base;
        // Enter and space keep their theme colors. Other keys take ts.func or ts.key unless colors
        // is non-empty, in which case the variant picks an entry: variant 7 with five colors uses
        // index 2.
        switch (baseKind) {
            case 2: base = ts.enter; break;
            case 3: base = ts.space; break;
            default: {
                base = baseKind == 1 ? ts.func : ts.key;
                int[] pal = colors;
                if (pal.length != 0) base = pal[Math.abs(variant) % pal.length];
                break;
            }
        }
        int style = ts.paperPattern;
        // An out-of-range paperPattern falls back to a style derived from the variant. Variant 4
        // gives 28/3 = 9 and 9%3 = 0; variant 5 gives 35/3 = 11 and 11%3 = 2.
        if (style < 0 || style >= 3) style = Math.abs(variant) * 7 / 3 % 3;
        // Computed exactly like hue below, so the cache key covers the accent used for the band,
        // the seam and the bow.
        int accent = ColorMath.pickColor(variant, ts.ribbon, colors);

        // Only these five values tell cached bitmaps apart; any keys that share them reuse one
        // bitmap.
        String key = w + "|" + h + "|" + base + "|" + style + "|" + accent;
        Bitmap bmp = (Bitmap) bitmapCache.get(key);
        if (bmp == null) {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas g = new Canvas(bmp);
            float radius = ts.radius * density;
            // The body starts at 85% of the bow room and ends 2 dp above the bottom, leaving space
            // for the shadow drawn 2 dp lower.
            float rise = shadowOffset(ts) * 0.85f;
            RectF body = new RectF(0, rise, w, h - 2 * density);

            fillPaint.setColor(0x55000000);
            g.drawRoundRect(body.left, body.top + 2 * density,
                body.right, body.bottom + 2 * density, radius, radius, fillPaint);

            fillPaint.setColor(base);
            g.drawRoundRect(body, radius, radius, fillPaint);
            // Clipping to the rounded body keeps the patterns inside the corners. The later
            // restore() lifts the clip so the bow can be drawn in the room above the body.
            g.save();
            Path clip = new Path();
            clip.addRoundRect(body, radius, radius, Path.Direction.CW);
            g.clipPath(clip);

            // Light and dark tones derived from base with ThemeUtils.blend, used by both
            // texture branches.
            int shade = ThemeUtils.blend(0.22, base, 0xFFFFFFFF);
            int line = ThemeUtils.blend(0.18, base, 0xFF000000);
            int hue = ColorMath.pickColor(variant, ts.ribbon, colors);

            if (ts.keyStyle == 1) {
                // Textured surface plus a centered vertical band.
                fillPaint.setColor(shade);
                // Uses the same fallback as style, so the texture drawn matches the cache key.
                int gk = ts.paperPattern;
                if (gk < 0 || gk >= 3) gk = Math.abs(variant) * 7 / 3 % 3;
                if (gk == 0) { // diagonal ridges
                    fillPaint.setStrokeWidth(4.5f * density);
                    fillPaint.setStyle(Paint.Style.STROKE);
                    // Starting at -h and running to w+h lets the slanted lines, each rising by the
                    // body height, reach into both corners; they are spaced 11 dp apart.
                    for (float x = -h; x < w + h; x += 11 * density)
                        g.drawLine(x, body.bottom, x + body.height(), body.top, fillPaint);
                    fillPaint.setStyle(Paint.Style.FILL);
                } else if (gk == 1) { // staggered dots
                    int row = 0;
                    for (float y = body.top + 5 * density; y < body.bottom; y += 9 * density, row++) {
                        // Odd rows start 5.5 dp further right than even rows, which staggers the
                        // dots on an 11 dp grid with rows 9 dp apart.
                        for (float x = (row % 2 == 0 ? 5f : 10.5f) * density; x < w; x += 11 * density)
                            g.drawCircle(x, y, 1.7f * density, fillPaint);
                    }
                } else { // horizontal stripes
                    for (float y = body.top + 4 * density; y < body.bottom; y += 10 * density)
                        g.drawRect(0, y, w, y + 3.2f * density, fillPaint);
                }
                // Centered band: darker outline under the accent fill.
                float rd = Math.max(5 * density, w * 0.12f);
                float cx = w / 2f;
                fillPaint.setColor(ThemeUtils.blend(0.25, hue, 0xFF000000));
                g.drawRect(cx - rd / 2 - 0.8f * density, body.top,
                    cx + rd / 2 + 0.8f * density, body.bottom, fillPaint);
                fillPaint.setColor(hue);
                g.drawRect(cx - rd / 2, body.top, cx + rd / 2, body.bottom, fillPaint);
            } else {
                // Base paper: fine horizontal and vertical hatching.
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth((float) 1 * density);
                fillPaint.setColor(line);
                // setAlpha comes after setColor because setColor replaces the alpha with the
                // color's own.
                fillPaint.setAlpha(90);
                for (float y = body.top + 2 * density; y < body.bottom; y += 3 * density)
                    g.drawLine(0, y, w, y, fillPaint);
                fillPaint.setColor(shade);
                fillPaint.setAlpha(70);
                for (float x = 1.5f * density; x < w; x += 3 * density)
                    g.drawLine(x, body.top, x, body.bottom, fillPaint);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setAlpha(255);
                // Slight mottling (hash) — barely-there irregularity.
                int motes = (int) (w * h / (60f * density * density));
                for (int i = 0; i < Math.min(motes, 220); i++) {
                    fillPaint.setColor(i % 2 == 0 ? line : shade);
                    fillPaint.setAlpha(60);
                    // The sine-fraction hash turns the variant and index into fixed positions in
                    // [0,1), so a given variant always gets the same mottling.
                    double seed = (variant * 31 + i) * 12.9898;
                    double sx = Math.sin(1 * 78.233 + seed) * 43758.5453;
                    double sy = Math.sin(2 * 78.233 + seed) * 43758.5453;
                    g.drawCircle((float) ((sx - Math.floor(sx)) * w),
                        (float) (body.top + (sy - Math.floor(sy)) * body.height()),
                        0.8f * density, fillPaint);
                }
                fillPaint.setAlpha(255);
                // Thread seam down the middle — vertical accent pair.
                fillPaint.setColor(hue);
                fillPaint.setStrokeWidth((float) 1.4f * density);
                fillPaint.setStyle(Paint.Style.STROKE);
                g.drawLine(w / 2f - 1.6f * density, body.top,
                    w / 2f - 1.6f * density, body.bottom, fillPaint);
                g.drawLine(w / 2f + 1.6f * density, body.top,
                    w / 2f + 1.6f * density, body.bottom, fillPaint);
                // Binding thread across.
                float ty = body.top + body.height() * 0.78f;
                g.drawLine(0, ty - 1.4f * density, w, ty - 1.4f * density, fillPaint);
                g.drawLine(0, ty + 1.4f * density, w, ty + 1.4f * density, fillPaint);
                fillPaint.setStyle(Paint.Style.FILL);
            }
            // Soft top light + bottom shade.
            fillPaint.setShader(new LinearGradient(0, body.top, 0, body.bottom,
                0x26FFFFFF, 0x22000000, Shader.TileMode.CLAMP));
            g.drawRect(body, fillPaint);
            // The shader is cleared because fillPaint is shared; a leftover gradient would tint
            // every later fill, including the bow and the pressed overlay.
            fillPaint.setShader(null);
            g.restore();

            // Bow: two tilted loops and a knot in the reserved room above the
            // body, baked into the cached bitmap.
            if (ts.bow && ts.bowRoom > 0) {
                float bcx = w / 2f;
                float by = rise + 1.5f * density;
                // The bow is 46% of the key width but at most 30 dp wide; each loop covers half of
                // that.
                float span = Math.min(w * 0.46f, 30 * density);
                float bk = shadowOffset(ts) * 1.25f; // ribbon thickness
                boolean anime = ts.keyStyle == 2;
                int deep = ThemeUtils.blend(0.30, hue, 0xFF000000);
                // Left and right loops, each rotated 18 degrees outward.
                for (float side : new Float[]{-1f, 1f}) {
                    g.save();
                    g.rotate(18f * side, bcx, by);
                    // Each loop rect runs from the center outward by span/2, and from 0.55·bk
                    // above to 0.15·bk below by, before the ±18° rotation about (bcx, by).
                    RectF lp = new RectF(bcx + (side < 0 ? -span / 2 : 0),
                        by - 0.55f * bk,
                        bcx + (side < 0 ? 0 : span / 2),
                        by + 0.15f * bk);
                    // keyStyle 2 draws only an accent outline. Other styles draw a deep-toned oval
                    // and then an inset accent oval, which leaves a 1.3 dp rim.
                    if (anime) {
                        // Open-loop look: bold ribbon outlines, hollow center.
                        fillPaint.setStyle(Paint.Style.STROKE);
                        fillPaint.setStrokeWidth(1.6f * density);
                        fillPaint.setColor(hue);
                        g.drawOval(lp, fillPaint);
                        fillPaint.setStyle(Paint.Style.FILL);
                    } else {
                        fillPaint.setColor(deep);
                        g.drawOval(lp, fillPaint);
                        lp.inset(1.3f * density, 1.3f * density);
                        fillPaint.setColor(hue);
                        g.drawOval(lp, fillPaint);
                    }
                    g.restore();
                }
                // Knot on top of the loops.
                fillPaint.setColor(deep);
                g.drawCircle(bcx, by - 0.1f * bk, 0.24f * bk, fillPaint);
                fillPaint.setColor(hue);
                g.drawCircle(bcx, by - 0.1f * bk, 0.18f * bk, fillPaint);
            }
            // The bitmap is stored only after every layer is baked, so later calls blit the
            // finished image.
            bitmapCache.put(key, bmp);
            cachedBytes += bmp.getByteCount();

        }
        c.drawBitmap(bmp, rc.left, rc.top, strokePaint);
        // The pressed overlay is drawn live over the blit, so one cached bitmap serves both
        // states. It covers the same body rect as the cached image, in darkBg at alpha 90.
        if (pressed) {
            // Pressed overlay over the key body.
            fillPaint.setColor(darkBg);
            fillPaint.setAlpha(90);
            float shift = shadowOffset(ts) * 0.85f;
            c.drawRoundRect(rc.left, rc.top + shift, rc.right, rc.bottom - 2 * density,
                ts.radius * density, ts.radius * density, fillPaint);
        }
    }

    /** Draws the tag knob centered in the key body; when locked but not on,
     *  a small dot is added in its corner. */
    public void drawKnob(Canvas c, ThemeSpec ts, RectF rc, boolean on,
                         boolean locked, float shapeW) {
        // Uses the same body bounds as drawPattern: the top is shifted by 85% of the bow room and
        // the bottom sits 2 dp above the rect bottom.
        float base = rc.top + shadowOffset(ts) * 0.85f;
        float area = rc.bottom - 2 * density - base; // height of the key body
        // tagSize is a percentage of the body's shorter side: a width of 100, a body of 80 and a
        // tagSize of 50 give a side of 40.
        float side = Math.min(rc.width(), area) * ts.tagSize / 100f;
        float w, h;
        // An active knob widens to max(1.3·side, 34% of width), which is 52 in that example, while
        // an inactive one is at least shapeW wide; both are 0.86·side tall.
        if (on) { w = Math.max(side * 1.3f, rc.width() * 0.34f); h = side * 0.86f; }
        else { w = Math.max(side * 1.12f, shapeW); h = side * 0.86f; }
        float x = rc.centerX();
        float center = base + area / 2f;
        RectF tag = rect; // reusable scratch
        tag.set(x - w / 2, center - h / 2, x + w / 2, center + h / 2);

        float r = ts.tagRadius * density;
        fillPaint.setColor(0x50000000);
        // The shadow copy is nudged 0.6 dp right and 1.6 dp down and drawn first, so it shows only
        // at the knob's edges.
        c.drawRoundRect(tag.left + 0.6f * density, tag.top + 1.6f * density,
            tag.right + 0.6f * density, tag.bottom + 1.6f * density,
            r, r, fillPaint);

        fillPaint.setColor(ts.tagColor);
        c.drawRoundRect(tag, r, r, fillPaint);
        // The lock dot sits 4 dp in from the top-left corner, in a darker tagColor.
        if (locked && !on) {
            fillPaint.setColor(ThemeUtils.blend(0.35, ts.tagColor, 0xFF000000));
            c.drawCircle(tag.left + 4 * density, tag.top + 4 * density,
                1.4f * density, fillPaint);
        }

    }

}
