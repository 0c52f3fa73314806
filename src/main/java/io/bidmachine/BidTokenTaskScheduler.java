/*
 * Implements ExpirationHandler.TaskScheduler by handing tasks to BidTokenTaskManager.
 */
package io.bidmachine;

import java.util.concurrent.TimeUnit;

import tasks.ScheduledTask;

public final class BidTokenTaskScheduler implements ExpirationHandler.TaskScheduler {

    @Override
    public final void scheduleTask(ScheduledTask task, long delayMs) {
        // The delay is always passed on as milliseconds, so callers must give delayMs in that
        // unit.
        BidTokenTaskManager.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void cancelTask(ScheduledTask task) {
        BidTokenTaskManager.cancel(task);
    }

}
