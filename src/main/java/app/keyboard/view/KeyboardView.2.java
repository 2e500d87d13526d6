/*
 * Builds the key rows for the current page, works out each key's rectangle on screen, and handles
 * a few view-level jobs: gesture trail points, freeing resources, redraw timing and switching the
 * top mode. buildKeyRows fills keyRows and rowNames as parallel lists, so the name at index n
 * labels row n, and then calls layoutKeys once the view has a width. layoutKeys reads those two
 * lists together with layoutPlan and settings. It writes every SuggestionItem's bounds, plus
 * rowTops, rowHeights, topRect, bottomStripRect and toolbarRect. changePage and onToolbarTap
 * change topMode and the toolbar state, and they lay the keys out again only when top visibility
 * changes.
 */
package app.keyboard.view;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import collections.CollectionUtils;
import collections.EmptyIterators;
import collections.EmptyLists;
import collections.ListUtils;
import collections.WindowedIteratorBlock;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.FloatPair;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.LayoutPlan;
import com.zendevik.keyboard.core.ThemeSpec;
import common.ValuePair;
import sequences.YieldingIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

// Builds the key rows and their bounds, draws a key frame, schedules redraws and switches the
// top mode. Declared in the other parts of this class and used here:
//   private final int getAccent()
//   private final float getBotStripH()
//   private final float getBottomGap()
//   private final float getFramePad()
//   private final float getKeysTop()
//   private final float getPad()
//   private final float getTopGap()
//   private final float getTopH()
//   private final boolean getTopShown()
//   private final float getTopTrim()
//   private final void setToolbarOpen(boolean g1)
//   public final boolean isBusy()
//   public final ArrayList loadKeys(String s1)
//   public final void invalidate()
//   public final void setPage(int i)
//   public final void setPaused(boolean paused)
//   public final void finishEditing(boolean z)
//   public final float keyHeight(String s1)
public final class KeyboardView extends View {
    public float toolbarOffset;
    public float dragOffset;
    public boolean touchActive;
    public float swipeDistance;
    public boolean dragging;
    public int topMode;
    public boolean layoutDirty;
    public String pendingText;
    public String composingText;
    public boolean isAnimating;
    public int page;
    public boolean animationDone;
    public ValuePair selection;
    public boolean longPressed;
    public boolean toolbarOpen;
    public Bitmap background;
    public String lastLabel;
    public LinearGradient gradient;
    public long lastFrameTime;
    public float progress;
    public boolean paused;
    public float keysLeft;
    public int frameCount;
    public float keysWidth;
    public Bitmap cacheBitmap;
    public SuggestionItem pressedKey;
    public long lastTouchTime;
    public SuggestionItem longPressKey;
    public final KeyboardController controller;
    public final float density;
    public KbSettings settings;
    public ThemeSpec theme;
    public Lang lang;
    public final HashMap runningAnims;
    public final HashMap keyCache;
    /**
     * Each entry is a float[3] of x, y and uptime in milliseconds; addTrailPoint keeps at most 48
     * of them.
     */
    public final ArrayList gesturePoints;
    public List suggestions;
    public final ArrayList candidates;
    public LayoutPlan layoutPlan;
    /**
     * Keyed by Character: buildRow looks keys up with a boxed char, so String keys would never
     * match.
     */
    public HashMap keyHints;
    /**
     * Parallel to rowNames; layoutKeys and the bottom-row lift find a row's name or index by
     * position.
     */
    public List keyRows;
    public List rowNames;
    /**
     * One entry per row, written by layoutKeys; the bottom row's top is already moved up by the
     * lift setting.
     */
    public float[] rowTops;
    public float[] rowHeights;
    public EmptyLists emptyRows;
    public final RectF topRect;
    public final RectF bottomStripRect;
    public final RectF toolbarRect;
    public final Paint paint;
    public final Handler handler;
    public final ArrayList effects;
    public boolean needsRedraw;
    /**
     * Shown on emoji pages, split into rows of 8.
     */
    public final List emojiList;
    public final Paint paint2;
    public boolean released;
    /**
     * Posted by scheduleRedraw and removed again by release.
     */
    public final PostedAction fadeTask;

    /**
     * Page 1 and page 2 build three symbol rows, and the third ends with a page-switch key and
     * delete. Pages 0 and 4 build the letter layout. Any other page value builds emoji rows. Every
     * page then gets the "bottom" row from loadKeys as its last row.
     */
    public final void buildKeyRows() {
        CharKeysFactory rowFactory = CharKeysFactory.INSTANCE;
        ArrayList arrayList = new ArrayList<>();
        ArrayList arrayList2 = new ArrayList<>();
        int i = this.page;
        EmptyLists emptyList = EmptyLists.INSTANCE;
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
                    ArrayList row3 = ListUtils.plusElement(ListUtils.plusAll((Iterable) rowFactory.invoke("*\"':;!?"), switchKey),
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
                    ArrayList row3 = ListUtils.plusElement(ListUtils.plusAll((Iterable) rowFactory.invoke("©®™[]<>"), switchKey),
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
                            windows = EmptyIterators.INSTANCE;
                        } else {
                            YieldingIterator yieldingIterator = new YieldingIterator();
                            windows = yieldingIterator;
                            WindowedIteratorBlock block = new WindowedIteratorBlock(8, 8, iterator, false, true, yieldingIterator);
                            block.scope = windows;
                            yieldingIterator.nextStep = block;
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
                        ArrayList arrayList3 = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(iterable, 10));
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
                    // The number row is always added when settings.numberRow or isAnimating is
                    // set. Otherwise it is added only if the plan's "num" row is non-empty and
                    // holds at least one key that doesn't pass the test below. A missing plan row
                    // counts as empty.
                    if (!this.settings.numberRow && !this.isAnimating) {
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
            ArrayList row3 = ListUtils.plusAll(this.buildRow("zxcvbnm"), r3Keys);
            arrayList2.add("r3");
            arrayList.add(row3);
        }
        ArrayList bottomKeys = this.loadKeys("bottom");
        arrayList2.add("bottom");
        arrayList.add(bottomKeys);
        this.keyRows = arrayList;
        this.rowNames = arrayList2;
        // Set to the shared empty list on every page.
        this.emptyRows = emptyList;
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
            // get(charAt) boxes the char to a Character, so keyHints needs Character keys for this
            // to match.
            String hint = (String) this.keyHints.get(charAt);
            String valueOf = String.valueOf(charAt);
            String valueOf2 = String.valueOf(charAt);
            List list = EmptyLists.INSTANCE;
            List hintList = hint != null ? CoreUtilKt.singletonListOf(hint) : list;
            List accents = (List) this.lang.accents.get(charAt);
            if (accents != null) {
                list = accents;
            }
            ArrayList alternates = ListUtils.plusAll(list, hintList);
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
            ArrayList arrayList = this.gesturePoints;
            float[] fArr = (float[]) ListUtils.lastOrNull(arrayList);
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
        if (this.isAnimating) {
            finishEditing(true);
        }
        this.handler.removeCallbacksAndMessages(null);
        this.pressedKey = null;
        this.longPressKey = null;
        this.dragging = false;
    }

    /**
     * Closes the toolbar, tells the controller, resets the slide offset and switches to page 4,
     * which buildKeyRows treats as the letter layout.
     */
    public final void closeToolbar() {
        setToolbarOpen(false);
        this.controller.onToolbarChanged(false);
        this.toolbarOffset = 0.0f;
        setPage(4);
    }

    /**
     * With the top bar on, or a top mode other than 0, a tap opens the toolbar and tells the
     * controller only on the closed-to-open change, then redraws. Otherwise it switches to top
     * mode 1 and asks changePage to open the toolbar.
     */
    public final void onToolbarTap() {
        if (this.settings.topBar || this.topMode != 0) {
            if (!this.toolbarOpen) {
                setToolbarOpen(true);
                this.controller.onToolbarChanged(true);
            }
            invalidate();
        } else {
            changePage(1, true);
        }
    }

    public final void layoutKeys() {
        // One-hand mode uses 84% of the width unless isAnimating. Example: width 1000, framePad 8
        // and oneHand 2 gives keysWidth 840 - 16 = 824 and keysLeft 1000 - 824 - 8 + 8 = 176. With
        // oneHand 1 keysLeft is just 8, so the keys sit at the left.
        this.keysWidth = (this.settings.oneHand != 0 && !this.isAnimating ? this.getWidth() * 0.84F : this.getWidth()) - 2 * this.getFramePad();
        this.keysLeft = (this.settings.oneHand == 2 && !this.isAnimating ? this.getWidth() - this.keysWidth - this.getFramePad() : 0.0F) + this.getFramePad();
        float width = this.getWidth();
        float topH = this.getTopH();
        this.topRect.set(0.0F, 0.0F, width, topH);
        Iterable keys = this.keyRows;
        ArrayList arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(keys, 10));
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
                ratios = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(iterable, 10));
                for (SuggestionItem suggestionItem : (Iterable<SuggestionItem>) iterable) {
                    ratios.add(new FloatPair(suggestionItem.weight, null));
                }
            } else {
                // Rows from the layout plan take their widths and offsets from it
                ratios = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(iterable, 10));
                int i3 = 0;
                for (SuggestionItem suggestionItem : (Iterable<SuggestionItem>) iterable) {
                    FloatPair floatPair;
                    // Items with a description come from the plan: their weight and offset come
                    // from the plan row named by the item's label, at index slot. That row has to
                    // exist and slot has to be in range, or this throws. Other items get width 1
                    // and consecutive offsets counted from offsetBase.first.
                    if (suggestionItem.description != null) {
                        Object plannedRow = this.layoutPlan.rows.get(suggestionItem.label);
                        KeySpec keySpec = (KeySpec) ((List) plannedRow).get(suggestionItem.slot);
                        floatPair = new FloatPair(keySpec.weight, keySpec.offset);
                    } else {
                        Float offset = ((Number) LayoutPlan.offsetBase.first).floatValue() + i3;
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
        ArrayList arrayList4 = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(rows, 10));
        for (String name : (Iterable<String>) rows) {
            arrayList4.add(this.keyHeight(name));
        }
        Iterable rows2 = this.rowNames;
        ArrayList arrayList5 = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(rows2, 10));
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
        ArrayList arrayList6 = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(arrayList, 10));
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
                if (((FloatPair) ratio).offset == null) {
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
                rectSpecs = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(rowRatios, 10));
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
                rectSpecs = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(rowRatios, 10));
                for (FloatPair floatPair2 : (List<FloatPair>) rowRatios) {
                    Float offset = floatPair2.offset;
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
        this.bottomStripRect.set(0.0F, keysTop, w, keysBottom);
        float width4 = this.getWidth();
        float topH2 = this.getTopH();
        // The toolbar area starts 44 dp from the left edge and has the same height as topRect.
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
        Paint paint = this.paint;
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
        if (this.isAnimating && !this.animationDone) {
            postInvalidateOnAnimation();
        } else if (this.runningAnims.isEmpty() && this.gesturePoints.isEmpty()) {
            if (!this.paused && !this.isAnimating && this.isBusy() && !this.isReducedMotion() && isShown() && SystemClock.uptimeMillis() - this.lastTouchTime < 45000L) {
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
        // Visibility is captured before topMode changes, so layout runs again only when the top
        // area appears or disappears.
        boolean topShown = getTopShown();
        this.topMode = mode;
        KeyboardController controller = this.controller;
        // The toolbar opens only if the caller asks for it and the new mode shows the top area.
        if (openToolbar && getTopShown()) {
            setToolbarOpen(true);
            controller.onToolbarChanged(true);
        }
        // Mode 0 without the top bar setting closes an open toolbar and tells the controller.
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
}
