/*
 * Defines a fixed catalog of built-in keyboard themes and a lookup by name over it. A static
 * initializer turns each semicolon-separated key=value spec string into a spec through
 * AiModelLoader.parseSpec and wraps it, with a holiday label and a description, in a BuiltinTheme.
 * The two richer holiday presets go into PRESETS in array order, and findPreset walks that list
 * comparing each entry's spec.themeName with the requested name. All of this runs once during
 * class initialization, so PRESETS is fully built before any call to findPreset can run.
 */
package com.zendevik.keyboard.core;

import app.settings.AiModelLoader;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import java.util.List;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated and works as a
 * namespace; its static block runs when the JVM first initializes the class, for example on the
 * first read of PRESETS or the first call to findPreset.
 */
public abstract class ThemePresets2 {

    /**
     * Raw List of BuiltinTheme objects, assigned exactly once in the static block below. Its order
     * is the order findPreset searches, so an earlier entry hides a later one with the same
     * themeName. findPreset casts every element, so anything other than a BuiltinTheme here would
     * fail with a ClassCastException during lookup, and a null element would fail when its spec is
     * read.
     */
    public static final List PRESETS;

    static {
        // Exactly two slots, one for each assignment below; the length must match the number of
        // presets written, because an unfilled slot stays null and would reach PRESETS as a null
        // element. Index 0 is searched before index 1.
        BuiltinTheme[] presetsArr = new BuiltinTheme[2];

        // Holiday: Christmas / Winter Wonderland
        List particleKeys = ThemeSpec.particleKeys;
        // Winter Wonderland spec. Besides the entries for key, function-key, enter, strip, popup
        // and preview values written as eight hex digits, it sets a bgImage with an asset: path,
        // particle entries (particle, pCount, pSize, pDrift, pSpeed), string-light entries, paper
        // and ribbon wrapping, bow and tag options and a pack name, none of which the six later
        // specs carry. The pieces are joined with +, so dropping the semicolon at the end of a
        // piece would leave two entries with no separator between them in the final string; only
        // the last entry has no trailing semicolon.
        presetsArr[0] = new BuiltinTheme(AiModelLoader.parseSpec(
                "name=Winter Wonderland;" +
                "bg=FF151C40;" +
                "key=FF1F2E6B;" +
                "keyText=FF1A1A1A;" +
                "hint=FF8E9AC8;" +
                "func=FF1F2E6B;" +
                "funcText=FF1A1A1A;" +
                "enter=FFC8243A;" +
                "enterText=FF1A1A1A;" +
                "shift=FFC9952F;" +
                "space=FFC8243A;" +
                "spaceText=FF3A2A1A;" +
                "strip=CC141B3C;" +
                "stripText=FFFFFFFF;" +
                "chip=FFB3202E;" +
                "chipText=FFFFFFFF;" +
                "popup=FF1B2552;" +
                "popupText=FFFFFFFF;" +
                "preview=FFFFF8EC;" +
                "previewText=FF1A1A1A;" +
                "border=FF2C3C7A;" +
                "nav=FF151C40;" +
                "borders=false;" +
                "radius=8;" +
                "bgImage=asset:themes/winter_wonderland_bg.png;" +
                "bgDim=0;" +
                "bgBlur=0;" +
                "previewOn=true;" +
                "previewSize=100;" +
                "pressAnim=1;" +
                "animSpeed=120;" +
                "shadowColor=66000000;" +
                "shadowSize=0;" +
                "shadowDx=0;" +
                "shadowDy=2;" +
                "pressColor=FFFFE9A8;" +
                "glow=0;" +
                "glowColor=FFFFD27A;" +
                "gradient=0;" +
                "bgAnim=0;" +
                "bgAnimSpeed=100;" +
                "divTop=false;" +
                "divTopW=2;" +
                "divTopColor=00000000;" +
                "fixText=FFFFFFFF;" +
                "fixBg=FFB3202E;" +
                "origBg=00000000;" +
                "origText=00000000;" +
                "particle=1;" +
                "pCount=46;" +
                "pSize=3;" +
                "pDrift=30;" +
                "pSpeed=70;" +
                "lights=true;" +
                "lightSpacing=24;" +
                "lightColors=FFFF4D5E,FFFFC93C,FF42D67A,FF4DA3FF,FFFF7AD9,FFFFF4C2;" +
                "lightGlow=7;" +
                "lightTwinkle=90;" +
                "lightPad=12;" +
                "keyStyle=1;" +
                "paperPattern=3;" +
                "paperColors=FFC8243A,FFC9952F,FF1F2E6B,FF1E6B3E;" +
                "ribbon=00000000;" +
                "bow=true;" +
                "bowRoom=10;" +
                "tag=true;" +
                "tagColor=FFFFF8EC;" +
                "tagText=FF1A1A1A;" +
                "tagSize=60;" +
                "tagRadius=7;" +
                "pack=winter_wonderland;" +
                "appAccent=FFC8243A;" +
                "appHero1=FF1F2E6B;" +
                "appHero2=FFC8243A;" +
                "divBottom=false;" +
                "divBottomW=2;" +
                "divBottomColor=00000000"),
                "Christmas",
                "Gift-wrapped keys with bows and name tags, twinkling string lights, falling snow over a moonlit cabin.");

        // Holiday: Thanksgiving / Harvest Hearth
        presetsArr[1] = new BuiltinTheme(AiModelLoader.parseSpec(
                "name=Harvest Hearth;" +
                "bg=FF2A160C;" +
                "key=FFB98A55;" +
                "keyText=FF2A170B;" +
                "hint=FF8A6A48;" +
                "func=FF8C6239;" +
                "funcText=FF2A170B;" +
                "enter=FFB4471E;" +
                "enterText=FF2A170B;" +
                "shift=FFD89A3A;" +
                "space=FFA9763F;" +
                "spaceText=FF3A230F;" +
                "strip=CC2A160C;" +
                "stripText=FFFFF1DC;" +
                "chip=FFB4471E;" +
                "chipText=FFFFFFFF;" +
                "popup=FF3A2213;" +
                "popupText=FFFFF1DC;" +
                "preview=FFFFF4DF;" +
                "previewText=FF2A170B;" +
                "border=FF5A3A20;" +
                "nav=FF2A160C;" +
                "borders=false;" +
                "radius=7;" +
                "bgImage=asset:themes/harvest_hearth_bg.png;" +
                "bgDim=0;" +
                "bgBlur=0;" +
                "previewOn=true;" +
                "previewSize=100;" +
                "pressAnim=2;" +
                "animSpeed=110;" +
                "shadowColor=77000000;" +
                "shadowSize=0;" +
                "shadowDx=0;" +
                "shadowDy=2;" +
                "pressColor=FFE7C48A;" +
                "glow=0;" +
                "glowColor=FFFFB35C;" +
                "gradient=0;" +
                "bgAnim=0;" +
                "bgAnimSpeed=100;" +
                "divTop=false;" +
                "divTopW=2;" +
                "divTopColor=00000000;" +
                "fixText=FFFFFFFF;" +
                "fixBg=FF9E3A17;" +
                "origBg=00000000;" +
                "origText=00000000;" +
                "particle=2;" +
                "pCount=22;" +
                "pSize=5;" +
                "pDrift=60;" +
                "pSpeed=60;" +
                "lights=true;" +
                "lightSpacing=28;" +
                "lightColors=FFFFC15A,FFFFA23D,FFFFD98A,FFFF8A3D;" +
                "lightGlow=8;" +
                "lightTwinkle=45;" +
                "lightPad=12;" +
                "keyStyle=2;" +
                "paperPattern=3;" +
                "paperColors=FFC39A63,FFB0814D,FFA0522D,FF8F8A4A;" +
                "ribbon=FF5C3B1E;" +
                "bow=true;" +
                "bowRoom=9;" +
                "tag=true;" +
                "tagColor=FFFFF4DF;" +
                "tagText=FF2A170B;" +
                "tagSize=58;" +
                "tagRadius=4;" +
                "pack=harvest_hearth;" +
                "appAccent=FFB4471E;" +
                "appHero1=FF5A3A20;" +
                "appHero2=FFB4471E;" +
                "divBottom=false;" +
                "divBottomW=2;" +
                "divBottomColor=00000000"),
                "Thanksgiving",
                "Burlap-wrapped keys tied with twine and gift tags, warm string lights, falling leaves over an autumn farm at sunset.");

        // PRESETS holds presetsArr in index order: Winter Wonderland, then Harvest Hearth. Harvest
        // Hearth uses the same keys as Winter Wonderland with its own values, for example
        // particle=2 instead of 1, keyStyle=2 instead of 1, and a ribbon value that is not all
        // zeros. Assigning the static final field here satisfies the rule that it is set exactly
        // once in the initializer.

        // Six slots for a second group of presets with a shorter spec layout; as with presetsArr,
        // every index must be assigned or its slot stays null.
        BuiltinTheme[] presetsArr6 = new BuiltinTheme[6];
        // Harvest Ember, labeled Thanksgiving. Like the other five specs in this array, it sets
        // the same keys in the same order, with radius=9, shadowSize=2, divTop and divBottom true
        // at width 2, bgAnimSpeed=60 and pack=holiday_colors, and it has no bgImage, particle,
        // light, paper, bow or tag entries. Here divider, glow, fixBg and appAccent values all
        // equal the enter value.
        presetsArr6[0] = new BuiltinTheme(AiModelLoader.parseSpec(
                "name=Harvest Ember;bg=FF1C1512;key=FF2E241F;keyText=FFF3E9DF;hint=FFA8907F;func=FF3D2F28;"
                        + "funcText=FFE8D6C6;enter=FFB84D1C;enterText=FFFFFFFF;shift=FFB84D1C;space=FF2E241F;"
                        + "spaceText=FFA8907F;strip=FF221A16;stripText=FFF3E9DF;chip=FFB84D1C;chipText=FFFFFFFF;"
                        + "popup=FF3D2F28;popupText=FFF3E9DF;preview=FF3D2F28;previewText=FFFFFFFF;border=FF4A3A31;"
                        + "nav=FF1C1512;borders=false;radius=9;previewOn=true;previewSize=100;pressAnim=1;"
                        + "animSpeed=120;shadowColor=33000000;shadowSize=2;shadowDx=0;shadowDy=2;"
                        + "pressColor=00000000;glow=0;glowColor=FFB84D1C;gradient=0;bgAnim=0;bgAnimSpeed=60;"
                        + "divTop=true;divTopW=2;divTopColor=FFB84D1C;divBottom=true;divBottomW=2;"
                        + "divBottomColor=FFB84D1C;fixText=FFFFFFFF;fixBg=FFB84D1C;origBg=00000000;origText=00000000;"
                        + "appAccent=FFB84D1C;pack=holiday_colors"),
                "Thanksgiving",
                "Espresso-dark board, warm walnut keys, burnt-orange Enter and accents — " +
                        "a fireside autumn look.");
        // Cranberry Linen, labeled Thanksgiving; same layout as Harvest Ember, but its divider
        // values differ from its appAccent value instead of matching it.
        presetsArr6[1] = new BuiltinTheme(AiModelLoader.parseSpec(
                "name=Cranberry Linen;bg=FFEFE7DC;key=FFFFFCF8;keyText=FF2B1D1A;hint=FF8C7B70;func=FFDDD1C2;"
                        + "funcText=FF3A2A25;enter=FF8E1F35;enterText=FFFFFFFF;shift=FF8E1F35;space=FFFFFCF8;"
                        + "spaceText=FF8C7B70;strip=FFE6DCCF;stripText=FF2B1D1A;chip=FF8E1F35;chipText=FFFFFFFF;"
                        + "popup=FFFFFCF8;popupText=FF2B1D1A;preview=FFFFFFFF;previewText=FF8E1F35;border=FFD2C4B3;"
                        + "nav=FFEFE7DC;borders=false;radius=9;previewOn=true;previewSize=100;pressAnim=1;"
                        + "animSpeed=120;shadowColor=33000000;shadowSize=2;shadowDx=0;shadowDy=2;"
                        + "pressColor=00000000;glow=0;glowColor=FF8E1F35;gradient=0;bgAnim=0;bgAnimSpeed=60;"
                        + "divTop=true;divTopW=2;divTopColor=FFC9B8A4;divBottom=true;divBottomW=2;"
                        + "divBottomColor=FFC9B8A4;fixText=FFFFFFFF;fixBg=FF8E1F35;origBg=00000000;"
                        + "origText=00000000;appAccent=FF8E1F35;pack=holiday_colors"),
                "Thanksgiving",
                "Light linen-cream board with white keys and deep cranberry accents — " +
                        "clean daytime harvest.");
        // Golden Hour, labeled Thanksgiving; same layout again, and unlike the first two it sets
        // enterText and fixText to the same dark value rather than FFFFFFFF.
        presetsArr6[2] = new BuiltinTheme(AiModelLoader.parseSpec(
                "name=Golden Hour;bg=FF1F231C;key=FF2F352B;keyText=FFEEF0E6;hint=FF9BA38D;func=FF3B4236;"
                        + "funcText=FFDCE0D0;enter=FFD8A645;enterText=FF1F1A0E;shift=FFD8A645;space=FF2F352B;"
                        + "spaceText=FF9BA38D;strip=FF252A22;stripText=FFEEF0E6;chip=FFD8A645;chipText=FF1F1A0E;"
                        + "popup=FF3B4236;popupText=FFEEF0E6;preview=FF3B4236;previewText=FFF4D88F;border=FF454D3F;"
                        + "nav=FF1F231C;borders=false;radius=9;previewOn=true;previewSize=100;pressAnim=1;"
                        + "animSpeed=120;shadowColor=33000000;shadowSize=2;shadowDx=0;shadowDy=2;"
                        + "pressColor=00000000;glow=0;glowColor=FFD8A645;gradient=0;bgAnim=0;bgAnimSpeed=60;"
                        + "divTop=true;divTopW=2;divTopColor=FFD8A645;divBottom=true;divBottomW=2;"
                        + "divBottomColor=FFD8A645;fixText=FF1F1A0E;fixBg=FFD8A645;origBg=00000000;origText=00000000;"
                        + "appAccent=FFD8A645;pack=holiday_colors"),
                "Thanksgiving",
                "Deep olive-slate with muted sage keys and soft wheat-gold highlights — " +
                        "late-afternoon field light.");

        // Evergreen Frost, labeled Christmas; the first spec in this array with bgAnim=4 instead
        // of 0, while bgAnimSpeed stays at 60.
        presetsArr6[3] = new BuiltinTheme(AiModelLoader.parseSpec(
                "name=Evergreen Frost;bg=FF0E1C17;key=FF193029;keyText=FFEAF4F0;hint=FF8FB0A5;func=FF223D34;"
                        + "funcText=FFD5E8E1;enter=FF9ED9C6;enterText=FF0E1C17;shift=FF9ED9C6;space=FF193029;"
                        + "spaceText=FF8FB0A5;strip=FF13241E;stripText=FFEAF4F0;chip=FF9ED9C6;chipText=FF0E1C17;"
                        + "popup=FF223D34;popupText=FFEAF4F0;preview=FF223D34;previewText=FFFFFFFF;border=FF2C4A40;"
                        + "nav=FF0E1C17;borders=false;radius=9;previewOn=true;previewSize=100;pressAnim=1;"
                        + "animSpeed=120;shadowColor=33000000;shadowSize=2;shadowDx=0;shadowDy=2;"
                        + "pressColor=00000000;glow=0;glowColor=FF9ED9C6;gradient=0;bgAnim=4;bgAnimSpeed=60;"
                        + "divTop=true;divTopW=2;divTopColor=FF9ED9C6;divBottom=true;divBottomW=2;"
                        + "divBottomColor=FF9ED9C6;fixText=FF0E1C17;fixBg=FF9ED9C6;origBg=00000000;origText=00000000;"
                        + "appAccent=FF9ED9C6;pack=holiday_colors"),
                "Christmas",
                "Deep pine board, spruce keys, frosted-silver text and an icy mint Enter — " +
                        "a modern winter forest.");
        // Nordic Snow, labeled Christmas; bgAnim is back to 0, and, as in Cranberry Linen, its
        // divider values differ from its appAccent.
        presetsArr6[4] = new BuiltinTheme(AiModelLoader.parseSpec(
                "name=Nordic Snow;bg=FFEEF1F4;key=FFFFFFFF;keyText=FF1A2230;hint=FF7D8796;func=FFD9DEE5;"
                        + "funcText=FF2A3342;enter=FFC8283A;enterText=FFFFFFFF;shift=FFC8283A;space=FFFFFFFF;"
                        + "spaceText=FF7D8796;strip=FFE4E8EE;stripText=FF1A2230;chip=FFC8283A;chipText=FFFFFFFF;"
                        + "popup=FFFFFFFF;popupText=FF1A2230;preview=FFFFFFFF;previewText=FFC8283A;border=FFCBD2DB;"
                        + "nav=FFEEF1F4;borders=false;radius=9;previewOn=true;previewSize=100;pressAnim=1;"
                        + "animSpeed=120;shadowColor=33000000;shadowSize=2;shadowDx=0;shadowDy=2;"
                        + "pressColor=00000000;glow=0;glowColor=FFC8283A;gradient=0;bgAnim=0;bgAnimSpeed=60;"
                        + "divTop=true;divTopW=2;divTopColor=FFC8CFD8;divBottom=true;divBottomW=2;"
                        + "divBottomColor=FFC8CFD8;fixText=FFFFFFFF;fixBg=FFC8283A;origBg=00000000;origText=00000000;"
                        + "appAccent=FFC8283A;pack=holiday_colors"),
                "Christmas",
                "Cool snow-white board, ice-gray function keys and one crisp red Enter — " +
                        "Scandinavian minimal.");
        // Velvet Ruby, labeled Christmas; bgAnim=4 as in Evergreen Frost, with dividers,
        // glowColor, fixBg and appAccent all sharing one value.
        presetsArr6[5] = new BuiltinTheme(AiModelLoader.parseSpec(
                "name=Velvet Ruby;bg=FF22090F;key=FF3A1219;keyText=FFF8EDE6;hint=FFC2989A;func=FF4A1A22;"
                        + "funcText=FFF0DCD2;enter=FFD4B06A;enterText=FF22090F;shift=FFD4B06A;space=FF3A1219;"
                        + "spaceText=FFC2989A;strip=FF2C0D14;stripText=FFF8EDE6;chip=FFD4B06A;chipText=FF22090F;"
                        + "popup=FF4A1A22;popupText=FFF8EDE6;preview=FF4A1A22;previewText=FFF3DCA4;border=FF5A2730;"
                        + "nav=FF22090F;borders=false;radius=9;previewOn=true;previewSize=100;pressAnim=1;"
                        + "animSpeed=120;shadowColor=33000000;shadowSize=2;shadowDx=0;shadowDy=2;"
                        + "pressColor=00000000;glow=0;glowColor=FFD4B06A;gradient=0;bgAnim=4;bgAnimSpeed=60;"
                        + "divTop=true;divTopW=2;divTopColor=FFD4B06A;divBottom=true;divBottomW=2;"
                        + "divBottomColor=FFD4B06A;fixText=FF22090F;fixBg=FFD4B06A;origBg=00000000;origText=00000000;"
                        + "appAccent=FFD4B06A;pack=holiday_colors"),
                "Christmas",
                "Rich velvet-burgundy board, garnet keys and champagne-gold accents — " +
                        "elegant Christmas evening.");
        PRESETS = CollectionsKt.plus((java.util.Collection) CoreUtilKt.listOf(presetsArr), (Iterable) CoreUtilKt.listOf(presetsArr6));

    }

    /**
     * Returns the first entry of PRESETS whose spec.themeName equals n, or null when none matches
     * or the list is empty. The match is against the name held in the parsed spec, not the holiday
     * label passed to the BuiltinTheme constructor, so findPreset("Christmas") finds something
     * only if a spec's themeName is itself "Christmas". With the current two entries, a search for
     * the second one's name checks index 0, fails, then returns index 1.
     */
    public static com.zendevik.keyboard.core.BuiltinTheme findPreset(String n) {
        // The null check on n runs before any entry is examined.
        CoreUtilKt.checkParameterNotNull(n, "n");
        Iterator iterator = PRESETS.iterator();
        // The loop exits only through a return: the first match ends the search at once and
        // running out of elements returns null, so a later entry with a duplicate name is never
        // reached.
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                // Each element is cast to BuiltinTheme before its spec is read, so a null element
                // throws here instead of being skipped.
                if (CoreUtilKt.safeEquals(((com.zendevik.keyboard.core.BuiltinTheme) next).spec.themeName, n)) {
                    return (com.zendevik.keyboard.core.BuiltinTheme) next;
                }
            } else {
                return null;
            }
        }
    }
}
