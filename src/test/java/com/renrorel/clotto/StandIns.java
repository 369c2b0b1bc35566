package com.renrorel.clotto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import example.lottery.LotteryServer;

import java.util.function.BooleanSupplier;

/** Starts the server stand-in, and waits on the main looper for what the app awaits. */
final class StandIns {

    static void startServer() throws Exception {
        LotteryServer.start();
    }

    /** Runs the main looper until the condition holds; the app's HTTP answers come through it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
