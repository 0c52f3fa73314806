/*
 * Tracks ad presentation for the caller in three flags: contentVisible, adActive and adPaused. The
 * constructor subscribes this object to playlist item, ad break start and end, before-play and
 * play events. Each handler rewrites some of the flags, so the most recent event decides their
 * values, and releaseListeners undoes every subscription.
 */
package app.player3;

import ads.base.AdTimeline;
import ads.base.EventSource;
import dispatch.EventDispatcher;
import eventtypes.AdEventType;
import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import listeners.AdListener;
import listeners.FirstFrameListener;
import listeners.PauseListener;
import listeners.PlaylistItemListener;
import listeners.ResetListener;
import playerevents.AdStartEvent;
import playerevents.FirstFrameEvent;
import playerevents.PauseEvent;
import playerevents.PlaylistItemEvent;

import androidx.lifecycle.U_2;

public final class AdViewModel extends BaseAdViewModel
        implements AdListener, PauseListener, ResetListener, FirstFrameListener, PlaylistItemListener {
    public final AdTimeline playlistEvents;
    public final EventSource playbackEvents;
    public AdTimeline valvaBex;

    public final EventDispatcher stateStore;

    public final U_2 contentVisible;
    public final U_2 adActive;

    public final U_2 adPaused;

    public AdViewModel(
            AdTimeline playlistEventSource,
            EventDispatcher stateStore,
            AdTimeline playlistEvents,
            AdTimeline adEventSource,
            EventSource playbackEventSource
    ) {
        super(playlistEventSource);
        this.playlistEvents = playlistEvents;
        this.valvaBex = adEventSource;
        this.playbackEvents = playbackEventSource;
        this.stateStore = stateStore;
        // Starting state before any event: content shown, no ad active or paused, and play not
        // allowed.
        contentVisible = new U_2(0);
        contentVisible.l(true);
        setPlayAllowed(false);
        adActive = new U_2(Boolean.FALSE);
        adPaused = new U_2(0);
        adPaused.l(false);
        // Subscribing in the constructor lets events reach the handlers as soon as construction
        // ends, and each registration here has a matching unregister in releaseListeners.
        playlistEvents.register(PlaylistEventType.PLAYLIST_ITEM, this);
        valvaBex.register(AdEventType.AD_BREAK_START, this);
        valvaBex.register(AdEventType.AD_BREAK_END, this);
        valvaBex.register(AdEventType.BEFORE_PLAY, this);
        playbackEvents.register(PlaybackEventType.PLAY, this);
    }

    /**
     * Unsubscribes everything the constructor registered. Only valvaBex is nulled, because the
     * playlist and playback sources are final.
     */
    @Override
    public final void releaseListeners() {
        super.releaseListeners();
        playlistEvents.unregister(PlaylistEventType.PLAYLIST_ITEM, this);
        valvaBex.unregister(AdEventType.AD_BREAK_START, this);
        valvaBex.unregister(AdEventType.AD_BREAK_END, this);
        valvaBex.unregister(AdEventType.BEFORE_PLAY, this);
        playbackEvents.unregister(PlaybackEventType.PLAY, this);
        valvaBex = null;
    }

    @Override
    public final void onAdStart(AdStartEvent event) {
        contentVisible.l(true);
        adPaused.l(false);
        adActive.l(true);
    }

    @Override
    public final void onPause(PauseEvent event) {
        // Only a pause hides content, and in this class only onAdStart sets contentVisible back to
        // true.
        contentVisible.l(false);
        adPaused.l(true);
        adActive.l(false);
    }

    @Override
    public final void onItemSelected(PlaylistItemEvent event) {
        // A new playlist item clears the paused flag and marks the ad active, but leaves
        // contentVisible as the last pause or ad start set it.
        adPaused.l(false);
        adActive.l(true);
    }

    @Override
    public final void onPlayed() {
        // onPlayed clears adActive, which onFirstFrame, onItemSelected or onAdStart set again.
        adActive.l(false);
    }

    @Override
    public final void onFirstFrame(FirstFrameEvent event) {
        adActive.l(true);
    }


}
