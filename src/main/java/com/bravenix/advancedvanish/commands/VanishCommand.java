package com.bravenix.advancedvanish.commands;

import com.bravenix.advancedvanish.utils.HashMaps;

import java.io.File;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {

    private HashMaps hashMaps; // stores vars into singular spot

    public VanishCommand(HashMaps hashMaps) {

        this.hashMaps = hashMaps;

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // When command is performed
        if (cmd.getName().equalsIgnoreCase("vanish")) {

            // if command sender isn't a player
            if(!(sender instanceof Player)) {

                sender.sendMessage(ChatColor.RED + "You must be a player to use this command.");

            } else { // if command sender is player

                Player p = (Player) sender;

                // messages.yml setup
                File f = new File("plugins/AdvancedVanish/messages.yml");
                // messages.yml is read on every run, so edits to it apply without a restart.
                YamlConfiguration messages = YamlConfiguration.loadConfiguration(f);

                if (!p.hasPermission("advancedvanish.admin")) { // checks to see if p has permission to perform command

                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.no-permission")));

                } else { // if sender does have permission

                    // Each Boolean map value is unboxed, so a player with no entry throws
                    // NullPointerException and ends up in the catch.
                    try { // a missing map entry throws NullPointerException

                        if (hashMaps.vanished.get(p)) { // if command sender is already vanished

                            hashMaps.vanished.put(p, false); // not vanished anymore

                            // The gamemode is restored first. The teleport is skipped while
                            // bypassing, which leaves the player where they moved during vanish.
                            p.setGameMode(hashMaps.previousGamemode.get(p)); // sets gamemode to value of what it was before
                            if(!hashMaps.bypassed.get(p)) { // if not using vanish bypass
                                p.teleport(hashMaps.previousLocation.get(p)); // teleports back to old location
                            }
                            hashMaps.previousLocation.put(p, null); // no previous location
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.unvanished"))); // unvanished message

                        } else { // if command sender isn't already vanished

                            hashMaps.vanished.put(p, true); // adds to vanish
                            // Gamemode and location are saved before the switch to SPECTATOR. In
                            // the other order the saved mode would already be spectator.
                            hashMaps.previousGamemode.put(p, p.getGameMode()); // stores previous gamemode
                            hashMaps.previousLocation.put(p, p.getLocation()); // stores previous location

                            p.setGameMode(GameMode.SPECTATOR); // sets gamemode
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.vanished"))); // vanished message

                        }

                    } catch (NullPointerException e) { // player has no stored state yet

                        // Seeds all three entries. Since vanished is now false, the check below
                        // always takes the vanish branch.
                        hashMaps.vanished.put(p, false);
                        hashMaps.previousGamemode.put(p, p.getGameMode());
                        hashMaps.previousLocation.put(p, p.getLocation());

                        if (hashMaps.vanished.get(p)) { // if command sender is already vanished

                            hashMaps.vanished.put(p, false); // not vanished anymore

                            p.setGameMode(hashMaps.previousGamemode.get(p)); // sets gamemode to value of what it was before
                            if(!hashMaps.bypassed.get(p)) { // if not using vanish bypass
                                p.teleport(hashMaps.previousLocation.get(p)); // teleports back to old location
                            }
                            hashMaps.previousLocation.put(p, null); // no previous location
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.unvanished"))); // unvanished message

                        } else { // if command sender isn't already vanished

                            hashMaps.vanished.put(p, true); // adds to vanish
                            hashMaps.previousGamemode.put(p, p.getGameMode()); // stores previous gamemode
                            hashMaps.previousLocation.put(p, p.getLocation()); // stores previous location

                            p.setGameMode(GameMode.SPECTATOR); // sets gamemode
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("messages.vanished"))); // vanished message

                        }

                    }

                }

            }

        }

        return true;

    }
}
