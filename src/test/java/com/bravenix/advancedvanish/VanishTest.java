/*
 * Checks /vanish on the server. Vanishing tells every online player to drop the vanisher from the
 * tab list and switches the vanisher to spectator; unvanishing adds the player back and restores
 * the saved game mode and spot. It also checks which packet code each server version loads, and
 * that both commands refuse the console and players without permission.
 */
package com.bravenix.advancedvanish;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class VanishTest extends StandInTest {

    @Test
    public void vanishThenUnvanishRestoresGameModeAndSpot() throws IOException {
        start("1.16.1");
        assertHas(run("join Alpha", "join Beta", "op Alpha", "Alpha: /vanish", "list"),
                "[Alpha] " + VANISHED, "[Alpha] packet: REMOVE_PLAYER Alpha", "[Beta] packet: REMOVE_PLAYER Alpha",
                "Alpha SPECTATOR 0.0 64.0 0.0");
        // Alpha unvanishes at 0 64 0, the spot saved at /vanish, not at 10 70 -5 where it moved.
        assertHas(run("move Alpha 10 70 -5", "Alpha: /vanish", "list"),
                "[Alpha] \u00a7aYou have been unvanished!", "[Alpha] packet: ADD_PLAYER Alpha",
                "[Beta] packet: ADD_PLAYER Alpha", "Alpha SURVIVAL 0.0 64.0 0.0");
    }

    @Test
    public void eachVersionLandsOnItsExecutor() throws IOException {
        // Pairs each server version with the version name the plugin must log on enable.
        String[][] versioned = {{"1.8.8", "1_8_R3"}, {"1.12.2", "1_12_R1"}, {"1.13", "1_13_R1"},
                {"1.14.4", "1_14_R1"}, {"1.15.2", "1_15_R1"}, {"1.16.1", "1_16_R1"}};
        for (String[] version : versioned) {
            start(version[0]);
            assertHas(run("join Alpha", "join Beta", "op Alpha", "Alpha: /vanish"),
                    "[Alpha] " + VANISHED, "[Beta] packet: REMOVE_PLAYER Alpha");
            assertTrue(version[0], log.contains("INFO [AdvancedVanish] Loaded version: " + version[1]));
            run("stop");
        }
        // For these versions the plugin logs an error starting 'Your version' and sends no packet,
        // yet vanishing still sets spectator mode.
        for (String version : new String[] {"1.13.2", "1.17.1"}) {
            // Cleared so that lines logged by the earlier starts cannot satisfy the check below.
            log.clear();
            start(version);
            String out = run("join Alpha", "op Alpha", "Alpha: /vanish", "list");
            assertHas(out, "[Alpha] " + VANISHED, "Alpha SPECTATOR");
            assertFalse(version, out.contains("packet"));
            assertTrue(version, log.stream().anyMatch(line -> line.startsWith("SEVERE [AdvancedVanish] Your version")));
            run("stop");
        }
    }

    @Test
    public void commandsRefusePlayersWithoutPermissionAndTheConsole() throws IOException {
        start("1.16.1");
        assertHas(run("join Beta", "Beta: /vanish", "Beta: /vbypass", "list"),
                "/vanish\n[Beta] \u00a7cYou do not have permission to perform this command\n",
                "/vbypass\n[Beta] \u00a7cYou do not have permission to perform this command\n",
                "Beta SURVIVAL 0.0 64.0 0.0");
        assertHas(run("vanish"), "\u00a7cYou must be a player to use this command.");
        assertHas(run("vbypass"), "\u00a7cYou must be a player to use this command.");
    }
}
