// Stand-in for the Bukkit/Spigot server API: the game modes this plug-in uses.
package org.bukkit;

public enum GameMode {
    SURVIVAL,
    SPECTATOR
}
