package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper (where the net layer delivers its results) until the condition holds;
 * fails after 10 seconds.
 */
public final class Await {

    private Await() {
    }

    /**
     * Runs the main looper for {@code millis} of real time (its clock not moved), so that answers already on their
     * way reach the app.
     */
    public static void drain(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
