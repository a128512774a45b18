/*
 * Checks that visible players are kept from commands in the blocked list, and that vanished
 * players are not.
 */
package com.bravenix.advancedvanish;

import static org.junit.Assert.assertFalse;

import java.io.IOException;

import org.junit.Test;

public class BlockedCommandsTest extends StandInTest {

    @Test
    public void listedCommandsAreBlockedForVisiblePlayersOnly() throws IOException {
        start("1.16.1");
        String out = run("join Alpha", "join Beta", "op Alpha", "op Beta", "Beta: /tp Alpha");
        assertHas(out, "[Beta] " + BLOCKED);
        assertFalse(out.contains("issued server command"));
        // /tpa runs, so /tp in the list does not catch a command that only shares its first
        // letters.
        assertHas(run("Beta: /tpa Alpha"), "Beta issued server command: /tpa Alpha");
        assertHas(run("Alpha: /vanish", "Alpha: /tp Beta"), "Alpha issued server command: /tp Beta");

        // Both files are read again on the next command.
        write("plugins/AdvancedVanish/blocked-cmds.yml", "blocked-cmds:\n- /give\n");
        write("plugins/AdvancedVanish/messages.yml", "messages:\n  blocked: '&cNo %command% while visible'\n");
        // /tp now runs because the new list holds only /give, and %command% in the new message is
        // filled with the typed command.
        assertHas(run("Beta: /tp Alpha", "Beta: /give Beta"),
                "Beta issued server command: /tp Alpha", "[Beta] \u00a7cNo /give while visible");
    }
}
