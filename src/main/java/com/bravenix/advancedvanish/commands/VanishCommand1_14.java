/*
 * Toggles the command sender between vanished and visible. Vanishing saves the current game mode
 * and location in the shared per-player maps, switches to spectator mode and sends every online
 * client a packet that drops the player from the tab list. Unvanishing restores the saved mode,
 * teleports back to the saved location unless the player is marked as bypassed, and sends a packet
 * that lists the player again. The packet and player-handle types come from the v1_14_R1 server
 * internals named in the imports.
 */
package com.bravenix.advancedvanish.commands;

import com.bravenix.advancedvanish.utils.HashMaps;

import java.io.File;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_14_R1.PacketPlayOutPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class VanishCommand1_14 implements CommandExecutor {

    /**
     * Supplied by the constructor, so any other holder of the same object sees the vanished flag,
     * saved game mode, saved location and bypass flag this command writes for each player.
     */
    private HashMaps hashMaps;

    public VanishCommand1_14(HashMaps hashMaps) {
        this.hashMaps = hashMaps;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("vanish")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "You must be a player to use this command.");
            } else {
                Player p = (Player) sender;
                // Re-read on every command, so edits to the messages file take effect on the next
                // use without a reload.
                File f = new File("plugins/AdvancedVanish/messages.yml");
                YamlConfiguration messages = YamlConfiguration.loadConfiguration(f);

                if (p.hasPermission("advancedvanish.admin")) {
				
				PacketPlayOutPlayerInfo info;
				
					try {
						// For a player with no entry, get returns null and unboxing it throws the
						// NullPointerException handled below.
						if (hashMaps.vanished.get(p)) {
							hashMaps.vanished.put(p, false);
							p.setGameMode(hashMaps.previousGamemode.get(p));
							if (!hashMaps.bypassed.get(p)) {
							// Bypassed players keep their current position; the rest are sent back
							// to where they vanished, and the saved location is then cleared.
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
							// Saved before the switch to spectator; in the other order the stored
							// mode would be SPECTATOR and unvanishing could not bring back the
							// real one.
							hashMaps.previousGamemode.put(p, p.getGameMode());
							hashMaps.previousLocation.put(p, p.getLocation());
							p.setGameMode(GameMode.SPECTATOR);
							p.sendMessage(
									ChatColor.translateAlternateColorCodes('&',
											messages.getString("messages.vanished")));
						// The loop sends the packet to all online players, the sender included, so
						// no client keeps the player in its tab list.
						info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
								((CraftPlayer) p).getHandle());
								for (Player p1 : Bukkit.getOnlinePlayers()) {
									((CraftPlayer) p1).getHandle().playerConnection.sendPacket(info);
								}
						}
					} catch (NullPointerException e) {
						// No stored state for this player yet: initialize it, then toggle
						hashMaps.vanished.put(p, false);
						hashMaps.previousGamemode.put(p, p.getGameMode());
						hashMaps.previousLocation.put(p, p.getLocation());
					
							// Vanished was set to false just above, so this test fails and the
							// else branch runs: a first use always vanishes the player.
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
						// Without advancedvanish.admin the player only gets the configured
						// refusal, and no map or game mode changes.
						p.sendMessage(
								ChatColor.translateAlternateColorCodes('&',
										messages.getString("messages.no-permission")));
					}
            }
    	
        }
        // Every path returns true, so Bukkit sends no usage text.
        return true;
    }
}
