/*
 * Creates the plugin's data folder and writes two files only when they are absent: messages.yml
 * with four default chat messages and blocked-cmds.yml with a one-entry blocked command list.
 * Existing files are left untouched, so server owners' edits survive, and new default keys are
 * never merged into an old file.
 */
package com.bravenix.advancedvanish;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileHandler {

    public void setup() {

        // checks to see if directory exists, if not creates it
        File MainDirectory = new File("plugins/AdvancedVanish");
        // Paths are relative to the server's working directory, and mkdir creates only this last
        // folder, so it relies on plugins/ already existing.
        if (!MainDirectory.exists()) {
            MainDirectory.mkdir();
        }

        // Messages setup and defaults
        File f = new File("plugins/AdvancedVanish/messages.yml");
        // This loads before the existence check, so a missing file yields an empty configuration
        // that then receives the defaults.
        YamlConfiguration messages = YamlConfiguration.loadConfiguration(f);

        if (f.exists() == false) {

            try {
                f.createNewFile();
                messages.addDefault("messages.vanished", "&aYou have been vanished!");
                messages.addDefault("messages.unvanished", "&aYou have been unvanished!");
                messages.addDefault("messages.no-permission", "&cYou do not have permission to perform this command");
                messages.addDefault("messages.blocked", "&cYou must be in vanish to use &n%command%&c!");
                // Without copyDefaults(true), save would write only explicitly set values and the
                // defaults would not reach disk.
                messages.options().copyDefaults(true);
                messages.save(f);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Blocked commands setup
        File f1 = new File("plugins/AdvancedVanish/blocked-cmds.yml");
        YamlConfiguration commands = YamlConfiguration.loadConfiguration(f1);

        if (f1.exists() == false) {

            try {
                f1.createNewFile();
                List<String> blockedCommands = new ArrayList<String>();
                blockedCommands.add("/tp");
                commands.addDefault("blocked-cmds", blockedCommands);
                commands.options().copyDefaults(true);
                commands.save(f1);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

}
