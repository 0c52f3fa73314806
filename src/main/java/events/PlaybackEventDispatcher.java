/*
 * Dispatches named playback events to the main thread, gated by readiness and by license edition.
 * An event that needs readiness is queued in pendingEvents until ready is true. Any other event is
 * checked against licenseState and its feature list, then posted to a main-looper Handler as a
 * DispatchRunnable.
 */
package events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.r_2;

import app.dispatch.DispatchRunnable;
import editions.Edition;
import editions.Feature;
import editions.FeatureEditions;
import license.LicenseState;
import playerconfig.AdConfig2;

import java.util.ArrayList;

public final class PlaybackEventDispatcher extends com.longtailvideo.jwplayer.f.g_2 {
    public LicenseState licenseState;
    public final Context context;
    public final Handler handler;
    public boolean ready;
    public final AdConfig2 adConfig;
    public final r_2 pendingEvents;

    public PlaybackEventDispatcher(Context context, AdConfig2 adConfig2) {
        this.context = context;
        this.adConfig = adConfig2;
        // Runnables posted to this Handler run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingEvents = new r_2(this);
    }

    /**
     * The boolean says whether the event must wait for ready, and the features are those the
     * current edition must support.
     */
    public final void dispatchEvent(String str, boolean z, Feature... features) {
        // An event with the flag set that arrives before ready is true is queued with its features
        // instead of being posted; an event with the flag cleared is handled at once.
        if (this.ready || !z) {
            // licenseState is not assigned in the constructor, so it must be set before an event
            // reaches this point.
            Edition edition = (Edition) this.licenseState.edition;
            // INVALID and FREE editions skip the feature check and go straight to posting.
            if (!(edition == Edition.INVALID || edition == Edition.FREE)) {
                for (Feature feature : features) {
                    boolean allowed = false;
                    // A feature counts as allowed only when the current edition appears in that
                    // feature's array in FeatureEditions.allowedEditions.
                    for (Edition candidate : (Edition[]) FeatureEditions.allowedEditions.get(feature)) {
                        if (candidate == edition) {
                            allowed = true;
                            break;
                        }
                    }
                    if (!allowed) {
                        // Builds the unsupported-edition message; the result is not used.
                        Object[] objArr = new Object[]{edition};
                        this.context.getString(2132083131, objArr);
                    }
                    // The first disallowed feature ends the call and nothing is posted or queued;
                    // for example, with features A and B where only A lists the edition, the call
                    // returns at B.
                    if (!allowed) {
                        return;
                    }
                }
            }
            this.handler.post(new DispatchRunnable(5, this, str));
            return;
        }
        ((ArrayList) this.pendingEvents.d).add(new QueuedEvent(str, features));
    }
}
