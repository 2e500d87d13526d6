/*
 * Renders a keyboard as one custom view and holds all of its touch, layout, theme and popup state
 * in public fields. The constructor fills in default settings, the theme, language, paints,
 * caches, toolbar entries and four posted actions, then calls reload() partway through. Size
 * getters turn settings percentages and dp values into pixels using the display density. Several
 * of them depend on numericMode and toolbarOpen, so those flags change the bar, row and frame
 * sizes. Colour getters read the theme, use fallbacks where a theme value is zero and raise text
 * contrast. Static helpers lay out the alternates popup, draw top-bar chips and dividers, and
 * decode key images, while lookup methods search keyRows for keys by their code.
 */
package app.keyboard.view;

import common.Pair;
import app.common.Triple;
import support.KeyboardDefaults;
import support.TextLayout;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.zendevik.keyboard.core.ColorMath;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.KeyLayout;
import com.zendevik.keyboard.core.KeyMapping;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.LanguageRegistry;
import com.zendevik.keyboard.core.Sample;
import com.zendevik.keyboard.core.ThemeSpec;
import com.zendevik.keyboard.core.TouchModel;
import com.zendevik.keyboard.core.TypedTap;

import ref.IntBox;
import text.StringOps;
import util.CollectionOps;
import util.EmptyEntries;
import util.EmptyItems;
import util.ListOps;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A single-view keyboard.
 */
public final class KeyboardView extends View {
    /**
     * Set to 0 in the static initialiser below, not where it is declared.
     */
    public static final int NONE;
    public TouchModel touchModel;
    /**
     * Index of the selected cell in the alternates popup; showAlternates resets it to 0, the first
     * alternate.
     */
    public int altIndex;
    public int hoverIndex;
    public boolean pressed;
    public boolean altChosen;
    public Triple lastEdit;
    public Triple prevEdit;
    public float touchX;
    public float dragStartX;
    public boolean dragging;
    public float touchY;
    public float dragStartY;
    public int dragSteps;
    public boolean held;
    public float lastMoveX;
    public float swipeDistance;
    public float lastMoveY;
    public boolean cursorMode;
    public boolean selecting;
    public long lastTapTime;
    /**
     * Any nonzero value forces the top bar to show, even when settings.showTopBar is off.
     */
    public int topMode;
    public boolean longPressed;
    public float spreadX;
    public boolean shifted;
    public float spreadY;
    public String composing;
    public boolean tracking;
    public String lastWord;
    public SuggestionItem pressedKey;
    public Character pendingChar;
    public boolean capsLock;
    /**
     * Numeric mode always shows the top bar, drops the frame padding and frame height from rows,
     * and turns off the fixed bottom strip and the doubled toolbar height.
     */
    public boolean numericMode;
    public Character secondChar;
    public boolean repeating;
    public SuggestionItem repeatKey;
    public Character thirdChar;
    public String hintText;
    public float panX;
    public String lastCommitted;
    public float panY;
    public double[] weights;
    public float panVelocity;
    /**
     * contentHeight treats page 3 differently from every other page.
     */
    public int page;
    public Pair selectionPair;
    public int subPage;
    public SuggestionItem highlightKey;
    public boolean highlight;
    public KeyLayout previousLayout;
    public Pair hintPair;
    public Pair undoPair;
    public String label;
    public float swipeProgress;
    public int swipeDirection;
    public float startX;
    public boolean animatingIn;
    /**
     * Only changed through setToolbarOpen, which rebuilds keys and relayouts; while open and not
     * numeric, the top area is twice the bar height.
     */
    public boolean toolbarOpen;
    public float startY;
    public String noticeText;
    public int lastHeight;
    public String imagePath;
    public boolean animating;
    public Bitmap background;
    public String statusText;
    public boolean clipboardOpen;
    public LinearGradient barGradient;
    public long animStart;
    public boolean fading;
    public float downX;
    public long fadeStart;
    public float downY;
    public boolean swiped;
    public LinearGradient keyGradient;
    public Bitmap keyImage;
    public float cursorX;
    public int cursorPos;
    public float cursorY;
    public Bitmap overlay;
    /**
     * Key whose long press showAlternates reads; null means there is nothing to show.
     */
    public SuggestionItem longPressKey;
    public long downTime;
    public Bitmap wallpaper;
    public long lastDraw;
    /**
     * Key whose alternates are on screen, set by showAlternates.
     */
    public SuggestionItem altKey;
    public final KeyboardListener listener;
    public final boolean animEnabled;
    public final float density;
    public KbSettings settings;
    public ThemeSpec theme;
    public Lang lang;
    public String backgroundKey;
    public final Paint bitmapPaint;
    public final KeyBackgroundPainter keyRenderer;
    public final KeyBackgroundRenderer anchor;
    public long startTime;
    public final long createdAt;
    public Map iconMap;
    public String currentText;
    public final HashMap imageCache;
    public final HashMap textCache;
    public final ArrayList trailPoints;
    public final Paint strokePaint;
    public List suggestions;
    public final ArrayList suggestionRects;
    public KeyLayout layout;
    public HashMap keyMap;
    public String enterLabel;
    public List topRowKeys;
    /**
     * Rows of SuggestionItem keys; keyUnitWidth and tapFor flatten these to search them.
     */
    public List keyRows;
    public List rowNames;
    public float[] rowHeights;
    public float[] rowTops;
    /**
     * Checked by tapFor ahead of the keys in keyRows.
     */
    public EmptyItems extraKeys;
    public final RectF barRect;
    public final RectF stripRect;
    public final RectF panelRect;
    public final Paint fillPaint;
    public final Paint textPaint;
    public final Handler handler;
    /**
     * One RectF per alternate, in the same order as alternatesFor returns them; rebuilt on every
     * showAlternates call.
     */
    public final ArrayList altRects;
    /**
     * Pairs of a chip rectangle and its boxed index, appended by drawChip.
     */
    public final ArrayList chipRects;
    public boolean firstLayout;
    public final ArrayList ripples;
    public final Paint outlinePaint;
    public float lastX;
    public float lastY;
    public final ArrayList pendingTexts;
    public boolean showHints;
    public final List quickEmojis;
    public final Paint borderPaint;
    public final Paint glowPaint;
    public final Path arrowPath;
    public final Paint shadowPaint;
    public final int[] rainbowColors;
    public final Matrix gradientMatrix;
    public boolean needsRebuild;
    public final PostedAction backspaceAction;
    public final Path clipPath;
    public final Paint imagePaint;
    public final Path keyPath;
    public final List toolbarItems;
    public final PostedAction longPressTask;
    public final PostedAction hideAction;
    public final PostedAction fadeTask;
    /**
     * -1 means no pointer is being tracked.
     */
    public int activePointerId;
    public final ViewCallback callback;

    static {
        NONE = 0;
    }

    /**
     * Sets every field to a default in order, so nothing is left null except while reload() runs
     * partway through.
     */
    public KeyboardView(Context ctx, KeyboardListener listener, boolean animEnabled) {
        super(ctx);
        this.listener = listener;
        this.animEnabled = animEnabled;
        density = getResources().getDisplayMetrics().density;
        // Settings are built first because the theme is resolved from them; the constructor
        // arguments are all off, null or -1.
        theme = (settings = new KbSettings(false, 0, null, null, null, null, null, null, null, false, null, -1, -1, -1)).resolveTheme();
        lang = (Lang) LanguageRegistry.languages.get(0);
        backgroundKey = "";
        // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths scaled bitmaps; flag 1 used below is
        // ANTI_ALIAS_FLAG, and 3 sets both.
        bitmapPaint = new Paint(2);
        keyRenderer = new KeyBackgroundPainter(density);
        anchor = new KeyBackgroundRenderer(density);
        startTime = -1L;
        // Uptime in milliseconds, so it does not jump when the wall clock is changed.
        createdAt = SystemClock.uptimeMillis();
        iconMap = EmptyEntries.INSTANCE;
        currentText = "";
        imageCache = new HashMap<>();
        textCache = new HashMap<>();
        // The initial capacity of 48 only sizes the backing array; the list starts empty.
        trailPoints = new ArrayList<>(48);
        Paint paint = new Paint(1);
        Paint.Style style = Paint.Style.STROKE;
        paint.setStyle(style);
        Paint.Cap cap = Paint.Cap.ROUND;
        paint.setStrokeCap(cap);
        Paint.Join join = Paint.Join.ROUND;
        paint.setStrokeJoin(join);
        strokePaint = paint;
        EmptyItems empty = EmptyItems.INSTANCE;
        suggestions = empty;
        suggestionRects = new ArrayList<>();
        layout = KeyboardDefaults.defaultLayout();
        keyMap = KeyMapping.build(null);
        enterLabel = "\u23ce";
        topRowKeys = empty;
        keyRows = empty;
        rowNames = empty;
        rowHeights = new float[0];
        rowTops = new float[0];
        extraKeys = empty;
        barRect = new RectF();
        stripRect = new RectF();
        panelRect = new RectF();
        fillPaint = new Paint(1);
        Paint centeredText = new Paint(1);
        centeredText.setTextAlign(Paint.Align.CENTER);
        centeredText.setTypeface(Typeface.create("sans-serif", 0));
        textPaint = centeredText;
        // Bound to the main looper, so posted actions run on the UI thread whichever thread posts
        // them.
        handler = new Handler(Looper.getMainLooper());
        altRects = new ArrayList<>();
        chipRects = new ArrayList<>();
        firstLayout = true;
        ripples = new ArrayList<>();
        Paint outline = new Paint(1);
        outline.setStyle(style);
        outline.setStrokeCap(cap);
        outline.setStrokeJoin(join);
        outlinePaint = outline;
        lastX = -1.0F;
        lastY = -1.0F;
        pendingTexts = new ArrayList<>();
        showHints = true;
        // A fixed list of 32 strings that stays the same for the life of the view.
        quickEmojis = CoreUtilKt.listOf(new String[]{"\ud83d\ude00", "\ud83d\ude02", "\ud83d\ude0a", "\ud83d\ude0d", "\ud83d\ude0e",
                "\ud83d\ude22", "\ud83d\ude21", "\ud83d\udc4d", "\ud83d\udc4e", "\ud83d\udc4f", "\ud83d\ude4f",
                "\ud83d\udcaa", "\ud83d\udd25", "\u2764\ufe0f", "\u2705", "\u274c", "\ud83c\udf89", "\ud83e\udd14",
                "\ud83d\ude34", "\ud83d\ude44", "\ud83d\ude05", "\ud83d\ude09", "\ud83e\udd1d", "\ud83d\udc40",
                "\u26a0\ufe0f", "\ud83d\udd27", "\ud83c\udfd7\ufe0f", "\ud83d\udce1", "\ud83d\udea7", "\u26d1\ufe0f",
                "\u2615", "\ud83c\udf7a"});
        // Runs before borderPaint, glowPaint, the paths, toolbarItems, the posted actions and
        // callback are assigned, so any of these that reload reaches are still null at that point.
        reload();
        Paint border = new Paint(1);
        border.setStyle(style);
        borderPaint = border;
        glowPaint = new Paint(1);
        arrowPath = new Path();
        shadowPaint = new Paint(1);
        // The first and last entries are equal, so the sequence ends on the colour it starts with.
        rainbowColors = new int[]{-45747, -18355, -3507, -11665528, -11680769, -7713281, -45614, -45747};
        gradientMatrix = new Matrix();
        needsRebuild = true;
        // Each PostedAction shares this view and is told apart by its integer id, 0 to 3.
        backspaceAction = new PostedAction(this, 0);
        clipPath = new Path();
        imagePaint = new Paint(3);
        keyPath = new Path();
        // Twelve toolbar entries, each a command id paired with the label that is drawn for it.
        Pair[] items = new Pair[12];
        items[0] = new Pair("#settings", "\u2699");
        items[1] = new Pair("#edit", "\u2725");
        items[2] = new Pair("#bold", "\ud835\udc01");
        items[3] = new Pair("#italic", "\ud835\udc3c");
        items[4] = new Pair("#underline", "U\u0332");
        items[5] = new Pair("#strike", "S\u0336");
        items[6] = new Pair("#clip", "\ud83d\udccb");
        items[7] = new Pair("#themes", "\ud83c\udfa8");
        items[8] = new Pair("#lang", "\ud83c\udf10");
        items[9] = new Pair("#emoji", "\ud83d\ude0a");
        Pair undo = new Pair("#undo", "\u21b6");
        Pair picker = new Pair("#picker", "\u2328");
        items[10] = undo;
        items[11] = picker;
        toolbarItems = CoreUtilKt.listOf(items);
        longPressTask = new PostedAction(this, 1);
        hideAction = new PostedAction(this, 2);
        fadeTask = new PostedAction(this, 3);
        activePointerId = -1;
        callback = new ViewCallback(this);
    }

    // Lays out the alternates popup above the long-pressed key.
    public static void showAlternates(KeyboardView view) {
        SuggestionItem key = view.longPressKey;
        // Returns with no change when there is no long-pressed key, when its code is a space, or
        // when it has no alternates.
        if (key != null && !CoreUtilKt.safeEquals(key.code, " ") && !key.alts.isEmpty()) {
            view.altKey = key;
            view.altChosen = false;
            ArrayList alternates = view.alternatesFor(key);
            RectF bounds = key.bounds;
            float width = bounds.width();
            float scale = view.density;
            // Cells are at least 38 dp and at most 52 dp wide; for example, at density 2 a 60 px
            // key gives 76 px, which is under the 104 px cap.
            float cellWidth = CoreUtilKt.atLeast(width, 38 * scale);
            float maxCellWidth = 52 * scale;
            if (cellWidth > maxCellWidth) {
                cellWidth = maxCellWidth;
            }
            float centerX = bounds.centerX();
            float totalWidth = alternates.size() * cellWidth;
            float two = 2;
            float left = centerX - totalWidth / two;
            // The popup is centred on the key, then pulled left so it ends 4 dp before the right
            // edge. The left margin is applied last, so it wins when the popup is wider than the
            // view.
            float room = view.getWidth() - alternates.size() * cellWidth;
            float margin = 4 * scale;
            float maxLeft = room - margin;
            // For example, a view 1080 px wide with five 76 px cells gives room 700 and maxLeft
            // 692; a key centred at 1000 gives left 810, which is clamped to 692.
            float start = CoreUtilKt.atLeast(left > maxLeft ? maxLeft : left, margin);
            ArrayList rects = view.altRects;
            rects.clear();
            int size = alternates.size();
            int index = 0;
            while (index < size) {
                // Java evaluates the left argument before ++index, so cell i spans i*cellWidth to
                // (i+1)*cellWidth less a 2 dp gap. Each cell starts one row height above the key
                // top and ends 4 dp above it.
                rects.add(new RectF(index * cellWidth + start, bounds.top - view.getRowH(), ++index * cellWidth + start - two * scale, bounds.top - margin));
            }
            view.altIndex = 0;
            // Feedback and a redraw happen only when the popup is actually laid out.
            view.listener.feedback();
            view.invalidate();
        }
    }

    public static void callSuperInvalidate(KeyboardView view) {
        view.super$invalidate();
    }

    private final int getAccent() {
        return theme.accent;
    }

    private final float getBarH() {
        // Nominal 46 dp scaled between 0.85 and 1.0 by suggestionScale; for example, at 100 % and
        // density 2 it is 92 px. It is zero when the top bar is hidden.
        return !getTopShown() ? 0.0F : 46 * density * (settings.suggestionScale * 0.15F / 100.0F + 0.85F);
    }

    private final int getBg() {
        return theme.background;
    }

    private final float getBotStripH() {
        float height;
        if (getFixBottom()) {
            float base = 40 * density;
            // Uses the same 0.85 to 1.0 scale factor as the bar, applied to 40 dp.
            height = (settings.suggestionScale * 0.15F / 100.0F + 0.85F) * base;
        } else {
            height = 0.0F;
        }
        return height;
    }

    private final float getBottomGap() {
        return settings.bottomGap * density;
    }

    private final float getBottomH() {
        // The bottom row is 12 % taller than a normal row.
        return getRowH() * 1.12F;
    }

    private final int getDim() {
        return theme.dim;
    }

    private final int getFg() {
        return theme.foreground;
    }

    private final int getFixBgC() {
        ThemeSpec ts = theme;
        int color = ts.fixBackground;
        // A zero fixBackground counts as unset and falls back to the accent colour.
        return color == 0 ? ts.accent : color;
    }

    private final boolean getFixBottom() {
        // The fixed bottom strip only exists in bottom mode 1 and never in numeric mode.
        return settings.bottomMode == 1 && !numericMode;
    }

    private final int getFixFgC() {
        ThemeSpec ts = theme;
        int color = ts.fixForeground;
        return color == 0 ? ts.onAccent : color;
    }

    private final float getFontScale() {
        return settings.fontScale / 100.0F;
    }

    private final float getFramePad() {
        boolean numeric = numericMode;
        float pad = 0.0F;
        if (!numeric) {
            ThemeSpec ts = theme;
            KeyBackgroundPainter painter = keyRenderer;
            // The padding is the frame width in dp converted with the painter's density, and is
            // zero when the frame is off or the view is numeric.
            if (ts.frameEnabled) {
                float frameWidth = ts.frameWidth;
                pad = painter.density * frameWidth;
            }
        }
        return pad;
    }

    private final int getKeyC() {
        return theme.keyColor;
    }

    private final float getKeysTop() {
        return getBarH();
    }

    private final int getOrigBgC() {
        ThemeSpec ts = theme;
        int color = ts.origBackground;
        if (color == 0) {
            // Used in place of origBackground when the theme leaves it zero.
            color = -7710208;
        }
        // OR-ing in 0xff000000 forces full alpha, so contrast is measured between opaque colours
        // against a threshold of 3.0.
        int strip = ts.stripColor | 0xff000000;
        // Falls back to a dark or light orange when the chosen color has too little contrast.
        return !(ColorMath.contrast(color | 0xff000000, strip) >= 3.0) ? ColorMath.luminance(strip) > 0.55 ? -10732288 : -16121 : color;
    }

    private final int getOrigFgC() {
        int color = theme.origForeground;
        // A zero origForeground falls back to the fixed foreground, and the result is then
        // adjusted to at least 4.5 contrast against the background from getOrigBgC.
        return ColorMath.ensureContrast(4.5, color == 0 ? getFixFgC() : color, getOrigBgC());
    }

    private final float getPad() {
        float gap = settings.keyGap;
        float scale = density;
        // For example, keyGap 4 at density 2 gives 0.8 + 4 = 4.8 px on each side of a key.
        return scale * 0.4F + gap * scale / 2.0F;
    }

    private final int getPressC() {
        ThemeSpec ts = theme;
        int pressColor = ts.pressColor;
        int result;
        if (pressColor != 0) {
            // An explicit press colour is made opaque; otherwise it is the key colour blended 25 %
            // toward the foreground.
            result = 0xff000000 | pressColor;
        } else {
            result = KeyboardDefaults.blend(0.25, ts.keyColor, ts.foreground);
        }
        return result;
    }

    private final float getRowH() {
        // 54 dp scaled by the rowHeight percentage, plus the frame height outside numeric mode;
        // for example, 100 % at density 2 gives 108 px plus the frame.
        return 54 * density * settings.rowHeight / 100.0F + (numericMode ? 0.0F : keyRenderer.frameHeight(theme));
    }

    private final float getSafeH() {
        return settings.safeArea * density;
    }

    private final int getSpecC() {
        return theme.specialColor;
    }

    private final int getStripFg() {
        ThemeSpec ts = theme;
        return ColorMath.ensureContrast(4.5, ts.stripText, ts.stripColor);
    }

    private final float getStripH() {
        return 0.0F;
    }

    private final float getSugScale() {
        return settings.suggestionScale / 100.0F;
    }

    private final float getTopGap() {
        return !getTopShown() ? 0.0F : settings.topGap * density;
    }

    private final float getTopH() {
        float barH = getBarH();
        boolean open = toolbarOpen;
        boolean numeric = numericMode;
        // Doubling applies only while the toolbar is open and the view is not numeric.
        return open && !numeric ? barH * 2 : barH;
    }

    private final boolean getTopShown() {
        // The top bar shows if settings allow it, topMode is nonzero, or the view is numeric.
        return settings.showTopBar || topMode != 0 || numericMode;
    }

    private final float getTopTrim() {
        // Without a top bar, the keys are trimmed by 1.3 paddings instead.
        return !getTopShown() ? getPad() * 1.3F : 0.0F;
    }

    // Decodes the image at a power-of-two sample size so it is not much larger than twice the given size.
    public static Bitmap loadKeyImage(int size, String path) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;
            // This first decode only reads outWidth and outHeight and returns no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Halves until the larger side divided by the sample size, using integer division, is
            // at most twice the target. For example, 2000 px with size 300 gives 2000, then 1000,
            // then 500, so the sample size is 4.
            for (; Math.max(options.outWidth, options.outHeight) / sampleSize > size * 2; sampleSize *= 2) {}
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, decodeOptions);
        } catch (Throwable error) {
            CoreUtilKt.logError("key image", error);
            bitmap = null;
        }
        return bitmap;
    }

    public static final void drawDivider(KeyboardView view, int color, Canvas canvas, float y, int thickness, int overrideColor, boolean above) {
        // Half the thickness in dp, but never under 1 px; for example, thickness 2 at density 3
        // gives 3 px.
        float height = CoreUtilKt.atLeast(thickness * 0.5F * view.density, 1.0F);
        Paint paint = view.fillPaint;
        // A nonzero overrideColor takes precedence over color.
        paint.setColor(overrideColor != 0 ? overrideColor : color);
        // When above is true the band ends at y; otherwise it starts at y.
        float top = above ? y - height : y;
        canvas.drawRect(0.0F, top, view.getWidth(), top + height, paint);
    }

    private final void setToolbarOpen(boolean open) {
        // Does nothing when the state is unchanged; keys are rebuilt before the layout request
        // because the top height is doubled or halved.
        if (toolbarOpen != open) {
            toolbarOpen = open;
            rebuildKeys();
            requestLayout();
            invalidate();
        }
    }

    // Draws one chip in the top bar at the counter's slot and records its bounds.
    public static final void drawChip(float offset, IntBox counter, float chipWidth, KeyboardView view, Canvas canvas, String text, int index) {
        int slot;
        float two;
        float scale;
        float inset;
        float six;
        float scaleAgain;
        // The chip spans its slot width inset 2 dp on each side, starting 6 dp from the top and
        // ending 6 dp above the top area's height.
        RectF rect = new RectF((slot = counter.value) * chipWidth + offset + (inset = (two = 2) * (scale = view.density)), scale * (six = 6),
                (slot + 1) * chipWidth + offset - inset, view.getTopH() - six * (scaleAgain = view.density));
        Paint fill = view.fillPaint;
        ThemeSpec ts = view.theme;
        // The fill is the strip colour shifted 12 % toward the strip text colour, with an accent
        // outline 2 dp wide.
        fill.setColor(KeyboardDefaults.blend(0.12, ts.stripColor, ts.stripText));
        float radius = 18 * scaleAgain;
        canvas.drawRoundRect(rect, radius, radius, fill);
        Paint border = view.borderPaint;
        border.setColor(view.theme.accent);
        border.setStrokeWidth(2.0F * scaleAgain);
        canvas.drawRoundRect(rect, radius, radius, border);
        // The border width is set back to 1.2 dp because borderPaint is shared with other drawing.
        border.setStrokeWidth(1.2F * scaleAgain);
        Paint paint = view.textPaint;
        paint.setColor(view.getStripFg());
        paint.setTextSize(13 * scaleAgain * view.getSugScale());
        // Long labels are cut in the middle to fit the chip width less 12 dp.
        String shown = TextUtils.ellipsize(text, new TextPaint(paint), rect.width() - 12 * scaleAgain, TextUtils.TruncateAt.MIDDLE)
                .toString();
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        canvas.drawText(shown, centerX, TextLayout.baseline(paint, paint.descent(), two, centerY), paint);
        ArrayList chips = view.chipRects;
        Integer boxed = index;
        chips.add(new Pair(rect, boxed));
        // Moves the shared counter forward so the next call draws in the next slot.
        counter.value++;
    }

    public final int gridIndex(SuggestionItem key) {
        // Column is the key centre in tenths of the view width, with a floor of 1 px against a
        // zero width.
        int column = (int) (key.bounds.centerX() / CoreUtilKt.atLeast(getWidth() / 10.0F, 1.0F));
        // For example, with width 1000 and row height 108, a key centred at (450, 250) is column 4
        // and row 2, giving 2 * 3 + 4 = 10.
        return (int) (key.bounds.centerY() / CoreUtilKt.atLeast(getRowH(), 1.0F)) * 3 + column;
    }

    // Width of the "q" key plus its padding, or a tenth of the view when there is none.
    public final float keyUnitWidth() {
        // A linear search over every key in keyRows, stopping at the first whose code equals "q".
        Iterator iterator = ListOps.flatten(keyRows).iterator();
        Object item;
        do {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
        } while (!CoreUtilKt.safeEquals(((SuggestionItem) item).code, "q"));
        SuggestionItem key = (SuggestionItem) item;
        if (key != null) {
            RectF bounds = key.bounds;
            if (bounds != null) {
                float width = bounds.width();
                // Padding is added on both sides, matching the gap that getPad leaves around each
                // key.
                return 2 * getPad() + width;
            }
        }
        return getWidth() / 10.0F;
    }

    public final float contentHeight() {
        float height = rowsHeight(rowNames);
        // This comparison is true for every page except 3, so only page 3 skips the standard-row
        // minimum.
        if (CoreUtilKt.safeEquals(page == 3 ? "emoji" : "keys", "keys")) {
            List extraRows = !settings.numberRow && !numericMode ? EmptyItems.INSTANCE : CoreUtilKt.listOfOne("num");
            // The height is at least that of the four standard rows, plus the number row when
            // numberRow is set or the view is numeric.
            height = Math.max(height, rowsHeight(CollectionOps.plus(CoreUtilKt.listOf(new String[]{"L1", "L2", "r3", "bottom"}), extraRows)));
        }
        return height;
    }

    // Builds a tap at the centre of the key for the given character, or null when no such key is laid out.
    public final TypedTap tapFor(char ch) {
        // Keys are matched against the lower-case form, while the tap keeps the original
        // character.
        String lower = String.valueOf(Character.toLowerCase(ch));
        ArrayList allKeys = ListOps.flatten(keyRows);
        // extraKeys are placed ahead of the keys in keyRows in the search, and the first match is
        // used.
        Iterator iterator = CollectionOps.plus(extraKeys, allKeys).iterator();
        Object item;
        do {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
        } while (!StringOps.matches(((SuggestionItem) item).code, lower));
        SuggestionItem key = (SuggestionItem) item;
        if (key == null) {
            return null;
        }
        RectF bounds = key.bounds;
        // A key narrower or shorter than 1 px counts as not laid out and gives null.
        if (!(bounds.width() < 1.0F) && !(bounds.height() < 1.0F)) {
            // The sample sits at the key centre and carries the current spreadX and spreadY with
            // the key's size.
            return new TypedTap(ch, new Sample(bounds.centerX(), bounds.centerY(), spreadX, spreadY, bounds.width(), bounds.height()));
        }
        return null;
    }
}
