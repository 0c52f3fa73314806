/*
 * A scheduled task that holds its expiration listener only through a weak reference, so a pending
 * task does not keep the listener reachable.
 */
package io.bidmachine;

import java.lang.ref.WeakReference;

import tasks.ScheduledTask;

public final class ExpirationTask extends ScheduledTask {

    public final WeakReference<ExpirationHandler.Listener> listenerRef;

    public ExpirationTask(ExpirationHandler.Listener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

}
