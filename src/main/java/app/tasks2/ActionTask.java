/*
 * Wraps one of three measurement targets in a DelayedRunnable and runs a fixed action for it when
 * execute is called, choosing the action from the mode set by whichever constructor built it. Mode
 * 0 calls track on an EngagementTracker with an elapsedRealtime reading and passes a fresh reading
 * to measurement.n.W. Mode 2 pops one queued package name from a zzpg and broadcasts a trigger
 * notification to that package. Mode 1 logs and starts an upload through a zzok. The target is
 * stored untyped and cast back in execute, so mode and target must agree, which each constructor
 * ensures by setting both together.
 */
package app.tasks2;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.compat.BroadcastHelper;
import app.session.EngagementTracker;

import com.google.android.gms.measurement.internal.zzd;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzoc;
import com.google.android.gms.measurement.internal.zzok;
import com.google.android.gms.measurement.internal.zzpg;

import java.util.Objects;

public final class ActionTask extends DelayedRunnable {
    /**
     * Set only by the constructors: 0 for a tracker, 1 for an uploader, 2 for an engine; execute
     * relies on this pairing for its casts.
     */
    public final int mode;
    public final Object target;


    public ActionTask(EngagementTracker tracker, MeasurementHost host) {
        super(host);
        this.mode = 0;
        Objects.requireNonNull(tracker);
        this.target = tracker;
    }

    public ActionTask(zzok uploader, MeasurementHost host) {
        super(host);
        this.mode = 1;
        Objects.requireNonNull(uploader);
        this.target = uploader;
    }

    public ActionTask(zzpg engine, MeasurementHost host) {
        super(host);
        this.mode = 2;
        Objects.requireNonNull(engine);
        this.target = engine;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                EngagementTracker tracker = (EngagementTracker) this.target;
                zzoc component = (zzoc) tracker.owner;
                component.T();
                zzic measurement = (zzic) component.b;
                tracker.track(measurement.k.elapsedRealtime(), false, false);
                zzd n = measurement.n;
                zzic.d(n);
                n.W(measurement.k.elapsedRealtime());
                return;
            case 2:
                zzpg engine = (zzpg) this.target;
                engine.g().T();
                // pollFirst returns null on an empty queue, in which case no broadcast is sent but
                // engine.H() still runs.
                String pop = (String) engine.q.pollFirst();
                if (pop != null) {
                    engine.I = engine.m().elapsedRealtime();
                    engine.e().o.b("Sending trigger URI notification to app", pop);
                    Intent intent = new Intent().setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE").setPackage(pop);
                    Context context = engine.l.a;
                    // Below API 34 a plain broadcast is sent; from 34 on, options built by
                    // BroadcastHelper are attached as a bundle.
                    if (Build.VERSION.SDK_INT < 34) {
                        context.sendBroadcast(intent);
                    } else {
                        BroadcastHelper.sendBroadcast(context, intent, BroadcastHelper.configure(BroadcastOptions.makeBasic()).toBundle());
                    }
                }
                engine.H();
                return;
            // Mode 1 lands here, as would any other value, though no constructor produces one.
            default:
                zzok uploader = (zzok) this.target;
                uploader.X();
                zzgu logger = ((zzic) uploader.b).f;
                zzic.j(logger);
                logger.o.a("Starting upload from DelayedRunnable");
                uploader.c.q();
                return;
        }
    }
}
