/*
 * The accessibility service behind the keyboard's ⇆ (previous app) key. It reads no events and no
 * window content; while it is connected, the keyboard reaches it through instance and has it open
 * Recents twice (MultiLambda kind 3), which lands on the app used before.
 */
package com.zendevik.keyboard.ime;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.zendevik.keyboard.core.SwitchAction;

/** Opens Recents when the keyboard asks; does nothing else. */
public final class QuickSwitchService extends AccessibilityService {
    /** The connected service, or null while the user has not turned it on. */
    public static volatile QuickSwitchService instance;

    @Override protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override public boolean onUnbind(Intent intent) {
        if (instance == this) instance = null;
        return super.onUnbind(intent);
    }

    @Override public void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override public void onAccessibilityEvent(AccessibilityEvent event) {}

    @Override public void onInterrupt() {}

    /** True when the user has ticked this service in the accessibility settings. */
    public static boolean isEnabled(Context ctx) {
        String enabled = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) return false;
        ComponentName self = new ComponentName(ctx, QuickSwitchService.class);
        for (String s : enabled.split(":")) {
            ComponentName c = ComponentName.unflattenFromString(s);
            if (self.equals(c)) return true;
        }
        return false;
    }

    /** What the ⇆ key can do now: switch, ask the user to turn the service on, or neither (turned
     * on but not connected yet). */
    public static SwitchAction actionFor(Context ctx) {
        if (instance != null) return SwitchAction.SWITCH;
        return isEnabled(ctx) ? SwitchAction.UNAVAILABLE : SwitchAction.ASK_ENABLE;
    }
}
