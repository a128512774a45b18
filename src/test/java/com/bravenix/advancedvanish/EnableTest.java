/*
 * Checks what enabling the plugin does with its data folder: it writes default messages.yml and
 * blocked-cmds.yml, starts bStats, and keeps a messages.yml that already exists, using its text.
 */
package com.bravenix.advancedvanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class EnableTest extends StandInTest {

    @Test
    public void enableWritesTheDefaultFilesAndStartsStatistics() throws IOException {
        start("1.16.1");
        assertHas(read("plugins/AdvancedVanish/messages.yml"),
                "vanished: '&aYou have been vanished!'",
                "unvanished: '&aYou have been unvanished!'",
                "no-permission: '&cYou do not have permission to perform this command'",
                "blocked: '&cYou must be in vanish to use &n%command%&c!'");
        assertHas(read("plugins/AdvancedVanish/blocked-cmds.yml"), "blocked-cmds:\n- /tp");
        // bStats keeps its settings in a config.yml under plugins/bStats, so this file shows that
        // metrics were started on enable.
        assertTrue(new File("plugins/bStats/config.yml").isFile());
    }

    @Test
    public void enableLeavesAnExistingMessagesFileAlone() throws IOException {
        // The folder must exist first, because write does not create parent folders.
        new File("plugins/AdvancedVanish").mkdirs();
        write("plugins/AdvancedVanish/messages.yml", "messages:\n  vanished: Gone\n");
        start("1.16.1");
        assertEquals("messages:\n  vanished: Gone\n", read("plugins/AdvancedVanish/messages.yml"));
        assertHas(run("join Alpha", "op Alpha", "Alpha: /vanish"), "[Alpha] Gone");
    }
}
