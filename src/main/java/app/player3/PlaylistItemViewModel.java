/*
 * Keeps two per-item values in currentTitle and currentDuration and switches play permission as
 * items change and playback advances. applyConfig subscribes to setup error, playback error and
 * playlist item events and seeds both values. registerListeners unsubscribes those three, and
 * releaseListeners then nulls the sources. Item selection resets the values to an empty string and
 * -1 and disallows play, while start and progress events write the event's position and duration
 * and allow play.
 */
package app.player3;

import ads.base.AdTimeline;
import ads.base.EventSource;
import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SetupEventType;
import listeners.PlaylistItemListener;
import listeners.ProgressListener;
import listeners.StartListener;
import playerevents.PlaybackStartedEvent;
import playerevents.PlaylistItemEvent;
import playerevents.ProgressEvent;

import androidx.lifecycle.U_2;

import com.jwplayer.pub.api.configuration.PlayerConfig;

public final class PlaylistItemViewModel
        extends BaseAdViewModel
        implements ProgressListener,
        PlaylistItemListener,
        StartListener {
    /**
     * The three sources and the two U_2 fields are not set by the constructor, so they must be
     * assigned before applyConfig, which uses them without null checks.
     */
    public AdTimeline playlistItemEvents;
    public U_2 currentTitle;
    public EventSource errorEvents;
    public AdTimeline setupEvents;
    public U_2 currentDuration;

    public PlaylistItemViewModel(AdTimeline playlistEventSource) {
        super(playlistEventSource);
    }

    @Override
    public final void applyConfig(PlayerConfig config) {
        super.applyConfig(config);
        setupEvents.register(SetupEventType.SETUP_ERROR, this);
        errorEvents.register(PlaybackEventType.ERROR, this);
        playlistItemEvents.register(PlaylistEventType.PLAYLIST_ITEM, this);
        currentTitle.l("");
        currentDuration.l(-1);
    }

    @Override
    public final void registerListeners() {
        super.registerListeners();
        setupEvents.unregister(SetupEventType.SETUP_ERROR, this);
        errorEvents.unregister(PlaybackEventType.ERROR, this);
        playlistItemEvents.unregister(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void releaseListeners() {
        super.releaseListeners();
        errorEvents = null;
        playlistItemEvents = null;
        setupEvents = null;
    }

    @Override
    public final void onItemSelected(PlaylistItemEvent event) {
        setPlayAllowed(false);
        currentTitle.l("");
        currentDuration.l(-1);
    }

    @Override
    public final void onPlaybackStarted(PlaybackStartedEvent event) {
        // currentTitle receives the event's position, not a title, both here and in
        // onProgressUpdate.
        currentTitle.l(event.position);
        currentDuration.l(event.duration);
        setPlayAllowed(true);
    }

    @Override
    public final void onProgressUpdate(ProgressEvent event) {
        currentTitle.l(event.position);
        currentDuration.l(event.duration);
        setPlayAllowed(true);
    }


}
