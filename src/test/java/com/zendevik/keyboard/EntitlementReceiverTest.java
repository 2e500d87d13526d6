/*
 * A single test checks that EntitlementReceiver completes its broadcast. It sends an ordered
 * broadcast addressed only to that receiver, with a final result receiver that counts down a
 * latch. The latch opens only after EntitlementReceiver lets the broadcast continue. The test then
 * drains the main looper and waits in turns until the latch opens.
 */
package com.zendevik.keyboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntitlementReceiverTest {
    @Test
    public void broadcastReachesTheReceiverAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch done = new CountDownLatch(1);
        // An ordered broadcast reaches its final receiver only once EntitlementReceiver's pending
        // result has finished.
        app.sendOrderedBroadcast(new Intent().setClass(app, EntitlementReceiver.class), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                done.countDown();
            }
        }, null, 0, null, null);
        // Up to 100 rounds of draining the looper and waiting 100 ms, about 10 seconds in all,
        // leaving room for work the receiver hands off the main thread.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getCount() == 0);
    }
}
