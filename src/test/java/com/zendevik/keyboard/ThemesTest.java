/*
 * Drives SettingsActivity under Robolectric through the theme screens and checks each choice by
 * what a KeyboardView actually paints. It covers built-in palettes, paid presets gated by
 * entitlements, themes made in the editor, copy, delete and reset, imported zip packs and picked
 * background pictures. Tests grant purchases by assigning the static ThemeState.currentTheme, and
 * the @After method clears it along with the UnlockManager flag. A second start() builds a new
 * activity over the same stored settings, which is how a restart is checked. UI steps go through
 * find, which walks the view tree, and tapRow or themeMenu, which click and then idle the main
 * looper so posted work has run before the asserts.
 */
package com.zendevik.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.keyboard.view.KeyboardCallback;
import app.keyboard.view.KeyboardView;
import app.settings.UnlockManager;
import app.settings.UserDataStore;
import com.zendevik.keyboard.core.Entitlements;
import com.zendevik.keyboard.core.ThemeState;
import com.zendevik.keyboard.ime.ZendevikIME;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {

    /**
     * Clears the static state the tests change; without it a theme bought in one test would stay
     * unlocked in the next.
     */
    @After
    public void forget() {
        UnlockManager.INSTANCE.setInitialized(false);
        ThemeState.currentTheme = Entitlements.NONE;
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist
     * before find searches them.
     */
    private static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static <T extends View> T find(View v, Class<T> type, String prefix) {
        return find(v, type, prefix, null);
    }

    /**
     * Depth-first, pre-order search that returns the first match or null. A view matches if it has
     * the requested type, its parent is not notIn, and, when it is a TextView (Button and EditText
     * included), its text starts with prefix. Other views match on type alone, and an empty prefix
     * matches any text. With notIn null, a view with no parent cannot match, since null != null is
     * false.
     */
    private static <T extends View> T find(View v, Class<T> type, String prefix, View notIn) {
        if (type.isInstance(v) && v.getParent() != notIn && (!(v instanceof TextView) || ((TextView) v).getText().toString().startsWith(prefix))) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, prefix, notIn);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the theme row whose name starts with prefix. */
    private static void tapRow(SettingsActivity a, String prefix) {
        // Labels that sit straight in a.root are skipped, so the match is a label inside a row,
        // and its parent, the row, takes the click; idling the main looper then runs whatever the
        // click posted. The prefix is the assertion message, so a failure names the missing row.
        TextView name = find(a.root, TextView.class, prefix, a.root);
        assertNotNull(prefix, name);
        ((View) name.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pixels of colour c in a frame of kv. */
    private static int pixels(KeyboardView kv, int c) {
        // Lays the view out 1080 pixels wide at the height it asks for and draws one frame into an
        // ARGB bitmap. Only every second column and row is sampled, so the count is about a
        // quarter of the matching pixels: a 1080 by 600 frame gives 540 by 300 samples, and a
        // threshold of 1000 needs roughly 4000 real pixels. The match is exact on the full ARGB
        // int, so the colour passed in must carry its alpha.
        kv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        kv.layout(0, 0, 1080, kv.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(1080, kv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        kv.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x += 2) for (int y = 0; y < b.getHeight(); y += 2) if (b.getPixel(x, y) == c) n++;
        return n;
    }

    /** Lets the executor finish the picked document's import and the main looper run what came back. */
    private static void settle() throws Exception {
        // A marker task queued after the import shows the import is done only if the executor runs
        // its tasks one at a time in submission order. get waits at most 60 seconds and then
        // throws a TimeoutException instead of hanging, and the final idle runs the callbacks the
        // import posted to the main looper.
        FutureTask<Object> marker = new FutureTask<>(() -> null);
        UserDataStore.executor.execute(marker);
        marker.get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the whole decor view rather than a.root, with an empty prefix, so the first
     * KeyboardView in tree order is returned.
     */
    private static KeyboardView preview(SettingsActivity a) {
        return find(a.getWindow().getDecorView(), KeyboardView.class, "");
    }

    @Test
    public void paletteAndPresetChosenInSettingsAreWhatTheKeyboardDraws() {
        SettingsActivity a = start();
        a.open("themes");
        tapRow(a, "Forest");
        // A palette row sets s.theme, while the preset rows below set s.activeTheme.
        assertEquals("Forest", a.s.theme);
        // OR-ing in 0xFF000000 makes the stored colour fully opaque, so it can equal the ARGB ints
        // the bitmap returns.
        assertTrue(pixels(preview(a), 0xFF000000 | -14532561) > 1000); // Forest's key colour

        // The holiday presets are paid: for a user who didn't buy them a tap leads to the store.
        tapRow(a, "Harvest Ember");
        // activeTheme stays empty, so the tap did not select the preset.
        assertEquals("", a.s.activeTheme);
        assertNotNull("the store opened", find(a.root, TextView.class, "Your plan"));

        // The grant lists both product ids used below, and the themes screen is opened again
        // before the next taps.
        ThemeState.currentTheme = new Entitlements(false, Set.of("theme_holiday_colors", "theme_winter_wonderland"), 0L, "code");
        a.open("themes");
        tapRow(a, "Harvest Ember");
        assertEquals("Harvest Ember", a.s.activeTheme);
        assertTrue(pixels(preview(a), 0xFF2E241F) > 1000);
        tapRow(a, "Winter Wonderland");
        // This preset carries the pack id "winter_wonderland", and its background picture comes
        // from the app assets.
        assertEquals("winter_wonderland", preview(a).theme.pack);
        assertNotNull("background picture from the assets", preview(a).background);
        // Here any sample of the colour is enough, not the 1000 asked of plain key colours.
        assertTrue("wrapped keys, snow and the lights frame are drawn", pixels(preview(a), 0xFF1F2E6B) > 0);
    }

    @Test
    public void customThemeMadeInTheEditorIsDrawnAndSurvivesARestart() {
        SettingsActivity a = start();
        a.open("themes");
        find(a.root, TextView.class, "+ New theme").performClick();
        // The colour picker of "Letter keys": a typed hex colour, then OK.
        tapRow(a, "Letter keys");
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The empty prefix finds the first EditText in the colour dialog.
        find(d.getWindow().getDecorView(), android.widget.EditText.class, "").setText("#12AB34");
        find(d.getWindow().getDecorView(), android.widget.Button.class, "OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A six-digit hex typed without alpha comes back fully opaque as 0xFF12AB34.
        assertEquals(0xFF12AB34, a.getEditTheme().key);
        // Set on the edited theme directly rather than through the UI; this light value is what
        // later makes getPalette report a non-dark look.
        a.getEditTheme().appBg = 0xFFF4F1EA; // a light settings screen
        assertTrue("the preview draws the theme being edited", pixels(preview(a), 0xFF12AB34) > 1000);
        find(a.root, TextView.class, "Save theme").performClick();
        // "My theme" is the name a new theme is saved under when it isn't renamed.
        assertEquals("My theme", a.s.activeTheme);

        SettingsActivity b = start();
        // The new activity reads only what the first one stored, which acts as a restart.
        assertEquals(0xFF12AB34, b.s.resolveTheme().key);
        assertFalse("the app look matches the keyboard theme", app.settings.ThemeUtils.getPalette(b).dark);
        Application app = RuntimeEnvironment.getApplication();
        // The keyboard is built outside the activity with a dynamic proxy whose every callback
        // returns null. It is given the settings as the IME loads them, so the saved theme is
        // checked on the input method's path and not only in the settings preview.
        KeyboardView kv = new KeyboardView(app, (KeyboardCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{KeyboardCallback.class}, (p, m, args) -> null), false);
        kv.setSettings(ZendevikIME.loadSettings(app));
        assertTrue(pixels(kv, 0xFF12AB34) > 1000);
    }

    /** Runs item of the ⋮ menu on the theme row whose name starts with prefix. */
    private static void themeMenu(SettingsActivity a, String prefix, String item) {
        // The ⋮ button is searched within the row only, so the menu that opens belongs to that
        // row; the item is then picked from the newest dialog.
        View row = (View) find(a.root, TextView.class, prefix, a.root).getParent();
        find(row, TextView.class, "⋮").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Save bar shows; its Save is tapped. */
    private static void save(SettingsActivity a) {
        // getDirty is true while changes are unsaved, which is when the Save bar is shown.
        assertTrue("the Save bar shows", a.getDirty());
        find(a.getWindow().getDecorView(), android.widget.Button.class, "Save").performClick();
    }

    @Test
    public void copyAndDeleteOfACustomThemeAndTheResetAreSaved() {
        SettingsActivity a = start();
        a.open("themes");
        find(a.root, TextView.class, "+ New theme").performClick();
        find(a.root, TextView.class, "Save theme").performClick();
        // The "✓ " prefix marks the row of the active theme, here the one just saved.
        themeMenu(a, "✓ My theme", "Copy");
        save(a);
        // The original is deleted after its copy was saved, and the confirm dialog's Delete button
        // carries it out.
        themeMenu(a, "✓ My theme", "Delete");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.Button.class, "Delete").performClick();
        save(a);
        SettingsActivity b = start();
        // Deleting the active theme leaves no active theme, and only the copy remains in the
        // stored list.
        assertEquals("", b.s.activeTheme);
        assertEquals("My theme copy", com.zendevik.keyboard.core.ThemeSpec.parseList(b.s.customThemes).get(0).themeName);
        assertEquals(1, com.zendevik.keyboard.core.ThemeSpec.parseList(b.s.customThemes).size());

        // saveNow stores the raised height at once, so the reset has a non-default value to undo;
        // after its Save, a fresh activity reads 100 again.
        b.s.heightPct = 150;
        b.saveNow();
        b.open("about");
        find(b.root, TextView.class, "Reset look & typing").performClick();
        save(b);
        assertEquals(100, start().s.heightPct);
    }

    @Test
    public void importedPackInstallsStaysLockedUnpaidAndRemoves() throws Exception {
        SettingsActivity a = start();
        // Builds a pack in memory: a zip with pack.json, whose single theme points at bg.png
        // through a pack: reference, and a 4 by 4 PNG of one colour.
        Bitmap png = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        png.eraseColor(0xFF203040);
        ByteArrayOutputStream img = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, img);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("pack.json"));
            z.write(("{\"format\":\"sentrite-theme-pack\",\"formatVersion\":1,\"id\":\"mist\",\"product\":\"theme_mist\",\"title\":\"Mist\","
                    + "\"assets\":[\"bg.png\"],\"themes\":[{\"spec\":\"name=Mist;bg=FF203040;key=FF405060;keyText=FFFFFFFF;bgImage=pack:bg.png\"}]}").getBytes("UTF-8"));
            z.putNextEntry(new ZipEntry("bg.png"));
            z.write(img.toByteArray());
        }
        Uri uri = Uri.parse("content://docs/mist.zip");
        // Registering the bytes with the shadow content resolver lets the activity open the
        // content URI as if a document provider served it.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(zip.toByteArray()));
        a.open("themes");
        // Hands the zip to the activity as the result for request 41, the pack-import result this
        // test feeds in without a real picker.
        a.onActivityResult(41, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        // The pack is unpacked under files/packs/<id>, here "mist" from the manifest.
        assertTrue(new File(a.getFilesDir(), "packs/mist/pack.json").exists());
        // The row label holds the pack title and the product id that unlocks it.
        assertNotNull("listed with its lock hint", find(a.root, TextView.class, "Mist v1 · Pro or theme_mist"));

        // Unpaid, a tap on the pack's theme opens the store; bought, the theme is chosen and drawn.
        tapRow(a, "Mist");
        assertEquals("", a.s.activeTheme);
        assertNotNull("the store opened", find(a.root, TextView.class, "Your plan"));
        ThemeState.currentTheme = new Entitlements(false, Set.of("theme_mist"), 0L, "code");
        a.open("themes");
        tapRow(a, "Mist");
        assertEquals("Mist", a.s.activeTheme);
        assertTrue("the preview draws the pack's theme", pixels(preview(a), 0xFF405060) > 1000);

        // Removing the pack deletes its folder, clears the active theme that came from it and
        // drops its row.
        find(a.root, TextView.class, "Remove Mist").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.Button.class, "Remove").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(a.getFilesDir(), "packs/mist").exists());
        assertEquals("", a.s.activeTheme);
        assertTrue(find(a.root, TextView.class, "Mist v1") == null);
    }
    @Test
    public void backgroundPicturePickedInTheEditorIsDrawnOnTheKeyboard() throws Exception {
        SettingsActivity a = start();
        a.open("themes");
        find(a.root, TextView.class, "+ New theme").performClick();
        Bitmap png = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        png.eraseColor(0xFFC03A7B);
        ByteArrayOutputStream img = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, img);
        Uri uri = Uri.parse("content://docs/bg.png");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(img.toByteArray()));
        // Request 21 carries the picked picture to the editor; settle waits for the copy into
        // files/images and the follow-up on the main looper.
        a.onActivityResult(21, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        // bgImage holds the path of the app's own copy, not the content URI.
        assertTrue(a.getEditTheme().bgImage.startsWith(new File(a.getFilesDir(), "images").getPath()));
        assertTrue("the picture's pixels show behind the keys", pixels(preview(a), 0xFFC03A7B) > 1000);
    }
}
