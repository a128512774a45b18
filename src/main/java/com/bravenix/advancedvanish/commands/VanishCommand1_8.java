/*
 * Switches a permitted player into or out of vanish on each vanish command, using the shared
 * per-player maps to remember whether the player is hidden and the game mode and location to
 * return to. Hiding stores both values, sets spectator mode and broadcasts a player-info
 * REMOVE_PLAYER packet. Showing restores the mode, restores the position unless the bypass flag is
 * set, and broadcasts ADD_PLAYER. The packet and CraftPlayer classes are those of the v1_8_R3
 * server build.
 */
package com.bravenix.advancedvanish.commands;

import com.bravenix.advancedvanish.utils.HashMaps;

import java.io.File;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class VanishCommand1_8 implements CommandExecutor {

	/**
	 * State lives here rather than in the command, so it persists across invocations and is shared
	 * with whoever else holds this object.
	 */
	private HashMaps hashMaps;

	public VanishCommand1_8(HashMaps hashMaps) {
		this.hashMaps = hashMaps;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("vanish")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "You must be a player to use this command.");
			} else {
				Player p = (Player) sender;
				File f = new File("plugins/AdvancedVanish/messages.yml");
				// The file is parsed on each command, so message changes need no reload.
				YamlConfiguration messages = YamlConfiguration.loadConfiguration(f);

				if (p.hasPermission("advancedvanish.admin")) {

					PacketPlayOutPlayerInfo info;

					try {
						// A player without a stored flag makes this unboxing throw, which sends
						// control to the catch block.
						if (hashMaps.vanished.get(p)) {
							hashMaps.vanished.put(p, false);
							p.setGameMode(hashMaps.previousGamemode.get(p));
							// Only non-bypassed players are teleported back; either way the saved
							// location is then cleared.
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
							// This must come before the switch to spectator below, or spectator
							// would be saved as the mode to restore.
							hashMaps.previousGamemode.put(p, p.getGameMode());
							hashMaps.previousLocation.put(p, p.getLocation());
							p.setGameMode(GameMode.SPECTATOR);
							p.sendMessage(
									ChatColor.translateAlternateColorCodes('&', messages.getString("messages.vanished")));
							info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
									((CraftPlayer) p).getHandle());
							// Every online client, the sender included, receives the same packet
							// instance.
							for (Player p1 : Bukkit.getOnlinePlayers()) {
								((CraftPlayer) p1).getHandle().playerConnection.sendPacket(info);
							}
						}
					} catch (NullPointerException e) {
						// No stored state for this player yet: initialize it, then toggle
						hashMaps.vanished.put(p, false);
						hashMaps.previousGamemode.put(p, p.getGameMode());
						hashMaps.previousLocation.put(p, p.getLocation());

						// This test fails because the flag was set to false just above, so the
						// first use takes the vanish branch.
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
									ChatColor.translateAlternateColorCodes('&', messages.getString("messages.vanished")));
							info = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
									((CraftPlayer) p).getHandle());
							for (Player p1 : Bukkit.getOnlinePlayers()) {
								((CraftPlayer) p1).getHandle().playerConnection.sendPacket(info);
							}
						}
					}

				} else {
					// Only the refusal message is sent, and no state changes.
					p.sendMessage(
							ChatColor.translateAlternateColorCodes('&',
									messages.getString("messages.no-permission")));
				}
			}

		}
		// Always true, so Bukkit sends no usage text.
		return true;
	}
}
