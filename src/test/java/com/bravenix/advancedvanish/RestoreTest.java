package com.bravenix.advancedvanish;

import java.io.IOException;

import org.junit.Test;

public class RestoreTest extends StandInTest {

    @Test
    public void quitWhileVanishedRestoresGameModeAndSpot() throws IOException {
        start("1.16.1");
        run("join Alpha", "op Alpha", "move Alpha 1 2 3", "Alpha: /vanish", "move Alpha 3 4 5", "quit Alpha",
                "join Alpha");
        assertHas(run("list"), "Alpha SURVIVAL 1.0 2.0 3.0");
    }

    @Test
    public void reloadRestoresVanishedPlayersAndKeepsTheOnlineOnes() throws IOException {
        start("1.16.1");
        run("join Alpha", "join Beta", "op Beta", "Beta: /vanish", "move Beta 7 8 9", "reload");
        assertHas(run("list"), "Beta SURVIVAL 0.0 64.0 0.0");
        // The players online at enable got their entries: Beta is visible, so /tp is blocked.
        assertHas(run("Beta: /tp Alpha"), "[Beta] " + BLOCKED);
        assertHas(run("Beta: /vanish"), "[Beta] " + VANISHED);
    }
}
