/*
 * Lists the features gated behind pro, each with a display label.
 */
package com.zendevik.keyboard.core;

public enum ProFeature {
    THEME_EDITOR("Full theme editor"),
    THEME_SHARING("Theme sharing / import"),
    KEY_EDITING("Editable keys & key shapes"),
    CORRECTION_AUDIT("Correction audit & never-change lists"),
    STATS("Stats & yearly recap"),
    BACKUP("Backup & restore"),
    ALL_LANGUAGES("All languages"),
    SENTENCE_BAR("Sentence bar options"),
    KEEP_AI_LOADED("Keep AI loaded"),
    LONG_CLIPBOARD("Longer clipboard history"),
    PREMIUM_THEMES("Premium layered themes"),
    HOLIDAY_THEMES("Holiday color themes");

    /**
     * Human-readable text passed to each constant's constructor.
     */
    public final String label;

    ProFeature(String label) {
        this.label = label;
    }
}
