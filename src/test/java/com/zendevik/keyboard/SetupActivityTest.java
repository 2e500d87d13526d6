/*
 * Walks SetupActivity through its dialogs while the test stands in for the system. The shadow
 * InputMethodManager and Settings.Secure play the keyboard list and the picker. Pause/resume or a
 * focus change makes the activity check the state again. Each step expects the latest dialog to
 * show a title, clicks a button by its exact label and idles the main looper.
 */
package com.zendevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    /** The view in the tree under v whose text is exactly text, or null. */
    public static TextView find(View v, String text) {
        // contentEquals compares the whole text exactly, whatever CharSequence type getText
        // returns. The first match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    private static Dialog shownDialog(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if the newest dialog is not showing or has no view with the title anywhere in its
        // window.
        assertTrue(d.isShowing());
        assertTrue(find(d.getWindow().getDecorView(), title) != null);
        return d;
    }

    private static void click(Dialog d, String label) {
        // A missing label throws a NullPointerException. Idling runs what the click posted.
        find(d.getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void turnsTheKeyboardOnMakesItTheDefaultThenOpensSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SetupActivity> c = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity a = c.get();

        Dialog enable = shownDialog("Turn on Typewell");
        click(enable, "Open keyboard list");
        assertFalse(enable.isShowing());
        // "Open keyboard list" closes the dialog and opens the system's input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // The system's keyboard list turns the keyboard on; back on this screen the next step shows.
        String ime = "com.zendevik.keyboard.ime.ZendevikIME";
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app.getPackageName(), ime, "Typewell", null)));
        // Pausing then resuming makes the activity look at the enabled list again and show the
        // next dialog.
        c.pause().resume();
        Dialog select = shownDialog("Choose Typewell");
        click(select, "Choose keyboard");
        assertFalse(select.isShowing());
        // The activity's dialog field is cleared once "Choose keyboard" is tapped.
        assertNull(a.dialog);

        // The system's picker makes it the default; focus comes back to this screen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, app.getPackageName() + "/" + ime);
        // On regaining focus with itself as the default, the activity starts SettingsActivity and
        // finishes.
        a.onWindowFocusChanged(true);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test public void notNowCloses() {
        SetupActivity a = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // "Not now" in the first dialog finishes the activity.
        click(shownDialog("Turn on Typewell"), "Not now");
        assertTrue(a.isFinishing());
    }
}
