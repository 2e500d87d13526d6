/*
 * One setting found by the settings search: the text of the row that matched the query.
 */
package com.zendevik.keyboard.core;

public final class SettingInfo {
    public final String text;

    public SettingInfo(String text) {
        this.text = text;
    }
}
