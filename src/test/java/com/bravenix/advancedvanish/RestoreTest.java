/*
 * Checks that a vanished player's game mode and spot come back when the player leaves or the
 * plugin is reloaded, and that leaving empties the plugin's player maps.
 */
package com.bravenix.advancedvanish;

import static org.junit.Assert.assertEquals;

import com.bravenix.advancedvanish.utils.HashMaps;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class RestoreTest extends StandInTest {

    @Test
    public void quitWhileVanishedRestoresGameModeAndSpot() throws Exception {
        start("1.16.1");
        run("join Alpha", "op Alpha", "move Alpha 1 2 3", "Alpha: /vanish", "Alpha: /vbypass", "move Alpha 3 4 5",
                "quit Alpha");
        // Nothing of the player who left stays in the maps, not even once the bypass ends.
        run("wait 6000");
        // Reaches the first loaded plugin's private hashMaps field by reflection, through the
        // server's private plugins list, to count what is left.
        HashMaps hashMaps = (HashMaps) field(((List<?>) field(server, "plugins")).get(0), "hashMaps");
        assertEquals(0, hashMaps.vanished.size() + hashMaps.bypassed.size() + hashMaps.previousGamemode.size()
                + hashMaps.previousLocation.size());
        run("join Alpha");
        // Alpha rejoins in survival at 1 2 3, the spot saved at /vanish; the move to 3 4 5 while
        // bypassing is not kept.
        assertHas(run("list"), "Alpha SURVIVAL 1.0 2.0 3.0");
    }

    @Test
    public void reloadRestoresVanishedPlayersAndKeepsTheOnlineOnes() throws IOException {
        start("1.16.1");
        run("join Alpha", "join Beta", "op Beta", "Beta: /vanish", "move Beta 7 8 9", "reload");
        // Beta is back at the spot and mode saved at /vanish, not at 7 8 9.
        assertHas(run("list"), "Beta SURVIVAL 0.0 64.0 0.0");
        // The players online at enable got their entries: Beta is visible, so /tp is blocked.
        assertHas(run("Beta: /tp Alpha"), "[Beta] " + BLOCKED);
        assertHas(run("Beta: /vanish"), "[Beta] " + VANISHED);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
