// Stand-in for the Bukkit/Spigot server API: a task given to the scheduler.
package org.bukkit.scheduler;

public interface BukkitTask {
}
