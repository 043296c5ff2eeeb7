// Stand-in of CraftBukkit (no registry serves it): one scheduled task: next tick to run and repeat period.
package org.bukkit.craftbukkit.v1_19_R1.scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CraftTask implements BukkitTask, Runnable {
    static final long NO_REPEATING = -1;
    static final long CANCEL = -2;

    private final Runnable task;
    private final Plugin plugin;
    private final int id;
    private volatile long period;
    private long nextRun;
    private final CraftScheduler scheduler;

    CraftTask(CraftScheduler scheduler, Plugin plugin, Runnable task, int id, long period) {
        this.scheduler = scheduler;
        this.plugin = plugin;
        this.task = task;
        this.id = id;
        this.period = period;
    }

    @Override
    public final int getTaskId() {
        return id;
    }

    @Override
    public final Plugin getOwner() {
        return plugin;
    }

    @Override
    public boolean isSync() {
        return true;
    }

    @Override
    public void run() {
        task.run();
    }

    long getPeriod() {
        return period;
    }

    void setPeriod(long period) {
        this.period = period;
    }

    long getNextRun() {
        return nextRun;
    }

    void setNextRun(long nextRun) {
        this.nextRun = nextRun;
    }

    Runnable getTask() {
        return task;
    }

    @Override
    public boolean isCancelled() {
        return period == CANCEL;
    }

    @Override
    public void cancel() {
        // The cancel goes to the scheduler that created this task. CraftBukkit's task cancels
        // through Bukkit.getScheduler().
        scheduler.cancelTask(id);
    }

    boolean cancel0() {
        setPeriod(CANCEL);
        return true;
    }
}
