/*
 * Paints a custom keyboard and lays an animated glow or a check badge over its top bar. It also
 * routes touches to an editor, a clipboard band or the keys. onDraw hands the body to
 * drawKeyboard, and onDrawForeground paints on top, reposting itself every 33 ms while aiBusy is
 * set. The Paint and Path fields are shared by every draw helper, so each helper sets the colour,
 * style or shader it needs before drawing. Drawing and touch handlers catch every Throwable and
 * log it, so a failure costs a frame or resets the press state instead of crashing the view.
 */
package app.keyboard.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.ThemeColors;
import com.zendevik.keyboard.core.ThemeSpec;
import java.util.ArrayList;
import java.util.HashMap;
import model.GestureState;
import model.KeyGrid;
import app.settings.AiModelLoader;
import app.settings.Utils;

public final class KeyboardView extends View {

    // =========================================================================
    // Fields
    // =========================================================================

    public int activeKeyIndex;
    public KeyGrid keyGrid;
    public boolean dragging;
    public boolean keysGesture;
    public boolean editing;
    public boolean animating;
    public SuggestionItem pressedKey2;
    public SuggestionItem pressedKey3;
    public GestureState gesture;
    public float cornerRadius; // horizontal scroll offset of an overflowing label
    public boolean fixApplied;
    public boolean toolbarOpen;
    public Bitmap background;
    public boolean undoHint;
    /**
     * Colored glow gradient, kept until gradientKey (colour and width packed together) changes.
     */
    public LinearGradient activeGradient;
    public long gradientKey;
    public boolean aiBusy;
    /**
     * Zero point for the glow's sweep, pulse and 250 ms fade-in.
     */
    public long glowStartTime;
    public float burstY;
    /**
     * Built when the glow colour resolves to 0, and rebuilt whenever getWidth() differs from
     * gradientWidth.
     */
    public LinearGradient neutralGradient;
    public int gradientWidth;
    public SuggestionItem lastKey;
    /**
     * Holds the decoded mark bitmap after the first successful decode; it stays null while
     * decoding fails, so each draw tries again.
     */
    public Bitmap cacheBitmap;
    public long lastTouchTime;
    public SuggestionItem longPressKey;
    public final boolean compactOverlay;
    public final float density;     // dp → px multiplier for drawing
    public KbSettings settings;
    public ThemeSpec theme;
    public long startTime;
    public final long startTime2;
    public String uniSet;
    public final Paint basePaint;
    public HashMap cache;
    /**
     * The last entry is the lower limit of the clipboard touch band used in onTouchEvent.
     */
    public float[] rowTops;
    public final RectF clipBounds;
    public final Paint fillPaint;
    public final Paint textPaint;
    public final ArrayList entries;
    public boolean prevAppAvailable;
    public final Paint accentPaint;
    public final Paint badgePaint;
    public final Path arrowPath;
    public final Paint glowPaint;
    public final int[] gradientColors;
    public final Matrix gradientMatrix;
    public final Paint bitmapPaint2;
    public final Path shiftPath;

    // =========================================================================
    // Drawing
    // =========================================================================

    @Override
    public final void onDraw(Canvas canvas) {
        // A failed frame is logged and skipped rather than thrown out of the draw pass.
        try {
            drawKeyboard(canvas);
        } catch (Throwable t) {
            CoreUtilKt.logError("draw", t);
        }
    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // Nothing is drawn before layout gives a width; in compactOverlay mode only an active glow
        // or a set fixApplied draws anything.
        if (getWidth() != 0 && (!compactOverlay || this.aiBusy || this.fixApplied)) {
            float topH = getTopH();
            float dp = density;
            // Falls back to the strip height clamped to 6–46 dp; with density 2 a 120 px strip
            // gives min(120, 92) = 92 and an 8 px strip gives max(8, 12) = 12.
            float barH = topH > 0.0F ? getTopH() : Math.max(Math.min(getStripHeight(), 46 * dp), 6 * dp);
            int color = 0;
            // Out-of-range settings are clamped to 0..7; style 7 becomes 0 while the glow runs,
            // giving the neutral gradient.
            int style = CoreUtilKt.coerceInInt(settings.glowStyle, 0, 7);
            if (style == 7 && this.aiBusy) {
                style = 0;
            }
            // When idle, only the badge may be drawn and the method returns before
            // postInvalidateDelayed, which ends the glow's redraw loop.
            if (!this.aiBusy) {
                if (this.fixApplied && settings.showFixBadge && getTopShown()) {
                    // Green underline and a round check badge at the right end of the top bar
                    Paint paint = this.badgePaint;
                    paint.setShader(null);
                    Paint.Style fill = Paint.Style.FILL;
                    paint.setStyle(fill);
                    paint.setColor(0xFF00C853);
                    float line = dp * 2.5F;
                    canvas.drawRect(0.0F, barH - line, getWidth(), barH, paint);
                    // Badge radius is 34% of the bar height, capped at 15 dp; with barH 92 and dp
                    // 2 that is min(31.28, 30) = 30, centred 30 + 16 px from the right edge.
                    float radius = Math.min(barH * 0.34F, 15 * dp);
                    float cx = getWidth() - radius - 8 * dp;
                    float cy = barH / 2.0F;
                    paint.setColor(0x55000000);
                    // A slightly larger circle shifted 1 dp down sits behind the badge as its
                    // shadow.
                    canvas.drawCircle(cx, 1 * dp + cy, dp * 1.5F + radius, paint);
                    paint.setColor(0xFF00C853);
                    canvas.drawCircle(cx, cy, radius, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    // The tick is never thinner than the underline and grows with the badge.
                    paint.setStrokeWidth(Math.max(line, 0.22F * radius));
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setColor(0xFFFFFFFF);
                    Path path = this.arrowPath;
                    path.reset();
                    // Tick points are fractions of the radius, so the mark scales with the badge.
                    path.moveTo(cx - 0.45F * radius, 0.02F * radius + cy);
                    path.lineTo(cx - 0.1F * radius, 0.36F * radius + cy);
                    path.lineTo(0.48F * radius + cx, cy - radius * 0.34F);
                    canvas.drawPath(path, paint);
                    // badgePaint is shared, so its style goes back to FILL for the next caller.
                    paint.setStyle(fill);
                }
                return;
            }
            int customColor = settings.glowColor;
            // Index 0 keeps color at 0 (neutral gradient), 6 takes the user's glowColor forced
            // opaque, and the others read ThemeColors.glowColors.
            int index = CoreUtilKt.coerceInInt(style, 0, 7);
            if (index != 0) {
                if (index != 6) {
                    if (index != 7) {
                        color = ThemeColors.glowColors[index];
                    }
                } else {
                    color = customColor | 0xFF000000;
                }
            }
            Shader shader;
            if (color == 0) {
                if (this.neutralGradient == null || gradientWidth != getWidth()) {
                    gradientWidth = getWidth();
                    this.neutralGradient = new LinearGradient(0.0F, 0.0F, getWidth(), 0.0F,
                            this.gradientColors, null, Shader.TileMode.MIRROR);
                }
                shader = this.neutralGradient;
            } else {
                // Shifting the colour up by 20 bits before XOR with the width lets either change
                // trigger a rebuild.
                long key = (long) color << 20 ^ getWidth();
                if (this.activeGradient == null || gradientKey != key) {
                    gradientKey = key;
                    // The gradient covers 60% of the width and MIRROR tiling repeats it across the
                    // bar.
                    float span = getWidth() * 0.6F;
                    int rgb = 0xFFFFFF & color;
                    // Five stops rise from a 0x10-alpha tint to a 0x90-alpha tint and a blended
                    // highlight in the middle, then fall back symmetrically.
                    int highlight = AiModelLoader.blend(0.45, color | 0xFF000000, -1);
                    int faint = 0x10000000 | rgb;
                    int strong = rgb | 0x90000000;
                    int[] colors = {faint, strong, highlight, strong, faint};
                    this.activeGradient = new LinearGradient(0.0F, 0.0F, span, 0.0F,
                            colors, null, Shader.TileMode.MIRROR);
                }
                shader = this.activeGradient;
            }
            // Sweeping, pulsing glow over the top bar while the AI is working
            long elapsed = SystemClock.uptimeMillis() - this.glowStartTime;
            // Phase repeats every 2400 ms; elapsed 3600 gives 1200 / 2400 = 0.5.
            float phase = elapsed % 2400L / 2400.0F;
            Matrix matrix = this.gradientMatrix;
            // Neutral gradients slide 2.0 widths per cycle and coloured ones 1.2.
            matrix.setTranslate(phase * getWidth() * (color != 0 ? 1.2F : 2.0F), 0.0F);
            shader.setLocalMatrix(matrix);
            Paint glow = this.glowPaint;
            glow.setShader(shader);
            float fadeIn = Math.min(1.0F, elapsed / 250.0F);
            // Alpha pulses between 90 and 160 with a 1400 ms period, scaled by fadeIn; at elapsed
            // 350 sin is 1, giving 160, and at 125 ms fadeIn halves it.
            glow.setAlpha((int) ((70 * ((float) Math.sin(elapsed / 700.0 * Math.PI) * 0.5F + 0.5F) + 90) * fadeIn));
            canvas.drawRect(0.0F, 0.0F, getWidth(), barH, glow);
            glow.setAlpha((int) (255 * fadeIn));
            // A 3.5 dp line along the bar's bottom is drawn at full alpha (after fade-in) over the
            // pulsing fill.
            canvas.drawRect(0.0F, barH - dp * 3.5F, getWidth(), barH, glow);
            // glowPaint is shared, so its shader is detached after use.
            glow.setShader(null);
            // About 30 redraws a second keep the sweep moving while aiBusy is set.
            postInvalidateDelayed(33L);
        }
    }

    // =========================================================================
    // onMeasure
    // =========================================================================

    @Override
    public final void onMeasure(int w, int h) {
        int W = MeasureSpec.getSize(w);
        float keysTop = getKeysTop();
        // The incoming height spec is ignored; height is the sum of content, keysTop, bottom
        // strip, safe area, frame padding and 3 dp.
        setMeasuredDimension(W, (int) (3 * density + (measureContentWidth() + keysTop + getBotStripH() + getSafeH()) + getFramePad()));
    }

    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        // Keys are laid out again on every size change, including the first.
        layoutKeys();
    }

    // =========================================================================
    // Touch handling
    // =========================================================================

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            // Stamped before dispatch, so it is updated even when a handler throws.
            lastTouchTime = SystemClock.uptimeMillis();
            if (editing) {
                handleEditorTouch(event);
            } else {
                // While the clipboard panel is open, a down inside the clip band goes to the
                // clip handler; a gesture that starts elsewhere stays with the keys until it ends.
                clipBand:
                {
                    if (getClipOpen()) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            // A down goes to the clip handler only if clipBounds.bottom ≤ y < last
                            // row top; with bottom 200 and last top 500, y 150 and 600 reach the
                            // keys and y 300 the clip handler.
                            if (!(event.getY(0) >= clipBounds.bottom)) {
                                break clipBand;
                            }
                            float y = event.getY(0);
                            float[] tops = this.rowTops;
                            float lastTop = tops.length == 0 ? 0.0F : tops[tops.length - 1];
                            if (!(y < lastTop)) {
                                break clipBand;
                            }
                        }
                        // Moves and ups of a gesture that began on the keys keep going to the
                        // keys, because keysGesture was set on its down.
                        if (!keysGesture) {
                            handleClipTouch(event);
                            return true;
                        }
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Marks a gesture that started outside the clip band while the panel is open.
                    keysGesture = getClipOpen();
                }
                handleKeyTouch(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    // Cleared at the end so the next down is routed afresh.
                    keysGesture = false;
                }
            }
        } catch (Throwable t) {
            CoreUtilKt.logError("touch", t);
            // Press and drag state is dropped so a half-handled gesture cannot leave a key stuck.
            lastKey = null;
            longPressKey = null;
            dragging = false;
            pressedKey2 = null;
            pressedKey3 = null;
        }
        // Every event is consumed, even after an error.
        return true;
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    public final void onWindowVisibilityChanged(int vis) {
        super.onWindowVisibilityChanged(vis);
        // Redraws when the window becomes visible again.
        if (vis == View.VISIBLE) invalidate();
    }

    // =========================================================================
    // Strip pieces
    // =========================================================================

    public final void drawLabel(Canvas c, RectF r, String text, boolean active, float textSize) {
        float corner = 18 * density;
        Paint fillPaint = this.fillPaint;
        // Active labels use the original-text colours while undoHint is set and the fix colours
        // otherwise; inactive ones blend strip and stripText at 0.12.
        fillPaint.setColor(active ? (undoHint ? getOrigBgC() : getFixBgC()) : AiModelLoader.blend(0.12, theme.strip, theme.stripText));
        c.drawRoundRect(r, corner, corner, fillPaint);

        Paint textPaint = this.textPaint;
        textPaint.setColor(active ? (undoHint ? getOrigFgC() : getFixFgC()) : getStripFg());
        textPaint.setTextSize(textSize);
        float tw = textPaint.measureText(text);

        // 12 dp of padding on each side is reserved inside the pill.
        float availW = r.width() - 24 * density;
        float cy = r.centerY();
        // ascent is negative, so this puts the text's visual middle on the rect centre.
        float baselineY = cy - (textPaint.descent() + textPaint.ascent()) / 2;

        if (tw <= availW) {
            // Fits — center text without scroll
            c.drawText(text, r.centerX(), baselineY, textPaint);
        } else {
            // Too wide — apply horizontal scroll offset and clip to the interior rect
            float overflow = tw - availW;
            // With tw 300 and availW 200, overflow is 100; an active label with cornerRadius 0
            // scrolls 100 and stays 0, while cornerRadius 30 gives scroll 70 and stays 30;
            // inactive labels scroll 0 and reset it to 0.
            float base = active ? overflow : 0.0f;
            float scroll = CoreUtilKt.coerceInFloat(base - this.cornerRadius, 0, overflow);
            this.cornerRadius = base - scroll;

            c.save();
            // Clips 10 dp in from each side so scrolled text stays off the rounded ends.
            c.clipRect(r.left + 10 * density, r.top, r.right - 10 * density, r.bottom);
            Paint.Align prevAlign = textPaint.getTextAlign();

            textPaint.setTextAlign(Paint.Align.LEFT);
            c.drawText(text, 12 * density + r.left - scroll, baselineY, textPaint);
            // textPaint is shared, so the previous alignment is restored for the centred path.
            textPaint.setTextAlign(prevAlign);
            c.restore();

            // Arrow hints for leftward / rightward overflow
            textPaint.setTextSize(textSize * 0.8f);
            // A 1 px tolerance stops the arrows from flickering at the scroll limits.
            if (scroll > 1f) c.drawText("‹", 6 * density + r.left, baselineY, textPaint); // content hidden to the left
            if (scroll < overflow - 1f) c.drawText("›", r.right - 6 * density, baselineY, textPaint); // content hidden to the right
        }
    }

    /** Draws the shift arrow; filled when shifted, with a bar underneath for caps lock. */
    public final void drawShiftIcon(Canvas canvas, RectF rect, int color, boolean filled, boolean capsLock) {
        float size = Math.min(rect.width(), rect.height()) * 0.4F;
        // Font scale is clamped to 0.7–1.4; a 100×60 rect at scale 1 gives size 24, h 24, head
        // 22.8 and stem about 9.6.
        float h = CoreUtilKt.coerceInFloat(getFontScale(), 0.7F, 1.4F) * size;
        float cx = rect.centerX();
        float centerY = rect.centerY();
        float dp = density;
        // With caps lock the arrow is raised 2.5 dp to leave room for the bar below it.
        float cy = centerY - (capsLock ? 2.5F * dp : 0.0F);
        float headW = 0.95F * h;
        float stemW = 0.42F * headW;
        Path path = shiftPath;
        path.reset();
        float halfH = h / 2;
        path.moveTo(cx, cy - halfH);
        float halfHead = headW / 2;
        // The head's shoulders sit 4% of h below the centre, so the head takes just over half the
        // height.
        float shoulderY = h * 0.04F + cy;
        path.lineTo(cx + halfHead, shoulderY);
        float halfStem = stemW / 2;
        float stemRight = cx + halfStem;
        path.lineTo(stemRight, shoulderY);
        float bottom = cy + halfH;
        path.lineTo(stemRight, bottom);
        float stemLeft = cx - halfStem;
        path.lineTo(stemLeft, bottom);
        path.lineTo(stemLeft, shoulderY);
        path.lineTo(cx - halfHead, shoulderY);
        path.close();
        Paint paint = this.fillPaint;
        // fillPaint is shared; style, stroke width and join are saved here and restored at the
        // end.
        Paint.Style prevStyle = paint.getStyle();
        float prevStrokeWidth = paint.getStrokeWidth();
        Paint.Join prevJoin = paint.getStrokeJoin();
        paint.setColor(color);
        paint.setShader(null);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(1.9F * dp);
        // FILL_AND_STROKE with round joins fills the arrow and rounds its corners; STROKE draws
        // only the outline.
        paint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        if (capsLock) {
            float halfBar = headW * 0.36F;
            float barRadius = 1.2F * dp;
            // The caps-lock bar spans 72% of the head width, 3–5.2 dp below the stem.
            canvas.drawRoundRect(cx - halfBar, 3 * dp + bottom, cx + halfBar, 5.2F * dp + bottom, barRadius, barRadius, paint);
        }
        paint.setStyle(prevStyle);
        paint.setStrokeWidth(prevStrokeWidth);
        paint.setStrokeJoin(prevJoin);
    }

    public final void drawMarkIcon(Canvas c, RectF r, int color, boolean showArrows) {
        Bitmap bitmap = cacheBitmap;
        if (bitmap == null) {
            try {
                Resources resources = getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding at sample size 2 loads the image at half width and half height.
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeResource(resources, com.sentrite.keyboard.R.drawable.s_mark, options);
            } catch (Throwable ignored) {
            }
            if (bitmap == null) return;
            cacheBitmap = bitmap;
        }
        Paint bitmapPaint = bitmapPaint2;
        // activeKeyIndex holds the last colour given to the filter, so a new PorterDuffColorFilter
        // is built only when the colour changes.
        if (activeKeyIndex != color) {
            // SRC_IN keeps the bitmap's shape and replaces its colour with the given one.
            bitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            activeKeyIndex = color;
        }
        bitmapPaint.setAlpha(230);
        // Square side is the smaller of 62% of the height and half the width; an 80×40 rect gives
        // min(24.8, 40) = 24.8.
        float sz = Math.min(r.height() * 0.62f, r.width() * 0.5f);
        float half = sz / 2;
        RectF dr = new RectF(r.centerX() - half, r.centerY() - half, r.centerX() + half, r.centerY() + half);
        c.drawBitmap(bitmap, null, dr, bitmapPaint);
        if (showArrows) {
            Paint textPaint = this.textPaint;
            textPaint.setTextSize(13 * density * getFontScale());
            textPaint.setColor(color);
            float base = textPaint.descent();
            float baseLine = Utils.textBaseline(textPaint, base, 2f, r.centerY());
            // The arrows sit 14 dp outside the icon on either side.
            c.drawText("‹", dr.left - 14 * density, baseLine, textPaint);
            c.drawText("›", 14 * density + dr.right, baseLine, textPaint);
        }
    }
}
