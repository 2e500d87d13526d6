/*
 * Robolectric tests that drive a KeyboardView at 1080 px wide through measure, layout, drawing
 * into a native-graphics bitmap, and synthetic touch events. Host records the typed texts and
 * saved layouts. The first test is one chained scenario: host.texts accumulates across taps, and
 * the layout-editor steps depend on the rows left by the earlier steps, so reordering or splitting
 * its blocks changes what the assertions see. The second test redraws the same laid-out keys under
 * each saved key shape and compares sampled pixels.
 */
package app.keyboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zendevik.keyboard.core.Clip;
import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KeySpec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardViewTest {

    /**
     * Keyboard callback stub that records only onText and onLayoutSaved arguments, in call order;
     * every other callback does nothing.
     */
    static final class Host implements KeyboardCallback {
        final List<String> texts = new ArrayList<>();
        final List<String> layouts = new ArrayList<>();
        public void feedback() {}
        public void onText(String n) { texts.add(n); }
        public void onBackspace() {}
        public void onSuggestion(int k) {}
        public void onLayoutSaved(String name) { layouts.add(name); }
        public void onPhraseTap() {}
        public void onFixTap() {}
        public void onManualFix(int k) {}
        public void onAlwaysCorrect(String fromSpelling, String toWord) {}
        public void onRemoveWord(String word) {}
        public void onAddWord(String word) {}
        public void onBlockWord(String word) {}
        public void onToolbarChanged(boolean expanded) {}
        public void onGesture(List groups) {}
        public void onRecheck() {}
        public void onSettings() {}
        public void onClipboardOpen() {}
        public void onSpecial(String k) {}
        public void onClip(String text, Clip clip) {}
    }

    /**
     * Walks kv.keyRows row by row and returns the first key whose code equals code, or whose
     * description equals id when code is null; returns null when nothing matches, so callers fail
     * later on a null dereference.
     */
    private static SuggestionItem key(KeyboardView kv, String code, String id) {
        for (Object row : kv.keyRows) {
            for (Object o : (List) row) {
                SuggestionItem k = (SuggestionItem) o;
                if (code != null ? code.equals(k.code) : id.equals(k.description)) return k;
            }
        }
        return null;
    }

    /**
     * Builds a single-pointer event with down time 0 and the given event time, dispatches it, and
     * recycles it back to the MotionEvent pool. Callers pass rising times so the view sees a
     * consistent gesture.
     */
    private static void touch(KeyboardView kv, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        kv.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void laysOutDrawsTypesShowsAlternatesAndMovesAKeyInTheEditor() {
        Host host = new Host();
        KeyboardView kv = new KeyboardView(RuntimeEnvironment.getApplication(), host, false);
        // Width is fixed at exactly 1080 px; height is UNSPECIFIED so the view chooses its own
        // height, which the test then reads back.
        kv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int h = kv.getMeasuredHeight();
        assertTrue(h > 0);
        kv.layout(0, 0, 1080, h);
        assertEquals(List.of("L1", "L2", "r3", "bottom"), kv.rowNames);
        SuggestionItem q = key(kv, "q", null);
        assertTrue(q.bounds.width() > 10 && q.bounds.bottom <= h);

        // A frame with the key labels: the letter's text colour shows inside the q key.
        Bitmap bitmap = Bitmap.createBitmap(1080, h, Bitmap.Config.ARGB_8888);
        kv.draw(new Canvas(bitmap));
        // Forcing the alpha byte to 0xFF compares against the opaque text colour; only pixels that
        // match exactly are counted, hence a threshold of more than 10 rather than an exact count.
        int text = kv.theme.keyText | 0xFF000000;
        int hits = 0;
        for (int x = (int) q.bounds.left; x < (int) q.bounds.right; x++) {
            for (int y = (int) q.bounds.top; y < (int) q.bounds.bottom; y++) {
                if (bitmap.getPixel(x, y) == text) hits++;
            }
        }
        assertTrue("label pixels in q: " + hits, hits > 10);

        // A tap at the key's centre sends its code.
        touch(kv, 1000, MotionEvent.ACTION_DOWN, q.bounds.centerX(), q.bounds.centerY());
        touch(kv, 1050, MotionEvent.ACTION_UP, q.bounds.centerX(), q.bounds.centerY());
        assertEquals(List.of("q"), host.texts);

        // Holding e opens its alternates (the long-press digit 3); releasing types the first.
        SuggestionItem e = key(kv, "e", null);
        long hold = kv.settings.longPressMs;
        touch(kv, 2000, MotionEvent.ACTION_DOWN, e.bounds.centerX(), e.bounds.centerY());
        // Advances the main looper's clock 10 ms past the long-press delay so the delayed
        // long-press runs before the release; without it the UP would count as a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold + 10));
        assertSame(e, kv.longPressKey);
        // Exactly one hit rect is open for e, and releasing it types "3", which is appended after
        // the earlier "q".
        assertEquals(1, kv.hitRects.size());
        touch(kv, 2000 + hold + 50, MotionEvent.ACTION_UP, e.bounds.centerX(), e.bounds.centerY());
        assertEquals(List.of("q", "3"), host.texts);
        assertNull(kv.longPressKey);

        // The layout editor drags shift from r3 into the number row at unit 3.
        kv.dismiss();
        assertTrue(kv.getEditing());
        assertEquals("num", kv.rowNames.get(0));
        SuggestionItem shift = key(kv, null, "shift");
        // One unit is a tenth of the width, 108 px, so unit 3 is at x = 324 px; numY is the
        // vertical centre of row 0.
        float unit = 1080 / 10.0f;
        float numY = kv.rowTops[0] + kv.rowHeights[0] / 2;
        drop(kv, shift, 3 * unit, numY, 3000);
        KeySpec moved = null;
        // layoutPlan.rows maps a row name to its KeySpec list with x in units; shift must now be
        // in "num" at 3.0 and absent from "r3", so the drop moves the key rather than copying it.
        for (Object o : (List) kv.layoutPlan.rows.get("num")) {
            if (((KeySpec) o).id.equals("shift")) moved = (KeySpec) o;
        }
        assertNotNull(moved);
        assertEquals(3.0f, moved.x, 0.01f);
        for (Object o : (List) kv.layoutPlan.rows.get("r3")) {
            assertTrue(!((KeySpec) o).id.equals("shift"));
        }

        // Comma goes to the free unit 6; period dropped onto shift at unit 4 takes that spot,
        // shift moves left to make room and comma stays.
        drop(kv, key(kv, null, "comma"), 6 * unit, numY, 4000);
        drop(kv, key(kv, null, "period"), 4 * unit, numY, 5000);
        // Period takes unit 4, shift ends at 2.5, half a unit left of its 3.0, and comma stays at
        // 6.0.
        assertEquals(2.5f, placed(kv, "shift"), 0.01f);
        assertEquals(4.0f, placed(kv, "period"), 0.01f);
        assertEquals(6.0f, placed(kv, "comma"), 0.01f);
    }

    /** Drags k in the layout editor so that its left edge lands at x. */
    private static void drop(KeyboardView kv, SuggestionItem k, float x, float y, long time) {
        // The grip offset keeps the finger at the same point on the key during the drag. For a 150
        // px key the grip is 75 px, so moving the finger to x + 75 puts the left edge at x.
        float grip = k.bounds.centerX() - k.bounds.left;
        touch(kv, time, MotionEvent.ACTION_DOWN, k.bounds.centerX(), k.bounds.centerY());
        touch(kv, time + 50, MotionEvent.ACTION_MOVE, x + grip, y);
        touch(kv, time + 100, MotionEvent.ACTION_UP, x + grip, y);
    }

    /**
     * Returns the x, in units, of the key with this id in the plan's "num" row; throws
     * AssertionError if it is absent so the test fails with a message.
     */
    private static float placed(KeyboardView kv, String id) {
        for (Object o : (List) kv.layoutPlan.rows.get("num")) {
            if (((KeySpec) o).id.equals(id)) return ((KeySpec) o).x;
        }
        throw new AssertionError("no " + id + " in the num row");
    }

    @Test
    public void keyShapeSquaresTheCornersOrLeavesTheKeyOut() {
        KeyboardView kv = new KeyboardView(RuntimeEnvironment.getApplication(), new Host(), false);
        kv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout runs once, and the bounds of q are reused for every shape, so this relies on a
        // shape change not moving the keys.
        kv.layout(0, 0, 1080, kv.getMeasuredHeight());
        SuggestionItem q = key(kv, "q", null);
        int[] corner = new int[3], side = new int[3];
        // Rounded, Square, Borderless as the Layout page saves them; the keyboard takes saved settings.
        for (int shape = 0; shape < 3; shape++) {
            // commit writes synchronously, so loadSettings on the next line reads the new
            // keyShape.
            RuntimeEnvironment.getApplication().getSharedPreferences("kb", 0).edit().putInt("keyShape", shape).commit();
            kv.setSettings(CoreUtilKt.loadSettings(RuntimeEnvironment.getApplication()));
            Bitmap bitmap = Bitmap.createBitmap(1080, kv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            kv.draw(new Canvas(bitmap));
            // Samples one pixel 1 px inside the top-left corner and one 3 px in from the left edge
            // at mid-height, for comparison across shapes.
            corner[shape] = bitmap.getPixel((int) q.bounds.left + 1, (int) q.bounds.top + 1);
            side[shape] = bitmap.getPixel((int) q.bounds.left + 3, (int) q.bounds.centerY());
        }
        // Rounded: the corner differs from the side. Square: the corner matches the side.
        // Borderless: the side differs from the square key's side.
        assertTrue(corner[0] != side[0]);
        assertEquals(side[1], corner[1]);
        assertTrue(side[2] != side[1]);
    }
}
