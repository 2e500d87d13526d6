/*
 * Renders a keyboard as one custom view and holds all of its touch, layout, theme and popup state
 * in public fields. The constructor fills in default settings, the theme, language, paints,
 * caches, toolbar entries and four posted actions, then calls setSettings partway through. Size
 * getters turn settings percentages and dp values into pixels using the display density. Several
 * of them depend on numericMode and toolbarOpen, so those flags change the bar, row and frame
 * sizes. Colour getters read the theme, use fallbacks where a theme value is zero and raise text
 * contrast. Static helpers lay out the alternates popup, draw top-bar chips and dividers, and
 * decode key images, while lookup methods search keyRows for keys by their code.
 */
package app.keyboard.view;

import app.common.Triple;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.view.MotionEvent;
import app.common.Pair;
import app.settings.AiModelLoader;
import app.settings.LayoutUtil;
import app.settings.SortComparator;
import app.settings.ThemeUtils;
import app.settings.Utils;
import com.zendevik.keyboard.core.Clip;
import com.zendevik.keyboard.core.DotSlipConfig;
import com.zendevik.keyboard.core.FloatPair;
import com.zendevik.keyboard.core.LayoutPlan;
import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.StyleFlags;
import com.zendevik.keyboard.core.ThemeColors;
import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Set;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyIterator;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SlidingWindowKt;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * A single-view keyboard.
 */
public final class KeyboardView extends View {
    /**
     * Set to 0 in the static initialiser below, not where it is declared.
     */
    public static final int NONE;
    /**
     * Gets a position sample from clipState when learnTouch is on and the next pressed key is not
     * #del.
     * Receives letter-touch heatmap counts and learned offsets from onKey, but only while
     * learnTouch is on; when null, that learning is skipped.
     * Touch model
     */
    public TouchModel touchModel;
    /**
     * Index of the selected cell in the alternates popup; showAlternates resets it to 0, the first
     * alternate.
     */
    public int hoverIndex;
    public boolean pressed;
    public Triple lastEdit;
    public Triple prevEdit;
    public float touchX;
    public float dragStartX;
    /**
     * Set once a move passes 8 dp and reset only by the next down, so the following ACTION_UP is
     * not taken as a tap.
     */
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
    public boolean longPressed;
    public float spreadX;
    public boolean shifted;
    public float spreadY;
    public String composing;
    public boolean tracking;
    public String lastWord;
    /**
     * Set only in touch debug mode, together with cursorX and cursorY.
     * Cleared on every exit from onKey, including both early enter returns.
     */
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
     * Page 0 is the letter page and the only one where dot-edge, touch learning and shift
     * uppercasing apply; 3 is the emoji page and 4 the clip page, as loadKeys and getClipOpen
     * show.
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
    /**
     * X of the latest key down; downTouchX holds the Y of that same down.
     */
    public float downX;
    public long fadeStart;
    /**
     * Y of the last ACTION_DOWN; the drag distance in onTouch is measured from here.
     */
    public float downY;
    public boolean swiped;
    public LinearGradient keyGradient;
    public Bitmap keyImage;
    public float cursorX;
    public int cursorPos;
    public float cursorY;
    public Bitmap overlay;
    /**
     * Key whose alternates are on screen, set by showAlternates.
     * Non-null while a long-press popup is open; it blocks swipe start and makes move events update
     * hoveredIndex.
     */
    public SuggestionItem longPressKey;
    public long downTime;
    public Bitmap wallpaper;
    public long lastDraw;
    public final KeyboardCallback listener;
    /**
     * When false, drawStrip reserves room for and draws the ▶ button at the right of the strip.
     */
    public final boolean animEnabled;
    /**
     * Pixels per dp; every size in drawFrame is written in dp and multiplied by this.
     * Multiplier that turns the fixed sizes below into pixels; for example, 10 at density 2 gives
     * a 20-pixel base text size.
     * Pixel scale factor; touch slop and handle sizes below are given as multiples of it.
     */
    public final float density;
    /**
     * dp → px multiplier for drawing
     */
    public KbSettings settings;
    public ThemeSpec theme;
    public Lang lang;
    /**
     * Composite of background path, blur level and file modification time; a matching key skips
     * reloading the background.
     */
    public String backgroundKey;
    /**
     * drawing objects
     */
    public final Paint bitmapPaint;
    public final KeyBackgroundPainter keyRenderer;
    public final KeyBackgroundRenderer anchor;
    /**
     * Uptime when the enter pulse started; a negative value means no pulse, which isBusy treats as
     * idle.
     */
    public long startTime;
    public final long createdAt;
    public String currentText;
    public final HashMap imageCache;
    public final HashMap textCache;
    /**
     * Each entry is a float[3] of x, y and uptime in milliseconds; addTrailPoint keeps at most 48
     * of them.
     */
    public final ArrayList trailPoints;
    public final Paint strokePaint;
    /**
     * Suggestion strings; each is drawn in its own equal-width cell and tapped as 1000 plus its
     * index.
     */
    public List suggestions;
    public final ArrayList suggestionRects;
    /**
     * Keyed by Character: buildRow looks keys up with a boxed char, so String keys would never
     * match.
     */
    public HashMap keyMap;
    public String enterLabel;
    public List topRowKeys;
    /**
     * Rows of SuggestionItem keys; keyUnitWidth and tapFor flatten these to search them.
     * Parallel to rowNames; layoutKeys and the bottom-row lift find a row's name or index by
     * position.
     */
    public List keyRows;
    /**
     * Row names, index-aligned with rowTops.
     */
    public List rowNames;
    public float[] rowHeights;
    /**
     * One entry per row, written by layoutKeys; the bottom row's top is already moved up by the
     * lift setting.
     * Top edge of each row in pixels, indexed in step with rowNames and rowHeights; drawFrame
     * assumes all three have matching lengths.
     * The last entry is the lower limit of the clipboard touch band used in onTouchEvent.
     * Top y of each displayed row, read in index order; the drag code assumes it ascends so the
     * last top above the finger marks the row under it.
     */
    public float[] rowTops;
    /**
     * Checked by tapFor ahead of the keys in keyRows.
     */
    public List extraKeys;
    public final Paint fillPaint;
    public final Paint textPaint;
    /**
     * All delayed tasks are posted here, so removeCallbacksAndMessages(null) cancels every pending
     * one at once.
     */
    public final Handler handler;
    public boolean firstLayout;
    public final ArrayList ripples;
    public float lastX;
    /**
     * Holds the scrollOffset captured at ACTION_DOWN, not a touch Y; drag moves are applied
     * relative to it.
     */
    public float lastY;
    public final ArrayList pendingTexts;
    public boolean showHints;
    public final Paint borderPaint;
    public final Paint glowPaint;
    public final Path arrowPath;
    public final Matrix gradientMatrix;
    public boolean needsRebuild;
    /**
     * Posted after longPressMs on the down of any key other than #del and space.
     */
    public final PostedAction backspaceAction;
    public final Path clipPath;
    /**
     * Pairs whose first element is an action string; a hit code of -100 or below selects item -code
     * - 100.
     * Pairs of (symbol code, label text); the symbol "#lang" has its label replaced by the current
     * language code.
     */
    public final List toolbarItems;
    /**
     * Posted after longPressMs times 2.2 or 3.0 for keys with a description, and cancelled once the
     * finger moves more than 16dp.
     */
    public final PostedAction longPressTask;
    /**
     * Posted on a space down after at least 1000 ms, and cancelled once the finger moves more than
     * 12dp.
     */
    public final PostedAction hideAction;
    /**
     * Posted by scheduleRedraw and removed again by release.
     */
    public final PostedAction fadeTask;
    /**
     * -1 means no pointer is being tracked.
     * Pointer that pressed pressedKey3; a release of #enter from any other pointer is ignored.
     */
    public int activePointerId;
    public float toolbarOffset;
    public float dragOffset;
    public boolean touchActive;
    public boolean layoutDirty;
    public String pendingText;
    public String composingText;
    /**
     * True while the add-key picker is shown; a down then only looks at picker entries in
     * candidates2.
     */
    public boolean isAnimating;
    public boolean animationDone;
    public Pair selection;
    public String lastLabel;
    public LinearGradient gradient;
    public long lastFrameTime;
    public float progress;
    public boolean paused;
    public float keysLeft;
    public int frameCount;
    public float keysWidth;
    /**
     * Holds the decoded mark bitmap after the first successful decode; it stays null while
     * decoding fails, so each draw tries again.
     */
    public Bitmap cacheBitmap;
    /**
     * Stamped on unpause and on every setSettings call.
     */
    public long lastTouchTime;
    public final HashMap runningAnims;
    public final HashMap keyCache;
    /**
     * float[]{x, y} samples of the current touch, starting at the down point; the up handler reads
     * them to judge a swipe.
     */
    public final ArrayList gesturePoints;
    public List candidates;
    /**
     * Layout being edited; rows maps row names to mutable lists of KeySpec.
     */
    public LayoutPlan layoutPlan;
    public final RectF toolbarRect;
    public boolean needsRedraw;
    /**
     * Shown on emoji pages, split into rows of 8.
     */
    public final List emojiList;
    public final Paint paint2;
    public boolean released;
   /**
    * Index of the long-press alternate under the finger; the same index picks from hitRects while
    * moving and from getCaseAdjustedWords on release.
    */
   public int hoveredIndex;
   public boolean learnTouch;
   /**
    * Set when the finger moves onto a different alternate; if it is still false and the release
    * comes before longPressMs, the release counts as a plain tap.
    */
   public boolean hoverChanged;
    /**
     * Read as (Character, float[] of x and y, uptime millis) on the next key down, then cleared.
     * model
     */
    public Triple clipState;
   /**
    * Built when #del is pressed within 2500 ms of clipState's time, from clipState's character,
    * pressX/pressY and the current time.
    */
   public Triple pendingDelete;
   public boolean isLongPress;
   public float keyScale;
   public float downTouchX;
   /**
    * Net cursor steps sent during the current space drag: each #right adds one and each #left
    * subtracts one.
    */
   public int cursorSteps;
   public boolean shiftLocked;
   /**
    * Holds an X coordinate, from the down and then from the release; compared with downX to get
    * drag direction and distance.
    */
   public float flingVelocity;
   public float lastY2;
   /**
    * True while a swipe-typing gesture is being recorded; new downs are ignored until it ends.
    */
   public boolean dragging2;
    /**
     * Any nonzero value forces the top bar to show, even when settings.topBar is off.
     * Compared against 1 in onKey: the value 1 makes '#options' and typed keys return to page 0
     * via changePage(0, false).
     */
    public int layoutMode;
   public boolean isDragging;
   public String swipeWord;
   public String addWord;
   public boolean hasSuggestions;
    /**
     * finishEditing does nothing unless this is true, and clears it first, so repeated calls act
     * only once.
     */
    public boolean editing;
    /**
     * Reset to null at the start of every keyAt call and set only when a lower-edge touch on x..m
     * is redirected to the space key, so it tells which letter was under the finger.
     */
    public Character currentChar;
   public boolean showNumberRow;
   public Character previousChar;
   public String alwaysFrom;
   public String alwaysTo;
   public int shift;
   public Pair lastCorrection;
    /**
     * Strip scroll offset during a strip drag: scrollStartX minus the finger's travel from
     * minSwipe.
     * Reset to 0 by setFixText when the fix text changes and by setPhrase when the phrase changes
     * while no fix text is set.
     */
    public float cornerRadius;
   /**
    * Nonzero while a strip tap is being tracked; it holds the hit area code, which is -1 or -2
    * when set here.
    */
   public int hintColor;
   /**
    * X where the tracked strip tap began.
    */
   public float minSwipe;
   public boolean redraw;
   /**
    * cornerRadius value when the strip tap began, so the drag scrolls from where the strip was.
    */
   public float scrollStartX;
    /**
     * Bit set tested with StyleFlags.hasFlag to highlight the active toolbar cells.
     */
    public int styleFlags;
   /**
    * Set once a strip finger moves more than 8dp; a release after that fires no strip action.
    */
   public boolean isSelecting;
   public Bitmap cachedBitmap;
   public int gradientHeight;
   /**
    * Key under the active finger from the down until a release, cancel or strip tap clears it.
    */
   public SuggestionItem pressedKey3;
   /**
    * Maps a key to the uptime of its press, and keyCache maps it to the float[] tap position; both
    * are cleared together once more than 24 keys are stored.
    */
   public final HashMap pressTimes;
    /**
     * Taps above this rect's bottom go to the top strip hit areas before any key is tested.
     * Its bottom edge is the upper limit of the band where keyAt resolves touches.
     */
    public final RectF clipBounds;
    /**
     * Its top edge is the lower limit of the band where keyAt resolves touches.
     */
    public final RectF bottomRect;
   /**
    * Rects of the long-press alternates, scanned by index while the popup is open.
    * One RectF per alternate, in the same order as getCaseAdjustedWords returns them; rebuilt on
    * every showAlternates call.
    */
   public final ArrayList hitRects;
    /**
     * Pairs of a RectF and an Integer code, shared by the top strip and bottom strip hit tests.
     * Bottom-strip hit list: pairs of RectF and an int code, -1 for the fix label and -2 for the
     * phrase label.
     * Pairs of (RectF, Integer code) rebuilt on every drawStrip call, so the tap map always
     * matches the last frame drawn.
     * Rectangles paired with integer codes; codes of -10 or less are the editor toolbar buttons.
     * Pairs of a chip rectangle and its boxed index, appended by drawChip.
     */
    public final ArrayList hitAreas;
   public boolean swipeEnabled;
    /**
     * Picker entry rectangles paired with the key id to add, or "cancel".
     */
    public final ArrayList candidates2;
   /**
    * Posted 380 ms after the first #del deletion on the down.
    */
   public final BackspaceRepeater backspaceTask;

    /**
     * Set by onKey for each learned letter press: the first character of the key code, the touch
     * offset from the key centre in key widths and heights, and the uptime in milliseconds.
     */

    /**
     * Read once and cleared by onKey; it is only used if it is under 4000 ms old and passes the
     * distance checks.
     */
    /**
     * Vertical scroll position of the clip list, changed by dragging in onTouch.
     * Vertical scroll of the clipboard list in pixels; drawFrame clamps it each frame to between 0
     * and the overflow of the list below the panel header.
     */
    public float scrollOffset;

    /**
     * Release point tested against the enter key's expanded rectangle in onKey.
     */


    public float pressX;

    public boolean addNever;

    public float pressY;

    public boolean lastDotEdge;

    public Character lastSpaceBias;

    public boolean addForce;

    public boolean removeWord;

    /**
     * Copied into lastSpaceBias only when the pressed key's code is a single space; any other key
     * clears lastSpaceBias to null.
     */
    /**
     * Per-letter probabilities indexed by a lowercase letter's char value minus 97, so index 0 is
     * 'a'; smart touch is skipped while this is null.
     */
    public double[] prior;

    public String fixText;

    public boolean done;

    public String manualTarget;
    /**
     * Word being taught; shown in quotes in the teach banner, and an empty string is used when it
     * is null.
     */
    public String teachFor;

    public String phrase;
    /**
     * Non-null switches the strip to teach mode; an empty string shows the prompt, and any other
     * text shows the mapping being typed.
     */
    public String teachText;

    public boolean undoHint;

    public boolean aiBusy;

    public float enterX;
    /**
     * Stamped with SystemClock.uptimeMillis whenever setAiBusy flips the busy flag.
     */
    public long lastDrawTime;

    public float enterY;

    public int rowCount;

    /**
     * Uptime of the last accepted enter; any enter within 90 ms of it is dropped.
     */
    public long lastEnterTime;

    public long flashTime;





    public boolean prevAppAvailable;
    /**
     * Item currently being dragged; set on down, re-fetched after each rebuild, and cleared when
     * the gesture ends.
     */
    public SuggestionItem pressedKey2;
    /**
     * Row name and x of the last successful drop during a drag; null means the current finger
     * position gives no valid placement, and on up that causes the layout to revert.
     * Touch state
     */
    public Pair hoverTarget;
    public Pair lastPair;
    public boolean stateFlag;
    public float posX;
    public long lastTime;
    public float posY;
    public Bitmap defaultImage;
    /**
     * Clipboard hit list rebuilt on every frame while the panel is open: each entry pairs a RectF
     * with a Pair of action name ("clear", "pin", "unpin", "delete", "paste") and the Clip it acts
     * on (null for "clear").
     * Pairs of a hit RectF and a nullable Pair(String, Clip); onTouch uses the first rectangle
     * containing the tap.
     */
    public final ArrayList clickedKeys;
    public boolean active;

    // =========================================================================
    // Fields
    // =========================================================================

    public int activeKeyIndex;
    public boolean keysGesture;
    /**
     * Colored glow gradient, kept until gradientKey (colour and width packed together) changes.
     */
    public LinearGradient activeGradient;
    public long gradientKey;
    /**
     * Zero point for the glow's sweep, pulse and 250 ms fade-in.
     */
    public float burstY;
    /**
     * Built when the glow colour resolves to 0, and rebuilt whenever getWidth() differs from
     * gradientWidth.
     */
    public LinearGradient neutralGradient;
    public int gradientWidth;
    /**
     * Item whose width is being changed by dragging its right-edge handle; while non-null, moves
     * resize instead of drag.
     */
    public SuggestionItem lastKey;
    public String uniSet;
    public final Paint badgePaint;
    public final int[] gradientColors;
    public final Paint bitmapPaint2;
    public final Path shiftPath;
    /**
     * Only declared here; drawStrip never reads it.
     * Last computed drop target (row name, quantized x); a move whose target equals it skips the
     * whole placement pass.
     */
    public Pair dragState;
    /**
     * Looked up by key code, then description, then lower-cased label in getKeyIcon.
     */
    public Map iconCache;
    public Bitmap secondaryImage;
    /**
     * Composite of the three key-image theme settings; a matching key skips re-decoding key
     * images.
     */
    public String composition;
    public float downX2;
    public float downY2;
    /**
     * Horizontal distance from the finger to the dragged key's left edge, so during a move the key
     * keeps the same grip point instead of jumping its left edge under the finger.
     */
    public float dragOffsetX;
    /**
     * Copy of the layout taken when a drag starts; every move builds its attempt from a fresh copy
     * of it, and cancel restores it.
     */
    public LayoutPlan dragStartLayout;
    /**
     * Row name and index of the dragged key in dragStartLayout, used as the source of every
     * placement attempt.
     */
    public Pair dragSource;

    static {
        NONE = 0;
    }

    /**
     * Sets every field to a default in order, so nothing is left null except while setSettings
     * runs partway through.
     */
    public KeyboardView(Context ctx, KeyboardCallback listener, boolean animEnabled) {
        super(ctx);
        this.listener = listener;
        this.animEnabled = animEnabled;
        density = getResources().getDisplayMetrics().density;
        // Settings are built first because the theme is resolved from them; the constructor
        // arguments are all off, null or -1.
        theme = (settings = new KbSettings(false, 0, null, null, null, null, null, null, null, false, null, -1, -1, -1)).resolveTheme();
        lang = (Lang) LanguageRegistry.LANGUAGES.get(0);
        backgroundKey = "";
        // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths scaled bitmaps; flag 1 used below is
        // ANTI_ALIAS_FLAG, and 3 sets both.
        bitmapPaint = new Paint(2);
        keyRenderer = new KeyBackgroundPainter(density);
        anchor = new KeyBackgroundRenderer(density);
        startTime = -1L;
        // Uptime in milliseconds, so it does not jump when the wall clock is changed.
        createdAt = SystemClock.uptimeMillis();
        iconCache = MapsKt.emptyMap();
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
        List empty = CollectionsKt.emptyList();
        suggestions = empty;
        suggestionRects = new ArrayList<>();
        layoutPlan = LayoutUtil.defaultLayout();
        keyMap = KeyMapping.parseOverrides(null);
        enterLabel = "\u23ce";
        topRowKeys = empty;
        keyRows = empty;
        rowNames = empty;
        rowHeights = new float[0];
        rowTops = new float[0];
        extraKeys = empty;
        clipBounds = new RectF();
        bottomRect = new RectF();
        toolbarRect = new RectF();
        fillPaint = new Paint(1);
        Paint centeredText = new Paint(1);
        centeredText.setTextAlign(Paint.Align.CENTER);
        centeredText.setTypeface(Typeface.create("sans-serif", 0));
        textPaint = centeredText;
        // Bound to the main looper, so posted actions run on the UI thread whichever thread posts
        // them.
        handler = new Handler(Looper.getMainLooper());
        hitRects = new ArrayList<>();
        hitAreas = new ArrayList<>();
        clickedKeys = new ArrayList<>();
        candidates2 = new ArrayList<>();
        gesturePoints = new ArrayList<>();
        pressTimes = new HashMap<>();
        keyCache = new HashMap<>();
        runningAnims = new HashMap<>();
        firstLayout = true;
        ripples = new ArrayList<>();
        Paint outline = new Paint(1);
        outline.setStyle(style);
        outline.setStrokeCap(cap);
        outline.setStrokeJoin(join);
        paint2 = outline;
        lastX = -1.0F;
        lastY = -1.0F;
        pendingTexts = new ArrayList<>();
        showHints = true;
        // A fixed list of 32 strings that stays the same for the life of the view.
        emojiList = CoreUtilKt.listOf(new String[]{"\ud83d\ude00", "\ud83d\ude02", "\ud83d\ude0a", "\ud83d\ude0d", "\ud83d\ude0e",
                "\ud83d\ude22", "\ud83d\ude21", "\ud83d\udc4d", "\ud83d\udc4e", "\ud83d\udc4f", "\ud83d\ude4f",
                "\ud83d\udcaa", "\ud83d\udd25", "\u2764\ufe0f", "\u2705", "\u274c", "\ud83c\udf89", "\ud83e\udd14",
                "\ud83d\ude34", "\ud83d\ude44", "\ud83d\ude05", "\ud83d\ude09", "\ud83e\udd1d", "\ud83d\udc40",
                "\u26a0\ufe0f", "\ud83d\udd27", "\ud83c\udfd7\ufe0f", "\ud83d\udce1", "\ud83d\udea7", "\u26d1\ufe0f",
                "\u2615", "\ud83c\udf7a"});
        // Runs before borderPaint, glowPaint, the paths, toolbarItems, the posted actions and
        // backspaceTask are assigned, so any of these that setSettings reaches are still null at
        // that point.
        setSettings(settings);
        Paint border = new Paint(1);
        border.setStyle(style);
        borderPaint = border;
        glowPaint = new Paint(1);
        arrowPath = new Path();
        badgePaint = new Paint(1);
        // The first and last entries are equal, so the sequence ends on the colour it starts with.
        gradientColors = new int[]{-45747, -18355, -3507, -11665528, -11680769, -7713281, -45614, -45747};
        gradientMatrix = new Matrix();
        needsRebuild = true;
        // Each PostedAction shares this view and is told apart by its integer id, 0 to 3.
        backspaceAction = new PostedAction(this, 1);
        clipPath = new Path();
        bitmapPaint2 = new Paint(3);
        shiftPath = new Path();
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
        longPressTask = new PostedAction(this, 2);
        hideAction = new PostedAction(this, 3);
        fadeTask = new PostedAction(this, 0);
        activePointerId = -1;
        backspaceTask = new BackspaceRepeater(this);
    }

    // Lays out the alternates popup above the long-pressed key.
    public static void showAlternates(KeyboardView view) {
        SuggestionItem key = view.pressedKey3;
        // Returns with no change when there is no held key, when its code is a space, or
        // when it has no alternates.
        if (key != null && !CoreUtilKt.safeEquals(key.code, " ") && !key.alternates.isEmpty()) {
            view.longPressKey = key;
            view.hoverChanged = false;
            ArrayList alternates = view.getCaseAdjustedWords(key);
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
            ArrayList rects = view.hitRects;
            rects.clear();
            int size = alternates.size();
            int index = 0;
            while (index < size) {
                // Java evaluates the left argument before ++index, so cell i spans i*cellWidth to
                // (i+1)*cellWidth less a 2 dp gap. Each cell starts one row height above the key
                // top and ends 4 dp above it.
                rects.add(new RectF(index * cellWidth + start, bounds.top - view.getRowH(), ++index * cellWidth + start - two * scale, bounds.top - margin));
            }
            view.hoveredIndex = 0;
            // Feedback and a redraw happen only when the popup is actually laid out.
            view.listener.feedback();
            view.invalidate();
        }
    }

    public static void callSuperInvalidate(KeyboardView view) {
        view.super$invalidate();
    }

    public final void super$invalidate() {
        super.invalidate();
    }

    private final int getAccent() {
        return theme.chip;
    }

    private final float getBarH() {
        // Nominal 46 dp scaled between 0.85 and 1.0 by suggestTextPct; for example, at 100 % and
        // density 2 it is 92 px. It is zero when the top bar is hidden.
        return !getTopShown() ? 0.0F : 46 * density * (settings.suggestTextPct * 0.15F / 100.0F + 0.85F);
    }

    private final int getBg() {
        return theme.bg;
    }

    private final float getBotStripH() {
        float height;
        if (getFixBottom()) {
            float base = 40 * density;
            // Uses the same 0.85 to 1.0 scale factor as the bar, applied to 40 dp.
            height = (settings.suggestTextPct * 0.15F / 100.0F + 0.85F) * base;
        } else {
            height = 0.0F;
        }
        return height;
    }

    private final float getBottomGap() {
        return settings.bottomGapDp * density;
    }

    private final float getBottomH() {
        // The bottom row is 12 % taller than a normal row.
        return getRowH() * 1.12F;
    }

    private final int getDim() {
        return theme.hint;
    }

    private final int getFg() {
        return theme.keyText;
    }

    private final int getFixBgC() {
        ThemeSpec ts = theme;
        int color = ts.fixBg;
        // A zero fixBackground counts as unset and falls back to the accent colour.
        return color == 0 ? ts.chip : color;
    }

    private final boolean getFixBottom() {
        // The fixed bottom strip only exists in bottom mode 1 and never in numeric mode.
        return settings.fixPosition == 1 && !numericMode;
    }

    private final int getFixFgC() {
        ThemeSpec ts = theme;
        int color = ts.fixText;
        return color == 0 ? ts.chipText : color;
    }

    private final float getFontScale() {
        return settings.fontPct / 100.0F;
    }

    private final float getFramePad() {
        boolean numeric = numericMode;
        float pad = 0.0F;
        if (!numeric) {
            ThemeSpec ts = theme;
            KeyBackgroundPainter painter = keyRenderer;
            // The padding is the frame width in dp converted with the painter's density, and is
            // zero when the frame is off or the view is numeric.
            if (ts.lights) {
                float frameWidth = ts.lightPad;
                pad = painter.density * frameWidth;
            }
        }
        return pad;
    }

    private final int getKeyC() {
        return theme.key;
    }

    private final float getKeysTop() {
        return getBarH();
    }

    private final int getOrigBgC() {
        ThemeSpec ts = theme;
        int color = ts.origBg;
        if (color == 0) {
            // Used in place of origBackground when the theme leaves it zero.
            color = -7710208;
        }
        // OR-ing in 0xff000000 forces full alpha, so contrast is measured between opaque colours
        // against a threshold of 3.0.
        int strip = ts.strip | 0xff000000;
        // Falls back to a dark or light orange when the chosen color has too little contrast.
        return !(ColorMath.contrastRatio(color | 0xff000000, strip) >= 3.0) ? ColorMath.luminance(strip) > 0.55 ? -10732288 : -16121 : color;
    }

    private final int getOrigFgC() {
        int color = theme.origText;
        // A zero origForeground falls back to the fixed foreground, and the result is then
        // adjusted to at least 4.5 contrast against the background from getOrigBgC.
        return ColorMath.contrastingColor(4.5, color == 0 ? getFixFgC() : color, getOrigBgC());
    }

    private final float getPad() {
        float gap = settings.gapDp;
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
            result = ThemeUtils.blend(0.25, ts.key, ts.keyText);
        }
        return result;
    }

    private final float getRowH() {
        // 54 dp scaled by the rowHeight percentage, plus the frame height outside numeric mode;
        // for example, 100 % at density 2 gives 108 px plus the frame.
        return 54 * density * settings.heightPct / 100.0F + (numericMode ? 0.0F : keyRenderer.shadowOffset(theme));
    }

    private final float getSafeH() {
        return settings.safeZoneDp * density;
    }

    private final int getSpecC() {
        return theme.func;
    }

    private final int getStripFg() {
        ThemeSpec ts = theme;
        return ColorMath.contrastingColor(4.5, ts.stripText, ts.strip);
    }

    private final float getStripH() {
        return 0.0F;
    }

    private final float getSugScale() {
        return settings.suggestTextPct / 100.0F;
    }

    private final float getTopGap() {
        return !getTopShown() ? 0.0F : settings.topGapDp * density;
    }

    private final float getTopH() {
        float barH = getBarH();
        boolean open = toolbarOpen;
        boolean numeric = numericMode;
        // Doubling applies only while the toolbar is open and the view is not numeric.
        return open && !numeric ? barH * 2 : barH;
    }

    private final boolean getTopShown() {
        // The top bar shows if settings allow it, layoutMode is nonzero, or the view is numeric.
        return settings.topBar || layoutMode != 0 || numericMode;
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
            buildKeyRows();
            requestLayout();
            invalidate();
        }
    }

    // Draws one chip in the top bar at the counter's slot and records its bounds.
    public static final void drawChip(float offset, Ref.IntRef counter, float chipWidth, KeyboardView view, Canvas canvas, String text, int index) {
        int slot;
        float two;
        float scale;
        float inset;
        float six;
        float scaleAgain;
        // The chip spans its slot width inset 2 dp on each side, starting 6 dp from the top and
        // ending 6 dp above the top area's height.
        RectF rect = new RectF((slot = counter.element) * chipWidth + offset + (inset = (two = 2) * (scale = view.density)), scale * (six = 6),
                (slot + 1) * chipWidth + offset - inset, view.getTopH() - six * (scaleAgain = view.density));
        Paint fill = view.fillPaint;
        ThemeSpec ts = view.theme;
        // The fill is the strip colour shifted 12 % toward the strip text colour, with an accent
        // outline 2 dp wide.
        fill.setColor(ThemeUtils.blend(0.12, ts.strip, ts.stripText));
        float radius = 18 * scaleAgain;
        canvas.drawRoundRect(rect, radius, radius, fill);
        Paint border = view.borderPaint;
        border.setColor(view.theme.chip);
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
        canvas.drawText(shown, centerX, Utils.textBaseline(paint, paint.descent(), two, centerY), paint);
        ArrayList chips = view.hitAreas;
        Integer boxed = index;
        chips.add(new Pair(rect, boxed));
        // Moves the shared counter forward so the next call draws in the next slot.
        counter.element++;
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
        Iterator iterator = CollectionsKt.flatten(keyRows).iterator();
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
        float height = totalRowHeight(rowNames);
        // This comparison is true for every page except 3, so only page 3 skips the standard-row
        // minimum.
        if (CoreUtilKt.safeEquals(page == 3 ? "emoji" : "keys", "keys")) {
            List extraRows = !settings.numberRow && !numericMode ? CollectionsKt.emptyList() : CoreUtilKt.listOfOne("num");
            // The height is at least that of the four standard rows, plus the number row when
            // numberRow is set or the view is numeric.
            height = Math.max(height, totalRowHeight(CollectionsKt.plus(CoreUtilKt.listOf(new String[]{"L1", "L2", "r3", "bottom"}), extraRows)));
        }
        return height;
    }

    // Builds a tap at the centre of the key for the given character, or null when no such key is laid out.
    public final TypedTap tapFor(char ch) {
        // Keys are matched against the lower-case form, while the tap keeps the original
        // character.
        String lower = String.valueOf(Character.toLowerCase(ch));
        List allKeys = CollectionsKt.flatten(keyRows);
        // extraKeys are placed ahead of the keys in keyRows in the search, and the first match is
        // used.
        Iterator iterator = CollectionsKt.plus(extraKeys, allKeys).iterator();
        Object item;
        do {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
        } while (!StringsKt.equals(((SuggestionItem) item).code, lower, true));
        SuggestionItem key = (SuggestionItem) item;
        if (key == null) {
            return null;
        }
        RectF bounds = key.bounds;
        // A key narrower or shorter than 1 px counts as not laid out and gives null.
        if (!(bounds.width() < 1.0F) && !(bounds.height() < 1.0F)) {
            // The sample sits at the key centre and carries the last down point (downX, downTouchX) with
            // the key's size.
            return new TypedTap(ch, new Sample(bounds.centerX(), bounds.centerY(), downX, downTouchX, bounds.width(), bounds.height()));
        }
        return null;
    }

    // ---- part 2 ----
    // Builds the key rows for the current page, works out each key's rectangle on screen, and handles
    // a few view-level jobs: gesture trail points, freeing resources, redraw timing and switching the
    // top mode. buildKeyRows fills keyRows and rowNames as parallel lists, so the name at index n
    // labels row n, and then calls layoutKeys once the view has a width. layoutKeys reads those two
    // lists together with layoutPlan and settings. It writes every SuggestionItem's bounds, plus
    // rowTops, rowHeights, clipBounds, bottomRect and toolbarRect. changePage and onToolbarTap
    // change layoutMode and the toolbar state, and they lay the keys out again only when top visibility
    // changes.
    // Builds the key rows and their bounds, draws a key frame, schedules redraws and switches the top mode.

    /**
     * Page 1 and page 2 build three symbol rows, and the third ends with a page-switch key and
     * delete. Pages 0 and 4 build the letter layout. Any other page value builds emoji rows. Every
     * page then gets the "bottom" row from loadKeys as its last row.
     */
    public final void buildKeyRows() {
        TextLambda rowFactory = TextLambda.splitter;
        ArrayList arrayList = new ArrayList<>();
        ArrayList arrayList2 = new ArrayList<>();
        int i = this.page;
        List emptyList = CollectionsKt.emptyList();
        int i2 = 0;
        // Each non-letter branch breaks out of this block, so the letter rows are skipped for it
        // but the bottom row is still added.
        built: {
            if (i != 0) {
                if (i == 1) {
                    List row1 = (List) rowFactory.invoke("1234567890");
                    arrayList2.add("S1");
                    arrayList.add(row1);
                    List row2 = (List) rowFactory.invoke("@#$_&-+()/");
                    arrayList2.add("S2");
                    arrayList.add(row2);
                    // Row 3 is the symbol keys followed by the "#sym2" switch key and then delete,
                    // both with weight 1.5.
                    List switchKey = CoreUtilKt.singletonListOf(new SuggestionItem("=\\<", "#sym2", 1.5F, null, null, 248));
                    List row3 = CollectionsKt.plus(CollectionsKt.plus((Iterable) rowFactory.invoke("*\"':;!?"), switchKey),
                            new SuggestionItem("⌫", "#del", 1.5F, null, null, 248));
                    arrayList2.add("S3");
                    arrayList.add(row3);
                    break built;
                }
                if (i == 2) {
                    List row1 = (List) rowFactory.invoke("~`|•√π÷×¶∆");
                    arrayList2.add("S1");
                    arrayList.add(row1);
                    List row2 = (List) rowFactory.invoke("£€¥^°={}\\%");
                    arrayList2.add("S2");
                    arrayList.add(row2);
                    // Mirrors page 1, but its switch key carries the "#sym" id, so the two symbol
                    // pages point at each other.
                    List switchKey = CoreUtilKt.singletonListOf(new SuggestionItem("?123", "#sym", 1.5F, null, null, 248));
                    List row3 = CollectionsKt.plus(CollectionsKt.plus((Iterable) rowFactory.invoke("©®™[]<>"), switchKey),
                            new SuggestionItem("⌫", "#del", 1.5F, null, null, 248));
                    arrayList2.add("S3");
                    arrayList.add(row3);
                    break built;
                }
                if (i != 4) {
                    // Emoji pages: the emoji list split into rows of 8
                    List emojiList = this.emojiList;
                    CoreUtilKt.checkWindowSize(8, 8);
                    ArrayList chunks;
                    if (emojiList instanceof RandomAccess) {
                        int size = emojiList.size();
                        int fullRows = size / 8;
                        // Example: 21 emoji gives fullRows 2 and partRow 1, so capacity 3, and the
                        // chunks hold 8, 8 and 5 items.
                        int partRow = size % 8 == 0 ? 0 : 1;
                        chunks = new ArrayList<>(fullRows + partRow);
                        // The start >= 0 test stops the loop if start += 8 wraps to a negative
                        // int.
                        for (int start = 0; start >= 0 && start < size; start += 8) {
                            int count = size - start;
                            if (8 <= count) {
                                count = 8;
                            }
                            ArrayList chunk = new ArrayList<>(count);
                            for (int k = 0; k < count; k++) {
                                chunk.add(emojiList.get(k + start));
                            }
                            chunks.add(chunk);
                        }
                    } else {
                        // A list without random access is chunked through a windowed iterator
                        // instead. An empty list yields no windows, so in both branches an empty
                        // emojiList leaves only the bottom row.
                        chunks = new ArrayList<>();
                        Iterator iterator = emojiList.iterator();
                        Iterator windows;
                        if (!iterator.hasNext()) {
                            windows = EmptyIterator.INSTANCE;
                        } else {
                            windows = SlidingWindowKt.windowedIterator(iterator, 8, 8, true, false);
                        }
                        while (windows.hasNext()) {
                            chunks.add((List) windows.next());
                        }
                    }
                    for (Object chunk : chunks) {
                        int i3 = i2 + 1;
                        if (i2 < 0) {
                            CoreUtilKt.throwIndexOverflow();
                            throw null;
                        }
                        Iterable iterable = (List) chunk;
                        // Rows are named "E0", "E1" and so on; layoutKeys treats them like any
                        // other row not from the plan and uses each item's weight.
                        String name = "E" + i2;
                        ArrayList arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        for (String str : (Iterable<String>) iterable) {
                            arrayList3.add(new SuggestionItem(str, str, 0.0F, null, null, 252));
                        }
                        arrayList2.add(name);
                        arrayList.add(arrayList3);
                        i2 = i3;
                    }
                    break built;
                }
            }
            numRow: {
                addNum: {
                    // The number row is always added when settings.numberRow or editing is
                    // set. Otherwise it is added only if the plan's "num" row is non-empty and
                    // holds at least one key that doesn't pass the test below. A missing plan row
                    // counts as empty.
                    if (!this.settings.numberRow && !this.editing) {
                        List planned = (List) this.layoutPlan.rows.get("num");
                        if (planned == null) {
                            planned = emptyList;
                        }
                        if (planned.isEmpty()) {
                            break numRow;
                        }
                        // The planned number row is shown unless all its keys are "d" + one char
                        for (KeySpec keySpec : (List<KeySpec>) planned) {
                            // Example: ids "d1" and "d9" pass this test and are skipped, while an
                            // id such as "pct" breaks to addNum and adds the row. If every key
                            // passes, the loop ends and the row is left out.
                            if (keySpec.id.length() == 2 && keySpec.id.charAt(0) == 'd') {
                                continue;
                            }
                            break addNum;
                        }
                        break numRow;
                    }
                }
                ArrayList numKeys = this.loadKeys("num");
                arrayList2.add("num");
                arrayList.add(numKeys);
            }
            ArrayList row1 = this.buildRow("qwertyuiop");
            arrayList2.add("L1");
            arrayList.add(row1);
            ArrayList row2 = this.buildRow("asdfghjkl");
            arrayList2.add("L2");
            arrayList.add(row2);
            ArrayList r3Keys = this.loadKeys("r3");
            // The third letter row is z through m followed by the plan's "r3" keys, so it takes
            // the "r3" name and is laid out from the plan.
            List row3 = CollectionsKt.plus(this.buildRow("zxcvbnm"), r3Keys);
            arrayList2.add("r3");
            arrayList.add(row3);
        }
        ArrayList bottomKeys = this.loadKeys("bottom");
        arrayList2.add("bottom");
        arrayList.add(bottomKeys);
        this.keyRows = arrayList;
        this.rowNames = arrayList2;
        // Set to the shared empty list on every page.
        this.extraKeys = emptyList;
        // Before measurement the width is 0, so layout is skipped here and the bounds are left as
        // they were.
        if (this.getWidth() > 0) {
            this.layoutKeys();
        }
    }

    /**
     * Makes one key per character, with the label and id both set to that character and weight
     * 1.0. Alternates are the language's accents for the character followed by the hint, if there
     * is one. Example: 'e' with accents [é, è] and hint "3" gives alternates [é, è, 3] and hint
     * "3". A character with neither gets an empty alternates list and a null hint.
     */
    public final ArrayList buildRow(String str) {
        int length = str.length();
        ArrayList arrayList = new ArrayList<>(length);
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            // get(charAt) boxes the char to a Character, so keyMap needs Character keys for this
            // to match.
            String hint = (String) this.keyMap.get(charAt);
            String valueOf = String.valueOf(charAt);
            String valueOf2 = String.valueOf(charAt);
            List list = CollectionsKt.emptyList();
            List hintList = hint != null ? CoreUtilKt.singletonListOf(hint) : list;
            List accents = (List) this.lang.accents.get(charAt);
            if (accents != null) {
                list = accents;
            }
            List alternates = CollectionsKt.plus(list, hintList);
            arrayList.add(new SuggestionItem(valueOf, valueOf2, 1.0F, alternates, hint, 224));
        }
        return arrayList;
    }

    /**
     * Returns true when the reduceMotion setting is on. It also returns true when system animators
     * are disabled and themeMotionAlways is off. Example: reduceMotion off, themeMotionAlways on
     * and animators disabled gives false.
     */
    public final boolean isReducedMotion() {
        boolean z;
        if (!this.settings.reduceMotion && (this.settings.themeMotionAlways || ValueAnimator.areAnimatorsEnabled())) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Records one point of the finger trail, only when motion is allowed and the theme's pressAnim
     * is 9. A point less than 2 px from the last one only refreshes that point's timestamp, so a
     * finger held still doesn't fill the buffer. Past 48 points the oldest is dropped from the
     * front.
     */
    public final void addTrailPoint(float f, float f2) {
        if (!isReducedMotion() && this.theme.pressAnim == 9) {
            float uptimeMillis = (float) SystemClock.uptimeMillis();
            ArrayList arrayList = this.trailPoints;
            float[] fArr = (float[]) CollectionsKt.lastOrNull(arrayList);
            if (fArr != null && Math.hypot(f - fArr[0], f2 - fArr[1]) < 2.0d) {
                fArr[2] = uptimeMillis;
                return;
            }
            arrayList.add(new float[]{f, f2, uptimeMillis});
            if (arrayList.size() > 48) {
                arrayList.remove(0);
            }
        }
    }

    /**
     * Pauses first and removes fadeTask, so scheduleRedraw can't post it again. The bitmap is
     * recycled and then set to null, so later code finds null rather than a recycled bitmap.
     * removeCallbacksAndMessages(null) clears everything still queued on the handler, and the
     * press and drag state is reset so no stale key stays highlighted.
     */
    public final void release() {
        setPaused(true);
        removeCallbacks(this.fadeTask);
        Bitmap bitmap = this.cacheBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.cacheBitmap = null;
        this.released = true;
        if (this.editing) {
            finishEditing(true);
        }
        this.handler.removeCallbacksAndMessages(null);
        this.pressedKey = null;
        this.longPressKey = null;
        this.dragging = false;
    }

    /**
     * Closes the toolbar, tells the listener, resets the slide offset and switches to page 4,
     * which buildKeyRows treats as the letter layout.
     */
    public final void closeToolbar() {
        setToolbarOpen(false);
        this.listener.onToolbarChanged(false);
        this.toolbarOffset = 0.0f;
        setPage(4);
    }

    /**
     * With the top bar on, or a top mode other than 0, a tap opens the toolbar and tells the
     * listener only on the closed-to-open change, then redraws. Otherwise it switches to top
     * mode 1 and asks changePage to open the toolbar.
     */
    public final void onToolbarTap() {
        if (this.settings.topBar || this.layoutMode != 0) {
            if (!this.toolbarOpen) {
                setToolbarOpen(true);
                this.listener.onToolbarChanged(true);
            }
            invalidate();
        } else {
            changePage(1, true);
        }
    }

    public final void layoutKeys() {
        // One-hand mode uses 84% of the width unless editing. Example: width 1000, framePad 8
        // and oneHand 2 gives keysWidth 840 - 16 = 824 and keysLeft 1000 - 824 - 8 + 8 = 176. With
        // oneHand 1 keysLeft is just 8, so the keys sit at the left.
        this.keysWidth = (this.settings.oneHand != 0 && !this.editing ? this.getWidth() * 0.84F : this.getWidth()) - 2 * this.getFramePad();
        this.keysLeft = (this.settings.oneHand == 2 && !this.editing ? this.getWidth() - this.keysWidth - this.getFramePad() : 0.0F) + this.getFramePad();
        float width = this.getWidth();
        float topH = this.getTopH();
        this.clipBounds.set(0.0F, 0.0F, width, topH);
        Iterable keys = this.keyRows;
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
        int rowIndex = 0;
        for (Object next : keys) {
            int i2 = rowIndex + 1;
            if (rowIndex < 0) {
                CoreUtilKt.throwIndexOverflow();
                throw null;
            }
            Iterable iterable = (List) next;
            String str = (String) this.rowNames.get(rowIndex);
            Collection ratios;
            // Rows other than bottom, r3 and num use each item's own weight with no offset, so
            // they are laid out left to right below.
            if (!str.equals("bottom") && !str.equals("r3") && !str.equals("num")) {
                ratios = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (SuggestionItem suggestionItem : (Iterable<SuggestionItem>) iterable) {
                    ratios.add(new FloatPair(suggestionItem.weight, null));
                }
            } else {
                // Rows from the layout plan take their widths and offsets from it
                ratios = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                int i3 = 0;
                for (SuggestionItem suggestionItem : (Iterable<SuggestionItem>) iterable) {
                    FloatPair floatPair;
                    // Items with a description come from the plan: their weight and offset come
                    // from the plan row named by the item's label, at index slot. That row has to
                    // exist and slot has to be in range, or this throws. Other items get width 1
                    // and consecutive offsets counted from offsetBase.first.
                    if (suggestionItem.description != null) {
                        Object plannedRow = this.layoutPlan.rows.get(suggestionItem.tag);
                        KeySpec keySpec = (KeySpec) ((List) plannedRow).get(suggestionItem.flags);
                        floatPair = new FloatPair(keySpec.width, keySpec.x);
                    } else {
                        Float offset = ((Number) LayoutPlan.defaultSpan.first).floatValue() + i3;
                        floatPair = new FloatPair(1.0F, offset);
                        i3++;
                    }
                    ratios.add(floatPair);
                }
            }
            arrayList.add(ratios);
            rowIndex = i2;
        }
        Iterable rows = this.rowNames;
        ArrayList arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (String name : (Iterable<String>) rows) {
            arrayList4.add(this.keyHeight(name));
        }
        Iterable rows2 = this.rowNames;
        ArrayList arrayList5 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows2, 10));
        int gapIndex = 0;
        for (Object name : rows2) {
            int i4 = gapIndex + 1;
            if (gapIndex < 0) {
                CoreUtilKt.throwIndexOverflow();
                throw null;
            }
            // Gap above each row: bottomGap for "bottom", topGap for the first row and none for
            // the rest. A first row named "bottom" takes bottomGap.
            arrayList5.add(CoreUtilKt.areEqual((String) name, "bottom") ? this.getBottomGap() : gapIndex == 0 ? this.getTopGap() : 0.0F);
            gapIndex = i4;
        }
        // keysTop is the running y cursor; each row moves it to that row's bottom.
        float keysTop = this.getKeysTop() - this.getTopTrim();
        float left0 = this.keysLeft;
        float width3 = this.keysWidth;
        float pad = this.getPad();
        // Keys are inset by pad on the sides and 1.3 × pad at the top and bottom. fi, a tenth of
        // keysWidth, is both the widest unit and the scale for fixed offsets.
        float kf = this.getPad() * 1.3F;
        float fi = width3 / 10.0F;
        float[] fArr = new float[arrayList.size()];
        float[] fArr2 = new float[arrayList.size()];
        ArrayList arrayList6 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object obj = it.next();
            int i2 = i + 1;
            if (i < 0) {
                CoreUtilKt.throwIndexOverflow();
                throw null;
            }
            List rowRatios = (List) obj;
            // arrayList5 has one gap per row name, so the bounds test always passes. k is the gap
            // plus the cursor, giving the row's top.
            float k = ((Number) (i >= 0 && i <= CoreUtilKt.lastIndex(arrayList5) ? arrayList5.get(i) : Float.valueOf(0.0F))).floatValue() + keysTop;
            float k2 = ((Number) arrayList4.get(i)).floatValue();
            fArr[i] = k;
            fArr2[i] = k2;
            // A row is laid out left to right unless every key has a fixed offset
            boolean z = false;
            for (Object ratio : rowRatios) {
                if (((FloatPair) ratio).bias == null) {
                    z = true;
                    break;
                }
            }
            ArrayList rectSpecs;
            if (z) {
                double k3 = 0.0d;
                for (Object ratio : rowRatios) {
                    k3 += (double) ((FloatPair) ratio).weight;
                }
                // Left-to-right layout: the total weight is at least 1, and unit is capped at fi
                // so short rows don't stretch; the row is centered. Example: keysWidth 1000, left0
                // 8 and nine keys of weight 1 give unit min(100, 111.1) = 100 and a start x of
                // (1000 - 900) / 2 + 8 = 58, so key 0 spans 58 + pad to 158 - pad.
                float t = CoreUtilKt.coerceAtLeast((float) k3, 1.0F);
                float unit = Math.min(fi, width3 / t);
                float x = (width3 - t * unit) / 2.0F + left0;
                rectSpecs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rowRatios, 10));
                for (FloatPair floatPair : (List<FloatPair>) rowRatios) {
                    float[] fArr3 = new float[4];
                    fArr3[0] = x + pad;
                    fArr3[1] = k + kf;
                    x += floatPair.weight * unit;
                    fArr3[2] = x - pad;
                    fArr3[3] = k + k2 - kf;
                    rectSpecs.add(fArr3);
                }
            } else {
                rectSpecs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rowRatios, 10));
                for (FloatPair floatPair2 : (List<FloatPair>) rowRatios) {
                    Float offset = floatPair2.bias;
                    // Fixed layout: the offset and weight are in tenths of keysWidth. Example: fi
                    // 100, left0 8, offset 2.5 and weight 1.5 give left 258 and right 408, each
                    // inset by pad.
                    float left = offset * fi + left0;
                    rectSpecs.add(new float[]{left + pad, k + kf, floatPair2.weight * fi + left - pad, k + k2 - kf});
                }
            }
            // The next row starts at this row's bottom. Because the gap is already inside k, gaps
            // add up along with the heights.
            keysTop = k2 + k;
            arrayList6.add(rectSpecs);
            i = i2;
        }
        // The rectangles were built from keyRows in the same order, so the row and key indexes
        // line up one to one.
        Iterator it5 = this.keyRows.iterator();
        int indexBlock = 0;
        while (it5.hasNext()) {
            Object row = it5.next();
            int i5 = indexBlock + 1;
            if (indexBlock < 0) {
                CoreUtilKt.throwIndexOverflow();
                throw null;
            }
            Iterator it6 = ((List) row).iterator();
            int indexBlock2 = 0;
            while (it6.hasNext()) {
                Object key = it6.next();
                int i6 = indexBlock2 + 1;
                if (indexBlock2 < 0) {
                    CoreUtilKt.throwIndexOverflow();
                    throw null;
                }
                SuggestionItem suggestionItem3 = (SuggestionItem) key;
                float[] fArr5 = (float[]) ((List) arrayList6.get(indexBlock)).get(indexBlock2);
                suggestionItem3.bounds.set(fArr5[0], fArr5[1], fArr5[2], fArr5[3]);
                indexBlock2 = i6;
            }
            indexBlock = i5;
        }
        this.rowTops = fArr;
        this.rowHeights = fArr2;
        // The lift is clamped to 0..48 dp and converted to pixels. It moves only the bottom row's
        // bounds and its rowTops entry; rowHeights and keysTop are unchanged, so the bottom strip
        // below doesn't move.
        float liftDp = CoreUtilKt.coerceIn(this.settings.bottomRowLiftDp, 0, 48);
        float density = this.density;
        float v = liftDp * density;
        if (v > 0.0F) {
            int u9 = this.rowNames.indexOf("bottom");
            if (u9 >= 0) {
                for (SuggestionItem suggestionItem : (Iterable<SuggestionItem>) this.keyRows.get(u9)) {
                    suggestionItem.bounds.offset(0.0F, -v);
                }
                this.rowTops[u9] -= v;
            }
        }
        float w = this.getWidth();
        // The bottom strip starts where the last row ended and is getBotStripH tall.
        float keysBottom = this.getBotStripH() + keysTop;
        this.bottomRect.set(0.0F, keysTop, w, keysBottom);
        float width4 = this.getWidth();
        float topH2 = this.getTopH();
        // The toolbar area starts 44 dp from the left edge and has the same height as clipBounds.
        this.toolbarRect.set(44 * density, 0.0F, width4, topH2);
    }

    /**
     * Draws one key in this order: an offset shadow, the fill in color i, an accent outline 2 dp
     * wide and a small accent tab with a dot on the top edge. The corner radius is at least 10 dp.
     * Both paints are left changed afterwards: paint holds the accent color and paint2 a 1.2 dp
     * stroke width.
     */
    public final void drawKey(Canvas canvas, RectF rectF, float f, int i) {
        float f3 = this.density;
        float max = Math.max(f, 10 * f3);
        Paint paint = this.fillPaint;
        paint.setColor(1140850688);
        float f5 = 1 * f3;
        // The shadow is shifted 1 dp right and 4 dp down and drawn first, so the fill covers all
        // but its lower right edge.
        canvas.drawRoundRect(rectF.left + f5, rectF.top + (4 * f3), rectF.right + f5, rectF.bottom + (f3 * 4), max, max, paint);
        paint.setColor(i);
        canvas.drawRoundRect(rectF, max, max, paint);
        Paint paint2 = this.paint2;
        paint2.setColor(this.getAccent());
        float f6 = 2 * f3;
        paint2.setStrokeWidth(f6);
        canvas.drawRoundRect(rectF, max, max, paint2);
        paint2.setStrokeWidth(1.2f * f3);
        paint.setColor(this.getAccent());
        float centerX = rectF.centerX();
        float f9 = 14 * f3;
        float f10 = rectF.top - (1.5f * f3);
        float f11 = f3 * 2.5f;
        // The tab is 28 dp wide, centered, and runs from 1.5 dp above the key's top to 2.5 dp
        // below it. The circle has a 2.5 dp radius and is centered 1.5 dp above the top.
        canvas.drawRoundRect(centerX - f9, f10, centerX + f9, rectF.top + f11, f6, f6, paint);
        canvas.drawCircle(centerX, rectF.top - (f3 * 1.5f), f11, paint);
    }

    /**
     * Adds up the same vertical space layoutKeys uses, without the bottom-row lift: each row's
     * keyHeight, bottomGap for "bottom", topGap once if there are any rows, minus topTrim.
     * Example: [L1, bottom] with heights 50 and 60, bottomGap 6, topGap 4 and trim 2 gives 50 + 66
     * + 4 - 2 = 118. An empty list returns -topTrim.
     */
    public final float totalRowHeight(List rowNames) {
        float f;
        double d = 0.0d;
        for (String name : (List<String>) rowNames) {
            float height = this.keyHeight(name);
            if (CoreUtilKt.areEqual(name, "bottom")) {
                f = this.getBottomGap();
            } else {
                f = 0.0f;
            }
            d += (double) (height + f);
        }
        if (!rowNames.isEmpty()) {
            f = this.getTopGap();
        } else {
            f = 0.0f;
        }
        return (((float) d) + f) - this.getTopTrim();
    }

    /**
     * Redraws on the next animation frame while an animation is still running, or while there are
     * running animations or trail points to fade. When idle, it posts fadeTask only if the view is
     * visible, unpaused, busy, motion is allowed and the last touch was under 45 s ago. Removing
     * fadeTask before posting keeps at most one pending.
     */
    public final void scheduleRedraw() {
        if (this.editing && !this.animationDone) {
            postInvalidateOnAnimation();
        } else if (this.runningAnims.isEmpty() && this.trailPoints.isEmpty()) {
            if (!this.paused && !this.editing && this.isBusy() && !this.isReducedMotion() && isShown() && SystemClock.uptimeMillis() - this.lastTouchTime < 45000L) {
                removeCallbacks(this.fadeTask);
                // The delay is 1000 / clamp(animFps, 10, 60) ms: 30 fps gives 33 ms, 120 gives 16
                // ms and 0 gives 100 ms.
                postDelayed(this.fadeTask, 1000L / CoreUtilKt.coerceIn(this.settings.animFps, 10, 60));
            }
        } else {
            postInvalidateOnAnimation();
        }
    }

    public final void changePage(int mode, boolean openToolbar) {
        // Visibility is captured before layoutMode changes, so layout runs again only when the top
        // area appears or disappears.
        boolean topShown = getTopShown();
        this.layoutMode = mode;
        KeyboardCallback controller = this.listener;
        // The toolbar opens only if the caller asks for it and the new mode shows the top area.
        if (openToolbar && getTopShown()) {
            setToolbarOpen(true);
            controller.onToolbarChanged(true);
        }
        // Mode 0 without the top bar setting closes an open toolbar and tells the listener.
        if (mode == 0 && !this.settings.topBar && this.toolbarOpen) {
            setToolbarOpen(false);
            controller.onToolbarChanged(false);
        }
        if (topShown != getTopShown()) {
            layoutKeys();
            requestLayout();
        }
        invalidate();
    }

    // ---- part 3 ----
    // Turns raw touch events into keyboard actions for an Android view. A tap on the top or bottom
    // strip hit areas runs word, correction and toolbar actions through KeyboardCallback. A tap on a
    // key arms repeat and long-press tasks on the shared Handler, and the following move and up events
    // decide between a plain key commit, a swipe gesture, a space-bar cursor drag or language switch,
    // and a long-press alternate. State stored on the down event (pressedKey3, downX, downTouchX,
    // downTime, activePointerId, gesturePoints) is read by the later move and up events, so those
    // events assume a down came first.

   /**
    * Enters editing mode once. It returns early if already editing or when animEnabled is set.
    * Otherwise it goes back to page 0, tells the listener the toolbar is open, drops pressed,
    * long-press and swipe state, cancels posted tasks, rebuilds layoutPlan from the layout
    * setting, then rebuilds rows and requests layout and redraw.
    */
   public final void dismiss() {
      if (this.editing) {
         return;
      }
      if (this.animEnabled) {
         return;
      }
      this.editing = true;
      this.setPage(0);
      KeyboardCallback listener = this.listener;
      listener.onToolbarChanged(true);
      this.pressedKey3 = null;
      this.longPressKey = null;
      this.dragging2 = false;
      // Cancels every pending repeat or long-press task so none can fire against the rebuilt
      // layout.
      this.handler.removeCallbacksAndMessages(null);
      this.layoutPlan = AiModelLoader.parseLayout(this.settings.layout);
      listener.feedback();
      this.buildKeyRows();
      this.requestLayout();
      this.invalidate();
   }

   /**
    * Dispatches one MotionEvent by its masked action: 0 and 5 are down and pointer down, 1 and 6
    * are up and pointer up, 2 is move and 3 is cancel. A strip tap held in hintColor takes
    * priority over all of them.
    */
   public final void handleKeyTouch(MotionEvent e) {
      float density = this.density;
      KeyboardCallback listener = this.listener;

      // A strip tap (fix / phrase) is in progress: follow it until release
      if (this.hintColor != 0) {
         int actionMasked = e.getActionMasked();
         // On release hintColor is cleared first. The action fires only if the finger never
         // crossed the 8dp drag threshold: -1 calls onFixTap and any other code calls onPhraseTap.
         if (actionMasked == MotionEvent.ACTION_UP) {
            int mode = this.hintColor;
            this.hintColor = 0;
            if (!this.isSelecting) {
               listener.feedback();
               if (mode == -1) {
                  listener.onFixTap();
               } else {
                  listener.onPhraseTap();
               }
            }
            return;
         } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            // Example at density 2: the finger 20px right of minSwipe gives dx 20 > 16, so
            // isSelecting turns on and cornerRadius becomes scrollStartX - 20. It stays on until
            // the next strip tap resets it.
            float dx = e.getX(0) - this.minSwipe;
            if (Math.abs(dx) > 8 * density) this.isSelecting = true;
            if (this.isSelecting) {
               this.cornerRadius = this.scrollStartX - dx;
               this.invalidate();
            }
            return;
         } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
            this.hintColor = 0;
            return;
         } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            return;
         }
      }

      int actionMasked = e.getActionMasked();
      ArrayList points = this.gesturePoints;
      switch(actionMasked) {
         case MotionEvent.ACTION_DOWN:
         case MotionEvent.ACTION_POINTER_DOWN:
            int ptrIndex = e.getActionIndex();
            float tapX = e.getX(ptrIndex);
            float tapY = e.getY(ptrIndex);

            // While a swipe is being recorded, extra fingers are ignored so the path stays
            // single-pointer.
            if (this.dragging2) {
               return;
            }

            // A new down while an earlier key is still held commits that earlier key first. #enter
            // and #hide are dropped instead, and nothing is committed when a long-press popup is
            // open.
            final SuggestionItem active = this.pressedKey3;
            if (active != null && this.longPressKey == null) {
               String activeCode = active.code;
               if (CoreUtilKt.safeEquals(activeCode, "#enter") || CoreUtilKt.safeEquals(activeCode, "#hide")) {
                  this.pressedKey3 = null;
               } else {
                  this.onKey(active);
               }
            }

            // Hit test order: clip -> bottom -> keys
            if (tapY < this.clipBounds.bottom) {
               // Strip taps clear the held key so its later release commits nothing.
               this.pressedKey3 = null;
               Iterator areaIterator = this.hitAreas.iterator();

               // The loop does not stop at the first hit: every area that contains the point is
               // handled.
               while(areaIterator.hasNext()) {
                  Pair area = (Pair) areaIterator.next();
                  RectF rect = (RectF) area.first;
                  int code = ((Number) area.second).intValue();
                  if (rect.contains(tapX, tapY)) {
                     // Codes -1 and -2 give no feedback on the down; they skip to the tracked
                     // strip tap setup below and act on release.
                     if (code != -1 && code != -2) {
                        this.listener.feedback();
                     }
                     if (code != -1 && code != -2) {
                        if (code == -3) {
                           String word = this.addWord;
                           if (word != null) {
                              this.setAddWord(null);
                              this.setRemoveWord(false);
                              this.listener.onAddWord(word);
                           }
                           continue;
                        }
                        if (code == -5) {
                           String word = this.addWord;
                           if (word != null) {
                              this.setAddWord(null);
                              this.setRemoveWord(false);
                              this.clearAlways();
                              this.listener.onRemoveWord(word);
                           }
                           continue;
                        }
                        if (code == -6) {
                           String from = this.alwaysFrom;
                           String to = this.alwaysTo;
                           this.clearAlways();
                           if (from != null && to != null) {
                              this.listener.onAlwaysCorrect(from, to);
                           }
                           continue;
                        }
                        // Codes from 1000 up carry a suggestion index: 1003 calls onSuggestion(3).
                        if (code >= 1000) {
                           int clipEnd = code - 1000;
                           this.listener.onSuggestion(clipEnd);
                           continue;
                        }
                        if (code == -4) {
                           String word = this.swipeWord;
                           if (word != null) {
                              this.setSwipeWord(null);
                              this.listener.onBlockWord(word);
                           }
                           continue;
                        }
                        if (code == -30) { listener.onManualFix(0); continue; }
                        if (code == -31) { listener.onManualFix(1); continue; }
                        if (code == -32) { listener.onManualFix(2); continue; }
                        if (code == -40) { listener.onRecheck(); continue; }
                        if (code == -20) {
                           this.setToolbarOpen(!this.toolbarOpen);
                           this.listener.onToolbarChanged(this.toolbarOpen);
                           // Closing the toolbar in layoutMode 1 also returns to page 0.
                           if (!this.toolbarOpen && this.layoutMode == 1) {
                              this.changePage(0, false);
                           }
                           this.invalidate();
                           continue;
                        }
                        // Codes -100 and below index toolbarItems: -102 selects item 2.
                        if (code <= -100) {
                           int tbIdx = -code - 100;
                           String action = (String) ((Pair) this.toolbarItems.get(tbIdx)).first;
                           switch (action) {
                              case "#settings":
                                 this.listener.onSettings();
                                 break;
                              case "#clip":
                                 this.listener.onClipboardOpen();
                                 break;
                              case "#emoji":
                                 this.setToolbarOpen(false);
                                 this.setPage(3);
                                 break;
                              case "#edit":
                                 this.setToolbarOpen(false);
                                 this.dismiss();
                                 break;
                              default:
                                 this.listener.onSpecial(action);
                                 break;
                           }
                           // In layoutMode 1 every toolbar action except #edit returns to page 0
                           // here; the #edit branch has already gone through dismiss, which sets
                           // page 0 itself.
                           if (this.layoutMode == 1 && !CoreUtilKt.safeEquals(action, "#edit")) {
                              this.changePage(0, false);
                           }
                           this.invalidate();
                           continue;
                        }
                        continue;
                     }
                     // Reached only for codes -1 and -2: the code, start X and current
                     // cornerRadius are stored so move events can scroll the strip and the release
                     // can fire.
                     this.hintColor = code;
                     this.minSwipe = tapX;
                     this.scrollStartX = this.cornerRadius;
                     this.isSelecting = false;
                  }
               }
               return;
            }

            // The bottom strip reacts only to areas coded -1 or -2, which start the same tracked
            // tap; other taps inside it do nothing.
            float botH = this.getBotStripH();
            RectF bottomStrip = this.bottomRect;
            if (botH > 0.0F && tapY >= bottomStrip.top && tapY < bottomStrip.bottom) {
               this.pressedKey3 = null;
               Iterator areaIterator = this.hitAreas.iterator();

               while(areaIterator.hasNext()) {
                  Pair area = (Pair) areaIterator.next();
                  RectF rect = (RectF) area.first;
                  int areaCode = ((Number) area.second).intValue();
                  if (rect.contains(tapX, tapY) && (areaCode == -1 || areaCode == -2)) {
                     this.hintColor = areaCode;
                     this.minSwipe = tapX;
                     this.scrollStartX = this.cornerRadius;
                     this.isSelecting = false;
                  }
               }

               return;
            }

            // Tapping the free edge in one-hand mode switches the side
            int oneHand = this.settings.oneHand;
            // Example: width 1000 and oneHand 1, a tap above the bottom strip at X greater than
            // 840 switches to 3 - 1 = 2. With oneHand 2, the edge is X less than 160.
            if (oneHand != 0 && tapY < bottomStrip.top
                    && (oneHand == 1 ? tapX > (float)this.getWidth() * 0.84F : tapX < (float)this.getWidth() * 0.16F)) {
               KbSettings current = this.settings;
               this.setSettings(KbSettings.copy$default(current, 3 - current.oneHand, null, -17, -1));
               this.listener.onSpecial("#onehand:" + this.settings.oneHand);
               return;
            }

            final SuggestionItem key = this.keyAt(tapX, tapY);
            // previousChar keeps the character that was current before this press.
            this.previousChar = this.currentChar;

            if (this.settings.touchDebug) {
               this.cursorX = tapX;
               this.cursorY = tapY;
               this.pressedKey = key;
               this.invalidate();
            }

            if (key != null) {
               this.pressedKey3 = key;
               this.activePointerId = e.getPointerId(ptrIndex);
               this.longPressKey = null;
               this.isDragging = false;
               this.downTime = e.getEventTime();

               // Press timestamps are recorded only when motion is not reduced and the theme has a
               // press animation or glow.
               if (!this.isReducedMotion()) {
                  ThemeSpec theme = this.theme;
                  if (theme.pressAnim > 0 || theme.glow > 0) {
                     HashMap times = this.pressTimes;
                     times.put(key, SystemClock.uptimeMillis());
                     this.keyCache.put(key, new float[]{tapX, tapY});
                     if (times.size() > 24) {
                        times.clear();
                        this.keyCache.clear();
                     }
                  }
               }

               this.addTrailPoint(tapX, tapY);
               // With touch learning on, a #del within 2500 ms of the recorded press turns that
               // press into pendingDelete at the last tap position. Any other key confirms the
               // recorded press as a TouchModel sample. Either way clipState is cleared.
               if (this.learnTouch) {
                  long now = SystemClock.uptimeMillis();
                  String keyCode = key.code;
                  Triple last = this.clipState;
                  if (CoreUtilKt.safeEquals(keyCode, "#del")) {
                     // delete correction tracking
                     if (last != null && now - ((Number) last.third).longValue() < 2500L) {
                        this.pendingDelete = new Triple(last.first, new float[]{this.pressX, this.pressY}, now);
                     }
                     this.clipState = null;
                  } else if (last != null) {
                     TouchModel tm = this.touchModel;
                     if (tm != null) {
                        float[] pos = (float[]) last.second;
                        tm.addSample((Character) last.first, pos[0], pos[1]);
                     }
                     this.clipState = null;
                  }
               }

               // The down position is stored for the move and up handlers, and gesturePoints
               // restarts with this point.
               this.downX = tapX;
               this.downTouchX = tapY;
               this.flingVelocity = tapX;
               this.lastY2 = tapY;
               this.dragging2 = false;
               points.clear();
               points.add(new float[]{tapX, tapY});
               listener.feedback();
               // Clears every task left from an earlier key before arming new ones for this key.
               this.handler.removeCallbacksAndMessages(null);
               this.isLongPress = false;
               this.cursorSteps = 0;
               // #del deletes once right away and starts the repeater 380 ms later.
               if (CoreUtilKt.safeEquals(key.code, "#del")) {
                  listener.onBackspace();
                  this.handler.postDelayed(this.backspaceTask, 380L);
               } else if (CoreUtilKt.safeEquals(key.code, " ")) {
                  // Space waits at least 1000 ms: longPressMs 500 gives 1000, while 1200 gives
                  // 1200.
                  this.handler.postDelayed(this.hideAction, Math.max(1000L, this.settings.longPressMs));
               } else {
                  long longPressMs = this.settings.longPressMs;
                  this.handler.postDelayed(this.backspaceAction, longPressMs);
                  String description = key.description;
                  // Described keys other than space on page 0 also arm longPressTask. With
                  // longPressMs 400 the delay is 880 ms without alternates and 1200 ms with them.
                  if (description != null && !CoreUtilKt.safeEquals(description, "space") && this.page == 0) {
                     double delayFactor = key.alternates.isEmpty() ? 2.2D : 3.0D;
                     this.handler.postDelayed(this.longPressTask, (long)(this.settings.longPressMs * delayFactor));
                  }
               }

               this.invalidate();
               return;
            }

            return;

         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_POINTER_UP:
            // Any release cancels all posted tasks, then clamps the action index into the pointer
            // range before reading the release position.
            this.handler.removeCallbacksAndMessages(null);
            int upIndex = e.getActionIndex();
            int maxIdx = e.getPointerCount() - 1;
            if (upIndex > maxIdx) upIndex = maxIdx;
            if (upIndex < 0) upIndex = 0;
            this.flingVelocity = e.getX(upIndex);
            this.lastY2 = e.getY(upIndex);

            SuggestionItem pk = this.pressedKey3;
            String pkCode = pk != null ? pk.code : null;
            int upPointerId = e.getPointerId(CoreUtilKt.coerceInInt(e.getActionIndex(), 0, e.getPointerCount() - 1));
            int pid = this.activePointerId;
            // Only the pointer that pressed #enter can release it; another finger lifting leaves
            // it held.
            if (CoreUtilKt.safeEquals(pkCode, "#enter") && upPointerId != pid) return;
            // At the end of a swipe, the letter keys under the recorded points and the total path
            // length are collected.
            if (this.dragging2) {
               this.dragging2 = false;
               SuggestionItem keyAtStart = this.pressedKey3;
               this.pressedKey3 = null;
               ArrayList passedCodes = new ArrayList<>();
               Iterator pointIterator = points.iterator();

               while(pointIterator.hasNext()) {
                  float[] point = (float[]) pointIterator.next();
                  SuggestionItem hit = this.keyAt(point[0], point[1]);
                  String code = hit != null && hit.isLetter() ? hit.code : null;
                  if (code != null) passedCodes.add(code);
               }

               List collapsed = CollectionsKt.distinct(passedCodes);
               int keysPassedThrough = collapsed.size();
               float totalLen = 0.0F;
               int pointIndex = 1;

               for(int pointCount = points.size(); pointIndex < pointCount; ++pointIndex) {
                  float[] current = (float[]) points.get(pointIndex);
                  float[] previous = (float[]) points.get(pointIndex - 1);
                  totalLen += (float) Math.hypot(current[0] - previous[0], current[1] - previous[1]);
               }

               float minLen = this.settings.swipeMinDp * density;
               // It is a gesture when the path is at least swipeMinDp long and crosses two or more
               // distinct letter keys, or when there is no start key. Otherwise it becomes a tap
               // on the start key. Example: swipeMinDp 40 at density 2 needs 80px, so a 60px path
               // commits the start key.
               if (!(totalLen < minLen) && keysPassedThrough >= 2 || keyAtStart == null) {
                  // The listener gets a copy because points is cleared right after.
                  listener.onGesture(new ArrayList(points));
                  points.clear();
                  this.invalidate();
               } else {
                  points.clear();
                  this.onKey(keyAtStart);
                  this.invalidate();
               }
            } else {
               SuggestionItem cancelledKey = this.pressedKey3;
               SuggestionItem longPressKey = this.longPressKey;
               // isDragging marks a space drag that moved the cursor or switched the language.
               if (this.isDragging) {
                  boolean isSpaceOrLong = CoreUtilKt.safeEquals(cancelledKey != null ? cancelledKey.code : null, " ")
                                         || this.isLongPress;

                  // dragDist is the horizontal travel in key widths, or 0 when the key width is 0,
                  // so there is no division by zero.
                  float dragDist = this.keyUnitWidth() > 0.0F
                                         ? Math.abs(this.flingVelocity - this.downX) / this.keyUnitWidth()
                                         : 0.0F;
                  if (isSpaceOrLong && this.isLongPress) {
                     // Steps to the left are negative; either way they count.
                     int steps = Math.abs(this.cursorSteps);
                     // A single short cursor step counts as a tap: undo it and type the space
                     if (steps <= 0 || steps == 1 && dragDist < 2.4F) {
                        if (steps > 0) {
                           // Steps are undone in the opposite direction. Example: isLongPress set,
                           // dragDist 0.5 and one #right already sent, so one #left is sent and
                           // then a space is typed. With no steps, only the space is typed.
                           String dir = this.flingVelocity >= this.downX ? "#left" : "#right";
                           for (int s = 0; s < steps; ++s) {
                              listener.onSpecial(dir);
                           }
                        }
                        listener.onText(" ");
                     }
                  }

                  this.isDragging = false;
                  this.isLongPress = false;
                  this.cursorSteps = 0;
                  this.pressedKey3 = null;
                  this.invalidate();
               } else {
                  // A popup released before longPressMs, without moving to another alternate,
                  // counts as a tap. Example: longPressMs 400 and release at 300 ms with
                  // hoverChanged false commits the key itself.
                  boolean holdTimeout = false;
                  if (longPressKey != null) {
                     long holdDuration = e.getEventTime() - this.downTime;
                     holdTimeout = !this.hoverChanged && holdDuration < this.settings.longPressMs;
                  }

                  if (longPressKey == null || holdTimeout) {
                     // No long-press choice was made: commit the pressed key.
                     if (cancelledKey != null && !CoreUtilKt.safeEquals(cancelledKey.code, "#del")) {
                        this.onKey(cancelledKey);
                     }
                     this.pressedKey3 = null;
                     this.longPressKey = null;
                     this.invalidate();
                  } else {
                     // The alternate at hoveredIndex, case-adjusted as shown in the popup, is
                     // typed; when getOrNull yields null, nothing is typed.
                     ArrayList lpWords = this.getCaseAdjustedWords(longPressKey);
                     String lpChar = (String) CollectionsKt.getOrNull(lpWords, this.hoveredIndex);
                     if (lpChar != null) {
                        listener.onText(lpChar);
                        listener.onSpecial("#typed");
                     }
                     this.pressedKey3 = null;
                     this.longPressKey = null;
                     this.invalidate();
                  }
               }
            }
            return;

         case MotionEvent.ACTION_MOVE:
            // Move events read pointer 0 only, so the trail and swipe follow the first finger.
            float moveX = e.getX(0);
            float moveY = e.getY(0);
            this.addTrailPoint(moveX, moveY);

            SuggestionItem pressed = this.pressedKey3;
            // A held #enter is dropped without firing once the finger leaves its bounds plus a
            // margin. Example: density 2 and pad 8 give a margin of 8 + 10 = 18px.
            if (pressed != null && CoreUtilKt.safeEquals(pressed.code, "#enter")) {
               RectF r = pressed.bounds;
               float slop = (float) 4 * density + this.getPad() * 1.25F;
               float left = r.left;
               float top = r.top;
               float right = r.right;
               float bottomEdge = r.bottom;
               float margin = CoreUtilKt.maxFloat(slop, 0.0F);
               if (!(moveX >= left - margin) || !(moveX < right + margin) || !(moveY >= top - margin) || !(moveY < bottomEdge + margin)) {
                  this.pressedKey3 = null;
                  this.longPressKey = null;
                  this.handler.removeCallbacksAndMessages(null);
                  this.invalidate();
                  return;
               }
            }

            boolean passedThreshold = false;

            // A swipe can start only on page 0, with one finger, no popup, and a press that began
            // on a letter key.
            if (this.swipeEnabled && this.settings.swipeTyping && this.page == 0 && this.longPressKey == null && e.getPointerCount() == 1) {
               if (!this.dragging2) {
                  if (pressed != null && pressed.isLetter()) {
                     float distFromDown = (float) Math.hypot(moveX - this.downX, moveY - this.downTouchX);
                     float keyWidth = this.keyUnitWidth();
                     // Higher sensitivity shrinks the threshold. Sensitivity 50 gives factor 1.0,
                     // so with a 60px key at density 2 the finger must go past max(60, 60) = 60px.
                     // Sensitivity 100 gives 0.5 and 30px.
                     float factor = 1.5F - CoreUtilKt.coerceInInt(this.settings.swipeSensitivity, 0, 100) / 100.0F;
                     passedThreshold = distFromDown > Math.max(keyWidth * factor, 30.0F * density * factor);
                  }
               }

               if (this.dragging2 || passedThreshold) {
                  if (!this.dragging2) {
                     this.dragging2 = true;
                     // Starting a swipe cancels the repeat and long-press timers so they cannot
                     // fire mid-gesture.
                     this.handler.removeCallbacksAndMessages(null);
                  }

                  points.add(new float[]{moveX, moveY});
                  this.invalidate();
                  return;
               }
            }

            if (pressed != null && CoreUtilKt.safeEquals(pressed.code, " ")) {
               float spaceDist = (float) Math.hypot(moveX - this.downX, moveY - this.downTouchX);
               if (spaceDist > (float)12 * density) {
                  this.handler.removeCallbacks(this.hideAction);
               }

               List languages = LanguageRegistry.LANGUAGES;
               boolean multiLang = LanguageRegistry.parseLanguages(this.settings).size() > 1;
               // Space drag switches the language when several are enabled, otherwise moves the cursor
               if (multiLang && !this.isDragging && Math.abs(moveX - this.downX) > this.keyUnitWidth() * 1.5F) {
                  // isDragging allows one language switch per press until release. Example: a 60px
                  // key needs more than 90px of sideways travel, and moving right sends #lang:+1.
                  this.isDragging = true;
                  this.handler.removeCallbacksAndMessages(null);
                  String direction;
                  if (moveX > this.downX) {
                     direction = "#lang:+1";
                  } else {
                     direction = "#lang:-1";
                  }

                  this.listener.onSpecial(direction);
                  return;
               }

               // Cursor mode starts past 1.85 key widths, or at once if isLongPress is already
               // set. It then tracks one step per 0.45 key width. Example: a 60px key gives 27px
               // steps, so 120px right means target 4 and four #right are sent; coming back to
               // 60px sends two #left.
               if (!multiLang && (this.isLongPress || Math.abs(moveX - this.downX) / this.keyUnitWidth() > 1.85F)) {
                  if (!this.isLongPress) {
                     this.isLongPress = true;
                     this.isDragging = true;
                     this.handler.removeCallbacksAndMessages(null);
                  }

                  float stepWidth = this.keyUnitWidth() * 0.45F;
                  // The cast truncates toward zero, so a step counts only after a full step width
                  // is crossed in either direction.
                  int target = (int)((moveX - this.downX) / stepWidth);

                  while(this.cursorSteps < target) {
                     ++this.cursorSteps;
                     this.listener.onSpecial("#right");
                  }

                  while(this.cursorSteps > target) {
                     --this.cursorSteps;
                     this.listener.onSpecial("#left");
                  }

                  return;
               }
            }

            // Moving a described key more than 16dp cancels only its long-press task; the other
            // timers stay armed.
            if (pressed != null && pressed.description != null && (float) Math.hypot(moveX - this.downX, moveY - this.downTouchX) > 16 * density) {
               this.handler.removeCallbacks(this.longPressTask);
            }

            // The alternate whose rect, widened by 2dp on each side, contains the finger X becomes
            // hoveredIndex. When rects overlap, the later one wins because the loop does not stop.
            if (this.longPressKey != null) {
               int pointerIndex = e.getActionIndex();
               int maxPerPointer = e.getPointerCount() - 1;
               if (pointerIndex > maxPerPointer) {
                  pointerIndex = maxPerPointer;
               }

               float tapXInPointerGroup = e.getX(pointerIndex);
               int index = 0;

               for(Iterator postTapReachability = this.hitRects.iterator(); postTapReachability.hasNext(); ++index) {
                  RectF hitRect = (RectF) postTapReachability.next();
                  if (tapXInPointerGroup >= hitRect.left - (float)2 * density
                          && tapXInPointerGroup <= hitRect.right + (float)2 * density
                          && index != this.hoveredIndex) {
                     this.hoveredIndex = index;
                     this.hoverChanged = true;
                  }
               }

               this.invalidate();
            }

            return;

         case MotionEvent.ACTION_CANCEL:
            // Cancel drops all pending tasks and press and swipe state without committing
            // anything.
            this.handler.removeCallbacksAndMessages(null);
            this.pressedKey3 = null;
            this.longPressKey = null;
            this.dragging2 = false;
            points.clear();
            this.invalidate();
            return;

         default:
            return;
      }
   }

   /**
    * Returns the key's alternates in order, as a new list on each call. They are uppercased with
    * Locale.ROOT, independent of the device locale, when on page 0 with shift above 0 and a letter
    * key; otherwise they are unchanged.
    */
   public final ArrayList getCaseAdjustedWords(SuggestionItem item) {
      boolean shiftApply = this.page == 0 && this.shift > 0 && item.isLetter();
      ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(item.alternates, 10));
      Iterator codes = item.alternates.iterator();

      while(codes.hasNext()) {
         String word = (String) codes.next();
         if (shiftApply) {
            String upper = word.toUpperCase(Locale.ROOT);
            result.add(upper);
         } else {
            result.add(word);
         }
      }

      return result;
   }

    // ---- part 4 ----
    // Soft-keyboard view that turns layout rows into key items, turns key presses into listener
    // callbacks, and scrolls or taps the clip list. loadKeys builds a row's SuggestionItem list from
    // layoutPlan, using page and lang to pick labels and codes. onKey reads the down point (downX,
    // downTouchX) and the release point (flingVelocity, lastY2), which the touch handler sets. It may update touchModel, and then sends the key's
    // code to listener. page, shift, layoutMode and toolbarOpen are shared by these methods. Every
    // redraw request goes through the invalidate override, which sets needsRedraw.
    // All fields are public and mutable, so any holder of the view can change the state the methods
    // below read; most getters return a field unchanged.

    // True while a theme effect runs or the enter flash is younger than 0.9 s.
    public final boolean isBusy() {
        // Any active particle, twinkling lights, wobble or non-empty fx string keeps the view busy
        // regardless of time.
        ThemeSpec themeSpec = this.theme;
        if (themeSpec.particle == 0 && (!themeSpec.lights || themeSpec.lightTwinkle <= 0)
                && themeSpec.fxParticle.length() <= 0 && themeSpec.fxParallax.length() <= 0
                && themeSpec.fxGlowPulse.length() <= 0) {
            if (this.startTime >= 0L) {
                long uptimeMillis = SystemClock.uptimeMillis();
                long start = this.startTime;
                // Elapsed seconds since startTime; e.g. a pulse started 500 ms ago gives 0.5 and
                // stays busy, while one started 1000 ms ago gives 1.0 and is idle.
                if ((start < 0L ? -1.0 : (uptimeMillis - start) / 1000.0) <= 0.9) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the items for layout row str, one SuggestionItem per KeySpec, each carrying its
     * label, code, width, popup characters, id, row name and position. A missing row yields an
     * empty list. Labels and codes depend on page, so callers must reload rows after a page change
     * for sym, emoji and paste to show the right toggle.
     */
    public final ArrayList loadKeys(String str) {
        String str2;
        Iterable list = (List) this.layoutPlan.rows.get(str);
        List empty = CollectionsKt.emptyList();
        if (list == null) {
            list = empty;
        }
        // Presizes the list to the row's size, or to 10 when the iterable's size is unknown.
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        int index = 0;
        for (Object item : list) {
            int nextIndex = index + 1;
            // index goes negative only after int overflow, which is reported instead of wrapping.
            if (index < 0) {
                CoreUtilKt.throwIndexOverflow();
                throw null;
            }
            KeySpec keySpec2 = (KeySpec) item;
            String str3 = keySpec2.id;
            String upperCase;
            // A page toggle key shows "ABC" while its page is active, e.g. "sym" on any page but
            // 0, or "emoji" on page 3.
            if (CoreUtilKt.safeEquals(str3, "sym") && this.page != 0
                    || CoreUtilKt.safeEquals(str3, "paste") && this.page == 4
                    || CoreUtilKt.safeEquals(str3, "emoji") && this.page == 3) {
                upperCase = "ABC";
            } else if (CoreUtilKt.safeEquals(str3, "lang")) {
                // Locale.ROOT keeps the uppercase label of the language code the same whatever the
                // device locale.
                upperCase = this.lang.code.toUpperCase(Locale.ROOT);
            } else {
                // Other labels come from KeyLayout.keysByName; an id with no entry shows the id
                // itself.
                upperCase = (String) KeyLayout.keysByName.get(str3);
                if (upperCase == null) {
                    upperCase = str3;
                }
            }
            // Comma and period keys carry popup alternates; all other keys get the shared empty
            // list.
            List listOfStringList = CoreUtilKt.safeEquals(str3, "comma") ? CoreUtilKt.listOfStringList(new String[]{",", ";", ":", "'", "\""}) : CoreUtilKt.safeEquals(str3, "period") ? CoreUtilKt.listOfStringList(new String[]{".", "?", "!", ",", "'", "\"", ";", ":", "-"}) : empty;
            // Branches on the id's hash code, then confirms with equals, so an id that only shares
            // a hash still falls through to null.
            int hashCode = str3.hashCode();
            if (hashCode != 114375) {
                if (hashCode != 96632902) {
                    if (hashCode == 106438291 && str3.equals("paste")) {
                        str2 = this.page == 4 ? "#abc" : "#clip";
                    } else {
                        str2 = null;
                    }
                } else {
                    if (str3.equals("emoji")) {
                        str2 = this.page == 3 ? "#abc" : "#emoji";
                    } else {
                        str2 = null;
                    }
                }
            } else {
                if (str3.equals("sym")) {
                    str2 = this.page == 0 ? "#sym" : "#abc";
                } else {
                    str2 = null;
                }
            }
            // Ids without a toggle code map to literal text where one is known; e.g. "space" gives
            // " " and "d7" gives "7".
            if (str2 == null) {
                if (CoreUtilKt.safeEquals(str3, "period")) {
                    str2 = ".";
                } else if (CoreUtilKt.safeEquals(str3, "comma")) {
                    str2 = ",";
                } else if (CoreUtilKt.safeEquals(str3, "space")) {
                    str2 = " ";
                } else if (CoreUtilKt.safeEquals(str3, "tab")) {
                    str2 = "\t";
                } else {
                    // Digit keys are named "d0".."d9".
                    if (str3.length() == 2 && str3.charAt(0) == 'd' && Character.isDigit(str3.charAt(1))) {
                        str2 = str3.substring(1);
                    } else {
                        switch (str3) {
                            case "apos":
                                str2 = "'";
                                break;
                            case "excl":
                                str2 = "!";
                                break;
                            case "question":
                                str2 = "?";
                                break;
                            case "dash":
                                str2 = "-";
                                break;
                            case "slash":
                                str2 = "/";
                                break;
                            case "at":
                                str2 = "@";
                                break;
                            default:
                                str2 = null;
                                break;
                        }
                    }
                }
                if (str2 == null) {
                    // Any unmatched id becomes an action code, e.g. "shift" becomes "#shift",
                    // which onKey dispatches by the leading '#'.
                    str2 = "#".concat(str3);
                }
            }
            arrayList.add(new SuggestionItem(upperCase, str2, keySpec2.width, listOfStringList, null, str3, str, index));
            index = nextIndex;
        }
        return arrayList;
    }

    public final void clearAlways() {
        this.alwaysFrom = null;
        this.alwaysTo = null;
        // Goes through the overridden invalidate, so needsRedraw is set as well.
        invalidate();
    }

    /**
     * Only pointer 0 is read. ACTION_DOWN records the start; ACTION_MOVE scrolls once past the
     * drag threshold; ACTION_UP without a drag taps a clip target. Other actions are ignored.
     */
    public final void onTouch(MotionEvent motionEvent) {
        float x = motionEvent.getX(0);
        float y = motionEvent.getY(0);
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == MotionEvent.ACTION_UP) {
                if (this.dragging) {
                    return;
                }
                Object found = null;
                Iterator it = this.clickedKeys.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    // Targets are tested in list order, so where rectangles overlap the earlier
                    // entry wins.
                    if (((RectF) ((Pair) next).first).contains(x, y)) {
                        found = next;
                        break;
                    }
                }
                Pair pair = (Pair) found;
                if (pair != null) {
                    Pair pair2 = (Pair) pair.second;
                    // A target with a null payload swallows the tap without feedback or a
                    // callback.
                    if (pair2 != null) {
                        KeyboardCallback keyboardCallback = this.listener;
                        keyboardCallback.feedback();
                        keyboardCallback.onClip((String) pair2.first, (Clip) pair2.second);
                        return;
                    }
                    return;
                }
                return;
            }
            if (actionMasked != MotionEvent.ACTION_MOVE) {
                return;
            }
            // Example: with density 2 the threshold is 16 px; a down at y 300 with scrollOffset
            // 40, then a move to y 250, is 50 px away, so dragging starts and scrollOffset becomes
            // 40 - (250 - 300) = 90.
            if (Math.abs(y - this.downY) > 8 * this.density) {
                this.dragging = true;
            }
            if (this.dragging) {
                this.scrollOffset = this.lastY - (y - this.downY);
                invalidate();
                return;
            }
            return;
        }
        this.downY = y;
        // Captures the current scroll so each move computes an absolute offset rather than adding
        // deltas.
        this.lastY = this.scrollOffset;
        this.dragging = false;
    }

    public final boolean getAddForce() {
        return this.addForce;
    }

    public final boolean getAddNever() {
        return this.addNever;
    }

    public final String getAddWord() {
        return this.addWord;
    }

    public final boolean getAiBusy() {
        return this.aiBusy;
    }

    public final String getAlwaysFrom() {
        return this.alwaysFrom;
    }

    public final String getAlwaysTo() {
        return this.alwaysTo;
    }

    public final boolean getClipOpen() {
        // The clip page is page 4.
        return this.page == 4;
    }

    public final List<Clip> getClips() {
        return this.candidates;
    }

    public final boolean getDone() {
        return this.done;
    }

    public final boolean getEditing() {
        return this.editing;
    }

    public final String getEnterLabel() {
        return this.enterLabel;
    }

    public final String getFixText() {
        return this.fixText;
    }

    public final Lang getLang() {
        return this.lang;
    }

    public final boolean getLastDotEdge() {
        return this.lastDotEdge;
    }

    public final Character getLastSpaceBias() {
        return this.lastSpaceBias;
    }

    public final long getLayerCacheBytes() {
        // Reports keyRenderer's cachedBytes field directly.
        return this.keyRenderer.cachedBytes;
    }

    public final boolean getLearnTouch() {
        return this.learnTouch;
    }

    public final KeyboardCallback getListener() {
        return this.listener;
    }

    public final String getManualTarget() {
        return this.manualTarget;
    }

    public final int getPage() {
        return this.page;
    }

    public final boolean getPaused() {
        return this.paused;
    }

    public final String getPhrase() {
        return this.phrase;
    }

    public final boolean getPrevAppAvailable() {
        return this.prevAppAvailable;
    }

    public final boolean getPreview() {
        return this.animEnabled;
    }

    public final double[] getPrior() {
        return this.prior;
    }

    public final boolean getRemoveWord() {
        return this.removeWord;
    }

    public final KbSettings getSettings() {
        return this.settings;
    }

    public final int getShift() {
        return this.shift;
    }

    public final float getStripHeight() {
        // Example: density 2 gives a base of 92 px; suggestTextPct 100 scales it by 1.0, giving
        // 92, and suggestTextPct 0 scales it by 0.85, giving 78.2.
        float base = 46 * this.density;
        return (this.settings.suggestTextPct * 0.15F / 100.0F + 0.85F) * base;
    }

    public final int getStyleFlags() {
        return this.styleFlags;
    }

    public final List<String> getSuggestions() {
        return this.suggestions;
    }

    public final boolean getSwipeEnabled() {
        return this.swipeEnabled;
    }

    public final String getSwipeWord() {
        return this.swipeWord;
    }

    public final String getTeachFor() {
        return this.teachFor;
    }

    public final String getTeachText() {
        return this.teachText;
    }

    public final int getTempTop() {
        // Returns layoutMode under this name.
        return this.layoutMode;
    }

    public final List<Pair> getToolbarItems() {
        return this.toolbarItems;
    }

    public final float getToolbarLeft() {
        // Fixed at 46 dp, the same as the unscaled strip height base.
        return 46 * this.density;
    }

    public final boolean getToolbarOpen() {
        return this.toolbarOpen;
    }

    public final boolean getTopVisible() {
        // Delegates to getTopShown.
        return getTopShown();
    }

    public final TouchModel getTouchModel() {
        return this.touchModel;
    }

    public final boolean getUndoHint() {
        return this.undoHint;
    }

    /**
     * Handles one key press: it drops queued handler work, records the press position, space bias
     * and dot-edge flag, and may feed touch learning. It then dispatches on key.code to the
     * listener or to page and toolbar changes, and ends with pressedKey cleared.
     */
    public final void onKey(SuggestionItem key) {
        // Removing every callback and message with a null token keeps anything queued on this
        // handler from running after a new press.
        this.handler.removeCallbacksAndMessages(null);
        this.pressX = this.downX;
        this.pressY = this.downTouchX;
        this.lastSpaceBias = CoreUtilKt.safeEquals(key.code, " ") ? this.currentChar : null;
        boolean dotEdge;
        // Dot-edge detection only runs for "." on page 0; the first key with code " " in extraKeys
        // followed by the flattened rows serves as the space key.
        if (CoreUtilKt.safeEquals(key.code, ".") && this.page == 0) {
            try {
                List allKeys = CollectionsKt.flatten(this.keyRows);
                Iterator iterator = CollectionsKt.plus(this.extraKeys, allKeys).iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!CoreUtilKt.safeEquals(((SuggestionItem) found).code, " "));
                SuggestionItem spaceKey = (SuggestionItem) found;
                RectF spaceRect;
                if (spaceKey != null) {
                    spaceRect = spaceKey.bounds;
                } else {
                    spaceRect = null;
                }
                float x = this.downX;
                float y = this.downTouchX;
                RectF keyRect = key.bounds;
                float left = keyRect.left;
                float top = keyRect.top;
                float right = keyRect.right;
                float bottom = keyRect.bottom;
                float spaceLeft;
                // With no space key, the -1 values fail the spaceLeft test, so only the top-band
                // test can set dotEdge.
                if (spaceRect != null) {
                    spaceLeft = spaceRect.left;
                } else {
                    spaceLeft = -1.0F;
                }
                float spaceTop = spaceRect != null ? spaceRect.top : -1.0F;
                float spaceRight;
                if (spaceRect != null) {
                    spaceRight = spaceRect.right;
                } else {
                    spaceRight = -1.0F;
                }
                float spaceBottom = spaceRect != null ? spaceRect.bottom : -1.0F;
                // Example: with edgeFraction 0.25, a key from y 100 to 160 counts a touch at y 114
                // as an edge. If a row-overlapping space key starts within 1 px of the key's right
                // side, an 80 px key also counts x beyond right - 20.
                if (DotSlipConfig.dotSlipEnabled) {
                    float keyWidth = right - left;
                    float keyHeight = bottom - top;
                    // A zero-size key rectangle never counts as an edge.
                    if (!(keyWidth <= 0.0F) && !(keyHeight <= 0.0F)) {
                        float edge = DotSlipConfig.dotSlipThreshold;
                        // The touch hit the top band of the key, or the side facing a space key on the same row.
                        if (y < keyHeight * edge + top || !(spaceLeft < 0.0F) && !(spaceRight <= spaceLeft)
                                && (spaceBottom > top && spaceTop < bottom
                                && (spaceRight <= left + 1.0F ? x < edge * keyWidth + left
                                : spaceLeft >= right - 1.0F && x > right - edge * keyWidth))) {
                            dotEdge = true;
                        } else {
                            dotEdge = false;
                        }
                    } else {
                        dotEdge = false;
                    }
                } else {
                    dotEdge = false;
                }
            } catch (Throwable error) {
                dotEdge = false;
            }
        } else {
            dotEdge = false;
        }
        this.lastDotEdge = dotEdge;
        // Learning covers letter keys on page 0 with learnTouch on, and needs a key rectangle with
        // a positive size.
        if (this.learnTouch && key.isLetter() && this.page == 0) {
            float width = key.bounds.width();
            float height = key.bounds.height();
            if (!(width <= 0.0F) && !(height <= 0.0F)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                this.pressX = this.downX;
                this.pressY = this.downTouchX;
                List allKeys = CollectionsKt.flatten(this.keyRows);
                ArrayList letters = new ArrayList<>();
                for (Object item : allKeys) {
                    if (((SuggestionItem) item).isLetter()) {
                        letters.add(item);
                    }
                }
                // Bounding box of all letter keys.
                RectF bounds;
                if (!letters.isEmpty()) {
                    Iterator iterator = letters.iterator();
                    if (!iterator.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    float left = ((SuggestionItem) iterator.next()).bounds.left;
                    while (iterator.hasNext()) {
                        left = Math.min(left, ((SuggestionItem) iterator.next()).bounds.left);
                    }
                    Iterator iterator1 = letters.iterator();
                    if (!iterator1.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    float top = ((SuggestionItem) iterator1.next()).bounds.top;
                    while (iterator1.hasNext()) {
                        top = Math.min(top, ((SuggestionItem) iterator1.next()).bounds.top);
                    }
                    Iterator iterator2 = letters.iterator();
                    if (!iterator2.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    float right = ((SuggestionItem) iterator2.next()).bounds.right;
                    while (iterator2.hasNext()) {
                        right = Math.max(right, ((SuggestionItem) iterator2.next()).bounds.right);
                    }
                    Iterator iterator3 = letters.iterator();
                    if (!iterator3.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    float bottom = ((SuggestionItem) iterator3.next()).bounds.bottom;
                    while (iterator3.hasNext()) {
                        bottom = Math.max(bottom, ((SuggestionItem) iterator3.next()).bounds.bottom);
                    }
                    bounds = new RectF(left, top, right, bottom);
                    // A zero-width or zero-height letter area gives null, which skips the heatmap
                    // update.
                    if (!(bounds.width() > 0.0F) || !(bounds.height() > 0.0F)) {
                        bounds = null;
                    }
                } else {
                    bounds = null;
                }
                if (bounds != null) {
                    TouchModel model = this.touchModel;
                    if (model != null) {
                        // Touch position as a fraction of the letter area; e.g. x 540 in a box
                        // from 0 to 1080 gives 0.5.
                        float fx = (this.downX - bounds.left) / bounds.width();
                        float fy = (this.downTouchX - bounds.top) / bounds.height();
                        synchronized (model) {
                            // Only fractions in [0, 1) are counted; NaN or touches outside the
                            // letter area leave the heatmap alone.
                            if (!Float.isNaN(fx) && !Float.isNaN(fy) && !(fx < 0.0F) && !(fx >= 1.0F) && !(fy < 0.0F)
                                    && !(fy >= 1.0F)) {
                                // 12 rows by 30 columns over the letter area.
                                int cell = CoreUtilKt.coerceIn((int) (fy * 12), 0, 11) * 30
                                        + CoreUtilKt.coerceIn((int) (fx * 30), 0, 29);
                                // Example: fx 0.5 and fy 0.25 give row 3 and column 15, so cell
                                // 3*30+15 = 105; the index never exceeds 359. The changed flag
                                // marks the model as updated.
                                model.histogram[cell]++;
                                model.dirty = true;
                            }
                        }
                    }
                }
                // Offsets are in key sizes: a touch 10 px right of centre on an 80 px wide key
                // stores 0.125.
                this.clipState = new Triple(key.code.charAt(0),
                        new float[]{(this.downX - key.bounds.centerX()) / width, (this.downTouchX - key.bounds.centerY()) / height},
                        uptimeMillis);
                Triple pending = this.pendingDelete;
                if (pending != null) {
                    // The pending touch is consumed even when the checks below reject it.
                    this.pendingDelete = null;
                    if (uptimeMillis - ((Number) pending.third).longValue() < 4000L
                            && ((Character) pending.first).charValue() != key.code.charAt(0)
                            && Math.abs(((float[]) pending.second)[0] - key.bounds.centerX()) < width * 1.6F
                            && Math.abs(((float[]) pending.second)[1] - key.bounds.centerY()) < 1.6F * height) {
                        TouchModel model = this.touchModel;
                        if (model != null) {
                            model.addSample(key.code.charAt(0), (((float[]) pending.second)[0] - key.bounds.centerX()) / width,
                                    (((float[]) pending.second)[1] - key.bounds.centerY()) / height);
                        }
                    }
                }
            }
        }
        String code = key.code;
        switch (code) {
            case "#settings":
                this.listener.onSettings();
                break;
            case "#options":
                // With the top bar setting on, the key toggles the toolbar and reports the new state.
                // Otherwise it flips between page 0 and changePage(1, true), depending on
                // layoutMode.
                if (this.settings.topBar) {
                    setToolbarOpen(!this.toolbarOpen);
                    this.listener.onToolbarChanged(this.toolbarOpen);
                    invalidate();
                    break;
                }
                if (this.layoutMode == 1) {
                    changePage(0, false);
                    break;
                }
                changePage(1, true);
                break;
            case "#clip":
                this.listener.onClipboardOpen();
                break;
            case "#hide":
                this.listener.onSpecial(key.code);
                break;
            case "#lang":
                this.listener.onSpecial(key.code);
                break;
            case "#switchkb":
                this.listener.onSpecial(key.code);
                break;
            case "#emoji":
                setPage(3);
                break;
            case "#enter":
                {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    RectF rect = key.bounds;
                    // Example: density 2 and a getPad of 4 give a slop of 8 + 5 = 13 px around the
                    // enter key for the release point.
                    float pad = getPad() * 1.25F;
                    float slop = this.density * 4.0F + pad;
                    long lastEnter = this.lastEnterTime;
                    // Ignore a repeated enter within 90 ms.
                    if (lastEnter > 0L && uptimeMillis - lastEnter < 90L) {
                        this.pressedKey = null;
                        return;
                    }
                    float upX = this.flingVelocity;
                    float upY = this.lastY2;
                    // coerceAtLeast keeps the margin at zero or more, so the accepted area is
                    // never smaller than the key.
                    float margin = CoreUtilKt.coerceAtLeast(slop, 0.0F);
                    if (upX >= rect.left - margin && upX < rect.right + margin && upY >= rect.top - margin
                            && upY < rect.bottom + margin) {
                        this.lastEnterTime = uptimeMillis;
                        // The pulse is skipped under reduced motion; startTime drives isBusy, and
                        // enterX and enterY mark the pulse centre.
                        if (this.theme.fxBurstOnEnter && !isReducedMotion()) {
                            this.startTime = uptimeMillis;
                            this.enterX = rect.centerX();
                            this.enterY = rect.centerY();
                            this.flashTime = this.startTime;
                            invalidate();
                        }
                        this.listener.onSpecial(key.code);
                        break;
                    }
                    // A release outside the expanded key drops the enter without any callback.
                    this.pressedKey = null;
                    return;
                }
            default:
                // Keys that isSpecial accepts go straight to onSpecial; only the remaining keys
                // insert text.
                if (key.isSpecial()) {
                    this.listener.onSpecial(key.code);
                } else {
                    // Typing a character closes an open toolbar, reporting it, and leaves the
                    // layoutMode 1 page.
                    if (this.toolbarOpen) {
                        setToolbarOpen(false);
                        this.listener.onToolbarChanged(false);
                    }
                    if (this.layoutMode == 1) {
                        changePage(0, false);
                    }
                    KeyboardCallback callback = this.listener;
                    String text;
                    // Shift uppercases letters only on page 0; Locale.ROOT keeps the result
                    // independent of the device locale.
                    if (this.page == 0 && this.shift > 0 && key.isLetter()) {
                        text = key.code.toUpperCase(Locale.ROOT);
                    } else {
                        text = key.code;
                    }
                    callback.onText(text);
                    // "#typed" follows every text insertion, after onText.
                    this.listener.onSpecial("#typed");
                }
                break;
        }
        this.pressedKey = null;
    }

    @Override
    public final void invalidate() {
        // The flag is set before the framework call, so every redraw request made through this
        // view is recorded in needsRedraw.
        this.needsRedraw = true;
        super.invalidate();
    }

    // ---- part 5 ----
    // Renders one complete frame of the keyboard view onto a Canvas. It lays down the background
    // colour and image, then an optional animated effect, the top strip, the one-hand grip, and the
    // editing overlays. Then it draws the key rows, the clipboard panel, the bottom suggestion strip
    // and the section dividers, in that order so later layers paint over earlier ones. The pass also
    // rebuilds the touch targets for the clipboard panel and the bottom strip. Touch handling can then
    // match taps against exactly what was drawn. The shared Paint objects are reconfigured step by
    // step, so each section sets every attribute it depends on.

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
        if (this.theme.bgAnim > 0) {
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
            switch (this.theme.bgAnim) {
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
        // ---- falling particles, effect sprites and the border lights frame ----
        ThemeSpec fx = this.theme;
        double secs = this.settings.reduceMotion ? 0 : android.os.SystemClock.uptimeMillis() / 1000.0;
        if (fx.particle > 0) this.drawParticles(canvas, new String[]{"snow", "petals", "petals", "embers"}[Math.min(fx.particle, 4) - 1], fx.pCount, fx.pSize, fx.pDrift, fx.pSpeed, false, secs);
        if (fx.fxParticle.length() > 0) this.drawParticles(canvas, fx.fxParticle, fx.fxCount, 4, 30, 100, fx.fxRise, secs);
        if (fx.lights && !this.numericMode) {
            float pad = fx.lightPad * this.density / 2, step = Math.max(14, fx.lightSpacing) * this.density, w = this.getWidth() - 2 * pad, h = this.getHeight() - 2 * pad;
            int[] bulbs = this.keyRenderer.extraColors;
            int n = (int) (2 * (w + h) / step);
            for (int i = 0; i < n; i++) {
                float d = i * step, x = d < w ? pad + d : d < w + h ? pad + w : d < 2 * w + h ? pad + w - (d - w - h) : pad, y = d < w ? pad : d < w + h ? pad + d - w : d < 2 * w + h ? pad + h : pad + h - (d - 2 * w - h);
                this.fillPaint.setColor(bulbs[i % bulbs.length]);
                int on = fx.lightTwinkle <= 0 ? 255 : (int) (150 + 105 * Math.sin(secs * fx.lightTwinkle / 50.0 + i * 1.7));
                this.fillPaint.setAlpha(on / 4);
                canvas.drawCircle(x, y, (2.5F + fx.lightGlow) * this.density, this.fillPaint);
                this.fillPaint.setAlpha(on);
                canvas.drawCircle(x, y, 2.5F * this.density, this.fillPaint);
            }
            this.fillPaint.setAlpha(255);
        }
        // Key corner radius converted from dp to pixels; reused for keys, the edit highlight and
        // clipboard rows.
        float r = this.theme.radius * this.density;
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
            canvas.drawText(hs, hx, this.getKeysTop() + this.contentHeight() / 2, this.textPaint);
        }

        // ---- keys ----
        long now = android.os.SystemClock.uptimeMillis();
        // In edit mode the rows named r3, bottom and num get a faint band blended 6% towards the
        // foreground, inset by one pixel top and bottom. The band index ez walks rowNames in step
        // with rowTops and rowHeights.
        if (this.editing) {
            this.fillPaint.setColor(ThemeUtils.blend(0.06, this.getBg(), this.getFg()));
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
        // The last list in keyRows is treated as the active row; while the clipboard is open only
        // that row is drawn, and the panel covers the rows above it.
        List activeRow = (List) CollectionsKt.lastOrNull(this.keyRows);
        for (List row : (List<List>) this.keyRows) {
            if (this.getClipOpen() && row != activeRow) continue;
            for (SuggestionItem button : (List<SuggestionItem>) row) {
                // The key currently held in pressedKey2 is left out of this pass.
                if (button == this.pressedKey2) continue;
                this.drawKey(canvas, button, r, row == activeRow, now);
            }
        }
        // Letter pop-up above the held key, previewSize percent of the key's size.
        SuggestionItem held = this.pressedKey3;
        if (this.theme.previewOn && held != null && this.longPressKey == null && !held.isSpecial() && !CoreUtilKt.safeEquals(held.code, " ")) {
            RectF kb = held.bounds;
            float pw = kb.width() * this.theme.previewSize / 100.0F * 1.2F;
            float ph = kb.height() * this.theme.previewSize / 100.0F;
            RectF pop = new RectF(kb.centerX() - pw / 2, kb.top - ph - 4 * this.density, kb.centerX() + pw / 2, kb.top - 4 * this.density);
            this.fillPaint.setColor(this.theme.preview);
            canvas.drawRoundRect(pop, r, r, this.fillPaint);
            this.textPaint.setColor(this.theme.previewText);
            this.textPaint.setTextSize(ph * 0.55F);
            String shown = this.page == 0 && this.shift > 0 && held.isLetter() ? held.label.toUpperCase(Locale.ROOT) : held.label;
            canvas.drawText(shown, pop.centerX(), Utils.textBaseline(this.textPaint, this.textPaint.descent(), 2, pop.centerY()), this.textPaint);
        }
        // The swipe path while a gesture is recorded.
        if (this.settings.swipeTrail && this.dragging2 && this.gesturePoints.size() > 1) {
            Paint trail = this.strokePaint;
            trail.setColor(this.settings.swipeTrailColor != 0 ? this.settings.swipeTrailColor : this.theme.chip);
            trail.setStrokeWidth(this.settings.swipeTrailDp * this.density);
            for (int i = 1; i < this.gesturePoints.size(); i++) {
                float[] a = (float[]) this.gesturePoints.get(i - 1);
                float[] b = (float[]) this.gesturePoints.get(i);
                canvas.drawLine(a[0], a[1], b[0], b[1], trail);
            }
            trail.setStrokeWidth(1.2F * this.density);
        }
        // The enter pulse: a ring that grows and fades over the 0.9 s isBusy counts.
        if (this.startTime >= 0L && now - this.startTime < 900L) {
            float t = (now - this.startTime) / 900.0F;
            this.strokePaint.setColor(this.theme.chip);
            this.strokePaint.setAlpha((int) (255 * (1.0F - t)));
            this.strokePaint.setStrokeWidth(3 * this.density);
            canvas.drawCircle(this.enterX, this.enterY, (12 + 60 * t) * this.density, this.strokePaint);
            this.strokePaint.setAlpha(255);
            this.strokePaint.setStrokeWidth(1.2F * this.density);
        }
        // Touch debug: the last down point and the key it resolved to.
        if (this.settings.touchDebug) {
            this.strokePaint.setColor(0xFFFF0000);
            canvas.drawLine(this.cursorX, 0, this.cursorX, this.getHeight(), this.strokePaint);
            canvas.drawLine(0, this.cursorY, this.getWidth(), this.cursorY, this.strokePaint);
            if (this.pressedKey != null) {
                canvas.drawRect(this.pressedKey.bounds, this.strokePaint);
            }
        }
        // The rainbow trail of the press animation: points fade out over 400 ms and are then
        // dropped, so scheduleRedraw stops once the finger rests.
        for (int i = 0; i < this.trailPoints.size(); i++) {
            float[] p = (float[]) this.trailPoints.get(i);
            float age = (now - p[2]) / 400.0F;
            if (age >= 1.0F) {
                this.trailPoints.remove(i--);
                continue;
            }
            this.fillPaint.setColor(this.gradientColors[i % this.gradientColors.length]);
            this.fillPaint.setAlpha((int) (200 * (1.0F - age)));
            canvas.drawCircle(p[0], p[1], 6 * this.density * (1.0F - age / 2), this.fillPaint);
        }
        this.fillPaint.setAlpha(255);
        // The add-key picker of the layout editor: every key id the plan doesn't hold yet, then
        // Cancel, each cell recorded in candidates2 with its id for the next tap.
        if (this.editing && this.isAnimating) {
            this.candidates2.clear();
            ArrayList ids = new ArrayList();
            for (Object id : KeyLayout.keyOrder) {
                boolean placed = false;
                for (Object row : this.layoutPlan.rows.values()) {
                    for (Object spec : (List) row) {
                        placed |= ((KeySpec) spec).id.equals(id);
                    }
                }
                if (!placed) ids.add(id);
            }
            ids.add("cancel");
            float cellW = this.getWidth() / 6.0F;
            float cellH = 44 * this.density;
            float top = this.getKeysTop();
            this.fillPaint.setColor(this.theme.popup);
            canvas.drawRect(0, top, this.getWidth(), top + (ids.size() + 5) / 6 * cellH, this.fillPaint);
            this.textPaint.setColor(this.theme.popupText);
            this.textPaint.setTextSize(16 * this.density * this.getFontScale());
            for (int i = 0; i < ids.size(); i++) {
                String id = (String) ids.get(i);
                RectF cell = new RectF(i % 6 * cellW, top + i / 6 * cellH, (i % 6 + 1) * cellW, top + (i / 6 + 1) * cellH);
                String label = id.equals("cancel") ? "Cancel" : (String) KeyLayout.keysByName.get(id);
                canvas.drawText(label, cell.centerX(), Utils.textBaseline(this.textPaint, this.textPaint.descent(), 2, cell.centerY()), this.textPaint);
                this.candidates2.add(new Pair(cell, id));
            }
        }
        // The alternates popup of a long-pressed key, its cells laid out in hitRects by
        // showAlternates; the hovered cell is drawn in the accent colour.
        if (this.longPressKey != null) {
            List alternates = this.getCaseAdjustedWords(this.longPressKey);
            for (int i = 0; i < this.hitRects.size() && i < alternates.size(); i++) {
                RectF cell = (RectF) this.hitRects.get(i);
                this.fillPaint.setColor(i == this.hoveredIndex ? this.theme.chip : this.theme.popup);
                canvas.drawRoundRect(cell, r, r, this.fillPaint);
                this.textPaint.setColor(i == this.hoveredIndex ? this.theme.chipText : this.theme.popupText);
                this.textPaint.setTextSize(20 * this.density * this.getFontScale());
                canvas.drawText((String) alternates.get(i), cell.centerX(), Utils.textBaseline(this.textPaint, this.textPaint.descent(), 2, cell.centerY()), this.textPaint);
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
            // tops exist it falls back to the keys top plus contentHeight().
            float d = floatC != null ? floatC.floatValue() : this.getKeysTop() + this.contentHeight();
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
                    String line1 = StringsKt.trim(line).toString();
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
                        line1 = Utils.concat(StringsKt.trimEnd(StringsKt.take(line1, keep)).toString(), "…", suffix);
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
        // Fallback divider colour, a 25% blend from background toward foreground, passed to
        // drawDivider together with the theme's own colour and width.
        int divColor = ThemeUtils.blend(0.25, this.getBg(), this.getFg());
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

    /**
     * Draws one key: its body (the theme's procedural style, a key image, or a plain fill that
     * turns to the press colour while held), then the shift arrow, space logo or language, enter
     * label or text label, and the long-press hint. In edit mode keys that can be removed get a
     * delete handle at the top-left corner and wide keys a resize grip at the right edge.
     */
    /** Falls (or, with rise, climbs) count sprites of kind from the renderer's cache across the board; size in dp, drift and speed in percent. */
    private void drawParticles(Canvas canvas, String kind, int count, int sizeDp, int drift, int speed, boolean rise, double secs) {
        int size = (int) (Math.max(1, sizeDp) * 2 * this.density);
        int[] colors = kind.equals("snow") ? new int[]{this.theme.keyText} : this.keyRenderer.extraColors;
        for (int i = 0; i < count; i++) {
            double fall = (i * 0.137 + secs * speed / 100.0 * (0.08 + (i % 5) * 0.02)) % 1.0;
            float y = (float) (rise ? 1 - fall : fall) * (this.getHeight() + 2 * size) - size;
            float x = (float) ((i * 0.618) % 1.0) * this.getWidth() + (float) Math.sin(secs + i) * drift / 100F * 20 * this.density;
            canvas.drawBitmap(this.anchor.getEffectBitmap(kind, colors[i % colors.length], size), x - size, y - size, null);
        }
    }

    public final void drawKey(Canvas canvas, SuggestionItem key, float radius, boolean activeRow, long now) {
        RectF rc = key.bounds;
        if (rc.width() < 1.0F || rc.height() < 1.0F) {
            return;
        }
        ThemeSpec ts = this.theme;
        String code = key.code;
        boolean enter = CoreUtilKt.safeEquals(code, "#enter");
        boolean space = CoreUtilKt.safeEquals(code, " ");
        boolean shiftKey = CoreUtilKt.safeEquals(code, "#shift");
        String id = key.description;
        boolean func = key.isSpecial() || id != null && !(id.length() == 2 && id.charAt(0) == 'd');
        boolean pressed = key == this.pressedKey3;
        int fill = enter ? ts.enter : space ? ts.space : shiftKey && this.shift > 0 ? ts.shift : func ? ts.func : ts.key;
        int textColor = enter ? ts.enterText : space ? ts.spaceText : func ? ts.funcText : ts.keyText;
        Bitmap image = ts.keyImageWhole ? null : this.getKeyIcon(key);
        // Key shape: Square keys have no rounded corners; Borderless keys show no key behind the
        // label until pressed.
        if (this.settings.keyShape == 1) radius = 0.0F;
        if (this.settings.keyShape == 2 && !pressed) {
            // The label alone.
        } else if (KeyBackgroundPainter.isActive(ts)) {
            this.keyRenderer.drawPattern(canvas, ts, rc, this.gridIndex(key), enter ? 2 : space ? 3 : func ? 1 : 0, pressed, this.getBg());
        } else if (ts.keyImageWhole && this.defaultImage != null) {
            this.anchor.drawFramedBitmap(canvas, this.defaultImage, rc, radius, this.getWidth(), this.getHeight(), pressed ? this.getPressC() : fill);
        } else if (image != null) {
            canvas.save();
            canvas.translate(rc.left, rc.top);
            this.anchor.drawFramedBitmap(canvas, image, new RectF(0.0F, 0.0F, rc.width(), rc.height()), radius, rc.width(), rc.height(), pressed ? this.getPressC() : fill);
            canvas.restore();
        } else if (ts.fxKeyGlass && this.background != null) {
            // Glass keys: the blurred background picture under the key, tinted with its colour.
            this.anchor.drawFramedBitmap(canvas, this.anchor.blurBitmap(this.background, this.getWidth(), this.getHeight()), rc, radius, this.getWidth(), this.getHeight(), pressed ? this.getPressC() : fill);
        } else {
            this.fillPaint.setColor(pressed ? this.getPressC() : fill);
            canvas.drawRoundRect(rc, radius, radius, this.fillPaint);
            if (ts.borders) {
                this.strokePaint.setColor(ts.border);
                canvas.drawRoundRect(rc, radius, radius, this.strokePaint);
            }
        }
        // A wrapped key may carry a label tag behind its letter, drawn in the tag's own text colour.
        if (KeyBackgroundPainter.isActive(ts) && ts.tag && !func && !space) {
            this.keyRenderer.drawKnob(canvas, ts, rc, false, false, this.textPaint.measureText(key.label));
            textColor = ts.tagText;
        }
        boolean behind = this.settings.hintPos == 5;
        if (key.hint != null && this.showHints && behind) {
            this.drawHintLabel(canvas, key.hint, rc, rc, pressed);
        }
        Paint paint = this.textPaint;
        paint.setColor(textColor);
        if (shiftKey) {
            this.drawShiftIcon(canvas, rc, textColor, this.shift > 0, this.shift == 2);
        } else if (space) {
            int mode = this.settings.spaceLabel;
            if (mode == 1) {
                int logo = this.settings.spaceLogoColor;
                this.drawMarkIcon(canvas, rc, logo != 0 ? logo : textColor, LanguageRegistry.parseLanguages(this.settings).size() > 1);
            } else if (mode == 2) {
                paint.setTextSize(14 * this.density * this.getFontScale());
                canvas.drawText(this.lang.code.toUpperCase(Locale.ROOT), rc.centerX(), Utils.textBaseline(paint, paint.descent(), 2, rc.centerY()), paint);
            }
        } else {
            String text = enter ? this.enterLabel : this.page == 0 && this.shift > 0 && key.isLetter() ? key.label.toUpperCase(Locale.ROOT) : key.label;
            paint.setTextSize((text.length() > 2 ? 14 : 22) * this.density * this.getFontScale());
            canvas.drawText(text, rc.centerX(), Utils.textBaseline(paint, paint.descent(), 2, rc.centerY()), paint);
        }
        if (key.hint != null && this.showHints && !behind) {
            this.drawHintLabel(canvas, key.hint, rc, rc, pressed);
        }
        if (this.editing && id != null) {
            float d = this.density;
            this.fillPaint.setColor(this.getAccent());
            if (!LayoutPlan.specialKeys.contains(id)) {
                canvas.drawCircle(rc.left + 6 * d, rc.top + 6 * d, 8 * d, this.fillPaint);
                paint.setColor(ts.chipText);
                paint.setTextSize(11 * d);
                canvas.drawText("\u2715", rc.left + 6 * d, Utils.textBaseline(paint, paint.descent(), 2, rc.top + 6 * d), paint);
            }
            if (rc.width() > 30 * d) {
                canvas.drawRoundRect(rc.right - 5 * d, rc.centerY() - 10 * d, rc.right - 2 * d, rc.centerY() + 10 * d, d, d, this.fillPaint);
            }
        }
    }

    // ---- part 6 ----
    // Draws a key's hint label onto a Canvas using the view's shared textPaint, with size, colour and
    // placement taken from the current KbSettings and ThemeSpec. The hint position setting chooses
    // between two paths. Position 5 draws one large label centred in the highlight rectangle. Every
    // other position draws a small, density-scaled label anchored inside either the key or the
    // highlight rectangle. Text alignment is switched to CENTER for the whole call and restored at the
    // end.
    // Custom keyboard view that draws its keys by hand on a Canvas; this part draws the hint label of a key.

    /**
     * Draws a key's hint label. Hint position 5 draws it bold and centered, sized to fill the key;
     * positions 1 to 4 and the default anchor a small label to a corner, edge or center of the key.
     */
    public final void drawHintLabel(Canvas canvas, String label, RectF keyRect, RectF highlightRect, boolean highlighted) {
        KbSettings settings = this.settings;
        // A hintSizePct of 80 gives a scale of 0.8.
        float sizeScale = settings.hintSizePct / 100.0F;
        int color = settings.hintColor;
        // 0 means no custom hint colour: fall back to the theme's colour
        if (color == 0) {
            if (highlighted) {
                color = theme.chipText;
            } else {
                color = getDim();
            }
        }
        Paint paint = this.textPaint;
        // textPaint is shared with other drawing, so its alignment is saved here and put back
        // before returning.
        Paint.Align previousAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        if (settings.hintPos == 5) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // For a 100 by 60 highlight rectangle, the base size is 60 × 0.87 = 52.2.
            float baseSize = Math.min(highlightRect.width(), highlightRect.height()) * 0.87F;
            paint.setTextSize(CoreUtilKt.coerceInFloat(sizeScale, 0.5F, 1.15F) * baseSize);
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
            paint.setColor(CoreUtilKt.coerceInInt(settings.hintOpacity, 5, 100) * 255 / 100 << 24 | rgb);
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
            float baseline = CoreUtilKt.atLeast(sizeScale, 0.8F) * (topOffset * density) + top;
            int position = settings.hintPos;
            Pair anchor;
            // Any position other than 1 to 4 (5 was handled above) falls through to the top-right
            // anchor.
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            // top right
                            Float x = bounds.right - inset - halfWidth;
                            Float y = baseline;
                            anchor = new Pair(x, y);
                        } else {
                            // center
                            Float x = bounds.centerX();
                            float centerY = bounds.centerY();
                            float descent = paint.descent();
                            Float y = centerY - (paint.ascent() + descent) / two;
                            anchor = new Pair(x, y);
                        }
                    } else {
                        // bottom right
                        Float x = bounds.right - inset - halfWidth;
                        Float y = bounds.bottom - 5 * density;
                        anchor = new Pair(x, y);
                    }
                } else {
                    // top center
                    Float x = bounds.centerX();
                    Float y = baseline;
                    anchor = new Pair(x, y);
                }
            } else {
                // top left
                Float x = bounds.left + inset + halfWidth;
                Float y = baseline;
                anchor = new Pair(x, y);
            }
            // The anchor holds boxed Floats, which are read back as Number to get plain float
            // coordinates.
            canvas.drawText(label, ((Number) anchor.first).floatValue(), ((Number) anchor.second).floatValue(), paint);
            paint.clearShadowLayer();
        }
        paint.setTextAlign(previousAlign);
    }

    // ---- part 7 ----
    // Paints a custom keyboard and lays an animated glow or a check badge over its top bar. It also
    // routes touches to an editor, a clipboard band or the keys. onDraw hands the body to
    // drawFrame, and onDrawForeground paints on top, reposting itself every 33 ms while aiBusy is
    // set. The Paint and Path fields are shared by every draw helper, so each helper sets the colour,
    // style or shader it needs before drawing. Drawing and touch handlers catch every Throwable and
    // log it, so a failure costs a frame or resets the press state instead of crashing the view.

    // =========================================================================
    // Drawing
    // =========================================================================

    @Override
    public final void onDraw(Canvas canvas) {
        // A failed frame is logged and skipped rather than thrown out of the draw pass.
        try {
            drawFrame(canvas);
            scheduleRedraw();
        } catch (Throwable t) {
            CoreUtilKt.logError("draw", t);
        }
    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // Nothing is drawn before layout gives a width; in animEnabled mode only an active glow
        // or a set done flag draws anything.
        if (getWidth() != 0 && (!animEnabled || this.aiBusy || this.done)) {
            float topH = getTopH();
            float dp = density;
            // Falls back to the strip height clamped to 6–46 dp; with density 2 a 120 px strip
            // gives min(120, 92) = 92 and an 8 px strip gives max(8, 12) = 12.
            float barH = topH > 0.0F ? getTopH() : Math.max(Math.min(getStripHeight(), 46 * dp), 6 * dp);
            int color = 0;
            // Out-of-range settings are clamped to 0..7; style 7 becomes 0 while the glow runs,
            // giving the neutral gradient.
            int style = CoreUtilKt.coerceInInt(settings.busyStyle, 0, 7);
            if (style == 7 && this.aiBusy) {
                style = 0;
            }
            // When idle, only the badge may be drawn and the method returns before
            // postInvalidateDelayed, which ends the glow's redraw loop.
            if (!this.aiBusy) {
                if (this.done && settings.doneCheck && getTopShown()) {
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
            int customColor = settings.busyColor;
            // Index 0 keeps color at 0 (neutral gradient), 6 takes the user's busyColor forced
            // opaque, and the others read ThemeColors.colorValues.
            int index = CoreUtilKt.coerceInInt(style, 0, 7);
            if (index != 0) {
                if (index != 6) {
                    if (index != 7) {
                        color = ThemeColors.colorValues[index];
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
                    int highlight = ThemeUtils.blend(0.45, color | 0xFF000000, -1);
                    int faint = 0x10000000 | rgb;
                    int strong = rgb | 0x90000000;
                    int[] colors = {faint, strong, highlight, strong, faint};
                    this.activeGradient = new LinearGradient(0.0F, 0.0F, span, 0.0F,
                            colors, null, Shader.TileMode.MIRROR);
                }
                shader = this.activeGradient;
            }
            // Sweeping, pulsing glow over the top bar while the AI is working
            long elapsed = SystemClock.uptimeMillis() - this.lastDrawTime;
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
        setMeasuredDimension(W, (int) (3 * density + (contentHeight() + keysTop + getBotStripH() + getSafeH()) + getFramePad()));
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
                            onTouch(event);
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
        fillPaint.setColor(active ? (undoHint ? getOrigBgC() : getFixBgC()) : ThemeUtils.blend(0.12, theme.strip, theme.stripText));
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

    // ---- part 8 ----
    // Renders the strip above the keyboard keys and builds the tap map that goes with it. Public
    // fields hold the strip's state: editing mode, toolbar state, teach text, add and correct prompts,
    // swipe word and suggestions. drawStrip reads that state and draws exactly one layout, chosen in a
    // fixed order of precedence. Each tappable element is recorded in hitAreas as a Pair of its RectF
    // and an int code. Three shared Paint objects are recolored and resized for each element, so every
    // element sets the colors and sizes it needs before drawing.

    // Draws the strip above the keys (edit bar, toolbar, teach banner, add/correct chips,
    // suggestions) and records the hit area and code of each element in hitAreas.
    public final void drawStrip(Canvas canvas) {
        // Cleared before the visibility check, so a hidden strip leaves no stale tap targets
        // behind.
        this.hitAreas.clear();
        if (!getTopShown()) return;
        float stripH = getTopH();
        // Vertical margin applied above and below most chips, 6dp from each edge of the strip.
        float stripM = 6.0f * density;
        // Non-null means the ✎ chip (code -30) may be shown, subject to the manualFix and
        // fix-bottom checks further down.
        String str = this.manualTarget;
        Paint paint = this.fillPaint;
        paint.setColor(this.theme.strip);
        if (this.background != null) paint.setAlpha(200); // translucent strip over a background image
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), stripH, paint);
        float scaledDensity = this.density;
        float pad = 4.0f * scaledDensity;
        Paint paint2 = this.textPaint;
        // Editing mode replaces the whole strip with four equal buttons and nothing else.
        if(this.editing) {
            List<Pair> listOf = CoreUtilKt.listOf(new Pair[] {
                new Pair("+ Add", -10), new Pair("Reset", -11), new Pair("Cancel", -13), new Pair("Done", -12)
            });
            // Example at width 1080 and density 2: pad is 8, so itemW = (1080 - 16) / 4 = 266, and
            // the first button spans 14..268 after the 3dp insets.
            float itemW = (getWidth() - pad*2f) / (float)listOf.size();
            int index0 = 0;
            for(Object obj1 : listOf) {
                int index = index0 + 1;
                // index0 turns negative only after int overflow; the check mirrors the Kotlin
                // indexed-loop guard.
                if(index0 < 0) {
                    CoreUtilKt.throwIndexOverflow();
                }
                Pair pair = (Pair)obj1;
                String label = (String)pair.first;
                int code = ((Number)pair.second).intValue();
                RectF rect = new RectF(
                    pad + ((float)index0) * itemW + 3.0f * scaledDensity,
                    stripM,
                    (pad + ((float)index)*itemW) - 3.0f*scaledDensity,
                    stripH - stripM
                );
                // Only Done (-12) uses the chip color; the other buttons use the special-key
                // color.
                paint.setColor(code == -12 ? this.theme.chip : getSpecC());
                float rc = 16.0f * scaledDensity; //rounded corners
                canvas.drawRoundRect(rect, rc, rc, paint);
                paint2.setColor(code == -12 ? this.theme.chipText : this.theme.funcText);
                paint2.setTextSize(14.0f * scaledDensity);
                paint2.setTypeface(Typeface.DEFAULT_BOLD);
                float cx = rect.centerX();
                // Centers the text vertically: ascent is negative, so with ascent -28 and descent
                // 8 the baseline sits 10 px below centerY.
                float tbase = rect.centerY() - ((paint2.ascent() + paint2.descent())/2.0f);
                canvas.drawText(label, cx, tbase, paint2);
                // Bold is reset to DEFAULT after each label because textPaint is shared by every
                // element drawn after this one.
                paint2.setTypeface(Typeface.DEFAULT);
                index0 = index;
                this.hitAreas.add(new Pair(rect, code));
            }
            return;
        }
        // The toggle chip is 40dp wide from the pad and is sized by the bar height, while most
        // other chips use the full top height.
        RectF rect2 = new RectF(pad, stripM, 40.0f * scaledDensity, getBarH() - stripM);
        int toggleColor = this.toolbarOpen ? this.theme.chip : ThemeUtils.blend(0.1d, this.theme.strip, this.theme.stripText);
        paint.setColor(toggleColor);
        float toggleR = 12.0f * scaledDensity; //toggle corners
        canvas.drawRoundRect(rect2, toggleR, toggleR, paint);
        paint2.setColor(this.toolbarOpen ? this.theme.chipText : getStripFg());
        paint2.setTextSize(22.0f * scaledDensity);
        paint2.setTypeface(Typeface.DEFAULT_BOLD);
        String str2 = this.toolbarOpen ? "›" : "‹"; //toggle
        float toggleBase = rect2.centerY() - ((paint2.descent() + paint2.ascent()) / 2.0f);
        canvas.drawText(str2, rect2.centerX(), toggleBase, paint2);
        paint2.setTypeface(Typeface.DEFAULT);
        this.hitAreas.add(new Pair(rect2, -20));
        // Chips start at 46dp, just right of the 40dp toggle.
        float chipsLeft = 46.0f * scaledDensity;
        // Example at width 1080, density 2 and bar height 100: leftW = 1080 - 92 - 8 = 980. btnR =
        // min(34, 30) = 30, so the ▶ button removes 20 + 60 = 80 (leaving 900), and doneCheck
        // removes another 16 + 60 = 76 (leaving 824).
        float leftW = (getWidth() - chipsLeft) - pad;
        if(!this.animEnabled) {
            leftW -= ((10.0f*scaledDensity) + (2.0f*Math.min(getBarH() * 0.34f, 15.0f*scaledDensity)));
        }
        if(this.settings.doneCheck && !this.animEnabled) {
            leftW -= ((8.0f*scaledDensity) + (2.0f*Math.min(getBarH() * 0.34f, 15.0f*scaledDensity)));
        }
        if(!this.animEnabled) {
            // Play ▶ button
            float btnR = Math.min(getBarH() * 0.34f, 15.0f*scaledDensity);
            // When doneCheck is on, the ▶ button moves left by the same 8dp plus one diameter that
            // was taken off leftW.
            float doneW = this.settings.doneCheck ? ((8.0f*scaledDensity) + (2.0f*btnR)) : 0.0f;
            // Continuing the example: btnX = 1080 - 8 - 76 - 30 = 966, so the button spans
            // 936..996 and its corner radius equals btnR, which makes it round.
            float btnX = (getWidth()-pad-doneW) - btnR;
            RectF playRect = new RectF(btnX-btnR, getBarH()/2f - btnR, btnX + btnR, getBarH()/2f + btnR);
            int playColor;
            // While aiBusy, the button is tinted toward the chip color, and its glyph switches to
            // chipText further down.
            if(this.aiBusy) {
                playColor = ThemeUtils.blend(0.7d, this.theme.strip, this.theme.chip);
            }else {
                playColor = ThemeUtils.blend(0.16d, this.theme.strip, this.theme.stripText); //bubble color
            }
            paint.setColor(playColor);
            canvas.drawRoundRect(playRect, btnR, btnR, paint);
            paint2.setColor(this.aiBusy ? this.theme.chipText : getStripFg());
            paint2.setTextSize(btnR*1.35f);
            paint2.setTypeface(Typeface.DEFAULT_BOLD);
            float playX = playRect.centerX();
            canvas.drawText("▶",playX, Utils.textBaseline(paint2, paint2.descent(), 2, playRect.centerY()), paint2);
            paint2.setTypeface(Typeface.DEFAULT);
            this.hitAreas.add(new Pair(playRect, -40));
        }
        // When the toolbar is open it takes the whole chip area, and no teach, chip or suggestion
        // content is drawn.
        if(this.toolbarOpen) {
            //Toolbar
            List list2 = this.toolbarItems;
            int cellCount = list2.size();
            // Cells are split across two rows, so 7 items give 4 columns, and colW is the width of
            // one column.
            int rowCount = (cellCount + 1)/2;
            float colW = leftW/((float)rowCount);
            int idx = 0;
            for(Object symbol : list2) {
                int next = idx + 1;
                if(idx < 0) {
                    CoreUtilKt.throwIndexOverflow();
                }
                Pair pair = (Pair)symbol;
                String symbole = (String)pair.first;
                String text = (String)pair.second;
                // The item index serves both as the grid position and as the tap code, which is
                // stored as -(index + 100): item 0 is -100, item 3 is -103.
                int code = idx;
                float[] fArr = CoreUtilKt.computeGridRects(code, cellCount, chipsLeft, leftW, getBarH(), this.density);
                RectF cellRect = new RectF(fArr[0], fArr[1], fArr[2], fArr[3]);
                Integer flag = StyleFlags.flagForCode(symbole);
                // The null check short-circuits before flag.intValue(), so symbols without a style
                // flag are never highlighted.
                boolean isActive = (flag != null ? flag.intValue() : 0) != 0 && StyleFlags.hasFlag(this.styleFlags, flag.intValue());
                if(isActive) {
                    paint.setColor(ThemeUtils.blend(0.85d, this.theme.strip, this.theme.chip));
                    canvas.drawRoundRect(cellRect, 10.0f*this.density, 10.0f*this.density, paint); //isActive highlight
                }
                paint2.setColor(isActive ? this.theme.chipText : getStripFg());
                paint2.setTextSize(CoreUtilKt.radiusLimit(colW, this.density));
                paint2.setTypeface(isActive ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                if(CoreUtilKt.safeEquals(symbole, "#lang")) {
                    text = this.lang.code.toUpperCase(Locale.ROOT);
                }
                canvas.drawText(text, cellRect.centerX(), Utils.textBaseline(paint2, paint2.descent(), 2, cellRect.centerY()), paint2);
                paint2.setTypeface(Typeface.DEFAULT);
                this.hitAreas.add(new Pair(cellRect, -(code + 100)));
                idx = next;
            }
            return;
        }
        // Teach mode has priority over every later layout and returns once its three targets are
        // recorded.
        String str3 = this.teachText;
        if(str3 != null) {
            float checkW = 52.0f*scaledDensity;
            float stripEnd = leftW + chipsLeft;
            // The two 52dp buttons sit at the right end of the chip area, ✓ first and then ✕, and
            // the banner fills the space to their left.
            float checkLeft = stripEnd - 2f*checkW;
            RectF teachRect = new RectF((2f*scaledDensity)+chipsLeft, stripM, checkLeft-pad, getTopH()-stripM);
            paint.setColor(ThemeUtils.blend(0.12d, this.theme.strip, this.theme.stripText));
            float teachR = 16f*scaledDensity; //teach
            canvas.drawRoundRect(teachRect, teachR, teachR, paint);
            strokePaint.setColor(this.theme.chip);
            strokePaint.setStrokeWidth(2f*this.density);
            canvas.drawRoundRect(teachRect, teachR, teachR, strokePaint);
            strokePaint.setStrokeWidth(1.2f*this.density);
            paint2.setColor(getStripFg());
            paint2.setTextSize(15.0f*this.density*getSugScale());
            String fixedP;
            String ello;
            if(str3.length() == 0) {
                fixedP = Utils.concatAppend
                        ("Type the word you meant for “", this.teachFor != null ? this.teachFor : "", "”");
            } else {
                fixedP = "“" + (this.teachFor != null ? this.teachFor : "") + "” → " + str3 + "▏";
            }
            // The paint is copied after its text size is set, so ellipsize measures with the same
            // size that drawText uses; the middle of the text is cut so both words stay visible.
            TextPaint textPaint = new TextPaint(this.textPaint);
            float wid = teachRect.width() - teachR;
            CharSequence charSequence = TextUtils.ellipsize(fixedP, textPaint, wid, TextUtils.TruncateAt.MIDDLE);
            ello = charSequence.toString();
            canvas.drawText(ello, teachRect.centerX(), Utils.textBaseline(paint2, paint2.descent(), 2, teachRect.centerY()), paint2);
            float cancelLeft = stripEnd - checkW;
            RectF checkRect = new RectF(checkLeft, stripM, cancelLeft - 2f*scaledDensity, getTopH() - stripM);
            paint.setColor(-16725933);
            canvas.drawRoundRect(checkRect, teachR, teachR, paint);
            paint2.setColor(-1);
            paint2.setTextSize(20.0f * scaledDensity);
            paint2.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText("✓", checkRect.centerX(), Utils.textBaseline(paint2, paint2.descent(), 2, checkRect.centerY()), paint2);
            RectF cancelRect = new RectF(cancelLeft, stripM, stripEnd, getTopH() - stripM);
            paint.setColor(ThemeUtils.blend(0.18d, this.theme.strip, this.theme.stripText));
            canvas.drawRoundRect(cancelRect, teachR, teachR, paint);
            paint2.setColor(getStripFg());
            canvas.drawText("✕", cancelRect.centerX(), Utils.textBaseline(paint2, paint2.descent(), 2, cancelRect.centerY()), paint2);
            paint2.setTypeface(Typeface.DEFAULT);
            // A tap on the banner itself gives the same code (-31) as the ✓ button.
            this.hitAreas.add(new Pair(checkRect, -31));
            this.hitAreas.add(new Pair(cancelRect, -32));
            this.hitAreas.add(new Pair(teachRect, -31));
            return;
        } else if(this.settings.manualFix && !getFixBottom() ? str != null : false) {
            float editW = 44.0f *scaledDensity;
            float stripEnd = chipsLeft + leftW;
            RectF editRect = new RectF(2f*scaledDensity + (stripEnd - editW), 8.0f*scaledDensity, stripEnd, getTopH() - 8.0f*scaledDensity);
            strokePaint.setColor(this.theme.chip);
            strokePaint.setStrokeWidth(1.5f*scaledDensity);
            float editR = 14.0f*scaledDensity;
            canvas.drawRoundRect(editRect, editR, editR, strokePaint);
            strokePaint.setStrokeWidth(1.2f*scaledDensity);
            paint2.setColor(getStripFg());
            paint2.setTextSize(18.0f*scaledDensity);
            float editBase = Utils.textBaseline(paint2, paint2.descent(), 2, editRect.centerY());
            canvas.drawText("✎",editRect.centerX(), editBase, paint2);
            this.hitAreas.add(new Pair(editRect, -30));
            // The ✎ chip's width is taken off leftW, so the chips and suggestions laid out below
            // stop short of it.
            leftW -= editW;
        }
        // When getFixBottom() is true, the fix and phrase labels are left out of this strip
        // entirely.
        String fixLabel = getFixBottom() ? null : this.fixText;
        String phraseLabel = getFixBottom() ? null : this.phrase;
        String addWord = this.addWord;
        // A forced add prompt splits the chip area into equal slots: one for the add chip, plus
        // one for the always-correct chip when both words are set, plus one for remove. With leftW
        // 900 and all three present, each slot is 300.
        if(this.addForce && addWord != null) {
            String alwaysFrom = this.alwaysFrom;
            String alwaysTo = this.alwaysTo;
            int alwaysSlot = (alwaysFrom != null && alwaysTo != null ? 1:0);
            float slotW = leftW / ((this.removeWord ? 1:0)+1+alwaysSlot);
            // A single Ref.IntRef is passed to every drawChip call in this group.
            Ref.IntRef slot = new Ref.IntRef();
            if(alwaysFrom != null && alwaysTo != null) {
                drawChip(chipsLeft, slot, slotW, this, canvas,
                        "Always correct “" + alwaysFrom + "” to “" + alwaysTo + "”", -6);
            }
            drawChip(chipsLeft, slot, slotW, this, canvas,
                    this.addNever ? Utils.concatAppend("＋ Never change “", addWord, "”")
                    : Utils.concatAppend("＋ Add “", addWord, "” to dictionary"), -3);
            if(this.removeWord) {
                drawChip(chipsLeft, slot, slotW, this, canvas, Utils.concatAppend("✕ Remove “",addWord,"”"), -5);
            }
            return;
        }
        String swipe = this.swipeWord;
        List suggestions;
        // Suggestions are hidden when the setting is off, except while a swipe word exists.
        if(!this.settings.wordSuggestions && swipe == null) {
            suggestions = CollectionsKt.emptyList();
        } else {
            suggestions = this.suggestions;
        }
        // A phrase shown with suggestions takes the right half of the chip area, left of ✎.
        if(fixLabel == null && phraseLabel != null && !suggestions.isEmpty()) {
            leftW /= 2f;
            RectF phraseRect = new RectF(chipsLeft + leftW + 2f*scaledDensity, stripM, chipsLeft + 2f*leftW, getTopH() - stripM);
            drawLabel(canvas, phraseRect, "… ".concat(phraseLabel), false, 16.0f*scaledDensity*getSugScale());
            this.hitAreas.add(new Pair(phraseRect, -2));
        }
        // A pending fix label suppresses suggestions. With an empty list, drawing falls through to
        // the banners and labels below.
        if((fixLabel == null) && !suggestions.isEmpty()) {
            float blockW = (swipe != null ? 44.0f *scaledDensity:0.0f);
            float buttonsW = (addWord != null?44.0f *scaledDensity:0.0f) + blockW;
            // Example at density 2 with leftW 900, a swipe word and an add word: buttonsW = 88 +
            // 88 = 176, so 3 suggestions get (900 - 176) / 3 ≈ 241.3 each.
            float cellW = (leftW - buttonsW)/((float)suggestions.size());
            int index3 = 0;
            for(Object obj3 : suggestions) {
                String word = (String)obj3;
                int next = index3+1;
                if(index3 < 0) {
                    CoreUtilKt.throwIndexOverflow();
                }
                // Each cell is inset 2dp on both sides, which leaves a 4dp gap between neighbours
                // for the separator.
                RectF sugRect = new RectF(((float)index3)*cellW+chipsLeft+(2f*this.density),stripM,((float)next)*cellW+chipsLeft-(2f*this.density),getTopH() - stripM);
                if(index3 == 0 && this.settings.highlightFirstSuggestion) {
                    paint.setColor(ThemeUtils.blend(0.12d, this.theme.strip, this.theme.stripText));
                    float sugR = 14.0f*this.density;
                    canvas.drawRoundRect(sugRect, sugR, sugR, paint);
                }
                paint2.setColor(getStripFg());
                paint2.setTextSize(16.0f*this.density*getSugScale());
                paint2.setTypeface(index3 == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // The copy is taken after the bold typeface for the first word is set, so
                // truncation accounts for the wider glyphs.
                TextPaint measure = new TextPaint(this.textPaint);
                CharSequence ellipsized = TextUtils.ellipsize(word, measure, sugRect.width()-(8f*this.density), TextUtils.TruncateAt.END);
                String shown = ellipsized.toString();
                canvas.drawText(shown, sugRect.centerX(), Utils.textBaseline(paint2, paint2.descent(), 2, sugRect.centerY()), paint2);
                paint2.setTypeface(Typeface.DEFAULT);
                if(index3 > 0) {
                    // separator before every suggestion but the first
                    paint.setColor(ThemeUtils.blend(0.2d, this.theme.strip, this.theme.stripText));
                    float left = sugRect.left;
                    float sepInset = 14f*this.density;
                    // The 1dp separator runs from left - 2.5dp to left - 1.5dp, roughly centered
                    // in the 4dp gap before this cell.
                    canvas.drawRect(left-2.5f*this.density, sepInset, left-this.density*1.5f, getTopH()-sepInset, paint);
                }
                this.hitAreas.add(new Pair(sugRect, index3 + 1000));
                index3 = next;
            }
            if(swipe != null) {
                float stripEnd = chipsLeft + leftW;
                // The ⊘ button takes the last blockW of the chip area, so it is the rightmost
                // button.
                RectF blockRect = new RectF(2f*scaledDensity + (stripEnd - blockW), 8.0f*scaledDensity, stripEnd, getTopH() - 8.0f*scaledDensity);
                strokePaint.setColor(-3062973);
                strokePaint.setStrokeWidth(1.5f * scaledDensity);
                float blockR = 14.0f * scaledDensity;
                canvas.drawRoundRect(blockRect, blockR, blockR, strokePaint);
                strokePaint.setStrokeWidth(1.2f * scaledDensity);
                paint2.setColor(getStripFg());
                paint2.setTextSize(18.0f * scaledDensity);
                float blockBase = Utils.textBaseline(paint2, paint2.descent(), 2, blockRect.centerY());
                canvas.drawText("⊘", blockRect.centerX(), blockBase, paint2);
                this.hitAreas.add(new Pair(blockRect, -4));
            }
            if(addWord != null) {
                //addWord ＋ button
                float stripEnd = chipsLeft + leftW;
                // The ＋ button sits just left of the ⊘ button; with no swipe word, blockW is 0 and
                // ＋ becomes the rightmost button.
                RectF addRect = new RectF(
                        2f*scaledDensity + (stripEnd - buttonsW), 8.0f * scaledDensity,
                        stripEnd - blockW,
                        getTopH() - 8.0f * scaledDensity);
                strokePaint.setColor(this.theme.chip);
                strokePaint.setStrokeWidth(1.5f * scaledDensity);
                float addR = 14.0f * scaledDensity;
                canvas.drawRoundRect(addRect, addR, addR, strokePaint);
                strokePaint.setStrokeWidth(1.2f * scaledDensity);
                paint2.setColor(getStripFg());
                paint2.setTextSize(20.0f * scaledDensity);
                canvas.drawText("＋", addRect.centerX(), Utils.textBaseline(paint2, paint2.descent(), 2, addRect.centerY()), paint2);
                this.hitAreas.add(new Pair(addRect, -3));
            }
            return;
        }
        String alwaysFrom = this.alwaysFrom;
        String alwaysTo = this.alwaysTo;
        // The always-correct banner is reached only when there are no suggestions to show and no
        // fix, phrase or add word.
        if(fixLabel == null && phraseLabel == null && addWord == null && alwaysFrom != null && alwaysTo != null) {
            RectF bannerRect = new RectF(chipsLeft, stripM, chipsLeft + leftW, getTopH() - stripM);
            paint.setColor(ThemeUtils.blend(0.12d, this.theme.strip, this.theme.stripText));
            float bannerR = 18.0f*scaledDensity;
            canvas.drawRoundRect(bannerRect, bannerR, bannerR, paint);
            strokePaint.setColor(this.theme.chip);
            strokePaint.setStrokeWidth(1.5f*scaledDensity);
            canvas.drawRoundRect(bannerRect, bannerR, bannerR, strokePaint);
            strokePaint.setStrokeWidth(1.2f*scaledDensity);
            paint2.setColor(getStripFg());
            paint2.setTextSize(15.0f*scaledDensity*getSugScale());
            String bannerText = TextUtils.ellipsize("Always correct “" + alwaysFrom + "” to “" + alwaysTo + "”",
                    new TextPaint(this.textPaint), bannerRect.width() - 20.0f*scaledDensity, TextUtils.TruncateAt.MIDDLE).toString();
            canvas.drawText(bannerText, bannerRect.centerX(), Utils.textBaseline(paint2, paint2.descent(), 2, bannerRect.centerY()), paint2);
            this.hitAreas.add(new Pair(bannerRect, -6));
            return;
        }
        // Without the forced flag, an add word with no suggestions gets a full-width banner using
        // the same code, -3, as the ＋ button.
        if(fixLabel == null && phraseLabel == null && addWord != null) {
            RectF bannerRect = new RectF(chipsLeft, stripM, chipsLeft + leftW, getTopH() - stripM);
            paint.setColor(ThemeUtils.blend(0.12d, this.theme.strip, this.theme.stripText));
            float bannerR = 18.0f*scaledDensity;
            canvas.drawRoundRect(bannerRect, bannerR, bannerR, paint);
            strokePaint.setColor(this.theme.chip);
            strokePaint.setStrokeWidth(1.5f*scaledDensity);
            canvas.drawRoundRect(bannerRect, bannerR, bannerR, strokePaint);
            strokePaint.setStrokeWidth(1.2f*scaledDensity);
            paint2.setColor(getStripFg());
            paint2.setTextSize(15.0f*scaledDensity*getSugScale());
            String addText = this.addNever ? Utils.concatAppend("＋ Never change “", addWord, "”")
                    : Utils.concatAppend("＋ Add “", addWord, "” to dictionary");
            String bannerText = TextUtils.ellipsize(addText, new TextPaint(this.textPaint), bannerRect.width() - 20.0f*scaledDensity,
                    TextUtils.TruncateAt.MIDDLE).toString();
            canvas.drawText(bannerText, bannerRect.centerX(), Utils.textBaseline(paint2, paint2.descent(), 2, bannerRect.centerY()), paint2);
            this.hitAreas.add(new Pair(bannerRect, -3));
            return;
        }
        String label;
        // A fix label takes precedence over a phrase; the phrase is prefixed with "… ", and with
        // neither present the strip is left with only the toggle and the optional ▶ and ✎ buttons.
        if(fixLabel == null) {
            if(phraseLabel != null) {
                label = "… ".concat(phraseLabel);
            } else {
                label = null;
            }
            if(label == null) {
                return;
            }
        } else {
            label = fixLabel;
        }
        RectF labelRect = new RectF(chipsLeft, stripM, chipsLeft + leftW, getTopH() - stripM);
        // The boolean tells drawLabel whether the text is a fix label or a phrase.
        drawLabel(canvas, labelRect, label, fixLabel != null, 16.0f*scaledDensity*getSugScale());
        // Code -1 marks a fix label and -2 marks a phrase.
        this.hitAreas.add(new Pair(labelRect, fixLabel != null ? -1 : -2));
    }

    // ---- part 9 ----
    // Holds the keyboard's drawing and input state in public fields, with setters that store a value
    // and, for anything visible, call invalidate to request a redraw. A few setters (lang, page,
    // settings) also call buildKeyRows, and setPage and setSettings can request a new layout pass.
    // setSettings is the heavy path: it resolves the theme, recycles cached bitmaps when the theme
    // changes, reloads the background and key images only when their composite keys change, parses the
    // layout and can insert digit keys, then rebuilds rows, relayouts and redraws. Several setters
    // that only feed later input handling store their value without any redraw.

    public final void setAddForce(boolean v) {
        this.addForce = v;
        this.invalidate();
    }

    public final void setAddNever(boolean v) {
        this.addNever = v;
        this.invalidate();
    }

    public final void setAddWord(String v) {
        this.addWord = v;
        // A null word also clears the force and remove flags; each of those setters invalidates
        // too, so one call can invalidate three times.
        if (v == null) {
            this.setAddForce(false);
            this.setRemoveWord(false);
        }

        this.invalidate();
    }

    public final void setAiBusy(boolean value) {
        // Only a real change stamps the time and redraws; repeating the current value does
        // nothing.
        if (value != this.aiBusy) {
            this.aiBusy = value;
            this.lastDrawTime = SystemClock.uptimeMillis();
            super.invalidate();
        }

    }

    public final void setClips(List<Clip> v) {
        CoreUtilKt.checkParameterNotNull(v, "v");
        this.candidates = v;
        this.invalidate();
    }

    public final void setDone(boolean value) {
        // An unchanged value causes no redraw.
        if (value != this.done) {
            this.done = value;
            super.invalidate();
        }

    }

    public final void setEnterLabel(String v) {
        CoreUtilKt.checkParameterNotNull(v, "v");
        this.enterLabel = v;
        this.invalidate();
    }

    public final void setFixText(String v) {
        // Any change of fix text, including to or from null, resets the corner radius before the
        // new text is stored.
        if (!CoreUtilKt.safeEquals(v, this.fixText)) {
            this.cornerRadius = 0.0F;
        }

        this.fixText = v;
        this.invalidate();
    }

    public final void setLang(Lang v) {
        CoreUtilKt.checkParameterNotNull(v, "v");
        this.lang = v;
        this.buildKeyRows();
        this.invalidate();
    }

    public final void setLastDotEdge(boolean v) {
        // The next few setters store input-handling state only and request no redraw.
        this.lastDotEdge = v;
    }

    public final void setLastSpaceBias(Character v) {
        this.lastSpaceBias = v;
    }

    public final void setLearnTouch(boolean v) {
        this.learnTouch = v;
    }

    public final void setManualTarget(String v) {
        if (!CoreUtilKt.safeEquals(v, this.manualTarget)) {
            this.manualTarget = v;
            this.invalidate();
        }

    }

    public final void setPage(int v) {
        int old = this.page;
        int changed = old != v ? 1 : 0;
        this.page = v;
        // Rows are rebuilt even when the page number is unchanged.
        this.buildKeyRows();
        if (changed != 0) {
            // page 3 is the emoji page; switching to or from it needs a new layout pass
            String oldEmoji = old == 3 ? "emoji" : "keys";
            String newEmoji = v == 3 ? "emoji" : "keys";
            // Only crossing the emoji boundary relayouts: 2 to 3 gives "keys" vs "emoji" and calls
            // requestLayout, while 1 to 2 gives "keys" twice and skips it.
            if (!CoreUtilKt.safeEquals(oldEmoji, newEmoji)) {
                this.requestLayout();
            }
        }

        this.invalidate();
    }

    public final void setPaused(boolean v) {
        this.paused = v;
        // Pausing only sets the flag; resuming also stamps the touch time and redraws.
        if (!v) {
            this.lastTouchTime = SystemClock.uptimeMillis();
            this.invalidate();
        }

    }

    public final void setPhrase(String v) {
        if (!CoreUtilKt.safeEquals(v, this.phrase) && this.fixText == null) {
            this.cornerRadius = 0.0F;
        }

        this.phrase = v;
        this.invalidate();
    }

    public final void setPrevAppAvailable(boolean v) {
        this.prevAppAvailable = v;
    }

    public final void setPrior(double[] v) {
        this.prior = v;
    }

    public final void setRemoveWord(boolean v) {
        this.removeWord = v;
        this.invalidate();
    }

    public final void setSettings(KbSettings v) {
        CoreUtilKt.checkParameterNotNull(v, "v");
        this.settings = v;
        ThemeSpec next = v.resolveTheme();
        this.theme = next;

        // Drop the cached key bitmaps and colors when the theme signature changed
        KeyBackgroundPainter layers = this.keyRenderer;
        String signature = AiModelLoader.themeSignature(next);
        // On a new theme signature every cached key, pressed and overlay bitmap is recycled before
        // its map is cleared, the size counter is zeroed and colors are re-parsed.
        if (!CoreUtilKt.safeEquals(signature, layers.label)) {
            layers.label = signature;
            HashMap keyBitmaps = layers.bitmapCache;
            for (Bitmap bitmap : (Iterable<Bitmap>) keyBitmaps.values()) {
                bitmap.recycle();
            }
            keyBitmaps.clear();
            HashMap pressedBitmaps = layers.spareCache;
            for (Bitmap bitmap : (Iterable<Bitmap>) pressedBitmaps.values()) {
                bitmap.recycle();
            }
            pressedBitmaps.clear();
            HashMap overlayBitmaps = layers.extraCache;
            for (Bitmap bitmap : (Iterable<Bitmap>) overlayBitmaps.values()) {
                bitmap.recycle();
            }
            overlayBitmaps.clear();
            layers.cachedBytes = 0L;
            layers.colors = AiModelLoader.parseColors(next.paperColors);
            int[] accents = AiModelLoader.parseColors(next.lightColors);
            // An empty accent list falls back to a single built-in color so the array is never
            // empty.
            layers.extraColors = accents.length == 0 ? new int[]{-11654} : accents;
        }

        // The key background renderer is always reset
        KeyBackgroundRenderer renderer = this.anchor;
        HashMap rendered = renderer.bitmapCache;
        for (Bitmap bitmap : (Iterable<Bitmap>) rendered.values()) {
            bitmap.recycle();
        }
        rendered.clear();
        // Cleared on every settings call, whether or not the theme changed, so the next draw
        // rebuilds the key backgrounds.
        Bitmap base = renderer.blurResult;
        if (base != null) {
            base.recycle();
        }
        renderer.blurResult = null;
        renderer.blurSource = null;

        // Long-press overrides are re-parsed and replaced on every call.
        this.keyMap = KeyMapping.parseOverrides(v.longPress);
        String bgImage = this.theme.bgImage;
        // For a file path the modification time is part of the key, so replacing the file at the
        // same path forces a reload; asset paths use 0, and a missing file also yields 0 from
        // File.lastModified.
        String key = bgImage + '|' + this.theme.bgBlur + '|' + (!StringsKt.startsWith(bgImage, "asset:", false) ? (new File(bgImage)).lastModified() : 0L);
        if (!CoreUtilKt.safeEquals(key, this.backgroundKey)) {
            this.backgroundKey = key;
            // Cleared before decoding so an empty path or a failed decode leaves no stale
            // background.
            this.background = null;
            if (bgImage.length() != 0) {
                try {
                    Bitmap bitmap;
                    if (!StringsKt.startsWith(bgImage, "asset:", false)) {
                        bitmap = BitmapFactory.decodeFile(bgImage);
                    } else {
                        InputStream stream = this.getContext().getAssets().open(StringsKt.removePrefix(bgImage, "asset:"));
                        try {
                            bitmap = BitmapFactory.decodeStream(stream);
                        } catch (Throwable e) {
                            CoreUtilKt.closeFinally(stream, e);
                            throw e;
                        }
                        // The stream is closed through closeFinally on both the success and the
                        // failure path.
                        CoreUtilKt.closeFinally(stream, null);
                    }

                    if (bitmap != null) {
                        int blur = this.theme.bgBlur;
                        if (blur > 0) {
                            // a higher blur level shrinks the background further
                            float factor = (float) blur + 1.0F;
                            // Both sides are divided by blur plus one: blur 2 on a 900x600 image
                            // gives 300x200, and Math.max keeps each side at least 1 pixel.
                            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) ((float) bitmap.getWidth() / factor)), Math.max(1, (int) ((float) bitmap.getHeight() / factor)), true);
                            CoreUtilKt.checkNotNullExpr(bitmap, "createScaledBitmap(...)");
                        }

                        this.background = bitmap;
                    }
                } catch (Throwable e) {
                    // Any decode failure is logged and swallowed; backgroundKey is already
                    // updated, so the same settings will not retry the load.
                    CoreUtilKt.logCrash("theme background", e);
                }
            }
        }

        key = this.theme.keyImage + "|" + this.theme.keyImages + "|" + this.theme.keyImageWhole;
        if (!CoreUtilKt.safeEquals(key, this.composition)) {
            this.composition = key;
            String keyImage = this.theme.keyImage;
            // An empty key image path is treated as no default image.
            if (keyImage.length() <= 0) {
                keyImage = null;
            }
            // Whole-key images are decoded with 1024 as the size argument, per-key images with
            // 256.
            this.defaultImage = keyImage != null ? loadKeyImage(this.theme.keyImageWhole ? 1024 : 256, keyImage) : null;
            Map keyImages = AiModelLoader.parseKeyImages(this.theme.keyImages);
            LinkedHashMap pairs = new LinkedHashMap();

            // Entries whose image decodes to null are dropped, so iconCache holds only usable
            // bitmaps.
            for (Map.Entry entry : (Set<Map.Entry>) keyImages.entrySet()) {
                String name = (String) entry.getKey();
                Bitmap image = loadKeyImage(256, (String) entry.getValue());
                if (image != null) {
                    pairs.put(name, image);
                }
            }

            this.iconCache = pairs;
        }

        this.lastTouchTime = SystemClock.uptimeMillis();
        // While editing, the current parsed layout is kept and only rows, layout and drawing are
        // refreshed below.
        if (!this.editing) {
            LayoutPlan layout = AiModelLoader.parseLayout(v.layout);
            this.layoutPlan = layout;
            if (v.numberRow) {
                Map rows = layout.rows;
                Object numRow = rows.get("num");
                // A missing "num" row is created and stored in the map, so digits added below land
                // in the layout itself.
                if (numRow == null) {
                    numRow = new ArrayList();
                    rows.put("num", numRow);
                }

                List row = (List) numRow;
                // Digit keys already present: nothing to add
                if (!row.isEmpty()) {
                    for (Object item : row) {
                        KeySpec spec = (KeySpec) item;
                        if (spec.id.length() == 2 && spec.id.charAt(0) == 'd') {
                            this.buildKeyRows();
                            this.requestLayout();
                            this.invalidate();
                            return;
                        }
                    }
                }

                // Put each digit key into its column if that slot is free
                for (int col = 0; col < 10; col++) {
                    char digit = "1234567890".charAt(col);
                    float x = (float) col;
                    // Each digit takes width 1 at x equal to its column: column 0 adds "d1" at x
                    // 0, column 9 adds "d0" at x 9, and occupied slots are skipped.
                    if (layout.isFree("num", x, 1.0F, null)) {
                        row.add(new KeySpec("d" + digit, 1.0F, x));
                    }
                }

                // Sorting only runs when the row has more than one key.
                if (row.size() > 1) {
                    CollectionsKt.sortWith(row, new SortComparator(16));
                }
            }
        }

        // Runs on every path except the early return above, including while editing.
        this.buildKeyRows();
        this.requestLayout();
        this.invalidate();
    }

    public final void setShift(int v) {
        this.shift = v;
        this.invalidate();
    }

    public final void setStyleFlags(int v) {
        this.styleFlags = v;
        this.invalidate();
    }

    public final void setSuggestions(List<String> v) {
        // Null lists are rejected here; the list is stored as given.
        CoreUtilKt.checkParameterNotNull(v, "v");
        this.suggestions = v;
        this.invalidate();
    }

    public final void setSwipeEnabled(boolean v) {
        this.swipeEnabled = v;
    }

    public final void setSwipeWord(String v) {
        this.swipeWord = v;
        this.invalidate();
    }

    public final void setTeachFor(String v) {
        this.teachFor = v;
    }

    public final void setTeachText(String v) {
        this.teachText = v;
        this.invalidate();
    }

    public final void setTouchModel(TouchModel v) {
        this.touchModel = v;
    }

    public final void setUndoHint(boolean v) {
        this.undoHint = v;
        this.invalidate();
    }

    // ---- part 10 ----
    // Handles touches on the keyboard layout editor and turns them into edits of a LayoutPlan held in
    // layoutPlan: adding keys from a picker, running toolbar actions, deleting keys, resizing
    // them and dragging them between rows. A drag is recomputed from a snapshot taken at ACTION_DOWN,
    // so each ACTION_MOVE tries the placement against the untouched starting layout instead of piling
    // changes onto the last attempt. After every layout change buildKeyRows rebuilds the on-screen
    // items, and any item references held across the change are looked up again by row name and index.
    // ACTION_UP keeps a successful drop, while ACTION_CANCEL, or an up with no valid drop target,
    // restores the snapshot.
    // Custom view whose state below is shared across the down, move and up events of a single editing
    // gesture; several fields are only meaningful between a down and the matching up or cancel.

    // Touch handling while the layout editor is open: the add-key picker, the toolbar
    // buttons, deleting, resizing and dragging keys between rows.
    public final void handleEditorTouch(MotionEvent event) {
        // Only the first pointer is read; extra fingers do not start separate gestures.
        float x = event.getX(0);
        float y = event.getY(0);
        int actionMasked = event.getActionMasked();
        KeyboardCallback keyboardListener = this.listener;
        // ACTION_DOWN: picker tap, toolbar button, delete handle, resize handle, or start of a
        // drag, tested in that order.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // While the picker is open, a tap outside every entry, or on an entry with a null id,
            // leaves the picker open and does nothing else; the method always returns here.
            if (this.isAnimating) {
                Iterator entryIt = this.candidates2.iterator();
                Object hitEntry;
                while (true) {
                    if (!entryIt.hasNext()) {
                        hitEntry = null;
                        break;
                    }
                    hitEntry = entryIt.next();
                    if (((RectF) ((Pair) hitEntry).first).contains(x, y)) {
                        break;
                    }
                }
                Pair entry = (Pair) hitEntry;
                if (entry != null) {
                    String pickedId = (String) entry.second;
                    if (pickedId != null) {
                        // Any recognised entry closes the picker, including "cancel", which just
                        // skips placement.
                        this.isAnimating = false;
                        if (!CoreUtilKt.safeEquals(pickedId, "cancel")) {
                            LayoutPlan plan = this.layoutPlan;
                            // Rows handed to place as candidates for the new key.
                            List candidateRows = CoreUtilKt.listOf(new String[]{"bottom", "num", "r3"});
                            // New key width in row units: "space" gets 4, "del", "enter", "sym"
                            // and "shift" get 1.5, everything else 1.0.
                            float keyWidth = 4.0f;
                            if (!CoreUtilKt.safeEquals(pickedId, "space")) {
                                keyWidth = (CoreUtilKt.safeEquals(pickedId, "del") || CoreUtilKt.safeEquals(pickedId, "enter") || CoreUtilKt.safeEquals(pickedId, "sym") || CoreUtilKt.safeEquals(pickedId, "shift")) ? 1.5f : 1.0f;
                            }
                            // A null result from place means no listed row had room, so the user
                            // gets a toast and the layout stays as it was.
                            if (plan.place(pickedId, candidateRows, keyWidth) == null) {
                                keyboardListener.onSpecial("#toast:No free space \u2013 make a key smaller or remove one first");
                            }
                            keyboardListener.feedback();
                        }
                        // Rebuilt even after "cancel" so the picker disappears from the next draw.
                        buildKeyRows();
                        invalidate();
                    }
                }
                return;
            }
            for (Pair area : (ArrayList<Pair>) this.hitAreas) {
                RectF areaRect = (RectF) area.first;
                int code = ((Number) area.second).intValue();
                // Codes above -10 are ignored here, so only toolbar buttons react; the first
                // button containing the point wins.
                if (code <= -10 && areaRect.contains(x, y)) {
                    keyboardListener.feedback();
                    if (code == -12) {
                        finishEditing(true);
                    } else if (code == -13) {
                        finishEditing(false);
                    } else if (code == -11) {
                        // Replaces the whole edited layout with the default one; no snapshot is
                        // taken, so this reset is not undone by cancel.
                        this.layoutPlan = LayoutUtil.defaultLayout();
                        buildKeyRows();
                    } else if (code == -10) {
                        // Opens the picker; the next down goes to the branch above.
                        this.isAnimating = true;
                    }
                    invalidate();
                    return;
                }
            }
            // extraKeys are searched before a copy of keys, so where items overlap the first
            // match in that order is taken.
            List keyList = CollectionsKt.flatten(this.keyRows);
            Iterator keyIt = CollectionsKt.plus(this.extraKeys, keyList).iterator();
            float dp;
            Object hitObj;
            while (true) {
                boolean hasNext = keyIt.hasNext();
                dp = this.density;
                if (!hasNext) {
                    hitObj = null;
                    break;
                }
                hitObj = keyIt.next();
                SuggestionItem item = (SuggestionItem) hitObj;
                // Items with a null description are not editable and never take a touch.
                if (item.description != null) {
                    RectF rect = new RectF(item.bounds);
                    // Each key's hit box is grown by 3 density units on every side; the bounds of
                    // the item are left untouched because a new RectF is inset.
                    rect.inset(-3 * dp, (-3) * dp);
                    if (rect.contains(x, y)) {
                        break;
                    }
                }
            }
            SuggestionItem hitKey = (SuggestionItem) hitObj;
            if (hitKey == null) {
                return;
            }
            // Keys whose description is in the special set have no delete handle.
            Set specialKeys = LayoutPlan.specialKeys;
            boolean isSpecial = CollectionsKt.contains(specialKeys, hitKey.description);
            RectF hitBounds = hitKey.bounds;
            int keyIndex = hitKey.flags;
            String rowName = hitKey.tag;
            // Delete handle is a circle of radius 14 density units centred 6 units in from the
            // top-left corner; with density 2 and bounds left 100, top 50 the centre is (112, 62)
            // and a tap at (120, 70) is hypot(8, 8) ≈ 11.3 from it, inside the radius of 28.
            if (!isSpecial && (float) Math.hypot(x - (hitBounds.left + (6 * dp)), y - ((6 * dp) + hitBounds.top)) < 14 * dp) {
                LayoutPlan plan = this.layoutPlan;
                CoreUtilKt.checkNotNull(rowName);
                List rowKeys = (List) plan.rows.get(rowName);
                // The index is bounds-checked and the spec's own id is checked against the special
                // set again, so a stale item or a special spec is never removed; feedback and
                // rebuild happen either way.
                if (rowKeys != null && keyIndex >= 0 && keyIndex < rowKeys.size() && !specialKeys.contains(((KeySpec) rowKeys.get(keyIndex)).id)) {
                    rowKeys.remove(keyIndex);
                }
                keyboardListener.feedback();
                buildKeyRows();
                invalidate();
                return;
            }
            // Resize handle is the rightmost 14 density units, offered only on keys wider than 30
            // units so narrow keys stay draggable.
            if (x > hitBounds.right - 14 * dp && hitBounds.width() > 30 * dp) {
                this.lastKey = hitKey;
                return;
            }
            this.pressedKey2 = hitKey;
            this.downX2 = x;
            this.downY2 = y;
            // dragStartLayout and the source (row, index) are captured before any move, and
            // dragState is cleared so the first move always runs a placement pass.
            this.dragOffsetX = x - hitBounds.left;
            keyboardListener.feedback();
            this.dragStartLayout = this.layoutPlan.copy();
            CoreUtilKt.checkNotNull(rowName);
            this.dragSource = new Pair(rowName, Integer.valueOf(keyIndex));
            this.dragState = null;
            invalidate();
            return;
        } else if (actionMasked != MotionEvent.ACTION_UP) {
            // ACTION_MOVE: resize if a resize handle was grabbed, otherwise drag.
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                SuggestionItem resizeKey = this.lastKey;
                if (resizeKey != null) {
                    // A row is 10 units wide, so one unit is a tenth of the view width.
                    float unitPx = getWidth() / 10.0f;
                    LayoutPlan plan = this.layoutPlan;
                    String rowName = resizeKey.tag;
                    CoreUtilKt.checkNotNull(rowName);
                    float fingerOffset = x - resizeKey.bounds.left;
                    // New span in units from the finger's distance to the key's left edge plus
                    // twice the padding; with a width of 1000 (unit 100), pad 5 and the finger 140
                    // px right of the left edge, the span is (10 + 140) / 100 = 1.5 before
                    // quantizing.
                    float spanUnits = ((2 * getPad()) + fingerOffset) / unitPx;
                    List rowKeys = (List) plan.rows.get(rowName);
                    if (rowKeys != null) {
                        int keyIndex = resizeKey.flags;
                        if (keyIndex >= 0 && keyIndex < rowKeys.size()) {
                            KeySpec keySpec = (KeySpec) rowKeys.get(keyIndex);
                            // The quantized span is clamped to 0.75–7 units.
                            float newSpan = CoreUtilKt.coerceInFloat(LayoutUtil.quantize(spanUnits), 0.75f, 7.0f);
                            // If the requested width collides with a neighbour, it shrinks in 0.25
                            // steps down to 0.75; a span of 2.0 that only fits at 1.5 tries 2.0,
                            // 1.75, then 1.5.
                            while (newSpan > 0.75f && !plan.isFree(rowName, keySpec.x, newSpan, keySpec)) {
                                newSpan -= 0.25f;
                            }
                            // If even the smallest tried width is blocked, the key is left
                            // unchanged.
                            if (plan.isFree(rowName, keySpec.x, newSpan, keySpec)) {
                                rowKeys.set(keyIndex, KeySpec.copy(keySpec, newSpan, 0.0f, 5));
                                buildKeyRows();
                                // buildKeyRows makes new items, so the resize target is looked up
                                // again by row and index.
                                this.lastKey = findKey(keyIndex, rowName);
                                invalidate();
                            }
                        }
                    }
                    return;
                }
                if (this.pressedKey2 == null) {
                    return;
                }
                this.downX2 = x;
                this.downY2 = y;
                // Would-be left edge of the dragged key in pixels, keeping the original grip
                // offset.
                float leftEdge = x - this.dragOffsetX;
                float unitPx = getWidth() / 10.0f;
                IntIterator iterator = new IntRange(0, this.rowTops.length - 1).iterator();
                // The last row whose top lies above the finger
                Object rowIndexObj = null;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (y >= this.rowTops[((Number) next).intValue()]) {
                        rowIndexObj = next;
                    }
                }
                Integer rowIndex = (Integer) rowIndexObj;
                Pair dropTarget;
                if (rowIndex != null) {
                    String rowName = (String) this.rowNames.get(rowIndex.intValue());
                    // Only the "num", "r3" and "bottom" rows accept drops; over any other row, or
                    // above the first row, the target is null.
                    String dropRow = (!CoreUtilKt.safeEquals(rowName, "num") && !CoreUtilKt.safeEquals(rowName, "r3") && !CoreUtilKt.safeEquals(rowName, "bottom")) ? null : rowName;
                    if (dropRow != null) {
                        // Target x in units, e.g. with a unit of 100 px a left edge at 237 px
                        // gives 2.37 before quantizing.
                        dropTarget = new Pair(dropRow, Float.valueOf(LayoutUtil.quantize(leftEdge / unitPx)));
                    } else {
                        dropTarget = null;
                    }
                } else {
                    dropTarget = null;
                }
                // The expensive placement pass runs only when the quantized target changes, not on
                // every pixel of movement.
                if (!CoreUtilKt.safeEquals(dropTarget, this.dragState)) {
                    this.dragState = dropTarget;
                    LayoutPlan startLayout = this.dragStartLayout;
                    Pair source = this.dragSource;
                    if (startLayout != null && source != null) {
                        // Every attempt starts from a fresh copy of the drag-start layout, so a
                        // rejected hover never leaves changes behind.
                        LayoutPlan copy = startLayout.copy();
                        int result;
                        placement: {
                            if (dropTarget != null) {
                                String fromRow = (String) source.first;
                                int sourceIndex = ((Number) source.second).intValue();
                                String toRow = (String) dropTarget.first;
                                float dropX = ((Number) dropTarget.second).floatValue();
                                // Cleared so lastPlacement only reports a key placed by this
                                // attempt.
                                copy.lastPlacement = null;
                                LinkedHashMap rows = copy.rows;
                                List sourceRowKeys = (List) rows.get(fromRow);
                                if (sourceRowKeys != null) {
                                    List targetRowKeys = (List) rows.get(toRow);
                                    // A missing row or an out-of-range source index ends the
                                    // attempt with result 0.
                                    if (targetRowKeys != null && sourceIndex >= 0 && sourceIndex < sourceRowKeys.size()) {
                                        KeySpec draggedKey = (KeySpec) sourceRowKeys.get(sourceIndex);
                                        // Clamped so the key's right edge stays within the 10-unit
                                        // row.
                                        float target = CoreUtilKt.coerceInFloat(LayoutUtil.quantize(dropX), 0.0f, 10.0f - draggedKey.width);
                                        // Push the key out of fixed spans, to the nearer side that fits
                                        Iterator spans = LayoutPlan.spanFor(toRow).iterator();
                                        float keyWidth;
                                        while (true) {
                                            boolean hasNext = spans.hasNext();
                                            keyWidth = draggedKey.width;
                                            if (!hasNext) {
                                                break;
                                            }
                                            Pair span = (Pair) spans.next();
                                            float spanStart = ((Number) span.first).floatValue();
                                            float spanEnd = ((Number) span.second).floatValue();
                                            // Overlap test with a 0.001 tolerance; e.g. span 4–6,
                                            // width 1, target 4.8: before = 3 is valid, the key
                                            // centre 5.3 is not left of the span centre 5, and 1 +
                                            // 6 ≤ 10, so the key moves to 6.
                                            if (target < spanEnd - 0.001f && target + keyWidth > spanStart + 0.001f) {
                                                float before = spanStart - keyWidth;
                                                if (before >= 0.0f) {
                                                    float half = 2;
                                                    if (keyWidth / half + target < (spanStart + spanEnd) / half
                                                            || keyWidth + spanEnd > 10.0f) {
                                                        target = before;
                                                        continue;
                                                    }
                                                }
                                                target = spanEnd;
                                            }
                                        }
                                        // A blocked target starts the fallback chain: shift
                                        // neighbours within a gap, then nearest free slot, then
                                        // swap with the nearest key, restoring the backup between
                                        // steps.
                                        if (!copy.isFree(toRow, target, keyWidth, draggedKey)) {
                                            // Snapshot of the attempt so far, restored if a
                                            // fallback step fails partway.
                                            LayoutPlan backup = copy.copy();
                                            sourceRowKeys.remove(sourceIndex);
                                            Object toList = rows.get(toRow);
                                            CoreUtilKt.checkNotNull(toList);
                                            List targetRow = (List) toList;
                                            // Free gaps of the target row between its fixed spans
                                            ArrayList gaps = new ArrayList();
                                            float cursor = 0.0f;
                                            // Spans are sorted and cursor keeps the furthest end
                                            // seen, so overlapping spans merge; spans (3,4) and
                                            // (6,7) give gaps (0,3), (4,6) and (7,10).
                                            for (Pair span : (List<Pair>) CollectionsKt.sortedWith(LayoutPlan.spanFor(toRow), new SortComparator(25))) {
                                                float spanStart = ((Number) span.first).floatValue();
                                                float spanEnd = ((Number) span.second).floatValue();
                                                if (spanStart > cursor + 0.001f) {
                                                    gaps.add(new Pair(Float.valueOf(cursor), Float.valueOf(spanStart)));
                                                }
                                                cursor = Math.max(cursor, spanEnd);
                                            }
                                            // Adds the trailing gap unless the spans already reach
                                            // the end of the row.
                                            if (cursor < 9.999f) {
                                                gaps.add(new Pair(Float.valueOf(cursor), Float.valueOf(10.0f)));
                                            }
                                            Iterator gapIt = gaps.iterator();
                                            Object gapObj;
                                            while (true) {
                                                if (!gapIt.hasNext()) {
                                                    gapObj = null;
                                                    break;
                                                }
                                                gapObj = gapIt.next();
                                                Pair gap = (Pair) gapObj;
                                                // The gap must hold the whole key at its target,
                                                // both edges within a 0.001 tolerance; if none does,
                                                // this step is skipped.
                                                if (target >= ((Number) gap.first).floatValue() - 0.001f
                                                        && target + keyWidth <= ((Number) gap.second).floatValue() + 0.001f) {
                                                    break;
                                                }
                                            }
                                            Pair foundGap = (Pair) gapObj;
                                            float originX = draggedKey.x;
                                            shift: {
                                                if (foundGap != null) {
                                                    float gapStart = ((Number) foundGap.first).floatValue();
                                                    float gapEnd = ((Number) foundGap.second).floatValue();
                                                    ArrayList inGap = new ArrayList();
                                                    for (Object o : targetRow) {
                                                        KeySpec k = (KeySpec) o;
                                                        // Only keys lying wholly inside the chosen gap take
                                                        // part in the shift.
                                                        if (k.x >= gapStart - 0.001f && k.right() <= gapEnd + 0.001f) {
                                                            inGap.add(o);
                                                        }
                                                    }
                                                    List gapKeys = CollectionsKt.toMutableList(CollectionsKt.sortedWith(inGap, new SortComparator(24)));
                                                    KeySpec movedKey = KeySpec.copy(draggedKey, 0.0f, target, 3);
                                                    float half = 2;
                                                    float center = keyWidth / half + target;
                                                    ArrayList leftKeys = new ArrayList();
                                                    for (Object o : gapKeys) {
                                                        KeySpec k = (KeySpec) o;
                                                        float kx = k.x;
                                                        // Keys are split by centre: those whose centre is
                                                        // left of the dropped key's centre, and the rest.
                                                        if (k.width / half + kx < center) {
                                                            leftKeys.add(o);
                                                        }
                                                    }
                                                    List left = CollectionsKt.toMutableList(leftKeys);
                                                    ArrayList rightKeys = new ArrayList();
                                                    for (Object o : gapKeys) {
                                                        KeySpec k = (KeySpec) o;
                                                        float kx = k.x;
                                                        if (k.width / half + kx >= center) {
                                                            rightKeys.add(o);
                                                        }
                                                    }
                                                    List right = CollectionsKt.toMutableList(rightKeys);
                                                    // Evict the keys farthest from the dropped key until everything fits the gap
                                                    ArrayList evicted = new ArrayList();
                                                    while (true) {
                                                        double rightSum = 0.0;
                                                        double leftSum = 0.0;
                                                        for (KeySpec k : (ArrayList<KeySpec>) left) {
                                                            leftSum += (double) k.width;
                                                        }
                                                        for (KeySpec k : (ArrayList<KeySpec>) right) {
                                                            rightSum += (double) k.width;
                                                        }
                                                        // Stops as soon as the moved key and the kept keys
                                                        // together fit the gap width.
                                                        if (!(leftSum + rightSum + movedKey.width > gapEnd - gapStart + 0.001f)) {
                                                            break;
                                                        }
                                                        KeySpec first = (KeySpec) CollectionsKt.firstOrNull(left);
                                                        KeySpec last = (KeySpec) CollectionsKt.lastOrNull(right);
                                                        // Compares the outermost key on each side by
                                                        // distance from the dropped centre and evicts the
                                                        // farther one; on a tie the right one goes, and when
                                                        // one side is empty the other side loses its outer
                                                        // key.
                                                        if (last != null && (first == null
                                                                || !(center - (first.width / half + first.x) > last.width / half + last.x - center))) {
                                                            evicted.add(right.remove(right.size() - 1));
                                                        } else {
                                                            evicted.add(left.remove(0));
                                                        }
                                                    }
                                                    List ordered = CollectionsKt.plus(CollectionsKt.plus(left, movedKey), right);
                                                    int movedSlot = left.size();
                                                    int count = ordered.size();
                                                    float[] fs = new float[count];
                                                    for (int j = 0; j < count; j++) {
                                                        fs[j] = ((KeySpec) ordered.get(j)).x;
                                                    }
                                                    // Positions start at each key's current x with the
                                                    // slot at index movedSlot pinned to the drop target.
                                                    fs[movedSlot] = target;
                                                    int slotCount = ordered.size();
                                                    // Forward pass: each later entry is pushed right
                                                    // until it no longer overlaps its predecessor.
                                                    for (int j = movedSlot + 1; j < slotCount; j++) {
                                                        float current = fs[j];
                                                        int prev = j - 1;
                                                        fs[j] = Math.max(current, fs[prev] + ((KeySpec) ordered.get(prev)).width);
                                                    }
                                                    // Backward pass: each earlier entry is pulled left
                                                    // until it ends where the next one starts.
                                                    for (int j = movedSlot - 1; -1 < j; j--) {
                                                        fs[j] = Math.min(fs[j], fs[j + 1] - ((KeySpec) ordered.get(j)).width);
                                                    }
                                                    if (count == 0) {
                                                        throw new NoSuchElementException("Array is empty.");
                                                    }
                                                    int lastIndex = count - 1;
                                                    float lastRight = fs[lastIndex] + ((KeySpec) CollectionsKt.last(ordered)).width;
                                                    float limit = gapEnd + 0.001f;
                                                    // If the last entry sticks out past the gap end, it
                                                    // is pinned to the end and the others are pulled
                                                    // left again.
                                                    if (lastRight > limit) {
                                                        fs[ordered.size() - 1] = gapEnd - ((KeySpec) CollectionsKt.last(ordered)).width;
                                                        for (int j = ordered.size() - 2; -1 < j; j--) {
                                                            fs[j] = Math.min(fs[j], fs[j + 1] - ((KeySpec) ordered.get(j)).width);
                                                        }
                                                    }
                                                    // If the first entry starts before the gap, it is
                                                    // pinned to the gap start and the others are pushed
                                                    // right; after this a remaining overflow means the
                                                    // keys cannot fit.
                                                    if (fs[0] < gapStart - 0.001f) {
                                                        fs[0] = gapStart;
                                                        int slotTotal = ordered.size();
                                                        for (int j = 1; j < slotTotal; j++) {
                                                            float current = fs[j];
                                                            int prev = j - 1;
                                                            fs[j] = Math.max(current, fs[prev] + ((KeySpec) ordered.get(prev)).width);
                                                        }
                                                    }
                                                    if (count == 0) {
                                                        throw new NoSuchElementException("Array is empty.");
                                                    }
                                                    fits: {
                                                        // Only a fitting arrangement is written back;
                                                        // otherwise the attempt falls through to restoring
                                                        // the backup.
                                                        if (!(fs[lastIndex] + ((KeySpec) CollectionsKt.last(ordered)).width > limit)) {
                                                            // The gap's keys are replaced by the shifted copies
                                                            // at quantized positions, then the row is re-sorted.
                                                            targetRow.removeAll(gapKeys);
                                                            int slotTotal = ordered.size();
                                                            for (int j = 0; j < slotTotal; j++) {
                                                                targetRow.add(KeySpec.copy((KeySpec) ordered.get(j), 0.0f,
                                                                        LayoutUtil.quantize(fs[j]), 3));
                                                            }
                                                            if (targetRow.size() > 1) {
                                                                CollectionsKt.sortWith(targetRow, new SortComparator(22));
                                                            }
                                                            // Looks for the moved key by id at its quantized
                                                            // slot position; if no entry matches both, the
                                                            // exception below is thrown.
                                                            for (KeySpec placed : (List<KeySpec>) targetRow) {
                                                                if (CoreUtilKt.safeEquals(placed.id, movedKey.id)) {
                                                                    float snapped = LayoutUtil.quantize(fs[movedSlot]);
                                                                    if (Math.abs(placed.x - snapped) < 0.001f) {
                                                                        copy.lastPlacement = placed;
                                                                        // Re-home evicted keys in the source row, else in the first row with room
                                                                        evictedLoop: for (KeySpec ev : (ArrayList<KeySpec>) evicted) {
                                                                            // Widths tried for an evicted key: its own, then
                                                                            // 1.0, then 0.75, keeping only those not wider than
                                                                            // it and dropping duplicates; width 1.5 gives 1.5,
                                                                            // 1.0, 0.75, while width 0.75 gives only 0.75.
                                                                            Iterable widths = CoreUtilKt.listOf(new Float[]{ev.width, 1.0f, 0.75f});
                                                                            ArrayList widthOptions = new ArrayList();
                                                                            for (Object w : widths) {
                                                                                if (((Number) w).floatValue() <= ev.width + 0.001f) {
                                                                                    widthOptions.add(w);
                                                                                }
                                                                            }
                                                                            for (Number number : (List<Number>) CollectionsKt.distinct(widthOptions)) {
                                                                                float tryWidth = number.floatValue();
                                                                                // The source row is tried first, near the dragged
                                                                                // key's original x; then rows in rowOrder, near the
                                                                                // evicted key's own x.
                                                                                Number slot = LayoutPlan.findNearestSlot(copy, fromRow, originX, tryWidth);
                                                                                Pair found;
                                                                                if (slot == null) {
                                                                                    Iterator rowIt = LayoutPlan.rowOrder.iterator();
                                                                                    do {
                                                                                        if (!rowIt.hasNext()) {
                                                                                            found = null;
                                                                                            break;
                                                                                        }
                                                                                        String otherRow = (String) rowIt.next();
                                                                                        Number otherSlot = LayoutPlan.findNearestSlot(copy, otherRow, ev.x, tryWidth);
                                                                                        if (otherSlot != null) {
                                                                                            found = new Pair(otherRow, Float.valueOf(otherSlot.floatValue()));
                                                                                        } else {
                                                                                            found = null;
                                                                                        }
                                                                                    } while (found == null);
                                                                                } else {
                                                                                    found = new Pair(fromRow, Float.valueOf(slot.floatValue()));
                                                                                }
                                                                                if (found != null) {
                                                                                    Object rowKey = found.first;
                                                                                    Object rowList = rows.get(rowKey);
                                                                                    CoreUtilKt.checkNotNull(rowList);
                                                                                    ((List) rowList).add(KeySpec.copy(ev, tryWidth,
                                                                                            ((Number) found.second).floatValue(), 1));
                                                                                    Object sortedRow = rows.get(rowKey);
                                                                                    CoreUtilKt.checkNotNull(sortedRow);
                                                                                    List landingRow = (List) sortedRow;
                                                                                    if (landingRow.size() > 1) {
                                                                                        CollectionsKt.sortWith(landingRow, new SortComparator(23));
                                                                                    }
                                                                                    continue evictedLoop;
                                                                                }
                                                                            }
                                                                            // If no width finds room anywhere, the whole shift
                                                                            // is abandoned and the backup is restored below.
                                                                            break fits;
                                                                        }
                                                                        // All evicted keys were re-homed, so the shift
                                                                        // succeeded and the remaining fallbacks are skipped.
                                                                        break shift;
                                                                    }
                                                                }
                                                            }
                                                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                                                        }
                                                    }
                                                }
                                                // Next fallback: the nearest free slot of the
                                                // dragged key's width in the target row.
                                                LayoutPlan.copyRowsInto(backup, copy);
                                                sourceRowKeys.remove(sourceIndex);
                                                Float freeSlot = LayoutPlan.findNearestSlot(copy, toRow, target, keyWidth);
                                                if (freeSlot != null) {
                                                    KeySpec placedKey = KeySpec.copy(draggedKey, 0.0f, freeSlot.floatValue(), 3);
                                                    targetRowKeys.add(placedKey);
                                                    if (targetRowKeys.size() > 1) {
                                                        CollectionsKt.sortWith(targetRowKeys, new SortComparator(19));
                                                    }
                                                    copy.lastPlacement = placedKey;
                                                } else {
                                                    // Swap with the key nearest to the drop point
                                                    float dropCenter = keyWidth / 2 + target;
                                                    Iterator nearIt = targetRowKeys.iterator();
                                                    Object nearestObj;
                                                    if (!nearIt.hasNext()) {
                                                        nearestObj = null;
                                                    } else {
                                                        nearestObj = nearIt.next();
                                                        if (nearIt.hasNext()) {
                                                            KeySpec k = (KeySpec) nearestObj;
                                                            float best = dropCenter >= k.x && dropCenter < k.right() ? 0.0f
                                                                    : Math.min(Math.abs(dropCenter - k.x), Math.abs(dropCenter - k.right()));
                                                            do {
                                                                Object nextObj = nearIt.next();
                                                                KeySpec candidate = (KeySpec) nextObj;
                                                                float dist;
                                                                if (dropCenter >= candidate.x && dropCenter < candidate.right()) {
                                                                    dist = 0.0f;
                                                                } else {
                                                                    dist = Math.min(Math.abs(dropCenter - candidate.x), Math.abs(dropCenter - candidate.right()));
                                                                }
                                                                if (Float.compare(best, dist) > 0) {
                                                                    best = dist;
                                                                    nearestObj = nextObj;
                                                                }
                                                            } while (nearIt.hasNext());
                                                        }
                                                    }
                                                    KeySpec swapKey = (KeySpec) nearestObj;
                                                    // An empty target row has nothing to swap with, so
                                                    // the attempt fails.
                                                    if (swapKey == null) {
                                                        LayoutPlan.copyRowsInto(backup, copy);
                                                        result = 0;
                                                        break placement;
                                                    }
                                                    targetRowKeys.remove(swapKey);
                                                    float swapX;
                                                    while (true) {
                                                        swapX = swapKey.x;
                                                        // The moved key takes the swapped key's x, shrinking
                                                        // in 0.25 steps while it is wider than 0.75 and
                                                        // blocked; 1.5 tries 1.25, 1.0, then 0.75.
                                                        if (!(keyWidth > 0.751f) || copy.isFree(toRow, swapX, keyWidth, null)) {
                                                            break;
                                                        }
                                                        keyWidth -= 0.25f;
                                                    }
                                                    // Failing even at the smallest width restores the
                                                    // backup and rejects the drop.
                                                    if (!copy.isFree(toRow, swapX, keyWidth, null)) {
                                                        LayoutPlan.copyRowsInto(backup, copy);
                                                        result = 0;
                                                        break placement;
                                                    }
                                                    KeySpec placedKey = KeySpec.copy(draggedKey, keyWidth, swapX, 1);
                                                    targetRowKeys.add(placedKey);
                                                    if (targetRowKeys.size() > 1) {
                                                        CollectionsKt.sortWith(targetRowKeys, new SortComparator(20));
                                                    }
                                                    float swapWidth = swapKey.width;
                                                    // The displaced key goes back into the source row
                                                    // near the dragged key's original x, shrinking the
                                                    // same way; if nothing fits, the whole swap is
                                                    // undone.
                                                    Float returnSlot = LayoutPlan.findNearestSlot(copy, fromRow, originX, swapWidth);
                                                    while (returnSlot == null && swapWidth > 0.751f) {
                                                        swapWidth -= 0.25f;
                                                        returnSlot = LayoutPlan.findNearestSlot(copy, fromRow, originX, swapWidth);
                                                    }
                                                    if (returnSlot == null) {
                                                        LayoutPlan.copyRowsInto(backup, copy);
                                                        result = 0;
                                                        break placement;
                                                    }
                                                    Object sourceRow = rows.get(fromRow);
                                                    CoreUtilKt.checkNotNull(sourceRow);
                                                    ((List) sourceRow).add(KeySpec.copy(swapKey, swapWidth, returnSlot.floatValue(), 1));
                                                    Object sortedSource = rows.get(fromRow);
                                                    CoreUtilKt.checkNotNull(sortedSource);
                                                    List sourceList = (List) sortedSource;
                                                    if (sourceList.size() > 1) {
                                                        CollectionsKt.sortWith(sourceList, new SortComparator(21));
                                                    }
                                                    copy.lastPlacement = placedKey;
                                                }
                                            }
                                        } else {
                                            // Target is free: remove from the source, insert at
                                            // the target, re-sort.
                                            sourceRowKeys.remove(sourceIndex);
                                            KeySpec placedKey = KeySpec.copy(draggedKey, 0.0f, target, 3);
                                            targetRowKeys.add(placedKey);
                                            if (targetRowKeys.size() > 1) {
                                                CollectionsKt.sortWith(targetRowKeys, new SortComparator(18));
                                            }
                                            copy.lastPlacement = placedKey;
                                        }
                                        result = 1;
                                    } else {
                                        result = 0;
                                    }
                                } else {
                                    result = 0;
                                }
                            } else {
                                result = 0;
                            }
                        }
                        // A rejected attempt shows a fresh copy of the drag-start layout, so the
                        // dragged key appears back in its original place.
                        this.layoutPlan = result != 0 ? copy : startLayout.copy();
                        buildKeyRows();
                        KeySpec placedKey;
                        if (result != 0) {
                            placedKey = copy.lastPlacement;
                        } else {
                            placedKey = null;
                        }
                        SuggestionItem dragged;
                        if (placedKey != null) {
                            // The placed spec is found by identity in the rebuilt target row to
                            // get its index, and -1 when it is absent.
                            LinkedHashMap currentRows = this.layoutPlan.rows;
                            CoreUtilKt.checkNotNull(dropTarget);
                            Object rowKey = dropTarget.first;
                            Object rowObj = currentRows.get(rowKey);
                            CoreUtilKt.checkNotNull(rowObj);
                            Iterator placedIt = ((List) rowObj).iterator();
                            int placedIndex = 0;
                            while (true) {
                                if (!placedIt.hasNext()) {
                                    placedIndex = -1;
                                    break;
                                }
                                if ((KeySpec) placedIt.next() == placedKey) {
                                    break;
                                }
                                placedIndex++;
                            }
                            dragged = findKey(placedIndex, (String) rowKey);
                        } else {
                            // Without a placement, the dragged item is the original key at its
                            // source row and index.
                            dragged = findKey(((Number) source.second).intValue(), (String) source.first);
                        }
                        this.pressedKey2 = dragged;
                        Pair hover;
                        if (placedKey != null) {
                            CoreUtilKt.checkNotNull(dropTarget);
                            // Records where the key landed; null tells the up handler there is no
                            // valid drop.
                            hover = new Pair(dropTarget.first, Float.valueOf(placedKey.x));
                        } else {
                            hover = null;
                        }
                        this.hoverTarget = hover;
                        if (result != 0) {
                            // Feedback fires only when a placement succeeded, not on every target
                            // change.
                            keyboardListener.feedback();
                        }
                    }
                }
                // Redraws on every move so the dragged key follows the finger even when the target
                // did not change.
                invalidate();
                return;
            } else if (actionMasked != MotionEvent.ACTION_CANCEL) {
                return;
            }
        }
        // A cancel, or an up with no valid drop, restores the drag-start layout; a valid drop and
        // any resize stay in place.
        if (this.pressedKey2 != null && (event.getActionMasked() == 3 || this.hoverTarget == null)) {
            LayoutPlan startLayout = this.dragStartLayout;
            if (startLayout != null) {
                this.layoutPlan = startLayout.copy();
            }
        }
        // All gesture state is cleared so the next down starts fresh; the rebuild reflects
        // whichever layout was kept.
        this.pressedKey2 = null;
        this.lastKey = null;
        this.hoverTarget = null;
        this.dragStartLayout = null;
        this.dragSource = null;
        this.dragState = null;
        buildKeyRows();
        invalidate();
    }

    // ---- part 11 ----
    // Custom Android view for an on-screen keyboard that resolves touch points to keys, sizes rows and
    // picks key icons. A touch flows through keyAt in stages: a learned global offset from the
    // TouchModel shifts the point, expanded hit boxes and a nearest-key fallback pick a key, and
    // letter keys may then be re-aimed by per-letter corrections. After that, a lower-edge zone can
    // redirect x..m to the space bar, and a touch just outside enter can go to a nearby regular key.
    // The keyRows, settings, page and touchModel fields are shared by all these steps. finishEditing
    // ends layout editing, then either saves or discards the edited layout and rebuilds the rows.
    // Most fields are public and read or written across the touch, layout and edit paths below; keyAt
    // reads keyRows, page, settings, prior and touchModel, and writes currentChar.

    /**
     * Scans extraKeys followed by the keys of keyRows and returns the first key whose tag matches via
     * CoreUtilKt.safeEquals and whose flags match exactly; returns null when nothing matches, and a
     * duplicate later in the list is never reached.
     */
    public final SuggestionItem findKey(int flags, String tag) {
        Iterator<?> iterator = CollectionsKt.plus(extraKeys, CollectionsKt.flatten(keyRows)).iterator();
        while (iterator.hasNext()) {
            SuggestionItem keyView = (SuggestionItem) iterator.next();
            if (CoreUtilKt.safeEquals(keyView.tag, tag) && keyView.flags == flags) {
                return keyView;
            }
        }
        return null;
    }

    public final float keyHeight(String key) {
        // The bottom row scales from getBottomH, while every other row, including unknown names,
        // scales from getRowH.
        float effectiveRowH = CoreUtilKt.safeEquals(key, "bottom") ? getBottomH() : getRowH();
        int pct;
        float scale;
        // Switching on the hash code and then confirming with equals picks the per-row percentage
        // setting; a name that matches none of the five rows, or a hash collision that fails
        // equals, uses 100 percent.
        int hashCode = key.hashCode();
        if (hashCode != 2405) {
            if (hashCode != 2406) {
                if (hashCode != 109446) {
                    if (hashCode != 3585) {
                        if (hashCode == -1383228885 && key.equals("bottom")) pct = settings.rowPctBottom;
                        else pct = 100;
                    } else if (key.equals("r3")) pct = settings.rowPctR3;
                    else pct = 100;
                } else if (key.equals("num")) pct = settings.rowPctNum;
                else pct = 100;
            } else if (key.equals("L2")) pct = settings.rowPctL2;
            else pct = 100;
        } else if (key.equals("L1")) pct = settings.rowPctL1;
        else pct = 100;
        // The percentage is bounded to 70..140 before scaling; for example, a row height of 50
        // with a setting of 120 gives 50 * 1.2 = 60.
        int coercedPercent = CoreUtilKt.coerceInInt(pct, 70, 140);
        scale = ((float) coercedPercent) / 100.0f;
        return effectiveRowH * scale;
    }

    /**
     * Returns the key for a touch point, or null outside the resolvable band or when no key is
     * close enough; callers should read currentChar after this call, because it is reset here.
     */
    public final SuggestionItem keyAt(float xCoord, float yCoord) {
        currentChar = null;
        // Work proceeds only when clipBounds.bottom <= y < bottomRect.top; every other y,
        // including NaN, falls through to the final null.
        if (!(yCoord >= bottomRect.top) && !(yCoord < clipBounds.bottom)) {
            // Working on a copy keeps the list stable during the scans below.
            List copy = CollectionsKt.flatten(keyRows);

            // Shift the touch point by the learned global offset
            TouchModel model = touchModel;
            if (model != null) {
                float[] shift;
                // The model is locked while its offset and global correction are read, so both
                // components come from one consistent state.
                synchronized (model) {
                    float[] global = model.isTrained() ? model.correctionFor(null) : null;
                    float baseX = model.calibrated ? model.aimX : 0.0f;
                    float baseY = model.calibrated ? model.aimY : 0.0f;
                    float sx = baseX + (global != null ? global[0] : 0.0f);
                    float sy = baseY + (global != null ? global[1] : 0.0f);
                    // Shifts under 0.005 on both axes are ignored; larger shifts are bounded to
                    // -0.3..0.3 because they are fractions of a key width and row height.
                    if (Math.abs(sx) < 0.005f && Math.abs(sy) < 0.005f) {
                        shift = null;
                    } else {
                        shift = new float[]{CoreUtilKt.coerceInFloat(sx, -0.3f, 0.3f), CoreUtilKt.coerceInFloat(sy, -0.3f, 0.3f)};
                    }
                }
                if (shift != null) {
                    float measuredKeyW = keyUnitWidth();
                    float rowH = getRowH();
                    // The shift is scaled to pixels; for example, 0.1 times a key width of 80
                    // moves x left by 8.
                    xCoord -= shift[0] * measuredKeyW;
                    yCoord -= shift[1] * rowH;
                }
            }
            List targets = new ArrayList(CollectionsKt.collectionSizeOrDefault(copy, 10));
            Iterator it4 = copy.iterator();
            while (it4.hasNext()) {
                SuggestionItem k = (SuggestionItem) it4.next();
                String one = k.code;
                float l = k.bounds.left;
                float t = k.bounds.top;
                float r = k.bounds.right;
                float b = k.bounds.bottom;
                float p = getPad();
                float[] d;
                // Hit boxes are widened per key type: space reaches 1.8 pads upward and 0.6 down,
                // so with pad 4 its top rises by 7.2 and its bottom drops by 2.4.
                if (CoreUtilKt.safeEquals(one, " ")) {
                    d = new float[]{l, t - (1.8f * p), r, b + (p * 0.6f)};
                } else if (StringsKt.startsWith(one, "p", false) || CoreUtilKt.safeEquals(one, "0")) {
                    d = new float[]{l - (p * 0.3f), t - (1.05f * p), r + (1.25f * p), b + (p * 0.4f)};
                } else {
                    d = new float[]{l, t, r, b};
                }
                targets.add(d);
            }

            float hitGap = 2.6f * getPad();
            // Slop combines padding, a density-scaled constant and the user tolerance; with pad 4,
            // density 2 and tolerance 3 it is 10.4 + 3 + 6 = 19.4 px, so the squared threshold is
            // about 376.
            float maxSlop = hitGap + (1.5f * density) + (settings.touchTolerance * density);
            float threshold = maxSlop * maxSlop;

            int indexOf2 = -1;
            int indexOf = 0;
            // The first box that contains the point wins in list order, which matters where
            // widened boxes overlap.
            for (Object objY : targets) {
                float[] boxF = (float[]) objY;
                if (xCoord >= boxF[0] && xCoord < boxF[2] && yCoord >= boxF[1] && yCoord < boxF[3]) {
                    indexOf2 = indexOf;
                    break;
                }
                indexOf++;
            }

            if (indexOf2 < 0) {
                float nearSq = Float.MAX_VALUE;
                int nearestIdx = -1;
                int idx = 0;
                for (Object objInf : targets) {
                    float[] bInf = (float[]) objInf;
                    // Distance from a point to a rectangle: each axis gives the gap outside the
                    // box and zero inside, so a point within the box scores 0.
                    float dx = Math.max(bInf[0] - xCoord, Math.max(0.0f, xCoord - bInf[2]));
                    float dy = Math.max(bInf[1] - yCoord, Math.max(0.0f, yCoord - bInf[3]));
                    float sq = (dx * dx) + (dy * dy);
                    if (sq < nearSq) {
                        nearSq = sq;
                        nearestIdx = idx;
                    }
                    idx++;
                }
                // The nearest box is used only if it lies within the slop; a touch farther away
                // yields no key.
                if (nearestIdx >= 0 && nearSq <= threshold) {
                    indexOf2 = nearestIdx;
                }
            }

            Object keyObj = CollectionsKt.getOrNull(copy, indexOf2);
            if (keyObj == null) {
                return null;
            }

            SuggestionItem key = (SuggestionItem) keyObj;
            model = touchModel;
            // Per-letter re-aiming runs only on page 0, for a letter key, with a trained model.
            if (model != null && model.isTrained() && page == 0 && key.isLetter()) {
                ArrayList letterKeys = new ArrayList();
                for (Object ko : copy) {
                    if (((SuggestionItem) ko).isLetter()) {
                        letterKeys.add(ko);
                    }
                }

                // Letter boxes are widened by one pad sideways and 1.3 pads vertically so that
                // re-aimed points between keys still land on a letter.
                ArrayList prim = new ArrayList(CollectionsKt.collectionSizeOrDefault(letterKeys, 10));
                for (Object lo : letterKeys) {
                    SuggestionItem lk = (SuggestionItem) lo;
                    float ll = lk.bounds.left - getPad();
                    float lt = lk.bounds.top - (getPad() * 1.3f);
                    float lr = lk.bounds.right + getPad();
                    float lb = lk.bounds.bottom + (getPad() * 1.3f);
                    prim.add(new float[]{ll, lt, lr, lb});
                }

                ArrayList prim1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(letterKeys, 10));
                for (Object ko : letterKeys) {
                    prim1.add(Character.valueOf(((SuggestionItem) ko).code.charAt(0)));
                }

                // iTap indexes letterKeys and prim in parallel; both lists keep the order of copy.
                int iTap = letterKeys.indexOf(key);
                // Re-aim with the per-letter correction relative to the global one
                if (model.learningEnabled && model.isTrained() && !prim.isEmpty() && iTap >= 0 && iTap < prim.size()) {
                    float[] global = model.correctionFor(null);
                    if (global != null) {
                        float[] kCorr = model.correctionFor((Character) prim1.get(iTap));
                        if (kCorr != null) {
                            // The per-letter correction is applied relative to the global one,
                            // because the global part was already subtracted before the first hit
                            // test.
                            float ddx = kCorr[0] - global[0];
                            float ddy = kCorr[1] - global[1];
                            // Differences under 0.02 of a box on both axes are too small to change
                            // the result and are skipped.
                            if (!(Math.abs(ddx) < 0.02f) || !(Math.abs(ddy) < 0.02f)) {
                                float[] box = (float[]) prim.get(iTap);
                                float bw = box[2] - box[0];
                                float bh = box[3] - box[1];
                                // For example, ddx = 0.1 with a box width of 100 aims 10 px
                                // further left than the touch.
                                float aimGx = xCoord - (ddx * bw);
                                float aimGy = yCoord - (ddy * bh);
                                Iterator it6 = prim.iterator();
                                int hit = 0;
                                while (true) {
                                    if (it6.hasNext()) {
                                        float[] cb = (float[]) it6.next();
                                        if (aimGx >= cb[0] && aimGx < cb[2] && aimGy >= cb[1] && aimGy < cb[3]) {
                                            break;
                                        }
                                        hit++;
                                    } else {
                                        hit = -1;
                                        break;
                                    }
                                }
                                // If the re-aimed point misses every letter box, the original
                                // letter stays.
                                if (hit >= 0) {
                                    iTap = hit;
                                }
                            }
                        }
                    }
                }

                Object alt = CollectionsKt.getOrNull(letterKeys, iTap);
                if (alt != null) {
                    key = (SuggestionItem) alt;
                }
            }

            // The space redirect is checked after re-aiming, so it uses the final letter.
            if (page == 0 && key.isLetter()) {
                Object obj;
                Object a;
                Iterator it8 = copy.iterator();
                while (true) {
                    if (it8.hasNext()) {
                        a = it8.next();
                        if (CoreUtilKt.safeEquals(((SuggestionItem) a).code, " ")) {
                            obj = a;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }

                SuggestionItem space = (SuggestionItem) obj;

                // Touches on the lower edge of x..m above the space bar go to the space key
                if (space != null) {
                    String zLabel = key.code;
                    float t = key.bounds.top;
                    float b2 = key.bounds.bottom;
                    float kl = space.bounds.left;
                    float kr = space.bounds.right;
                    float st = space.bounds.top;

                    boolean bBottomZone = false;
                    boolean bZLetter = false;
                    // Only a single-character code from x, c, v, b, n or m qualifies, and the
                    // touch x must lie within the space bar's horizontal span.
                    if (zLabel.length() == 1 && StringsKt.contains("xcvbnm", Character.toLowerCase(zLabel.charAt(0)), false)) {
                        if (!(xCoord < kl)) {
                            if (!(xCoord >= kr)) {
                                bBottomZone = true;
                            }
                        }
                        if (bBottomZone) {
                            float h0 = b2 - t;
                            float dHeight = st - b2;
                            // If the gap down to the space bar is more than 0.6 of the key height,
                            // the rows are not adjacent and no redirect happens.
                            if (dHeight > h0 * 0.6f) {
                                bBottomZone = false;
                            }
                            if (bBottomZone) {
                                // Only the lowest quarter of the key counts; for example, with a
                                // top of 100 and a bottom of 160, y >= 145 qualifies, provided the
                                // space top is at most 196.
                                if (yCoord >= b2 - (h0 * 0.25f)) {
                                    bZLetter = true;
                                }
                                if (bZLetter) {
                                    currentChar = Character.toLowerCase(key.code.charAt(0));
                                    return space;
                                }
                            }
                        }
                    }
                }
            }

            double[] dProbs = prior;
            // Smart touch needs the setting, a prior and the same page and letter conditions as
            // re-aiming.
            if (settings.smartTouch && dProbs != null && page == 0 && key.isLetter()) {
                ArrayList letterKeys = new ArrayList();
                for (Object ko : copy) {
                    if (((SuggestionItem) ko).isLetter()) {
                        letterKeys.add(ko);
                    }
                }

                ArrayList prim = new ArrayList(CollectionsKt.collectionSizeOrDefault(letterKeys, 10));
                for (Object lo : letterKeys) {
                    SuggestionItem lk = (SuggestionItem) lo;
                    float ll = lk.bounds.left - getPad();
                    float lt = lk.bounds.top - (getPad() * 1.3f);
                    float lr = lk.bounds.right + getPad();
                    float lb = lk.bounds.bottom + (getPad() * 1.3f);
                    prim.add(new float[]{ll, lt, lr, lb});
                }

                int cellCount = letterKeys.size();
                double[] ref = new double[cellCount];
                for (int i = 0; i < cellCount; i++) {
                    // Each letter key takes the prior for its first character, so ref is parallel
                    // to letterKeys and prim.
                    ref[i] = dProbs[((SuggestionItem) letterKeys.get(i)).code.charAt(0) - 97];
                }

                float berryW = keyUnitWidth();
                // The margin grows with hitExpansion; for example, a key width of 80 and an
                // expansion of 10 give 80 * (0.02 + 0.01) = 2.4 px.
                float epsilon = berryW * (0.02f + (settings.hitExpansion * 0.001f));

                int tapCell = -1;
                if (!prim.isEmpty()) {
                    int q = 0;
                    for (Object pcell : prim) {
                        float[] boxSt = (float[]) pcell;
                        if (xCoord >= boxSt[0] && xCoord < boxSt[2] && yCoord >= boxSt[1] && yCoord < boxSt[3]) {
                            tapCell = q;
                            break;
                        }
                        q++;
                    }
                    findNearby:
                    {
                        // A touch well inside its cell keeps that cell
                        if (tapCell >= 0) {
                            float[] boxIn = (float[]) prim.get(tapCell);
                            float scanMin = xCoord - boxIn[0];
                            float[] sides = {boxIn[2] - xCoord, yCoord - boxIn[1], boxIn[3] - yCoord};
                            // scanMin ends as the distance to the closest edge of the tapped cell.
                            for (float nb : sides) {
                                scanMin = Math.min(scanMin, nb);
                            }
                            if (scanMin > epsilon) {
                                break findNearby;
                            }
                        }

                        // Collects the index of every cell whose box, grown by epsilon, contains
                        // the point.
                        IntRange bounds = CoreUtilKt.getIndices(prim);
                        ArrayList near = new ArrayList();
                        IntIterator it12 = bounds.iterator();
                        while (it12.hasNext()) {
                            Object nb = it12.next();
                            int ni = ((Number) nb).intValue();
                            float[] boxSw = (float[]) prim.get(ni);
                            if (xCoord >= boxSw[0] - epsilon && xCoord < boxSw[2] + epsilon && yCoord >= boxSw[1] - epsilon && yCoord < boxSw[3] + epsilon) {
                                near.add(nb);
                            }
                        }
                        List nearNew = CollectionsKt.toMutableList(near);

                        IntIterator it13 = CoreUtilKt.getIndices(prim).iterator();
                        Object single = null;
                        // Finds the index of the cell nearest to the point; Float.compare keeps
                        // the earlier cell on ties, and with one cell that cell is used.
                        if (it13.hasNext()) {
                            single = it13.next();
                            if (it13.hasNext()) {
                                int i0 = ((Number) single).intValue();
                                float[] b0 = (float[]) prim.get(i0);
                                float bdx0 = Math.max(b0[0] - xCoord, Math.max(0.0f, xCoord - b0[2]));
                                float bdy0 = Math.max(b0[1] - yCoord, Math.max(0.0f, yCoord - b0[3]));
                                float bmin = (bdx0 * bdx0) + (bdy0 * bdy0);
                                do {
                                    Object si = it13.next();
                                    int ii = ((Number) si).intValue();
                                    float[] bi = (float[]) prim.get(ii);
                                    float bdx = Math.max(bi[0] - xCoord, Math.max(0.0f, xCoord - bi[2]));
                                    float bdy = Math.max(bi[1] - yCoord, Math.max(0.0f, yCoord - bi[3]));
                                    float score = (bdx * bdx) + (bdy * bdy);
                                    if (Float.compare(bmin, score) > 0) {
                                        bmin = score;
                                        single = si;
                                    }
                                } while (it13.hasNext());
                            }
                        }
                        int nearest = ((Number) single).intValue();
                        // The nearest cell joins the candidates only when the touch is outside
                        // every cell.
                        if (tapCell < 0 && !nearNew.contains(Integer.valueOf(nearest))) {
                            nearNew.add(Integer.valueOf(nearest));
                        }

                        // Among nearby cells, prefer a clearly more probable letter
                        if (nearNew.size() <= 1) {
                            tapCell = (tapCell >= 0) ? tapCell : nearest;
                        } else {
                            tapCell = (tapCell >= 0) ? tapCell : nearest;
                            // A candidate replaces the current cell only when its prior exceeds
                            // 1.5 times the current best; for example, 0.1 against 0.2 switches,
                            // and later candidates must then beat 0.3.
                            double topBeta = (tapCell >= 0 && tapCell <= cellCount - 1) ? ref[tapCell] : 0.0;
                            for (Object cm : nearNew) {
                                int ci = ((Number) cm).intValue();
                                double beta = (ci >= 0 && ci <= cellCount - 1) ? ref[ci] : 0.0;
                                if (beta > 1.5 * topBeta) {
                                    topBeta = ref[ci];
                                    tapCell = ci;
                                }
                            }
                        }
                    }
                }
                SuggestionItem smartKey = (SuggestionItem) CollectionsKt.getOrNull(letterKeys, tapCell);
                if (smartKey != null) key = smartKey;
            }

            // Only the enter key gets the extra check below; every other key is final here.
            if (!CoreUtilKt.safeEquals(key.code, "#enter")) {
                return key;
            }

            float eL = key.bounds.left;
            float eT = key.bounds.top;
            float eR = key.bounds.right;
            float eB = key.bounds.bottom;
            float insetDx = CoreUtilKt.maxFloat(0.0f, 0.0f);
            // A touch inside the enter bounds keeps enter.
            if (xCoord >= eL - insetDx && xCoord < eR + insetDx && yCoord >= eT - insetDx && yCoord < eB + insetDx) {
                return key;
            }
            float dx = Math.max(eL - xCoord, Math.max(0.0f, xCoord - eR));
            float dy = Math.max(eT - yCoord, Math.max(0.0f, yCoord - eB));
            float insideSq = (dx * dx) + (dy * dy);

            // A touch just outside enter may belong to a nearby regular key
            float nearSq = Float.MAX_VALUE;
            SuggestionItem nearestNonEnter = null;
            // Candidates are space, comma, period, the listed # codes and single letters or
            // digits, excluding enter itself.
            for (Object objO : copy) {
                SuggestionItem o2 = (SuggestionItem) objO;
                if (o2 != key) {
                    String code = o2.code;
                    boolean keep = false;
                    switch (code) {
                        case " ":
                        case ",":
                        case ".":
                        case "#abc":
                        case "#sym":
                        case "#hide":
                        case "#sym2":
                            keep = true;
                            break;
                        default:
                            if (code.length() == 1 && Character.isLetterOrDigit(code.charAt(0))) {
                                keep = true;
                            }
                            break;
                    }
                    if (keep) {
                        float ol = o2.bounds.left;
                        float ot = o2.bounds.top;
                        float or = o2.bounds.right;
                        float ob = o2.bounds.bottom;
                        dx = Math.max(ol - xCoord, Math.max(0.0f, xCoord - or));
                        dy = Math.max(ot - yCoord, Math.max(0.0f, yCoord - ob));
                        float sq = (dx * dx) + (dy * dy);
                        if (sq < nearSq) {
                            nearestNonEnter = o2;
                            nearSq = sq;
                        }
                    }
                }
            }

            // If no candidate was found, or either distance is NaN, enter is kept.
            if (nearestNonEnter == null || !(insideSq >= 0.0f) || !(nearSq >= 0.0f)) {
                return key;
            }

            float dockarral = CoreUtilKt.maxFloat(1.35f, 1.0f);
            // The regular key wins when its squared distance is within the squared factor of
            // enter's; for example, with a factor of 1.35, an enter distance of 10 and a key
            // distance of 13, 169 <= 182.25.
            if (nearSq <= insideSq * dockarral * dockarral) {
                return nearestNonEnter;
            }
            return key;
        }
        return null;
    }

    /**
     * Lookup order is code, then description when present, then the label lower-cased with
     * Locale.ROOT so that results do not depend on the device locale; defaultImage is returned
     * when all three miss.
     */
    public final Bitmap getKeyIcon(SuggestionItem k) {
        Bitmap icon = (Bitmap) iconCache.get(k.code);
        if (icon == null) {
            icon = k.description != null ? (Bitmap) iconCache.get(k.description) : null;
            if (icon == null) {
                String lowerLabel = k.label.toLowerCase(Locale.ROOT);
                icon = (Bitmap) iconCache.get(lowerLabel);
                if (icon == null) {
                    return defaultImage;
                }
            }
        }
        return icon;
    }

    /**
     * Ends layout editing: apply saves the current layout, and false reloads the layout stored in
     * settings, discarding edits.
     */
    public final void finishEditing(boolean apply) {
        if (!editing) return;
        editing = false;
        // Touch and animation state from the editing session is cleared so that no stale pressed
        // or hover key survives.
        pressedKey2 = null;
        lastKey = null;
        isAnimating = false;
        hoverTarget = null;
        boolean drawerState = toolbarOpen;
        KeyboardCallback callback = listener;

        // The toolbar state is reported before the layout is saved or reverted.
        callback.onToolbarChanged(drawerState);
        if (apply) {
            // The serialized layout goes both into a settings copy and to the callback, so the
            // view and the listener keep the same text.
            String layout = layoutPlan.serialize();
            setSettings(KbSettings.copy$default(settings, 0, layout, -1, -16777217));
            callback.onLayoutSaved(layout);
        } else {
            // Reparsing settings.layout restores the last saved layout.
            layoutPlan = AiModelLoader.parseLayout(settings.layout);
        }
        // Rows are rebuilt only after layoutPlan and settings are final, then layout and redraw
        // are requested so that the new rows are measured and painted.
        buildKeyRows();
        requestLayout();
        invalidate();
    }
}
