/*
 * Robolectric tests for CalibrateActivity, which is opened in a mode named by the "mode" intent
 * extra. The hub test checks that its two buttons start free typing or cancel, and that either
 * choice finishes the hub. The free-typing test sizes the on-screen KeyboardView to a 1080 px
 * width and taps each letter a fifth of a key off its aim point. It checks that Apply refuses too
 * few letters and otherwise saves that offset to UserDataStore's touch model and turns on the
 * useCalibration preference.
 */
package com.zendevik.keyboard;

import static com.zendevik.keyboard.SetupActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.keyboard.view.KeyboardView;
import app.settings.UserDataStore;

import com.zendevik.keyboard.core.TouchModel;
import com.zendevik.keyboard.core.TypedTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalibrateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private CalibrateActivity open(String mode) {
        // setup() runs create, start and resume, so the views exist before find searches them.
        return Robolectric.buildActivity(CalibrateActivity.class, new Intent(app, CalibrateActivity.class).putExtra("mode", mode)).setup().get();
    }

    private static View content(CalibrateActivity a) { return a.findViewById(android.R.id.content); }

    /**
     * Depth-first search for the first KeyboardView under v; null when the test keyboard has not
     * been shown.
     */
    private static KeyboardView keyboard(View v) {
        if (v instanceof KeyboardView) return (KeyboardView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                KeyboardView k = keyboard(((ViewGroup) v).getChildAt(i));
                if (k != null) return k;
            }
        return null;
    }

    /** Taps each letter on the test keyboard a fifth of a key right of and below its centre. */
    private static void type(KeyboardView kv, String letters) {
        for (char c : letters.toCharArray()) {
            // tapFor gives the key's aim point and size in view pixels; for a key 100 px wide and
            // 80 px tall the tap lands 20 px right of and 16 px below the aim point.
            TypedTap key = kv.tapFor(c);
            float x = key.sample.aimX + key.sample.keyW / 5, y = key.sample.aimY + key.sample.keyH / 5;
            long t = SystemClock.uptimeMillis();
            // DOWN and UP use the same point 40 ms apart, making a plain tap; idling after each
            // key lets the view's handlers record it before the next one.
            kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test public void hubStartsFreeTypingOrCancels() {
        CalibrateActivity hub = open("hub");
        assertNotNull(find(content(hub), "Calibrate aim"));
        // The free-typing button starts a new CalibrateActivity in "free" mode and finishes the
        // hub.
        find(content(hub), "\u2605 Free typing \u2014 Start").performClick();
        assertEquals("free", shadowOf(hub).getNextStartedActivity().getStringExtra("mode"));
        assertTrue(hub.isFinishing());

        CalibrateActivity other = open("hub");
        find(content(other), "Cancel").performClick();
        assertTrue(other.isFinishing());
    }

    @Test public void freeTypingOnTheTestKeyboardSavesTheAimOffset() {
        CalibrateActivity a = open("free");
        find(content(a), "Show on-screen test keyboard").performClick();
        KeyboardView kv = keyboard(content(a));
        // Gives the keyboard a real width, leaving its height to the view, so key positions from
        // tapFor and the dispatched coordinates fall on laid-out keys.
        kv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        kv.layout(0, 0, 1080, kv.getMeasuredHeight());

        type(kv, "hello");
        find(content(a), "Apply").performClick();
        // "hello" supplies 5 letters, under the 20 needed, so Apply shows the count and keeps the
        // activity open.
        assertTrue(find(content(a), "Need at least 20 matching letters (have 5). Type a bit more, then apply.") != null);
        assertFalse(a.isFinishing());

        // 16 more letters make 21, enough for Apply to save and finish.
        type(kv, "thequickbrownfox");
        find(content(a), "Apply").performClick();
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Calibrate saved. "));
        TouchModel tm = UserDataStore.INSTANCE.getTouchModel(a);
        // The saved aim is the fifth-of-a-key offset typed above, 0.2 of a key on each axis,
        // within 0.02.
        assertEquals(0.2f, tm.aimX, 0.02f);
        assertEquals(0.2f, tm.aimY, 0.02f);
        assertTrue(app.getSharedPreferences("kb", 0).getBoolean("useCalibration", false));
    }
}
