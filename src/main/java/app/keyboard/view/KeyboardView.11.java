/*
 * Custom Android view for an on-screen keyboard that resolves touch points to keys, sizes rows and
 * picks key icons. A touch flows through keyAt in stages: a learned global offset from the
 * TouchModel shifts the point, expanded hit boxes and a nearest-key fallback pick a key, and
 * letter keys may then be re-aimed by per-letter corrections. After that, a lower-edge zone can
 * redirect x..m to the space bar, and a touch just outside enter can go to a nearby regular key.
 * The keys list, settings, page and touchModel fields are shared by all these steps. finishEditing
 * ends layout editing, then either saves or discards the edited layout and rebuilds the rows.
 */
package app.keyboard.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import app.common.HoverTarget;
import app.settings.AiModelLoader;
import collections.CollectionUtils;
import collections.EmptyLists;
import collections.ListUtils;
import com.zendevik.keyboard.core.Checks;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.LayoutPlan;
import com.zendevik.keyboard.core.TouchModel;
import ranges.RangeIterator;
import ranges.RangeLike;
import strings.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most fields are public and read or written across the touch, layout and edit paths below; keyAt
 * reads keys, page, settings, prior and touchModel, and writes currentChar.
 */
public final class KeyboardView extends View {

    public final KeyboardCallback listener;
    public KbSettings settings;
    public LayoutPlan currentLayout;

    public List candidates;
    public EmptyLists defaultRows;
    public List keys;
    public int page;
    public int rowCount;
    public final float density;
    /**
     * finishEditing does nothing unless this is true, and clears it first, so repeated calls act
     * only once.
     */
    public boolean editing;
    public boolean toolbarOpen;

    // Touch state
    public HoverTarget hoverTarget;
    public KeyView lastKey;

    // Touch model
    public TouchModel touchModel;
    public boolean learnTouch;
    public long startTime;
    public long lastTouchTime;
    public KeyView pressedKey2;
    /**
     * Reset to null at the start of every keyAt call and set only when a lower-edge touch on x..m
     * is redirected to the space key, so it tells which letter was under the finger.
     */
    public Character currentChar;
    /**
     * Per-letter probabilities indexed by a lowercase letter's char value minus 97, so index 0 is
     * 'a'; smart touch is skipped while this is null.
     */
    public double[] prior;

    public Bitmap background;
    public Bitmap defaultImage;
    /**
     * Looked up by key code, then description, then lower-cased label in getKeyIcon.
     */
    public Map iconCache;
    public long lastDrawTime;
    public boolean animating;
    public boolean isAnimating;

    public final HashMap keyMap;
    public final HashMap rowMap;
    public final ArrayList rowList;
    public final Paint paint;
    /**
     * Its bottom edge is the upper limit of the band where keyAt resolves touches.
     */
    public final RectF clipBounds;
    /**
     * Its top edge is the lower limit of the band where keyAt resolves touches.
     */
    public final RectF bottomRect;
    public final ArrayList editKeys;
    public final List rowIds;

    /**
     * Scans defaultRows followed by a copy of keys and returns the first key whose tag matches via
     * Checks.safeEquals and whose flags match exactly; returns null when nothing matches, and a
     * duplicate later in the list is never reached.
     */
    public final KeyView findKey(int flags, String tag) {
        Iterator<?> iterator = ListUtils.plus(defaultRows, CollectionUtils.copyToList(keys)).iterator();
        while (iterator.hasNext()) {
            KeyView keyView = (KeyView) iterator.next();
            if (Checks.safeEquals(keyView.tag, tag) && keyView.flags == flags) {
                return keyView;
            }
        }
        return null;
    }

    public final float keyHeight(String key) {
        // The bottom row scales from getBottomH, while every other row, including unknown names,
        // scales from getRowH.
        float effectiveRowH = Checks.safeEquals(key, "bottom") ? getBottomH() : getRowH();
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
        int coercedPercent = Checks.coerceInInt(pct, 70, 140);
        scale = ((float) coercedPercent) / 100.0f;
        return effectiveRowH * scale;
    }

    /**
     * Returns the key for a touch point, or null outside the resolvable band or when no key is
     * close enough; callers should read currentChar after this call, because it is reset here.
     */
    public final KeyView keyAt(float xCoord, float yCoord) {
        currentChar = null;
        // Work proceeds only when clipBounds.bottom <= y < bottomRect.top; every other y,
        // including NaN, falls through to the final null.
        if (!(yCoord >= bottomRect.top) && !(yCoord < clipBounds.bottom)) {
            // Working on a copy keeps the list stable during the scans below.
            ArrayList copy = CollectionUtils.copyToList(keys);

            // Shift the touch point by the learned global offset
            TouchModel model = touchModel;
            if (model != null) {
                float[] shift;
                // The model is locked while its offset and global correction are read, so both
                // components come from one consistent state.
                synchronized (model) {
                    float[] global = model.isTrained() ? model.correctionFor(null) : null;
                    float baseX = model.offsetActive ? model.offsetX : 0.0f;
                    float baseY = model.offsetActive ? model.offsetY : 0.0f;
                    float sx = baseX + (global != null ? global[0] : 0.0f);
                    float sy = baseY + (global != null ? global[1] : 0.0f);
                    // Shifts under 0.005 on both axes are ignored; larger shifts are bounded to
                    // -0.3..0.3 because they are fractions of a key width and row height.
                    if (Math.abs(sx) < 0.005f && Math.abs(sy) < 0.005f) {
                        shift = null;
                    } else {
                        shift = new float[]{Checks.coerceInFloat(sx, -0.3f, 0.3f), Checks.coerceInFloat(sy, -0.3f, 0.3f)};
                    }
                }
                if (shift != null) {
                    float measuredKeyW = measureQKeyWidth();
                    float rowH = getRowH();
                    // The shift is scaled to pixels; for example, 0.1 times a key width of 80
                    // moves x left by 8.
                    xCoord -= shift[0] * measuredKeyW;
                    yCoord -= shift[1] * rowH;
                }
            }
            List targets = new ArrayList(CollectionUtils.sizeOrDefault(copy, 10));
            Iterator it4 = copy.iterator();
            while (it4.hasNext()) {
                KeyView k = (KeyView) it4.next();
                String one = k.code;
                float l = k.bounds.left;
                float t = k.bounds.top;
                float r = k.bounds.right;
                float b = k.bounds.bottom;
                float p = getPad();
                float[] d;
                // Hit boxes are widened per key type: space reaches 1.8 pads upward and 0.6 down,
                // so with pad 4 its top rises by 7.2 and its bottom drops by 2.4.
                if (Checks.safeEquals(one, " ")) {
                    d = new float[]{l, t - (1.8f * p), r, b + (p * 0.6f)};
                } else if (StringUtils.startsWith(one, "p") || Checks.safeEquals(one, "0")) {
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

            Object keyObj = ListUtils.getOrNull(copy, indexOf2);
            if (keyObj == null) {
                return null;
            }

            KeyView key = (KeyView) keyObj;
            model = touchModel;
            // Per-letter re-aiming runs only on page 0, for a letter key, with a trained model.
            if (model != null && model.isTrained() && page == 0 && key.isLetterKey()) {
                ArrayList letterKeys = new ArrayList();
                for (Object ko : copy) {
                    if (((KeyView) ko).isLetterKey()) {
                        letterKeys.add(ko);
                    }
                }

                // Letter boxes are widened by one pad sideways and 1.3 pads vertically so that
                // re-aimed points between keys still land on a letter.
                ArrayList prim = new ArrayList(CollectionUtils.sizeOrDefault(letterKeys, 10));
                for (Object lo : letterKeys) {
                    KeyView lk = (KeyView) lo;
                    float ll = lk.bounds.left - getPad();
                    float lt = lk.bounds.top - (getPad() * 1.3f);
                    float lr = lk.bounds.right + getPad();
                    float lb = lk.bounds.bottom + (getPad() * 1.3f);
                    prim.add(new float[]{ll, lt, lr, lb});
                }

                ArrayList prim1 = new ArrayList(CollectionUtils.sizeOrDefault(letterKeys, 10));
                for (Object ko : letterKeys) {
                    prim1.add(Character.valueOf(((KeyView) ko).code.charAt(0)));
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

                Object alt = ListUtils.getOrNull(letterKeys, iTap);
                if (alt != null) {
                    key = (KeyView) alt;
                }
            }

            // The space redirect is checked after re-aiming, so it uses the final letter.
            if (page == 0 && key.isLetterKey()) {
                Object obj;
                Object a;
                Iterator it8 = copy.iterator();
                while (true) {
                    if (it8.hasNext()) {
                        a = it8.next();
                        if (Checks.safeEquals(((KeyView) a).code, " ")) {
                            obj = a;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }

                KeyView space = (KeyView) obj;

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
                    if (zLabel.length() == 1 && StringUtils.containsChar("xcvbnm", Character.toLowerCase(zLabel.charAt(0)))) {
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
            if (settings.smartTouch && dProbs != null && page == 0 && key.isLetterKey()) {
                ArrayList letterKeys = new ArrayList();
                for (Object ko : copy) {
                    if (((KeyView) ko).isLetterKey()) {
                        letterKeys.add(ko);
                    }
                }

                ArrayList prim = new ArrayList(CollectionUtils.sizeOrDefault(letterKeys, 10));
                for (Object lo : letterKeys) {
                    KeyView lk = (KeyView) lo;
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
                    ref[i] = dProbs[((KeyView) letterKeys.get(i)).code.charAt(0) - 97];
                }

                float berryW = measureQKeyWidth();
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
                        RangeLike bounds = Checks.getIndices(prim);
                        ArrayList near = new ArrayList();
                        RangeIterator it12 = bounds.iterator();
                        while (it12.hasNext) {
                            Object nb = it12.nextValue();
                            int ni = ((Number) nb).intValue();
                            float[] boxSw = (float[]) prim.get(ni);
                            if (xCoord >= boxSw[0] - epsilon && xCoord < boxSw[2] + epsilon && yCoord >= boxSw[1] - epsilon && yCoord < boxSw[3] + epsilon) {
                                near.add(nb);
                            }
                        }
                        ArrayList nearNew = ListUtils.toMutableList(near);

                        RangeIterator it13 = Checks.getIndices(prim).iterator();
                        Object single = null;
                        // Finds the index of the cell nearest to the point; Float.compare keeps
                        // the earlier cell on ties, and with one cell that cell is used.
                        if (it13.hasNext) {
                            single = it13.nextValue();
                            if (it13.hasNext) {
                                int i0 = ((Number) single).intValue();
                                float[] b0 = (float[]) prim.get(i0);
                                float bdx0 = Math.max(b0[0] - xCoord, Math.max(0.0f, xCoord - b0[2]));
                                float bdy0 = Math.max(b0[1] - yCoord, Math.max(0.0f, yCoord - b0[3]));
                                float bmin = (bdx0 * bdx0) + (bdy0 * bdy0);
                                do {
                                    Object si = it13.nextValue();
                                    int ii = ((Number) si).intValue();
                                    float[] bi = (float[]) prim.get(ii);
                                    float bdx = Math.max(bi[0] - xCoord, Math.max(0.0f, xCoord - bi[2]));
                                    float bdy = Math.max(bi[1] - yCoord, Math.max(0.0f, yCoord - bi[3]));
                                    float score = (bdx * bdx) + (bdy * bdy);
                                    if (Float.compare(bmin, score) > 0) {
                                        bmin = score;
                                        single = si;
                                    }
                                } while (it13.hasNext);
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
                ListUtils.getOrNull(letterKeys, tapCell);
            }

            // Only the enter key gets the extra check below; every other key is final here.
            if (!Checks.safeEquals(key.code, "#enter")) {
                return key;
            }

            float eL = key.bounds.left;
            float eT = key.bounds.top;
            float eR = key.bounds.right;
            float eB = key.bounds.bottom;
            float insetDx = Checks.maxFloat(0.0f, 0.0f);
            // A touch inside the enter bounds keeps enter.
            if (xCoord >= eL - insetDx && xCoord < eR + insetDx && yCoord >= eT - insetDx && yCoord < eB + insetDx) {
                return key;
            }
            float dx = Math.max(eL - xCoord, Math.max(0.0f, xCoord - eR));
            float dy = Math.max(eT - yCoord, Math.max(0.0f, yCoord - eB));
            float insideSq = (dx * dx) + (dy * dy);

            // A touch just outside enter may belong to a nearby regular key
            float nearSq = Float.MAX_VALUE;
            KeyView nearestNonEnter = null;
            // Candidates are space, comma, period, the listed # codes and single letters or
            // digits, excluding enter itself.
            for (Object objO : copy) {
                KeyView o2 = (KeyView) objO;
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

            float dockarral = Checks.maxFloat(1.35f, 1.0f);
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
    public final Bitmap getKeyIcon(KeyView k) {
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
            String layout = currentLayout.serialize();
            setSettings(KbSettings.copy(settings, 0, layout, -1, -16777217));
            callback.onLayoutSaved(layout);
        } else {
            // Reparsing settings.layout restores the last saved layout.
            currentLayout = AiModelLoader.parseLayout(settings.layout);
        }
        // Rows are rebuilt only after currentLayout and settings are final, then layout and redraw
        // are requested so that the new rows are measured and painted.
        buildKeyRows();
        requestLayout();
        invalidate();
    }
}
