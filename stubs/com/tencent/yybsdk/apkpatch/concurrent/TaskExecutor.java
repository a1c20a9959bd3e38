// Stand-in for the library's chunk task executor: a thread pool that counts finished tasks per
// phase, so join waits for the expected count (or a shutdown).
package com.tencent.yybsdk.apkpatch.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private int taskCount;
    private int doneCount;
    private boolean shutdown;

    public TaskExecutor(int taskCount) {
        this.taskCount = taskCount;
    }

    public void execute(final Runnable task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    skipTask();
                }
            }
        });
    }

    /** Counts a task as done without running it. */
    public synchronized void skipTask() {
        doneCount++;
        notifyAll();
    }

    public synchronized void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
        this.doneCount = 0;
    }

    public synchronized void join() throws InterruptedException {
        while (doneCount < taskCount && !shutdown) {
            wait();
        }
    }

    public synchronized boolean join(long timeout, TimeUnit unit) throws InterruptedException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (doneCount < taskCount && !shutdown) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                return false;
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return true;
    }

    /** Stops taking tasks and waits for those still running. */
    public void joinRunning() throws InterruptedException {
        shutdown();
        pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    }

    public synchronized boolean isShutdown() {
        return shutdown;
    }

    public synchronized void shutdown() {
        shutdown = true;
        pool.shutdown();
        notifyAll();
    }
}
