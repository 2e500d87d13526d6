/*
 * Soft-keyboard view that turns layout rows into key items, turns key presses into listener
 * callbacks, and scrolls or taps the clip list. loadKeys builds a row's SuggestionItem list from
 * layoutPlan, using page and lang to pick labels and codes. onKey reads touchX, touchY, releaseX
 * and releaseY, which it never sets itself. It may update touchModel, and then sends the key's
 * code to listener. page, shift, layoutMode and toolbarOpen are shared by these methods. Every
 * redraw request goes through the invalidate override, which sets needsRedraw.
 */
package app.keyboard.view;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import app.common.Pair;
import app.common.Triple;
import com.zendevik.keyboard.core.Clip;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.DotSlipConfig;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.KeyLayout;
import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.LayoutPlan;
import com.zendevik.keyboard.core.ThemeSpec;
import com.zendevik.keyboard.core.TouchModel;
import d.EmptyList;
import d.Iterables;
import d.Lists;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * All fields are public and mutable, so any holder of the view can change the state the methods
 * below read; most getters return a field unchanged.
 */
public final class KeyboardView extends View {

    /**
     * Receives letter-touch heatmap counts and learned offsets from onKey, but only while
     * learnTouch is on; when null, that learning is skipped.
     */
    public TouchModel touchModel;

    public boolean learnTouch;

    /**
     * Set by onKey for each learned letter press: the first character of the key code, the touch
     * offset from the key centre in key widths and heights, and the uptime in milliseconds.
     */
    public Triple lastKeyTouch;

    /**
     * Read once and cleared by onKey; it is only used if it is under 4000 ms old and passes the
     * distance checks.
     */
    public Triple pendingKeyTouch;

    /**
     * Vertical scroll position of the clip list, changed by dragging in onTouch.
     */
    public float scrollOffset;

    public float touchX;

    /**
     * Y of the last ACTION_DOWN; the drag distance in onTouch is measured from here.
     */
    public float downY;

    public float touchY;

    /**
     * Set once a move passes 8 dp and reset only by the next down, so the following ACTION_UP is
     * not taken as a tap.
     */
    public boolean dragging;

    /**
     * Release point tested against the enter key's expanded rectangle in onKey.
     */
    public float releaseX;

    /**
     * Holds the scrollOffset captured at ACTION_DOWN, not a touch Y; drag moves are applied
     * relative to it.
     */
    public float lastY;

    public float releaseY;

    /**
     * Compared against 1 in onKey: the value 1 makes '#options' and typed keys return to page 0
     * via changePage(0, false).
     */
    public int layoutMode;

    public float pressX;

    public boolean addNever;

    public float pressY;

    public String swipeWord;

    public boolean lastDotEdge;

    public String addWord;

    public Character lastSpaceBias;

    public boolean addForce;

    public boolean editing;

    public boolean removeWord;

    /**
     * Copied into lastSpaceBias only when the pressed key's code is a single space; any other key
     * clears lastSpaceBias to null.
     */
    public Character spaceBias;

    public String alwaysFrom;

    public String alwaysTo;

    public double[] prior;

    /**
     * Page 0 is the letter page and the only one where dot-edge, touch learning and shift
     * uppercasing apply; 3 is the emoji page and 4 the clip page, as loadKeys and getClipOpen
     * show.
     */
    public int page;

    public int shift;

    public String fixText;

    public boolean done;

    public boolean toolbarOpen;

    public String manualTarget;

    public int styleFlags;

    public Bitmap background;

    public String teachFor;

    public String phrase;

    public String teachText;

    public boolean undoHint;

    public LinearGradient gradient;

    public boolean aiBusy;

    public float enterX;

    public long lastDrawTime;

    public float enterY;

    public boolean paused;

    public int rowCount;

    /**
     * Cleared on every exit from onKey, including both early enter returns.
     */
    public SuggestionItem pressedKey;

    /**
     * Uptime of the last accepted enter; any enter within 90 ms of it is dropped.
     */
    public long lastEnterTime;

    public Bitmap cacheBitmap;

    public long flashTime;

    public final KeyboardCallback listener;

    public final boolean preview;

    public final float density;

    public KbSettings settings;

    public ThemeSpec theme;

    public Lang lang;

    public final LayerCache layerCache;

    /**
     * Uptime when the enter pulse started; a negative value means no pulse, which isBusy treats as
     * idle.
     */
    public long startTime;

    public final HashMap pressTimes;

    public List clips;

    /**
     * Pairs of a hit RectF and a nullable Pair(String, Clip); onTouch uses the first rectangle
     * containing the tap.
     */
    public final ArrayList clipTargets;

    public LayoutPlan layoutPlan;

    public String enterLabel;

    public List suggestions;

    public List keyRows;

    public EmptyList extraKeys;

    public final Handler handler;

    public boolean swipeEnabled;

    public final ArrayList pressedKeys;

    public boolean prevAppAvailable;

    public boolean needsRedraw;

    public final List toolbarItems;

    // True while a theme effect runs or the enter flash is younger than 0.9 s.
    public final boolean isBusy() {
        // Any active particle, twinkling lights, wobble or non-empty fx string keeps the view busy
        // regardless of time.
        ThemeSpec themeSpec = this.theme;
        if (themeSpec.particle == 0 && (!themeSpec.lights || themeSpec.lightTwinkle <= 0) && themeSpec.fxWobble <= 0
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
        EmptyList empty = EmptyList.instance;
        if (list == null) {
            list = empty;
        }
        // Presizes the list to the row's size, or to 10 when the iterable's size is unknown.
        ArrayList arrayList = new ArrayList<>(Iterables.collectionSizeOrDefault(list, 10));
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
        if (actionMasked != 0) {
            if (actionMasked == 1) {
                if (this.dragging) {
                    return;
                }
                Object found = null;
                Iterator it = this.clipTargets.iterator();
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
            if (actionMasked != 2) {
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
        return this.clips;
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
        // Reports layerCache's cachedBytes field directly.
        return this.layerCache.cachedBytes;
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
        return this.preview;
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
        this.pressX = this.touchX;
        this.pressY = this.touchY;
        this.lastSpaceBias = CoreUtilKt.safeEquals(key.code, " ") ? this.spaceBias : null;
        boolean dotEdge;
        // Dot-edge detection only runs for "." on page 0; the first key with code " " in extraKeys
        // followed by the flattened rows serves as the space key.
        if (CoreUtilKt.safeEquals(key.code, ".") && this.page == 0) {
            try {
                ArrayList allKeys = Iterables.flatten(this.keyRows);
                Iterator iterator = Lists.plus(this.extraKeys, allKeys).iterator();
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
                    spaceRect = spaceKey.rect;
                } else {
                    spaceRect = null;
                }
                float x = this.touchX;
                float y = this.touchY;
                RectF keyRect = key.rect;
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
                if (DotSlipConfig.enabled) {
                    float keyWidth = right - left;
                    float keyHeight = bottom - top;
                    // A zero-size key rectangle never counts as an edge.
                    if (!(keyWidth <= 0.0F) && !(keyHeight <= 0.0F)) {
                        float edge = DotSlipConfig.edgeFraction;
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
            float width = key.rect.width();
            float height = key.rect.height();
            if (!(width <= 0.0F) && !(height <= 0.0F)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                this.pressX = this.touchX;
                this.pressY = this.touchY;
                ArrayList allKeys = Iterables.flatten(this.keyRows);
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
                    float left = ((SuggestionItem) iterator.next()).rect.left;
                    while (iterator.hasNext()) {
                        left = Math.min(left, ((SuggestionItem) iterator.next()).rect.left);
                    }
                    Iterator iterator1 = letters.iterator();
                    if (!iterator1.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    float top = ((SuggestionItem) iterator1.next()).rect.top;
                    while (iterator1.hasNext()) {
                        top = Math.min(top, ((SuggestionItem) iterator1.next()).rect.top);
                    }
                    Iterator iterator2 = letters.iterator();
                    if (!iterator2.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    float right = ((SuggestionItem) iterator2.next()).rect.right;
                    while (iterator2.hasNext()) {
                        right = Math.max(right, ((SuggestionItem) iterator2.next()).rect.right);
                    }
                    Iterator iterator3 = letters.iterator();
                    if (!iterator3.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    float bottom = ((SuggestionItem) iterator3.next()).rect.bottom;
                    while (iterator3.hasNext()) {
                        bottom = Math.max(bottom, ((SuggestionItem) iterator3.next()).rect.bottom);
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
                        float fx = (this.touchX - bounds.left) / bounds.width();
                        float fy = (this.touchY - bounds.top) / bounds.height();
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
                                model.heatmap[cell]++;
                                model.changed = true;
                            }
                        }
                    }
                }
                // Offsets are in key sizes: a touch 10 px right of centre on an 80 px wide key
                // stores 0.125.
                this.lastKeyTouch = new Triple(key.code.charAt(0),
                        new float[]{(this.touchX - key.rect.centerX()) / width, (this.touchY - key.rect.centerY()) / height},
                        uptimeMillis);
                Triple pending = this.pendingKeyTouch;
                if (pending != null) {
                    // The pending touch is consumed even when the checks below reject it.
                    this.pendingKeyTouch = null;
                    if (uptimeMillis - ((Number) pending.third).longValue() < 4000L
                            && ((Character) pending.first).charValue() != key.code.charAt(0)
                            && Math.abs(((float[]) pending.second)[0] - key.rect.centerX()) < width * 1.6F
                            && Math.abs(((float[]) pending.second)[1] - key.rect.centerY()) < 1.6F * height) {
                        TouchModel model = this.touchModel;
                        if (model != null) {
                            model.learnOffset(key.code.charAt(0), (((float[]) pending.second)[0] - key.rect.centerX()) / width,
                                    (((float[]) pending.second)[1] - key.rect.centerY()) / height);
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
                // With toolbarOptions set, the key toggles the toolbar and reports the new state.
                // Otherwise it flips between page 0 and changePage(1, true), depending on
                // layoutMode.
                if (this.settings.toolbarOptions) {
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
                    RectF rect = key.rect;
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
                    float upX = this.releaseX;
                    float upY = this.releaseY;
                    // coerceAtLeast keeps the margin at zero or more, so the accepted area is
                    // never smaller than the key.
                    float margin = CoreUtilKt.coerceAtLeast(slop, 0.0F);
                    if (upX >= rect.left - margin && upX < rect.right + margin && upY >= rect.top - margin
                            && upY < rect.bottom + margin) {
                        this.lastEnterTime = uptimeMillis;
                        // The pulse is skipped under reduced motion; startTime drives isBusy, and
                        // enterX and enterY mark the pulse centre.
                        if (this.theme.enterPulse && !isReducedMotion()) {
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
                // Keys that isAction accepts go straight to onSpecial; only the remaining keys
                // insert text.
                if (key.isAction()) {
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

}
