/*
 * A single Runnable that holds three objects and a boolean and, when run, takes one of twelve
 * paths chosen by type. Types 0 and 1 pass a product event built from the stored objects to each
 * listener of a SerialTaskQueue. Type 3 creates a media metrics playback session for a player and
 * records its session id. All other types, the default included, cast the stored objects and pass
 * them with the boolean to static methods of other classes. The three constructors differ only in
 * where the boolean appears, and every one of them fills the same fields.
 */
package app.billing.purchase;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;

import ads.applovin.LambdaDispatcher;
import analytics.MetricsSessionListener;
import analytics.PlayerAnalytics;
import analytics.PlayerSessionId;
import app.preload.ListUtils;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.v2_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.ixtenix.felis.billing.core.domain.InAppProductDetails;
import mediautil.MediaUtils;
import player.PlaybackPlayer;
import products.ProductDescriptor;
import products.ProductRequest;
import sessionid.SessionIdHolder;

import java.util.Map;

public final class TaskRunnable implements Runnable {
    public final Object action;
    public final Object factory;
    /**
     * The flag is handed to whichever action runs; for type 3 it decides whether the metrics
     * listener is added to the player's analytics.
     */
    public final boolean logTag;
    public final Object task;
    /**
     * Selects the path in run(); any value other than 0 through 10 falls to the default branch.
     */
    public final int type;

    /**
     * The argument order is factory, task, action, then the boolean.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, boolean z, int i) {
        this.type = i;
        this.factory = obj;
        this.task = obj2;
        this.action = obj3;
        this.logTag = z;
    }

    /**
     * The boolean comes second here, between factory and task.
     */
    public TaskRunnable(Object obj, boolean z, Object obj2, Object obj3, int i) {
        this.type = i;
        this.factory = obj;
        this.logTag = z;
        this.task = obj2;
        this.action = obj3;
    }

    /**
     * The boolean comes first here, before factory, task and action.
     */
    public TaskRunnable(boolean z, Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.logTag = z;
        this.factory = obj;
        this.task = obj2;
        this.action = obj3;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // ListUtils.forEachItem receives the queue's listeners and a ProductEventInvoker
                // built from the descriptor, the request and the flag.
                ListUtils.forEachItem(((SerialTaskQueue) this.factory).listeners, new ProductEventInvoker((ProductDescriptor) this.task, (ProductRequest) this.action, this.logTag));
                return;
            case 1:
                // The same as type 0, but with InAppProductDetails and a LambdaDispatcher.
                ListUtils.forEachItem(((SerialTaskQueue) this.factory).listeners, new LambdaDispatcher((InAppProductDetails) this.task, (ProductRequest) this.action, this.logTag));
                return;
            case 2:
                com.vungle.ads.internal.network.r_2.a((com.vungle.ads.internal.network.r_2) this.factory, (com.vungle.ads.internal.network.q_2) this.task, (String) this.action, this.logTag);
                return;
            case 3: {
                Context context = (Context) this.factory;
                boolean z = this.logTag;
                PlaybackPlayer player = (PlaybackPlayer) this.task;
                PlayerSessionId playerId = (PlayerSessionId) this.action;
                // getSystemService returns null when the media metrics service is not available,
                // which leaves listener null.
                MediaMetricsManager mediaMetricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
                MetricsSessionListener listener;
                if (mediaMetricsManager == null) {
                    listener = null;
                } else {
                    listener = new MetricsSessionListener(context, mediaMetricsManager.createPlaybackSession());
                }
                // Without a playback session there is nothing to attach, so the branch only logs a
                // warning; the player and the session id are left unchanged.
                if (listener == null) {
                    MediaUtils.warn("MediaMetricsService unavailable.");
                    return;
                }
                // The listener joins the player's analytics only when the flag is true, but the
                // session id below is recorded either way.
                if (z) {
                    PlayerAnalytics analytics = player.analytics;
                    analytics.listeners.add(listener);
                }
                LogSessionId sessionId = listener.playbackSession.getSessionId();
                // Locking on playerId makes the check and the assignment of the holder's id one
                // step with respect to other code synchronized on the same object.
                synchronized (playerId) {
                    SessionIdHolder holder = playerId.sessionIdHolder;
                    // checkState is given whether the holder still has LOG_SESSION_ID_NONE, so the
                    // session id is meant to be assigned only once for each player id.
                    MediaUtils.checkState(((LogSessionId) holder.logSessionId).equals(LogSessionId.LOG_SESSION_ID_NONE));
                    holder.logSessionId = sessionId;
                }
                return;
            }
            case 4:
                // Types 4 through 10 and the default branch only cast the stored objects and
                // forward them; if a type is paired with the wrong objects, a ClassCastException
                // is thrown.
                EventServiceImpl.a((EventServiceImpl) this.factory, (String) this.task, (Map) this.action, this.logTag);
                return;
            case 5:
                v2_2.o(this.logTag, (MaxRewardedAdListener) this.factory, (MaxAd) this.task, (MaxReward) this.action);
                return;
            case 6:
                v2_2.N(this.logTag, (MaxNativeAdListener) this.factory, (MaxNativeAdView) this.task, (MaxAd) this.action);
                return;
            case 7:
                v2_2.f(this.logTag, (MaxAdListener) this.factory, (String) this.task, (MaxError) this.action);
                return;
            case 8:
                v2_2.K(this.logTag, (MaxAdExpirationListener) this.factory, (MaxAd) this.task, (MaxAd) this.action);
                return;
            case 9:
                v2_2.g(this.logTag, (MaxAdListener) this.factory, (MaxAd) this.task, (MaxError) this.action);
                return;
            case 10:
                v2_2.B(this.logTag, (MaxNativeAdListener) this.factory, (String) this.task, (MaxError) this.action);
                return;
            // Any type outside 0 through 10 lands here, so an unknown type runs this call rather
            // than being ignored.
            default:
                com.ironsource.sdk.controller.v_2.s_2.l((com.ironsource.sdk.controller.v_2.s_2) this.factory, this.logTag, (String) this.task, (String) this.action);
                return;
        }
    }
}
