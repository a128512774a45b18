package com.bravenix.advancedvanish.commands;

import com.bravenix.advancedvanish.utils.HashMaps;

import java.io.File;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class BypassCommand implements CommandExecutor {

    private HashMaps hashMaps;

    public BypassCommand(HashMaps hashMaps) {

        this.hashMaps = hashMaps;

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // When command is performed
        if (cmd.getName().equalsIgnoreCase("vbypass")) {

            // if command sender isn't a player
            if (!(sender instanceof Player)) {

                sender.sendMessage(ChatColor.RED + "You must be a player to use this command.");

            } else { // if command sender is player

                Player p = (Player) sender;

                // messages.yml setup
                File f = new File("plugins/AdvancedVanish/messages.yml");
                // messages.yml is loaded on every run, so edits to it apply without a restart.
                YamlConfiguration messages = YamlConfiguration.loadConfiguration(f);

                if (!p.hasPermission("advancedvanish.bypass")) { // checks to see if p has permission to perform command

                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.no-permission")));

                } else { // if sender does have permission

                    try { // a missing map entry throws NullPointerException

                        // get returns null for a player with no entry, and unboxing it for !
                        // throws the NullPointerException caught below.
                        if(!hashMaps.bypassed.get(p)) { // not already bypassing

                            hashMaps.bypassed.put(p, true);
                            p.sendMessage(ChatColor.GREEN + "You are now bypassing vanish restrictions for the next 5 minutes");
                            // The flag is set to true before removeBypass is called.
                            hashMaps.removeBypass(p);

                        } else { // already bypassing

                            p.sendMessage(ChatColor.RED + "You are already bypassing vanish restrictions");

                        }

                    } catch (NullPointerException e) { // player has no stored bypass state yet

                        // Seeding false means the check below always passes, so a player's first
                        // use always grants the bypass.
                        hashMaps.bypassed.put(p, false);

                        if(!hashMaps.bypassed.get(p)) { // not already bypassing

                            hashMaps.bypassed.put(p, true);
                            p.sendMessage(ChatColor.GREEN + "You are now bypassing vanish restrictions for the next 5 minutes");
                            hashMaps.removeBypass(p);

                        } else { // already bypassing

                            p.sendMessage(ChatColor.RED + "You are already bypassing vanish restrictions");

                        }

                    }

                }

            }
        }

        return true;

    }
}
