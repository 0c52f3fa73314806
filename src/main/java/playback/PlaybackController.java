/*
 * Connects a media3 ExoPlayer to a script-side player through PlayerBridge. Media is loaded
 * through PlaybackEngine. Each new player handle gets this controller and a PlaybackStateAdapter
 * registered as listeners, and its callbacks for state, timeline, cues, video size and errors
 * become bridge states and script calls. onPlayerCreated must run before the ready-state handling,
 * because it builds the CaptionManager and TrackController that onPlayerStateChanged and
 * onVideoSizeChanged use. The live flag, DVR flag and offset are set in onTimelineChanged, read by
 * getDuration, getPosition and toPositionMs, and reset by detachPlayer. Some errors cause a
 * reload; the rest become a numeric code and category reported to the script.
 */
package playback;

import ads.AdSessionCallback;
import bridge.PlayerBridge;
import app.receiver.AdBreakBuilder;
import app.receiver.AdSize2;
import captions.CaptionManager;
import captiontext.CaptionEventType;
import collection.IndexMap;
import collections.ExtrasMaps;
import common.ContextHolder;
import events.PlaybackConfig;
import core.PositionPoller;
import cue.TextCue;
import cues.CueFactory;
import cues.CueStore;
import cues.TimerSource;
import datasource.HttpStatusException;
import errorlog.ErrorRegistry;
import errors.ErrorMappings;
import errors.ErrorType;
import errors.ErrorTypeSwitch;
import ads.base.AdTimeline;
import handlers.ErrorStore;
import handlers.EventSink;
import handlers.TrackListener;
import js.JsInvoker;
import json.QualityLevelSerializer;
import lifecycle.LifecycleEvent;
import app.lifecycle.PrimaryCallback;
import app.lifecycle.SecondaryCallback;
import app.lifecycle.TertiaryCallback;
import player.listeners.CuesListener;
import listeners.ErrorListener;
import player.listeners.PlayerListener;
import player.listeners.TimelineListener;
import listeners.VideoListener;
import locale.LazyFactory;
import pending.PendingEvent;
import player.PlayerCore;
import quality.QualityLevelBuilder;
import range.SeekRange;
import script.ScriptCallback;
import seek.SeekEventType;
import seek.SeekRangeEvent;
import session.Session;
import session.SessionListener;
import strings.StringUtil;
import subtitles.CaptionGroup;
import subtitles.CaptionLine;
import surface.SurfaceController;
import textcues.CueConverter;
import textevents.CaptionTextEvent;
import timeutil.TimeUnits;
import timing.TimerEntry;
import timing.TimingRegistry;
import timing.TtffReporter;
import app.tracks.ExoPlayerHandle;
import tracks.ListenerRegistry;
import tracks.PlaybackEngine;
import tracks.PlayerProvider;
import app.tracks.TrackController;
import urls.UrlProcessor;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Timeline;
import androidx.media3.common.y0_2;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.hls.HlsManifest;
import androidx.media3.exoplayer.hls.HlsTrackMetadataEntry;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.source.BehindLiveWindowException;
import androidx.media3.exoplayer.video.PlaceholderSurface;

import com.jwplayer.api.b.a.t_2;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the lifecycle, session, video, playback, cue, error and timeline callbacks itself.
 * The same instance is registered with the lifecycle dispatcher and the poller in the constructor,
 * and added to the player's listener lists in onPlayerCreated.
 */
public final class PlaybackController extends BaseProvider implements AdSessionCallback, PrimaryCallback, SecondaryCallback, TertiaryCallback, SessionListener, VideoListener, PlayerListener, CuesListener, ErrorListener, TimelineListener {
    public final PlaybackConfig config;
    public final ContextHolder context;
    public final Handler handler;
    public final PlaybackEngine controller;

    /**
     * Rebuilt on each usable timeline change, with start and end in seconds because the
     * millisecond values are divided by 1000; its end seeds liveOffsetMs for DVR streams.
     */
    public SeekRange seekRange;
    /**
     * Length in milliseconds of the first timeline window; it is compared against 120000 to decide
     * DVR, and detachPlayer sets it back to 0.
     */
    public long windowDurationMs;
    /**
     * True only for a live stream whose window is longer than two minutes; while set, getDuration
     * returns the duration negated and toPositionMs measures from the absolute value.
     */
    public boolean isDvr;
    /**
     * Set from the manifest in onTimelineChanged: an HLS playlist without an end tag or a dynamic
     * DASH manifest; any other manifest type leaves it false.
     */
    public boolean isLive;
    /**
     * Read through the synchronized isAdPlaying; while true, onTimelineChanged reports no seekable
     * range or seek-range event and the buffering state is not sent.
     */
    public boolean adPlaying;
    /**
     * While true, onTimelineChanged stops emitting SEEK_RANGE events; otherwise one is emitted on
     * every usable timeline change.
     */
    public boolean seekRangeSent;
    public ArrayList cueList;
    /**
     * Cleared on host pause. onPlayerStateChanged sets it again only when the player is ready with
     * playWhenReady. The buffering state is reported only while it is true.
     */
    public boolean playAllowed;
    public boolean paused;
    public PlayerCore playerCore;
    public PlaylistItem playlistItem;
    /**
     * While false, the first ready state sends a single 'itemLoaded' call and flips it to true.
     */
    public boolean itemLoaded;

    /**
     * Consumed by notifySeeked, which sends 'seeked' once per pending seek and clears the flag.
     */
    public boolean seekPending;
    /**
     * In milliseconds. -25000 marks it as unset. For live and DVR streams getPosition returns it
     * directly, or adds it to the negative DVR duration when it is positive.
     */
    public long liveOffsetMs;
    /**
     * Passed as the start position to startPlayback; -1 by default, 0 after resetPosition, and
     * whole seconds times 1000 after a decoder retry.
     */
    public long resumePositionMs;
    public boolean muted;
    /**
     * The player volume captured at the moment of muting and restored on unmute; starts at 1.0.
     */
    public float savedVolume;
    public float playbackSpeed;
    public boolean autoPlay;
    public int statusCode;
    /**
     * Counts reloads triggered by decoder failures; onPlayerError stops retrying once it reaches
     * 3, and it returns to 0 when the player becomes ready while playing.
     */
    public int decoderRetryCount;
    public ExoPlayerHandle playerWrapper;
    public PlaybackStateAdapter playbackAdapter;
    /**
     * Its queued PlayerMessages are cancelled and cleared, and the store is rebound, each time a
     * new player handle is created.
     */
    public final CueStore messageQueue;
    public final EventSink eventSink;
    public final ErrorStore errorStore;
    public final t_2 analytics;
    public final TimerSource timerSource;
    public final com.longtailvideo.jwplayer.f.c.a_2 captionHelper;
    public CaptionManager captionTracks;
    public String audioGroup;
    public TrackController qualityManager;
    public final TrackListener adListener;
    public final TtffReporter imaTimings;
    public final CueConverter logger;
    public final AdTimeline captionEvents;
    public final AdTimeline secondaryCaptionEvents;
    public final PositionPoller pollScheduler;
    public final AdTimeline seekEvents;
    public final CueFactory pendingEvents;
    public final AdapterImpl analyticsSession;
    /**
     * onResume posts the single entry chosen by ExtrasMaps.fromEnd to the handler and clears the
     * whole list, so any other queued tasks are dropped.
     */
    public final ArrayList pendingTasks;

    /**
     * Sets the defaults that detachPlayer later restores, stores the collaborators and registers
     * this instance for lifecycle events and as the poller's listener.
     */
    public PlaybackController(ContextHolder context, LifecycleEventDispatcher lifecycleEventDispatcher, Handler handler, PlaybackEngine controller, PlaybackConfig config, TrackListener adListener, TtffReporter imaTimings, CueStore messageQueue, EventSink eventSink, ErrorStore errorStore, t_2 analytics, TimerSource timerSource, Boolean autoPlay, com.longtailvideo.jwplayer.f.c.a_2 captionHelper, CueConverter logger, AdTimeline captionEvents, AdTimeline secondaryCaptionEvents, PositionPoller pollScheduler, PlayerBridge bridge, UrlProcessor urlProcessor, AdapterImpl analyticsSession, AdTimeline seekEvents, CueFactory pendingEvents) {
        super(bridge, urlProcessor);
        this.playAllowed = true;
        this.paused = false;
        this.seekPending = false;
        this.isLive = false;
        this.isDvr = false;
        // -25000 is the marker for an unset live offset; onTimelineChanged replaces it only while
        // it still holds exactly this value, and detachPlayer puts it back.
        this.liveOffsetMs = -25000L;
        this.resumePositionMs = -1L;
        this.windowDurationMs = 0L;
        this.muted = false;
        this.savedVolume = 1.0f;
        this.playbackSpeed = 1.0f;
        this.autoPlay = true;
        this.statusCode = 0;
        this.decoderRetryCount = 0;
        this.audioGroup = null;
        this.pendingTasks = new ArrayList();
        this.config = config;
        this.context = context;
        this.handler = handler;
        this.controller = controller;
        this.adListener = adListener;
        this.imaTimings = imaTimings;
        this.messageQueue = messageQueue;
        this.eventSink = eventSink;
        this.errorStore = errorStore;
        this.analytics = analytics;
        this.captionHelper = captionHelper;
        this.timerSource = timerSource;
        this.logger = logger;
        this.captionEvents = captionEvents;
        this.secondaryCaptionEvents = secondaryCaptionEvents;
        this.seekEvents = seekEvents;
        this.pendingEvents = pendingEvents;
        // The caller's autoPlay overrides the default of true assigned above.
        this.autoPlay = autoPlay.booleanValue();
        this.pollScheduler = pollScheduler;
        // Registers for the host's pause, resume and destroy events, which this class handles in
        // onPause, onResume and onDestroy.
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        // The poller is given this instance as its listener; stop and onPlayerStateChanged cancel
        // its pending task through the poller's own handler.
        pollScheduler.listener = this;
        this.analyticsSession = analyticsSession;
    }

    /**
     * Applies the speed to the current player only. With no player it does nothing, and the
     * playbackSpeed field, which loadMedia passes to startPlayback, is never changed here.
     */
    public final void setPlaybackSpeed(float speed) {
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        if (exoPlayerHandle != null) {
            PlaybackParameters playbackParameters = new PlaybackParameters(speed);
            ExoPlayer exoPlayer = exoPlayerHandle.exoPlayer;
            exoPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * Releases the player first, then sets the resume position to 0, so the next loadMedia passes
     * 0 instead of -1 or an earlier retry position to startPlayback.
     */
    public final void resetPosition() {
        detachPlayer(true);
        this.resumePositionMs = 0L;
    }

    @Override
    public final void onPlayerCreated(ExoPlayerHandle exoPlayerHandle) {
        this.playerWrapper = exoPlayerHandle;
        // Any non-null handle passes this check. PlayerMessages queued against the previous player
        // are cancelled and removed before the store is pointed at the new handle.
        if (exoPlayerHandle instanceof ExoPlayerHandle) {
            CueStore cueStore = this.messageQueue;
            ArrayList messages = cueStore.messages;
            Iterator it = messages.iterator();
            while (it.hasNext()) {
                ((PlayerMessage) it.next()).cancel();
            }
            messages.clear();
            cueStore.player = exoPlayerHandle;
        }
        // The adapter captures providerId and playerCore as they are now, so a session set later
        // through setAdSession does not reach this adapter.
        ExoPlayerHandle currentHandle = this.playerWrapper;
        String providerId = this.providerId;
        PlayerCore playerCore = this.playerCore;
        PlayerBridge bridge = this.bridge;
        this.playbackAdapter = new PlaybackStateAdapter(currentHandle, bridge, this.eventSink, this.timerSource, providerId, playerCore, this.pendingEvents);
        // These listener registrations are matched by removals in detachPlayer, which must run
        // before another handle is attached, or callbacks would reach this controller twice.
        currentHandle.listeners.playbackListeners.add(this);
        this.playerWrapper.listeners.videoListeners.add(this);
        this.playerWrapper.listeners.videoListeners.add(this.messageQueue);
        this.playerWrapper.listeners.timelineListeners.add(this);
        ListenerRegistry listenerRegistry = this.playerWrapper.listeners;
        listenerRegistry.stateAdapter = this.playbackAdapter;
        listenerRegistry.playbackListeners.add(this.playbackAdapter);
        this.playerWrapper.listeners.errorListeners.add(this);
        // The default label comes from the same string resource that onPlayerStateChanged uses as
        // the off label, so without an earlier in-range selection the new manager is given the off
        // label.
        String label = this.context.context.getString(2132083193);
        CaptionManager captionManager = this.captionTracks;
        if (captionManager != null) {
            ArrayList captions = (ArrayList) captionManager.captions;
            int selectedIndex = captionManager.selectedIndex;
            // Only an index inside the old caption list counts; an out-of-range or negative index
            // keeps the resource label, as does a selected caption whose label c is null.
            if (captions.size() > selectedIndex && selectedIndex >= 0) {
                String selectedLabel = ((Caption) captions.get(selectedIndex)).c;
                if (selectedLabel != null) {
                    label = selectedLabel;
                }
            }
        }
        CaptionManager previousCaptions = this.captionTracks;
        // Index 0 of the caption list holds the off entry added in onPlayerStateChanged, so a
        // positive index means a real track was selected, and the notifier is told that selection
        // 0 applies.
        if (previousCaptions != null && previousCaptions.selectedIndex > 0) {
            ((com.longtailvideo.jwplayer.f.c.a_2) previousCaptions.captionNotifier).a(0);
        }
        ExoPlayerHandle handleForCaptions = this.playerWrapper;
        com.longtailvideo.jwplayer.f.c.a_2 helper = this.captionHelper;
        ContextHolder contextHolder = this.context;
        ErrorStore store = this.errorStore;
        // Must be built before TrackController, which receives this manager and later fills its
        // caption list during the first ready state.
        this.captionTracks = new CaptionManager(contextHolder, handleForCaptions, store, helper, label);
        Object lock = TrackController.LOCK;
        TrackController trackController = new TrackController(this.playerWrapper, this.bridge, this.providerId, this.captionTracks, this.context, this.handler);
        this.qualityManager = trackController;
        TrackListener trackListener = this.adListener;
        // The track listener is pointed at the new controller so its later calls act on the
        // current player's tracks.
        if (trackListener != null) {
            trackListener.trackController = trackController;
        }
        // Runs after playerWrapper is assigned because setMuted returns early without a player; it
        // also records the current volume when the config asks for mute.
        setMuted(this.config.mute);
        String timerProviderId = this.providerId;
        PlayerBridge timerBridge = this.bridge;
        // The provider id is wrapped in single quotes so the bridge passes it as a string literal
        // in the script call.
        String quotedId = StringUtil.concat("'", timerProviderId, "'");
        ((JsInvoker) timerBridge.invoker).call("'startTimers'", quotedId);
    }

    @Override
    public final void onPause() {
        this.playAllowed = false;
        this.paused = true;
    }

    @Override
    public final void onAdBreakEnded() {
    }

    @Override
    public final void onAdBreakStarted() {
        boolean playing = PlaybackEngine.playing;
        PlaybackEngine playbackEngine = this.controller;
        if (playing) {
            playbackEngine.getClass();
            return;
        }
        SurfaceController surfaceController = playbackEngine.surfaceController;
        ExoPlayerHandle exoPlayerHandle = surfaceController.player;
        if (exoPlayerHandle != null) {
            surfaceController.usingPlaceholder = true;
            surfaceController.savedVideoTrack = exoPlayerHandle.getSelectedTrack(0);
            surfaceController.player.setSurface(PlaceholderSurface.newInstance(surfaceController.context, false));
            surfaceController.refresh();
        }
    }

    @Override
    public final void onDestroy() {
        stop();
    }

    @Override
    public final PlayerProvider getPlayerProvider() {
        return this.controller;
    }

    @Override
    public final synchronized long getDuration() {
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        if (exoPlayerHandle == null) {
            return 0L;
        }
        if (this.isLive && !this.isDvr) {
            return -1000L;
        }
        if (this.isDvr) {
            return exoPlayerHandle.getDuration() * -1L;
        }
        return exoPlayerHandle.getDuration();
    }

    @Override
    public final synchronized long getPosition() {
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        if (exoPlayerHandle == null) {
            return 0L;
        }
        double position;
        if (!this.isDvr && !this.isLive) {
            position = exoPlayerHandle.exoPlayer.getCurrentPosition();
        } else {
            position = this.liveOffsetMs;
        }
        // getDuration is synchronized on this same object, so calling it here while holding the
        // lock is allowed by Java's reentrant monitors.
        return (long) ((this.isDvr && this.liveOffsetMs > 0L) ? getDuration() + this.liveOffsetMs : position);
    }

    /**
     * Converts a seek target in seconds to milliseconds, truncating toward zero, and resolves
     * negative targets relative to the end.
     */
    public final long toPositionMs(float seekPosition) {
        long positionMs = (long) (seekPosition * 1000.0f);
        long duration = getDuration();
        // Without DVR, a negative target counts back from the end and a target past the end is
        // clamped: -10 s with duration 60000 gives 50000, and 90 s gives 60000.
        if (!this.isDvr) {
            if (positionMs < 0) {
                return duration + positionMs;
            }
            if (positionMs > duration) {
                return duration;
            }
            return positionMs;
        }
        // DVR durations are negative, so their absolute value is used: -30 s in a 600000 ms window
        // gives 570000. Positive DVR targets are returned unclamped.
        if (positionMs < 0) {
            return Math.abs(duration) + positionMs;
        }
        return positionMs;
    }

    /**
     * Wraps the text of each caption line in a TextCue, keeping the order, and emits the same cue
     * list on both caption timelines as a CAPTION_TEXT event for the current session.
     */
    public final void onCues(CaptionGroup captionGroup) {
        List lines = captionGroup.lines;
        this.logger.getClass();
        ArrayList cues = new ArrayList();
        for (CaptionLine line : (List<CaptionLine>) lines) {
            CharSequence text = line.text;
            cues.add(new TextCue(text));
        }
        this.captionEvents.emit(CaptionEventType.CAPTION_TEXT, new CaptionTextEvent(this.playerCore, cues));
        this.secondaryCaptionEvents.emit(CaptionEventType.CAPTION_TEXT, new CaptionTextEvent(this.playerCore, cues));
    }

    @Override
    public final void onVideoSizeChanged(y0_2 videoSize) {
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        if (exoPlayerHandle instanceof ExoPlayerHandle) {
            ArrayList videoFormats = exoPlayerHandle.getFormats(0);
            int selectedIndex = exoPlayerHandle.selectedVideoIndex;
            ExoPlayer exoPlayer = exoPlayerHandle.exoPlayer;
            Format videoFormat = exoPlayer.getVideoFormat();
            // An empty string stands for no group. Because audioGroup starts as null and "" never
            // equals null, the first call after attach or detach always rebuilds the audio list.
            String audioGroupId = "";
            if (videoFormat != null) {
                Metadata metadata = videoFormat.metadata;
                if (metadata != null && metadata.entries.length > 0) {
                    // first variant that names an audio group wins
                    search:
                    for (int entryIndex = 0; entryIndex < metadata.entries.length; entryIndex++) {
                        Metadata.Entry entry = metadata.entries[entryIndex];
                        if (entry instanceof HlsTrackMetadataEntry) {
                            Iterator it = ((HlsTrackMetadataEntry) entry).variantInfos.iterator();
                            while (it.hasNext()) {
                                String variantGroupId = ((HlsTrackMetadataEntry.VariantInfo) it.next()).audioGroupId;
                                if (variantGroupId != null) {
                                    audioGroupId = variantGroupId;
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
            // The audio index is reset to 0 whenever the group changes, because the list it points
            // into is replaced.
            if (!audioGroupId.equals(this.audioGroup)) {
                this.audioGroup = audioGroupId;
                TrackController trackController = this.qualityManager;
                ArrayList audioFormats = trackController.player.getFormats(1);
                trackController.audioIndex = 0;
                // With no group and at least one audio format, every audio format is offered. With
                // no group and no audio formats, the else branch runs and sets an empty list.
                if (audioGroupId.isEmpty() && audioFormats.size() > 0) {
                    trackController.setAudioTracks(audioFormats);
                } else {
                    ArrayList matchingFormats = new ArrayList();
                    Iterator it2 = audioFormats.iterator();
                    while (it2.hasNext()) {
                        Format audioFormat = (Format) it2.next();
                        Metadata audioMetadata = audioFormat.metadata;
                        // A format is kept if any HLS metadata entry's groupId equals the group. A
                        // format with no metadata at all is kept. A format with metadata but no
                        // matching HLS entry is dropped.
                        if (audioMetadata != null && audioMetadata.entries.length > 0) {
                            int entryIndex = 0;
                            while (true) {
                                Metadata.Entry[] entries = audioFormat.metadata.entries;
                                if (entryIndex >= entries.length) {
                                    break;
                                }
                                Metadata.Entry entry = entries[entryIndex];
                                if (entry instanceof HlsTrackMetadataEntry) {
                                    String groupId = ((HlsTrackMetadataEntry) entry).groupId;
                                    if (groupId != null && groupId.equals(audioGroupId)) {
                                        matchingFormats.add(audioFormat);
                                    }
                                }
                                entryIndex++;
                            }
                        } else {
                            if (audioMetadata == null) {
                                matchingFormats.add(audioFormat);
                            }
                        }
                    }
                    trackController.setAudioTracks(matchingFormats);
                }
            }
            // Looks for the first video track whose v and u equal the playing format's and whose
            // bitrate (h, or i when h is not positive) is equal. Only a match at an index other
            // than the stored one is recorded and reported, after which the method returns.
            for (int i = 0; i < videoFormats.size(); i++) {
                Format format = (Format) videoFormats.get(i);
                boolean trackChanged = selectedIndex != i;
                if (videoFormat != null && format.v == videoFormat.v && format.u == videoFormat.u) {
                    int bitrate = format.h;
                    if (bitrate <= 0) {
                        bitrate = format.i;
                    }
                    int currentBitrate = videoFormat.h;
                    if (currentBitrate <= 0) {
                        currentBitrate = videoFormat.i;
                    }
                    if (bitrate == currentBitrate && trackChanged) {
                        exoPlayerHandle.selectedVideoIndex = i;
                        QualityLevel qualityLevel = this.qualityManager.toQualityLevel(videoFormat);
                        if (qualityLevel != null) {
                            TrackController trackController = this.qualityManager;
                            trackController.bridge.reportQualityChange(trackController.providerId, true, qualityLevel, "AUTO");
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void setAdSession(Session session) {
        this.playerCore = (PlayerCore) session;
    }

    @Override
    public final void onPlayerError(Exception error) {
        error.printStackTrace();
        int retries = this.decoderRetryCount;
        if (retries < 3) {
            boolean isPlaybackException = error instanceof ExoPlaybackException;
            boolean secureDecoderRequired = false;
            if (isPlaybackException) {
                ExoPlaybackException exoPlaybackException = (ExoPlaybackException) error;
                // Type 1 is the ExoPlaybackException renderer type. The cause chain is walked to
                // the first DecoderInitializationException, and its secureDecoderRequired flag
                // decides.
                if (exoPlaybackException.type == 1) {
                    for (Throwable rendererException = exoPlaybackException.getRendererException(); rendererException != null; rendererException = rendererException.getCause()) {
                        if (rendererException instanceof MediaCodecRenderer.DecoderInitializationException) {
                            secureDecoderRequired = ((MediaCodecRenderer.DecoderInitializationException) rendererException).secureDecoderRequired;
                            break;
                        }
                    }
                }
            }
            boolean codecFailed = false;
            if (!secureDecoderRequired && isPlaybackException) {
                ExoPlaybackException exoPlaybackException = (ExoPlaybackException) error;
                // Type 2 is the unexpected-error type. Any MediaCodec.CodecException in its cause
                // chain counts as a codec failure; this is checked only when no secure decoder was
                // required.
                if (exoPlaybackException.type == 2) {
                    for (Throwable unexpectedException = exoPlaybackException.getUnexpectedException(); unexpectedException != null; unexpectedException = unexpectedException.getCause()) {
                        if (unexpectedException instanceof MediaCodec.CodecException) {
                            codecFailed = true;
                            break;
                        }
                    }
                }
            }
            if (secureDecoderRequired || codecFailed) {
                this.decoderRetryCount++;
                double position = this.config.position;
                detachPlayer(true);
                // The cast binds before the multiply, so fractional seconds are dropped: a
                // configured position of 12.7 resumes at 12000 ms.
                this.resumePositionMs = (long) position * 1000L;
                loadMedia(false);
                return;
            }
        }
        boolean behindLiveWindow = false;
        if (error instanceof ExoPlaybackException) {
            ExoPlaybackException exoPlaybackException = (ExoPlaybackException) error;
            // Type 0 is the source-error type. A BehindLiveWindowException anywhere in its cause
            // chain leads to a reload at the stream's default position, which does not count
            // toward the decoder retry limit.
            if (exoPlaybackException.type == 0) {
                for (Throwable sourceException = exoPlaybackException.getSourceException(); sourceException != null; sourceException = sourceException.getCause()) {
                    if (sourceException instanceof BehindLiveWindowException) {
                        behindLiveWindow = true;
                        break;
                    }
                }
            }
        }
        if (behindLiveWindow) {
            ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
            // The stored surface is handed back to the player before it is released and media is
            // reloaded with useDefaultPosition true.
            exoPlayerHandle.exoPlayer.setVideoSurface(exoPlayerHandle.surface);
            detachPlayer(true);
            loadMedia(true);
            return;
        }
        HashMap errorTypes = ErrorMappings.TYPES;
        // Default code and category, used when the root error's class has no mapping or its case
        // is not listed below.
        AdSize2 adSize2 = new AdSize2(270100, 6, 9);
        Throwable rootError;
        // Unwraps causes only while the current throwable is an ExoPlaybackException that has a
        // cause, so the lookup uses the first non-ExoPlaybackException in the chain, or the last
        // wrapper if none.
        for (rootError = error; rootError.getCause() != null && rootError instanceof ExoPlaybackException; rootError = rootError.getCause()) {
        }
        // The lookup uses the root error's exact runtime class as a HashMap key, so a subclass of
        // a mapped exception gets no entry and keeps the default.
        ErrorType errorType = (ErrorType) ErrorMappings.TYPES.get(rootError.getClass());
        if (errorType != null) {
            switch (ErrorTypeSwitch.MAP[errorType.ordinal()]) {
                case 1:
                    adSize2 = new AdSize2(271000, 6, 9);
                    break;
                case 2:
                    // The HTTP response code is added to the base: a 404 gives 271404.
                    adSize2 = new AdSize2(((HttpStatusException) rootError).responseCode + 271000, 6, 9);
                    break;
                case 3:
                    adSize2 = new AdSize2(271010, 6, 9);
                    break;
                case 4:
                    adSize2 = new AdSize2(271020, 6, 9);
                    break;
                case 5:
                    adSize2 = new AdSize2(271710, 6, 9);
                    break;
                case 6:
                    adSize2 = new AdSize2(271720, 6, 9);
                    break;
                case 7:
                    adSize2 = new AdSize2(271730, 6, 9);
                    break;
                case 8:
                    adSize2 = new AdSize2(271740, 6, 9);
                    break;
                case 9:
                    // A decoder initialization failure with no codec info gets a different code
                    // and category 3; with codec info it gets category 6.
                    if (((MediaCodecRenderer.DecoderInitializationException) rootError).codecInfo == null) {
                        adSize2 = new AdSize2(272002, 3, 9);
                        break;
                    }
                    adSize2 = new AdSize2(272001, 6, 9);
                    break;
                case 10:
                    adSize2 = new AdSize2(272003, 6, 9);
                    break;
                case 11:
                    adSize2 = new AdSize2(274100, 6, 9);
                    break;
                case 12:
                    adSize2 = new AdSize2(276005, 5, 9);
                    break;
                case 13:
                    adSize2 = new AdSize2(276001, 5, 9);
                    break;
                case 14:
                    adSize2 = new AdSize2(276002, 5, 9);
                    break;
                case 15:
                    adSize2 = new AdSize2(276003, 5, 9);
                    break;
                case 16:
                    adSize2 = new AdSize2(276004, 5, 9);
                    break;
                case 17:
                    adSize2 = new AdSize2(274101, 6, 9);
                    break;
                case 18:
                    adSize2 = new AdSize2(274102, 6, 9);
                    break;
                case 19:
                    adSize2 = new AdSize2(274103, 6, 9);
                    break;
                case 20:
                    adSize2 = new AdSize2(274104, 6, 9);
                    break;
                case 21:
                    adSize2 = new AdSize2(274105, 6, 9);
                    break;
                case 22:
                    adSize2 = new AdSize2(270101, 6, 9);
                    break;
                case 23:
                    adSize2 = new AdSize2(270000, 6, 9);
                    break;
                case 24:
                    adSize2 = new AdSize2(270001, 6, 9);
                    break;
                case 25:
                    adSize2 = new AdSize2(270100, 6, 9);
                    break;
                case 26:
                    adSize2 = new AdSize2(274300, 6, 9);
                    break;
                case 27:
                    adSize2 = new AdSize2(373100, 6, 9);
                    break;
                case 28:
                    adSize2 = new AdSize2(274200, 6, 9);
                    break;
                case 29:
                    adSize2 = new AdSize2(274201, 6, 9);
                    break;
                case 30:
                    adSize2 = new AdSize2(274202, 4, 9);
                    break;
                case 31:
                    adSize2 = new AdSize2(274600, 4, 9);
                    break;
                case 32:
                    adSize2 = new AdSize2(274000, 1, 9);
                    break;
                case 33:
                    adSize2 = new AdSize2(274002, 3, 9);
                    break;
                case 34:
                    adSize2 = new AdSize2(270102, 6, 9);
                    break;
                default:
                    break;
            }
        }
        String providerId = this.providerId;
        ErrorRegistry errorRegistry = this.errorStore.registry;
        ((HashMap) errorRegistry.errors).put(errorRegistry.nextId, error);
        int errorId = errorRegistry.nextId++;
        PlayerBridge bridge = this.bridge;
        String quotedId = StringUtil.concat("'", providerId, "'");
        String category;
        // Turns the numeric category carried by the chosen code into the category name sent to the
        // script.
        switch (adSize2.category) {
            case 1:
                category = "badConnection";
                break;
            case 2:
                category = "cantLoadPlayer";
                break;
            case 3:
                category = "cantPlayVideo";
                break;
            case 4:
                category = "liveStreamDown";
                break;
            case 5:
                category = "protectedContent";
                break;
            case 6:
                category = "technicalError";
                break;
            default:
                throw null;
        }
        String quotedCategory = StringUtil.concat("'", category, "'");
        String code = String.valueOf(adSize2.code);
        String quotedErrorId = StringUtil.concat("'", String.valueOf(errorId), "'");
        ((JsInvoker) bridge.invoker).callWithFour("'error'", quotedId, quotedCategory, code, quotedErrorId);
        this.imaTimings.timings.recordError(error);
    }

    /**
     * Reports state 3 before starting, and adds this controller as a load listener; detachPlayer
     * removes it again. useDefaultPosition chooses between the stream default and
     * resumePositionMs.
     */
    public final void loadMedia(boolean useDefaultPosition) {
        String url = this.mediaUrl;
        int index = this.itemIndex;
        long position = this.resumePositionMs;
        this.bridge.setState(this.providerId, 3);
        PlaybackEngine playbackEngine = this.controller;
        playbackEngine.loadListeners.add(this);
        playbackEngine.startPlayback(url, useDefaultPosition, position, true, index, this.playlistItem, this.playbackSpeed, this.cueList, isAdPlaying());
    }

    /**
     * Puts the live fields back to their constructor defaults, releases the player through the
     * engine, and removes the listeners that onPlayerCreated added. The handle reference is
     * dropped so later getters return their no-player values.
     */
    public final void detachPlayer(boolean flag) {
        this.isDvr = false;
        this.isLive = false;
        this.windowDurationMs = 0L;
        this.liveOffsetMs = -25000L;
        PlaybackEngine playbackEngine = this.controller;
        playbackEngine.releasePlayer(flag);
        playbackEngine.loadListeners.remove(this);
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        if (exoPlayerHandle != null) {
            exoPlayerHandle.listeners.errorListeners.remove(this);
            this.playerWrapper.listeners.playbackListeners.remove(this);
            this.playerWrapper.listeners.timelineListeners.remove(this);
            ListenerRegistry listenerRegistry = this.playerWrapper.listeners;
            listenerRegistry.playbackListeners.remove(this.playbackAdapter);
            this.playerWrapper.listeners.videoListeners.remove(this);
            this.playerWrapper.listeners.stateAdapter = null;
            this.playerWrapper = null;
        }
        // Clearing the group makes the next onVideoSizeChanged rebuild the audio track list for
        // the new player.
        this.audioGroup = null;
    }

    /**
     * Besides releasing the player, cancels any scheduled position poll so no poll runs after
     * stop.
     */
    public final void stop() {
        detachPlayer(true);
        PositionPoller positionPoller = this.pollScheduler;
        positionPoller.handler.removeCallbacks(positionPoller.pollTask);
    }

    @Override
    public final void setSubtitlesTrack(int index) {
        TrackController trackController = this.qualityManager;
        if (trackController != null) {
            trackController.selectTrack(2, index);
        }
    }

    /**
     * Returns 0 when no player is attached; otherwise ExoPlayer's buffered percentage.
     */
    public final int getBufferedPercentage() {
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        if (exoPlayerHandle != null) {
            return exoPlayerHandle.exoPlayer.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        if (timeline.isEmpty()) {
            return;
        }
        Timeline.Window window = new Timeline.Window();
        timeline.getWindow(0, window);
        // Skips the window when its converted m value is not above -9223372036854775807, the
        // library's unset-time constant.
        if (TimeUnits.usToMs(window.m) > -9223372036854775807L) {
            this.windowDurationMs = TimeUnits.usToMs(window.l);
            // The start comes from l when window.a() is true and from m otherwise; both bounds are
            // divided by 1000 to give seconds.
            this.seekRange = new SeekRange((window.a() ? TimeUnits.usToMs(window.l) : TimeUnits.usToMs(window.m)) / 1000L, TimeUnits.usToMs(window.l) / 1000L);
            if (!isAdPlaying()) {
                double start = this.seekRange.start;
                this.bridge.setSeekableRange(this.providerId, 0L, start);
            }
            boolean live = false;
            if (manifest instanceof HlsManifest) {
                live = !((HlsManifest) manifest).mediaPlaylist.hasEndTag;
            } else if (manifest instanceof DashManifest) {
                live = ((DashManifest) manifest).dynamic;
            }
            this.isLive = live;
            // DVR needs a live manifest and a window over 120000 ms: a 180000 ms live window is
            // DVR, while a 90000 ms one is plain live.
            this.isDvr = live && this.windowDurationMs > 120000L;
            // Seeds the offset only while it is still the -25000 marker, so later timeline updates
            // do not move it: a range ending at 600 s gives 600000 ms.
            if (this.isDvr && this.liveOffsetMs == -25000L) {
                this.liveOffsetMs = this.seekRange.end * 1000L;
            }
            if (!this.seekRangeSent && !isAdPlaying()) {
                this.seekEvents.emit(SeekEventType.SEEK_RANGE, new SeekRangeEvent(this.playerCore, this.seekRange));
            }
        }
    }

    /**
     * True only when audio tracks exist and there are no video and no text tracks; isAudioOnly
     * below ignores text tracks.
     */
    public final boolean hasOnlyAudioTracks() {
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        if (exoPlayerHandle == null) {
            return false;
        }
        ArrayList audioFormats = exoPlayerHandle.getFormats(1);
        ArrayList videoFormats = this.playerWrapper.getFormats(0);
        ArrayList textFormats = this.playerWrapper.getFormats(2);
        return (audioFormats.isEmpty() || !videoFormats.isEmpty() || !textFormats.isEmpty()) ? false : true;
    }

    public final boolean isAudioOnly() {
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        if (exoPlayerHandle == null) {
            return false;
        }
        return !exoPlayerHandle.getFormats(1).isEmpty() && this.playerWrapper.getFormats(0).isEmpty();
    }

    /**
     * Synchronized so the ad flag is read under the same lock as the position and duration
     * getters.
     */
    public final synchronized boolean isAdPlaying() {
        return this.adPlaying;
    }

    /**
     * Called when the player reaches ready or ended; sends 'seeked' with the position in seconds,
     * so 12500 ms is sent as 12.5.
     */
    public final void notifySeeked() {
        if (this.seekPending) {
            this.seekPending = false;
            double position = getPosition() / 1000.0d;
            PlayerBridge bridge = this.bridge;
            ((JsInvoker) bridge.invoker).callWithTwo("'seeked'", StringUtil.concat("'", this.providerId, "'"), String.valueOf(position));
        }
    }

    /**
     * With no player it returns before touching the muted flag. Muting stores the current volume
     * and sets 0; unmuting restores the stored volume. Muting twice in a row stores 0 the second
     * time, so the later unmute restores 0.
     */
    public final void setMuted(boolean mute) {
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        if (exoPlayerHandle == null) {
            return;
        }
        this.muted = mute;
        ExoPlayer exoPlayer = exoPlayerHandle.exoPlayer;
        if (mute) {
            this.savedVolume = exoPlayer.getVolume();
            this.playerWrapper.exoPlayer.setVolume(0.0f);
            return;
        }
        exoPlayer.setVolume(this.savedVolume);
    }

    @Override
    public final void onResume() {
        this.paused = false;
        if (!this.pendingTasks.isEmpty()) {
            Runnable runnable = (Runnable) ExtrasMaps.fromEnd(1, this.pendingTasks);
            this.handler.post(runnable);
            this.pendingTasks.clear();
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        ExoPlayerHandle exoPlayerHandle = this.playerWrapper;
        int currentState;
        // Without a player the state is treated as 1, the ExoPlayer idle state.
        if (exoPlayerHandle == null) {
            currentState = 1;
        } else {
            currentState = exoPlayerHandle.exoPlayer.getPlaybackState();
        }
        PositionPoller positionPoller = this.pollScheduler;
        // Polling is cancelled whenever playWhenReady is false, and restarted only when the player
        // wants to play and is in the ready state (3).
        if (!playWhenReady) {
            positionPoller.handler.removeCallbacks(positionPoller.pollTask);
        }
        if (this.playerWrapper.exoPlayer.getPlayWhenReady() && currentState == 3) {
            positionPoller.start();
        }
        PlayerBridge bridge = this.bridge;
        CueFactory cueFactory = this.pendingEvents;
        if (playbackState == 3) {
            notifySeeked();
            int configState = this.config.state;
            // When ready but not playing and the configured state is 4 or 2, state 2 is reported.
            if ((configState == 4 || configState == 2) && !playWhenReady) {
                bridge.setState(this.providerId, 2);
            }
            String providerId = this.providerId;
            if (!this.itemLoaded) {
                this.itemLoaded = true;
                ((JsInvoker) bridge.invoker).call("'itemLoaded'", StringUtil.concat("'", providerId, "'"));
            }
            // Ready with playWhenReady: the retry count resets, queued cue events are dispatched
            // in order, and the queue is cleared after cueFactory is marked ready.
            if (playWhenReady) {
                this.decoderRetryCount = 0;
                cueFactory.ready = true;
                Iterator it = cueFactory.queued.iterator();
                while (it.hasNext()) {
                    cueFactory.dispatch((PendingEvent) it.next());
                }
                cueFactory.queued.clear();
                TtffReporter ttffReporter = this.imaTimings;
                // Computed once per reporter. The raw timer is stopped and the exclusion timer's
                // elapsed plus carry-over is subtracted: 2500 ms raw with 700 ms excluded gives
                // "1800". The session id is added only when the "ss" flag is not true.
                if (!ttffReporter.reported) {
                    TimingRegistry timings = ttffReporter.timings;
                    timings.stopTimer("raw-ttff");
                    HashMap timers = timings.timers;
                    TimerEntry rawTtff = (TimerEntry) timers.get("raw-ttff");
                    TimerEntry exclusion = (TimerEntry) timers.get("ima-ttff-exclusion");
                    long excluded = 0;
                    if (exclusion != null) {
                        excluded = exclusion.elapsed + exclusion.carryOver;
                    }
                    SystemClock.elapsedRealtime();
                    HashMap values = new HashMap();
                    long firstFrame = 0;
                    if (rawTtff != null) {
                        firstFrame = rawTtff.elapsed;
                    }
                    values.put("sff", Long.toString(firstFrame - excluded));
                    HashMap flags = timings.flags;
                    if ((flags.get("ss") == null || !((Boolean) flags.get("ss")).booleanValue()) && !TextUtils.isEmpty(timings.sessionId)) {
                        values.put("id", timings.sessionId);
                    }
                    ttffReporter.reported = true;
                }
                TrackController trackController = this.qualityManager;
                ExoPlayerHandle player = this.playerWrapper;
                // The controller is pointed at the current player before setup, because the track
                // lists below and later selections read from it.
                trackController.player = player;
                // Setup runs once per TrackController, and onPlayerCreated builds a new one for
                // each player. It is skipped until at least one video or audio format exists.
                if (!trackController.initialized) {
                    ArrayList videoFormats = player.getFormats(0);
                    ArrayList audioFormats = player.getFormats(1);
                    ArrayList textFormats = player.getFormats(2);
                    if (videoFormats.size() > 0 || audioFormats.size() > 0) {
                        boolean noVideo = videoFormats.isEmpty();
                        PlayerBridge trackBridge = trackController.bridge;
                        String trackProviderId = trackController.providerId;
                        initialChoice:
                        {
                            if (!noVideo) {
                                ArrayList levels = new ArrayList();
                                // An auto entry is added only when more than one video format
                                // exists, since with one track there is nothing to switch between.
                                if (videoFormats.size() > 1) {
                                    QualityLevelBuilder autoBuilder = new QualityLevelBuilder();
                                    autoBuilder.label = trackController.autoLabel;
                                    levels.add(new QualityLevel(autoBuilder));
                                }
                                for (int i = 0; i < videoFormats.size(); i++) {
                                    Format format = (Format) videoFormats.get(i);
                                    // trick-play tracks are not offered as quality levels
                                    if ((format.f & 0x4000) == 0) {
                                        int bitrate = format.h;
                                        if (bitrate <= 0) {
                                            bitrate = format.i;
                                        }
                                        QualityLevelBuilder levelBuilder = new QualityLevelBuilder();
                                        levelBuilder.width = format.u;
                                        levelBuilder.height = format.v;
                                        levelBuilder.bitrate = bitrate;
                                        levelBuilder.trackIndex = i;
                                        levels.add(new QualityLevel(levelBuilder));
                                    }
                                }
                                // Sorting and then reversing gives the reverse of QualityLevel's
                                // natural order. Each level is then rebuilt with index equal to
                                // its list position, 0 upward.
                                Collections.sort(levels);
                                Collections.reverse(levels);
                                LinkedList qualityLevels = trackController.qualityLevels;
                                qualityLevels.clear();
                                for (int i = 0; i < levels.size(); i++) {
                                    QualityLevelBuilder indexedBuilder = new QualityLevelBuilder((QualityLevel) levels.get(i));
                                    indexedBuilder.index = i;
                                    qualityLevels.add(new QualityLevel(indexedBuilder));
                                }
                                int selectedTrack = trackController.player.getSelectedTrack(0);
                                int[] selectedIndices = trackController.selectedIndices;
                                selectedIndices[0] = selectedTrack;
                                trackController.serializer.getClass();
                                JSONArray levelsJson = QualityLevelSerializer.toJson(qualityLevels);
                                trackBridge.getClass();
                                String quotedId = StringUtil.concat("'", trackProviderId, "'");
                                String levelsText = levelsJson.toString();
                                ((JsInvoker) trackBridge.invoker).callWithThree("'qualityLevels'", quotedId, levelsText, "0");
                                // selectedIndices[0] indexes the raw video format list, not the
                                // sorted levels. If it is in range that format is reported;
                                // otherwise, or when there is no video, the zero-size level
                                // labeled "0" is reported.
                                int selected = selectedIndices[0];
                                if (selected >= 0 && selected < videoFormats.size()) {
                                    trackBridge.reportQualityChange(trackProviderId, true, trackController.toQualityLevel((Format) videoFormats.get(selectedIndices[0])), "initial choice");
                                    break initialChoice;
                                }
                            }
                            QualityLevelBuilder fallbackBuilder = new QualityLevelBuilder();
                            fallbackBuilder.width = 0;
                            fallbackBuilder.height = 0;
                            fallbackBuilder.bitrate = 0;
                            fallbackBuilder.label = "0";
                            trackBridge.reportQualityChange(trackProviderId, true, new QualityLevel(fallbackBuilder), "initial choice");
                        }
                        // Audio-only media gets every audio format, with the index reset to 0.
                        if (videoFormats.size() == 0) {
                            trackController.audioIndex = 0;
                            trackController.setAudioTracks(audioFormats);
                        }
                        CaptionManager captionManager = trackController.captionManager;
                        ((ExoPlayerHandle) captionManager.player).captionsEnabled = false;
                        ContextHolder contextHolder = (ContextHolder) captionManager.contextHolder;
                        String offLabel = contextHolder.context.getString(2132083193);
                        String fallbackLabel = contextHolder.context.getString(2132083211);
                        String preferredLabel = (String) captionManager.preferredLabel;
                        // A preference exists only when the remembered label is set and is not the
                        // off label; otherwise default flags decide the selection.
                        boolean hasPreference = preferredLabel != null && !preferredLabel.equals(offLabel);
                        int defaultCount = 0;
                        ArrayList captions = (ArrayList) captionManager.captions;
                        for (int i = 0; i < textFormats.size(); i++) {
                            Format format = (Format) textFormats.get(i);
                            Caption caption = null;
                            if (format != null && format.n != null) {
                                String id = format.a;
                                // Sideloaded ids carry JSON after the 10-character "SIDELOADED"
                                // prefix. A caption without a label gets the fallback label, and a
                                // JSON parse failure leaves caption null so the track is skipped.
                                if (id != null ? id.startsWith("SIDELOADED") : false) {
                                    String json = id.substring(10);
                                    try {
                                        Caption sideloaded = com.jwplayer.api.b.a.h_2.c(new JSONObject(json));
                                        if (sideloaded.c == null) {
                                            AdBreakBuilder builder = new AdBreakBuilder(sideloaded);
                                            builder.label = fallbackLabel;
                                            sideloaded = new Caption(builder);
                                        }
                                        caption = sideloaded;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    String languageName = LazyFactory.displayLanguage(format.d, fallbackLabel);
                                    String displayLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
                                    String label = format.b;
                                    if (label == null) {
                                        label = languageName;
                                    }
                                    // An id with a colon can supply a fuller label: id "1:English
                                    // (CC)" with label "English" yields "English (CC)", because
                                    // the second segment contains the label.
                                    if (id != null && id.contains(":")) {
                                        String idLabel = id.split(":")[1];
                                        if (idLabel.contains(label)) {
                                            label = idLabel;
                                        }
                                    }
                                    int selectionFlags = format.e;
                                    // When bit 4 of e is set, the track is default only if its
                                    // language name equals the device locale's language name in
                                    // English; otherwise bit 1 of e decides.
                                    boolean isDefault = (selectionFlags & 4) != 0 ? displayLanguage.equals(languageName) : (selectionFlags & 1) != 0;
                                    AdBreakBuilder builder = new AdBreakBuilder(10);
                                    builder.isDefault = isDefault;
                                    builder.kind = 1;
                                    builder.file = id;
                                    builder.label = label;
                                    caption = new Caption(builder);
                                }
                            }
                            // Captions already in the list (by equals) or with e set to true are
                            // skipped.
                            if (caption != null && !captions.contains(caption)) {
                                Boolean hidden = caption.e;
                                if (hidden != null ? !hidden.booleanValue() : true) {
                                    Boolean defaultFlag = caption.d;
                                    boolean defaultTrack = defaultFlag != null ? defaultFlag.booleanValue() : false;
                                    boolean matchesPreference = ((String) captionManager.preferredLabel).equals(caption.c);
                                    if (format != null) {
                                        String mimeType = format.n;
                                        if (mimeType != null && !mimeType.equals("application/cea-608")) {
                                            mimeType.equals("application/cea-708");
                                        }
                                    }
                                    if (defaultTrack) {
                                        defaultCount++;
                                    }
                                    // The first caption accepted adds an off entry at index 0
                                    // ahead of it, so real tracks start at index 1.
                                    if (captions.isEmpty()) {
                                        AdBreakBuilder offBuilder = new AdBreakBuilder(10);
                                        offBuilder.file = "off";
                                        offBuilder.kind = 1;
                                        offBuilder.label = offLabel;
                                        offBuilder.isDefault = Boolean.FALSE;
                                        captions.add(new Caption(offBuilder));
                                    }
                                    captions.add(caption);
                                    int captionIndex = captions.size() - 1;
                                    Integer boxedIndex = i;
                                    ((IndexMap) captionManager.indexMap).put(captionIndex, boxedIndex);
                                    // Later matches overwrite earlier ones, so the last matching
                                    // track wins the selection.
                                    if (hasPreference && matchesPreference || !hasPreference && defaultTrack) {
                                        captionManager.selectedIndex = captionIndex;
                                        captionManager.trackIndex = i;
                                    }
                                }
                            }
                        }
                        com.longtailvideo.jwplayer.f.c.a_2 captionNotifier = (com.longtailvideo.jwplayer.f.c.a_2) captionManager.captionNotifier;
                        // Any default track triggers a notification of the selected index; more
                        // than one default also logs warning 386603.
                        if (defaultCount > 0) {
                            captionNotifier.a(captionManager.selectedIndex);
                        }
                        if (defaultCount > 1) {
                            ((ErrorStore) captionManager.errorStore).warn("More than 1 default caption track was specified. Only 1 or 0 default caption tracks may be specified to avoid this ambiguity.", 386603);
                        }
                        // The list is sent to the script only when it holds more than the off
                        // entry: a 'captionsList' trigger with the tracks and the selected index.
                        if (captions.size() > 1) {
                            int selectedCaption = captionManager.selectedIndex;
                            captionNotifier.getClass();
                            JSONObject object = new JSONObject();
                            try {
                                object.put("tracks", com.jwplayer.api.b.a.h_2.b(captions));
                                object.put("track", selectedCaption);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String script = "playerInstance.".concat("trigger('captionsList', " + object.toString() + ");");
                            ScriptCallback[] callbacks = new ScriptCallback[0];
                            captionNotifier.a.a(script, true, callbacks);
                        }
                        int captionTrack = captionManager.trackIndex;
                        ExoPlayerHandle captionPlayer = (ExoPlayerHandle) captionManager.player;
                        // trackIndex may still be -1 when nothing matched; it is passed to
                        // selectTrack anyway, but captions are enabled only for a real index.
                        captionPlayer.selectTrack(2, captionTrack);
                        if (captionManager.trackIndex != -1) {
                            captionPlayer.captionsEnabled = true;
                        }
                        trackController.initialized = true;
                    }
                }
                // State 1 is reported on every ready-while-playing, whether or not track setup
                // ran.
                bridge.setState(this.providerId, 1);
            }
            // Becomes true when playing; a ready state without playWhenReady leaves the earlier
            // value.
            this.playAllowed = playWhenReady || this.playAllowed;
            return;
        }
        // Buffering (2) is reported as state 4 only when playback is allowed and no ad is playing.
        if (playbackState == 2 && this.playAllowed && !isAdPlaying()) {
            bridge.setState(this.providerId, 4);
            return;
        }
        // Ended (4): any pending seek is reported, state 6 is sent, cueFactory is told playback
        // completed, and polling stops.
        if (playbackState == 4) {
            notifySeeked();
            bridge.setState(this.providerId, 6);
            cueFactory.onComplete();
            positionPoller.handler.removeCallbacks(positionPoller.pollTask);
        }
    }
}
