/*
 * Enum of three constants with no fields or behaviour. Their order ENABLE, SELECT, SETTINGS fixes
 * their ordinals 0 to 2.
 */
package com.zendevik.keyboard.core;

public enum NotificationAction {
   ENABLE,
   SELECT,
   SETTINGS;
}
