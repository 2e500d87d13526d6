/*
 * Holds one keyboard theme as a flat, mutable record of 97 public fields: colors for keyboard
 * parts and app screens, background and key images, animation, particle, divider, light-string,
 * gift-wrap and effect settings. The static lists and ordered maps pair setting keys with display
 * labels. The keys in colorLabels and appColorLabels, plus shadowColor, pressColor and glowColor,
 * are exactly the names getColor and setColor accept, so a caller can walk a label map and read or
 * write each color by its key. copy builds a new spec from an existing one under a 32-bit mask.
 * equals, hashCode and toString each cover every field in declaration order, so a new field has to
 * be added to the constructor, copy, equals, hashCode and toString together.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import app.settings.Utils;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every field is public and non-final, so any holder can change a spec after it is built. equals
 * and hashCode read the current values, so a spec used as a key in a hash-based collection must
 * not be changed while it is stored there.
 */
public final class ThemeSpec {
    /**
     * Ordered map from the 21 keyboard color keys to their display labels, filled in the static
     * block below. Every key in it is also a case in getColor and setColor, so looking up each key
     * while iterating always reaches a real field.
     */
    public static final LinkedHashMap colorLabels;
    /**
     * Built once when the class loads, through CoreUtilKt.listOf. Like the other lists below, its
     * order is fixed by the array literal.
     */
    public static final List particleKeys = CoreUtilKt.listOf(new String[]{"hearts", "petals", "rain", "embers", "bats", "fireworks"});
    /**
     * Particle labels in display order, with None at index 0.
     */
    public static final List particleLabels = CoreUtilKt.listOf(new String[]{"None", "Falling snow", "Falling leaves", "Falling petals", "Embers"});
    /**
     * Three labels in display order for the package setting.
     */
    public static final List packageLabels = CoreUtilKt.listOf(new String[]{"Flat", "Present (gift wrap)", "Burlap & twine"});
    /**
     * Four pattern labels; the last names a rotating mix rather than a single pattern.
     */
    public static final List paperPatternLabels = CoreUtilKt.listOf(new String[]{"Stripes", "Dots", "Bands", "Mix (rotate)"});
    /**
     * Twelve press-animation labels with None at index 0; bgAnimLabels below also has twelve
     * entries with None first.
     */
    public static final List keyAnimLabels = CoreUtilKt.listOf(new String[]{"None", "Pop (grow)", "Press (shrink)", "Ripple", "Glow pulse", "Bounce", "Ripple wave", "Neon edge", "Color burst", "Rainbow trail", "3D press-down", "Sparks"});
    public static final List bgAnimLabels = CoreUtilKt.listOf(new String[]{"None", "Slow color drift", "Floating bubbles", "Aurora waves", "Twinkling stars", "Plasma glow", "Rain streaks", "Gradient pulse", "Neon grid", "Fireflies", "Horizon sweep", "Soft confetti"});
    /**
     * Ordered map from the eleven app-screen color keys to their labels. Each key matches an app*
     * field and is a case in getColor and setColor, so walking this map and calling getColor on
     * each key reads every app color. Several keys come in start and end pairs, such as appHero1
     * and appHero2, labelled as the two ends of the header gradient.
     */
    public static final LinkedHashMap<String, String> appColorLabels = MapsKt.linkedMapOf(new Pair("appBg", "App background"), new Pair("appBg2", "App background gradient end"), new Pair("appHero1", "Header gradient start"), new Pair("appHero2", "Header gradient end"), new Pair("appCard1", "Carousel cards start"), new Pair("appCard2", "Carousel cards end"), new Pair("appIcon", "Icon color"), new Pair("appIconBg", "Icon badges"), new Pair("appBanner1", "Page banners start"), new Pair("appBanner2", "Page banners end"), new Pair("appAccent", "Accent (buttons, titles)"));
    /**
     * Set from the constructor's name parameter and printed as name= by toString. getColor and
     * setColor never touch it, but equals and hashCode both include it.
     */
    public String themeName;
    /**
     * bg through nav are the 21 keyboard colors labelled in colorLabels. Each one is reachable
     * through getColor and setColor by its own field name, and copy keeps each one only when its
     * mask bit, 1 through 21, is set.
     */
    public int bg;
    public int key;
    public int keyText;
    public int hint;
    public int func;
    public int funcText;
    public int enter;
    public int enterText;
    public int shift;
    public int space;
    public int spaceText;
    public int strip;
    public int stripText;
    public int chip;
    public int chipText;
    public int popup;
    public int popupText;
    public int preview;
    public int previewText;
    public int border;
    public int nav;
    /**
     * borders and radius fall inside copy's mask range, at bits 22 and 23. copy resets them to
     * false and 0 unless those bits are set.
     */
    public boolean borders;
    public int radius;
    /**
     * Must be non-null when the spec is built. copy takes it from its str2 argument unless mask
     * bit 24 is set.
     */
    public String bgImage;
    public int bgDim;
    public int bgBlur;
    public boolean previewOn;
    public int previewSize;
    /**
     * keyImage and keyImages follow the same rule as bgImage in copy: they come from str3 and str4
     * unless mask bits 29 and 30 are set.
     */
    public String keyImage;
    public String keyImages;
    /**
     * keyImageAlpha is the last field the copy mask controls, through the sign bit. Every field
     * from keyImageWhole onward is always copied unchanged.
     */
    public int keyImageAlpha;
    public boolean keyImageWhole;
    public int pressAnim;
    public int animSpeed;
    /**
     * shadowColor, pressColor and glowColor are the only colors outside the two label maps that
     * getColor and setColor accept.
     */
    public int shadowColor;
    public int shadowSize;
    public int shadowDx;
    public int shadowDy;
    public int pressColor;
    public int glow;
    public int glowColor;
    public int gradient;
    public int bgAnim;
    public int bgAnimSpeed;
    /**
     * appBg through appAccent are the eleven keys of appColorLabels. copy always carries them
     * over, because they lie beyond the 32 masked positions.
     */
    public int appBg;
    public int appBg2;
    public int appHero1;
    public int appHero2;
    public int appCard1;
    public int appCard2;
    public int appIcon;
    public int appIconBg;
    public int appBanner1;
    public int appBanner2;
    public int appAccent;
    /**
     * From divTop onward no field is reachable through getColor or setColor. divTopColor,
     * divBottomColor, fixText, fixBg, origBg, origText, tagColor and tagText must be read and
     * written directly, and getColor returns 0 for any of those names.
     */
    public boolean divTop;
    public int divTopW;
    public int divTopColor;
    public boolean divBottom;
    public int divBottomW;
    public int divBottomColor;
    public int fixText;
    public int fixBg;
    public int origBg;
    public int origText;
    public int particle;
    public int pCount;
    public int pSize;
    public int pDrift;
    public int pSpeed;
    public boolean lights;
    public int lightSpacing;
    /**
     * Checked non-null by the constructor. copy always passes the source's value through.
     */
    public String lightColors;
    public int lightGlow;
    public int lightTwinkle;
    public int lightPad;
    public int keyStyle;
    public int paperPattern;
    public String paperColors;
    public int ribbon;
    public boolean bow;
    public int bowRoom;
    public boolean tag;
    public int tagColor;
    public int tagText;
    public int tagSize;
    public int tagRadius;
    /**
     * The String fields from pack to fxGlowPulse are checked non-null by the constructor. copy
     * carries them over unchanged and checks them again on the source.
     */
    public String pack;
    public String fxParticle;
    public int fxCount;
    public boolean fxRise;
    public boolean fxBurstOnEnter;
    public boolean fxKeyGlass;
    public String fxKeyShape;
    public String fxParallax;
    public String fxGlowPulse;

    static {
        // Twenty-one pairs, handed to MapsKt.linkedMapOf in index order from bg at 0 to nav at 20.
        // Because colorLabels is a LinkedHashMap, its iteration order is meant to follow this
        // array, so reordering the array reorders any list of colors built by walking the map.
        Pair[] pairArr = new Pair[21];
        pairArr[0] = new Pair("bg", "Background");
        pairArr[1] = new Pair("key", "Letter keys");
        pairArr[2] = new Pair("keyText", "Letter text");
        pairArr[3] = new Pair("hint", "Long-press hint");
        pairArr[4] = new Pair("func", "Function / bottom-row keys");
        pairArr[5] = new Pair("funcText", "Function key text");
        pairArr[6] = new Pair("enter", "Enter key");
        pairArr[7] = new Pair("enterText", "Enter text");
        pairArr[8] = new Pair("shift", "Shift (on)");
        pairArr[9] = new Pair("space", "Space bar");
        pairArr[10] = new Pair("spaceText", "Space bar text");
        pairArr[11] = new Pair("strip", "Suggestion strips");
        pairArr[12] = new Pair("stripText", "Suggestion text");
        pairArr[13] = new Pair("chip", "Sentence fix chip");
        pairArr[14] = new Pair("chipText", "Sentence fix text");
        pairArr[15] = new Pair("popup", "Pop-ups (long-press, menus)");
        pairArr[16] = new Pair("popupText", "Pop-up text");
        pairArr[17] = new Pair("preview", "Key preview pop-up");
        pairArr[18] = new Pair("previewText", "Key preview letter");
        pairArr[19] = new Pair("border", "Key borders");
        pairArr[20] = new Pair("nav", "Navigation bar");
        colorLabels = MapsKt.linkedMapOf(pairArr);
        // Only shadowColor, pressColor and glowColor appear here. All three are also cases in
        // getColor and setColor.
        MapsKt.linkedMapOf(new Pair("shadowColor", "Key shadow"), new Pair("pressColor", "Press highlight"), new Pair("glowColor", "Glow"));
    }

    /**
     * Takes one argument per field, in declaration order, and stores each as given, with no range
     * checks, clamping or defaults. The only validation is the non-null check on the eleven String
     * parameters. copy calls this constructor by position, so reordering parameters here shifts
     * the values copy passes without any compile error wherever the types still line up.
     */
    public ThemeSpec(String name, int bg, int key, int keyText, int hint, int func, int funcText, int enter, int enterText, int shift, int space, int spaceText, int strip, int stripText, int chip, int chipText, int popup, int popupText, int preview, int previewText, int border, int nav, boolean borders, int radius, String bgImage, int bgDim, int bgBlur, boolean previewOn, int previewSize, String keyImage, String keyImages, int keyImageAlpha, boolean keyImageWhole, int pressAnim, int animSpeed, int shadowColor, int shadowSize, int shadowDx, int shadowDy, int pressColor, int glow, int glowColor, int gradient, int bgAnim, int bgAnimSpeed, int appBg, int appBg2, int appHero1, int appHero2, int appCard1, int appCard2, int appIcon, int appIconBg, int appBanner1, int appBanner2, int appAccent, boolean divTop, int divTopW, int divTopColor, boolean divBottom, int divBottomW, int divBottomColor, int fixText, int fixBg, int origBg, int origText, int particle, int pCount, int pSize, int pDrift, int pSpeed, boolean lights, int lightSpacing, String lightColors, int lightGlow, int lightTwinkle, int lightPad, int keyStyle, int paperPattern, String paperColors, int ribbon, boolean bow, int bowRoom, boolean tag, int tagColor, int tagText, int tagSize, int tagRadius, String pack, String fxParticle, int fxCount, boolean fxRise, boolean fxBurstOnEnter, boolean fxKeyGlass, String fxKeyShape, String fxParallax, String fxGlowPulse) {
        // All eleven String checks run before any field is assigned. Primitive parameters cannot
        // be null and are not checked.
        CoreUtilKt.checkParameterNotNull(name, "name");
        CoreUtilKt.checkParameterNotNull(bgImage, "bgImage");
        CoreUtilKt.checkParameterNotNull(keyImage, "keyImage");
        CoreUtilKt.checkParameterNotNull(keyImages, "keyImages");
        CoreUtilKt.checkParameterNotNull(lightColors, "lightColors");
        CoreUtilKt.checkParameterNotNull(paperColors, "paperColors");
        CoreUtilKt.checkParameterNotNull(pack, "pack");
        CoreUtilKt.checkParameterNotNull(fxParticle, "fxParticle");
        CoreUtilKt.checkParameterNotNull(fxKeyShape, "fxKeyShape");
        CoreUtilKt.checkParameterNotNull(fxParallax, "fxParallax");
        CoreUtilKt.checkParameterNotNull(fxGlowPulse, "fxGlowPulse");
        // The parameter is called name but the field is themeName; toString prints it under the
        // label name.
        this.themeName = name;
        this.bg = bg;
        this.key = key;
        this.keyText = keyText;
        this.hint = hint;
        this.func = func;
        this.funcText = funcText;
        this.enter = enter;
        this.enterText = enterText;
        this.shift = shift;
        this.space = space;
        this.spaceText = spaceText;
        this.strip = strip;
        this.stripText = stripText;
        this.chip = chip;
        this.chipText = chipText;
        this.popup = popup;
        this.popupText = popupText;
        this.preview = preview;
        this.previewText = previewText;
        this.border = border;
        this.nav = nav;
        this.borders = borders;
        this.radius = radius;
        this.bgImage = bgImage;
        this.bgDim = bgDim;
        this.bgBlur = bgBlur;
        this.previewOn = previewOn;
        this.previewSize = previewSize;
        this.keyImage = keyImage;
        this.keyImages = keyImages;
        this.keyImageAlpha = keyImageAlpha;
        this.keyImageWhole = keyImageWhole;
        this.pressAnim = pressAnim;
        this.animSpeed = animSpeed;
        this.shadowColor = shadowColor;
        this.shadowSize = shadowSize;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.pressColor = pressColor;
        this.glow = glow;
        this.glowColor = glowColor;
        this.gradient = gradient;
        this.bgAnim = bgAnim;
        this.bgAnimSpeed = bgAnimSpeed;
        this.appBg = appBg;
        this.appBg2 = appBg2;
        this.appHero1 = appHero1;
        this.appHero2 = appHero2;
        this.appCard1 = appCard1;
        this.appCard2 = appCard2;
        this.appIcon = appIcon;
        this.appIconBg = appIconBg;
        this.appBanner1 = appBanner1;
        this.appBanner2 = appBanner2;
        this.appAccent = appAccent;
        this.divTop = divTop;
        this.divTopW = divTopW;
        this.divTopColor = divTopColor;
        this.divBottom = divBottom;
        this.divBottomW = divBottomW;
        this.divBottomColor = divBottomColor;
        this.fixText = fixText;
        this.fixBg = fixBg;
        this.origBg = origBg;
        this.origText = origText;
        this.particle = particle;
        this.pCount = pCount;
        this.pSize = pSize;
        this.pDrift = pDrift;
        this.pSpeed = pSpeed;
        this.lights = lights;
        this.lightSpacing = lightSpacing;
        this.lightColors = lightColors;
        this.lightGlow = lightGlow;
        this.lightTwinkle = lightTwinkle;
        this.lightPad = lightPad;
        this.keyStyle = keyStyle;
        this.paperPattern = paperPattern;
        this.paperColors = paperColors;
        this.ribbon = ribbon;
        this.bow = bow;
        this.bowRoom = bowRoom;
        this.tag = tag;
        this.tagColor = tagColor;
        this.tagText = tagText;
        this.tagSize = tagSize;
        this.tagRadius = tagRadius;
        this.pack = pack;
        this.fxParticle = fxParticle;
        this.fxCount = fxCount;
        this.fxRise = fxRise;
        this.fxBurstOnEnter = fxBurstOnEnter;
        this.fxKeyGlass = fxKeyGlass;
        this.fxKeyShape = fxKeyShape;
        this.fxParallax = fxParallax;
        this.fxGlowPulse = fxGlowPulse;
    }

    // Copies the spec; each of the low 32 mask bits keeps the matching field, otherwise the
    // string comes from the given argument and other values become 0/false.
    public static ThemeSpec copy(ThemeSpec themeSpec, String str, String str2, String str3, String str4, int i) {
        // Mask bit 0, value 1, decides the name. With i = 1 the source's themeName is kept; with i
        // = 0 the caller's str is used, even if it is null, and it then meets the null check
        // below.
        String name = (i & 1) != 0 ? themeSpec.themeName : str;
        // bgImage is the 25th constructor value, so it sits at bit 24, value 16777216. keyImage
        // and keyImages are at bits 29 and 30, which leaves the sign bit for keyImageAlpha.
        String bgImage = (i & 16777216) != 0 ? themeSpec.bgImage : str2;
        String keyImage = (i & 536870912) != 0 ? themeSpec.keyImage : str3;
        String keyImages = (i & 1073741824) != 0 ? themeSpec.keyImages : str4;
        // The four resolved strings are checked here before the new spec is built, and the
        // constructor checks them again.
        CoreUtilKt.checkParameterNotNull(name, "name");
        CoreUtilKt.checkParameterNotNull(bgImage, "bgImage");
        CoreUtilKt.checkParameterNotNull(keyImage, "keyImage");
        CoreUtilKt.checkParameterNotNull(keyImages, "keyImages");
        // The source's later String fields are checked even though copy never replaces them; they
        // are passed straight through below.
        CoreUtilKt.checkParameterNotNull(themeSpec.lightColors, "lightColors");
        CoreUtilKt.checkParameterNotNull(themeSpec.paperColors, "paperColors");
        CoreUtilKt.checkParameterNotNull(themeSpec.pack, "pack");
        CoreUtilKt.checkParameterNotNull(themeSpec.fxParticle, "fxParticle");
        CoreUtilKt.checkParameterNotNull(themeSpec.fxKeyShape, "fxKeyShape");
        CoreUtilKt.checkParameterNotNull(themeSpec.fxParallax, "fxParallax");
        CoreUtilKt.checkParameterNotNull(themeSpec.fxGlowPulse, "fxGlowPulse");
        // Bits 1 to 21 map bg through nav in order. For example, i = 1 | 2 | 4 = 7 keeps name, bg
        // and key, takes the four strings from the arguments, and gives 0 for keyText through nav.
        // Passing i = -1 sets all 32 bits and gives a field-for-field copy that ignores the string
        // arguments. Passing i = 0 zeroes the 28 masked numbers and booleans but still copies
        // keyImageWhole and everything after it.
        return new ThemeSpec(name, (i & 2) != 0 ? themeSpec.bg : 0, (i & 4) != 0 ? themeSpec.key : 0, (i & 8) != 0 ? themeSpec.keyText : 0, (i & 16) != 0 ? themeSpec.hint : 0, (i & 32) != 0 ? themeSpec.func : 0, (i & 64) != 0 ? themeSpec.funcText : 0, (i & 128) != 0 ? themeSpec.enter : 0, (i & 256) != 0 ? themeSpec.enterText : 0, (i & 512) != 0 ? themeSpec.shift : 0, (i & 1024) != 0 ? themeSpec.space : 0, (i & 2048) != 0 ? themeSpec.spaceText : 0, (i & 4096) != 0 ? themeSpec.strip : 0, (i & 8192) != 0 ? themeSpec.stripText : 0, (i & 16384) != 0 ? themeSpec.chip : 0, (i & 32768) != 0 ? themeSpec.chipText : 0, (i & 65536) != 0 ? themeSpec.popup : 0, (i & 131072) != 0 ? themeSpec.popupText : 0, (i & 262144) != 0 ? themeSpec.preview : 0, (i & 524288) != 0 ? themeSpec.previewText : 0, (i & 1048576) != 0 ? themeSpec.border : 0, (i & 2097152) != 0 ? themeSpec.nav : 0, (i & 4194304) != 0 ? themeSpec.borders : false, (i & 8388608) != 0 ? themeSpec.radius : 0, bgImage, (i & 33554432) != 0 ? themeSpec.bgDim : 0, (i & 67108864) != 0 ? themeSpec.bgBlur : 0, (i & 134217728) != 0 ? themeSpec.previewOn : false, (i & 268435456) != 0 ? themeSpec.previewSize : 0, keyImage, keyImages, (i & Integer.MIN_VALUE) != 0 ? themeSpec.keyImageAlpha : 0, themeSpec.keyImageWhole, themeSpec.pressAnim, themeSpec.animSpeed, themeSpec.shadowColor, themeSpec.shadowSize, themeSpec.shadowDx, themeSpec.shadowDy, themeSpec.pressColor, themeSpec.glow, themeSpec.glowColor, themeSpec.gradient, themeSpec.bgAnim, themeSpec.bgAnimSpeed, themeSpec.appBg, themeSpec.appBg2, themeSpec.appHero1, themeSpec.appHero2, themeSpec.appCard1, themeSpec.appCard2, themeSpec.appIcon, themeSpec.appIconBg, themeSpec.appBanner1, themeSpec.appBanner2, themeSpec.appAccent, themeSpec.divTop, themeSpec.divTopW, themeSpec.divTopColor, themeSpec.divBottom, themeSpec.divBottomW, themeSpec.divBottomColor, themeSpec.fixText, themeSpec.fixBg, themeSpec.origBg, themeSpec.origText, themeSpec.particle, themeSpec.pCount, themeSpec.pSize, themeSpec.pDrift, themeSpec.pSpeed, themeSpec.lights, themeSpec.lightSpacing, themeSpec.lightColors, themeSpec.lightGlow, themeSpec.lightTwinkle, themeSpec.lightPad, themeSpec.keyStyle, themeSpec.paperPattern, themeSpec.paperColors, themeSpec.ribbon, themeSpec.bow, themeSpec.bowRoom, themeSpec.tag, themeSpec.tagColor, themeSpec.tagText, themeSpec.tagSize, themeSpec.tagRadius, themeSpec.pack, themeSpec.fxParticle, themeSpec.fxCount, themeSpec.fxRise, themeSpec.fxBurstOnEnter, themeSpec.fxKeyGlass, themeSpec.fxKeyShape, themeSpec.fxParallax, themeSpec.fxGlowPulse);
    }

    /**
     * Looks a key up by exact, case-sensitive match over 35 keys: the 21 in colorLabels, the 11 in
     * appColorLabels, and shadowColor, pressColor and glowColor. For example, getColor("enter")
     * returns the enter field and getColor("appAccent") returns appAccent. Any other key,
     * including color-like fields such as divTopColor or tagColor, returns 0, which a caller
     * cannot tell apart from a stored 0.
     */
    // The forms Kotlin callers use: a full copy, and a copy under another name keeping every other field.
    public final ThemeSpec copy() { return copy(this, null, null, null, null, -1); }

    public final ThemeSpec copy(String name) { return copy(this, name, null, null, null, -2); }

    // The custom themes text as specs, a keyImages string as a map, a colour list as ints.
    public static List<ThemeSpec> parseList(String text) { return app.settings.AiModelLoader.parseCustomThemes(text); }

    public static java.util.Map keyImageMap(String text) { return app.settings.AiModelLoader.parseKeyImages(text); }

    public static int[] paletteColors(String text) { return app.settings.AiModelLoader.parseColors(text); }

    public final void setColor(String k, int v) { setColor(v, k); }

    public final int getColor(String k) {
        // The key is checked before the switch, because a Java string switch on null throws a
        // NullPointerException.
        CoreUtilKt.checkParameterNotNull(k, "k");
        switch (k) {
            case "bg":
                return this.bg;
            case "border":
                return this.border;
            case "chip":
                return this.chip;
            case "chipText":
                return this.chipText;
            case "enter":
                return this.enter;
            case "enterText":
                return this.enterText;
            case "func":
                return this.func;
            case "funcText":
                return this.funcText;
            case "glowColor":
                return this.glowColor;
            case "hint":
                return this.hint;
            case "key":
                return this.key;
            case "keyText":
                return this.keyText;
            case "nav":
                return this.nav;
            case "popup":
                return this.popup;
            case "popupText":
                return this.popupText;
            case "preview":
                return this.preview;
            case "previewText":
                return this.previewText;
            case "pressColor":
                return this.pressColor;
            case "shadowColor":
                return this.shadowColor;
            case "shift":
                return this.shift;
            case "space":
                return this.space;
            case "spaceText":
                return this.spaceText;
            case "strip":
                return this.strip;
            case "stripText":
                return this.stripText;
            case "appBg":
                return this.appBg;
            case "appBg2":
                return this.appBg2;
            case "appHero1":
                return this.appHero1;
            case "appHero2":
                return this.appHero2;
            case "appCard1":
                return this.appCard1;
            case "appCard2":
                return this.appCard2;
            case "appIcon":
                return this.appIcon;
            case "appIconBg":
                return this.appIconBg;
            case "appBanner1":
                return this.appBanner1;
            case "appBanner2":
                return this.appBanner2;
            case "appAccent":
                return this.appAccent;
            // Fallback for unknown keys: no exception is raised and the caller gets 0.
            default:
                return 0;
        }
    }

    /**
     * Mirror of getColor, taking the value first and the key second. It accepts the same 35 keys,
     * so setColor(v, k) followed by getColor(k) returns v for each of them. It writes this object
     * in place, so a spec stored in a hash-based collection gets a different hash code afterward.
     */
    public final void setColor(int v, String k) {
        CoreUtilKt.checkParameterNotNull(k, "k");
        switch (k) {
            case "bg":
                this.bg = v;
                return;
            case "border":
                this.border = v;
                return;
            case "chip":
                this.chip = v;
                return;
            case "chipText":
                this.chipText = v;
                return;
            case "enter":
                this.enter = v;
                return;
            case "enterText":
                this.enterText = v;
                return;
            case "func":
                this.func = v;
                return;
            case "funcText":
                this.funcText = v;
                return;
            case "glowColor":
                this.glowColor = v;
                return;
            case "hint":
                this.hint = v;
                return;
            case "key":
                this.key = v;
                return;
            case "keyText":
                this.keyText = v;
                return;
            case "nav":
                this.nav = v;
                return;
            case "popup":
                this.popup = v;
                return;
            case "popupText":
                this.popupText = v;
                return;
            case "preview":
                this.preview = v;
                return;
            case "previewText":
                this.previewText = v;
                return;
            case "pressColor":
                this.pressColor = v;
                return;
            case "shadowColor":
                this.shadowColor = v;
                return;
            case "shift":
                this.shift = v;
                return;
            case "space":
                this.space = v;
                return;
            case "spaceText":
                this.spaceText = v;
                return;
            case "strip":
                this.strip = v;
                return;
            case "stripText":
                this.stripText = v;
                return;
            case "appBg":
                this.appBg = v;
                return;
            case "appBg2":
                this.appBg2 = v;
                return;
            case "appHero1":
                this.appHero1 = v;
                return;
            case "appHero2":
                this.appHero2 = v;
                return;
            case "appCard1":
                this.appCard1 = v;
                return;
            case "appCard2":
                this.appCard2 = v;
                return;
            case "appIcon":
                this.appIcon = v;
                return;
            case "appIconBg":
                this.appIconBg = v;
                return;
            case "appBanner1":
                this.appBanner1 = v;
                return;
            case "appBanner2":
                this.appBanner2 = v;
                return;
            case "appAccent":
                this.appAccent = v;
                return;
            // Unknown keys fall through silently, so a misspelled key loses the write with no
            // signal to the caller.
            default:
                return;
        }
    }

    /**
     * Compares all 97 fields in declaration order and returns false at the first difference.
     * Strings go through CoreUtilKt.safeEquals and primitives use ==, so two specs built from the
     * same arguments are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        // Identity short-cut that skips walking every field when a spec is compared with itself.
        if (this == obj) {
            return true;
        }
        // A null argument fails the instanceof test and gives false. The class is final, so no
        // subclass can make this comparison asymmetric.
        if (!(obj instanceof ThemeSpec)) {
            return false;
        }
        ThemeSpec themeSpec = (ThemeSpec) obj;
        // themeName is part of equality, so two specs with the same settings but different names
        // are not equal.
        if (!CoreUtilKt.safeEquals(this.themeName, themeSpec.themeName)) {
            return false;
        }
        if (this.bg != themeSpec.bg) {
            return false;
        }
        if (this.key != themeSpec.key) {
            return false;
        }
        if (this.keyText != themeSpec.keyText) {
            return false;
        }
        if (this.hint != themeSpec.hint) {
            return false;
        }
        if (this.func != themeSpec.func) {
            return false;
        }
        if (this.funcText != themeSpec.funcText) {
            return false;
        }
        if (this.enter != themeSpec.enter) {
            return false;
        }
        if (this.enterText != themeSpec.enterText) {
            return false;
        }
        if (this.shift != themeSpec.shift) {
            return false;
        }
        if (this.space != themeSpec.space) {
            return false;
        }
        if (this.spaceText != themeSpec.spaceText) {
            return false;
        }
        if (this.strip != themeSpec.strip) {
            return false;
        }
        if (this.stripText != themeSpec.stripText) {
            return false;
        }
        if (this.chip != themeSpec.chip) {
            return false;
        }
        if (this.chipText != themeSpec.chipText) {
            return false;
        }
        if (this.popup != themeSpec.popup) {
            return false;
        }
        if (this.popupText != themeSpec.popupText) {
            return false;
        }
        if (this.preview != themeSpec.preview) {
            return false;
        }
        if (this.previewText != themeSpec.previewText) {
            return false;
        }
        if (this.border != themeSpec.border) {
            return false;
        }
        if (this.nav != themeSpec.nav) {
            return false;
        }
        if (this.borders != themeSpec.borders) {
            return false;
        }
        if (this.radius != themeSpec.radius) {
            return false;
        }
        // String fields are compared by value through safeEquals, not by reference; ints and
        // booleans in between use ==.
        if (!CoreUtilKt.safeEquals(this.bgImage, themeSpec.bgImage)) {
            return false;
        }
        if (this.bgDim != themeSpec.bgDim) {
            return false;
        }
        if (this.bgBlur != themeSpec.bgBlur) {
            return false;
        }
        if (this.previewOn != themeSpec.previewOn) {
            return false;
        }
        if (this.previewSize != themeSpec.previewSize) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.keyImage, themeSpec.keyImage)) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.keyImages, themeSpec.keyImages)) {
            return false;
        }
        if (this.keyImageAlpha != themeSpec.keyImageAlpha) {
            return false;
        }
        if (this.keyImageWhole != themeSpec.keyImageWhole) {
            return false;
        }
        if (this.pressAnim != themeSpec.pressAnim) {
            return false;
        }
        if (this.animSpeed != themeSpec.animSpeed) {
            return false;
        }
        if (this.shadowColor != themeSpec.shadowColor) {
            return false;
        }
        if (this.shadowSize != themeSpec.shadowSize) {
            return false;
        }
        if (this.shadowDx != themeSpec.shadowDx) {
            return false;
        }
        if (this.shadowDy != themeSpec.shadowDy) {
            return false;
        }
        if (this.pressColor != themeSpec.pressColor) {
            return false;
        }
        if (this.glow != themeSpec.glow) {
            return false;
        }
        if (this.glowColor != themeSpec.glowColor) {
            return false;
        }
        if (this.gradient != themeSpec.gradient) {
            return false;
        }
        if (this.bgAnim != themeSpec.bgAnim) {
            return false;
        }
        if (this.bgAnimSpeed != themeSpec.bgAnimSpeed) {
            return false;
        }
        if (this.appBg != themeSpec.appBg) {
            return false;
        }
        if (this.appBg2 != themeSpec.appBg2) {
            return false;
        }
        if (this.appHero1 != themeSpec.appHero1) {
            return false;
        }
        if (this.appHero2 != themeSpec.appHero2) {
            return false;
        }
        if (this.appCard1 != themeSpec.appCard1) {
            return false;
        }
        if (this.appCard2 != themeSpec.appCard2) {
            return false;
        }
        if (this.appIcon != themeSpec.appIcon) {
            return false;
        }
        if (this.appIconBg != themeSpec.appIconBg) {
            return false;
        }
        if (this.appBanner1 != themeSpec.appBanner1) {
            return false;
        }
        if (this.appBanner2 != themeSpec.appBanner2) {
            return false;
        }
        if (this.appAccent != themeSpec.appAccent) {
            return false;
        }
        if (this.divTop != themeSpec.divTop) {
            return false;
        }
        if (this.divTopW != themeSpec.divTopW) {
            return false;
        }
        if (this.divTopColor != themeSpec.divTopColor) {
            return false;
        }
        if (this.divBottom != themeSpec.divBottom) {
            return false;
        }
        if (this.divBottomW != themeSpec.divBottomW) {
            return false;
        }
        if (this.divBottomColor != themeSpec.divBottomColor) {
            return false;
        }
        if (this.fixText != themeSpec.fixText) {
            return false;
        }
        if (this.fixBg != themeSpec.fixBg) {
            return false;
        }
        if (this.origBg != themeSpec.origBg) {
            return false;
        }
        if (this.origText != themeSpec.origText) {
            return false;
        }
        if (this.particle != themeSpec.particle) {
            return false;
        }
        if (this.pCount != themeSpec.pCount) {
            return false;
        }
        if (this.pSize != themeSpec.pSize) {
            return false;
        }
        if (this.pDrift != themeSpec.pDrift) {
            return false;
        }
        if (this.pSpeed != themeSpec.pSpeed) {
            return false;
        }
        if (this.lights != themeSpec.lights) {
            return false;
        }
        if (this.lightSpacing != themeSpec.lightSpacing) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.lightColors, themeSpec.lightColors)) {
            return false;
        }
        if (this.lightGlow != themeSpec.lightGlow) {
            return false;
        }
        if (this.lightTwinkle != themeSpec.lightTwinkle) {
            return false;
        }
        if (this.lightPad != themeSpec.lightPad) {
            return false;
        }
        if (this.keyStyle != themeSpec.keyStyle) {
            return false;
        }
        if (this.paperPattern != themeSpec.paperPattern) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.paperColors, themeSpec.paperColors)) {
            return false;
        }
        if (this.ribbon != themeSpec.ribbon) {
            return false;
        }
        if (this.bow != themeSpec.bow) {
            return false;
        }
        if (this.bowRoom != themeSpec.bowRoom) {
            return false;
        }
        if (this.tag != themeSpec.tag) {
            return false;
        }
        if (this.tagColor != themeSpec.tagColor) {
            return false;
        }
        if (this.tagText != themeSpec.tagText) {
            return false;
        }
        if (this.tagSize != themeSpec.tagSize) {
            return false;
        }
        if (this.tagRadius != themeSpec.tagRadius) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.pack, themeSpec.pack)) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.fxParticle, themeSpec.fxParticle)) {
            return false;
        }
        if (this.fxCount != themeSpec.fxCount) {
            return false;
        }
        if (this.fxRise != themeSpec.fxRise) {
            return false;
        }
        if (this.fxBurstOnEnter != themeSpec.fxBurstOnEnter) {
            return false;
        }
        if (this.fxKeyGlass != themeSpec.fxKeyGlass) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.fxKeyShape, themeSpec.fxKeyShape)) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.fxParallax, themeSpec.fxParallax)) {
            return false;
        }
        if (!CoreUtilKt.safeEquals(this.fxGlowPulse, themeSpec.fxGlowPulse)) {
            return false;
        }
        // Reached only when every one of the 97 fields matched.
        return true;
    }

    /**
     * Mixes the same fields equals compares, in the same order, so equal specs give equal hash
     * codes. Each Utils helper gets the field, the running result and the multiplier 31, and
     * returns the new running result for the next line.
     */
    @Override
    public final int hashCode() {
        // The seed is themeName's String.hashCode times 31, and every later step builds on it.
        int result = this.themeName.hashCode() * 31;
        result = Utils.hashCombineInt(this.bg, result, 31);
        result = Utils.hashCombineInt(this.key, result, 31);
        result = Utils.hashCombineInt(this.keyText, result, 31);
        result = Utils.hashCombineInt(this.hint, result, 31);
        result = Utils.hashCombineInt(this.func, result, 31);
        result = Utils.hashCombineInt(this.funcText, result, 31);
        result = Utils.hashCombineInt(this.enter, result, 31);
        result = Utils.hashCombineInt(this.enterText, result, 31);
        result = Utils.hashCombineInt(this.shift, result, 31);
        result = Utils.hashCombineInt(this.space, result, 31);
        result = Utils.hashCombineInt(this.spaceText, result, 31);
        result = Utils.hashCombineInt(this.strip, result, 31);
        result = Utils.hashCombineInt(this.stripText, result, 31);
        result = Utils.hashCombineInt(this.chip, result, 31);
        result = Utils.hashCombineInt(this.chipText, result, 31);
        result = Utils.hashCombineInt(this.popup, result, 31);
        result = Utils.hashCombineInt(this.popupText, result, 31);
        result = Utils.hashCombineInt(this.preview, result, 31);
        result = Utils.hashCombineInt(this.previewText, result, 31);
        result = Utils.hashCombineInt(this.border, result, 31);
        result = Utils.hashCombineInt(this.nav, result, 31);
        // Booleans and Strings use hashBoolean and hashString, but they take the same running
        // result and 31 as the int steps, so the chain stays in field order.
        result = Utils.hashCombineBoolean(this.borders, result, 31);
        result = Utils.hashCombineInt(this.radius, result, 31);
        result = Utils.hashCombineString(this.bgImage, result, 31);
        result = Utils.hashCombineInt(this.bgDim, result, 31);
        result = Utils.hashCombineInt(this.bgBlur, result, 31);
        result = Utils.hashCombineBoolean(this.previewOn, result, 31);
        result = Utils.hashCombineInt(this.previewSize, result, 31);
        result = Utils.hashCombineString(this.keyImage, result, 31);
        result = Utils.hashCombineString(this.keyImages, result, 31);
        result = Utils.hashCombineInt(this.keyImageAlpha, result, 31);
        result = Utils.hashCombineBoolean(this.keyImageWhole, result, 31);
        result = Utils.hashCombineInt(this.pressAnim, result, 31);
        result = Utils.hashCombineInt(this.animSpeed, result, 31);
        result = Utils.hashCombineInt(this.shadowColor, result, 31);
        result = Utils.hashCombineInt(this.shadowSize, result, 31);
        result = Utils.hashCombineInt(this.shadowDx, result, 31);
        result = Utils.hashCombineInt(this.shadowDy, result, 31);
        result = Utils.hashCombineInt(this.pressColor, result, 31);
        result = Utils.hashCombineInt(this.glow, result, 31);
        result = Utils.hashCombineInt(this.glowColor, result, 31);
        result = Utils.hashCombineInt(this.gradient, result, 31);
        result = Utils.hashCombineInt(this.bgAnim, result, 31);
        result = Utils.hashCombineInt(this.bgAnimSpeed, result, 31);
        result = Utils.hashCombineInt(this.appBg, result, 31);
        result = Utils.hashCombineInt(this.appBg2, result, 31);
        result = Utils.hashCombineInt(this.appHero1, result, 31);
        result = Utils.hashCombineInt(this.appHero2, result, 31);
        result = Utils.hashCombineInt(this.appCard1, result, 31);
        result = Utils.hashCombineInt(this.appCard2, result, 31);
        result = Utils.hashCombineInt(this.appIcon, result, 31);
        result = Utils.hashCombineInt(this.appIconBg, result, 31);
        result = Utils.hashCombineInt(this.appBanner1, result, 31);
        result = Utils.hashCombineInt(this.appBanner2, result, 31);
        result = Utils.hashCombineInt(this.appAccent, result, 31);
        result = Utils.hashCombineBoolean(this.divTop, result, 31);
        result = Utils.hashCombineInt(this.divTopW, result, 31);
        result = Utils.hashCombineInt(this.divTopColor, result, 31);
        result = Utils.hashCombineBoolean(this.divBottom, result, 31);
        result = Utils.hashCombineInt(this.divBottomW, result, 31);
        result = Utils.hashCombineInt(this.divBottomColor, result, 31);
        result = Utils.hashCombineInt(this.fixText, result, 31);
        result = Utils.hashCombineInt(this.fixBg, result, 31);
        result = Utils.hashCombineInt(this.origBg, result, 31);
        result = Utils.hashCombineInt(this.origText, result, 31);
        result = Utils.hashCombineInt(this.particle, result, 31);
        result = Utils.hashCombineInt(this.pCount, result, 31);
        result = Utils.hashCombineInt(this.pSize, result, 31);
        result = Utils.hashCombineInt(this.pDrift, result, 31);
        result = Utils.hashCombineInt(this.pSpeed, result, 31);
        result = Utils.hashCombineBoolean(this.lights, result, 31);
        result = Utils.hashCombineInt(this.lightSpacing, result, 31);
        result = Utils.hashCombineString(this.lightColors, result, 31);
        result = Utils.hashCombineInt(this.lightGlow, result, 31);
        result = Utils.hashCombineInt(this.lightTwinkle, result, 31);
        result = Utils.hashCombineInt(this.lightPad, result, 31);
        result = Utils.hashCombineInt(this.keyStyle, result, 31);
        result = Utils.hashCombineInt(this.paperPattern, result, 31);
        result = Utils.hashCombineString(this.paperColors, result, 31);
        result = Utils.hashCombineInt(this.ribbon, result, 31);
        result = Utils.hashCombineBoolean(this.bow, result, 31);
        result = Utils.hashCombineInt(this.bowRoom, result, 31);
        result = Utils.hashCombineBoolean(this.tag, result, 31);
        result = Utils.hashCombineInt(this.tagColor, result, 31);
        result = Utils.hashCombineInt(this.tagText, result, 31);
        result = Utils.hashCombineInt(this.tagSize, result, 31);
        result = Utils.hashCombineInt(this.tagRadius, result, 31);
        result = Utils.hashCombineString(this.pack, result, 31);
        result = Utils.hashCombineString(this.fxParticle, result, 31);
        result = Utils.hashCombineInt(this.fxCount, result, 31);
        result = Utils.hashCombineBoolean(this.fxRise, result, 31);
        result = Utils.hashCombineBoolean(this.fxBurstOnEnter, result, 31);
        result = Utils.hashCombineBoolean(this.fxKeyGlass, result, 31);
        result = Utils.hashCombineString(this.fxKeyShape, result, 31);
        result = Utils.hashCombineString(this.fxParallax, result, 31);
        // The last field is added to the result rather than passed to a helper, so fxGlowPulse's
        // hash is not multiplied. Its String.hashCode is called directly on the field.
        return this.fxGlowPulse.hashCode() + result;
    }

    /**
     * Prints ThemeSpec( followed by label=value pairs for every field in declaration order, then a
     * closing parenthesis. The first label is name even though the field is themeName.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ThemeSpec(name=");
        builder.append(this.themeName);
        builder.append(", bg=");
        builder.append(this.bg);
        builder.append(", key=");
        // Each Utils.appendInts call continues right after a trailing label. It is given a value,
        // the next label, the next value and the label after that, so here it writes key's value,
        // then keyText, then the hint= label for the next call. A new field must keep this
        // pairing, or a label ends up beside the wrong value.
        Utils.appendAll(builder, this.key, ", keyText=", this.keyText, ", hint=");
        Utils.appendAll(builder, this.hint, ", func=", this.func, ", funcText=");
        Utils.appendAll(builder, this.funcText, ", enter=", this.enter, ", enterText=");
        Utils.appendAll(builder, this.enterText, ", shift=", this.shift, ", space=");
        Utils.appendAll(builder, this.space, ", spaceText=", this.spaceText, ", strip=");
        Utils.appendAll(builder, this.strip, ", stripText=", this.stripText, ", chip=");
        Utils.appendAll(builder, this.chip, ", chipText=", this.chipText, ", popup=");
        Utils.appendAll(builder, this.popup, ", popupText=", this.popupText, ", preview=");
        Utils.appendAll(builder, this.preview, ", previewText=", this.previewText, ", border=");
        Utils.appendAll(builder, this.border, ", nav=", this.nav, ", borders=");
        // Between helper calls the builder is fed directly. Each direct run ends on a label, so
        // the next appendInts call can open with a bare value.
        builder.append(this.borders);
        builder.append(", radius=");
        builder.append(this.radius);
        builder.append(", bgImage=");
        builder.append(this.bgImage);
        builder.append(", bgDim=");
        builder.append(this.bgDim);
        builder.append(", bgBlur=");
        builder.append(this.bgBlur);
        builder.append(", previewOn=");
        builder.append(this.previewOn);
        builder.append(", previewSize=");
        builder.append(this.previewSize);
        builder.append(", keyImage=");
        builder.append(this.keyImage);
        builder.append(", keyImages=");
        builder.append(this.keyImages);
        builder.append(", keyImageAlpha=");
        builder.append(this.keyImageAlpha);
        builder.append(", keyImageWhole=");
        builder.append(this.keyImageWhole);
        builder.append(", pressAnim=");
        builder.append(this.pressAnim);
        builder.append(", animSpeed=");
        // The animSpeed= label was appended just before, so this call opens with animSpeed's value
        // and ends on the shadowSize= label.
        Utils.appendAll(builder, this.animSpeed, ", shadowColor=", this.shadowColor, ", shadowSize=");
        Utils.appendAll(builder, this.shadowSize, ", shadowDx=", this.shadowDx, ", shadowDy=");
        Utils.appendAll(builder, this.shadowDy, ", pressColor=", this.pressColor, ", glow=");
        Utils.appendAll(builder, this.glow, ", glowColor=", this.glowColor, ", gradient=");
        Utils.appendAll(builder, this.gradient, ", bgAnim=", this.bgAnim, ", bgAnimSpeed=");
        Utils.appendAll(builder, this.bgAnimSpeed, ", appBg=", this.appBg, ", appBg2=");
        Utils.appendAll(builder, this.appBg2, ", appHero1=", this.appHero1, ", appHero2=");
        Utils.appendAll(builder, this.appHero2, ", appCard1=", this.appCard1, ", appCard2=");
        Utils.appendAll(builder, this.appCard2, ", appIcon=", this.appIcon, ", appIconBg=");
        Utils.appendAll(builder, this.appIconBg, ", appBanner1=", this.appBanner1, ", appBanner2=");
        Utils.appendAll(builder, this.appBanner2, ", appAccent=", this.appAccent, ", divTop=");
        builder.append(this.divTop);
        builder.append(", divTopW=");
        builder.append(this.divTopW);
        builder.append(", divTopColor=");
        builder.append(this.divTopColor);
        builder.append(", divBottom=");
        builder.append(this.divBottom);
        builder.append(", divBottomW=");
        // Resumes after the divBottomW= label written above, and the chain again ends on a label
        // for the next call.
        Utils.appendAll(builder, this.divBottomW, ", divBottomColor=", this.divBottomColor, ", fixText=");
        Utils.appendAll(builder, this.fixText, ", fixBg=", this.fixBg, ", origBg=");
        Utils.appendAll(builder, this.origBg, ", origText=", this.origText, ", particle=");
        Utils.appendAll(builder, this.particle, ", pCount=", this.pCount, ", pSize=");
        Utils.appendAll(builder, this.pSize, ", pDrift=", this.pDrift, ", pSpeed=");
        // pSpeed's label came from the last helper call, so only its value is appended here before
        // the direct run for the light fields.
        builder.append(this.pSpeed);
        builder.append(", lights=");
        builder.append(this.lights);
        builder.append(", lightSpacing=");
        builder.append(this.lightSpacing);
        builder.append(", lightColors=");
        builder.append(this.lightColors);
        builder.append(", lightGlow=");
        Utils.appendAll(builder, this.lightGlow, ", lightTwinkle=", this.lightTwinkle, ", lightPad=");
        Utils.appendAll(builder, this.lightPad, ", keyStyle=", this.keyStyle, ", paperPattern=");
        builder.append(this.paperPattern);
        builder.append(", paperColors=");
        builder.append(this.paperColors);
        builder.append(", ribbon=");
        builder.append(this.ribbon);
        builder.append(", bow=");
        builder.append(this.bow);
        builder.append(", bowRoom=");
        builder.append(this.bowRoom);
        builder.append(", tag=");
        builder.append(this.tag);
        builder.append(", tagColor=");
        Utils.appendAll(builder, this.tagColor, ", tagText=", this.tagText, ", tagSize=");
        Utils.appendAll(builder, this.tagSize, ", tagRadius=", this.tagRadius, ", pack=");
        builder.append(this.pack);
        builder.append(", fxParticle=");
        builder.append(this.fxParticle);
        builder.append(", fxCount=");
        builder.append(this.fxCount);
        builder.append(", fxRise=");
        builder.append(this.fxRise);
        builder.append(", fxBurstOnEnter=");
        // appBooleans works like appendInts for the two flags fxBurstOnEnter and fxKeyGlass, and
        // ends on the fxKeyShape= label.
        Utils.appendAllBoolean(builder, this.fxBurstOnEnter, ", fxKeyGlass=", this.fxKeyGlass, ", fxKeyShape=");
        // Ends the chain with the three remaining strings and the closing parenthesis. A null
        // string would print as null through StringBuilder.append.
        return builder.append(this.fxKeyShape).append(", fxParallax=").append(this.fxParallax).append(", fxGlowPulse=").append(this.fxGlowPulse).append(")").toString();
    }
}
