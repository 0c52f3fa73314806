/*
 * Turns player, playlist, caption, seek, mute, state, control and ad events into values on its U_2
 * fields and plain counters, and recomputes play permission as those events arrive. applyConfig
 * resets most fields to start values and subscribes this object to each event source.
 * registerListeners reverses those subscriptions and releaseListeners then nulls the sources, so
 * the three must run in that order. Time and position events share updateTimeline, which sorts the
 * stream into live, DVR or VOD by the sign of the duration, and chapter data is looked up on
 * demand in pluginRegistry.
 */
package app.player3;

import android.os.Handler;
import android.os.Looper;

import ads.base.AdTimeline;
import ads.base.EventSource;
import ads.callbacks.AdCallbackHub;
import ads.callbacks.AdCallbackListener;
import ads.gam.CallbackRunnable;
import ads.loading.AdInstance;
import ads.loading.AdLoader;
import app.ads7.CueHolder;
import app.events2.CallbackHub;
import chapters.ChapterEvent;
import chapters.ChapterListener;
import chapters.ChapterType;
import components.ComponentMap;
import components.ComponentProvider;
import config.PlayerSettings;
import cues.CueCallback;
import dispatch.EventDispatcher;
import display.WebResultCallback;
import eventtypes.AdEventType;
import eventtypes.CaptionEventType;
import eventtypes.ControlEventType;
import eventtypes.MuteEventType;
import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SeekEventType;
import eventtypes.SetupEventType;
import eventtypes.StateEventType;
import events.AdEventDispatcher;
import events.PlaybackConfig;
import live.LiveEdgeConfig;
import listeners.AdListener;
import listeners.BufferListener;
import listeners.CaptionCountListener;
import listeners.CaptionListener;
import listeners.ConfigListener;
import listeners.CurrentIndexListener;
import listeners.CueListener;
import listeners.FirstFrameListener;
import listeners.MediaResetListener;
import listeners.MuteListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.PlaybackListener;
import listeners.PlaylistChangeListener;
import listeners.PlaylistItemListener;
import listeners.PlaylistListener;
import listeners.ProgressListener;
import listeners.StartListener;
import listeners.TimeListener;
import listeners.TitleListener;
import listeners.VolumeListener;
import media.adapter.ContentAdapter;
import playback.PlaybackController;
import player.PlayerCore;
import playerevents.AdStartEvent;
import playerevents.AutoplayEvent;
import playerevents.BeforePlayEvent;
import playerevents.BufferEvent;
import playerevents.CaptionCountEvent;
import playerevents.CaptionListEvent;
import playerevents.CastUnavailableEvent;
import playerevents.FirstFrameEvent;
import playerevents.MuteEvent;
import playerevents.PauseEvent;
import playerevents.PlaybackStartedEvent;
import playerevents.PlaylistChangedEvent;
import playerevents.PlaylistItemEvent;
import playerevents.PositionEvent;
import playerevents.ProgressEvent;
import playerevents.TimeEvent;
import playerevents.TitleEvent;
import playlist.PlaylistUpdateEvent;
import seekevents.SeekRangeEventType;
import seekevents.SeekRangeListener;
import sources.SourceController;
import state.PlaybackSource;
import state.StreamType;
import util.CaptionUtils;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.U_2;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public final class PlayerViewModel extends BasePlayerViewModel
        implements SeekRangeListener,
        ChapterListener,
        AdListener,
        PauseListener,
        ConfigListener,
        CaptionCountListener,
        PlaylistChangeListener,
        TitleListener,
        ProgressListener,
        MediaResetListener,
        BufferListener,
        CaptionListener,
        VolumeListener,
        FirstFrameListener,
        TimeListener,
        MuteListener,
        PlaylistItemListener,
        PlaybackListener,
        CueListener,
        PlayListener,
        CurrentIndexListener,
        StartListener,
        PlaylistListener,
        CueCallback,
        WebResultCallback,
        AdCallbackListener {
    public AdTimeline seekRangeEvents;
    public AdInstance adInstance;
    public AdTimeline playlistEvents;
    public EventSource playbackEvents;
    public AdTimeline muteEvents;
    public final AdTimeline stateEvents;
    public EventSource seekEvents;
    public AdTimeline captionEvents;
    public AdTimeline controlEvents;
    public AdTimeline valvaBex;
    public AdEventDispatcher playerCore;
    public final AdLoader loader;
    public final PlaybackConfig playbackConfig;
    public AdTimeline setupEvents;
    public AdCallbackHub viewListeners;
    public boolean shuffleEnabled;
    public boolean repeatPlaylist;
    /**
     * pendingUpdate is set by onPause and onReady and cleared by onFirstFrame. While it is set,
     * onPauseRequested disallows play and the next first frame recomputes permission once.
     */
    public boolean pendingUpdate;
    public final CueHolder scheduler;
    public final io.bidmachine.b0_2 dataStore;
    public final BillingPreferences executor;
    public final Handler mainHandler;
    public final SourceController sourceController;
    /**
     * currentIndex and playlistSize feed updateNextEnabled, and currentIndex also decides in
     * onItemSelected whether the time values are reset.
     */
    public int currentIndex;
    /**
     * trackCount is overwritten both by caption count events and by the current index carried in a
     * captions list event.
     */
    public int trackCount;
    public int playlistSize;
    public final CallbackHub pluginRegistry;
    public final EventDispatcher dispatcher;

    public final U_2 position = new U_2(0);
    public final U_2 duration = new U_2(0);
    public final U_2 hasMultipleTracks = new U_2(0);
    public final U_2 hasCaptionTracks = new U_2(0);
    public final U_2 cueActive = new U_2(0);
    public final U_2 isLive = new U_2(0);
    public final U_2 isDvr = new U_2(0);
    public final U_2 streamType = new U_2(0);
    public final U_2 seekable = new U_2(0);
    public final U_2 playlistHasMultiple = new U_2(0);
    public final U_2 adPlaying = new U_2(0);
    public final U_2 adPaused = new U_2(0);
    public final U_2 captionsEnabled = new U_2(0);
    public final U_2 autoAdvance = new U_2(0);
    public final U_2 canPlayNext = new U_2(0);
    public final U_2 bufferedAmount = new U_2(0);
    public final U_2 autostart = new U_2(0);
    public final U_2 captionsList = new U_2(0);
    public final U_2 captionState = new U_2(0);
    public final U_2 playbackMode = new U_2(0);
    public final U_2 mediaTitle = new U_2(0);
    public final U_2 liveEdgeConfig = new U_2(0);
    public final U_2 playbackStarted = new U_2(0);
    public final U_2 showPlaceholder = new U_2(0);
    public final U_2 playlistItemTitle = new U_2(0);
    public final U_2 playlistItemDescription = new U_2(0);
    public final U_2 captionTracks = new U_2(0);

    public PlayerViewModel(
            Handler mainHandler,
            PlaybackSource playbackSource,
            AdEventDispatcher coreRef,
            AdLoader adLoader,
            AdCallbackHub viewListeners,
            AdTimeline setupEventSource,
            EventSource playbackEventSource,
            AdTimeline playlistEventSource,
            AdTimeline muteEventSource,
            AdTimeline stateEventSource,
            EventSource seekEventSource,
            AdTimeline captionEventSource,
            AdTimeline controlEventSource,
            AdTimeline adTimeline,
            EventDispatcher dispatcher,
            AdTimeline valvaBex,
            CueHolder scheduler,
            io.bidmachine.b0_2 dataStore,
            BillingPreferences executor,
            ComponentProvider componentsB,
            ComponentProvider componentsA,
            SourceController sourceController,
            AdTimeline seekRangeEvents,
            PlaybackConfig playbackConfig,
            CallbackHub registry,
            AdInstance adInstance) {
        // No subscription is made here; the constructor only stores references, and applyConfig
        // does the registering.
        super(adTimeline, componentsA, playbackSource, componentsB, playbackConfig);
        this.playbackEvents = playbackEventSource;
        this.playlistEvents = playlistEventSource;
        this.muteEvents = muteEventSource;
        this.stateEvents = stateEventSource;
        this.seekEvents = seekEventSource;
        this.captionEvents = captionEventSource;
        this.controlEvents = controlEventSource;
        this.setupEvents = setupEventSource;
        this.dispatcher = dispatcher;
        this.valvaBex = valvaBex;
        this.playerCore = coreRef;
        // playbackConfig is read from coreRef rather than from the playbackConfig parameter, which
        // goes only to the super constructor, and every state check in this class reads this
        // reference.
        this.playbackConfig = coreRef.playbackConfig;
        this.loader = adLoader;
        this.viewListeners = viewListeners;
        this.scheduler = scheduler;
        this.dataStore = dataStore;
        this.executor = executor;
        this.mainHandler = mainHandler;
        this.sourceController = sourceController;
        this.seekRangeEvents = seekRangeEvents;
        this.pluginRegistry = registry;
        this.adInstance = adInstance;

    }

    @Override
    public final void applyConfig(PlayerConfig config) {
        super.applyConfig(config);
        // Title and description start as empty strings, not null, which matches what
        // onItemSelected writes when an item lacks them.
        playlistItemTitle.l("");
        playlistItemDescription.l("");
        // This object is added to viewListeners.registered here and to playerCore.listeners.items
        // below, and registerListeners removes it from both lists.
        viewListeners.registered.add(this);
        setupEvents.register(SetupEventType.SETUP_ERROR, this);
        setupEvents.register(SetupEventType.READY, this);
        playbackEvents.register(PlaybackEventType.FIRST_FRAME, this);
        playbackEvents.register(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        playbackEvents.register(PlaybackEventType.PLAY, this);
        playbackEvents.register(PlaybackEventType.BUFFER, this);
        playbackEvents.register(PlaybackEventType.PAUSE, this);
        playbackEvents.register(PlaybackEventType.ERROR, this);
        playlistEvents.register(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.register(PlaylistEventType.PLAYLIST, this);
        playlistEvents.register(PlaylistEventType.PLAYLIST_COMPLETE, this);
        muteEvents.register(MuteEventType.MUTE, this);
        stateEvents.register(StateEventType.STATE, this);
        seekEvents.register(SeekEventType.SEEKED, this);
        seekEvents.register(SeekEventType.SEEK, this);
        seekEvents.register(SeekEventType.TIME, this);
        captionEvents.register(CaptionEventType.CAPTIONS_LIST, this);
        captionEvents.register(CaptionEventType.CAPTIONS_CHANGED, this);
        controlEvents.register(ControlEventType.CONTROL, this);
        valvaBex.register(AdEventType.AD_BREAK_START, this);
        valvaBex.register(AdEventType.AD_BREAK_END, this);
        seekRangeEvents.register(SeekRangeEventType.SEEK_RANGE, this);
        duration.l(0.0);
        position.l(0.0);
        // A null autostart value in the config counts as false.
        Boolean autostartValue = config.a;
        autostart.l(autostartValue != null ? autostartValue.booleanValue() : false);
        hasMultipleTracks.l(false);
        hasCaptionTracks.l(false);
        cueActive.l(false);
        autoAdvance.l(false);
        isLive.l(false);
        isDvr.l(false);
        // Only two or more items count as multiple, so a null or one-item playlist gives false.
        List playlist = config.k;
        boolean hasMultiple = playlist != null && playlist.size() > 1;
        playlistHasMultiple.l(hasMultiple);
        adPlaying.l(false);
        adPaused.l(false);
        // config.q is dereferenced without a null check, so applyConfig needs player settings to
        // be present in the config.
        PlayerSettings settings = config.q;
        repeatPlaylist = settings.repeatPlaylist;
        shuffleEnabled = settings.shuffleEnabled;
        captionsEnabled.l(settings.captionsEnabled);
        canPlayNext.l(false);
        // The setup task has to be queued from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.setupQueue.enqueue(new PlayerSetupTask(this, 0));
        } else {
            // Off the main thread, a CallbackRunnable built with this object and executor is
            // posted to mainHandler, so setup runs later rather than during this call.
            CallbackRunnable runnable = new CallbackRunnable(4, this, executor);
            mainHandler.post(runnable);
        }

        streamType.l(StreamType.UNKNOWN);
        playerCore.listeners.items.add(this);
        captionTracks.l(null);
        mediaTitle.l(null);
        // trackCount restarts at zero so that the counter and hasCaptionTracks agree until the
        // first caption event arrives.
        trackCount = 0;


    }

    @Override
    public final void onCaptionCountChanged(CaptionCountEvent event) {
        // A count above zero marks captions as available; zero or a negative count clears the
        // flag.
        trackCount = event.count;
        hasCaptionTracks.l(event.count > 0);
    }

    @Override
    public final void onPlaylistUpdate(PlaylistUpdateEvent event) {
        // Any non-null playlist sets playlistHasMultiple to true; a null playlist leaves it
        // unchanged.
        if (event.playlist != null) {
            playlistHasMultiple.l(true);
        }
    }

    @Override
    public final void onTimeChanged(TimeEvent event) {
        updateTimeline(event.position, event.duration);
    }

    @Override
    public final void registerListeners() {
        // Undoes applyConfig by unsubscribing every event type registered there and removing this
        // object from both listener lists. It must run before releaseListeners nulls the sources.
        super.registerListeners();
        setupEvents.unregister(SetupEventType.SETUP_ERROR, this);
        setupEvents.unregister(SetupEventType.READY, this);
        playbackEvents.unregister(PlaybackEventType.FIRST_FRAME, this);
        playbackEvents.unregister(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        playbackEvents.unregister(PlaybackEventType.PLAY, this);
        playbackEvents.unregister(PlaybackEventType.BUFFER, this);
        playbackEvents.unregister(PlaybackEventType.PAUSE, this);
        playbackEvents.unregister(PlaybackEventType.ERROR, this);
        playlistEvents.unregister(PlaylistEventType.PLAYLIST, this);
        playlistEvents.unregister(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.unregister(PlaylistEventType.PLAYLIST_COMPLETE, this);
        muteEvents.unregister(MuteEventType.MUTE, this);
        stateEvents.unregister(StateEventType.STATE, this);
        seekEvents.unregister(SeekEventType.SEEK, this);
        seekEvents.unregister(SeekEventType.SEEKED, this);
        seekEvents.unregister(SeekEventType.TIME, this);
        captionEvents.unregister(CaptionEventType.CAPTIONS_LIST, this);
        captionEvents.unregister(CaptionEventType.CAPTIONS_CHANGED, this);
        controlEvents.unregister(ControlEventType.CONTROL, this);
        valvaBex.unregister(AdEventType.AD_BREAK_START, this);
        valvaBex.unregister(AdEventType.AD_BREAK_END, this);
        seekRangeEvents.unregister(SeekRangeEventType.SEEK_RANGE, this);
        playerCore.listeners.items.remove(this);
        viewListeners.registered.remove(this);
    }

    @Override
    public final void releaseListeners() {
        super.releaseListeners();
        // After this every source field except the final stateEvents is null, so any handler or
        // registerListeners call that touches them throws a NullPointerException.
        playlistEvents = null;
        playbackEvents = null;
        muteEvents = null;
        seekEvents = null;
        captionEvents = null;
        controlEvents = null;
        setupEvents = null;
        valvaBex = null;
        seekRangeEvents = null;
        playerCore = null;
        adInstance = null;
        viewListeners = null;
    }

    /**
     * Derives stream type, seekability and a normalized position from one position and duration
     * pair. onTimeChanged passes both from its event, while onPositionUpdate pairs the event
     * position with the stored duration.
     */
    public final void updateTimeline(double position, double duration) {
        // A duration of -1 marks a live stream, anything lower a DVR window.
        if (duration == -1.0) {
            this.isLive.l(true);
            this.isDvr.l(false);
            streamType.l(StreamType.LIVE);
        } else if (duration < -1.0) {
            this.isDvr.l(true);
            this.isLive.l(false);
            streamType.l(StreamType.DVR);
        } else {
            streamType.l(StreamType.VOD);
            this.isLive.l(false);
            this.isDvr.l(false);
        }
        this.duration.l(duration);
        // The window falls back to 30 when liveEdgeConfig holds null.
        LiveEdgeConfig liveEdge = (LiveEdgeConfig) liveEdgeConfig.d();
        long windowMs = liveEdge != null ? liveEdge.offsetSeconds : 30L;
        double pos = position;
        // A negative position is shifted by the magnitude of the duration: position -20 with
        // duration -120 becomes 100.
        if (pos < 0.0) {
            pos += Math.abs(duration);
        }
        this.position.l(pos);
        // Live streams are always seekable; otherwise the position must reach the window. With the
        // fallback of 30, position 100 is seekable and position 12 is not.
        seekable.l(duration == -1.0 || pos >= windowMs);
    }

    @Override
    public final void updatePlayingState(boolean isPlaying) {
        // Returns early when the value is unchanged, so a repeated call with the same value leaves
        // play permission untouched.
        if (playing == isPlaying) return;
        playing = isPlaying;
        boolean isPlaybackError = playbackConfig.state == 6;
        boolean isAdError = playbackConfig.state == 5;
        // playerHolder.player must be a PlaybackController for this cast. Play is a candidate if
        // the audio-only track is loaded, the playback state is 2, 4, 5 or 6, or inAd is set.
        boolean playAllowed = ((PlaybackController) this.playerCore.playerHolder.player).isAudioOnlyTrackLoaded()
                || isPlaybackError
                || playbackConfig.state == 4
                || playbackConfig.state == 2
                || playbackConfig.inAd
                || isAdError;
        // Because playing has just been set to isPlaying, a true argument always disallows play,
        // as does a locked config.
        setPlayAllowed(playAllowed && !playbackConfig.locked && !playing);
    }

    public final void updateNextEnabled() {
        // With playlistSize 3, index 1 has a next item and index 2 does not.
        boolean hasNext = currentIndex < (playlistSize - 1);
        Boolean autoAdvanceValue = ((Boolean) autoAdvance.d());
        boolean autoAdvanceEnabled = autoAdvanceValue != null ? autoAdvanceValue : false;
        // Next is enabled only when auto-advance is on, and a null auto-advance value counts as
        // off.
        canPlayNext.l(autoAdvanceEnabled && hasNext);
    }

    @Override
    public final void onAutoplayChanged(AutoplayEvent event) {
        autoAdvance.l(event.enabled);
        updateNextEnabled();
    }

    @Override
    public final void onPositionUpdate(PositionEvent event) {
        // The stored duration, or 0 if none is set, is paired with the event position, and a
        // duration of 0 classifies the stream as VOD.
        Double durationValue = (Double) duration.d();
        double dur = durationValue != null ? durationValue : 0.0;
        updateTimeline(event.position(), dur);
        // The placeholder is hidden unless adState exists and its a() returns true; a null adState
        // also hides it.
        com.jwplayer.a.g_2 adState = playerCore.adState;
        if (adState == null || !adState.a()) {
            showPlaceholder.l(false);
        }
        // Every position update allows play, whatever the lock or playing state.
        setPlayAllowed(true);
    }

    @Override
    public final void onBufferChanged(BufferEvent event) {
        double duration = event.duration;
        if (duration != -1.0) {
            // The percent is scaled by the duration, truncated to an int and made non-negative: 40
            // percent of -300 gives -120, which is stored as 120. Events whose duration is -1 are
            // ignored.
            int buffered = Double.valueOf(event.percent * duration / 100.0).intValue();
            bufferedAmount.l(Math.abs(buffered));
        }
    }

    @Override
    public final void onPauseRequested() {
        // After a pause or ready event, pendingUpdate keeps play disallowed here until the first
        // frame clears it.
        setPlayAllowed(!pendingUpdate);
    }

    @Override
    public final void onPause(PauseEvent event) {
        pendingUpdate = true;
    }

    @Override
    public final void onFirstFrame(FirstFrameEvent event) {
        // visibility receives the controller's audio-only result, and onPlayRequested later passes
        // true instead.
        visibility.n(((PlaybackController) playerCore.playerHolder.player).isAudioOnlyTrackLoaded());
        updateNextEnabled();
        // Only the first frame after a pause or ready event recomputes permission, and clearing
        // the flag makes later frames skip this step.
        if (pendingUpdate) {
            pendingUpdate = false;
            PlayerViewModel.this.setPlayAllowed(!playbackConfig.locked && !playing);
        }
    }

    @Override
    public final void onCaptionsList(CaptionListEvent event) {
        List captions = event.captions;
        // captions must be non-null. trackCount takes the list's current index, not a count, so
        // with two or more tracks hasCaptionTracks becomes true for any index above 0. A list with
        // fewer than two tracks leaves hasCaptionTracks as it was.
        captionTracks.l(captions);
        trackCount = event.currentIndex;
        if (captions.size() >= 2) {
            hasMultipleTracks.l(true);
            hasCaptionTracks.l(trackCount > 0);
            return;
        }
        hasMultipleTracks.l(false);
    }

    @Override
    public final void onCurrentItemSet(ContentAdapter adapter) {
        // adapter.delegate is cast to PlaylistItem, and any non-null item marks the playlist as
        // multiple.
        PlaylistItem currentItem = (PlaylistItem) adapter.delegate;
        if (currentItem != null) {
            playlistHasMultiple.l(true);
        }
    }

    @Override
    public final void onMuteChanged(MuteEvent event) {
        // The mute flag is written into autostart, so a mute event overwrites the autostart value
        // taken from the config.
        autostart.l(event.muted);
    }

    @Override
    public final void onBeforePlay(BeforePlayEvent event) {
        setPlayAllowed(!playbackConfig.locked && !playing);
        updateNextEnabled();
    }

    @Override
    public final void onPlaylistChanged(PlaylistChangedEvent event) {
        // event.items must be non-null. playlistSize feeds updateNextEnabled, but that method is
        // not called here, so canPlayNext changes only on the next autoplay, first frame or
        // before-play event.
        playlistSize = event.items.size();
        boolean hasMultiple = event.items.size() > 1;
        playlistHasMultiple.l(hasMultiple);
    }

    @Override
    public final void onChapterChanged(ChapterEvent event) {

    }

    @Override
    public final void onPlaylistComplete() {
        setPlayAllowed(!playbackConfig.locked && !playing);
    }

    @Override
    public final void onAdStart(AdStartEvent event) {
        setPlayAllowed(!playbackConfig.locked && !playing);
    }

    @Override
    public final void onTitleChanged(TitleEvent event) {
        mediaTitle.l(event.title);
    }

    @Override
    public final void onProgressUpdate(ProgressEvent event) {
        // Progress and playback-start events both go through onPlayRequested, which also marks
        // playback as started.
        onPlayRequested();
    }

    @Override
    public final void onPlaybackStarted(PlaybackStartedEvent event) {
        onPlayRequested();
    }

    @Override
    public final void onItemSelected(PlaylistItemEvent event) {
        // Time values reset only when the index actually changes, so reselecting the same item
        // keeps its position and duration.
        captionsList.l(new ArrayList<>());
        if (currentIndex != event.index) {
            duration.l(0.0);
            position.l(0.0);
        }
        currentIndex = event.index;
        // captionState starts at 101 and becomes 103 if any caption track matches type 3. It is
        // checked once through CaptionUtils and again by comparing a() directly, and either match
        // sets the same value.
        captionState.l(101);
        PlaylistItem currentItem = event.item;
        List<Caption> tracks = currentItem.a();
        for (Caption track : tracks) {
            if (CaptionUtils.isCaptionType(track.a(), 3)) {
                captionState.l(103);
            }
        }
        captionTracks.l(null);
        hasMultipleTracks.l(false);
        cueActive.l(false);
        playbackStarted.l(false);

        // The title comes from the config holder of event.player rather than from the item, so
        // event.player must be a PlayerCore.
        mediaTitle.l(((PlayerCore) event.player).configHolder.title);

        for (Caption c : (List<Caption>) currentItem.a()) {
            if (c.a() == 3) {
                captionState.l(103);
            }
        }
        // A null currentItem.a or currentItem.b becomes an empty string, so these two fields never
        // receive null from here.
        String title = currentItem.a;
        String titleValue = title == null ? "" : title;
        String description = currentItem.b;
        String descriptionValue = description != null ? description : "";
        playlistItemTitle.l(titleValue);
        playlistItemDescription.l(descriptionValue);
    }

    @Override
    public final void onReady() {
        // Ready disallows play and sets pendingUpdate, so permission is recomputed on the first
        // frame.
        pendingUpdate = true;
        setPlayAllowed(false);
    }

    @Override
    public final void onCastUnavailable(CastUnavailableEvent event) {
        // Mirrors onPositionUpdate: the placeholder is shown unless adState exists and its a()
        // returns true.
        com.jwplayer.a.g_2 adState = playerCore.adState;
        if (adState == null || !adState.a()) {
            showPlaceholder.l(true);
        }
    }

    /**
     * Returns the chapters component's value when pluginRegistry holds an entry under CHAPTERS,
     * which must be a ChaptersViewModel or the cast throws. Otherwise it returns a new U_2 that is
     * not stored anywhere, so it never sees later chapter changes.
     */
    public final Q_2 getChapters() {
        ChapterType type = ChapterType.CHAPTERS;
        ComponentMap componentMap = (ComponentMap) pluginRegistry.components;
        ChaptersViewModel chaptersImpl = (ChaptersViewModel) (componentMap.entries.containsKey(type)
                ? (BaseAdViewModel) componentMap.entries.get(type) : null);
        return chaptersImpl != null ? chaptersImpl.chapterState.chapters : new U_2(0);
    }

    public final Q_2 getChapterTitle() {
        ChapterType type = ChapterType.CHAPTERS;
        ComponentMap componentMap = (ComponentMap) pluginRegistry.components;
        ChaptersViewModel chaptersImpl = (ChaptersViewModel) (componentMap.entries.containsKey(type)
                ? (BaseAdViewModel) componentMap.entries.get(type) : null);
        // Uses the same lookup as getChapters, falling back to a new U_2 holding an empty string.
        return chaptersImpl != null ? chaptersImpl.chapterState.title : new U_2("");
    }

    public final void setFullscreenMode(boolean isFullscreen) {
        playerCore.setFullscreen(isFullscreen);
        refresh();
    }

    public final void onPlayRequested() {
        // Recomputes permission with the same lock-and-playing rule used by onBeforePlay,
        // onPlaylistComplete, onAdStart and onFirstFrame.
        setPlayAllowed(!playbackConfig.locked && !playing);
        visibility.n(true);
        playbackStarted.l(true);
    }

    @Override
    public final void requestCues() {
        // Evaluates a script through the web bridge that passes the page player's cues, as JSON,
        // to WebResultHandler.getCues.
        playerCore.webBridge.evaluate(
                "WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));",
                true
        );
    }

    public final Q_2 isChaptersEnabled() {
        ChapterType type = ChapterType.CHAPTERS;
        ComponentMap componentMap = (ComponentMap) pluginRegistry.components;
        ChaptersViewModel chaptersImpl = (ChaptersViewModel) (componentMap.entries.containsKey(type)
                ? (BaseAdViewModel) componentMap.entries.get(type) : null);
        // Without a chapters component, chapters report as disabled through a new U_2 holding
        // FALSE.
        return chaptersImpl != null ? chaptersImpl.chapterState.enabled : new U_2(Boolean.FALSE);
    }

}
