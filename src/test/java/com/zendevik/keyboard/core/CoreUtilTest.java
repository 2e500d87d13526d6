/*
 * Tests top-level Kotlin helpers in CoreUtilKt: nearest-rank percentiles, unique theme names,
 * tap-bias wording, the settings round trip through the "kb" preferences, and the personal-data
 * store sealed under a device key or a password key. The personal-data test changes the static
 * personalKey, keyValid and personalKeyChanged. The @After method restores them so later tests
 * start with no key in memory.
 */
package com.zendevik.keyboard.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.settings.PrefsReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilTest {

    @After
    public void resetKeyState() {
        CoreUtilKt.personalKey = null;
        CoreUtilKt.keyValid = true;
        CoreUtilKt.personalKeyChanged = false;
    }

    @Test
    public void percentileValueTakesTheNearestRank() {
        // The results match taking the element at rank ceil(p·n): ceil(0.5·3) is 2, giving 20, and
        // ceil(0.9·3) is 3, giving 30. An empty list gives 0.
        assertEquals(20L, CoreUtilKt.percentileValue(0.5, Arrays.asList(10L, 20L, 30L)));
        assertEquals(30L, CoreUtilKt.percentileValue(0.9, Arrays.asList(10L, 20L, 30L)));
        assertEquals(7L, CoreUtilKt.percentileValue(0.9, Arrays.asList(7L)));
        assertEquals(0L, CoreUtilKt.percentileValue(0.5, Arrays.asList()));
    }

    @Test
    public void uniqueNameCountsUpFromTwo() {
        assertEquals("My theme", CoreUtilKt.uniqueName("My theme", Arrays.asList("Dark")));
        assertEquals("My theme 2", CoreUtilKt.uniqueName("My theme", Arrays.asList("My theme")));
        assertEquals("My theme 3", CoreUtilKt.uniqueName("My theme", Arrays.asList("My theme", "My theme 2")));
    }

    @Test
    public void describeTapBiasNamesTheDirections() {
        // The first argument is the horizontal offset, positive to the right, and the second is
        // the vertical one, negative upward; the sentence names the vertical direction first.
        assertEquals("you tap 5 % of a key high and 12 % right", CoreUtilKt.describeTapBias(0.12f, -0.05f));
        assertEquals("you tap 4 % of a key low and 3 % left", CoreUtilKt.describeTapBias(-0.03f, 0.04f));
        // Offsets of 1 % and 1.5 % are small enough to be reported as centred.
        assertEquals("you tap close to the key centers", CoreUtilKt.describeTapBias(0.01f, -0.015f));
    }

    @Test
    public void loadSettingsReadsWhatToMapWrote() {
        Application app = RuntimeEnvironment.getApplication();
        KbSettings saved = new KbSettings(false, 0, null, null, null, null, null, null, null, false, null, -1, -1, -1);
        saved.theme = "Blue";
        // The settings are written through PrefsReader into the "kb" preferences, and only
        // afterwards are two keys overwritten by hand.
        new PrefsReader(app.getSharedPreferences("kb", 0), true).putAll(new HashMap(saved.toMap()));
        // suggestionCount is a final field, stored like the others.
        app.getSharedPreferences("kb", 0).edit().putInt("suggestionCount", 5).putString("heightPct", "x").commit();
        KbSettings loaded = CoreUtilKt.loadSettings(app);
        assertEquals("Blue", loaded.theme);
        assertEquals(5, loaded.suggestionCount);
        // heightPct was overwritten with a String, so it falls back to the default.
        assertEquals(100, loaded.heightPct);
    }

    @Test
    public void personalDataRoundTripsThroughTheDeviceAndPasswordKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] tsv = "#demo-keyboard-personal v2\nhello\n".getBytes(StandardCharsets.UTF_8);
        File bin = new File(app.getFilesDir(), "personal.bin");
        File plain = new File(app.getFilesDir(), "personal.tsv");

        // Without personal.bin the plain copy is read; saving seals it and removes the plain copy.
        Files.write(plain.toPath(), tsv);
        // With only the plain file present, loading returns its bytes unchanged.
        assertArrayEquals(tsv, CoreUtilKt.loadPersonalBytes(app));
        CoreUtilKt.savePersonal(app, tsv);
        assertFalse(plain.exists());
        // ISO-8859-1 maps each byte to one char, so the search checks that the plain text appears
        // nowhere in the sealed file.
        assertFalse(new String(Files.readAllBytes(bin.toPath()), StandardCharsets.ISO_8859_1).contains("hello"));
        assertArrayEquals(tsv, CoreUtilKt.loadPersonalBytes(app));
        assertFalse(CoreUtilKt.shouldResetKey(app));

        // With a password the data is sealed under the password key, which lives in memory only.
        app.getSharedPreferences("kb", 0).edit().putBoolean("personalPw", true).commit();
        assertTrue(CoreUtilKt.savePersonalPassword(app, "secret".toCharArray()));
        CoreUtilKt.savePersonal(app, tsv);
        // Dropping the in-memory key has the effect of a restart: the data can't be read,
        // shouldResetKey reports it, a wrong password is refused, and the right one restores
        // access.
        CoreUtilKt.personalKey = null;
        assertNull(CoreUtilKt.loadPersonalBytes(app));
        assertTrue(CoreUtilKt.shouldResetKey(app));
        assertFalse(CoreUtilKt.savePersonalPassword(app, "wrong".toCharArray()));
        assertTrue(CoreUtilKt.savePersonalPassword(app, "secret".toCharArray()));
        assertArrayEquals(tsv, CoreUtilKt.loadPersonalBytes(app));
    }
}
