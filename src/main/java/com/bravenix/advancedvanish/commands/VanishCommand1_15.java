/*
 * Handles the vanish command for players with the admin permission by flipping a per-player
 * vanished flag kept in a shared maps object. Going invisible stores the player's game mode and
 * location, sets spectator mode and broadcasts a REMOVE_PLAYER player-info packet so the name
 * leaves every client's tab list. Coming back restores the mode, returns the player to the stored
 * location unless the bypass flag is set, clears that location and broadcasts ADD_PLAYER. Built
 * against the v1_15_R1 server classes.
 */
package com.bravenix.advancedvanish.commands;

import com.bravenix.advancedvanish.utils.HashMaps;

import java.io.File;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_15_R1.PacketPlayOutPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class VanishCommand1_15 implements CommandExecutor {

    /**
     * Holds the per-player maps; the object comes from outside, so state written here is visible
     * to every other user of it.
     */
    private HashMaps hashMaps;

    public VanishCommand1_15(HashMaps hashMaps) {
        this.hashMaps = hashMaps;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The name is compared without regard to case; any other command routed to this executor
        // falls straight through to return true.
        if (cmd.getName().equalsIgnoreCase("vanish")) {
            // Console and command blocks get a fixed red message, since the toggle needs a
            // player's game mode, location and network connection.
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "You must be a player to use this command.");
            } else {
                Player p = (Player) sender;
                File f = new File("plugins/AdvancedVanish/messages.yml");
                // Loaded from disk on each call, so message edits apply without restarting.
                YamlConfiguration messages = YamlConfiguration.loadConfiguration(f);

                if (p.hasPermission("advancedvanish.admin")) {

                    PacketPlayOutPlayerInfo info;

                    try {
                        // Unboxes the stored flag; for a player never seen before there is no
                        // entry, the unboxing throws, and control moves to the catch block.
                        if (hashMaps.vanished.get(p)) {
                            hashMaps.vanished.put(p, false);
                            // The game mode is restored first, then the player is moved only if
                            // the bypass flag is false.
                            p.setGameMode(hashMaps.previousGamemode.get(p));
                            if (!hashMaps.bypassed.get(p)) {
                                p.teleport(hashMaps.previousLocation.get(p));
                            }
                            // While the player is visible this map holds null for them; the next
                            // vanish stores a new location.
                            hashMaps.previousLocation.put(p, null);
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    messages.getString("messages.unvanished")));
                            info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
                                    ((CraftPlayer) p).getHandle());
                            // The packet is built once and reused for each online player's
                            // connection, the sender's own included.
                            for (Player p1 : Bukkit.getOnlinePlayers()) {
                                ((CraftPlayer) p1).getHandle().playerConnection.sendPacket(info);
                            }
                        } else {
                            hashMaps.vanished.put(p, true);
                            // Both values are captured before setGameMode below, otherwise
                            // spectator would be stored as the mode to return to.
                            hashMaps.previousGamemode.put(p, p.getGameMode());
                            hashMaps.previousLocation.put(p, p.getLocation());
                            p.setGameMode(GameMode.SPECTATOR);
                            p.sendMessage(
                                    ChatColor.translateAlternateColorCodes('&',
                                            messages.getString("messages.vanished")));
                            info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
                                    ((CraftPlayer) p).getHandle());
                            for (Player p1 : Bukkit.getOnlinePlayers()) {
                                ((CraftPlayer) p1).getHandle().playerConnection.sendPacket(info);
                            }
                        }
                    } catch (NullPointerException e) {
                        // No stored state for this player yet: initialize it, then toggle
                        hashMaps.vanished.put(p, false);
                        // With the flag now false, the current mode and location are recorded
                        // before the toggle that follows.
                        hashMaps.previousGamemode.put(p, p.getGameMode());
                        hashMaps.previousLocation.put(p, p.getLocation());

                        // The flag was just set to false, so this branch is not taken here and the
                        // first command always vanishes the player.
                        if (hashMaps.vanished.get(p)) {
                            hashMaps.vanished.put(p, false);
                            p.setGameMode(hashMaps.previousGamemode.get(p));
                            if (!hashMaps.bypassed.get(p)) {
                                p.teleport(hashMaps.previousLocation.get(p));
                            }
                            hashMaps.previousLocation.put(p, null);
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    messages.getString("messages.unvanished")));
                            info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
                                    ((CraftPlayer) p).getHandle());
                            for (Player p1 : Bukkit.getOnlinePlayers()) {
                                ((CraftPlayer) p1).getHandle().playerConnection.sendPacket(info);
                            }
                        } else {
                            hashMaps.vanished.put(p, true);
                            hashMaps.previousGamemode.put(p, p.getGameMode());
                            hashMaps.previousLocation.put(p, p.getLocation());
                            p.setGameMode(GameMode.SPECTATOR);
                            p.sendMessage(
                                    ChatColor.translateAlternateColorCodes('&',
                                            messages.getString("messages.vanished")));
                            info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
                                    ((CraftPlayer) p).getHandle());
                            for (Player p1 : Bukkit.getOnlinePlayers()) {
                                ((CraftPlayer) p1).getHandle().playerConnection.sendPacket(info);
                            }
                        }
                    }

                } else {
                    // Refusal text comes from the messages file, and the player's state is left as
                    // it was.
                    p.sendMessage(
                            ChatColor.translateAlternateColorCodes('&',
                                    messages.getString("messages.no-permission")));
                }
            }

        }
        // true is returned on every path, so Bukkit shows no usage text.
        return true;
    }
}
