/*
 * Holds the keyboard's drawing and input state in public fields, with setters that store a value
 * and, for anything visible, call invalidate to request a redraw. A few setters (lang, page,
 * settings) also call buildKeyRows, and setPage and setSettings can request a new layout pass.
 * setSettings is the heavy path: it resolves the theme, recycles cached bitmaps when the theme
 * changes, reloads the background and key images only when their composite keys change, parses the
 * layout and can insert digit keys, then rebuilds rows, relayouts and redraws. Several setters
 * that only feed later input handling store their value without any redraw.
 */
package app.keyboard.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.View;
import app.collections.CollectionUtils;
import app.collections.ListSorter;
import app.common.Pair;
import app.settings.AiModelLoader;
import app.settings.SortComparator;
import app.text.StringUtils;
import com.zendevik.keyboard.core.Checks;
import com.zendevik.keyboard.core.Clip;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.KeyLayouts;
import com.zendevik.keyboard.core.KeyMapping;
import com.zendevik.keyboard.core.KeySpec;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.ThemeSpec;
import com.zendevik.keyboard.core.TouchModel;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class KeyboardView extends View {
    public TouchModel touchModel;
    public boolean learnTouch;
    public boolean addNever;
    public String swipeWord;
    public boolean lastDotEdge;
    public String addWord;
    public Character lastSpaceBias;
    public boolean addForce;
    public boolean editing;
    public boolean removeWord;
    public double[] prior;
    public int page;
    public int shift;
    public String fixText;
    /**
     * Reset to 0 by setFixText when the fix text changes and by setPhrase when the phrase changes
     * while no fix text is set.
     */
    public float cornerRadius;
    public boolean animating;
    public String manualTarget;
    public int styleFlags;
    public String teachFor;
    public Bitmap background;
    public String phrase;
    public String teachText;
    public boolean undoHint;
    public boolean aiBusy;
    /**
     * Stamped with SystemClock.uptimeMillis whenever setAiBusy flips the busy flag.
     */
    public long lastDrawTime;
    public boolean paused;
    public Bitmap defaultImage;
    public Bitmap secondaryImage;
    /**
     * Stamped on unpause and on every setSettings call.
     */
    public long lastTouchTime;
    public final float density;
    public KbSettings settings;
    public ThemeSpec theme;
    public Lang lang;
    /**
     * Composite of background path, blur level and file modification time; a matching key skips
     * reloading the background.
     */
    public String backgroundKey;
    public final LayerCache keyRenderer;
    public final KeyBackgroundRenderer anchor;
    public Map iconCache;
    /**
     * Composite of the three key-image theme settings; a matching key skips re-decoding key
     * images.
     */
    public String composition;
    public final HashMap pressTimes;
    public List candidates;
    public KeyLayouts currentSuggestions;
    public HashMap cache;
    public String enterLabel;
    public List suggestions;
    public boolean swipeEnabled;
    public boolean prevAppAvailable;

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
        Checks.checkParameterNotNull(v, "v");
        this.candidates = v;
        this.invalidate();
    }

    public final void setDone(boolean value) {
        // The done flag is kept in the animating field, and an unchanged value causes no redraw.
        if (value != this.animating) {
            this.animating = value;
            super.invalidate();
        }

    }

    public final void setEnterLabel(String v) {
        Checks.checkParameterNotNull(v, "v");
        this.enterLabel = v;
        this.invalidate();
    }

    public final void setFixText(String v) {
        // Any change of fix text, including to or from null, resets the corner radius before the
        // new text is stored.
        if (!Checks.safeEquals(v, this.fixText)) {
            this.cornerRadius = 0.0F;
        }

        this.fixText = v;
        this.invalidate();
    }

    public final void setLang(Lang v) {
        Checks.checkParameterNotNull(v, "v");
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
        if (!Checks.safeEquals(v, this.manualTarget)) {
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
            if (!Checks.safeEquals(oldEmoji, newEmoji)) {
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
        if (!Checks.safeEquals(v, this.phrase) && this.fixText == null) {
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
        Checks.checkParameterNotNull(v, "v");
        this.settings = v;
        ThemeSpec next = v.resolveTheme();
        this.theme = next;

        // Drop the cached key bitmaps and colors when the theme signature changed
        LayerCache layers = this.keyRenderer;
        String signature = AiModelLoader.themeSignature(next);
        // On a new theme signature every cached key, pressed and overlay bitmap is recycled before
        // its map is cleared, the size counter is zeroed and colors are re-parsed.
        if (!Checks.safeEquals(signature, layers.themeKey)) {
            layers.themeKey = signature;
            HashMap keyBitmaps = layers.keyBitmaps;
            for (Bitmap bitmap : (Iterable<Bitmap>) keyBitmaps.values()) {
                bitmap.recycle();
            }
            keyBitmaps.clear();
            HashMap pressedBitmaps = layers.pressedBitmaps;
            for (Bitmap bitmap : (Iterable<Bitmap>) pressedBitmaps.values()) {
                bitmap.recycle();
            }
            pressedBitmaps.clear();
            HashMap overlayBitmaps = layers.overlayBitmaps;
            for (Bitmap bitmap : (Iterable<Bitmap>) overlayBitmaps.values()) {
                bitmap.recycle();
            }
            overlayBitmaps.clear();
            layers.cacheSize = 0L;
            layers.keyColors = AiModelLoader.parseColors(next.keyColors);
            int[] accents = AiModelLoader.parseColors(next.accentColors);
            // An empty accent list falls back to a single built-in color so the array is never
            // empty.
            layers.accentColors = accents.length == 0 ? new int[]{-11654} : accents;
        }

        // The key background renderer is always reset
        KeyBackgroundRenderer renderer = this.anchor;
        HashMap rendered = renderer.bitmaps;
        for (Bitmap bitmap : (Iterable<Bitmap>) rendered.values()) {
            bitmap.recycle();
        }
        rendered.clear();
        // Cleared on every settings call, whether or not the theme changed, so the next draw
        // rebuilds the key backgrounds.
        Bitmap base = renderer.cachedBitmap;
        if (base != null) {
            base.recycle();
        }
        renderer.cachedBitmap = null;
        renderer.cachedKey = null;

        // Long-press overrides are re-parsed and replaced on every call.
        this.cache = KeyMapping.parseOverrides(v.longPress);
        String bgImage = this.theme.bgImage;
        // For a file path the modification time is part of the key, so replacing the file at the
        // same path forces a reload; asset paths use 0, and a missing file also yields 0 from
        // File.lastModified.
        String key = bgImage + '|' + this.theme.bgBlur + '|' + (!StringUtils.startsWith(bgImage, "asset:") ? (new File(bgImage)).lastModified() : 0L);
        if (!Checks.safeEquals(key, this.backgroundKey)) {
            this.backgroundKey = key;
            // Cleared before decoding so an empty path or a failed decode leaves no stale
            // background.
            this.background = null;
            if (bgImage.length() != 0) {
                try {
                    Bitmap bitmap;
                    if (!StringUtils.startsWith(bgImage, "asset:")) {
                        bitmap = BitmapFactory.decodeFile(bgImage);
                    } else {
                        InputStream stream = this.getContext().getAssets().open(StringUtils.concat("asset:", bgImage));
                        try {
                            bitmap = BitmapFactory.decodeStream(stream);
                        } catch (Throwable e) {
                            Checks.closeFinally(stream, e);
                            throw e;
                        }
                        // The stream is closed through closeFinally on both the success and the
                        // failure path.
                        Checks.closeFinally(stream, null);
                    }

                    if (bitmap != null) {
                        int blur = this.theme.bgBlur;
                        if (blur > 0) {
                            // a higher blur level shrinks the background further
                            float factor = (float) blur + 1.0F;
                            // Both sides are divided by blur plus one: blur 2 on a 900x600 image
                            // gives 300x200, and Math.max keeps each side at least 1 pixel.
                            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) ((float) bitmap.getWidth() / factor)), Math.max(1, (int) ((float) bitmap.getHeight() / factor)), true);
                            Checks.checkNotNullExpr(bitmap, "createScaledBitmap(...)");
                        }

                        this.background = bitmap;
                    }
                } catch (Throwable e) {
                    // Any decode failure is logged and swallowed; backgroundKey is already
                    // updated, so the same settings will not retry the load.
                    Checks.logCrash("theme background", e);
                }
            }
        }

        key = this.theme.keyImage + "|" + this.theme.keyImages + "|" + this.theme.keyImageWhole;
        if (!Checks.safeEquals(key, this.composition)) {
            this.composition = key;
            String keyImage = this.theme.keyImage;
            // An empty key image path is treated as no default image.
            if (keyImage.length() <= 0) {
                keyImage = null;
            }
            // Whole-key images are decoded with 1024 as the size argument, per-key images with
            // 256.
            this.defaultImage = keyImage != null ? decodeSampled(this.theme.keyImageWhole ? 1024 : 256, keyImage) : null;
            Map keyImages = AiModelLoader.parseKeyImages(this.theme.keyImages);
            ArrayList pairs = new ArrayList();

            // Entries whose image decodes to null are dropped, so iconCache holds only usable
            // bitmaps.
            for (Map.Entry entry : (Set<Map.Entry>) keyImages.entrySet()) {
                String name = (String) entry.getKey();
                Bitmap image = decodeSampled(256, (String) entry.getValue());
                Pair pair = null;
                if (image != null) {
                    pair = new Pair(name, image);
                }

                if (pair != null) {
                    pairs.add(pair);
                }
            }

            this.iconCache = CollectionUtils.toMap(pairs);
        }

        this.lastTouchTime = SystemClock.uptimeMillis();
        // While editing, the current parsed layout is kept and only rows, layout and drawing are
        // refreshed below.
        if (!this.editing) {
            KeyLayouts layout = AiModelLoader.parseLayout(v.layout);
            this.currentSuggestions = layout;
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
                    if (layout.isFree("num", x, 1.0F, (Set) null)) {
                        row.add(new KeySpec("d" + digit, 1.0F, x));
                    }
                }

                // Sorting only runs when the row has more than one key.
                if (row.size() > 1) {
                    ListSorter.sort(row, new SortComparator(16));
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
        Checks.checkParameterNotNull(v, "v");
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
}
