/*
 * Checks /vbypass: it is granted once, a second call is refused while it lasts, and it ends after
 * 6000 ticks, the 5 minutes of its message at 20 ticks a second.
 */
package com.bravenix.advancedvanish;

import java.io.IOException;

import org.junit.Test;

public class BypassTest extends StandInTest {

    @Test
    public void bypassLastsSixThousandTicks() throws IOException {
        start("1.16.1");
        assertHas(run("join Alpha", "op Alpha", "Alpha: /vbypass"),
                "[Alpha] \u00a7aYou are now bypassing vanish restrictions for the next 5 minutes");
        assertHas(run("Alpha: /vbypass"), "[Alpha] \u00a7cYou are already bypassing vanish restrictions");
        // While bypassing, unvanishing leaves the player where it moved.
        assertHas(run("Alpha: /vanish", "move Alpha 10 70 -5", "Alpha: /vanish", "list"),
                "Alpha SURVIVAL 10.0 70.0 -5.0");
        // 5999 ticks after the grant the bypass still holds; one more tick ends it, and visible
        // Alpha is blocked from /tp again.
        assertHas(run("wait 5999", "Alpha: /tp"), "Alpha issued server command: /tp");
        assertHas(run("wait 1", "Alpha: /tp"), "[Alpha] " + BLOCKED);
    }
}
