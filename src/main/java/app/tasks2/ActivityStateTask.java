/*
 * Handles activity resume (mode 0) and pause (any other mode) for a zzoc component at a given
 * time. On resume it cancels the engagement timeout and resets the engagement start and last times
 * when engagement applies, removes any pending pause check, clears the persisted pendingEngagement
 * flag, may retry trigger URI registration, and may restart the session timer. On pause it posts a
 * DelayedCheckTask two seconds later and, when config.h0() is true, cancels the engagement
 * timeout. The pause and resume paths share adSlot.pendingTask, so a resume within two seconds of
 * a pause removes that check before it runs.
 */
package app.tasks2;

import app.events.SessionTimer;
import app.slots.AdSlot;

import com.google.android.gms.measurement.internal.zzal;
import com.google.android.gms.measurement.internal.zzfx;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zzoc;

import java.util.Objects;

public final class ActivityStateTask implements Runnable {
    public final int mode;
    public final zzoc owner;
    public final long timeMillis;

    /**
     * Both branches store the same values, so the mode only selects which branch run takes; a null
     * target throws NullPointerException.
     */
    public ActivityStateTask(zzoc target, long time, int i) {
        this.mode = i;
        switch (mode) {
            case 1:
                this.timeMillis = time;
                Objects.requireNonNull(target);
                this.owner = target;
                return;
            default:
                this.timeMillis = time;
                Objects.requireNonNull(target);
                this.owner = target;
                return;
        }
    }


    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                zzoc component = owner;
                component.T();
                component.X();
                zzic measurement = (zzic) component.b;
                zzgu logger = measurement.f;
                zzic.j(logger);
                long time = timeMillis;
                logger.o.b("Activity resumed, time", Long.valueOf(time));
                zzfx flag = zzfy.V0;
                zzal config = measurement.d;
                // With flag V0 enabled, engagement is reset if h0() holds or component.e is set;
                // otherwise the persisted pendingEngagement flag is consulted when h0() is false.
                if (config.d0(null, flag)) {
                    if (config.h0() || component.e) {
                        ((zzoc) component.g.owner).T();
                        ((ActionTask) component.g.timeoutTask).cancel();
                        // Both timestamps restart at the resume time, e.g. a resume at 5000 sets
                        // startTime and lastTime to 5000 after the timeout task is cancelled.
                        component.g.startTime = time;
                        component.g.lastTime = time;
                    }
                } else {
                    boolean engaged = config.h0();
                    if (!engaged) {
                        PersistedSettings settings = measurement.e;
                        zzic.f(settings);
                        engaged = settings.pendingEngagement.get();
                    }
                    if (engaged) {
                        ((zzoc) component.g.owner).T();
                        ((ActionTask) component.g.timeoutTask).cancel();
                        component.g.startTime = time;
                        component.g.lastTime = time;
                    }
                }
                AdSlot adSlot = component.h;
                zzoc slotOwner = (zzoc) adSlot.owner;
                slotOwner.T();
                DelayedCheckTask delayedCheckTask = (DelayedCheckTask) adSlot.pendingTask;
                // Removes a pause check posted less than 2000 ms earlier so it does not run after
                // the activity came back.
                if (delayedCheckTask != null) {
                    slotOwner.d.removeCallbacks(delayedCheckTask);
                }
                zzic measurement2 = (zzic) slotOwner.b;
                PersistedSettings settings2 = measurement2.e;
                zzic.f(settings2);
                // Cleared only after the engagement checks above have read it, so this resume
                // still sees the value the pause side left behind.
                settings2.pendingEngagement.set(false);
                slotOwner.T();
                slotOwner.e = false;
                zzfx flag2 = zzfy.U0;
                zzal config2 = measurement2.d;
                if (config2.d0(null, flag2)) {
                    zzlj registrar = measurement2.m;
                    zzic.i(registrar);
                    if (registrar.o) {
                        zzgu logger2 = measurement2.f;
                        zzic.j(logger2);
                        logger2.o.a("Retrying trigger URI registration in foreground");
                        zzic.i(registrar);
                        registrar.s0();
                    }
                }
                SessionTimer timer = component.f;
                zzoc timerOwner = (zzoc) timer.owner;
                timerOwner.T();
                zzic measurement3 = (zzic) timerOwner.b;
                // The session timer is started, with wall-clock currentTimeMillis rather than the
                // resume time, only when measurement3.a() returns true.
                if (measurement3.a()) {
                    long currentTimeMillis = measurement3.k.currentTimeMillis();
                    timer.start(currentTimeMillis);
                    return;
                }
                return;
            default:
                zzoc component2 = owner;
                component2.T();
                component2.X();
                zzic measurement4 = (zzic) component2.b;
                zzgu logger3 = measurement4.f;
                zzic.j(logger3);
                long time2 = timeMillis;
                logger3.o.b("Activity paused, time", Long.valueOf(time2));
                AdSlot adSlot2 = component2.h;
                zzoc slotOwner2 = (zzoc) adSlot2.owner;
                // Argument order matters: wall-clock currentTimeMillis becomes pausedAt, and the
                // pause time becomes activityTime.
                DelayedCheckTask check = new DelayedCheckTask(adSlot2, ((zzic) slotOwner2.b).k.currentTimeMillis(), time2);
                adSlot2.pendingTask = check;
                // The reference kept in pendingTask is what lets the resume path remove this
                // posted check.
                slotOwner2.d.postDelayed(check, 2000L);
                // On pause only the timeout is cancelled; startTime and lastTime are left
                // untouched.
                if (measurement4.d.h0()) {
                    ((ActionTask) component2.g.timeoutTask).cancel();
                    return;
                }
                return;
        }
    }
}
