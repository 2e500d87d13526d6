/*
 * Holds every keyboard setting as one flat record of public fields, and turns that record into the
 * objects other code uses. A record is built by the full constructor, by the defaults constructor
 * (bit masks choose built-in values), or by copy$default (bit masks choose which values of an
 * existing record carry over). toKeyLayout passes the correction fields to a new KeyLayout.
 * resolveTheme picks a ThemeSpec from custom themes, presets, the catalog or a palette. toMap
 * lists every field by name. equals, hashCode and toString each walk every field, so a new field
 * has to be added to all of them and to both constructors.
 */
package com.zendevik.keyboard.core;

import kotlin.collections.MapsKt;
import app.settings.Utils;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import app.settings.ThemeUtils;
import app.settings.AiModelLoader;

/**
 * Most fields are public and mutable, so a shared instance can change under its readers. Five
 * fields are final: emojiSuggestions, suggestionCount, nextWordPrediction, passwordApp and locked.
 * They change only by building a new instance through the full constructor or copy$default. No
 * method here validates ranges, so every int field can hold any value a caller assigned.
 */
public final class KbSettings {
    /**
     * The static initializer fills this once with the Integers 1, 72, 720 and 0, written in that
     * order. It is static, so all instances share one list. The defaults constructor's
     * clipKeepHours value of 72 is the second of these entries.
     */
    public static final List CLIP_KEEP_HOURS_OPTIONS;
    /**
     * The defaults constructor gives 100 when bit 0x1 of mask1 is set, otherwise 0. copy$default
     * keeps the source value under that same bit and gives 0 when it is clear.
     */
    public int heightPct;
    public int gapDp;
    /**
     * resolveTheme hands this to ThemeUtils.themeFromName only on its palette path. The defaults
     * constructor supplies 9 under bit 0x4 of mask1.
     */
    public int radiusDp;
    public int fontPct;
    /**
     * The defaults constructor always passes 0 here, whatever the masks hold. copy$default is the
     * one builder that takes a caller value: its oneHand argument, used when bit 0x10 of mask1 is
     * clear.
     */
    public int oneHand;
    /**
     * resolveTheme matches this against Theme.name, but only when activeTheme is empty or
     * matches nothing. An unknown name falls back to the first palette. The defaults constructor
     * supplies "Dark" under bit 0x20 of mask1, otherwise null.
     */
    public String theme;
    /**
     * keyColor, bgColor, textColor and accentColor act as overrides in resolveTheme, where 0 means
     * "take the palette's colour". A colour whose int value is exactly 0 therefore cannot be
     * chosen through these fields. The defaults constructor always sets all four to 0.
     */
    public int keyColor;
    public int bgColor;
    public int textColor;
    public int accentColor;
    /**
     * resolveTheme reads this only on the palette path, together with radiusDp and popupPreview. A
     * theme found by id returns before these three are used.
     */
    public boolean borders;
    public boolean doubleSpacePeriod;
    public boolean autoCap;
    public boolean autoSpacePunct;
    public boolean numberRow;
    /**
     * The defaults constructor supplies 350 under bit 0x8000 of mask1, otherwise 0. No lower bound
     * is applied anywhere in this class.
     */
    public int longPressMs;
    public boolean popupPreview;
    public boolean sound;
    public int soundVol;
    public boolean vibrate;
    public int vibStrength;
    public int hitExpansion;
    public boolean smartTouch;
    /**
     * In the defaults constructor, bit 0x800000 of mask1 forces true; with the bit clear the
     * learning argument is used. copy$default instead gives false when that bit is clear.
     */
    public boolean learning;
    /**
     * In the defaults constructor, bit 0x1000000 of mask1 gives 3, otherwise the correctionMode
     * argument. In copy$default the same clear bit gives 0. The two builders therefore do not
     * treat a clear bit the same way.
     */
    public int correctionMode;
    /**
     * toKeyLayout forwards nineteen fields, aggressiveness first. Fields such as learning,
     * correctionMode and learningSpeed are not among them, so changing those does not alter the
     * KeyLayout.
     */
    public int aggressiveness;
    public boolean rewriteEarlier;
    public int contextChars;
    public boolean topicMemory;
    public int topicWeight;
    public boolean slang;
    public boolean expandAbbrev;
    public boolean contractionFix;
    public boolean capitalizeI;
    public boolean capitalizeNames;
    public boolean profanityFilter;
    public int learningSpeed;
    public int minWordLen;
    public boolean protectCaps;
    public boolean protectNumbers;
    public boolean fixDigits;
    /**
     * These three are final, unlike their neighbours, so each keeps its construction value.
     * copy$default carries them over only when bits 0x200, 0x400 and 0x800 of mask2 are set;
     * otherwise they become false, 0 and false. The defaults constructor always gives
     * emojiSuggestions false, and gives suggestionCount 3 under bit 0x400.
     */
    public final boolean emojiSuggestions;
    public final int suggestionCount;
    public final boolean nextWordPrediction;
    public boolean undoOnBackspace;
    public boolean learnFromUndo;
    public boolean splitMerged;
    public boolean removeStray;
    public boolean protectWeb;
    /**
     * Forwarded to KeyLayout. The defaults constructor gives 2 under bit 0x20000 of mask2,
     * otherwise 0.
     */
    public int maxEdits;
    public boolean swipeTyping;
    public boolean swipeTrail;
    public int swipeLooseness;
    /**
     * The defaults constructor writes this test as "== 0 ? 0 : 2". That is the same rule as its
     * neighbours: a set bit 0x200000 of mask2 gives 2, a clear bit gives 0.
     */
    public int aiMode;
    public boolean phrasePrediction;
    public int phraseLength;
    /**
     * In the defaults constructor, bit 0x1000000 of mask2 puts an empty string here, otherwise the
     * layout argument. copy$default works the other way round: it takes its layout argument only
     * when that bit is clear.
     */
    public String layout;
    public String longPress;
    /**
     * Final. The defaults constructor sets "" when bit 0x4000000 of mask2 is set, otherwise the
     * passwordApp argument. copy$default gives null when that bit is clear, which then reaches the
     * not-null check.
     */
    public final String passwordApp;
    /**
     * The defaults constructor supplies "bundled" under bit 0x8000000 of mask2, otherwise the
     * activeModel argument.
     */
    public String activeModel;
    /**
     * The defaults constructor gives 120 under bit 0x10000000 of mask2. It always passes 0 for
     * bottomGapDp and topGapDp; their bits are not consulted.
     */
    public int suggestTextPct;
    public int bottomGapDp;
    public int topGapDp;
    /**
     * resolveTheme reads length() on this without a null guard, so it must be non-null. An empty
     * string skips the custom, preset and catalog lookups and goes straight to the palette. The
     * defaults constructor sets "" under bit 0x80000000 of mask2, otherwise null.
     */
    public String activeTheme;
    /**
     * Text that resolveTheme parses with AiModelLoader.parseCustomThemes on every call, rather than a
     * parsed list kept here. The defaults constructor uses "" under bit 0x1 of mask3, otherwise
     * the customThemes argument.
     */
    public String customThemes;
    public String languages;
    /**
     * The defaults constructor sets both languages and activeLang to "en", under bits 0x2 and 0x4
     * of mask3 respectively; a clear bit keeps the matching argument.
     */
    public String activeLang;
    public boolean autoLang;
    public boolean touchDebug;
    public boolean clipHistory;
    public boolean touchLearning;
    public boolean useCalibration;
    public boolean topBar;
    public boolean highlightUnknown;
    public boolean punctPeriod;
    public boolean punctQuestion;
    public boolean punctComma;
    public boolean punctApostrophe;
    public boolean punctCapital;
    /**
     * The defaults constructor always passes 0 for fingerSize, fixPosition, keyShape, safeZoneDp
     * and bottomRowLiftDp, whatever the masks hold. touchTolerance is 3 under bit 0x10000 of
     * mask3.
     */
    public int fingerSize;
    public int touchTolerance;
    public boolean cautious;
    public boolean keepAiLoaded;
    public boolean wordSuggestions;
    public boolean highlightFirstSuggestion;
    public int fixPosition;
    public int keyShape;
    public int safeZoneDp;
    public int bottomRowLiftDp;
    /**
     * The defaults constructor gives 72 under bit 0x2000000 of mask3, which is one of the
     * CLIP_KEEP_HOURS_OPTIONS entries. Nothing in this class checks that a stored value is one of
     * those options.
     */
    public int clipKeepHours;
    /**
     * The defaults constructor gives 5000 under bit 0x4000000 of mask3, otherwise 0.
     */
    public int clipMaxChars;
    /**
     * The defaults constructor sets "" under bit 0x8000000 of mask3, otherwise null. copy$default
     * always copies it from the source.
     */
    public String catIcons;
    /**
     * Final. In the defaults constructor, bit 0x10000000 of mask3 forces false, otherwise the
     * locked argument. copy$default always copies it from the source and has no mask bit for it.
     */
    public final boolean locked;
    /**
     * Stored as a plain String. It is included in toMap and toString output like every other
     * field. The defaults constructor gives "" under bit 0x20000000 of mask3, otherwise the
     * lockPin argument.
     */
    public String lockPin;
    public int spaceLabel;
    /**
     * From spaceLogoColor to rowPctBottom the defaults constructor ignores the masks. It fixes
     * hintSizePct at 100, hintOpacity 30, swipeSensitivity 50, swipeMinDp 32, swipeTrailDp 6 and
     * animFps 24, and most of the remaining ints at 0.
     */
    public int spaceLogoColor;
    /**
     * resolveTheme does not read this field. Its hint colour comes from textColor or the palette,
     * through a local variable of the same name.
     */
    public int hintColor;
    public int hintSizePct;
    public int hintPos;
    public int hintOpacity;
    public int swipeSensitivity;
    public int swipeMinDp;
    public int swipeTrailColor;
    public int swipeTrailDp;
    public boolean latencyLog;
    public boolean reduceMotion;
    public int animFps;
    public boolean themeMotionAlways;
    public boolean underlineSuspect;
    public boolean underlineCorrected;
    public int underlineStyle;
    /**
     * The defaults constructor fixes both underline colours to int constants. busyColor gets the
     * same constant as underlineCorrectedColor.
     */
    public int underlineSuspectColor;
    public int underlineCorrectedColor;
    public boolean markTint;
    public boolean protectSentence;
    public boolean contextRealWord;
    public boolean autoFixHighlighted;
    public int aiContextScope;
    public int busyStyle;
    public int busyColor;
    public boolean doneCheck;
    public boolean manualFix;
    /**
     * The five rowPct fields are always 100 from the defaults constructor.
     */
    public int rowPctNum;
    public int rowPctL1;
    public int rowPctL2;
    public int rowPctR3;
    public int rowPctBottom;

    static {
        CoreUtilKt.listOf(new String[]{"correctionMode", "aggressiveness", "rewriteEarlier", "contextChars", "topicMemory",
                "topicWeight", "slang", "expandAbbrev", "contractionFix", "capitalizeI", "capitalizeNames",
                "profanityFilter", "learningSpeed", "minWordLen", "protectCaps", "protectNumbers", "fixDigits",
                "emojiSuggestions", "suggestionCount", "nextWordPrediction", "undoOnBackspace", "learnFromUndo",
                "constructionTerms", "splitMerged", "removeStray", "protectWeb", "maxEdits", "swipeTyping",
                "swipeTrail", "swipeLooseness"});
        CLIP_KEEP_HOURS_OPTIONS = CoreUtilKt.listOf(new Integer[]{1, 72, 720, 0});
    }

    /**
     * Takes every field positionally, in declaration order. Many neighbouring parameters share a
     * type, so two swapped arguments still compile and land in the wrong fields. The eleven String
     * parameters go through CoreUtilKt.checkNotNullParameter before any field is written. If a
     * check throws, construction stops with nothing assigned.
     */
    public KbSettings(int heightPct, int gapDp, int radiusDp, int fontPct, int oneHand, String theme, int keyColor,
            int bgColor, int textColor, int accentColor, boolean borders, boolean doubleSpacePeriod, boolean autoCap,
            boolean autoSpacePunct, boolean numberRow, int longPressMs, boolean popupPreview, boolean sound,
            int soundVol, boolean vibrate, int vibStrength, int hitExpansion, boolean smartTouch, boolean learning,
            int correctionMode, int aggressiveness, boolean rewriteEarlier, int contextChars, boolean topicMemory,
            int topicWeight, boolean slang, boolean expandAbbrev, boolean contractionFix, boolean capitalizeI,
            boolean capitalizeNames, boolean profanityFilter, int learningSpeed, int minWordLen, boolean protectCaps,
            boolean protectNumbers, boolean fixDigits, boolean emojiSuggestions, int suggestionCount,
            boolean nextWordPrediction, boolean undoOnBackspace, boolean learnFromUndo, boolean splitMerged,
            boolean removeStray, boolean protectWeb, int maxEdits, boolean swipeTyping, boolean swipeTrail,
            int swipeLooseness, int aiMode, boolean phrasePrediction, int phraseLength, String layout,
            String longPress, String passwordApp, String activeModel, int suggestTextPct, int bottomGapDp,
            int topGapDp, String activeTheme, String customThemes, String languages, String activeLang,
            boolean autoLang, boolean touchDebug, boolean clipHistory, boolean touchLearning, boolean useCalibration,
            boolean topBar, boolean highlightUnknown, boolean punctPeriod, boolean punctQuestion, boolean punctComma,
            boolean punctApostrophe, boolean punctCapital, int fingerSize, int touchTolerance, boolean cautious,
            boolean keepAiLoaded, boolean wordSuggestions, boolean highlightFirstSuggestion, int fixPosition,
            int keyShape, int safeZoneDp, int bottomRowLiftDp, int clipKeepHours, int clipMaxChars, String catIcons,
            boolean locked, String lockPin, int spaceLabel, int spaceLogoColor, int hintColor, int hintSizePct,
            int hintPos, int hintOpacity, int swipeSensitivity, int swipeMinDp, int swipeTrailColor, int swipeTrailDp,
            boolean latencyLog, boolean reduceMotion, int animFps, boolean themeMotionAlways,
            boolean underlineSuspect, boolean underlineCorrected, int underlineStyle, int underlineSuspectColor,
            int underlineCorrectedColor, boolean markTint, boolean protectSentence, boolean contextRealWord,
            boolean autoFixHighlighted, int aiContextScope, int busyStyle, int busyColor, boolean doneCheck,
            boolean manualFix, int rowPctNum, int rowPctL1, int rowPctL2, int rowPctR3, int rowPctBottom) {
        // The checks follow the declaration order of the String fields, so the first failing one
        // decides which name is reported.
        CoreUtilKt.checkNotNullParameter(theme, "theme");
        CoreUtilKt.checkNotNullParameter(layout, "layout");
        CoreUtilKt.checkNotNullParameter(longPress, "longPress");
        CoreUtilKt.checkNotNullParameter(passwordApp, "passwordApp");
        CoreUtilKt.checkNotNullParameter(activeModel, "activeModel");
        CoreUtilKt.checkNotNullParameter(activeTheme, "activeTheme");
        CoreUtilKt.checkNotNullParameter(customThemes, "customThemes");
        CoreUtilKt.checkNotNullParameter(languages, "languages");
        CoreUtilKt.checkNotNullParameter(activeLang, "activeLang");
        CoreUtilKt.checkNotNullParameter(catIcons, "catIcons");
        CoreUtilKt.checkNotNullParameter(lockPin, "lockPin");
        // Every field is copied as given, with no clamping. A negative gapDp, or a heightPct of 0,
        // is stored unchanged, so code reading these fields must cope with any int.
        this.heightPct = heightPct;
        this.gapDp = gapDp;
        this.radiusDp = radiusDp;
        this.fontPct = fontPct;
        this.oneHand = oneHand;
        this.theme = theme;
        this.keyColor = keyColor;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.borders = borders;
        this.doubleSpacePeriod = doubleSpacePeriod;
        this.autoCap = autoCap;
        this.autoSpacePunct = autoSpacePunct;
        this.numberRow = numberRow;
        this.longPressMs = longPressMs;
        this.popupPreview = popupPreview;
        this.sound = sound;
        this.soundVol = soundVol;
        this.vibrate = vibrate;
        this.vibStrength = vibStrength;
        this.hitExpansion = hitExpansion;
        this.smartTouch = smartTouch;
        this.learning = learning;
        this.correctionMode = correctionMode;
        this.aggressiveness = aggressiveness;
        this.rewriteEarlier = rewriteEarlier;
        this.contextChars = contextChars;
        this.topicMemory = topicMemory;
        this.topicWeight = topicWeight;
        this.slang = slang;
        this.expandAbbrev = expandAbbrev;
        this.contractionFix = contractionFix;
        this.capitalizeI = capitalizeI;
        this.capitalizeNames = capitalizeNames;
        this.profanityFilter = profanityFilter;
        this.learningSpeed = learningSpeed;
        this.minWordLen = minWordLen;
        this.protectCaps = protectCaps;
        this.protectNumbers = protectNumbers;
        this.fixDigits = fixDigits;
        // emojiSuggestions, suggestionCount and nextWordPrediction are final, so these three
        // assignments are their only writes. Changing one later means building a new instance.
        this.emojiSuggestions = emojiSuggestions;
        this.suggestionCount = suggestionCount;
        this.nextWordPrediction = nextWordPrediction;
        this.undoOnBackspace = undoOnBackspace;
        this.learnFromUndo = learnFromUndo;
        this.splitMerged = splitMerged;
        this.removeStray = removeStray;
        this.protectWeb = protectWeb;
        this.maxEdits = maxEdits;
        this.swipeTyping = swipeTyping;
        this.swipeTrail = swipeTrail;
        this.swipeLooseness = swipeLooseness;
        this.aiMode = aiMode;
        this.phrasePrediction = phrasePrediction;
        this.phraseLength = phraseLength;
        this.layout = layout;
        this.longPress = longPress;
        // passwordApp is final, so this is its only write.
        this.passwordApp = passwordApp;
        this.activeModel = activeModel;
        this.suggestTextPct = suggestTextPct;
        this.bottomGapDp = bottomGapDp;
        this.topGapDp = topGapDp;
        this.activeTheme = activeTheme;
        this.customThemes = customThemes;
        this.languages = languages;
        this.activeLang = activeLang;
        this.autoLang = autoLang;
        this.touchDebug = touchDebug;
        this.clipHistory = clipHistory;
        this.touchLearning = touchLearning;
        this.useCalibration = useCalibration;
        this.topBar = topBar;
        this.highlightUnknown = highlightUnknown;
        this.punctPeriod = punctPeriod;
        this.punctQuestion = punctQuestion;
        this.punctComma = punctComma;
        this.punctApostrophe = punctApostrophe;
        this.punctCapital = punctCapital;
        this.fingerSize = fingerSize;
        this.touchTolerance = touchTolerance;
        this.cautious = cautious;
        this.keepAiLoaded = keepAiLoaded;
        this.wordSuggestions = wordSuggestions;
        this.highlightFirstSuggestion = highlightFirstSuggestion;
        this.fixPosition = fixPosition;
        this.keyShape = keyShape;
        this.safeZoneDp = safeZoneDp;
        this.bottomRowLiftDp = bottomRowLiftDp;
        this.clipKeepHours = clipKeepHours;
        this.clipMaxChars = clipMaxChars;
        this.catIcons = catIcons;
        // locked is final, so this is its only write. copy$default always carries it over
        // unchanged.
        this.locked = locked;
        this.lockPin = lockPin;
        this.spaceLabel = spaceLabel;
        this.spaceLogoColor = spaceLogoColor;
        this.hintColor = hintColor;
        this.hintSizePct = hintSizePct;
        this.hintPos = hintPos;
        this.hintOpacity = hintOpacity;
        this.swipeSensitivity = swipeSensitivity;
        this.swipeMinDp = swipeMinDp;
        this.swipeTrailColor = swipeTrailColor;
        this.swipeTrailDp = swipeTrailDp;
        this.latencyLog = latencyLog;
        this.reduceMotion = reduceMotion;
        this.animFps = animFps;
        this.themeMotionAlways = themeMotionAlways;
        this.underlineSuspect = underlineSuspect;
        this.underlineCorrected = underlineCorrected;
        this.underlineStyle = underlineStyle;
        this.underlineSuspectColor = underlineSuspectColor;
        this.underlineCorrectedColor = underlineCorrectedColor;
        this.markTint = markTint;
        this.protectSentence = protectSentence;
        this.contextRealWord = contextRealWord;
        this.autoFixHighlighted = autoFixHighlighted;
        this.aiContextScope = aiContextScope;
        this.busyStyle = busyStyle;
        this.busyColor = busyColor;
        this.doneCheck = doneCheck;
        this.manualFix = manualFix;
        this.rowPctNum = rowPctNum;
        this.rowPctL1 = rowPctL1;
        this.rowPctL2 = rowPctL2;
        this.rowPctR3 = rowPctR3;
        this.rowPctBottom = rowPctBottom;
    }

    // Defaults constructor: a set bit in a mask selects the default value for the matching parameter.
    public KbSettings(boolean learning, int correctionMode, String layout, String longPress, String passwordApp,
            String activeModel, String customThemes, String languages, String activeLang, boolean locked,
            String lockPin, int mask1, int mask2, int mask3) {
        // Parameter n of the full constructor, counting from 0, is governed by mask1 for n 0–31,
        // mask2 for 32–63 and mask3 for 64–95, at bit n%32. So heightPct is 0x1 of mask1,
        // contractionFix 0x1 of mask2, and customThemes 0x1 of mask3. Example: mask1 = 0x9 gives
        // heightPct 100, fontPct 100, gapDp 0 and radiusDp 0. Some slots ignore their bit, such as
        // oneHand, borders and expandAbbrev. With bit 0x20 of mask1, 0x80000000 of mask2 or
        // 0x8000000 of mask3 clear, a null reaches the not-null check for theme, activeTheme or
        // catIcons.
        this((mask1 & 1) != 0 ? 100 : 0, (mask1 & 2) != 0 ? 3 : 0, (mask1 & 4) != 0 ? 9 : 0, (mask1 & 8) != 0 ? 100 : 0, 0,
                (mask1 & 0x20) != 0 ? "Dark" : null, 0, 0, 0, 0, false, (mask1 & 0x800) != 0, (mask1 & 0x1000) != 0, false,
                false, (mask1 & 0x8000) != 0 ? 350 : 0, (mask1 & 0x10000) != 0, false, (mask1 & 0x40000) != 0 ? 50 : 0,
                (mask1 & 0x80000) != 0, (mask1 & 0x100000) != 0 ? 40 : 0, (mask1 & 0x200000) != 0 ? 50 : 0, false,
                (mask1 & 0x800000) != 0 ? true : learning, (mask1 & 0x1000000) != 0 ? 3 : correctionMode,
                (mask1 & 0x2000000) != 0 ? 3 : 0,
                (mask1 & 0x4000000) != 0, (mask1 & 0x8000000) != 0 ? 1500 : 0, (mask1 & 0x10000000) != 0,
                (mask1 & 0x20000000) != 0 ? 50 : 0, (mask1 & 0x40000000) != 0, false, (mask2 & 1) != 0, (mask2 & 2) != 0,
                (mask2 & 4) != 0, false, (mask2 & 0x10) != 0 ? 3 : 0, (mask2 & 0x20) != 0 ? 1 : 0, (mask2 & 0x40) != 0,
                (mask2 & 0x80) != 0, (mask2 & 0x100) != 0, false, (mask2 & 0x400) != 0 ? 3 : 0, (mask2 & 0x800) != 0,
                (mask2 & 0x1000) != 0, (mask2 & 0x2000) != 0, (mask2 & 0x4000) != 0, (mask2 & 0x8000) != 0,
                (mask2 & 0x10000) != 0,
                (mask2 & 0x20000) != 0 ? 2 : 0, (mask2 & 0x40000) != 0, (mask2 & 0x80000) != 0,
                (mask2 & 0x100000) != 0 ? 60 : 0,
                (mask2 & 0x200000) == 0 ? 0 : 2, (mask2 & 0x400000) != 0, (mask2 & 0x800000) != 0 ? 3 : 0,
                (mask2 & 0x1000000) != 0 ? "" : layout, (mask2 & 0x2000000) != 0 ? "" : longPress,
                (mask2 & 0x4000000) != 0 ? "" : passwordApp,
                (mask2 & 0x8000000) != 0 ? "bundled" : activeModel, (mask2 & 0x10000000) != 0 ? 120 : 0, 0, 0,
                (mask2 & 0x80000000) != 0 ? "" : null, (mask3 & 1) != 0 ? "" : customThemes,
                (mask3 & 2) != 0 ? "en" : languages,
                (mask3 & 4) != 0 ? "en" : activeLang, false, false, (mask3 & 0x20) != 0, false, false, (mask3 & 0x100) != 0,
                (mask3 & 0x200) != 0, (mask3 & 0x400) != 0, (mask3 & 0x800) != 0, (mask3 & 0x1000) != 0,
                (mask3 & 0x2000) != 0,
                (mask3 & 0x4000) != 0, 0, (mask3 & 0x10000) != 0 ? 3 : 0, (0x20000 & mask3) != 0, false, false,
                (mask3 & 0x100000) != 0, 0, 0, 0, 0, (mask3 & 0x2000000) != 0 ? 72 : 0,
                (mask3 & 0x4000000) != 0 ? 5000 : 0,
                (mask3 & 0x8000000) != 0 ? "" : null, (mask3 & 0x10000000) != 0 ? false : locked,
                (mask3 & 0x20000000) != 0 ? "" : lockPin, (mask3 & 0x40000000) != 0 ? 1 : 0, 0, 0, 100, 0, 30, 50, 32, 0,
                6, false,
                false, 24, false, true, true, 0, -59580, -14059009, true, true, true, true, 0, 0, -14059009, true, true,
                100, 100, 100, 100, 100);
    }

    // Copy: a set bit in a mask keeps the source value, a clear bit takes the argument (or the zero value).
    public static KbSettings copy$default(KbSettings settings, int oneHand, String layout, int mask1, int mask2) {
        // Uses the same bit numbering as the defaults constructor, but only the first 64 fields
        // are controlled by masks. customThemes and everything after it are always copied from
        // settings. Passing -1 for both masks sets every bit, so the result equals the source
        // field for field.
        int heightPct = (mask1 & 1) != 0 ? settings.heightPct : 0;
        int gapDp = (mask1 & 2) != 0 ? settings.gapDp : 0;
        int radiusDp = (mask1 & 4) != 0 ? settings.radiusDp : 0;
        int fontPct = (mask1 & 8) != 0 ? settings.fontPct : 0;
        // oneHand and layout are the only fields that can take a new caller value. Example: mask1
        // = ~0x10 (every bit except 0x10) with mask2 = -1 copies everything else and puts the
        // oneHand argument in place.
        int oneHand1 = (mask1 & 0x10) != 0 ? settings.oneHand : oneHand;
        // For Strings, a clear bit yields null rather than an empty string. The checks further
        // down then see that null.
        String theme = (mask1 & 0x20) != 0 ? settings.theme : null;
        int keyColor = (mask1 & 0x40) != 0 ? settings.keyColor : 0;
        int bgColor = (mask1 & 0x80) != 0 ? settings.bgColor : 0;
        int textColor = (mask1 & 0x100) != 0 ? settings.textColor : 0;
        int accentColor = (mask1 & 0x200) != 0 ? settings.accentColor : 0;
        boolean borders = (mask1 & 0x400) != 0 ? settings.borders : false;
        boolean doubleSpacePeriod = (mask1 & 0x800) != 0 ? settings.doubleSpacePeriod : false;
        boolean autoCap = (mask1 & 0x1000) != 0 ? settings.autoCap : false;
        boolean autoSpacePunct = (mask1 & 0x2000) != 0 ? settings.autoSpacePunct : false;
        boolean numberRow = (mask1 & 0x4000) != 0 ? settings.numberRow : false;
        int longPressMs = (mask1 & 0x8000) != 0 ? settings.longPressMs : 0;
        boolean popupPreview = (mask1 & 0x10000) != 0 ? settings.popupPreview : false;
        boolean sound = (mask1 & 0x20000) != 0 ? settings.sound : false;
        int soundVol = (mask1 & 0x40000) != 0 ? settings.soundVol : 0;
        boolean vibrate = (mask1 & 0x80000) != 0 ? settings.vibrate : false;
        int vibStrength = (mask1 & 0x100000) != 0 ? settings.vibStrength : 0;
        int hitExpansion = (mask1 & 0x200000) != 0 ? settings.hitExpansion : 0;
        boolean smartTouch = (mask1 & 0x400000) != 0 ? settings.smartTouch : false;
        // A clear bit gives false or 0 here, not the defaults that the defaults constructor would
        // supply.
        boolean learning = (mask1 & 0x800000) != 0 ? settings.learning : false;
        int correctionMode = (mask1 & 0x1000000) != 0 ? settings.correctionMode : 0;
        int aggressiveness = (mask1 & 0x2000000) != 0 ? settings.aggressiveness : 0;
        boolean rewriteEarlier = (mask1 & 0x4000000) != 0 ? settings.rewriteEarlier : false;
        int contextChars = (0x8000000 & mask1) != 0 ? settings.contextChars : 0;
        boolean topicMemory = (0x10000000 & mask1) != 0 ? settings.topicMemory : false;
        int topicWeight = (0x20000000 & mask1) != 0 ? settings.topicWeight : 0;
        boolean slang = (0x40000000 & mask1) != 0 ? settings.slang : false;
        // 0x80000000 is a negative int literal whose only set bit is bit 31, so this tests the
        // highest bit of mask1. The activeTheme test applies the same bit to mask2.
        boolean expandAbbrev = (mask1 & 0x80000000) != 0 ? settings.expandAbbrev : false;
        boolean contractionFix = (mask2 & 1) != 0 ? settings.contractionFix : false;
        boolean capitalizeI = (mask2 & 2) != 0 ? settings.capitalizeI : false;
        boolean capitalizeNames = (mask2 & 4) != 0 ? settings.capitalizeNames : false;
        boolean profanityFilter = (mask2 & 8) != 0 ? settings.profanityFilter : false;
        int learningSpeed = (mask2 & 0x10) != 0 ? settings.learningSpeed : 0;
        int minWordLen = (mask2 & 0x20) != 0 ? settings.minWordLen : 0;
        boolean protectCaps = (mask2 & 0x40) != 0 ? settings.protectCaps : false;
        boolean protectNumbers = (mask2 & 0x80) != 0 ? settings.protectNumbers : false;
        boolean fixDigits = (mask2 & 0x100) != 0 ? settings.fixDigits : false;
        // The final fields copy like the others: with the bit clear they become false or 0, not
        // the source value.
        boolean emojiSuggestions = (mask2 & 0x200) != 0 ? settings.emojiSuggestions : false;
        int suggestionCount = (mask2 & 0x400) != 0 ? settings.suggestionCount : 0;
        boolean nextWordPrediction = (mask2 & 0x800) != 0 ? settings.nextWordPrediction : false;
        boolean undoOnBackspace = (mask2 & 0x1000) != 0 ? settings.undoOnBackspace : false;
        boolean learnFromUndo = (mask2 & 0x2000) != 0 ? settings.learnFromUndo : false;
        boolean splitMerged = (mask2 & 0x4000) != 0 ? settings.splitMerged : false;
        boolean removeStray = (0x8000 & mask2) != 0 ? settings.removeStray : false;
        boolean protectWeb = (mask2 & 0x10000) != 0 ? settings.protectWeb : false;
        int maxEdits = (0x20000 & mask2) != 0 ? settings.maxEdits : 0;
        boolean swipeTyping = (0x40000 & mask2) != 0 ? settings.swipeTyping : false;
        boolean swipeTrail = (0x80000 & mask2) != 0 ? settings.swipeTrail : false;
        int swipeLooseness = (0x100000 & mask2) != 0 ? settings.swipeLooseness : 0;
        int aiMode = (0x200000 & mask2) != 0 ? settings.aiMode : 0;
        boolean phrasePrediction = (0x400000 & mask2) != 0 ? settings.phrasePrediction : false;
        int phraseLength = (0x800000 & mask2) != 0 ? settings.phraseLength : 0;
        // The layout parameter is the caller's replacement. layout1 is the value actually passed
        // on, and it is the source's layout when bit 0x1000000 of mask2 is set.
        String layout1 = (0x1000000 & mask2) != 0 ? settings.layout : layout;
        String longPress = (mask2 & 0x2000000) != 0 ? settings.longPress : null;
        String passwordApp = (mask2 & 0x4000000) != 0 ? settings.passwordApp : null;
        String activeModel = (mask2 & 0x8000000) != 0 ? settings.activeModel : null;
        int suggestTextPct = (mask2 & 0x10000000) != 0 ? settings.suggestTextPct : 0;
        int bottomGapDp = (0x20000000 & mask2) != 0 ? settings.bottomGapDp : 0;
        int topGapDp = (0x40000000 & mask2) != 0 ? settings.topGapDp : 0;
        String activeTheme = (mask2 & 0x80000000) != 0 ? settings.activeTheme : null;
        // These checks run on the computed values before the new instance is built. For
        // customThemes through lockPin they recheck fields read from settings. Those fields are
        // public and mutable, so a null assigned since that instance was built would be caught
        // here.
        CoreUtilKt.checkNotNullParameter(theme, "theme");
        CoreUtilKt.checkNotNullParameter(layout1, "layout");
        CoreUtilKt.checkNotNullParameter(longPress, "longPress");
        CoreUtilKt.checkNotNullParameter(passwordApp, "passwordApp");
        CoreUtilKt.checkNotNullParameter(activeModel, "activeModel");
        CoreUtilKt.checkNotNullParameter(activeTheme, "activeTheme");
        CoreUtilKt.checkNotNullParameter(settings.customThemes, "customThemes");
        CoreUtilKt.checkNotNullParameter(settings.languages, "languages");
        CoreUtilKt.checkNotNullParameter(settings.activeLang, "activeLang");
        CoreUtilKt.checkNotNullParameter(settings.catIcons, "catIcons");
        CoreUtilKt.checkNotNullParameter(settings.lockPin, "lockPin");
        // The first 64 arguments are the locals above; the rest are read directly from settings.
        // No mask can reset them. To change one, call the full constructor, or assign the public
        // field afterwards, which is not possible for the final locked.
        return new KbSettings(heightPct, gapDp, radiusDp, fontPct, oneHand1, theme, keyColor, bgColor, textColor,
                accentColor, borders, doubleSpacePeriod, autoCap, autoSpacePunct, numberRow, longPressMs, popupPreview,
                sound, soundVol, vibrate, vibStrength, hitExpansion, smartTouch, learning, correctionMode,
                aggressiveness, rewriteEarlier, contextChars, topicMemory, topicWeight, slang, expandAbbrev,
                contractionFix, capitalizeI, capitalizeNames, profanityFilter, learningSpeed, minWordLen, protectCaps,
                protectNumbers, fixDigits, emojiSuggestions, suggestionCount, nextWordPrediction, undoOnBackspace,
                learnFromUndo, splitMerged, removeStray, protectWeb, maxEdits, swipeTyping, swipeTrail, swipeLooseness,
                aiMode, phrasePrediction, phraseLength, layout1, longPress, passwordApp, activeModel, suggestTextPct,
                bottomGapDp, topGapDp, activeTheme, settings.customThemes, settings.languages, settings.activeLang,
                settings.autoLang, settings.touchDebug, settings.clipHistory, settings.touchLearning,
                settings.useCalibration, settings.topBar, settings.highlightUnknown, settings.punctPeriod,
                settings.punctQuestion, settings.punctComma, settings.punctApostrophe, settings.punctCapital,
                settings.fingerSize, settings.touchTolerance, settings.cautious, settings.keepAiLoaded,
                settings.wordSuggestions, settings.highlightFirstSuggestion, settings.fixPosition, settings.keyShape,
                settings.safeZoneDp, settings.bottomRowLiftDp, settings.clipKeepHours, settings.clipMaxChars,
                settings.catIcons, settings.locked, settings.lockPin, settings.spaceLabel, settings.spaceLogoColor,
                settings.hintColor, settings.hintSizePct, settings.hintPos, settings.hintOpacity,
                settings.swipeSensitivity, settings.swipeMinDp, settings.swipeTrailColor, settings.swipeTrailDp,
                settings.latencyLog, settings.reduceMotion, settings.animFps, settings.themeMotionAlways,
                settings.underlineSuspect, settings.underlineCorrected, settings.underlineStyle,
                settings.underlineSuspectColor, settings.underlineCorrectedColor, settings.markTint,
                settings.protectSentence, settings.contextRealWord, settings.autoFixHighlighted,
                settings.aiContextScope, settings.busyStyle, settings.busyColor, settings.doneCheck, settings.manualFix,
                settings.rowPctNum, settings.rowPctL1, settings.rowPctL2, settings.rowPctR3, settings.rowPctBottom);
    }

    /**
     * Builds a new CorrectorConfig from nineteen fields. The order is not the field order: topicMemory
     * and topicWeight come after maxEdits, and cautious comes last. Every argument is an int or
     * boolean copied at call time, so later edits to these fields do not reach an existing
     * CorrectorConfig. A reordered argument of the same type would still compile.
     */
    public final CorrectorConfig toKeyLayout() {
        return new CorrectorConfig(
            this.aggressiveness, this.slang, this.expandAbbrev, this.contractionFix,
            this.capitalizeI, this.capitalizeNames, this.profanityFilter,
            this.minWordLen, this.protectCaps, this.protectNumbers, this.fixDigits,
            this.splitMerged, this.removeStray, this.protectWeb, this.maxEdits,
            this.topicMemory, this.topicWeight, this.learnFromUndo, this.cautious
        );
    }

    public static int blend(double f, int a, int b) { return ThemeUtils.blend(f, a, b); }

    /**
     * Four sources are tried in turn. A custom theme match is returned as the parsed object
     * itself. Preset and catalog matches go through ThemeSpec.copy with the same four nulls and
     * -1. Otherwise a Palette is built from the theme name plus colour overrides and handed to
     * ThemeUtils.themeFromName.
     */
    public final ThemeSpec resolveTheme() {
        // An empty activeTheme skips every id lookup. Palette lookup by theme is then the only
        // path.
        int length = activeTheme.length();
        Object found = null;
        if (length > 0) {
            // A custom theme with this id wins, then a preset, then the catalog.
            Iterator iterator = AiModelLoader.parseCustomThemes(customThemes).iterator();
            Object candidate;
            // First-match scan. The do-while stops as soon as an element's id equals activeTheme.
            // If the iterator runs out, candidate is set to null and the loop breaks. Every
            // element is cast to ThemeSpec, so the parsed list must hold only ThemeSpec objects.
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (!CoreUtilKt.areEqual(((ThemeSpec) candidate).themeName, activeTheme));
            ThemeSpec custom = (ThemeSpec) candidate;
            // A custom match is returned without ThemeSpec.copy, so the caller gets the object
            // produced by the parse.
            if (custom != null) {
                return custom;
            }
            // Presets are consulted only after the custom themes fail, so a custom theme can
            // shadow a preset with the same id.
            BuiltinTheme preset = ThemePresets2.findPreset(activeTheme);
            if (preset != null) {
                // Returns a copy of the preset's spec rather than the shared spec object, using
                // the same copy arguments as the catalog path.
                return ThemeSpec.copy(preset.spec, null, null, null, null, -1);
            }
            // Same first-match scan over ThemeCatalog.themes. It is reached only when neither a
            // custom theme nor a preset carried the id.
            Iterator catalogIterator = ThemePackManager.resolvedAssets.iterator();
            Object catalogCandidate;
            do {
                if (!catalogIterator.hasNext()) {
                    catalogCandidate = null;
                    break;
                }
                catalogCandidate = catalogIterator.next();
            } while (!CoreUtilKt.areEqual(((ThemeSpec) catalogCandidate).themeName, activeTheme));
            ThemeSpec fromCatalog = (ThemeSpec) catalogCandidate;
            if (fromCatalog != null) {
                return ThemeSpec.copy(fromCatalog, null, null, null, null, -1);
            }
        }
        // Palette path, reached when activeTheme is empty or matched none of the three sources.
        // theme is passed to the not-null check under the label "n".
        String theme = this.theme;
        CoreUtilKt.checkNotNullParameter(theme, "n");
        List palettes = ThemePresets.themes;
        Iterator iterator = palettes.iterator();
        // Linear scan for the first Palette whose name equals theme. found stays null if none
        // does.
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (CoreUtilKt.areEqual(((Theme) next).name, theme)) {
                found = next;
                break;
            }
        }
        Theme palette = (Theme) found;
        // An unknown theme name falls back to the first palette. This needs ThemePresets.themes to be
        // non-empty, because get(0) on an empty List throws IndexOutOfBoundsException.
        if (palette == null) {
            palette = (Theme) palettes.get(0);
        }
        // Non-zero colour settings override the palette's colours.
        int keyColor = this.keyColor != 0 ? this.keyColor : palette.keyColor;
        int bgColor = this.bgColor != 0 ? this.bgColor : palette.background;
        // The palette's alternate key colour survives only when neither keyColor nor bgColor is
        // overridden. Once either is set, it becomes a 0.5 blend of the resolved key and
        // background colours. Example: keyColor set and bgColor 0 blends the custom key colour
        // with the palette's background.
        int keyAltColor = this.keyColor == 0 && this.bgColor == 0
                ? palette.specialColor
                : ThemeUtils.blend(0.5, keyColor, bgColor);
        int textColor = this.textColor != 0 ? this.textColor : palette.textColor;
        // Depends on textColor, not on the hintColor field. A custom text colour gives a 0.45
        // blend of the resolved text and background colours; otherwise the palette's hint colour
        // is used.
        int hintColor = this.textColor != 0 ? ThemeUtils.blend(0.45, textColor, bgColor) : palette.dimColor;
        // The test is written the other way round, but the rule is the same as above: 0 keeps the
        // palette's accent.
        int accentColor = this.accentColor == 0 ? palette.accentColor : this.accentColor;
        // The new Palette keeps the matched palette's name. On fallback that is the first
        // palette's name, not theme.
        Theme resolved = new Theme(palette.name, bgColor, keyColor, keyAltColor, textColor, hintColor, accentColor);
        // borders, radiusDp and popupPreview affect only this path. Themes found by id return
        // before this call, so these three settings do not change them.
        return ThemeUtils.themeFromName(resolved, this.borders, this.radiusDp, this.popupPreview);
    }

    /**
     * Keys are the field names spelled exactly, and every field appears once, so no key repeats.
     * Ints and booleans are autoboxed into the Pairs. The pair order does not follow the field
     * order: the underline, busy and rowPct entries come before punctPeriod. Each call builds a
     * fresh map from the current values.
     */
    public final Map toMap() {
        return MapsKt.mapOf(new Pair[]{
                new Pair("heightPct", heightPct),
                new Pair("gapDp", gapDp),
                new Pair("radiusDp", radiusDp),
                new Pair("fontPct", fontPct),
                new Pair("oneHand", oneHand),
                new Pair("theme", theme),
                new Pair("keyColor", keyColor),
                new Pair("bgColor", bgColor),
                new Pair("textColor", textColor),
                new Pair("accentColor", accentColor),
                new Pair("borders", borders),
                new Pair("doubleSpacePeriod", doubleSpacePeriod),
                new Pair("autoCap", autoCap),
                new Pair("autoSpacePunct", autoSpacePunct),
                new Pair("numberRow", numberRow),
                new Pair("longPressMs", longPressMs),
                new Pair("popupPreview", popupPreview),
                new Pair("sound", sound),
                new Pair("soundVol", soundVol),
                new Pair("vibrate", vibrate),
                new Pair("vibStrength", vibStrength),
                new Pair("hitExpansion", hitExpansion),
                new Pair("smartTouch", smartTouch),
                new Pair("learning", learning),
                new Pair("correctionMode", correctionMode),
                new Pair("aggressiveness", aggressiveness),
                new Pair("rewriteEarlier", rewriteEarlier),
                new Pair("contextChars", contextChars),
                new Pair("topicMemory", topicMemory),
                new Pair("topicWeight", topicWeight),
                new Pair("slang", slang),
                new Pair("expandAbbrev", expandAbbrev),
                new Pair("contractionFix", contractionFix),
                new Pair("capitalizeI", capitalizeI),
                new Pair("capitalizeNames", capitalizeNames),
                new Pair("profanityFilter", profanityFilter),
                new Pair("learningSpeed", learningSpeed),
                new Pair("minWordLen", minWordLen),
                new Pair("protectCaps", protectCaps),
                new Pair("protectNumbers", protectNumbers),
                new Pair("fixDigits", fixDigits),
                new Pair("emojiSuggestions", emojiSuggestions),
                new Pair("suggestionCount", suggestionCount),
                new Pair("nextWordPrediction", nextWordPrediction),
                new Pair("undoOnBackspace", undoOnBackspace),
                new Pair("learnFromUndo", learnFromUndo),
                new Pair("splitMerged", splitMerged),
                new Pair("removeStray", removeStray),
                new Pair("protectWeb", protectWeb),
                new Pair("maxEdits", maxEdits),
                new Pair("swipeTyping", swipeTyping),
                new Pair("swipeTrail", swipeTrail),
                new Pair("swipeLooseness", swipeLooseness),
                new Pair("aiMode", aiMode),
                new Pair("phrasePrediction", phrasePrediction),
                new Pair("phraseLength", phraseLength),
                new Pair("layout", layout),
                new Pair("longPress", longPress),
                new Pair("passwordApp", passwordApp),
                new Pair("activeModel", activeModel),
                new Pair("suggestTextPct", suggestTextPct),
                new Pair("bottomGapDp", bottomGapDp),
                new Pair("topGapDp", topGapDp),
                new Pair("activeTheme", activeTheme),
                new Pair("customThemes", customThemes),
                new Pair("languages", languages),
                new Pair("activeLang", activeLang),
                new Pair("autoLang", autoLang),
                new Pair("touchDebug", touchDebug),
                new Pair("clipHistory", clipHistory),
                new Pair("touchLearning", touchLearning),
                new Pair("useCalibration", useCalibration),
                new Pair("topBar", topBar),
                new Pair("highlightUnknown", highlightUnknown),
                new Pair("underlineSuspect", underlineSuspect),
                new Pair("underlineCorrected", underlineCorrected),
                new Pair("underlineStyle", underlineStyle),
                new Pair("underlineSuspectColor", underlineSuspectColor),
                new Pair("underlineCorrectedColor", underlineCorrectedColor),
                new Pair("markTint", markTint),
                new Pair("protectSentence", protectSentence),
                new Pair("contextRealWord", contextRealWord),
                new Pair("autoFixHighlighted", autoFixHighlighted),
                new Pair("aiContextScope", aiContextScope),
                new Pair("busyStyle", busyStyle),
                new Pair("busyColor", busyColor),
                new Pair("doneCheck", doneCheck),
                new Pair("manualFix", manualFix),
                new Pair("rowPctNum", rowPctNum),
                new Pair("rowPctL1", rowPctL1),
                new Pair("rowPctL2", rowPctL2),
                new Pair("rowPctR3", rowPctR3),
                new Pair("rowPctBottom", rowPctBottom),
                new Pair("punctPeriod", punctPeriod),
                new Pair("punctQuestion", punctQuestion),
                new Pair("punctComma", punctComma),
                new Pair("punctApostrophe", punctApostrophe),
                new Pair("punctCapital", punctCapital),
                new Pair("fingerSize", fingerSize),
                new Pair("touchTolerance", touchTolerance),
                new Pair("cautious", cautious),
                new Pair("keepAiLoaded", keepAiLoaded),
                new Pair("wordSuggestions", wordSuggestions),
                new Pair("highlightFirstSuggestion", highlightFirstSuggestion),
                new Pair("fixPosition", fixPosition),
                new Pair("keyShape", keyShape),
                new Pair("safeZoneDp", safeZoneDp),
                new Pair("bottomRowLiftDp", bottomRowLiftDp),
                new Pair("clipKeepHours", clipKeepHours),
                new Pair("clipMaxChars", clipMaxChars),
                new Pair("catIcons", catIcons),
                new Pair("locked", locked),
                new Pair("lockPin", lockPin),
                new Pair("spaceLabel", spaceLabel),
                new Pair("spaceLogoColor", spaceLogoColor),
                new Pair("hintColor", hintColor),
                new Pair("hintSizePct", hintSizePct),
                new Pair("hintPos", hintPos),
                new Pair("hintOpacity", hintOpacity),
                new Pair("swipeSensitivity", swipeSensitivity),
                new Pair("swipeMinDp", swipeMinDp),
                new Pair("swipeTrailColor", swipeTrailColor),
                new Pair("swipeTrailDp", swipeTrailDp),
                new Pair("latencyLog", latencyLog),
                new Pair("reduceMotion", reduceMotion),
                new Pair("animFps", animFps),
                new Pair("themeMotionAlways", themeMotionAlways)
        });
    }

    /**
     * Checks identity, then type, then every field in declaration order, returning false at the
     * first difference. Primitives compare with != and the eleven Strings through
     * CoreUtilKt.areEqual. Any field compared here must also feed hashCode, and the reverse, or
     * equal objects could hash differently.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(o instanceof KbSettings)) {
            return false;
        }
        KbSettings other = (KbSettings) o;
        if (heightPct != other.heightPct) return false;
        if (gapDp != other.gapDp) return false;
        if (radiusDp != other.radiusDp) return false;
        if (fontPct != other.fontPct) return false;
        if (oneHand != other.oneHand) return false;
        if (!CoreUtilKt.areEqual(theme, other.theme)) return false;
        if (keyColor != other.keyColor) return false;
        if (bgColor != other.bgColor) return false;
        if (textColor != other.textColor) return false;
        if (accentColor != other.accentColor) return false;
        if (borders != other.borders) return false;
        if (doubleSpacePeriod != other.doubleSpacePeriod) return false;
        if (autoCap != other.autoCap) return false;
        if (autoSpacePunct != other.autoSpacePunct) return false;
        if (numberRow != other.numberRow) return false;
        if (longPressMs != other.longPressMs) return false;
        if (popupPreview != other.popupPreview) return false;
        if (sound != other.sound) return false;
        if (soundVol != other.soundVol) return false;
        if (vibrate != other.vibrate) return false;
        if (vibStrength != other.vibStrength) return false;
        if (hitExpansion != other.hitExpansion) return false;
        if (smartTouch != other.smartTouch) return false;
        if (learning != other.learning) return false;
        if (correctionMode != other.correctionMode) return false;
        if (aggressiveness != other.aggressiveness) return false;
        if (rewriteEarlier != other.rewriteEarlier) return false;
        if (contextChars != other.contextChars) return false;
        if (topicMemory != other.topicMemory) return false;
        if (topicWeight != other.topicWeight) return false;
        if (slang != other.slang) return false;
        if (expandAbbrev != other.expandAbbrev) return false;
        if (contractionFix != other.contractionFix) return false;
        if (capitalizeI != other.capitalizeI) return false;
        if (capitalizeNames != other.capitalizeNames) return false;
        if (profanityFilter != other.profanityFilter) return false;
        if (learningSpeed != other.learningSpeed) return false;
        if (minWordLen != other.minWordLen) return false;
        if (protectCaps != other.protectCaps) return false;
        if (protectNumbers != other.protectNumbers) return false;
        if (fixDigits != other.fixDigits) return false;
        if (emojiSuggestions != other.emojiSuggestions) return false;
        if (suggestionCount != other.suggestionCount) return false;
        if (nextWordPrediction != other.nextWordPrediction) return false;
        if (undoOnBackspace != other.undoOnBackspace) return false;
        if (learnFromUndo != other.learnFromUndo) return false;
        if (splitMerged != other.splitMerged) return false;
        if (removeStray != other.removeStray) return false;
        if (protectWeb != other.protectWeb) return false;
        if (maxEdits != other.maxEdits) return false;
        if (swipeTyping != other.swipeTyping) return false;
        if (swipeTrail != other.swipeTrail) return false;
        if (swipeLooseness != other.swipeLooseness) return false;
        if (aiMode != other.aiMode) return false;
        if (phrasePrediction != other.phrasePrediction) return false;
        if (phraseLength != other.phraseLength) return false;
        if (!CoreUtilKt.areEqual(layout, other.layout)) return false;
        if (!CoreUtilKt.areEqual(longPress, other.longPress)) return false;
        if (!CoreUtilKt.areEqual(passwordApp, other.passwordApp)) return false;
        if (!CoreUtilKt.areEqual(activeModel, other.activeModel)) return false;
        if (suggestTextPct != other.suggestTextPct) return false;
        if (bottomGapDp != other.bottomGapDp) return false;
        if (topGapDp != other.topGapDp) return false;
        if (!CoreUtilKt.areEqual(activeTheme, other.activeTheme)) return false;
        if (!CoreUtilKt.areEqual(customThemes, other.customThemes)) return false;
        if (!CoreUtilKt.areEqual(languages, other.languages)) return false;
        if (!CoreUtilKt.areEqual(activeLang, other.activeLang)) return false;
        if (autoLang != other.autoLang) return false;
        if (touchDebug != other.touchDebug) return false;
        if (clipHistory != other.clipHistory) return false;
        if (touchLearning != other.touchLearning) return false;
        if (useCalibration != other.useCalibration) return false;
        if (topBar != other.topBar) return false;
        if (highlightUnknown != other.highlightUnknown) return false;
        if (punctPeriod != other.punctPeriod) return false;
        if (punctQuestion != other.punctQuestion) return false;
        if (punctComma != other.punctComma) return false;
        if (punctApostrophe != other.punctApostrophe) return false;
        if (punctCapital != other.punctCapital) return false;
        if (fingerSize != other.fingerSize) return false;
        if (touchTolerance != other.touchTolerance) return false;
        if (cautious != other.cautious) return false;
        if (keepAiLoaded != other.keepAiLoaded) return false;
        if (wordSuggestions != other.wordSuggestions) return false;
        if (highlightFirstSuggestion != other.highlightFirstSuggestion) return false;
        if (fixPosition != other.fixPosition) return false;
        if (keyShape != other.keyShape) return false;
        if (safeZoneDp != other.safeZoneDp) return false;
        if (bottomRowLiftDp != other.bottomRowLiftDp) return false;
        if (clipKeepHours != other.clipKeepHours) return false;
        if (clipMaxChars != other.clipMaxChars) return false;
        if (!CoreUtilKt.areEqual(catIcons, other.catIcons)) return false;
        if (locked != other.locked) return false;
        if (!CoreUtilKt.areEqual(lockPin, other.lockPin)) return false;
        if (spaceLabel != other.spaceLabel) return false;
        if (spaceLogoColor != other.spaceLogoColor) return false;
        if (hintColor != other.hintColor) return false;
        if (hintSizePct != other.hintSizePct) return false;
        if (hintPos != other.hintPos) return false;
        if (hintOpacity != other.hintOpacity) return false;
        if (swipeSensitivity != other.swipeSensitivity) return false;
        if (swipeMinDp != other.swipeMinDp) return false;
        if (swipeTrailColor != other.swipeTrailColor) return false;
        if (swipeTrailDp != other.swipeTrailDp) return false;
        if (latencyLog != other.latencyLog) return false;
        if (reduceMotion != other.reduceMotion) return false;
        if (animFps != other.animFps) return false;
        if (themeMotionAlways != other.themeMotionAlways) return false;
        if (underlineSuspect != other.underlineSuspect) return false;
        if (underlineCorrected != other.underlineCorrected) return false;
        if (underlineStyle != other.underlineStyle) return false;
        if (underlineSuspectColor != other.underlineSuspectColor) return false;
        if (underlineCorrectedColor != other.underlineCorrectedColor) return false;
        if (markTint != other.markTint) return false;
        if (protectSentence != other.protectSentence) return false;
        if (contextRealWord != other.contextRealWord) return false;
        if (autoFixHighlighted != other.autoFixHighlighted) return false;
        if (aiContextScope != other.aiContextScope) return false;
        if (busyStyle != other.busyStyle) return false;
        if (busyColor != other.busyColor) return false;
        if (doneCheck != other.doneCheck) return false;
        if (manualFix != other.manualFix) return false;
        if (rowPctNum != other.rowPctNum) return false;
        if (rowPctL1 != other.rowPctL1) return false;
        if (rowPctL2 != other.rowPctL2) return false;
        if (rowPctR3 != other.rowPctR3) return false;
        // The last field's comparison is returned directly, so a true result means every earlier
        // check passed.
        return rowPctBottom == other.rowPctBottom;
    }

    /**
     * Folds every field into one int in the same order as equals. It starts from heightPct times
     * 31. Each later field, the running result and 31 go to the Utils routine that
     * matches the field's type. Overflow wraps silently, as int arithmetic does.
     */
    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so heightPct 100 starts the result at 3100.
        int result = Integer.hashCode(heightPct) * 31;
        result = Utils.hashCombineInt(gapDp, result, 31);
        result = Utils.hashCombineInt(radiusDp, result, 31);
        result = Utils.hashCombineInt(fontPct, result, 31);
        result = Utils.hashCombineInt(oneHand, result, 31);
        result = Utils.hashCombineString(theme, result, 31);
        result = Utils.hashCombineInt(keyColor, result, 31);
        result = Utils.hashCombineInt(bgColor, result, 31);
        result = Utils.hashCombineInt(textColor, result, 31);
        result = Utils.hashCombineInt(accentColor, result, 31);
        result = Utils.hashCombineBoolean(borders, result, 31);
        result = Utils.hashCombineBoolean(doubleSpacePeriod, result, 31);
        result = Utils.hashCombineBoolean(autoCap, result, 31);
        result = Utils.hashCombineBoolean(autoSpacePunct, result, 31);
        result = Utils.hashCombineBoolean(numberRow, result, 31);
        result = Utils.hashCombineInt(longPressMs, result, 31);
        result = Utils.hashCombineBoolean(popupPreview, result, 31);
        result = Utils.hashCombineBoolean(sound, result, 31);
        result = Utils.hashCombineInt(soundVol, result, 31);
        result = Utils.hashCombineBoolean(vibrate, result, 31);
        result = Utils.hashCombineInt(vibStrength, result, 31);
        result = Utils.hashCombineInt(hitExpansion, result, 31);
        result = Utils.hashCombineBoolean(smartTouch, result, 31);
        result = Utils.hashCombineBoolean(learning, result, 31);
        result = Utils.hashCombineInt(correctionMode, result, 31);
        result = Utils.hashCombineInt(aggressiveness, result, 31);
        result = Utils.hashCombineBoolean(rewriteEarlier, result, 31);
        result = Utils.hashCombineInt(contextChars, result, 31);
        result = Utils.hashCombineBoolean(topicMemory, result, 31);
        result = Utils.hashCombineInt(topicWeight, result, 31);
        result = Utils.hashCombineBoolean(slang, result, 31);
        result = Utils.hashCombineBoolean(expandAbbrev, result, 31);
        result = Utils.hashCombineBoolean(contractionFix, result, 31);
        result = Utils.hashCombineBoolean(capitalizeI, result, 31);
        result = Utils.hashCombineBoolean(capitalizeNames, result, 31);
        result = Utils.hashCombineBoolean(profanityFilter, result, 31);
        result = Utils.hashCombineInt(learningSpeed, result, 31);
        result = Utils.hashCombineInt(minWordLen, result, 31);
        result = Utils.hashCombineBoolean(protectCaps, result, 31);
        result = Utils.hashCombineBoolean(protectNumbers, result, 31);
        result = Utils.hashCombineBoolean(fixDigits, result, 31);
        result = Utils.hashCombineBoolean(emojiSuggestions, result, 31);
        result = Utils.hashCombineInt(suggestionCount, result, 31);
        result = Utils.hashCombineBoolean(nextWordPrediction, result, 31);
        result = Utils.hashCombineBoolean(undoOnBackspace, result, 31);
        result = Utils.hashCombineBoolean(learnFromUndo, result, 31);
        result = Utils.hashCombineBoolean(splitMerged, result, 31);
        result = Utils.hashCombineBoolean(removeStray, result, 31);
        result = Utils.hashCombineBoolean(protectWeb, result, 31);
        result = Utils.hashCombineInt(maxEdits, result, 31);
        result = Utils.hashCombineBoolean(swipeTyping, result, 31);
        result = Utils.hashCombineBoolean(swipeTrail, result, 31);
        result = Utils.hashCombineInt(swipeLooseness, result, 31);
        result = Utils.hashCombineInt(aiMode, result, 31);
        result = Utils.hashCombineBoolean(phrasePrediction, result, 31);
        result = Utils.hashCombineInt(phraseLength, result, 31);
        result = Utils.hashCombineString(layout, result, 31);
        result = Utils.hashCombineString(longPress, result, 31);
        result = Utils.hashCombineString(passwordApp, result, 31);
        result = Utils.hashCombineString(activeModel, result, 31);
        result = Utils.hashCombineInt(suggestTextPct, result, 31);
        result = Utils.hashCombineInt(bottomGapDp, result, 31);
        result = Utils.hashCombineInt(topGapDp, result, 31);
        result = Utils.hashCombineString(activeTheme, result, 31);
        result = Utils.hashCombineString(customThemes, result, 31);
        result = Utils.hashCombineString(languages, result, 31);
        result = Utils.hashCombineString(activeLang, result, 31);
        result = Utils.hashCombineBoolean(autoLang, result, 31);
        result = Utils.hashCombineBoolean(touchDebug, result, 31);
        result = Utils.hashCombineBoolean(clipHistory, result, 31);
        result = Utils.hashCombineBoolean(touchLearning, result, 31);
        result = Utils.hashCombineBoolean(useCalibration, result, 31);
        result = Utils.hashCombineBoolean(topBar, result, 31);
        result = Utils.hashCombineBoolean(highlightUnknown, result, 31);
        result = Utils.hashCombineBoolean(punctPeriod, result, 31);
        result = Utils.hashCombineBoolean(punctQuestion, result, 31);
        result = Utils.hashCombineBoolean(punctComma, result, 31);
        result = Utils.hashCombineBoolean(punctApostrophe, result, 31);
        result = Utils.hashCombineBoolean(punctCapital, result, 31);
        result = Utils.hashCombineInt(fingerSize, result, 31);
        result = Utils.hashCombineInt(touchTolerance, result, 31);
        result = Utils.hashCombineBoolean(cautious, result, 31);
        result = Utils.hashCombineBoolean(keepAiLoaded, result, 31);
        result = Utils.hashCombineBoolean(wordSuggestions, result, 31);
        result = Utils.hashCombineBoolean(highlightFirstSuggestion, result, 31);
        result = Utils.hashCombineInt(fixPosition, result, 31);
        result = Utils.hashCombineInt(keyShape, result, 31);
        result = Utils.hashCombineInt(safeZoneDp, result, 31);
        result = Utils.hashCombineInt(bottomRowLiftDp, result, 31);
        result = Utils.hashCombineInt(clipKeepHours, result, 31);
        result = Utils.hashCombineInt(clipMaxChars, result, 31);
        result = Utils.hashCombineString(catIcons, result, 31);
        result = Utils.hashCombineBoolean(locked, result, 31);
        result = Utils.hashCombineString(lockPin, result, 31);
        result = Utils.hashCombineInt(spaceLabel, result, 31);
        result = Utils.hashCombineInt(spaceLogoColor, result, 31);
        result = Utils.hashCombineInt(hintColor, result, 31);
        result = Utils.hashCombineInt(hintSizePct, result, 31);
        result = Utils.hashCombineInt(hintPos, result, 31);
        result = Utils.hashCombineInt(hintOpacity, result, 31);
        result = Utils.hashCombineInt(swipeSensitivity, result, 31);
        result = Utils.hashCombineInt(swipeMinDp, result, 31);
        result = Utils.hashCombineInt(swipeTrailColor, result, 31);
        result = Utils.hashCombineInt(swipeTrailDp, result, 31);
        result = Utils.hashCombineBoolean(latencyLog, result, 31);
        result = Utils.hashCombineBoolean(reduceMotion, result, 31);
        result = Utils.hashCombineInt(animFps, result, 31);
        result = Utils.hashCombineBoolean(themeMotionAlways, result, 31);
        result = Utils.hashCombineBoolean(underlineSuspect, result, 31);
        result = Utils.hashCombineBoolean(underlineCorrected, result, 31);
        result = Utils.hashCombineInt(underlineStyle, result, 31);
        result = Utils.hashCombineInt(underlineSuspectColor, result, 31);
        result = Utils.hashCombineInt(underlineCorrectedColor, result, 31);
        result = Utils.hashCombineBoolean(markTint, result, 31);
        result = Utils.hashCombineBoolean(protectSentence, result, 31);
        result = Utils.hashCombineBoolean(contextRealWord, result, 31);
        result = Utils.hashCombineBoolean(autoFixHighlighted, result, 31);
        result = Utils.hashCombineInt(aiContextScope, result, 31);
        result = Utils.hashCombineInt(busyStyle, result, 31);
        result = Utils.hashCombineInt(busyColor, result, 31);
        result = Utils.hashCombineBoolean(doneCheck, result, 31);
        result = Utils.hashCombineBoolean(manualFix, result, 31);
        result = Utils.hashCombineInt(rowPctNum, result, 31);
        result = Utils.hashCombineInt(rowPctL1, result, 31);
        result = Utils.hashCombineInt(rowPctL2, result, 31);
        result = Utils.hashCombineInt(rowPctR3, result, 31);
        // The last field is added without a helper call, so rowPctBottom moves the hash by exactly
        // its own value. Example: 100 adds 100 to the running result.
        return Integer.hashCode(rowPctBottom) + result;
    }

    /**
     * Writes "KbSettings(", then name=value for every field in declaration order, then ")".
     * Strings, including customThemes and lockPin, are appended in full, and a null String appears
     * as the text null.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("KbSettings(heightPct=");
        builder.append(heightPct);
        builder.append(", gapDp=");
        builder.append(gapDp);
        builder.append(", radiusDp=");
        // Each Utils call sits between a label already in the builder and a value
        // appended next. It receives that value, the next label, that label's value and the
        // following label, in that order, so the append after it writes the value for the last
        // label passed.
        Utils.appendAll(builder, radiusDp, ", fontPct=", fontPct, ", oneHand=");
        builder.append(oneHand);
        builder.append(", theme=");
        builder.append(theme);
        builder.append(", keyColor=");
        Utils.appendAll(builder, keyColor, ", bgColor=", bgColor, ", textColor=");
        Utils.appendAll(builder, textColor, ", accentColor=", accentColor, ", borders=");
        Utils.appendAllBoolean(builder, borders, ", doubleSpacePeriod=", doubleSpacePeriod, ", autoCap=");
        Utils.appendAllBoolean(builder, autoCap, ", autoSpacePunct=", autoSpacePunct, ", numberRow=");
        builder.append(numberRow);
        builder.append(", longPressMs=");
        builder.append(longPressMs);
        builder.append(", popupPreview=");
        Utils.appendAllBoolean(builder, popupPreview, ", sound=", sound, ", soundVol=");
        builder.append(soundVol);
        builder.append(", vibrate=");
        builder.append(vibrate);
        builder.append(", vibStrength=");
        Utils.appendAll(builder, vibStrength, ", hitExpansion=", hitExpansion, ", smartTouch=");
        Utils.appendAllBoolean(builder, smartTouch, ", learning=", learning, ", correctionMode=");
        Utils.appendAll(builder, correctionMode, ", aggressiveness=", aggressiveness, ", rewriteEarlier=");
        builder.append(rewriteEarlier);
        builder.append(", contextChars=");
        builder.append(contextChars);
        builder.append(", topicMemory=");
        builder.append(topicMemory);
        builder.append(", topicWeight=");
        builder.append(topicWeight);
        builder.append(", slang=");
        Utils.appendAllBoolean(builder, slang, ", expandAbbrev=", expandAbbrev, ", contractionFix=");
        Utils.appendAllBoolean(builder, contractionFix, ", capitalizeI=", capitalizeI, ", capitalizeNames=");
        Utils.appendAllBoolean(builder, capitalizeNames, ", profanityFilter=", profanityFilter, ", learningSpeed=");
        Utils.appendAll(builder, learningSpeed, ", minWordLen=", minWordLen, ", protectCaps=");
        Utils.appendAllBoolean(builder, protectCaps, ", protectNumbers=", protectNumbers, ", fixDigits=");
        builder.append(fixDigits);
        builder.append(", emojiSuggestions=");
        builder.append(emojiSuggestions);
        builder.append(", suggestionCount=");
        builder.append(suggestionCount);
        builder.append(", nextWordPrediction=");
        Utils.appendAllBoolean(builder, nextWordPrediction, ", undoOnBackspace=", undoOnBackspace, ", learnFromUndo=");
        Utils.appendAllBoolean(builder, learnFromUndo, ", splitMerged=", splitMerged, ", removeStray=");
        Utils.appendAllBoolean(builder, removeStray, ", protectWeb=", protectWeb, ", maxEdits=");
        builder.append(maxEdits);
        builder.append(", swipeTyping=");
        builder.append(swipeTyping);
        builder.append(", swipeTrail=");
        builder.append(swipeTrail);
        builder.append(", swipeLooseness=");
        builder.append(swipeLooseness);
        builder.append(", aiMode=");
        builder.append(aiMode);
        builder.append(", phrasePrediction=");
        builder.append(phrasePrediction);
        builder.append(", phraseLength=");
        builder.append(phraseLength);
        builder.append(", layout=");
        builder.append(layout);
        builder.append(", longPress=");
        builder.append(longPress);
        builder.append(", passwordApp=");
        builder.append(passwordApp);
        builder.append(", activeModel=");
        builder.append(activeModel);
        builder.append(", suggestTextPct=");
        Utils.appendAll(builder, suggestTextPct, ", bottomGapDp=", bottomGapDp, ", topGapDp=");
        builder.append(topGapDp);
        builder.append(", activeTheme=");
        builder.append(activeTheme);
        builder.append(", customThemes=");
        builder.append(customThemes);
        builder.append(", languages=");
        builder.append(languages);
        builder.append(", activeLang=");
        builder.append(activeLang);
        builder.append(", autoLang=");
        builder.append(autoLang);
        builder.append(", touchDebug=");
        Utils.appendAllBoolean(builder, touchDebug, ", clipHistory=", clipHistory, ", touchLearning=");
        Utils.appendAllBoolean(builder, touchLearning, ", useCalibration=", useCalibration, ", topBar=");
        Utils.appendAllBoolean(builder, topBar, ", highlightUnknown=", highlightUnknown, ", punctPeriod=");
        Utils.appendAllBoolean(builder, punctPeriod, ", punctQuestion=", punctQuestion, ", punctComma=");
        Utils.appendAllBoolean(builder, punctComma, ", punctApostrophe=", punctApostrophe, ", punctCapital=");
        builder.append(punctCapital);
        builder.append(", fingerSize=");
        builder.append(fingerSize);
        builder.append(", touchTolerance=");
        builder.append(touchTolerance);
        builder.append(", cautious=");
        builder.append(cautious);
        builder.append(", keepAiLoaded=");
        Utils.appendAllBoolean(builder, keepAiLoaded, ", wordSuggestions=", wordSuggestions, ", highlightFirstSuggestion=");
        builder.append(highlightFirstSuggestion);
        builder.append(", fixPosition=");
        builder.append(fixPosition);
        builder.append(", keyShape=");
        Utils.appendAll(builder, keyShape, ", safeZoneDp=", safeZoneDp, ", bottomRowLiftDp=");
        Utils.appendAll(builder, bottomRowLiftDp, ", clipKeepHours=", clipKeepHours, ", clipMaxChars=");
        builder.append(clipMaxChars);
        builder.append(", catIcons=");
        builder.append(catIcons);
        builder.append(", locked=");
        builder.append(locked);
        builder.append(", lockPin=");
        builder.append(lockPin);
        builder.append(", spaceLabel=");
        Utils.appendAll(builder, spaceLabel, ", spaceLogoColor=", spaceLogoColor, ", hintColor=");
        Utils.appendAll(builder, hintColor, ", hintSizePct=", hintSizePct, ", hintPos=");
        Utils.appendAll(builder, hintPos, ", hintOpacity=", hintOpacity, ", swipeSensitivity=");
        Utils.appendAll(builder, swipeSensitivity, ", swipeMinDp=", swipeMinDp, ", swipeTrailColor=");
        Utils.appendAll(builder, swipeTrailColor, ", swipeTrailDp=", swipeTrailDp, ", latencyLog=");
        Utils.appendAllBoolean(builder, latencyLog, ", reduceMotion=", reduceMotion, ", animFps=");
        builder.append(animFps);
        builder.append(", themeMotionAlways=");
        builder.append(themeMotionAlways);
        builder.append(", underlineSuspect=");
        Utils.appendAllBoolean(builder, underlineSuspect, ", underlineCorrected=", underlineCorrected, ", underlineStyle=");
        Utils.appendAll(builder, underlineStyle, ", underlineSuspectColor=", underlineSuspectColor, ", underlineCorrectedColor=");
        builder.append(underlineCorrectedColor);
        builder.append(", markTint=");
        builder.append(markTint);
        builder.append(", protectSentence=");
        Utils.appendAllBoolean(builder, protectSentence, ", contextRealWord=", contextRealWord, ", autoFixHighlighted=");
        builder.append(autoFixHighlighted);
        builder.append(", aiContextScope=");
        builder.append(aiContextScope);
        builder.append(", busyStyle=");
        Utils.appendAll(builder, busyStyle, ", busyColor=", busyColor, ", doneCheck=");
        Utils.appendAllBoolean(builder, doneCheck, ", manualFix=", manualFix, ", rowPctNum=");
        Utils.appendAll(builder, rowPctNum, ", rowPctL1=", rowPctL1, ", rowPctL2=");
        Utils.appendAll(builder, rowPctL2, ", rowPctR3=", rowPctR3, ", rowPctBottom=");
        // append returns the builder, so the last value and the closing parenthesis chain straight
        // into toString().
        return builder.append(rowPctBottom).append(")").toString();
    }
}
