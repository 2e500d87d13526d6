/*
 * Handles touches on the keyboard layout editor and turns them into edits of a LayoutPlan held in
 * currentSuggestions: adding keys from a picker, running toolbar actions, deleting keys, resizing
 * them and dragging them between rows. A drag is recomputed from a snapshot taken at ACTION_DOWN,
 * so each ACTION_MOVE tries the placement against the untouched starting layout instead of piling
 * changes onto the last attempt. After every layout change buildKeyRows rebuilds the on-screen
 * items, and any item references held across the change are looked up again by row name and index.
 * ACTION_UP keeps a successful drop, while ACTION_CANCEL, or an up with no valid drop target,
 * restores the snapshot.
 */
package app.keyboard.view;

import app.common.Pair;
import app.ranges.IntIterator;
import app.ranges.TextRange;
import app.settings.LayoutUtil;
import app.settings.SortComparator;
import app.util.CollectionUtils;
import app.util.EmptyLists;
import app.util.ListSorter;
import app.util.ListUtils;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.LayoutPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Custom view whose state below is shared across the down, move and up events of a single editing
 * gesture; several fields are only meaningful between a down and the matching up or cancel.
 */
public final class KeyboardView extends View {
    /**
     * Item currently being dragged; set on down, re-fetched after each rebuild, and cleared when
     * the gesture ends.
     */
    public SuggestionItem pressedKey2;
    public float downX2;
    public float downY2;
    /**
     * Horizontal distance from the finger to the dragged key's left edge, so during a move the key
     * keeps the same grip point instead of jumping its left edge under the finger.
     */
    public float dragOffsetX;
    /**
     * Row name and x of the last successful drop during a drag; null means the current finger
     * position gives no valid placement, and on up that causes the layout to revert.
     */
    public Pair hoverTarget;
    /**
     * Item whose width is being changed by dragging its right-edge handle; while non-null, moves
     * resize instead of drag.
     */
    public SuggestionItem lastKey;
    /**
     * True while the add-key picker is shown; a down then only looks at picker entries in
     * candidates2.
     */
    public boolean isAnimating;
    /**
     * Copy of the layout taken when a drag starts; every move builds its attempt from a fresh copy
     * of it, and cancel restores it.
     */
    public LayoutPlan dragStartLayout;
    /**
     * Row name and index of the dragged key in dragStartLayout, used as the source of every
     * placement attempt.
     */
    public Pair deleteButton;
    /**
     * Last computed drop target (row name, quantized x); a move whose target equals it skips the
     * whole placement pass.
     */
    public Pair dragState;
    public String composition;
    public boolean prevAppAvailable;
    public String fixText;
    public int rowCount;
    public Bitmap background;
    public long lastDrawTime;
    public int styleFlags;
    public final KeyboardListener listener;
    public final boolean animEnabled;
    /**
     * Pixel scale factor; touch slop and handle sizes below are given as multiples of it.
     */
    public final float density;
    public KbSettings settings;
    public long startTime;
    public String manualTarget;
    public final HashMap keyCache;
    public final HashMap pressTimes;
    public List candidates;
    /**
     * Layout being edited; rows maps row names to mutable lists of KeySpec.
     */
    public LayoutPlan currentSuggestions;
    public List keys;
    /**
     * Row names, index-aligned with rowTops.
     */
    public List rowNames;
    /**
     * Top y of each displayed row, read in index order; the drag code assumes it ascends so the
     * last top above the finger marks the row under it.
     */
    public float[] rowTops;
    public EmptyLists defaultRows;
    /**
     * Rectangles paired with integer codes; codes of -10 or less are the editor toolbar buttons.
     */
    public final ArrayList hitAreas;
    /**
     * Picker entry rectangles paired with the key id to add, or "cancel".
     */
    public final ArrayList candidates2;
    public boolean animating;
    public final List emojiList;
    public final Paint strokePaint;

    // Touch handling while the layout editor is open: the add-key picker, the toolbar
    // buttons, deleting, resizing and dragging keys between rows.
    public final void handleTouch(MotionEvent event) {
        // Only the first pointer is read; extra fingers do not start separate gestures.
        float x = event.getX(0);
        float y = event.getY(0);
        int actionMasked = event.getActionMasked();
        KeyboardListener keyboardListener = this.listener;
        // ACTION_DOWN: picker tap, toolbar button, delete handle, resize handle, or start of a
        // drag, tested in that order.
        if (actionMasked == 0) {
            // While the picker is open, a tap outside every entry, or on an entry with a null id,
            // leaves the picker open and does nothing else; the method always returns here.
            if (this.isAnimating) {
                Iterator it = this.candidates2.iterator();
                Object obj3;
                while (true) {
                    if (!it.hasNext()) {
                        obj3 = null;
                        break;
                    }
                    obj3 = it.next();
                    if (((RectF) ((Pair) obj3).first).contains(x, y)) {
                        break;
                    }
                }
                Pair pair = (Pair) obj3;
                if (pair != null) {
                    String str6 = (String) pair.second;
                    if (str6 != null) {
                        // Any recognised entry closes the picker, including "cancel", which just
                        // skips placement.
                        this.isAnimating = false;
                        if (!CoreUtilKt.safeEquals(str6, "cancel")) {
                            LayoutPlan layoutPlan = this.currentSuggestions;
                            // Rows handed to place as candidates for the new key.
                            List listOf = CoreUtilKt.listOf(new String[]{"bottom", "num", "r3"});
                            // New key width in row units: "space" gets 4, "del", "enter", "sym"
                            // and "shift" get 1.5, everything else 1.0.
                            float f = 4.0f;
                            if (!CoreUtilKt.safeEquals(str6, "space")) {
                                f = (CoreUtilKt.safeEquals(str6, "del") || CoreUtilKt.safeEquals(str6, "enter") || CoreUtilKt.safeEquals(str6, "sym") || CoreUtilKt.safeEquals(str6, "shift")) ? 1.5f : 1.0f;
                            }
                            // A null result from place means no listed row had room, so the user
                            // gets a toast and the layout stays as it was.
                            if (layoutPlan.place(str6, listOf, f) == null) {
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
            for (Pair pair2 : (ArrayList<Pair>) this.hitAreas) {
                RectF rectF = (RectF) pair2.first;
                int intValue = ((Number) pair2.second).intValue();
                // Codes above -10 are ignored here, so only toolbar buttons react; the first
                // button containing the point wins.
                if (intValue <= -10 && rectF.contains(x, y)) {
                    keyboardListener.feedback();
                    if (intValue == -12) {
                        finishEditing(true);
                    } else if (intValue == -13) {
                        finishEditing(false);
                    } else if (intValue == -11) {
                        // Replaces the whole edited layout with the default one; no snapshot is
                        // taken, so this reset is not undone by cancel.
                        this.currentSuggestions = LayoutUtil.defaultLayout();
                        buildKeyRows();
                    } else if (intValue == -10) {
                        // Opens the picker; the next down goes to the branch above.
                        this.isAnimating = true;
                    }
                    invalidate();
                    return;
                }
            }
            // defaultRows are searched before a copy of keys, so where items overlap the first
            // match in that order is taken.
            ArrayList keyList = CollectionUtils.copyList(this.keys);
            Iterator it3 = ListUtils.concat(this.defaultRows, keyList).iterator();
            float f2;
            Object obj;
            while (true) {
                boolean hasNext = it3.hasNext();
                f2 = this.density;
                if (!hasNext) {
                    obj = null;
                    break;
                }
                obj = it3.next();
                SuggestionItem suggestionItem = (SuggestionItem) obj;
                // Items with a null description are not editable and never take a touch.
                if (suggestionItem.description != null) {
                    RectF rect = new RectF(suggestionItem.bounds);
                    // Each key's hit box is grown by 3 density units on every side; the bounds of
                    // the item are left untouched because a new RectF is inset.
                    rect.inset(-3 * f2, (-3) * f2);
                    if (rect.contains(x, y)) {
                        break;
                    }
                }
            }
            SuggestionItem suggestionItem2 = (SuggestionItem) obj;
            if (suggestionItem2 == null) {
                return;
            }
            // Keys whose description is in the special set have no delete handle.
            Set set = LayoutPlan.specialKeys;
            boolean containsItem = ListUtils.containsItem(set, suggestionItem2.description);
            RectF rectF2 = suggestionItem2.bounds;
            int i = suggestionItem2.flags;
            String str7 = suggestionItem2.tag;
            // Delete handle is a circle of radius 14 density units centred 6 units in from the
            // top-left corner; with density 2 and bounds left 100, top 50 the centre is (112, 62)
            // and a tap at (120, 70) is hypot(8, 8) ≈ 11.3 from it, inside the radius of 28.
            if (!containsItem && (float) Math.hypot(x - (rectF2.left + (6 * f2)), y - ((6 * f2) + rectF2.top)) < 14 * f2) {
                LayoutPlan layoutPlan = this.currentSuggestions;
                CoreUtilKt.checkNotNull(str7);
                List list = (List) layoutPlan.rows.get(str7);
                // The index is bounds-checked and the spec's own id is checked against the special
                // set again, so a stale item or a special spec is never removed; feedback and
                // rebuild happen either way.
                if (list != null && i >= 0 && i < list.size() && !set.contains(((KeySpec) list.get(i)).id)) {
                    list.remove(i);
                }
                keyboardListener.feedback();
                buildKeyRows();
                invalidate();
                return;
            }
            // Resize handle is the rightmost 14 density units, offered only on keys wider than 30
            // units so narrow keys stay draggable.
            if (x > rectF2.right - 14 * f2 && rectF2.width() > 30 * f2) {
                this.lastKey = suggestionItem2;
                return;
            }
            this.pressedKey2 = suggestionItem2;
            this.downX2 = x;
            this.downY2 = y;
            // dragStartLayout and the source (row, index) are captured before any move, and
            // dragState is cleared so the first move always runs a placement pass.
            this.dragOffsetX = x - rectF2.left;
            keyboardListener.feedback();
            this.dragStartLayout = this.currentSuggestions.copy();
            CoreUtilKt.checkNotNull(str7);
            this.deleteButton = new Pair(str7, Integer.valueOf(i));
            this.dragState = null;
            invalidate();
            return;
        } else if (actionMasked != 1) {
            // ACTION_MOVE: resize if a resize handle was grabbed, otherwise drag.
            if (actionMasked == 2) {
                SuggestionItem suggestionItem3 = this.lastKey;
                if (suggestionItem3 != null) {
                    // A row is 10 units wide, so one unit is a tenth of the view width.
                    float width = getWidth() / 10.0f;
                    LayoutPlan layoutPlan = this.currentSuggestions;
                    String str8 = suggestionItem3.tag;
                    CoreUtilKt.checkNotNull(str8);
                    float f3 = x - suggestionItem3.bounds.left;
                    // New span in units from the finger's distance to the key's left edge plus
                    // twice the padding; with a width of 1000 (unit 100), pad 5 and the finger 140
                    // px right of the left edge, the span is (10 + 140) / 100 = 1.5 before
                    // quantizing.
                    float spanUnits = ((2 * getPad()) + f3) / width;
                    List list2 = (List) layoutPlan.rows.get(str8);
                    if (list2 != null) {
                        int i2 = suggestionItem3.flags;
                        if (i2 >= 0 && i2 < list2.size()) {
                            KeySpec keySpec = (KeySpec) list2.get(i2);
                            // The quantized span is clamped to 0.75–7 units.
                            float coerceInFloat = CoreUtilKt.coerceInFloat(LayoutUtil.quantize(spanUnits), 0.75f, 7.0f);
                            // If the requested width collides with a neighbour, it shrinks in 0.25
                            // steps down to 0.75; a span of 2.0 that only fits at 1.5 tries 2.0,
                            // 1.75, then 1.5.
                            while (coerceInFloat > 0.75f && !layoutPlan.isFree(str8, keySpec.x, coerceInFloat, keySpec)) {
                                coerceInFloat -= 0.25f;
                            }
                            // If even the smallest tried width is blocked, the key is left
                            // unchanged.
                            if (layoutPlan.isFree(str8, keySpec.x, coerceInFloat, keySpec)) {
                                list2.set(i2, KeySpec.copy$default(keySpec, coerceInFloat, 0.0f, 5));
                                buildKeyRows();
                                // buildKeyRows makes new items, so the resize target is looked up
                                // again by row and index.
                                this.lastKey = findKey(i2, str8);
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
                float f4 = x - this.dragOffsetX;
                float width2 = getWidth() / 10.0f;
                float[] fArr = this.rowTops;
                IntIterator iterator = new TextRange(0, fArr.length - 1, 1).iterator();
                // The last row whose top lies above the finger
                Object obj2 = null;
                while (iterator.hasNext) {
                    Object next = iterator.next();
                    if (y >= this.rowTops[((Number) next).intValue()]) {
                        obj2 = next;
                    }
                }
                Integer num = (Integer) obj2;
                Pair pair3;
                if (num != null) {
                    String rowName = (String) this.rowNames.get(num.intValue());
                    // Only the "num", "r3" and "bottom" rows accept drops; over any other row, or
                    // above the first row, the target is null.
                    String str = (!CoreUtilKt.safeEquals(rowName, "num") && !CoreUtilKt.safeEquals(rowName, "r3") && !CoreUtilKt.safeEquals(rowName, "bottom")) ? null : rowName;
                    if (str != null) {
                        // Target x in units, e.g. with a unit of 100 px a left edge at 237 px
                        // gives 2.37 before quantizing.
                        pair3 = new Pair(str, Float.valueOf(LayoutUtil.quantize(f4 / width2)));
                    } else {
                        pair3 = null;
                    }
                } else {
                    pair3 = null;
                }
                // The expensive placement pass runs only when the quantized target changes, not on
                // every pixel of movement.
                if (!CoreUtilKt.safeEquals(pair3, this.dragState)) {
                    this.dragState = pair3;
                    LayoutPlan layoutPlan = this.dragStartLayout;
                    Pair pair4 = this.deleteButton;
                    if (layoutPlan != null && pair4 != null) {
                        // Every attempt starts from a fresh copy of the drag-start layout, so a
                        // rejected hover never leaves changes behind.
                        LayoutPlan copy = layoutPlan.copy();
                        Object obj7 = pair4.second;
                        Object obj8 = pair4.first;
                        int result;
                        placement: {
                            if (pair3 != null) {
                                String fromRow = (String) obj8;
                                int intValue2 = ((Number) obj7).intValue();
                                String toRow = (String) pair3.first;
                                float floatValue = ((Number) pair3.second).floatValue();
                                // Cleared so lastPlacement only reports a key placed by this
                                // attempt.
                                copy.lastPlacement = null;
                                LinkedHashMap rows = copy.rows;
                                List list3 = (List) rows.get(fromRow);
                                if (list3 != null) {
                                    List list4 = (List) rows.get(toRow);
                                    // A missing row or an out-of-range source index ends the
                                    // attempt with result 0.
                                    if (list4 != null && intValue2 >= 0 && intValue2 < list3.size()) {
                                        KeySpec keySpec2 = (KeySpec) list3.get(intValue2);
                                        // Clamped so the key's right edge stays within the 10-unit
                                        // row.
                                        float target = CoreUtilKt.coerceInFloat(LayoutUtil.quantize(floatValue), 0.0f, 10.0f - keySpec2.width);
                                        // Push the key out of fixed spans, to the nearer side that fits
                                        Iterator spans = LayoutPlan.spanFor(toRow).iterator();
                                        float keyWidth;
                                        while (true) {
                                            boolean hasNext = spans.hasNext();
                                            keyWidth = keySpec2.width;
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
                                        if (!copy.isFree(toRow, target, keyWidth, keySpec2)) {
                                            // Snapshot of the attempt so far, restored if a
                                            // fallback step fails partway.
                                            LayoutPlan backup = copy.copy();
                                            list3.remove(intValue2);
                                            Object toList = rows.get(toRow);
                                            CoreUtilKt.checkNotNull(toList);
                                            List targetRow = (List) toList;
                                            // Free gaps of the target row between its fixed spans
                                            ArrayList gaps = new ArrayList();
                                            float cursor = 0.0f;
                                            // Spans are sorted and cursor keeps the furthest end
                                            // seen, so overlapping spans merge; spans (3,4) and
                                            // (6,7) give gaps (0,3), (4,6) and (7,10).
                                            for (Pair span : (List<Pair>) ListUtils.sortedWith(LayoutPlan.spanFor(toRow), new SortComparator(25))) {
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
                                            float originX = keySpec2.x;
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
                                                    ArrayList gapKeys = ListUtils.toMutableList(ListUtils.sortedWith(inGap, new SortComparator(24)));
                                                    KeySpec movedKey = KeySpec.copy$default(keySpec2, 0.0f, target, 3);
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
                                                    ArrayList left = ListUtils.toMutableList(leftKeys);
                                                    ArrayList rightKeys = new ArrayList();
                                                    for (Object o : gapKeys) {
                                                        KeySpec k = (KeySpec) o;
                                                        float kx = k.x;
                                                        if (k.width / half + kx >= center) {
                                                            rightKeys.add(o);
                                                        }
                                                    }
                                                    ArrayList right = ListUtils.toMutableList(rightKeys);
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
                                                        KeySpec first = (KeySpec) ListUtils.firstOrNull(left);
                                                        KeySpec last = (KeySpec) ListUtils.lastOrNull(right);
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
                                                    ArrayList ordered = ListUtils.concat(right, ListUtils.plusElement(left, movedKey));
                                                    int size = left.size();
                                                    int count = ordered.size();
                                                    float[] fs = new float[count];
                                                    for (int i2 = 0; i2 < count; i2++) {
                                                        fs[i2] = ((KeySpec) ordered.get(i2)).x;
                                                    }
                                                    // Positions start at each key's current x with the
                                                    // slot at index size pinned to the drop target.
                                                    fs[size] = target;
                                                    int size2 = ordered.size();
                                                    // Forward pass: each later entry is pushed right
                                                    // until it no longer overlaps its predecessor.
                                                    for (int i2 = size + 1; i2 < size2; i2++) {
                                                        float f7 = fs[i2];
                                                        int i3 = i2 - 1;
                                                        fs[i2] = Math.max(f7, fs[i3] + ((KeySpec) ordered.get(i3)).width);
                                                    }
                                                    // Backward pass: each earlier entry is pulled left
                                                    // until it ends where the next one starts.
                                                    for (int i2 = size - 1; -1 < i2; i2--) {
                                                        fs[i2] = Math.min(fs[i2], fs[i2 + 1] - ((KeySpec) ordered.get(i2)).width);
                                                    }
                                                    if (count == 0) {
                                                        throw new NoSuchElementException("Array is empty.");
                                                    }
                                                    int lastIndex = count - 1;
                                                    float f7 = fs[lastIndex] + ((KeySpec) ListUtils.last(ordered)).width;
                                                    float limit = gapEnd + 0.001f;
                                                    // If the last entry sticks out past the gap end, it
                                                    // is pinned to the end and the others are pulled
                                                    // left again.
                                                    if (f7 > limit) {
                                                        fs[ordered.size() - 1] = gapEnd - ((KeySpec) ListUtils.last(ordered)).width;
                                                        for (int i3 = ordered.size() - 2; -1 < i3; i3--) {
                                                            fs[i3] = Math.min(fs[i3], fs[i3 + 1] - ((KeySpec) ordered.get(i3)).width);
                                                        }
                                                    }
                                                    // If the first entry starts before the gap, it is
                                                    // pinned to the gap start and the others are pushed
                                                    // right; after this a remaining overflow means the
                                                    // keys cannot fit.
                                                    if (fs[0] < gapStart - 0.001f) {
                                                        fs[0] = gapStart;
                                                        int size3 = ordered.size();
                                                        for (int i3 = 1; i3 < size3; i3++) {
                                                            float f9 = fs[i3];
                                                            int i5 = i3 - 1;
                                                            fs[i3] = Math.max(f9, fs[i5] + ((KeySpec) ordered.get(i5)).width);
                                                        }
                                                    }
                                                    if (count == 0) {
                                                        throw new NoSuchElementException("Array is empty.");
                                                    }
                                                    fits: {
                                                        // Only a fitting arrangement is written back;
                                                        // otherwise the attempt falls through to restoring
                                                        // the backup.
                                                        if (!(fs[lastIndex] + ((KeySpec) ListUtils.last(ordered)).width > limit)) {
                                                            // The gap's keys are replaced by the shifted copies
                                                            // at quantized positions, then the row is re-sorted.
                                                            targetRow.removeAll(gapKeys);
                                                            int size3 = ordered.size();
                                                            for (int i3 = 0; i3 < size3; i3++) {
                                                                targetRow.add(KeySpec.copy$default((KeySpec) ordered.get(i3), 0.0f,
                                                                        LayoutUtil.quantize(fs[i3]), 3));
                                                            }
                                                            if (targetRow.size() > 1) {
                                                                ListSorter.sortInPlace(targetRow, new SortComparator(22));
                                                            }
                                                            // Looks for the moved key by id at its quantized
                                                            // slot position; if no entry matches both, the
                                                            // exception below is thrown.
                                                            for (KeySpec placed : (List<KeySpec>) targetRow) {
                                                                if (CoreUtilKt.safeEquals(placed.id, movedKey.id)) {
                                                                    float snapped = LayoutUtil.quantize(fs[size]);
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
                                                                            for (Number number : (List<Number>) ListUtils.distinct(widthOptions)) {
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
                                                                                    ((List) rowList).add(KeySpec.copy$default(ev, tryWidth,
                                                                                            ((Number) found.second).floatValue(), 1));
                                                                                    Object sortedRow = rows.get(rowKey);
                                                                                    CoreUtilKt.checkNotNull(sortedRow);
                                                                                    List list13 = (List) sortedRow;
                                                                                    if (list13.size() > 1) {
                                                                                        ListSorter.sortInPlace(list13, new SortComparator(23));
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
                                                list3.remove(intValue2);
                                                Float findNearestSlot = LayoutPlan.findNearestSlot(copy, toRow, target, keyWidth);
                                                if (findNearestSlot != null) {
                                                    KeySpec copy$default2 = KeySpec.copy$default(keySpec2, 0.0f, findNearestSlot.floatValue(), 3);
                                                    list4.add(copy$default2);
                                                    if (list4.size() > 1) {
                                                        ListSorter.sortInPlace(list4, new SortComparator(19));
                                                    }
                                                    copy.lastPlacement = copy$default2;
                                                } else {
                                                    // Swap with the key nearest to the drop point
                                                    float f6 = keyWidth / 2 + target;
                                                    Iterator nearIt = list4.iterator();
                                                    Object nearestObj;
                                                    if (!nearIt.hasNext()) {
                                                        nearestObj = null;
                                                    } else {
                                                        nearestObj = nearIt.next();
                                                        if (nearIt.hasNext()) {
                                                            KeySpec k = (KeySpec) nearestObj;
                                                            float best = f6 >= k.x && f6 < k.right() ? 0.0f
                                                                    : Math.min(Math.abs(f6 - k.x), Math.abs(f6 - k.right()));
                                                            do {
                                                                Object nextObj = nearIt.next();
                                                                KeySpec k2 = (KeySpec) nextObj;
                                                                float dist;
                                                                if (f6 >= k2.x && f6 < k2.right()) {
                                                                    dist = 0.0f;
                                                                } else {
                                                                    dist = Math.min(Math.abs(f6 - k2.x), Math.abs(f6 - k2.right()));
                                                                }
                                                                if (Float.compare(best, dist) > 0) {
                                                                    best = dist;
                                                                    nearestObj = nextObj;
                                                                }
                                                            } while (nearIt.hasNext());
                                                        }
                                                    }
                                                    KeySpec keySpec3 = (KeySpec) nearestObj;
                                                    // An empty target row has nothing to swap with, so
                                                    // the attempt fails.
                                                    if (keySpec3 == null) {
                                                        LayoutPlan.copyRowsInto(backup, copy);
                                                        result = 0;
                                                        break placement;
                                                    }
                                                    list4.remove(keySpec3);
                                                    float f7;
                                                    while (true) {
                                                        f7 = keySpec3.x;
                                                        // The moved key takes the swapped key's x, shrinking
                                                        // in 0.25 steps while it is wider than 0.75 and
                                                        // blocked; 1.5 tries 1.25, 1.0, then 0.75.
                                                        if (!(keyWidth > 0.751f) || copy.isFree(toRow, f7, keyWidth, null)) {
                                                            break;
                                                        }
                                                        keyWidth -= 0.25f;
                                                    }
                                                    // Failing even at the smallest width restores the
                                                    // backup and rejects the drop.
                                                    if (!copy.isFree(toRow, f7, keyWidth, null)) {
                                                        LayoutPlan.copyRowsInto(backup, copy);
                                                        result = 0;
                                                        break placement;
                                                    }
                                                    KeySpec copy$default3 = KeySpec.copy$default(keySpec2, keyWidth, f7, 1);
                                                    list4.add(copy$default3);
                                                    if (list4.size() > 1) {
                                                        ListSorter.sortInPlace(list4, new SortComparator(20));
                                                    }
                                                    float f8 = keySpec3.width;
                                                    // The displaced key goes back into the source row
                                                    // near the dragged key's original x, shrinking the
                                                    // same way; if nothing fits, the whole swap is
                                                    // undone.
                                                    Float findNearestSlot2 = LayoutPlan.findNearestSlot(copy, fromRow, originX, f8);
                                                    while (findNearestSlot2 == null && f8 > 0.751f) {
                                                        f8 -= 0.25f;
                                                        findNearestSlot2 = LayoutPlan.findNearestSlot(copy, fromRow, originX, f8);
                                                    }
                                                    if (findNearestSlot2 == null) {
                                                        LayoutPlan.copyRowsInto(backup, copy);
                                                        result = 0;
                                                        break placement;
                                                    }
                                                    Object sourceRow = rows.get(fromRow);
                                                    CoreUtilKt.checkNotNull(sourceRow);
                                                    ((List) sourceRow).add(KeySpec.copy$default(keySpec3, f8, findNearestSlot2.floatValue(), 1));
                                                    Object sortedSource = rows.get(fromRow);
                                                    CoreUtilKt.checkNotNull(sortedSource);
                                                    List list5 = (List) sortedSource;
                                                    if (list5.size() > 1) {
                                                        ListSorter.sortInPlace(list5, new SortComparator(21));
                                                    }
                                                    copy.lastPlacement = copy$default3;
                                                }
                                            }
                                        } else {
                                            // Target is free: remove from the source, insert at
                                            // the target, re-sort.
                                            list3.remove(intValue2);
                                            KeySpec copy$default = KeySpec.copy$default(keySpec2, 0.0f, target, 3);
                                            list4.add(copy$default);
                                            if (list4.size() > 1) {
                                                ListSorter.sortInPlace(list4, new SortComparator(18));
                                            }
                                            copy.lastPlacement = copy$default;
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
                        this.currentSuggestions = result != 0 ? copy : layoutPlan.copy();
                        buildKeyRows();
                        KeySpec keySpec4;
                        if (result != 0) {
                            keySpec4 = copy.lastPlacement;
                        } else {
                            keySpec4 = null;
                        }
                        SuggestionItem dragged;
                        if (keySpec4 != null) {
                            // The placed spec is found by identity in the rebuilt target row to
                            // get its index, and -1 when it is absent.
                            LinkedHashMap currentRows = this.currentSuggestions.rows;
                            CoreUtilKt.checkNotNull(pair3);
                            Object rowKey = pair3.first;
                            Object rowObj = currentRows.get(rowKey);
                            CoreUtilKt.checkNotNull(rowObj);
                            Iterator it4 = ((List) rowObj).iterator();
                            int i4 = 0;
                            while (true) {
                                if (!it4.hasNext()) {
                                    i4 = -1;
                                    break;
                                }
                                if ((KeySpec) it4.next() == keySpec4) {
                                    break;
                                }
                                i4++;
                            }
                            dragged = findKey(i4, (String) rowKey);
                        } else {
                            // Without a placement, the dragged item is the original key at its
                            // source row and index.
                            dragged = findKey(((Number) obj7).intValue(), (String) obj8);
                        }
                        this.pressedKey2 = dragged;
                        Pair hover;
                        if (keySpec4 != null) {
                            CoreUtilKt.checkNotNull(pair3);
                            // Records where the key landed; null tells the up handler there is no
                            // valid drop.
                            hover = new Pair(pair3.first, Float.valueOf(keySpec4.x));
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
            } else if (actionMasked != 3) {
                return;
            }
        }
        // A cancel, or an up with no valid drop, restores the drag-start layout; a valid drop and
        // any resize stay in place.
        if (this.pressedKey2 != null && (event.getActionMasked() == 3 || this.hoverTarget == null)) {
            LayoutPlan layoutPlan2 = this.dragStartLayout;
            if (layoutPlan2 != null) {
                this.currentSuggestions = layoutPlan2.copy();
            }
        }
        // All gesture state is cleared so the next down starts fresh; the rebuild reflects
        // whichever layout was kept.
        this.pressedKey2 = null;
        this.lastKey = null;
        this.hoverTarget = null;
        this.dragStartLayout = null;
        this.deleteButton = null;
        this.dragState = null;
        buildKeyRows();
        invalidate();
    }
}
