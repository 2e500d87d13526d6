/*
 * Handles a broadcast by keeping it pending with goAsync and starting a new thread, whose
 * KeyboardTask is built from the context and the pending result; runReceive initializes
 * entitlements and finishes the pending result even when initialization throws.
 */
package com.zendevik.keyboard;

import app.settings.KeyboardTask;
import app.settings.UnlockManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class EntitlementReceiver extends BroadcastReceiver {
    // Runs on a background thread; the pending broadcast is always finished.
    public static void runReceive(Context ctx, BroadcastReceiver.PendingResult pr) {
        try {
            UnlockManager.syncCompanion(ctx);
            UnlockManager.initEntitlements(ctx);
        } finally {
            pr.finish();
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        BroadcastReceiver.PendingResult pr = goAsync();
        new Thread(new KeyboardTask(ctx, pr, 2)).start();
    }
}
