/*
 * Decides light or dark for the settings screens and supplies their color Palette and brand
 * typeface. getThemeMode reads a stored mode from the "kb" preferences, and both isDarkTheme and
 * getPalette start from it. In match mode, getPalette derives colors from the loaded keyboard
 * theme through buildPalette and otherwise falls back to the fixed light or dark palette.
 * luminance, blend and blendChannel are the color math buildPalette relies on.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.ColorMath;
import com.zendevik.keyboard.core.Theme;
import com.zendevik.keyboard.core.ThemeSpec;
import com.sentrite.keyboard.R;

import java.util.List;

/** Resolves the settings UI theme. "Match keyboard theme" derives a palette
 *  from the saved keyboard theme so the settings UI matches the keyboard. */
public abstract class ThemeUtils {

    public static Typeface cachedFont;

    public static final Palette lightPalette;

    public static final Palette darkPalette;

    public static final List themeNames;

    static {
        int[] lightGradient = {-11907352, -12960568};
        int[] darkGradient = {-11907352, -12960568};

        lightPalette = new Palette(
            false, -657412, -1, -1512461, -2959648,
            -15984588, -12694941, -11907352, -3790808, -1001288, -3550984, -2959648, -1, lightGradient
        );

        darkPalette = new Palette(
            true, -16117208, -14800826, -14405552, -12958368,
            -985862, -4932408, -6642433, -30080, -9753805, -14011056, -12958368, -16117208, darkGradient
        );

        themeNames = CoreUtilKt.listOf(
            new String[]{"System", "Light", "Dark", "Match keyboard theme"}
        );
    }

    public static void applyTheme(Activity a) {
        CoreUtilKt.checkParameterNotNull(a, "a");
        boolean dark = isDarkTheme(a);
        a.setTheme(dark ? R.style.AppDark : R.style.AppLight);
        // The theme is set on the activity, and the same dark flag goes to a DelayedUiTask posted
        // to the decor view, so that task runs later on the UI thread.
        a.getWindow().getDecorView().post(new DelayedUiTask(a, dark, 0));
    }

    public static boolean isDarkTheme(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        int mode = getThemeMode(ctx);
        boolean dark = false;
        // 0 = system, 1 = light, 2 = dark, 3 = match keyboard theme
        if (mode != 1) {
            if (mode != 2) {
                if (mode == 3) {
                    return getPalette(ctx).dark;
                }
                // 0x30 masks the night-mode bits of the configuration's uiMode, and 32 means night
                // mode is on; system mode (0) is dark only then.
                if ((ctx.getResources().getConfiguration().uiMode & 0x30) != 32) {
                    return dark;
                }
            }
            dark = true;
        }
        return dark;
    }

    public static double luminance(int c) {
        // Weighted sum of the blue, green and red channels scaled to 0..1. The weights add to 1,
        // so white gives 1.0 and black 0.0; alpha is ignored.
        return (c & 0xff) / 255.0 * 0.0722 + ((c >> 8 & 0xff) / 255.0 * 0.7152 + (c >> 16 & 0xff) / 255.0 * 0.2126);
    }

    /** Blends {@code from} toward {@code to} by {@code t}; the result is opaque. */
    public static int blend(double t, int from, int to) {
        int rg = blendChannel(from, t, to, 16) | 0xff000000 | blendChannel(from, t, to, 8);
        return blendChannel(from, t, to, 0) | rg;
    }

    public static final int blendChannel(int from, double t, int to, int shift) {
        // Linear mix of one 8-bit channel, clamped to 0..255 and shifted back into place; for
        // example from 0, to 255, t 0.08 gives (int)20.4 = 20.
        return CoreUtilKt.coerceInInt((int) ((to >> shift & 0xff) * t + (1 - t) * (from >> shift & 0xff)), 0, 255) << shift;
    }

    public static int getThemeMode(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        // A missing preference means mode 3; stored values outside 0..3 are clamped, so 7 acts as
        // 3 and -1 as 0.
        return CoreUtilKt.coerceInInt(ctx.getSharedPreferences("kb", 0).getInt("uiMode", 3), 0, 3);
    }

    public static Palette getPalette(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        int mode = getThemeMode(ctx);
        Palette light = lightPalette;
        Palette dark = darkPalette;
        if (mode == 3) {
            Palette derived = null;
            // Any failure loading settings or resolving the theme is swallowed and treated like a
            // theme that yields no palette, leaving the system night setting to decide.
            try {
                derived = buildPalette(CoreUtilKt.loadSettings(ctx).resolveTheme());
            } catch (Throwable e) {
            }
            if (derived != null) {
                return derived;
            }
            if ((ctx.getResources().getConfiguration().uiMode & 0x30) != 32) {
                return light;
            }
        } else if (!isDarkTheme(ctx)) {
            return light;
        }
        return dark;
    }

    public static Palette buildPalette(ThemeSpec s) {
        int bg = s.bg;
        // A theme with neither a background nor a key color gives nothing to derive from, so null
        // sends getPalette to its fallback.
        if (bg == 0 && s.key == 0) {
            return null;
        }
        int appBg = s.appBg;
        int base = (appBg != 0 ? appBg : bg) | 0xff000000;
        boolean dark = luminance(base) < 0.5;
        int key = s.key;
        int white = -1;
        // A key without a color takes the base moved 8% toward -1 on dark bases and toward
        // -16777216 on light ones.
        int keyColor = (key == 0 ? blend(0.08, base, dark ? -1 : -16777216) : key) | 0xff000000;
        int keyText = s.keyText;
        if (keyText == 0) {
            if (dark) {
                keyText = -1117441;
            } else {
                keyText = -15984588;
            }
        }
        int textColor = keyText | 0xff000000;
        // Text too close in luminance to the keys is replaced; for example, text at 0.6 on keys at
        // 0.4 differs by 0.2, which is under 0.4, so it is swapped.
        if (Math.abs(luminance(textColor) - luminance(keyColor)) < 0.4) {
            if (dark) {
                textColor = -657931;
            } else {
                textColor = -15658735;
            }
        }
        int accent = s.appAccent;
        if (accent == 0) {
            accent = s.enter;
            if (accent == 0) {
                accent = s.shift;
                if (accent == 0) {
                    if (dark) {
                        accent = -6642433;
                    } else {
                        accent = -11907352;
                    }
                }
            }
        }
        int accentColor = accent | 0xff000000;
        if (Math.abs(luminance(accentColor) - luminance(base)) < 0.15) {
            accentColor = blend(0.4, accentColor, !dark ? -16777216 : white);
        }
        int func = s.func;
        // A function-key color that is unset or equal to the key color becomes the accent moved
        // 35% toward the base.
        int funcColor = (func == 0 || func == s.key ? blend(0.35, accentColor, base) : func) | 0xff000000;
        int surface = blend(0.25, keyColor, base);
        int fieldColor = blend(0.06, surface, textColor);
        int borderColor = blend(0.16, surface, textColor);
        int subtextColor = blend(0.35, textColor, surface);
        int dangerColor = dark ? -30080 : -3790808;
        int dangerBg = dark ? -9753805 : -1001288;
        int accentMuted = blend(0.5, accentColor, surface);
        int dividerColor = blend(0.16, surface, textColor);
        int strip = s.strip;
        int stripColor = (strip == 0 ? surface : strip) | 0xff000000;
        int[] gradient = {accentColor, blend(0.5, accentColor, funcColor), funcColor};
        return new Palette(
            dark, base, surface, fieldColor, borderColor,
            textColor, subtextColor, accentColor, dangerColor, dangerBg,
            accentMuted, dividerColor, stripColor, gradient
        );
    }

    public static Typeface getBrandFont(Context ctx) {
        CoreUtilKt.checkParameterNotNull(ctx, "ctx");
        Typeface font = cachedFont;
        if (font == null) {
            try {
                // Any load failure falls back to Typeface.DEFAULT_BOLD, which is cached too, so
                // the resource is not tried again.
                font = ctx.getResources().getFont(R.font.brand_bold);
            } catch (Exception e) {
                font = Typeface.DEFAULT_BOLD;
            }

            cachedFont = font;
            CoreUtilKt.checkNotNullExpr(font, "also(...)");
        }

        return font;
    }

    /**
     * The keyboard theme of a palette: its seven colours fill the key, text, hint, function, accent
     * and strip slots, pop-ups and previews follow the keys, and everything else starts plain (no
     * pictures, effects or lights), with the three settings that only reach this path applied.
     */
    public static ThemeSpec themeFromName(Theme p, boolean borders, int radiusDp, boolean popupPreview) {
        ThemeSpec s = AiModelLoader.parseSpec("name=" + p.name);
        int onAccent = ColorMath.contrastingColor(4.5, 0xFFFFFFFF, p.accentColor);
        s.bg = p.background; s.key = p.keyColor; s.keyText = p.textColor; s.hint = p.dimColor;
        s.func = p.specialColor; s.funcText = p.textColor; s.enter = p.accentColor; s.enterText = onAccent;
        s.shift = p.accentColor; s.space = p.keyColor; s.spaceText = p.textColor;
        s.strip = p.background; s.stripText = p.textColor; s.chip = p.accentColor; s.chipText = onAccent;
        s.popup = p.specialColor; s.popupText = p.textColor; s.preview = p.keyColor; s.previewText = p.textColor;
        s.border = p.dimColor; s.nav = p.background; s.borders = borders; s.radius = radiusDp;
        s.previewOn = popupPreview; s.previewSize = 100; s.keyImageAlpha = 100; s.animSpeed = 100; s.bgAnimSpeed = 100;
        s.shadowColor = 0x66000000; s.shadowDy = 2; s.glowColor = p.accentColor; s.divTopW = 2; s.divBottomW = 2;
        s.appBg = p.background; s.appBg2 = p.background; s.appHero1 = p.accentColor; s.appHero2 = p.specialColor;
        s.appCard1 = p.keyColor; s.appCard2 = p.specialColor; s.appIcon = p.textColor; s.appIconBg = p.keyColor;
        s.appBanner1 = p.accentColor; s.appBanner2 = p.specialColor; s.appAccent = p.accentColor;
        s.lightSpacing = 24; s.lightGlow = 7; s.lightPad = 12; s.tagSize = 60; s.tagRadius = 7;
        return s;
    }
}
