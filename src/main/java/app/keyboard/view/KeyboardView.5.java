/*
 * Renders one complete frame of the keyboard view onto a Canvas. It lays down the background
 * colour and image, then an optional animated effect, the top strip, the one-hand grip, and the
 * editing overlays. Then it draws the key rows, the clipboard panel, the bottom suggestion strip
 * and the section dividers, in that order so later layers paint over earlier ones. The pass also
 * rebuilds the touch targets for the clipboard panel and the bottom strip. Touch handling can then
 * match taps against exactly what was drawn. The shared Paint objects are reconfigured step by
 * step, so each section sets every attribute it depends on.
 */
package app.keyboard.view;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import app.collect.CollectionUtils;
import app.common.Pair;
import app.common.Triple;
import app.text.CharUtils;
import app.text.StringUtils;
import app.settings.AiModelLoader;
import app.settings.Utils;
import com.zendevik.keyboard.core.Clip;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.ThemeSpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public final class KeyboardView extends View {

    // model
    public Triple clipState;
    /**
     * Vertical scroll of the clipboard list in pixels; drawFrame clamps it each frame to between 0
     * and the overflow of the list below the panel header.
     */
    public float scrollOffset;
    public boolean editing;
    public SuggestionItem pressedKey2;
    public Pair hoverTarget;
    public Pair lastPair;
    public String fixText;
    public boolean stateFlag;
    public boolean toolbarOpen;
    public Bitmap background;
    public String phrase;
    public float posX;
    public long lastTime;
    public float posY;
    public Bitmap defaultImage;
    public int rowCount;
    public final boolean previewMode;
    /**
     * Pixels per dp; every size in drawFrame is written in dp and multiplied by this.
     */
    public final float density;
    public KbSettings settings;
    public ThemeSpec theme;

    // drawing objects
    public final Paint bitmapPaint;
    public final KeyBackgroundPainter keyRenderer;
    public final HashMap cache;
    public List candidates;
    /**
     * Clipboard hit list rebuilt on every frame while the panel is open: each entry pairs a RectF
     * with a Pair of action name ("clear", "pin", "unpin", "delete", "paste") and the Clip it acts
     * on (null for "clear").
     */
    public final ArrayList clickedKeys;
    public List keys;
    public List rowNames;
    /**
     * Top edge of each row in pixels, indexed in step with rowNames and rowHeights; drawFrame
     * assumes all three have matching lengths.
     */
    public float[] rowTops;
    public float[] rowHeights;
    public final RectF bottomRect;
    public final Paint fillPaint;
    public final Paint textPaint;
    /**
     * Bottom-strip hit list: pairs of RectF and an int code, -1 for the fix label and -2 for the
     * phrase label.
     */
    public final ArrayList hitAreas;
    public final ArrayList stripAreas;
    public final List entries;
    public final Paint strokePaint;

    /**
     * Paints the whole keyboard in fixed layer order, reading theme, settings and layout fields
     * without changing them except scrollOffset, clickedKeys, hitAreas and paint state.
     */
    public final void drawFrame(Canvas canvas) {
        canvas.drawColor(this.getBg());
        if (this.background != null) {
            Bitmap b = this.background;
            // Cover scaling: the larger of the two ratios fills both dimensions and the overflow
            // is centred off-screen. Example: a 540x600 image on a 1080x800 view gives ratios 2.0
            // and 1.33, so scale 2.0, drawn 1080x1200 from y = -200 to 1000.
            float scale = Math.max(this.getWidth() / (float) b.getWidth(), this.getHeight() / (float) b.getHeight());
            float dw = b.getWidth() * scale;
            float dh = b.getHeight() * scale;
            canvas.drawBitmap(b, null,
                    new RectF((this.getWidth() - dw) / 2, (this.getHeight() - dh) / 2,
                            (this.getWidth() + dw) / 2, (this.getHeight() + dh) / 2),
                    this.bitmapPaint);
            // Converts the dim percentage to an alpha byte and shifts it into the top byte with
            // zero RGB, producing a translucent black veil: bgDim 40 gives 40*255/100 = 102, i.e.
            // 0x66000000.
            canvas.drawColor(this.theme.bgDim * 0xFF / 100 << 24);
        }
        if (this.theme.effect > 0) {
            // Java binds && tighter than ||, so motion stops when reduceMotion is on, or when the
            // system has animators disabled and themeMotionAlways does not override that.
            boolean still = this.settings.reduceMotion
                    || !this.settings.themeMotionAlways
                    && !android.animation.ValueAnimator.areAnimatorsEnabled();
            // t is elapsed seconds scaled by the speed percentage, clamped to 25..400; at uptime
            // 5000 ms, speed 100 gives t = 5.0 and speed 200 gives 10.0. When still, t stays 0 so
            // every effect freezes at its starting pose.
            double t = still ? 0 : android.os.SystemClock.uptimeMillis()
                    * CoreUtilKt.coerceInInt(this.theme.bgAnimSpeed, 25, 400) / 100.0 / 1000.0;
            float w = this.getWidth();
            float h = this.getHeight();
            int a = this.theme.chip;
            int b = this.theme.key;
            switch (this.theme.effect) {
                // Three blob centres each wander along their own sine/cosine path across most of
                // the view. Four concentric circles are drawn per blob from largest to smallest
                // with alpha 10, 16, 22, 28, so overlapping layers make a brighter core.
                case 1: { // orbs - soft glowing blobs
                    for (int i = 0; i < 3; i++) {
                        float cx = (float) (0.5 + 0.42 * Math.sin(t * 0.21 + i * 2.1)) * w;
                        float cy = (float) (0.5 + 0.40 * Math.cos(t * 0.17 + i * 1.3)) * h;
                        for (int r = 4; r > 0; r--) {
                            this.fillPaint.setColor(i % 2 == 0 ? a : b);
                            this.fillPaint.setAlpha(10 + (4 - r) * 6);
                            canvas.drawCircle(cx, cy, w * 0.12F * r, this.fillPaint);
                        }
                    }
                    break;
                }
                case 2: { // bubbles - float upward
                    // Each bubble keeps a fixed column from the fractional part of i * 0.618,
                    // swaying up to 10 dp. Its own rise speed, 0.05 to 0.17 of a cycle per second,
                    // comes from (i * 7 % 5).
                    for (int i = 0; i < 14; i++) {
                        float x = (float) ((i * 0.618 % 1.0) * w
                                + 10 * this.density * Math.sin(t + i));
                        float y = (float) ((i * 0.137 + t * (0.05 + (i * 7 % 5) * 0.03)) % 1.0);
                        // Maps the 0..1 phase to a height from h + 20 dp (just below the bottom
                        // edge) up to -20 dp (just above the top), so bubbles enter and leave
                        // off-screen before wrapping.
                        float py = h - (float) (y * (h + 40 * this.density)) + 20 * this.density;
                        this.fillPaint.setColor(a);
                        this.fillPaint.setAlpha(55);
                        canvas.drawCircle(x, py, (5 + (i % 4) * 3) * this.density, this.fillPaint);
                    }
                    break;
                }
                case 3: { // wave - translucent waves
                    // Three closed shapes run from the bottom-left corner along a sine curve
                    // sampled every 12 dp and back down the right edge. Baselines sit at 35%, 47%
                    // and 59% of the height, and each layer moves at its own speed and offset.
                    for (int k = 0; k < 3; k++) {
                        Path path = new Path();
                        float base = h * (0.35F + k * 0.12F);
                        path.moveTo(0, h);
                        for (float x = 0; x <= w; x += 12 * this.density) {
                            float y = base + (float) Math.sin(x / w * 6.28 + t * (0.6 + k * 0.25) + k) * (18 * this.density);
                            path.lineTo(x, y);
                        }
                        path.lineTo(w, h);
                        path.close();
                        this.fillPaint.setColor(k == 1 ? b : a);
                        this.fillPaint.setAlpha(34);
                        canvas.drawPath(path, this.fillPaint);
                    }
                    break;
                }
                case 4: { // stars - twinkling sparkles
                    // Forty fixed star positions come from fractional multiples of i; only
                    // brightness changes, with phase 0..1 giving alpha 25..145 at one of five
                    // twinkle rates.
                    for (int i = 0; i < 40; i++) {
                        float x = (float) ((i * 0.7548) % 1.0) * w;
                        float y = (float) ((i * 0.5698) % 1.0) * h;
                        float phase = (float) (0.5 + 0.5 * Math.sin(t * (1.0 + (i % 5) * 0.3) + i));
                        this.fillPaint.setColor(this.theme.keyText);
                        this.fillPaint.setAlpha((int) (25 + 120 * phase));
                        canvas.drawCircle(x, y, (1.2F + (i % 3)) * this.density, this.fillPaint);
                    }
                    break;
                }
                case 5: { // lava lamp - morphing blobs drifting like wax
                    // Five blobs sit in columns at 20% to 80% of the width and bob around 35% of
                    // the height. Each of the five rings gets its own horizontal wobble from sin(t
                    // + i + r), so the rings misalign and the outline keeps changing shape.
                    for (int i = 0; i < 5; i++) {
                        float cx = (0.20F + i * 0.15F) * w;
                        float cy = (0.35F + 0.10F * (float) Math.sin(t * 0.8 + i)) * h;
                        this.fillPaint.setColor(i % 2 == 0 ? a : b);
                        for (int r = 5; r > 0; r--) {
                            this.fillPaint.setAlpha(8 + (5 - r) * 4);
                            float wob = 20 * this.density * (float) Math.sin(t + i + r);
                            canvas.drawCircle(cx + wob, cy, w * 0.08F * r, this.fillPaint);
                        }
                    }
                    break;
                }
                case 6: { // rain - slanted streaks falling fast
                    for (int i = 0; i < 18; i++) {
                        float x = (float) ((i * 0.37) % 1.0) * w;
                        // Each drop's phase wraps 0..1 and maps from 10 dp above the top to 20 dp
                        // below the bottom, so streaks appear and disappear off-screen.
                        float y = (float) ((i * 0.11 + t * (0.35 + (i % 4) * 0.04)) % 1.0)
                                * (h + 30 * this.density) - 10 * this.density;
                        this.fillPaint.setColor(a);
                        this.fillPaint.setAlpha(70);
                        this.fillPaint.setStrokeWidth((1.2F + i % 3) * this.density);
                        // The stroke style is set only for this line and reset straight after,
                        // because fillPaint is shared with every filled shape drawn later.
                        this.fillPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(x, y, x - 4 * this.density, y + 16 * this.density, this.fillPaint);
                        this.fillPaint.setStyle(Paint.Style.FILL);
                    }
                    break;
                }
                case 7: { // aurora - slow color ribbons breathing across the board
                    // m swings between 0 and 1; the whole-board wash of the first colour and the
                    // lower 55% band of the second colour move in opposite alpha (20..60), so the
                    // two colours trade dominance.
                    float m = (float) (0.5 + 0.5 * Math.sin(t * 0.7));
                    this.fillPaint.setColor(a);
                    this.fillPaint.setAlpha((int) (20 + 40 * m));
                    canvas.drawRect(0, 0, w, h, this.fillPaint);
                    this.fillPaint.setColor(b);
                    this.fillPaint.setAlpha((int) (20 + 40 * (1 - m)));
                    canvas.drawRect(0, h * 0.45F, w, h, this.fillPaint);
                    break;
                }
                case 8: { // matrix - faint moving grid + pulsing sparks
                    float grid = 28 * this.density;
                    this.fillPaint.setColor(a);
                    this.fillPaint.setAlpha(40);
                    this.fillPaint.setStrokeWidth(1.2F * this.density);
                    this.fillPaint.setStyle(Paint.Style.STROKE);
                    // Starting each line family at a time-based offset modulo the grid spacing
                    // makes the grid appear to slide diagonally, 12 and 9 units per second,
                    // without ever leaving gaps at the edges.
                    for (float x = (float) (12 * t % grid); x < w; x += grid)
                        canvas.drawLine(x, 0, x, h, this.fillPaint);
                    for (float y = (float) (9 * t % grid); y < h; y += grid)
                        canvas.drawLine(0, y, w, y, this.fillPaint);
                    // Restores FILL after the grid lines so the sparks and all later fillPaint
                    // users draw solid shapes.
                    this.fillPaint.setStyle(Paint.Style.FILL);
                    for (int i = 0; i < 12; i++) {
                        float x = (float) ((i * 0.618) % 1.0) * w;
                        float y = (float) ((i * 0.382) % 1.0) * h;
                        this.fillPaint.setColor(b);
                        this.fillPaint.setAlpha((int) (30 + 90 * (0.5 + 0.5 * Math.sin(t * 2 + i))));
                        canvas.drawCircle(x, y, 2.5F * this.density, this.fillPaint);
                    }
                    break;
                }
                case 9: { // fireflies - slow drifting glints that fade in and out
                    for (int i = 0; i < 28; i++) {
                        // Fireflies drift rightwards by 2% of the width per second and wrap at the
                        // right edge; their heights stay fixed.
                        float x = (float) ((i * 0.618 + t * 0.02) % 1.0) * w;
                        float y = (float) ((i * 0.382) % 1.0) * h;
                        float g = (float) (0.35 + 0.65 * Math.sin(t * (1.4 + (i % 4) * 0.25) + i));
                        this.fillPaint.setColor(i % 2 == 0 ? a : b);
                        this.fillPaint.setAlpha((int) (20 + 140 * g));
                        canvas.drawCircle(x, y, (1.4F + (i % 3) * 0.8F) * this.density, this.fillPaint);
                    }
                    break;
                }
                case 10: { // scan - horizontal bright band rolling over the board
                    // The wider 36 dp band centre swings between 35% and 75% of the height, while
                    // the narrower 20 dp band swings between 20% and 50% on a slower cosine.
                    float band = h * (0.55F + 0.20F * (float) Math.sin(t * 0.55));
                    this.fillPaint.setColor(a);
                    this.fillPaint.setAlpha(36);
                    canvas.drawRect(0, band - 18 * this.density, w, band + 18 * this.density, this.fillPaint);
                    this.fillPaint.setColor(b);
                    this.fillPaint.setAlpha(28);
                    float band2 = h * (0.35F + 0.15F * (float) Math.cos(t * 0.4));
                    canvas.drawRect(0, band2 - 10 * this.density, w, band2 + 10 * this.density, this.fillPaint);
                    break;
                }
                case 11: { // confetti - small dots falling down
                    for (int i = 0; i < 22; i++) {
                        // Dots drift sideways and fall at speeds from 0.12 to 0.20 cycles per
                        // second; every third dot uses the chip colour, the rest use the key
                        // colour.
                        float x = (float) ((i * 0.271 + t * 0.03) % 1.0) * w;
                        float y = (float) ((i * 0.09 + t * (0.12 + (i % 5) * 0.02)) % 1.0) * (h + 20 * this.density);
                        this.fillPaint.setColor(i % 3 == 0 ? a : b);
                        this.fillPaint.setAlpha(55);
                        canvas.drawCircle(x, y, (2 + i % 4) * this.density, this.fillPaint);
                    }
                    break;
                }
            }
            // Returns fillPaint to full opacity so an effect's alpha does not carry into later
            // drawing.
            this.fillPaint.setAlpha(255);
        }
        // Key corner radius converted from dp to pixels; reused for keys, the edit highlight and
        // clipboard rows.
        float r = this.theme.keyRadius * this.density;
        this.strokePaint.setStrokeWidth(1.2F * this.density);
        this.strokePaint.setColor(this.getDim());

        // ---- top strip ----
        this.drawStrip(canvas);

        // ---- one-hand grip ----
        if (this.settings.oneHand != 0 && !this.editing) {
            // The grip arrow sits on the side given by oneHand, pointing right at 92% of the width
            // when it is 1 and left at 8% otherwise.
            this.textPaint.setColor(this.getDim());
            this.textPaint.setTextSize(26 * this.density);
            float hx = this.settings.oneHand == 1 ? this.getWidth() * 0.92F : this.getWidth() * 0.08F;
            String hs = this.settings.oneHand == 1 ? "›" : "‹";
            canvas.drawText(hs, hx, this.getKeysTop() + this.measureContentWidth() / 2, this.textPaint);
        }

        // ---- keys ----
        long now = android.os.SystemClock.uptimeMillis();
        // In edit mode the rows named r3, bottom and num get a faint band blended 6% towards the
        // foreground, inset by one pixel top and bottom. The band index ez walks rowNames in step
        // with rowTops and rowHeights.
        if (this.editing) {
            List instances = KbSettings.instances;
            this.fillPaint.setColor(AiModelLoader.blend(0.06, this.getBg(), this.getFg()));
            int ez = 0;
            for (String name : (List<String>) this.rowNames) {
                switch (name) {
                    case "r3":
                    case "bottom":
                    case "num":
                        canvas.drawRect(0, this.rowTops[ez] + 1, this.getWidth(), this.rowTops[ez] + this.rowHeights[ez] - 1, this.fillPaint);
                        break;
                    default:
                        break;
                }
                ++ez;
            }
            // hoverTarget holds a row name and a cell position; when a key is being dragged, an
            // accent outline previews where it would land.
            if (this.hoverTarget != null) {
                String row = (String) this.hoverTarget.first;
                float cell = ((Number) this.hoverTarget.second).floatValue();
                if (this.pressedKey2 != null) {
                    // The outline uses a tenth of the width per cell, and the dragged key's weight
                    // sets its span. Example: on a 1080 px view, cell 3 with weight 1.5 spans x
                    // 324 to 486 before padding.
                    float h = this.getWidth() / 10F;
                    Pair ro;
                    if ("strip".equals(row)) {
                        ro = new Pair(this.bottomRect.top, this.bottomRect.bottom);
                    } else {
                        int ri = this.rowNames.indexOf(row);
                        // A row name not found in rowNames collapses the outline to a zero-height
                        // band at the top.
                        ro = ri < 0 ? new Pair(0.0F, 0.0F)
                                : new Pair(this.rowTops[ri], this.rowTops[ri] + this.rowHeights[ri]);
                    }
                    float ty = ((Number) ro.first).floatValue();
                    float by = ((Number) ro.second).floatValue();
                    this.strokePaint.setColor(this.getAccent());
                    this.strokePaint.setStrokeWidth(2 * this.density);
                    canvas.drawRoundRect(cell * h + this.getPad(), ty + this.getPad(), (cell + this.pressedKey2.weight) * h - this.getPad(), by - this.getPad(), r, r, this.strokePaint);
                    // Puts the stroke width back to the default set above so later outlines are
                    // unaffected.
                    this.strokePaint.setStrokeWidth(1.2F * this.density);
                }
            }
        }
        // The last list in keys is treated as the active row; while the clipboard is open only
        // that row is drawn, and the panel covers the rows above it.
        List activeRow = CollectionUtils.lastOrNull(this.keys);
        for (List row : (List<List>) this.keys) {
            if (this.getClipOpen() && row != activeRow) continue;
            for (SuggestionItem button : (List<SuggestionItem>) row) {
                // The key currently held in pressedKey2 is left out of this pass.
                if (button == this.pressedKey2) continue;
                this.drawKey(canvas, button, r, row == activeRow, now);
            }
        }
        if (this.getClipOpen()) {
            // Hit targets are rebuilt from scratch every frame so they always match the rows
            // actually drawn after scrolling.
            this.clickedKeys.clear();
            float y = this.getTopH();
            float[] ys = this.rowTops;
            Float floatC = ys.length == 0 ? null : ys[ys.length - 1];
            // The panel runs from below the top strip down to the top of the last row. If no row
            // tops exist it falls back to the keys top plus measureContentWidth().
            float d = floatC != null ? floatC.floatValue() : this.getKeysTop() + this.measureContentWidth();
            this.fillPaint.setColor(this.theme.bg);
            if (this.background != null) this.fillPaint.setAlpha(225);
            canvas.drawRect(0, y, this.getWidth(), d, this.fillPaint);
            float bh = 34 * this.density;
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            this.textPaint.setColor(this.getStripFg());
            this.textPaint.setTextSize(14 * this.density);
            this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText("Clipboard", 14 * this.density, Utils.textBaseline(this.textPaint, this.textPaint.descent(), 2, y + bh / 2), this.textPaint);
            this.textPaint.setTypeface(Typeface.DEFAULT);
            List list = this.candidates;
            // The Clear action is offered only when at least one clip is unpinned, since pinned
            // clips are described as staying.
            boolean hasUnpinned = false;
            for (Object item : list) {
                if (!((Clip) item).pinned) {
                    hasUnpinned = true;
                    break;
                }
            }
            if (hasUnpinned) {
                this.textPaint.setTextAlign(Paint.Align.RIGHT);
                this.textPaint.setColor(this.theme.chip);
                this.textPaint.setTextSize(13 * this.density);
                RectF cb = new RectF(this.getWidth() - 90 * this.density, y + 2 * this.density, this.getWidth() - 4 * this.density, y + bh - 2 * this.density);
                canvas.drawText("Clear", cb.right - 10 * this.density, Utils.textBaseline(this.textPaint, this.textPaint.descent(), 2, cb.centerY()), this.textPaint);
                this.clickedKeys.add(new Pair(cb, new Pair("clear", null)));
            }
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.save();
            // Clipping to the area below the 34 dp header lets partly scrolled rows be cut off
            // cleanly instead of drawing over the title.
            canvas.clipRect(0, y + bh, this.getWidth(), d);
            float rowH = 46 * this.density;
            float rowGap = 6 * this.density;
            if (list.isEmpty()) {
                this.textPaint.setColor(this.getDim());
                this.textPaint.setTextSize(13 * this.density);
                canvas.drawText("Copy text in any app and it appears here.", this.getWidth() / 2F, y + bh + 40 * this.density, this.textPaint);
                canvas.drawText("Kept only on this phone. Pinned items stay.", this.getWidth() / 2F, y + bh + 60 * this.density, this.textPaint);
            }
            // Overflow is total list height minus the visible area. Example: 10 clips at 52 dp per
            // row (46 + 6 gap) in a 200 dp area give a maximum scroll of 320 dp. A list that fits
            // gives 0.
            float maxScroll = Math.max(0, list.size() * (rowH + rowGap) - (d - y - bh));
            this.scrollOffset = CoreUtilKt.coerceInFloat(this.scrollOffset, 0, maxScroll);
            float cy = y + bh - this.scrollOffset;
            for (Clip item : (List<Clip>) list) {
                // Rows are laid out top to bottom, so once one starts below the panel the rest are
                // skipped. Rows that end above the header are stepped over but not drawn.
                if (cy > d) break;
                if (cy + rowH >= y + bh) {
                    RectF rr = new RectF(8 * this.density, cy, this.getWidth() - 8 * this.density, cy + rowH);
                    this.fillPaint.setColor(this.getKeyC());
                    canvas.drawRoundRect(rr, r, r, this.fillPaint);
                    // Pin and delete buttons take the rightmost 88 dp of the row, 44 dp each; the
                    // clip text is ellipsized to end 16 dp short of the pin button.
                    RectF pinR = new RectF(rr.right - 88 * this.density, cy, rr.right - 44 * this.density, cy + rowH);
                    RectF delR = new RectF(rr.right - 44 * this.density, cy, rr.right, cy + rowH);
                    this.textPaint.setTextAlign(Paint.Align.LEFT);
                    this.textPaint.setColor(this.getFg());
                    this.textPaint.setTextSize(14 * this.density);
                    // one line per clip; long clips are cut and show their full length
                    String line = Pattern.compile("\\s+").matcher(item.text).replaceAll(" ");
                    String line1 = StringUtils.trim(line).toString();
                    // For clips over 70 characters the suffix reports the untrimmed text length.
                    // Example: 1234 characters gives " · 1,234 chars", 14 characters long, so 55
                    // characters are kept plus "…" and the suffix, 70 in all. keep never drops
                    // below 20.
                    if (line1.length() > 70) {
                        String count = String.format("%,d", item.text.length());
                        String suffix = Utils.concat(" · ", count, " chars");
                        int keep = 69 - suffix.length();
                        if (keep < 20) {
                            keep = 20;
                        }
                        line1 = Utils.join(StringUtils.trimEnd(CharUtils.take(keep, line1)).toString(), "…", suffix);
                    }
                    String text = TextUtils.ellipsize(line1, new TextPaint(this.textPaint), pinR.left - rr.left - 16 * this.density, TextUtils.TruncateAt.END).toString();
                    canvas.drawText(text, rr.left + 12 * this.density, Utils.textBaseline(this.textPaint, this.textPaint.descent(), 2, rr.centerY()), this.textPaint);
                    this.textPaint.setTextAlign(Paint.Align.CENTER);
                    this.textPaint.setTextSize(17 * this.density);
                    this.textPaint.setColor(item.pinned ? this.theme.chip : this.getDim());
                    canvas.drawText(item.pinned ? "📌" : "📍", pinR.centerX(), Utils.textBaseline(this.textPaint, this.textPaint.descent(), 2, pinR.centerY()), this.textPaint);
                    this.textPaint.setColor(this.getDim());
                    canvas.drawText("✕", delR.centerX(), Utils.textBaseline(this.textPaint, this.textPaint.descent(), 2, delR.centerY()), this.textPaint);
                    String pinLabel = item.pinned ? "unpin" : "pin";
                    this.clickedKeys.add(new Pair(pinR, new Pair(pinLabel, item)));
                    this.clickedKeys.add(new Pair(delR, new Pair("delete", item)));
                    // The whole-row paste target is added after the pin and delete targets inside
                    // it, so a lookup scanning from the front meets the smaller buttons first.
                    this.clickedKeys.add(new Pair(rr, new Pair("paste", item)));
                }
                cy += rowH + rowGap;
            }
            // Undoes the clip set before the list so the strips and dividers after it can draw
            // across the full view.
            canvas.restore();
            this.textPaint.setTextAlign(Paint.Align.CENTER);
        }

        // ---- second strip on demand ----
        if (this.toolbarOpen && !this.editing && this.getTopShown()) {
            this.drawStrip(canvas);
        }
        // ---- bottom strip ----
        if (!(this.getBotStripH() <= 0)) {
            this.fillPaint.setColor(this.theme.strip);
            if (this.background != null) this.fillPaint.setAlpha(200);
            canvas.drawRect(this.bottomRect, this.fillPaint);
            // The fix text takes priority over the phrase; a phrase is shown with a leading
            // ellipsis, and with neither there is nothing to draw or tap.
            String label = this.fixText != null ? this.fixText : (
                    this.phrase != null ? ("… " + this.phrase) : null
            );
            if (label != null) {
                RectF r2 = new RectF(this.bottomRect.left + 6 * this.density,
                        this.bottomRect.top + 4 * this.density,
                        this.bottomRect.right - 6 * this.density,
                        this.bottomRect.bottom - 4 * this.density);
                this.drawLabel(canvas, r2, label, this.fixText != null, 15 * this.density * this.getSugScale());
                // Adds a tap target matching the drawn label rectangle, tagged -1 for a fix and -2
                // for a phrase.
                this.hitAreas.add(new Pair(r2, this.fixText != null ? -1 : -2));
            }
        }
        // ---- themed dividers between sections ----
        List instances = KbSettings.instances;
        // Fallback divider colour, a 25% blend from background toward foreground, passed to
        // drawDivider together with the theme's own colour and width.
        int divColor = AiModelLoader.blend(0.25, this.getBg(), this.getFg());
        // Each seam is the top and bottom edge of a visible strip: the top strip from 0 to its
        // height and the bottom strip's rectangle. A strip of zero height adds no seam.
        ArrayList seams = new ArrayList();
        if (this.getTopShown() && this.getTopH() > 0) {
            seams.add(new Pair(0.0F, this.getTopH()));
        }
        if (this.getBotStripH() > 0) {
            seams.add(new Pair(this.bottomRect.top, this.bottomRect.bottom));
        }
        for (Pair seam : (ArrayList<Pair>) seams) {
            float sy = ((Number) seam.first).floatValue();
            float sy2 = ((Number) seam.second).floatValue();
            if (this.theme.divTop)
                drawDivider(this, divColor, canvas, sy, this.theme.divTopW, this.theme.divTopColor, false);
            // The last argument marks whether the divider sits on the bottom edge of the strip
            // (true) or the top edge (false).
            if (this.theme.divBottom)
                drawDivider(this, divColor, canvas, sy2, this.theme.divBottomW, this.theme.divBottomColor, true);
        }
    }

}
