// Stand-in for the Bukkit/Spigot server API: the server a plug-in runs on.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    String getVersion();

    String getName();

    boolean getOnlineMode();
}
