// Stand-in for the Bukkit/Spigot server: runs each task on the tick it is due; ticks pass by "wait".
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    /**
     * The plugin argument is ignored here, whereas Bukkit refuses a null plugin or one that is not
     * enabled.
     */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay);
    }

    // Plug-ins may schedule from threads of their own.
    private synchronized Task schedule(Runnable runnable, long delay) {
        Task task = new Task(runnable, tick + delay);
        tasks.add(task);
        return task;
    }

    void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            List<Task> due = new ArrayList<>();
            synchronized (this) {
                tick++;
                for (Task task : tasks) {
                    if (task.due <= tick) {
                        due.add(task);
                    }
                }
                tasks.removeAll(due);
            }
            for (Task task : due) {
                task.runnable.run();
            }
        }
    }

    private static class Task implements BukkitTask {

        final Runnable runnable;
        final long due;

        Task(Runnable runnable, long due) {
            this.runnable = runnable;
            this.due = due;
        }
    }
}
