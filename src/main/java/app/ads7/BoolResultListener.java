/*
 * Visibility callback for an AdapterImpl3 that acts only on visible reports. Mode 0 fires the
 * impression tracker and, when the owner has a view listener, shows that SAInterstitialAd's b
 * view. Other modes count visible reports in the owner's counter and periodically fire the repeat
 * tracker found through the counter listener's session.
 */
package app.ads7;

import android.view.View;

import common.Counter;

import app.ads.tracking.TrackerSet;
import app.ads.tracking.TrackingSession;
import app.ads.tracking.VisibilityListener;
import app.ads.trackers.ImpressionTracker;
import app.ads.trackers.RepeatTracker;
import app.ads.trackers.Tracker;
import events.AdEventManager;
import tv.superawesome.sdk.publisher.SAInterstitialAd;

public final class BoolResultListener implements VisibilityListener {
    public final int mode;
    public final AdapterImpl3 owner;

    public BoolResultListener(AdapterImpl3 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        switch (this.mode) {
            // Default comes before case 0, so it serves every mode except 0 and always returns
            // before the code after the switch.
            default: {
                AdapterImpl3 adapterImpl3 = this.owner;
                if (!visible) {
                    adapterImpl3.getClass();
                    return;
                }
                Counter counter = adapterImpl3.counter;
                // every fifth visible report fires the repeat tracker
                if (++counter.count % 5 == 0) {
                    CounterListener counterListener = (CounterListener) counter.listener;
                    if (counterListener != null) {
                        TrackerSet trackerSet = ((TrackingSession) counterListener.session).trackers;
                        if (trackerSet != null) {
                            Tracker tracker = (RepeatTracker) trackerSet.repeatTracker;
                            if (tracker != null) {
                                tracker.fire();
                            }
                        }
                    }
                }

                return;
            }
            // Case 0 is empty and falls out of the switch into the impression handling below.
            case 0:
        }
        AdapterImpl3 adapterImpl3 = this.owner;
        if (visible) {
            TrackerSet trackerSet = adapterImpl3.trackingSession.trackers;
            if (trackerSet != null) {
                Tracker tracker = (ImpressionTracker) trackerSet.impressionTracker;
                if (tracker != null) {
                    tracker.fire();
                }
            }
            AdViewListener viewListener = adapterImpl3.viewListener;
            if (viewListener != null) {
                SAInterstitialAd sAInterstitialAd = (SAInterstitialAd) viewListener;
                AdEventManager eventManager = SAInterstitialAd.f;
                sAInterstitialAd.b.setVisibility(View.VISIBLE);
            }
            return;
        }
        adapterImpl3.getClass();
    }

}
