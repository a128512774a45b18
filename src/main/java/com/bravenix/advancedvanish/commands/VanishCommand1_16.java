/*
 * Makes a player with the admin permission disappear or reappear each time the vanish command
 * runs, keeping the vanished flag, saved game mode, saved location and bypass flag in a shared
 * per-player maps object. The current flag selects the branch. Vanishing saves mode and location,
 * switches to spectator and tells all clients to remove the player from their tab lists.
 * Reappearing restores the mode, teleports back unless bypassed and tells clients to add the
 * player again. The player-info packet and CraftPlayer cast target the v1_16_R1 server build.
 */
package com.bravenix.advancedvanish.commands;

import com.bravenix.advancedvanish.utils.HashMaps;

import java.io.File;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_16_R1.PacketPlayOutPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class VanishCommand1_16 implements CommandExecutor {

    /**
     * Every read and write below goes through this object, keyed by the sending player.
     */
    private HashMaps hashMaps;

    public VanishCommand1_16(HashMaps hashMaps) {
        this.hashMaps = hashMaps;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Other command names routed to this executor do nothing and still return true.
        if (cmd.getName().equalsIgnoreCase("vanish")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "You must be a player to use this command.");
            } else {
                // The cast holds because the instanceof check above excluded non-players.
                Player p = (Player) sender;
                File f = new File("plugins/AdvancedVanish/messages.yml");
                // Read fresh from the plugin's folder on each call, so changes to messages.yml
                // apply at once.
                YamlConfiguration messages = YamlConfiguration.loadConfiguration(f);

                if (p.hasPermission("advancedvanish.admin")) {

                    PacketPlayOutPlayerInfo info;

                    try {
                        // No entry yet means a null flag; unboxing it raises the
                        // NullPointerException caught below, which sets up the maps.
                        if (hashMaps.vanished.get(p)) {
                            hashMaps.vanished.put(p, false);
                            p.setGameMode(hashMaps.previousGamemode.get(p));
                            // When the bypass flag is set, the player stays wherever they are on
                            // reappearing.
                            if (!hashMaps.bypassed.get(p)) {
                                p.teleport(hashMaps.previousLocation.get(p));
                            }
                            // After restoring, the saved location is set to null until the next
                            // vanish records a new one.
                            hashMaps.previousLocation.put(p, null);
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    messages.getString("messages.unvanished")));
                            // ADD_PLAYER puts the player back into each client's player list, and
                            // it goes to every online player, this one included.
                            info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
                                    ((CraftPlayer) p).getHandle());
                            for (Player p1 : Bukkit.getOnlinePlayers()) {
                                ((CraftPlayer) p1).getHandle().playerConnection.sendPacket(info);
                            }
                        } else {
                            hashMaps.vanished.put(p, true);
                            // Recorded before the mode changes so that unvanishing returns to the
                            // original mode, not spectator.
                            hashMaps.previousGamemode.put(p, p.getGameMode());
                            hashMaps.previousLocation.put(p, p.getLocation());
                            p.setGameMode(GameMode.SPECTATOR);
                            p.sendMessage(
                                    ChatColor.translateAlternateColorCodes('&',
                                            messages.getString("messages.vanished")));
                            // REMOVE_PLAYER takes the player out of each online client's tab list.
                            info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
                                    ((CraftPlayer) p).getHandle());
                            for (Player p1 : Bukkit.getOnlinePlayers()) {
                                ((CraftPlayer) p1).getHandle().playerConnection.sendPacket(info);
                            }
                        }
                    } catch (NullPointerException e) {
                        // No stored state for this player yet: initialize it, then toggle
                        hashMaps.vanished.put(p, false);
                        // The else branch below writes these same mode and location values again.
                        hashMaps.previousGamemode.put(p, p.getGameMode());
                        hashMaps.previousLocation.put(p, p.getLocation());

                        // Because the flag was just set to false, this check fails and the else
                        // branch vanishes the player on first use.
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
                    // Lacking the permission only produces the configured message.
                    p.sendMessage(
                            ChatColor.translateAlternateColorCodes('&',
                                    messages.getString("messages.no-permission")));
                }
            }

        }
        // Returns true on every path, so Bukkit sends no usage text.
        return true;
    }
}
