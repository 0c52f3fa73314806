/*
 * Schedules and cancels tasks on the main-thread Handler, keeping each task's cancelled flag in
 * step.
 */
package io.bidmachine;

import tasks.ScheduledTask;
import utils.DialogContextFinder;

public final class HandlerTaskScheduler implements ExpirationHandler.TaskScheduler {

    @Override
    public final void scheduleTask(ScheduledTask task, long delayMs) {
        // The flag is cleared before posting, so a task cancelled earlier can be scheduled and run
        // again.
        task.cancelled.set(false);
        DialogContextFinder.mainHandler.postDelayed(task, delayMs);
    }

    @Override
    public final void cancelTask(ScheduledTask task) {
        // Setting the flag first also marks the task as cancelled if removeCallbacks comes too
        // late and the task is already running.
        task.cancelled.set(true);
        DialogContextFinder.mainHandler.removeCallbacks(task);
    }

}
