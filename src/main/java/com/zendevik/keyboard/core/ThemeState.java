/*
 * Holds process-wide theme state in volatile static fields and uses it to restrict a KbSettings to
 * what the current Entitlements allow. activeTheme returns DEVELOPER while systemDark is set and
 * otherwise currentTheme, which starts as NONE. sanitizeTheme sets activeModel to bundled when
 * TierCatalog.isBundled reports the active model. Without systemDark or pro entitlements it also
 * limits several options and may clear the active theme.
 */
package com.zendevik.keyboard.core;

import app.settings.AiModelLoader;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ThemeState {
    public static volatile Entitlements currentTheme;
    public static volatile boolean systemDark;
    public static final Set themeNames;

    static {
        ThemeState.currentTheme = Entitlements.NONE;
        themeNames = CoreUtilKt.setOf(new String[]{"Dark", "Light", "Blue", "Midnight", "Forest", "Sand", "High contrast"});
    }

    public static Entitlements activeTheme() {
        return ThemeState.systemDark ? Entitlements.DEVELOPER : ThemeState.currentTheme;
    }

    public static KbSettings sanitizeTheme(KbSettings s) {
        ThemeSpec spec;
        Entitlements entitlements = ThemeState.activeTheme();
        List tiers = TierCatalog.tiers;
        boolean unavailable = TierCatalog.isBundled(s.activeModel);
        KbSettings result = s;
        if (unavailable) {
            // Fields are written on the object returned here, never on s directly.
            result = KbSettings.copy$default(s, 0, null, -1, -1);
            result.activeModel = "bundled";
        }

        // Turns off touchLearning and keepAiLoaded, sets fixPosition to 0 and caps clipKeepHours
        // at 1, so 24 becomes 1 and 0 stays 0. languages and activeLang both become the first
        // entry of parseLanguages read from the original s, and first throws
        // NoSuchElementException if that list is empty.
        if (!ThemeState.systemDark && !entitlements.pro) {
            result = KbSettings.copy$default(result, 0, null, -1, -1);
            result.touchLearning = false;
            result.keepAiLoaded = false;
            result.fixPosition = 0;
            result.clipKeepHours = Math.min(result.clipKeepHours, 1);
            String language = (String) CollectionsKt.first(LanguageRegistry.parseLanguages(s));
            result.languages = language;
            result.activeLang = language;
            // The active theme name is looked up among presets first, then among the custom
            // themes, then among the installed pack themes, and the first match wins.
            if (result.activeTheme.length() > 0) {
                List presets = ThemePresets2.PRESETS;
                BuiltinTheme theme = ThemePresets2.findPreset(result.activeTheme);
                if (theme == null || (spec = theme.spec) == null) {
                    spec = null;
                    Iterator iterator = AiModelLoader.parseCustomThemes(result.customThemes).iterator();
                    while (iterator.hasNext()) {
                        ThemeSpec candidate = (ThemeSpec) iterator.next();
                        if (CoreUtilKt.safeEquals(candidate.themeName, result.activeTheme)) {
                            spec = candidate;
                            break;
                        }
                    }
                    // Themes of the installed packs count too, so an owned pack keeps its theme.
                    for (Object o : ThemePackManager.resolvedAssets) if (spec == null && CoreUtilKt.safeEquals(((ThemeSpec) o).themeName, result.activeTheme)) spec = (ThemeSpec) o;
                }

                // An unknown name, or a theme whose pack allowsPack rejects, is cleared to the
                // empty string.
                if (spec == null || !entitlements.allowsPack(spec.pack)) result.activeTheme = "";
            }

            // With no active theme, a theme name outside themeNames falls back to Dark.
            if (result.activeTheme.length() == 0 && !ThemeState.themeNames.contains(result.theme)) result.theme = "Dark";
        }

        return result;
    }

}
