/*
 * Carries the wall-clock and activity times of one pause for an AdSlot and, when run, hands itself
 * to the measurement scheduler wrapped in a DeferredTask with code 21 instead of doing the work
 * inside run itself.
 */
package app.tasks2;

import app.functions.DeferredTask;
import app.slots.AdSlot;

import com.google.android.gms.measurement.internal.zzhz;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzoc;

import java.util.Objects;

public final class DelayedCheckTask implements Runnable {
    public final AdSlot owner;
    public final long activityTime;
    public final long pausedAt;

    public DelayedCheckTask(AdSlot adSlot, long pausedAt, long activityTime) {
        Objects.requireNonNull(adSlot);
        this.owner = adSlot;
        this.pausedAt = pausedAt;
        this.activityTime = activityTime;
    }

    @Override
    public final void run() {
        AdSlot adSlot = this.owner;
        zzhz scheduler = ((zzic) ((zzoc) adSlot.owner).b).g;
        zzic.j(scheduler);
        scheduler.c0(new DeferredTask(this, 21));
    }
}
