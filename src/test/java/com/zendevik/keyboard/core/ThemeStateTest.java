/*
 * Checks that ZendevikIME.loadSettings clamps stored settings by entitlement. For an unpaid user,
 * Pro options are switched off, clip keeping drops to 1 hour and a pack theme is cleared. Owning
 * the theme's product keeps the theme but not the Pro options.
 */
package com.zendevik.keyboard.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import app.settings.PrefsReader;
import app.settings.UnlockManager;
import com.zendevik.keyboard.ime.ZendevikIME;

import java.util.Collections;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeStateTest {
    @Test
    public void proSettingsStayClampedForAUserWhoDidNotPay() {
        Application app = RuntimeEnvironment.getApplication();
        UnlockManager.INSTANCE.setInitialized(false);
        UnlockManager.initEntitlements(app);
        KbSettings s = CoreUtilKt.loadSettings(app);
        s.touchLearning = true;
        s.keepAiLoaded = true;
        s.clipKeepHours = 720;
        s.activeTheme = "Fog";
        // Stored as given, so any clamping seen below comes from the load.
        new PrefsReader(app.getSharedPreferences("kb", 0), true).putAll(new HashMap(s.toMap()));

        KbSettings clamped = ZendevikIME.loadSettings(app);
        assertFalse(clamped.touchLearning);
        assertFalse(clamped.keepAiLoaded);
        assertEquals(1, clamped.clipKeepHours);
        assertEquals("", clamped.activeTheme);

        // Owning the pack keeps its theme; the Pro settings stay clamped.
        ThemeState.currentTheme = new Entitlements(false, Collections.singleton("theme_fog"), 0L, "code");
        clamped = ZendevikIME.loadSettings(app);
        assertEquals("Fog", clamped.activeTheme);
        assertFalse(clamped.touchLearning);
        ThemeState.currentTheme = Entitlements.NONE;
    }
}
