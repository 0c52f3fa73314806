/*
 * Builds, runs and tears down one ExoPlayer session at a time for a URL and ties it to the surface
 * controller, a subtitle view, two event buses and an audio capability receiver. startPlayback
 * records the URL and item, schedules surface creation, makes sure the subtitle view exists, and
 * then builds a player in one of two ways. If the shared download index has a completed download
 * for the media id, it plays that. Otherwise it builds a streaming or progressive source,
 * optionally merged with sideloaded caption sources. The resulting handle is stored in both
 * this.session and surfaceController.session. startPlayback returns the existing handle while a
 * session exists or after released is set, so releasePlayer must run before a new player can be
 * built.
 */
package app.tracks;

import oblanex.AssetDataSourceFactory;

import drm.DrmConfigBuilder;

import tasks.UrlOpenTask;
import tasks.VisibilityTask;

import messages.ProductListener;
import messages.CaptionsUpdate;
import messages.TracksInfo;

import handlers.AdapterImpl;
import handlers.CaptionsListener;
import handlers.PaddingListener;

import sources.PurchaseTask;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import androidx.media3.common.A_2;
import androidx.media3.common.B_2;
import androidx.media3.common.C_2;
import androidx.media3.common.D_2;
import androidx.media3.common.E_2;
import androidx.media3.common.H_2;
import androidx.media3.common.I_2;
import androidx.media3.common.K_2;
import androidx.media3.common.L_2;
import androidx.media3.common.T_2;
import androidx.media3.common.j_2;
import androidx.media3.common.x_2;
import androidx.media3.common.y0_2;
import androidx.media3.common.y_2;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;
import androidx.media3.exoplayer.text.TextRenderer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.SubtitleView;

import com.google.common.collect.ImmutableList;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;

import util.Checks;
import util.ContentTypeUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import datasource.ContextDataSourceFactory;
import datasource.DataSourceFactory;
import datasource.HttpDataSourceFactory;

import app.lifecycle.LifecycleEvent;
import app.lifecycle.PrimaryCallback;
import app.lifecycle.SecondaryCallback;
import app.lifecycle.TertiaryCallback;
import app.dispatch.PlaybackThread;
import app.receiver.AdBreakBuilder;
import app.player2.CaptionStyleData;
import app.util2.AppUtils;
import app.util3.AndroidUtils;
import player.PlayerCore;
import player.listeners.CuesListener;
import player.listeners.PlayerListener;
import ads.base.AdTimeline;
import events.PlaybackConfig;
import playback.SurfaceTask;
import eventtypes.AdEvents;
import eventtypes.ControlBarEvents;
import eventtypes.PlayerEvents;
import surface.ExactFitTask;
import surface.ScaleTask;
import surface.SurfaceController;
import render.SurfaceSource;
import downloads.BitmapUtil;
import downloads.DownloadIndexHolder;
import holders.DownloadHolder;
import registry.DownloadRegistry;
import database.DatabaseProvider;
import storage.DownloadCache;
import notifications.DownloadNotificationManager;
import monitor.DownloadListenerImpl;
import extractor.ExtractorFactory;
import text.TextOutputCallback;
import media.MediaItemFactory;
import caching.MediaCacheHolder;

/**
 * Manages video playback: ExoPlayer instantiation, media source configuration,
 * subtitle display and listener registration.
 */
public final class PlaybackController implements View.OnLayoutChangeListener, AudioCapabilitiesReceiver.Listener, PrimaryCallback, SecondaryCallback, TertiaryCallback, AdapterImpl, CaptionsListener, PaddingListener, PlayerListener, SessionListener {

    public final Context context;
    public final JWPlayerView playerView;
    public final Handler handler;
    public final PlaybackConfig config;
    public final ExoPlayerSettingImpl settings;
    /**
     * Subscribed to CONTROLBAR_VISIBILITY only while a session exists; startPlayback subscribes
     * and releasePlayer unsubscribes.
     */
    public final AdTimeline eventBus;
    /**
     * Subscribed to PlayerEvents.READY with the same lifetime as the eventBus subscription.
     */
    public final AdTimeline captionEventBus;
    /**
     * Shares state with this controller: the current session, the ready latch, the surface view
     * and any pending track restore.
     */
    public final SurfaceController surfaceController;
    public final MediaCacheHolder mediaCache;
    /**
     * Its registration state is mirrored in receiverRegistered, so register and unregister are
     * each called at most once per transition.
     */
    public final AudioCapabilitiesReceiver audioCapsReceiver;
    /**
     * Read by startPlayback for a context and data source factory. onEvent nulls it only after
     * setting released, so startPlayback returns early before it would dereference null.
     */
    public PurchaseTask dataSourceProvider;

    /**
     * Non-null only from the end of a successful startPlayback until releasePlayer; the same
     * handle is stored in surfaceController.session.
     */
    public ExoPlayerHandle session;

    /**
     * Replaced with a new listener each time startPlayback builds a player.
     */
    public PlayerEventListener playerListener = null;

    /**
     * Set only by onEvent. Nothing in this class clears it, so after it is set startPlayback never
     * builds another player.
     */
    public boolean released;

    /**
     * Set by onTick and cleared by onReady. While it is true, startPlayback passes false for
     * playWhenReady whatever the caller asked for.
     */
    public boolean paused;

    /**
     * URL of the live session, cleared by releasePlayer; onAudioCapabilitiesChanged reads it to
     * rebuild the player.
     */
    public String currentUrl;

    /**
     * Kept with playlistItem so a rebuild after an audio capability change reattaches the same
     * captions.
     */
    public ArrayList sideloadedCaptions;

    public PlaylistItem playlistItem;

    /**
     * Key into the download index; set to null when startPlayback gets no item, so no download can
     * match.
     */
    public String mediaId;

    /**
     * Request headers from the item, passed to every network data source factory that
     * startPlayback creates.
     */
    public HashMap headers;
    public boolean receiverRegistered;

    /**
     * First child of subtitleView and the view that receives padding; null until
     * createSubtitleView runs.
     */
    public View subtitleChildView;
    public SubtitleView subtitleView;
    /**
     * Pixel offset from a dimension resource, applied on all four sides of the subtitle child
     * view.
     */
    public final int subtitlePadding;
    /**
     * Extra bottom offset added to subtitlePadding while the control bar is visible.
     */
    public final int subtitleBottomPadding;
    /**
     * One manager for the whole process, installed as the default CookieHandler by every
     * constructor that finds another handler in place.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public static boolean playing;
    /**
     * Holds CuesListener entries that startPlayback notifies; the copy-on-write set lets listeners
     * be added while it is being iterated.
     */
    public final CopyOnWriteArraySet listeners;

    static {
        // Runs once per class load: cookies are accepted only from the server that set them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        playing = false;
    }

    @Override
    public final void onTick() {
        // Stops listening for audio capability changes and marks playback paused, so a later
        // startPlayback will not autoplay.
        setAudioReceiverRegistered(false);
        this.paused = true;
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onEvent() {
        // Sets released before anything else so no later startPlayback can build a player. It then
        // drops the provider and releases the player with a layout reset.
        this.released = true;
        this.dataSourceProvider = null;
        this.setAudioReceiverRegistered(false);
        this.releasePlayer(true);
    }

    /**
     * Works out a cue scale from the system font scale and, when captioning is enabled, the user's
     * caption scale. Example: font scale 1.3 with captioning off gives screenHeightInches 1.0 and
     * cueScale 1.5, so subtitleView.d becomes 1.5 × 0.0533 = 0.07995. With captioning on at scale
     * 2.0 the value is 0.1066. In every branch subtitleView.c is set to 1, then subtitleView.c()
     * is called.
     */
    public final void updateCaptionStyle(CaptionsUpdate event) {
        float heightInches = context.getResources().getConfiguration().fontScale;
        CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        float screenHeightInches = captioningManager != null && captioningManager.isEnabled() ? captioningManager.getFontScale() : 1.0f;
        // A raised system font scale with no caption scale of its own enlarges the cues
        float cueScale = ((heightInches > screenHeightInches) && (screenHeightInches == 1.0f)) ? 1.5f : screenHeightInches;
        // Configuration.ORIENTATION_PORTRAIT is 1, so screenHeight is 1 in portrait and 0
        // otherwise.
        float screenHeight = context.getResources().getConfiguration().orientation == 1 ? 1 : 0;
        // A null event, as createSubtitleView passes, always takes the full factor.
        if (event != null) {
            // Only a playlist-targeting event in portrait divides by 3. Example: cueScale 1.5
            // gives 0.02665 instead of 0.07995.
            if (event.targetsPlaylist && screenHeight != 0) {
                subtitleView.c = 1;
                subtitleView.d = cueScale * 0.0533F / 3.0F;
                subtitleView.c();
                return;
            }
            subtitleView.c = 1;
            subtitleView.d = cueScale * 0.0533F;
            subtitleView.c();
        } else {
            subtitleView.c = 1;
            subtitleView.d = cueScale * 0.0533F;
            subtitleView.c();
        }
    }

    @Override
    public final void onCaptionsChanged(CaptionsUpdate event) {
        this.updateCaptionStyle(event);
    }

    /**
     * Idempotent toggle. Calling it with true twice registers once, and calling it with false when
     * nothing is registered does nothing.
     */
    public final void setAudioReceiverRegistered(boolean register) {
        if (register && !receiverRegistered) {
            this.audioCapsReceiver.register();
            this.receiverRegistered = true;
        } else if (!register && receiverRegistered) {
            this.audioCapsReceiver.unregister();
            this.receiverRegistered = false;
        }
    }

    @Override
    public final void onReady() {
        // controlsMode 1 shows the surface overlay and any other mode hides it. The change is
        // posted so it runs on the surface controller's handler rather than the caller's thread.
        var visibility = this.config.controlsMode == 1 ? View.VISIBLE : View.INVISIBLE;
        SurfaceController surfaceController = this.surfaceController;
        VisibilityTask task = new VisibilityTask(visibility, 10, surfaceController);
        surfaceController.handler.post(task);
        // Registers the audio receiver again and clears paused, so the next startPlayback may
        // honour playWhenReady.
        this.setAudioReceiverRegistered(true);
        this.paused = false;
    }

    @Override
    public final void onPlayerError(Exception playerError) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
        // State 3 is Media3's Player.STATE_READY. The 4 passed on is View.INVISIBLE, the same
        // value onReady uses when controlsMode is not 1.
        if (playWhenReady && playbackState == 3) {
            SurfaceController surfaceController = this.surfaceController;
            VisibilityTask task = new VisibilityTask(4, 10, surfaceController);
            surfaceController.handler.post(task);
        }
    }

    @Override
    public final void onTracksChanged(TracksInfo tracksInfo) {
    }

    @Override
    public final void onVideoSizeChanged(y0_2 videoSize) {
        // Derives the displayed aspect ratio and posts a scaling task that matches the configured
        // stretching mode to the surface handler.
        SurfaceController surfaceController = this.surfaceController;
        int width = videoSize.a;
        int height = videoSize.b;
        float aspectRatio;
        if (height != 0 && width != 0) {
            // Example: 1920 × 1080 with videoSize.c of 1.0 gives about 1.778. A zero width or
            // height yields 0 instead of dividing by zero.
            aspectRatio = width * videoSize.c / height;
        } else {
            aspectRatio = 0.0F;
        }
        String stretching = surfaceController.config.options.stretching;
        // A missing stretching option is treated as "uniform"; any value not named in the switch
        // posts no task at all.
        if (stretching == null) {
            stretching = "uniform";
        }
        Handler surfaceHandler = surfaceController.handler;
        switch (stretching) {
            case "uniform":
            case "none":
                // "uniform" and "none" both use mode 0 and "fill" uses mode 1. "exactfit" ignores
                // the computed ratio.
                surfaceHandler.post(new ScaleTask(surfaceController, aspectRatio, 0));
                break;
            case "fill":
                surfaceHandler.post(new ScaleTask(surfaceController, aspectRatio, 1));
                break;
            case "exactfit":
                surfaceHandler.post(new ExactFitTask(surfaceController, 0));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // With no session there is nothing to rebuild; the next startPlayback will use the new
        // capabilities anyway.
        if (session == null) {
            return;
        }
        // Captured before releasePlayer because it nulls session and currentUrl.
        var playWhenReady = session.player.getPlayWhenReady();
        var position = session.player.getCurrentPosition();
        String url = currentUrl;
        this.releasePlayer(false);
        // Rebuilds at the saved position, with startingSourceIndex -1 so the content type is
        // inferred again from the URL. Speed goes back to 1.0 and allowSourceUpdate is false. The
        // new playWhenReady is still forced false while paused is set.
        this.startPlayback(url, playWhenReady, position, true, -1, this.playlistItem, 1.0F, this.sideloadedCaptions, false);
    }

    /**
     * Undoes startPlayback. It releases the surface before the player, then clears both session
     * references so the surface controller no longer sees a player. The bus unsubscriptions and
     * cue clearing run even when no session exists.
     */
    public final void releasePlayer(boolean clearContentBuffer) {
        playing = false;
        this.currentUrl = null;
        if (this.session != null) {
            if (this.session.surface != null) {
                this.session.surface.release();
                this.session.surface = null;
            }

            this.session.player.release();
            this.session = null;
            surfaceController.session = null;
        }

        eventBus.unsubscribe(ControlBarEvents.CONTROLBAR_VISIBILITY, this);
        captionEventBus.unsubscribe(PlayerEvents.READY, this);
        // Only a true argument resets the surface layout; the rebuild after an audio capability
        // change passes false and keeps it.
        if (clearContentBuffer) {
            surfaceController.resetLayout();
        }
        if (subtitleView != null) {
            // Clears cues that would otherwise stay on screen from the released player.
            subtitleView.setCues(null);
        }
    }

    public PlaybackController(Context context, LifecycleEventDispatcher lifecycleEventDispatcher, JWPlayerView playerView, Handler handler, PlaybackConfig config, ExoPlayerSettingImpl exoPlayerSettings, AdTimeline adLifecycleEventDispatcher, AdTimeline eventBus, AdTimeline captionEventBus, SurfaceController surfaceController, MediaCacheHolder mediaCache, PurchaseTask dataSourceProvider) {
        // Initialised first because startPlayback iterates it and it must never be null.
        this.listeners = new CopyOnWriteArraySet();
        this.context = context;
        this.playerView = playerView;
        this.handler = handler;
        this.config = config;
        this.settings = exoPlayerSettings;
        this.eventBus = eventBus;
        this.captionEventBus = captionEventBus;
        this.surfaceController = surfaceController;
        this.mediaCache = mediaCache;
        // This controller is the receiver's listener, so audio capability changes call
        // onAudioCapabilitiesChanged.
        this.audioCapsReceiver = new AudioCapabilitiesReceiver(context, this);
        this.dataSourceProvider = dataSourceProvider;
        // Registration starts in the constructor, before any playback.
        this.setAudioReceiverRegistered(true);
        // Reference comparison: any other default handler, including another CookieManager, is
        // replaced by the shared one.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // Lifecycle and ad events are routed to this controller through the callback interfaces it
        // implements; the casts pick which interface each observer is registered as.
        adLifecycleEventDispatcher.subscribe(AdEvents.AD_PLAY, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, (PrimaryCallback) this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, (SecondaryCallback) this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, (TertiaryCallback) this);
        // Both offsets are fixed at construction; a later configuration change does not update
        // them.
        this.subtitleBottomPadding = context.getResources().getDimensionPixelOffset(R.dimen.subtitle_padding_with_cc);
        this.subtitlePadding = context.getResources().getDimensionPixelOffset(R.dimen.subtitle_padding);
    }

    @Override
    public final void updateSubtitlePadding(ProductListener controlBarEvent) {
        if (subtitleChildView == null) {
            return;
        }
        if (controlBarEvent.controlBarVisible) {
            subtitleChildView.setPadding(
                    subtitlePadding, subtitlePadding, subtitlePadding,
                    subtitleBottomPadding + subtitlePadding);
        } else {
            subtitleChildView.setPadding(
                    subtitlePadding, subtitlePadding, subtitlePadding, subtitlePadding);
        }
    }

    /**
     * Applies a track selection deferred by the surface controller. It selects pendingTrackIndex
     * in renderer group 0 when a session exists, and posts surface creation if no surface view
     * exists. Both pending fields are cleared even without a session, so in that case the
     * selection is dropped.
     */
    public final void restorePendingTrack() {
        SurfaceController surfaceController = this.surfaceController;
        if (surfaceController.trackRestorePending) {
            ExoPlayerHandle pendingSession = surfaceController.session;
            if (pendingSession != null) {
                pendingSession.selectTrack(0, surfaceController.pendingTrackIndex);
            }
            if (surfaceController.surfaceView == null) {
                boolean recreate = surfaceController.config.options.recreateSurface;
                SurfaceTask task = new SurfaceTask(11, surfaceController, recreate);
                surfaceController.handler.post(task);
            }
            surfaceController.pendingTrackIndex = -1;
            surfaceController.trackRestorePending = false;
        }
    }

    public final void createSubtitleView() {
        // -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER, so the view covers and centres in
        // its parent.
        var params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        subtitleView = new SubtitleView(context, null);
        subtitleView.setLayoutParams(params);
        subtitleChildView = subtitleView.getChildAt(0);
        // The initial padding assumes the control bar is hidden; updateSubtitlePadding adjusts it
        // later.
        subtitleView.getChildAt(0).setPadding(
                subtitlePadding, subtitlePadding, subtitlePadding, subtitlePadding);
        CaptioningManager manager;
        CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);

        // The captioning service is used only when it is present and enabled; otherwise the view
        // keeps its default style.
        manager = captioningManager != null ? (captioningManager.isEnabled() ? captioningManager : null) : null;
        if (manager != null) {
            var captionStyle = manager.getUserStyle();
            // Copies the user's foreground, background and edge colours into the view's style with
            // the default typeface.
            subtitleView.setStyle(new CaptionStyleData(captionStyle.foregroundColor, captionStyle.backgroundColor, 0, 1, captionStyle.edgeColor, Typeface.DEFAULT));
            subtitleView.b();
        }

        // A null event gives the full-size factor for the first layout.
        this.updateCaptionStyle(null);
        // Later size changes reach onLayoutChange, which recomputes the caption scale.
        subtitleView.addOnLayoutChangeListener(this);
        // If the container is not found, the view is built and kept but never attached, so
        // captions stay invisible.
        var playerFrameLayout = (FrameLayout) playerView.findViewById(R.id.jw_video_container);
        if (playerFrameLayout != null) {
            playerFrameLayout.addView(subtitleView);
        }
    }

    /**
     * Single entry point that creates a player. It returns the existing session unchanged when one
     * exists or after released is set. Otherwise it builds a new player, stores it in this.session
     * and returns it. An unsupported content type throws after currentUrl, mediaId, headers and
     * the ready latch have already been updated.
     */
    public final MediaPlayerHandle startPlayback(String url, boolean playWhenReady, long positionMs, boolean periodicCaptionCheck, int startingSourceIndex, PlaylistItem item, float playbackSpeed, ArrayList sideloadedCaptions, boolean allowSourceUpdate) {
        if (this.released) {
            return this.session;
        } else if (this.session != null) {
            return this.session;
        } else {
            this.currentUrl = url;
            if (item != null) {
                this.mediaId = item.e;
                this.headers = item.n;
            } else {
                this.mediaId = null;
                this.headers = null;
            }

            this.sideloadedCaptions = sideloadedCaptions;
            this.playlistItem = item;

            SurfaceController surfaceController = this.surfaceController;
            // A fresh latch for each start. It is counted down only after the new session is
            // stored on the surface controller, so anything waiting on it waits for the player.
            surfaceController.readyLatch = new CountDownLatch(1);
            View surfaceView = surfaceController.surfaceView;
            PlaybackConfig surfaceConfig = surfaceController.config;
            // The surface is (re)created when missing or when recreation is configured, unless a
            // track restore is pending; restorePendingTrack then handles the surface itself.
            if ((surfaceView == null || surfaceConfig.options.recreateSurface) && !surfaceController.trackRestorePending) {
                boolean recreate = surfaceConfig.options.recreateSurface;
                Runnable runnable = () -> SurfaceController.createSurface(surfaceController, recreate, allowSourceUpdate);
                surfaceController.handler.post(runnable);
            }

            // The subtitle view must be built on the main looper. From another thread the work is
            // posted to this.handler instead.
            if (this.subtitleView == null) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    this.createSubtitleView();
                } else {
                    this.handler.post(new ControllerTask(this, 0));
                }
            }

            List playlist = config.options.playlist;
            if (playlist != null) {
                for (PlaylistItem playlistEntry : (List<PlaylistItem>) playlist) {
                    if (playlistEntry.c != null) {
                        playlistEntry.c.equalsIgnoreCase(url);
                    }

                    List mediaSources = playlistEntry.h;
                    if (mediaSources == null) {
                        mediaSources = new ArrayList();
                    }

                    for (MediaSource mediaSource : (List<MediaSource>) mediaSources) {
                        if (mediaSource.a != null) {
                            mediaSource.a.equalsIgnoreCase(url);
                        }
                    }
                }
            }

            // Its DRM HTTP factory comes from BitmapUtil. Only the download path and the non-item
            // streaming branch attach this provider.
            var drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
            drmSessionManagerProvider.setDrmHttpDataSourceFactory(BitmapUtil.createHttpFactory());
            // A null cacheEnabled option counts as disabled.
            var enableAssetCache = config.options.cacheEnabled != null ? config.options.cacheEnabled : false;
            var bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            LoadControl loadControl = settings.getLoadControl();
            var trackSelector = new DefaultTrackSelector(context);
            // Text output is delivered on this.handler's looper; legacy decoding is enabled on the
            // renderer before the player is built.
            var textRenderer = new TextRenderer(new TextOutputCallback(this, 21), this.handler.getLooper());
            textRenderer.experimentalSetLegacyDecodingEnabled(true);
            // One adapter is shared by the media source and the PlayerEventListener created at the
            // end.
            var mediaSourceEventListener = new MediaEventAdapter(mediaCache);

            // Dereferenced here without a null check; only the released early return keeps this
            // safe after onEvent.
            PurchaseTask provider = dataSourceProvider;
            String downloadId = this.mediaId;
            Context providerContext = provider.context;
            DownloadHolder downloadHolder;
            // The download manager is created once and shared by all controllers
            synchronized (DownloadRegistry.class) {
                downloadHolder = DownloadRegistry.instance;
                if (downloadHolder == null) {
                    DatabaseProvider databaseProvider = BitmapUtil.databaseProvider(providerContext);
                    DownloadCache downloadCache = BitmapUtil.downloadCache(providerContext);
                    DataSourceFactory httpFactory = BitmapUtil.createHttpFactory();
                    // Downloads run on a fixed pool of 6 threads owned by the single shared
                    // manager.
                    ExecutorService executor = Executors.newFixedThreadPool(6);
                    DownloadManager downloadManager = new DownloadManager(providerContext, databaseProvider, downloadCache, httpFactory, executor);
                    BitmapUtil.createHttpFactory();
                    Context applicationContext = providerContext.getApplicationContext();
                    new DefaultRenderersFactory(applicationContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
                    Context notificationContext = providerContext.getApplicationContext();
                    Context helperContext = providerContext.getApplicationContext();
                    DownloadNotificationHelper notificationHelper = new DownloadNotificationHelper(helperContext,
                            "download_channel");
                    new DownloadNotificationManager(notificationContext, notificationHelper, downloadManager);
                    Context renderersContext = providerContext.getApplicationContext();
                    new DefaultRenderersFactory(renderersContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
                    BitmapUtil.createHttpFactory();
                    providerContext.getString(2132083210);
                    providerContext.getString(2132083211);
                    // The listener is attached before the manager is wrapped and published, so no
                    // download event is missed by later readers.
                    downloadManager.addListener(new DownloadListenerImpl());
                    DownloadIndexHolder indexHolder = new DownloadIndexHolder(downloadManager);
                    downloadHolder = new DownloadHolder(indexHolder);
                    DownloadRegistry.instance = downloadHolder;
                }
            }
            DownloadIndexHolder downloadIndex = (DownloadIndexHolder) downloadHolder.value;
            // Refreshed on every start so a download finished since the last call is found.
            downloadIndex.refresh();
            Download foundDownload = (Download) downloadIndex.downloads.get(downloadId);

            ExoPlayer mediaPlayer;

            // 3 is Media3's Download.STATE_COMPLETED; partial, failed or queued downloads fall
            // through to streaming the URL.
            if (foundDownload != null && foundDownload.state == 3) {
                DownloadRequest request = foundDownload.request;
                I_2 mediaItem;
                if (item == null) {
                    mediaItem = null;
                } else {
                    // Starts from the item's own media item, then overrides id, URI, MIME type,
                    // cache key and stream keys from the download request so the player reads the
                    // stored copy.
                    x_2 itemBuilder = MediaItemFactory.toMediaItem(item).a();
                    K_2 metadataBuilder = new K_2();
                    metadataBuilder.a = item.a;
                    itemBuilder.l = new L_2(metadataBuilder);
                    itemBuilder.a = request.id;
                    itemBuilder.b = request.uri;
                    itemBuilder.j = item;
                    itemBuilder.c = request.mimeType;
                    itemBuilder.g = request.customCacheKey;
                    itemBuilder.b(request.streamKeys);
                    ArrayList subtitleList = new ArrayList<>();
                    item.a();
                    if (!item.a().isEmpty()) {
                        subtitleList = new ArrayList<>();
                        for (Caption caption : (List<Caption>) item.a()) {
                            // Only captions whose a() returns 1 become subtitle configurations; an
                            // empty caption list leaves subtitleList empty.
                            if (caption.a() == 1) {
                                subtitleList.add(AppUtils.toSubtitleConfiguration(caption));
                            }
                        }
                    }
                    itemBuilder.h = ImmutableList.copyOf(subtitleList);
                    if (request.keySetId != null) {
                        UUID drmScheme = j_2.d;
                        DrmConfigBuilder drmBuilder = new DrmConfigBuilder(drmScheme);
                        byte[] keySetId = request.keySetId;
                        // Arrays.copyOf gives the builder its own array, so later changes to the
                        // request's key set id do not reach it.
                        drmBuilder.keySetId = keySetId != null ? Arrays.copyOf(keySetId, keySetId.length) : null;
                        itemBuilder.e = new B_2(drmBuilder).a();
                    }
                    mediaItem = itemBuilder.a();
                }
                // The download path sets the main looper as the application looper, plays on the
                // shared playback thread and disables extension renderers.
                mediaPlayer = new ExoPlayer.Builder(this.context)
                        .setPlaybackLooper(PlaybackThread.looper())
                        .setLooper(Looper.getMainLooper())
                        .setTrackSelector(trackSelector)
                        .setLoadControl(loadControl)
                        .setMediaSourceFactory(new DefaultMediaSourceFactory(this.context)
                                .setDataSourceFactory(dataSourceProvider.dataSourceFactory())
                                .setDrmSessionManagerProvider(drmSessionManagerProvider))
                        .setRenderersFactory((new AdapterImpl2(this.context, textRenderer, 1))
                                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF))
                        .build();
                mediaPlayer.setMediaItem(mediaItem);
                mediaPlayer.prepare();
            } else {
                androidx.media3.exoplayer.source.MediaSource mediaSource;

                var mediaUri = Uri.parse(url);
                boolean allowChunkless = settings.isChunkLessPreparationEnabled();
                HashMap headers = this.headers;
                Handler handler = this.handler;

                // Content types: 0 smooth streaming, 1 DASH, 2 HLS, 3 progressive
                var contentType = startingSourceIndex;
                // -1 means infer from the URL. The inferred codes 0 and 1 are swapped into this
                // numbering; example: an inferred 0 becomes 1, DASH, and any code above 2 becomes
                // progressive.
                if (contentType == -1) {
                    contentType = switch (ContentTypeUtil.inferContentType(mediaUri)) {
                        case 0 -> 1;
                        case 1 -> 0;
                        case 2 -> 2;
                        default -> 3;
                    };
                }

                // Items with a non-null p use their own converted media item; these sources get no
                // DRM session manager provider.
                if (item != null && item.p != null) {
                    DataSourceFactory dataSourceFactory;
                    if (mediaUri.toString().startsWith("asset:///")) {
                        dataSourceFactory = new AssetDataSourceFactory(this.context);
                    } else {
                        dataSourceFactory = MediaItemFactory.createDataSourceFactory(this.context, headers, bandwidthMeter, enableAssetCache);
                    }

                    I_2 mediaItem = MediaItemFactory.toMediaItem(item);
                    switch (contentType) {
                        case 2 -> {
                            mediaSource = (new HlsMediaSource.Factory(dataSourceFactory))
                                    .setAllowChunklessPreparation(allowChunkless).createMediaSource(mediaItem);
                        }
                        case 1 -> {
                            // The manifest uses a second factory built without the bandwidth
                            // meter, while chunks go through the metered one.
                            mediaSource = (new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), MediaItemFactory.createDataSourceFactory(this.context, headers, null, enableAssetCache))).createMediaSource(mediaItem);
                        }
                        case 0 -> {
                            mediaSource = (new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), MediaItemFactory.createDataSourceFactory(this.context, headers, null, enableAssetCache)))
                                    .createMediaSource(mediaItem);
                        }
                        case 3 -> {
                            new ExtractorFactory().configure();
                            mediaSource = (new ProgressiveMediaSource.Factory(dataSourceFactory))
                                    .createMediaSource(mediaItem);
                        }
                        // Reached for any caller-supplied type outside 0 to 3, before a player
                        // exists, so session stays null.
                        default -> throw new IllegalStateException("Unsupported type: " + contentType);
                    }

                    // Load events from the source are delivered on this.handler to the shared
                    // adapter.
                    mediaSource.addEventListener(handler, mediaSourceEventListener);
                } else {
                    DataSourceFactory dataSourceFactory;
                    if (mediaUri.toString().startsWith("asset:///")) {
                        dataSourceFactory = new AssetDataSourceFactory(this.context);
                    } else {
                        dataSourceFactory = MediaItemFactory.createDataSourceFactory(this.context, headers, bandwidthMeter, enableAssetCache);
                    }

                    // Without item data a media item is assembled from the URI alone, with empty
                    // stream keys, no subtitles and an empty id.
                    switch (contentType) {
                        case 2 -> {
                            HlsMediaSource.Factory hlsFactory = (new HlsMediaSource.Factory(dataSourceFactory))
                                    .setDrmSessionManagerProvider(drmSessionManagerProvider)
                                    .setAllowChunklessPreparation(allowChunkless);
                            y_2 clippingBuilder = new y_2();
                            DrmConfigBuilder drmBuilder = new DrmConfigBuilder();
                            List streamKeys = Collections.emptyList();
                            ImmutableList subtitles = ImmutableList.of();
                            UrlOpenTask liveBuilder = new UrlOpenTask();
                            E_2 requestMetadata = E_2.d;
                            // A fresh builder has no scheme, so drmConfiguration ends up null; a
                            // license URI set without a scheme would fail this check.
                            Checks.checkArgument((Uri) drmBuilder.licenseUri == null || (UUID) drmBuilder.scheme != null);
                            B_2 drmConfiguration = (UUID) drmBuilder.scheme != null ? new B_2(drmBuilder) : null;
                            // -9223372036854775807L is Long.MIN_VALUE + 1, the value Media3 uses
                            // for an unset time.
                            D_2 localConfiguration = new D_2(mediaUri, null, drmConfiguration, null, streamKeys, null, subtitles, null, -9223372036854775807L);
                            A_2 clipping = new A_2(clippingBuilder);
                            C_2 live = new C_2(liveBuilder);
                            L_2 metadata = L_2.K;
                            mediaSource = hlsFactory.createMediaSource(new I_2("", clipping, localConfiguration, live, metadata, requestMetadata));
                        }
                        case 1 -> {
                            DashMediaSource.Factory factory = (new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), MediaItemFactory.createDataSourceFactory(this.context, headers, null, enableAssetCache))).setDrmSessionManagerProvider(drmSessionManagerProvider);
                            y_2 clippingBuilder = new y_2();
                            DrmConfigBuilder drmBuilder = new DrmConfigBuilder();
                            List streamKeys = Collections.emptyList();
                            ImmutableList subtitles = ImmutableList.of();
                            UrlOpenTask liveBuilder = new UrlOpenTask();
                            E_2 requestMetadata = E_2.d;
                            Checks.checkArgument((Uri) drmBuilder.licenseUri == null || (UUID) drmBuilder.scheme != null);
                            B_2 drmConfiguration = (UUID) drmBuilder.scheme != null ? new B_2(drmBuilder) : null;
                            D_2 localConfiguration = new D_2(mediaUri, null, drmConfiguration, null, streamKeys, null, subtitles, null, -9223372036854775807L);
                            A_2 clipping = new A_2(clippingBuilder);
                            C_2 live = new C_2(liveBuilder);
                            L_2 metadata = L_2.K;
                            mediaSource = factory.createMediaSource(new I_2("", clipping, localConfiguration, live, metadata, requestMetadata));
                        }
                        case 0 -> {
                            SsMediaSource.Factory factory = (new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), MediaItemFactory.createDataSourceFactory(this.context, headers, null, enableAssetCache))).setDrmSessionManagerProvider(drmSessionManagerProvider);
                            y_2 clippingBuilder = new y_2();
                            DrmConfigBuilder drmBuilder = new DrmConfigBuilder();
                            List streamKeys = Collections.emptyList();
                            ImmutableList subtitles = ImmutableList.of();
                            UrlOpenTask liveBuilder = new UrlOpenTask();
                            E_2 requestMetadata = E_2.d;
                            Checks.checkArgument((Uri) drmBuilder.licenseUri == null || (UUID) drmBuilder.scheme != null);
                            B_2 drmConfiguration = (UUID) drmBuilder.scheme != null ? new B_2(drmBuilder) : null;
                            D_2 localConfiguration = new D_2(mediaUri, null, drmConfiguration, null, streamKeys, null, subtitles, null, -9223372036854775807L);
                            A_2 clipping = new A_2(clippingBuilder);
                            C_2 live = new C_2(liveBuilder);
                            L_2 metadata = L_2.K;
                            mediaSource = factory.createMediaSource(new I_2("", clipping, localConfiguration, live, metadata, requestMetadata));
                        }
                        case 3 -> {
                            new ExtractorFactory().configure();
                            ProgressiveMediaSource.Factory progressiveFactory = (new ProgressiveMediaSource.Factory(dataSourceFactory))
                                    .setDrmSessionManagerProvider(drmSessionManagerProvider);
                            y_2 clippingBuilder = new y_2();
                            DrmConfigBuilder drmBuilder = new DrmConfigBuilder();
                            List streamKeys = Collections.emptyList();
                            ImmutableList subtitles = ImmutableList.of();
                            UrlOpenTask liveBuilder = new UrlOpenTask();
                            E_2 requestMetadata = E_2.d;
                            Checks.checkArgument((Uri) drmBuilder.licenseUri == null || (UUID) drmBuilder.scheme != null);
                            B_2 drmConfiguration = (UUID) drmBuilder.scheme != null ? new B_2(drmBuilder) : null;
                            D_2 localConfiguration = new D_2(mediaUri, null, drmConfiguration, null, streamKeys, null, subtitles, null, -9223372036854775807L);
                            A_2 clipping = new A_2(clippingBuilder);
                            C_2 live = new C_2(liveBuilder);
                            L_2 metadata = L_2.K;
                            mediaSource = progressiveFactory.createMediaSource(new I_2("", clipping, localConfiguration, live, metadata, requestMetadata));
                        }
                        default -> throw new IllegalStateException("Unsupported type: " + contentType);
                    }

                    mediaSource.addEventListener(handler, mediaSourceEventListener);
                }

                Context context = this.context;
                androidx.media3.exoplayer.source.MediaSource sideloadCaptionsMediaSource = null;

                // Sideloaded captions are merged alongside the main source; entries with a null or
                // empty URL are skipped.
                if (sideloadedCaptions != null && !sideloadedCaptions.isEmpty()) {
                    ArrayList mediaSources = new ArrayList();
                    mediaSources.add(mediaSource);
                    for (int i = 0; i < sideloadedCaptions.size(); ++i) {
                        Caption caption = (Caption) sideloadedCaptions.get(i);
                        if (caption.a != null && !caption.a.isEmpty()) {
                            var url2 = caption.a;
                            DataSourceFactory dataSourceFactory;
                            // Any URL starting with "http", including https, uses an HTTP factory
                            // with the app user agent; everything else uses a context-based
                            // factory.
                            if (url2.startsWith("http")) {
                                var factory = new HttpDataSourceFactory();
                                dataSourceFactory = factory;
                                factory.userAgent = AndroidUtils.getUserAgent(context);
                            } else {
                                dataSourceFactory = new ContextDataSourceFactory(context, AndroidUtils.getUserAgent(context));
                            }

                            // Relative caption paths are loaded from the app's assets
                            if (!url2.startsWith("/") && !url2.contains("//")) {
                                AdBreakBuilder captionBuilder = new AdBreakBuilder(caption);
                                captionBuilder.url = "asset:///" + url2;
                                caption = new Caption(captionBuilder);
                            }

                            H_2 subtitleConfiguration = AppUtils.toSubtitleConfiguration(caption);
                            // Each sideloaded track id starts with "SIDELOADED", which keeps it
                            // apart from tracks the main source exposes.
                            var captionId = "SIDELOADED" + com.jwplayer.api.b.a.h_2.d(caption);
                            var subSource = (new SingleSampleMediaSource.Factory(dataSourceFactory)).setTrackId(captionId)
                                    .createMediaSource(subtitleConfiguration, -9223372036854775807L);
                            mediaSources.add(subSource);
                        }
                    }

                    var sources = (androidx.media3.exoplayer.source.MediaSource[]) mediaSources.toArray(new androidx.media3.exoplayer.source.MediaSource[0]);
                    // Built whenever the list is non-empty, even if every caption was skipped and
                    // the merge holds only the main source.
                    sideloadCaptionsMediaSource = new MergingMediaSource(sources);
                }

                // Unlike the download path, extension renderers are turned on here and no
                // application looper is set on the builder.
                var eventRendererFactory = (new AdapterImpl2(this.context, textRenderer, 0)).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

                var builder = new ExoPlayer.Builder(this.context)
                        .setPlaybackLooper(PlaybackThread.looper())
                        .setRenderersFactory(eventRendererFactory)
                        .setTrackSelector(trackSelector)
                        .setLoadControl(loadControl);
                mediaPlayer = builder.build();
                // The merged source is used when captions were supplied, otherwise the bare main
                // source.
                androidx.media3.exoplayer.source.MediaSource mergedSource = sideloadCaptionsMediaSource != null ? sideloadCaptionsMediaSource : mediaSource;
                mediaPlayer.setMediaSource(mergedSource);
                mediaPlayer.prepare();
            }

            this.playerListener = new PlayerEventListener(mediaPlayer, mediaSourceEventListener);
            // The handle ties the player, its listener and the track selector together;
            // restorePendingTrack and releasePlayer reach the player through it.
            this.session = new ExoPlayerHandle(mediaPlayer, this.playerListener, trackSelector);
            surfaceController.session = this.session;
            surfaceController.readyLatch.countDown();
            this.session.player.setPlaybackParameters(new T_2(playbackSpeed));
            // paused overrides the caller, so a start during a pause stays stopped until playback
            // is resumed.
            this.session.setPlayWhenReady(playWhenReady && !this.paused);
            this.session.eventListener.listeners.add(this);
            // A position of 0 or less seeks to the default position instead of time zero.
            if (positionMs > 0L) {
                this.session.player.seekTo(positionMs);
            } else {
                this.session.player.seekToDefaultPosition();
            }
            // Only a valid surface from the current view is attached; otherwise session.surface
            // stays as it is.
            View currentSurfaceView = surfaceController.surfaceView;
            if (currentSurfaceView != null) {
                Surface surface = ((SurfaceSource) currentSurfaceView).getSurface();
                if (surface != null && surface.isValid()) {
                    surfaceController.session.setSurface(surface);
                }
            }
            // Passes session.surface even when it is null, which leaves the player without video
            // output until a surface is set.
            this.session.player.setVideoSurface(this.session.surface);
            // These subscriptions mirror the unsubscriptions in releasePlayer, so each start and
            // release pair stays balanced.
            this.eventBus.subscribe(ControlBarEvents.CONTROLBAR_VISIBILITY, this);
            this.captionEventBus.subscribe(PlayerEvents.READY, this);
            this.handler.post(new ControllerTask(this, 1));

            // Listeners are notified only when periodicCaptionCheck is true; otherwise the loop
            // does nothing.
            for (Object listenerObject : this.listeners) {
                CuesListener listener2 = (CuesListener) listenerObject;
                if (periodicCaptionCheck) {
                    listener2.onCues(this.session);
                }
            }

            return this.session;
        }
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height recomputes the caption scale. Example: a 400 × 300 view
        // moved without resizing triggers nothing. The player from the view must be a PlayerCore
        // or the cast throws.
        if (v.getWidth() != oldRight - oldLeft || v.getHeight() != oldBottom - oldTop) {
            this.updateCaptionStyle(new CaptionsUpdate(playerView.getPlayer(), ((PlayerCore)(this.playerView.getPlayer())).configHolder.adManager));
        }
    }
}
