/*
 * Robolectric shadow for SystemClock, used only where a test's configuration names it. A sleep
 * call blocks the calling thread for the given milliseconds without advancing Robolectric's clock.
 */
package standin;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as on a device: the calling thread really waits (the rest of the clock is
 * Robolectric's). Robolectric's own sleep returns at once, which turns the player's polling
 * threads into busy loops.
 */
@Implements(SystemClock.class)
public class DeviceSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the sleep just ends
            // early with no exception.
            Thread.currentThread().interrupt();
        }
    }
}
