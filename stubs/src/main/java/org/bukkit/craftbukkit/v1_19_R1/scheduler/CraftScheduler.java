// Stand-in of CraftBukkit (no registry serves it): the scheduler, driven by server ticks and no threads of its own (other threads may schedule tasks).
// A task scheduled with delay d during tick t runs at the first tick >= t + d after the current one;
// a repeating task then runs every period ticks until cancelled (also from inside its own run()).
package org.bukkit.craftbukkit.v1_19_R1.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final Map<Integer, CraftTask> tasks = new LinkedHashMap<Integer, CraftTask>();
    private int ids = 1;
    private long currentTick = 0;
    private CraftTask running;

    /** Advances one tick and runs every task due by then (tasks added during this tick wait for the next). */
    public synchronized void mainThreadHeartbeat() {
        // This stub keeps its own count, starting from 0, and steps it by one on each call.
        // CraftBukkit's heartbeat is handed the server's tick number by its caller.
        currentTick++;
        List<CraftTask> due = new ArrayList<CraftTask>();
        for (CraftTask task : tasks.values()) {
            if (task.getNextRun() <= currentTick) {
                due.add(task);
            }
        }
        due.sort(Comparator.comparingLong(CraftTask::getNextRun).thenComparingInt(CraftTask::getTaskId));
        for (CraftTask task : due) {
            if (task.isCancelled() || !tasks.containsKey(task.getTaskId())) {
                tasks.remove(task.getTaskId());
                continue;
            }
            running = task;
            try {
                task.run();
            } catch (Throwable throwable) {
                task.getOwner().getLogger().log(Level.WARNING, String.format("Task #%s for %s generated an exception", task.getTaskId(), task.getOwner().getDescription().getFullName()), throwable);
            } finally {
                running = null;
            }
            long period = task.getPeriod();
            if (period > 0) {
                task.setNextRun(currentTick + period);
            } else {
                tasks.remove(task.getTaskId());
            }
        }
    }

    public long getCurrentTick() {
        return currentTick;
    }

    public synchronized List<BukkitTask> getPendingTasks() {
        List<BukkitTask> pending = new ArrayList<BukkitTask>();
        for (CraftTask task : tasks.values()) {
            if (!task.isCancelled()) {
                pending.add(task);
            }
        }
        return pending;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0L);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, CraftTask.NO_REPEATING);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        return runTaskTimer(plugin, runnable, delay, period).getTaskId();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable runnable) {
        return runTaskLater(plugin, runnable, 0L);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        return runTaskTimer(plugin, runnable, delay, CraftTask.NO_REPEATING);
    }

    @Override
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        validate(plugin, runnable);
        if (delay < 0L) {
            delay = 0;
        }
        if (period == 0L) {
            period = 1L;
        } else if (period < CraftTask.NO_REPEATING) {
            period = CraftTask.NO_REPEATING;
        }
        CraftTask task = new CraftTask(this, plugin, runnable, ids++, period);
        task.setNextRun(currentTick + delay);
        tasks.put(task.getTaskId(), task);
        return task;
    }

    /** The call runs on the next tick; its result or exception reaches the caller through the future. */
    @Override
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        // A null callable fails here with the NullPointerException from FutureTask, before any
        // plugin check. CraftBukkit validates first and throws IllegalArgumentException("Task
        // cannot be null").
        FutureTask<T> future = new FutureTask<T>(task);
        runTask(plugin, future);
        return future;
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        CraftTask task = tasks.get(taskId);
        if (task != null) {
            task.cancel0();
            if (task != running) {
                tasks.remove(taskId);
            }
        }
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        for (CraftTask task : new ArrayList<CraftTask>(tasks.values())) {
            // A null plugin matches no task, so nothing is cancelled and no error is raised.
            // Bukkit rejects a null plugin with IllegalArgumentException.
            if (task.getOwner().equals(plugin)) {
                cancelTask(task.getTaskId());
            }
        }
    }

    public synchronized void cancelAllTasks() {
        for (CraftTask task : new ArrayList<CraftTask>(tasks.values())) {
            cancelTask(task.getTaskId());
        }
    }

    @Override
    public boolean isCurrentlyRunning(int taskId) {
        return running != null && running.getTaskId() == taskId;
    }

    @Override
    public boolean isQueued(int taskId) {
        CraftTask task = tasks.get(taskId);
        return task != null && !task.isCancelled();
    }

    private static void validate(final Plugin plugin, final Object task) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (task == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalArgumentException("Plugin attempted to register task while disabled");
        }
    }

    @Override
    public String toString() {
        return "CraftScheduler{tick=" + currentTick + ", tasks=" + tasks.size() + "}";
    }
}
