/*
 * Immutable bundle of nineteen corrector settings with value equality and hashing. The no-argument
 * constructor supplies a default set, and stripToggles derives a copy with four options off. Every
 * field is final, so a change means building a new instance, and code holding an old one keeps
 * seeing the old values.
 */
package com.zendevik.keyboard.core;

import app.settings.Utils;

// Settings for the corrector.
public final class CorrectorConfig {
    /**
     * The int settings (aggressiveness, minWordLen, maxEdits and topicWeight) are stored exactly
     * as given. No constructor checks a range, so any int, negative or zero included, is accepted.
     */
    public final int aggressiveness;
    public final boolean slang;
    public final boolean expandAbbrev;
    public final boolean contractionFix;
    public final boolean capitalizeI;
    public final boolean capitalizeNames;
    public final boolean profanityFilter;
    public final int minWordLen;
    public final boolean protectCaps;
    public final boolean protectNumbers;
    public final boolean fixDigits;
    public final boolean splitMerged;
    public final boolean removeStray;
    public final boolean protectWeb;
    public final int maxEdits;
    public final boolean topicMemory;
    public final int topicWeight;
    public final boolean learnFromUndo;
    public final boolean cautious;

    public CorrectorConfig() {
        // Defaults by position: aggressiveness 3, slang on, expandAbbrev off, contractionFix,
        // capitalizeI and capitalizeNames on, profanityFilter off, minWordLen 1. The six flags
        // from protectCaps through protectWeb are on, maxEdits 2, topicMemory on, topicWeight 50,
        // and learnFromUndo and cautious on. Only expandAbbrev and profanityFilter start off.
        this(3, true, false, true, true, true, false, 1, true, true, true, true, true, true, 2, true, 50, true, true);
    }

    /**
     * Arguments are positional and many share a type, so swapping two booleans or two ints still
     * compiles but stores values in the wrong fields. Keep call sites in declared field order.
     * Adding a field means updating this constructor, the default one, stripToggles, equals,
     * hashCode and toString together, or equal-looking configs will compare or hash differently.
     */
    public CorrectorConfig(int aggressiveness, boolean slang, boolean expandAbbrev, boolean contractionFix, boolean capitalizeI, boolean capitalizeNames, boolean profanityFilter, int minWordLen, boolean protectCaps, boolean protectNumbers, boolean fixDigits, boolean splitMerged, boolean removeStray, boolean protectWeb, int maxEdits, boolean topicMemory, int topicWeight, boolean learnFromUndo, boolean cautious) {
        this.aggressiveness = aggressiveness;
        this.slang = slang;
        this.expandAbbrev = expandAbbrev;
        this.contractionFix = contractionFix;
        this.capitalizeI = capitalizeI;
        this.capitalizeNames = capitalizeNames;
        this.profanityFilter = profanityFilter;
        this.minWordLen = minWordLen;
        this.protectCaps = protectCaps;
        this.protectNumbers = protectNumbers;
        this.fixDigits = fixDigits;
        this.splitMerged = splitMerged;
        this.removeStray = removeStray;
        this.protectWeb = protectWeb;
        this.maxEdits = maxEdits;
        this.topicMemory = topicMemory;
        this.topicWeight = topicWeight;
        this.learnFromUndo = learnFromUndo;
        this.cautious = cautious;
    }

    // Copy with slang, expandAbbrev, contractionFix and capitalizeI turned off.
    public static CorrectorConfig stripToggles(CorrectorConfig config) {
        // Every other field is copied unchanged from config, and config itself is left as it was.
        // Applying this twice gives a config equal to applying it once.
        return new CorrectorConfig(config.aggressiveness, false, false, false, false, config.capitalizeNames, config.profanityFilter, config.minWordLen, config.protectCaps, config.protectNumbers, config.fixDigits, config.splitMerged, config.removeStray, config.protectWeb, config.maxEdits, config.topicMemory, config.topicWeight, config.learnFromUndo, config.cautious);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CorrectorConfig)) {
            return false;
        }
        // Checks all nineteen fields in declaration order and stops at the first difference. Two
        // separately built configs with the same values are equal.
        if (this.aggressiveness != ((CorrectorConfig) o).aggressiveness) {
            return false;
        }
        if (this.slang != ((CorrectorConfig) o).slang) {
            return false;
        }
        if (this.expandAbbrev != ((CorrectorConfig) o).expandAbbrev) {
            return false;
        }
        if (this.contractionFix != ((CorrectorConfig) o).contractionFix) {
            return false;
        }
        if (this.capitalizeI != ((CorrectorConfig) o).capitalizeI) {
            return false;
        }
        if (this.capitalizeNames != ((CorrectorConfig) o).capitalizeNames) {
            return false;
        }
        if (this.profanityFilter != ((CorrectorConfig) o).profanityFilter) {
            return false;
        }
        if (this.minWordLen != ((CorrectorConfig) o).minWordLen) {
            return false;
        }
        if (this.protectCaps != ((CorrectorConfig) o).protectCaps) {
            return false;
        }
        if (this.protectNumbers != ((CorrectorConfig) o).protectNumbers) {
            return false;
        }
        if (this.fixDigits != ((CorrectorConfig) o).fixDigits) {
            return false;
        }
        if (this.splitMerged != ((CorrectorConfig) o).splitMerged) {
            return false;
        }
        if (this.removeStray != ((CorrectorConfig) o).removeStray) {
            return false;
        }
        if (this.protectWeb != ((CorrectorConfig) o).protectWeb) {
            return false;
        }
        if (this.maxEdits != ((CorrectorConfig) o).maxEdits) {
            return false;
        }
        if (this.topicMemory != ((CorrectorConfig) o).topicMemory) {
            return false;
        }
        if (this.topicWeight != ((CorrectorConfig) o).topicWeight) {
            return false;
        }
        if (this.learnFromUndo != ((CorrectorConfig) o).learnFromUndo) {
            return false;
        }
        return this.cautious == ((CorrectorConfig) o).cautious;
    }

    @Override
    public final int hashCode() {
        // Starts from aggressiveness times 31 and folds each later field through the Utils helpers
        // in declaration order, adding cautious last. It covers exactly the fields equals
        // compares, so equal configs always produce the same hash.
        return Boolean.hashCode(this.cautious) + Utils.hashCombineBoolean(this.learnFromUndo, Utils.hashCombineInt(this.topicWeight, Utils.hashCombineBoolean(this.topicMemory, Utils.hashCombineInt(this.maxEdits, Utils.hashCombineBoolean(this.protectWeb, Utils.hashCombineBoolean(this.removeStray, Utils.hashCombineBoolean(this.splitMerged, Utils.hashCombineBoolean(this.fixDigits, Utils.hashCombineBoolean(this.protectNumbers, Utils.hashCombineBoolean(this.protectCaps, Utils.hashCombineInt(this.minWordLen, Utils.hashCombineBoolean(this.profanityFilter, Utils.hashCombineBoolean(this.capitalizeNames, Utils.hashCombineBoolean(this.capitalizeI, Utils.hashCombineBoolean(this.contractionFix, Utils.hashCombineBoolean(this.expandAbbrev, Utils.hashCombineBoolean(this.slang, Integer.hashCode(this.aggressiveness) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Prints every field by name in declaration order, for example
        // "CorrectorConfig(aggressiveness=3, slang=true, ...)".
        return "CorrectorConfig(aggressiveness=" + this.aggressiveness + ", slang=" + this.slang + ", expandAbbrev=" + this.expandAbbrev + ", contractionFix=" + this.contractionFix + ", capitalizeI=" + this.capitalizeI + ", capitalizeNames=" + this.capitalizeNames + ", profanityFilter=" + this.profanityFilter + ", minWordLen=" + this.minWordLen + ", protectCaps=" + this.protectCaps + ", protectNumbers=" + this.protectNumbers + ", fixDigits=" + this.fixDigits + ", splitMerged=" + this.splitMerged + ", removeStray=" + this.removeStray + ", protectWeb=" + this.protectWeb + ", maxEdits=" + this.maxEdits + ", topicMemory=" + this.topicMemory + ", topicWeight=" + this.topicWeight + ", learnFromUndo=" + this.learnFromUndo + ", cautious=" + this.cautious + ")";
    }
}
