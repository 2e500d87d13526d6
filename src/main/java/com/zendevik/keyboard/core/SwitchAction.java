/*
 * Enumerates three outcomes: switch now, ask to enable, or unavailable.
 */
package com.zendevik.keyboard.core;

public enum SwitchAction {
    SWITCH,
    ASK_ENABLE,
    UNAVAILABLE;
}
