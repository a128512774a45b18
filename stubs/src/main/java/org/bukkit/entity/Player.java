// Stand-in for the Bukkit/Spigot server API: an online player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    String getName();

    boolean hasPermission(String permission);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    Location getLocation();

    boolean teleport(Location location);
}
