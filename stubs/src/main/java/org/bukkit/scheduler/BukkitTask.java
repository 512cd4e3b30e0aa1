package org.bukkit.scheduler;

// Stand-in for a timer task: runs every period ticks from its first due tick until cancelled.
public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long due;
    private boolean cancelled;

    public BukkitTask(Runnable task, long due, long period) {
        this.task = task;
        this.due = due;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    // Called by the server each tick.
    public void tick(long now) {
        if (!cancelled && now >= due) {
            due = now + period;
            task.run();
        }
    }
}
