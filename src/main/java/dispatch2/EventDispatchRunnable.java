package dispatch2;

import factory.LazyFactory;

import store.PromoDataStore;

import tasks.TaskQueue;

import media.Timeline;

import util.Platform;

import slots.SlotRef;

import playback.CompositeTimeline;
import playback.MessageDispatcher;
import playback.PlaybackException;
import playback.PlaybackInfo;
import playback.PlayerImpl;
import playback.PlayerMessage;
import playback.SourceHolder;

import promo.BasePromoLoader;
import promo.CreativeHolder;

import analytics.EventAction;
import analytics.MetricsReporter;

import player2.BitmapSink;

import sources.ValueHolder;

import render.EventTask;
import render.LoaderListener;
import render.MediaRenderer;
import render.RendererEvents;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.os.Handler;

import androidx.lifecycle.x_2;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedRequestError;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.vungle.ads.internal.j1_2;
import com.vungle.ads.internal.network.w_2;
import com.vungle.ads.internal.session.b_2;
import com.vungle.ads.internal.util.p_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs one deferred action chosen by kind. Target and argument are cast per kind, so a wrong
 * pairing throws ClassCastException when run, not when constructed.
 */
public final class EventDispatchRunnable implements Runnable {

    public final int kind;

    public final Object target;
    public final Object argument;

    public EventDispatchRunnable(int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> com.vungle.ads.internal.platform.c_2.a((com.vungle.ads.internal.platform.c_2) target, (w_2) argument);
            case 1 -> ((ads.AdSlot) ((SlotRef) target).slot).handleItem((items.SlotItem) argument, 3);
            case 2 -> b_2.a((b_2) target, (String) argument);
            case 3 -> {
                PlayerImpl mediaPeriodHolder = (PlayerImpl) target;
                final state.PlaybackInfoUpdate playbackInfoUpdate = (state.PlaybackInfoUpdate) argument;
                // Several updates can be in flight. Each one subtracts its own acks, and the state
                // is applied only once the count reaches zero.
                mediaPeriodHolder.pendingOperationAcks -= playbackInfoUpdate.operationAcks;
                if (playbackInfoUpdate.hasDiscontinuity) {
                    mediaPeriodHolder.pendingDiscontinuityReason = playbackInfoUpdate.discontinuityReason;
                    mediaPeriodHolder.pendingDiscontinuity = true;
                }

                if (mediaPeriodHolder.pendingOperationAcks == 0) {
                    Timeline timeline = ((PlaybackInfo) playbackInfoUpdate.playbackInfo).timeline;
                    // Moving from a non-empty timeline to an empty one clears the masked window
                    // index and position.
                    if (!mediaPeriodHolder.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        mediaPeriodHolder.maskingWindowIndex = -1;
                        mediaPeriodHolder.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List<Timeline> newMediaSourceTimelines = Arrays.asList(((CompositeTimeline) timeline).timelines);
                        // The new child timelines are matched to the source holders by index, so
                        // both counts must be equal.
                        util.Checks.checkState(newMediaSourceTimelines.size() == mediaPeriodHolder.sourceHolders.size());
                        for (int i = 0; i < newMediaSourceTimelines.size(); i++) {
                            ((SourceHolder) mediaPeriodHolder.sourceHolders.get(i)).timeline = newMediaSourceTimelines.get(i);
                        }
                    }
                    boolean positionDiscontinuity = false;
                    // This sentinel is reported unless a position discontinuity is found below.
                    long discontinuityPositionMs = -9223372036854775807L;

                    if (mediaPeriodHolder.pendingDiscontinuity) {
                        // A discontinuity counts as a position change when the period differs or
                        // the start position moved.
                        positionDiscontinuity = !((PlaybackInfo) playbackInfoUpdate.playbackInfo).periodId.equals(mediaPeriodHolder.playbackInfo.periodId)
                                || ((PlaybackInfo) playbackInfoUpdate.playbackInfo).startPositionUs != mediaPeriodHolder.playbackInfo.positionUs;
                        if (positionDiscontinuity) {
                            if (!timeline.isEmpty() && !((PlaybackInfo) playbackInfoUpdate.playbackInfo).periodId.isAd()) {
                                timeline.getPeriodByUid(((PlaybackInfo) playbackInfoUpdate.playbackInfo).periodId.uid, mediaPeriodHolder.period);
                                // For a non-ad period, the position is offset by the period's
                                // place in its window. For example, start 2,000,000 plus offset
                                // 500,000 gives 2,500,000.
                                discontinuityPositionMs =
                                        ((PlaybackInfo) playbackInfoUpdate.playbackInfo).startPositionUs
                                                + mediaPeriodHolder.period.positionInWindowUs;
                            } else {
                                discontinuityPositionMs = ((PlaybackInfo) playbackInfoUpdate.playbackInfo).startPositionUs;
                            }
                        }
                    }

                    // The flag is cleared whether or not a discontinuity was reported, so it
                    // cannot leak into the next update.
                    mediaPeriodHolder.pendingDiscontinuity = false;
                    mediaPeriodHolder.updatePlaybackInfo(
                            (PlaybackInfo) playbackInfoUpdate.playbackInfo,
                            1,
                            positionDiscontinuity,
                            mediaPeriodHolder.pendingDiscontinuityReason,
                            discontinuityPositionMs,
                            -1,
                            false);
                }
            }
            case 4 -> {
                final PlayerMessage message = (PlayerMessage) argument;
                try {
                    ((MessageDispatcher) target).getClass();
                    // Waits until no other thread holds the message's lock.
                    synchronized (message) {
                    }
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        // This runs even when handleMessage throws.
                        message.markProcessed(true);
                    }

                } catch (PlaybackException m) {
                    util.Checks.logError(
                        "Unexpected error delivering message on external thread.", m);
                    // The checked PlaybackException is logged, then rethrown unchecked because run
                    // cannot declare it.
                    throw new RuntimeException(m);
                }
            }
            case 5 -> {
                watch.StateObserver f = (watch.StateObserver) target;
                // getClass here throws NullPointerException if the observer is null.
                f.getClass();
                ((x_2) argument).a(f);
            }
            case 6 -> {
                watch.EventObserver f = (watch.EventObserver) target;
                f.getClass();
                ((x_2) argument).a(f);
            }
            case 7 -> applyGridTimestamp();
            case 8 -> ((CreativeHolder) ((ads.AdSlot) target).creativeHolder).bind((promo.PlaylistItem2) (argument), true,true);
            case 9 -> ((MetricsReporter) target).playbackSession.reportNetworkEvent((NetworkEvent) argument);
            case 10 -> ((MetricsReporter) target).playbackSession.reportPlaybackMetrics((PlaybackMetrics) argument);
            case 11 -> ((MetricsReporter) target).playbackSession.reportTrackChangeEvent((TrackChangeEvent) argument);
            case 12 -> ((MetricsReporter) target).playbackSession.reportPlaybackStateEvent((PlaybackStateEvent) argument);
            case 13 -> ((MetricsReporter) target).playbackSession.reportPlaybackErrorEvent((PlaybackErrorEvent) argument);
            case 14 -> BitmapSink.onBitmap((BitmapSink) target, (Bitmap) argument);
            case 15 -> {
                for (final callbacks.ValueListener l : (List<callbacks.ValueListener>) target) {
                    // Every listener receives the same value, in list order.
                    l.onValue(((ValueHolder) argument).value);
                }
            }
            case 16 -> RewardedAdEventListenerNotifications.e((EventListener) target, (RewardedRequestError) argument);
            case 17 -> RewardedAdEventListenerNotifications.g((RewardedAdEventListenerNotifications) target, (Consumer) argument);
            case 18 -> notifyUpdate();
            case 19 -> {
                final LoaderListener listener = (LoaderListener) argument;
                final RendererEvents events = ((MediaRenderer) ((app.adapters.DelegatingAdapter) target).delegate).eventDispatcher;
                final Handler handler = events.handler;
                if (handler != null) {
                    // If the dispatcher has no handler, the event is silently dropped.
                    handler.post(new EventTask(events, listener, 9));
                }
            }
            case 20 -> {
                ((launcher.ActivityLauncher) target).getClass();
                LazyFactory.start((Activity) argument, 2);
            }
            case 21 -> p_2.a((String) target, (functions.Callback) (j1_2) argument);
            case 22 -> {
                final androidx.lifecycle.i_2 queue = (androidx.lifecycle.i_2) target;
                // A full queue throws instead of losing the runnable. The queue is only processed
                // after a successful offer.
                if (!queue.d.offer((Runnable) argument)) {
                    throw new IllegalStateException("cannot enqueue any more runnables");
                }
                queue.a();
            }
            case 23 -> {
                Context context = (Context) target;
                // The static field is assigned before the latch opens, so code released by the
                // latch finds it set.
                androidx.media3.common.audio.d_2.a = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                ((sync.Latch) argument).open();
            }
            case 24 -> MediaMetricsListener.d((MediaMetricsListener) target, (TrackChangeEvent) argument);
            case 25 -> MediaMetricsListener.c((MediaMetricsListener) target, (NetworkEvent) argument);
            case 26 -> MediaMetricsListener.a((MediaMetricsListener) target, (PlaybackErrorEvent) argument);
            case 27 -> MediaMetricsListener.b((MediaMetricsListener) target, (PlaybackMetrics) argument);
            case 28 -> MediaMetricsListener.e((MediaMetricsListener) target, (PlaybackStateEvent) argument);
            // Any kind outside 0 to 28 is routed here.
            default -> AudioRendererEventListener.EventDispatcher.m((AudioRendererEventListener.EventDispatcher) target, (String) argument);
        }
    }

    /**
     * Stores the grid JSON and records whether its "gts" timestamp is newer than the last stored
     * one, then notifies loaders.
     */
    private final void applyGridTimestamp() {
        final long gts = ((JSONObject) argument).optLong("gts", 0L);
        // A missing or zero "gts" clears the grid and marks it not updated. No loader is notified
        // in that case.
        if (gts == 0L) {
            ((PromoDataStore) target).gridData = null;
            new Date(0L);

            ((PromoDataStore) target).gridUpdated = false;
        } else {
            Date date;
            try {
                date = new Date(gts);
            } catch (final Exception ignore) {
                ((PromoDataStore) target).gridData = null;
                new Date(0L);

                ((PromoDataStore) target).gridUpdated = false;
                return;
            }

            final SharedPreferences prefs = (SharedPreferences) ((PromoDataStore) target).preferences;
            // This is read before the key is overwritten below, so the comparison uses the
            // previous timestamp. A missing key reads as 0.
            final Date lastTime = new Date(prefs.getLong("NewsGridDataProxy.Grid.LastTime", 0L));
            lastTime.after(date);

            final SharedPreferences.Editor editor = ((SharedPreferences) ((PromoDataStore) target).preferences).edit();
            editor.putLong("NewsGridDataProxy.Grid.LastTime", date.getTime());
            editor.apply();
			((PromoDataStore) target).gridData = ((JSONObject) argument);
			((PromoDataStore) target).gridUpdated = date.after(lastTime);
			// Listeners are copied under the list's lock and called outside it, so callbacks run
			// without holding that lock.
			final ArrayList<BasePromoLoader> listeners = new ArrayList<>();
			synchronized ((ArrayList) ((PromoDataStore) target).listeners) {
				listeners.addAll((ArrayList<BasePromoLoader>) ((PromoDataStore) target).listeners);
			}
			for (final BasePromoLoader listener : listeners) {
				listener.onGridLoaded((JSONObject) ((PromoDataStore) target).gridData, ((PromoDataStore) target).gridUpdated);
			}
        }
    }

    /**
     * Sends event 1013 for the current reading period once the passed queue's lock is free.
     */
    private void notifyUpdate() {
        // Waits until no other thread holds the lock of the passed object.
        synchronized ((TaskQueue) argument) {
        }
        int event_notifyUpdate;
        event_notifyUpdate = Platform.version;
        ((RendererEvents) target).listener.player.eventCollector.sendEvent(((RendererEvents) target).listener.player.eventCollector.eventTime(((RendererEvents) target).listener.player.eventCollector.periodTracker.readingPeriod), 1013, new EventAction(4));
    }
}
