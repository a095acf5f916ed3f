package com.bravotec.standin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper, with its clock going on, while the IO threads and the stand-in
 * server work, until the condition holds (at most 10 s).
 */
public final class Await {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Waits for the toast; a different one fails with both texts. */
    public static void awaitToast(String text) {
        try {
            until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError timedOut) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
            throw timedOut;
        }
    }
}
