/*
 * Blocks listed commands for players who are neither vanished nor bypassed, reading both flags
 * from the shared HashMaps. Each command event rereads blocked-cmds.yml and messages.yml from
 * disk, so edits to either file take effect on the next command. A match cancels the command and
 * sends the configured blocked message.
 */
package com.bravenix.advancedvanish.events;

import com.bravenix.advancedvanish.MainHandler;
import com.bravenix.advancedvanish.utils.HashMaps;

import java.io.File;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandPreProcess implements Listener {

    private HashMaps hashMaps;
    private MainHandler main;

    public CommandPreProcess(HashMaps hashMaps, MainHandler main){
        this.hashMaps = hashMaps;
        this.main = main;
    }

    @EventHandler
    public void onCommandEvent(PlayerCommandPreprocessEvent e){
        // The path is relative, so it resolves against the server process's working directory
        // rather than the plugin's data folder.
        File blockedCmdsFile = new File("plugins/AdvancedVanish/blocked-cmds.yml");
        YamlConfiguration commands = YamlConfiguration.loadConfiguration(blockedCmdsFile);
        File messagesFile = new File("plugins/AdvancedVanish/messages.yml");
        YamlConfiguration messages = YamlConfiguration.loadConfiguration(messagesFile);
        try {
            try {
                for (String command : commands.getStringList("blocked-cmds")) {
                    // Only the first space-separated token is compared, slash included and
                    // ignoring case: "/tp Steve" yields "/tp", which matches a list entry "/TP".
                    if (e.getMessage().split(" ")[0].equalsIgnoreCase(command)) {
                        if(!hashMaps.vanished.get(e.getPlayer())) {
                            if (!hashMaps.bypassed.get(e.getPlayer())) {
                                e.setCancelled(true);
                                // %command% becomes the typed token, and '&' codes become colour
                                // codes.
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        messages.getString("messages.blocked").replace("%command%", e.getMessage().split(" ")[0])));
                            }
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException){
                // This fallback compares the whole message, arguments included, with each list
                // entry.
                for (String command : commands.getStringList("blocked-cmds")) {
                    if (e.getMessage().equalsIgnoreCase(command)) {
                        if(!hashMaps.vanished.get(e.getPlayer())) {
                            if (!hashMaps.bypassed.get(e.getPlayer())) {
                                e.setCancelled(true);
                                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        messages.getString("messages.blocked").replace("%command%", e.getMessage().split(" ")[0])));
                            }
                        }
                    }
                }
            }
        } catch (Exception e1){

        }
    }
}
