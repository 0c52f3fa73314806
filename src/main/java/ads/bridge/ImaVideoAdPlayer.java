/*
 * Adapts the IMA SDK's VideoAdPlayer contract to a player built through a PlaybackController.
 * loadAd resolves the ad URL and builds a player, playAd and pauseAd switch its play-when-ready
 * flag, and stopAd or release tear it down. Player state changes arriving in
 * onPlayWhenReadyChanged become onPlay, onResume, onPause and onEnded calls on every registered
 * IMA callback, and a ProgressTimer runs only while the player is playing. The adStarted flag
 * gates callback delivery, and lastPosition carries the position across a release so a rebuilt
 * player starts where the old one stopped. playAd also disposes any other session recorded in the
 * shared ActiveSessionHolder.
 */
package ads.bridge;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.media3.common.y0_2;

import app.lifecycle.LifecycleEvent;
import app.lifecycle.SecondaryCallback;
import app.lifecycle.TertiaryCallback;
import app.tracks.ExoPlayerHandle;
import app.tracks.MediaPlayerHandle;
import app.tracks.PlaybackController;
import ads.session.AdSessionCallback;
import ads.timing.ProgressTimer;
import media.url.UrlProcessor;
import events.AdEventDispatcher;
import events.PlaybackConfig;
import playback.ActiveSessionHolder;
import player.listeners.PlayerListener;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ImaVideoAdPlayer implements VideoAdPlayer, AdSessionCallback, SecondaryCallback, TertiaryCallback, PlayerListener {
    public final LifecycleEventDispatcher lifecycle;
    public final PlaybackController playerFactory;
    public final AdEventDispatcher eventDispatcher;
    public final PlaybackConfig settings;
    public final ActiveSessionHolder activeSession;
    public final UrlProcessor urlResolver;
    /**
     * IMA callbacks, notified in insertion order; adding the same callback twice makes it receive
     * each event twice.
     */
    public final ArrayList callbackList = new ArrayList(1);
    public MediaPlayerHandle mediaPlayer;
    public ProgressTimer progressTimer;
    public AdMediaInfo mediaInfo;
    /**
     * Empty means no ad URL; loadAd compares against it to tell a new ad from a reload, and
     * pauseAd compares it with the controller's URL.
     */
    public String currentUrl = "";
    /**
     * -1 until getAdProgress or onTick records a position; startPlayback passes it as the start
     * position, so -1 means no saved position.
     */
    public long lastPosition = -1;
    public long lastDuration = -1;
    public boolean adStarted;
    public PlayerEventListener playerListener;
    /**
     * Set by loadAd when the resolved URL differs from currentUrl, and cleared on the first
     * ready-and-playing state so that only the first start reports onPlay.
     */
    public boolean pendingLoad = false;

    public ImaVideoAdPlayer(LifecycleEventDispatcher lifecycle, PlaybackController playerFactory, AdEventDispatcher eventDispatcher, PlaybackConfig settings, ActiveSessionHolder activeSession, UrlProcessor urlResolver) {
        this.lifecycle = lifecycle;
        this.playerFactory = playerFactory;
        this.eventDispatcher = eventDispatcher;
        this.settings = settings;
        this.activeSession = activeSession;
        this.urlResolver = urlResolver;
        // Registers for host pause and resume events so the player can be released and rebuilt
        // with the host lifecycle.
        lifecycle.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycle.addObserver(LifecycleEvent.ON_RESUME, this);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
        // State 2 skips to the end, where only the progress timer is stopped and no callback
        // fires.
        if (playbackState != 2) {
            ArrayList callbacks = callbackList;
            if (playbackState != 3) {
                // State 4 is treated as the end of the ad: the timer stops and onEnded is sent;
                // states other than 2, 3 and 4 just return.
                if (playbackState == 4) {
                    CountDownTimer timer = progressTimer;
                    if (timer != null) {
                        timer.cancel();
                        progressTimer = null;
                    }
                    if (adStarted) {
                        Iterator iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            ((VideoAdPlayer.VideoAdPlayerCallback) iterator.next()).onEnded(mediaInfo);
                        }
                    }
                }
                return;
            }
            // From here the state is 3; playWhenReady decides between the play/resume branch and
            // the pause branch.
            if (playWhenReady) {
                // A freshly loaded ad reports play, a paused one reports resume.
                if (pendingLoad) {
                    pendingLoad = false;
                    if (adStarted) {
                        Iterator iterator = callbacks.iterator();
                        while (iterator.hasNext()) {
                            VideoAdPlayer.VideoAdPlayerCallback callback = (VideoAdPlayer.VideoAdPlayerCallback) iterator.next();
                            callback.onPlay(mediaInfo);
                        }
                        eventDispatcher.getClass();
                    }
                } else if (adStarted) {
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        VideoAdPlayer.VideoAdPlayerCallback callback = (VideoAdPlayer.VideoAdPlayerCallback) iterator.next();
                        callback.onResume(mediaInfo);
                    }
                }
                // The timer is built lazily around the current player and reused until a pause,
                // end or reset cancels and clears it.
                if (progressTimer == null) {
                    Objects.toString(mediaPlayer);
                    progressTimer = new ProgressTimer(mediaPlayer, playerListener);
                }
                progressTimer.start();
                return;
            }
            // Ready but not set to play means paused: callbacks get onPause and the timer is
            // dropped so it stops polling progress.
            if (adStarted) {
                Iterator iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    VideoAdPlayer.VideoAdPlayerCallback callback = (VideoAdPlayer.VideoAdPlayerCallback) iterator.next();
                    callback.onPause(mediaInfo);
                }
            }
            CountDownTimer timer = progressTimer;
            if (timer != null) {
                timer.cancel();
                progressTimer = null;
                return;
            }
            return;
        }
        CountDownTimer timer = progressTimer;
        if (timer != null) {
            timer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public final void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        callbackList.add(callback);
    }

    public final void startPlayback(String streamUrl) {
        // A null URL is stored as "", the same value resetState uses for no ad.
        currentUrl = streamUrl != null ? streamUrl : "";
        adStarted = true;
        PlaybackController pc = playerFactory;
        // Any player the controller already holds is released first, whether or not it belongs to
        // this ad.
        if (pc.session != null) {
            pc.releasePlayer(true);
        }
        // Starts at lastPosition, so after onTick saved, say, 12000 the rebuilt player resumes
        // there; after resetState it is -1.
        mediaPlayer = pc.startPlayback(currentUrl, false, lastPosition, false, -1, null, 1.0F, null, false);
        if (mediaPlayer != null) {
            // Applies the configured mute right away so IMA hears the initial volume, then
            // subscribes this object to the player's events.
            setMuted(settings.muted);
            ((ExoPlayerHandle) mediaPlayer).playerEvents.listeners.add(this);
        }
    }

    public final void setMuted(boolean muted) {
        // Without a player nothing happens and no onVolumeChanged is sent.
        if (mediaPlayer == null) {
            return;
        }
        float volume = muted ? 0.0f : 1.0f;
        ((ExoPlayerHandle) mediaPlayer).player.setVolume(volume);
        // The player takes a 0..1 gain while IMA gets a percentage: muted gives 0.0f and 0,
        // unmuted 1.0f and 100.
        int volumePercent = !muted ? 100 : 0;
        if (adStarted) {
            Iterator iterator = callbackList.iterator();
            while (iterator.hasNext()) {
                VideoAdPlayer.VideoAdPlayerCallback callback = (VideoAdPlayer.VideoAdPlayerCallback) iterator.next();
                callback.onVolumeChanged(mediaInfo, volumePercent);
            }
        }
    }

    @Override
    public final void onDispose() {
        release();
    }

    public final void resetState() {
        // Cancels the timer, releases the player, and returns position, duration, started flag and
        // URL to their empty values.
        CountDownTimer timer = progressTimer;
        if (timer != null) {
            timer.cancel();
            progressTimer = null;
        }
        if (mediaPlayer != null) {
            PlaybackController pc = playerFactory;
            // The controller's player is released only if it is still this ad's player; otherwise
            // mediaPlayer keeps its reference.
            if (pc.session == mediaPlayer) {
                pc.releasePlayer(true);
                mediaPlayer = null;
            }
        }
        lastPosition = -1L;
        lastDuration = -1L;
        adStarted = false;
        currentUrl = "";
    }

    public final void resumePlayback() {
        LifecycleEventDispatcher lc = lifecycle;
        // Does nothing without a lifecycle, and while the host is not resumed it also leaves
        // adStarted unchanged.
        if (lc.getLifecycle() == null) {
            return;
        }
        // Only play while the host is resumed.
        if (lc.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            settings.getClass();
            return;
        }
        adStarted = true;
        // A player released by onTick or resetState is rebuilt here from currentUrl at
        // lastPosition.
        if (mediaPlayer == null) {
            startPlayback(currentUrl);
        }
        if (mediaPlayer != null) {
            ((ExoPlayerHandle) mediaPlayer).setPlayWhenReady(true);
        }
    }

    @Override
    public final VideoProgressUpdate getAdProgress() {
        VideoProgressUpdate update;
        // Progress is not ready until an ad has started, a player exists and its duration is known
        // (not -1); otherwise position and duration are stored for later use.
        if (!adStarted || mediaPlayer == null || ((ExoPlayerHandle) mediaPlayer).getDuration() == -1L) {
            update = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        } else {
            lastPosition = ((ExoPlayerHandle) mediaPlayer).player.getCurrentPosition();
            lastDuration = ((ExoPlayerHandle) mediaPlayer).getDuration();
            update = new VideoProgressUpdate(lastPosition, lastDuration);
        }
        // Every call is also forwarded to each callback, including not-ready results.
        Iterator iterator = callbackList.iterator();
        while (true) {
            while (iterator.hasNext()) {
                VideoAdPlayer.VideoAdPlayerCallback callback = (VideoAdPlayer.VideoAdPlayerCallback) iterator.next();
                callback.onAdProgress(mediaInfo, update);
            }
            return update;
        }
    }

    @Override
    public final int getVolume() {
        // Converts the player's 0..1 gain to a percentage, e.g. 0.5f gives 50; without a player
        // the result is 0.
        float volumeVal = mediaPlayer != null ? ((ExoPlayerHandle) mediaPlayer).player.getVolume() : 0.0f;
        return (int) (volumeVal * 100.0f);
    }

    @Override
    public final void loadAd(AdMediaInfo info, AdPodInfo podInfo) {
        String url = info.getUrl();
        // The IMA-supplied URL goes through the resolver before use, and it is the resolved form
        // that is compared and played.
        String resolvedUrl = urlResolver.resolve(url);
        mediaInfo = info;
        // Cleared here, but startPlayback sets adStarted back to true, so callbacks are live once
        // the new player exists.
        adStarted = false;
        // Loading the URL already in use leaves pendingLoad false, so its next start is reported
        // as a resume instead of a play.
        pendingLoad = !resolvedUrl.equals(currentUrl);
        startPlayback(resolvedUrl);
    }

    @Override
    public final void onTracksChanged(y0_2 tracks) {
    }

    @Override
    public final void onPlayerError(Exception error) {
        // The error is printed and, if an ad started, each callback gets onError.
        error.printStackTrace();
        if (adStarted) {
            Iterator iterator = callbackList.iterator();
            while (iterator.hasNext()) {
                VideoAdPlayer.VideoAdPlayerCallback callback = (VideoAdPlayer.VideoAdPlayerCallback) iterator.next();
                callback.onError(mediaInfo);
            }
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void pauseAd(AdMediaInfo info) {
        // A null info keeps the previous mediaInfo so later callbacks still name an ad.
        if (info != null) {
            mediaInfo = info;
        }
        if (mediaPlayer != null && currentUrl != null && !currentUrl.isEmpty()) {
            // Pauses only when the controller is still playing this ad's URL, so a player the
            // controller now runs for another URL is left alone.
            if (TextUtils.equals(currentUrl, playerFactory.currentUrl)) {
                ((ExoPlayerHandle) mediaPlayer).setPlayWhenReady(false);
            }
        }
    }

    @Override
    public final void playAd(AdMediaInfo info) {
        // Marks the ad started before resumePlayback, which may rebuild the player and set it
        // playing if the host is resumed.
        adStarted = true;
        mediaInfo = info;
        resumePlayback();
        // Dispose whichever other session was active before this one takes over.
        ActiveSessionHolder holder = activeSession;
        Object current = holder.active;
        if (current != null && current != this) {
            ((AdSessionCallback) current).onDispose();
        }
        // Recording this session means a later playAd on another instance will call this one's
        // onDispose.
        holder.active = this;
    }

    @Override
    public final void release() {
        // Clears the ad info and pending-load flag, then releases everything through resetState;
        // onDispose arrives here too.
        mediaInfo = null;
        pendingLoad = false;
        resetState();
    }

    @Override
    public final void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        callbackList.remove(callback);
    }

    @Override
    public final void stopAd(AdMediaInfo info) {
        // Unlike release, keeps the given ad info and the pendingLoad flag.
        mediaInfo = info;
        resetState();
    }

    // Remembers the position and releases the player so it can be rebuilt later.
    @Override
    public final void onTick() {
        // Only an ad that has started is torn down; the saved position lets resumePlayback or
        // onReady restart at the same point.
        if (adStarted) {
            CountDownTimer timer = progressTimer;
            if (timer != null) {
                timer.cancel();
                progressTimer = null;
            }
            if (mediaPlayer != null) {
                lastPosition = ((ExoPlayerHandle) mediaPlayer).player.getCurrentPosition();
            }
            playerFactory.releasePlayer(false);
            mediaPlayer = null;
        }
    }

    @Override
    public final void onReady() {
        // Rebuilding and playing happens only when an ad had already started.
        if (!adStarted) {
            return;
        }
        resumePlayback();
    }
}
