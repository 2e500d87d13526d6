/*
 * Result of BackupFormat.parseBackup: settings keeps the order in which entries appeared because a
 * LinkedHashMap is passed in, and personal holds the text after the [personal] marker. equals
 * compares both fields by value; hashCode needs both to be non-null.
 */
package com.zendevik.keyboard.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ParsedBackup {
    public final Map settings;
    public final String personal;

    public ParsedBackup(String personal, LinkedHashMap settings) {
        this.settings = settings;
        this.personal = personal;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ParsedBackup)) return false;
        ParsedBackup that = (ParsedBackup) other;
        return CoreUtilKt.safeEquals(this.settings, that.settings) && CoreUtilKt.safeEquals(this.personal, that.personal);
    }

    @Override
    public final int hashCode() {
        return this.personal.hashCode() + (this.settings.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Parsed(settings=" + this.settings + ", personal=" + this.personal + ")";
    }
}
