/*
 * Base for a video ad player: subclasses supply the engine operations (source, seek, start, pause,
 * stop, reset and volume, position and duration queries), and this class turns player state into
 * listener callbacks and tracking events on the VideoAdController reached through container.b. The
 * run starts with prepare, which resets state, loads the source stopped at 0 and marks a start as
 * pending; onViewReady then reads the duration and starts playback at the saved position. resume
 * restarts the QuartileTask that reports quartiles and progress, and pause stops it. The finished
 * flag, set once by complete, silences most later events.
 */
package ads.video;

import events.EventDispatcher;

import listeners.AdEventListener;
import listeners.ViewReadyListener;

import tracking.AdError2;
import tracking.ErrorConverter;
import tracking.TrackingEvent;

import app.web.MainThreadExecutor;

import threading.MainHandler;

import android.net.Uri;
import android.view.View;

import io.bidmachine.b0_2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import controller.VideoAdController;

public abstract class VideoAdPlayer2 implements AdPlayer {
    /**
     * Holder whose b field is cast to VideoAdController for every event; while it is null, events
     * are dropped.
     */
    public b0_2 container;
    /**
     * Position to start from; set by applyState and skip, and handed back to applyState when the
     * view becomes ready.
     */
    public long position;
    public Uri mediaUri;
    public volatile boolean muted = false;
    /**
     * When true, applyState errors go through fail, which also completes the ad; otherwise they
     * are reported without completing.
     */
    public volatile boolean prepared = false;
    /**
     * Total length from getDuration, -1 until onViewReady reads it; QuartileTask skips milestones
     * while it is not positive.
     */
    public long duration = -1L;
    public final QuartileTask quartileTask = new QuartileTask(this);
    /**
     * Makes the view-ready and player-ready callbacks fire once per instance; prepare does not
     * reset it.
     */
    public final AtomicBoolean viewReady = new AtomicBoolean(false);
    /**
     * Set by prepare and consumed by onViewReady so playback starts once; skip clears it.
     */
    public final AtomicBoolean startPending = new AtomicBoolean(false);
    /**
     * Set once by complete and cleared by prepare for a new run; most event methods return early
     * while it is set.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Last position sent as OnProgress, starting at -1 so a first position of 0 is still
     * dispatched.
     */
    public final AtomicLong lastProgress = new AtomicLong(-1L);
    public VideoAdPlayer2() {
    }

    public abstract boolean isPlaying();

    public abstract void setSource(Uri mediaUri) throws IOException;

    public abstract void seekTo(long position);

    public abstract void setPlayerVolume(float volume);

    public abstract void startPlayer();

    public abstract void pausePlayer();

    public abstract void stopPlayer();

    public abstract void resetPlayer();

    public abstract long getPosition();

    public abstract long getDuration();

    public abstract float getVolume();

    public void applyVolume(float volume) {
        this.setPlayerVolume(volume);
    }

    /**
     * Either seeks and starts, or pauses, reloads the source and stops, leaving the player loaded
     * at rest. A failed seek is ignored so playback still starts; any other failure becomes an
     * AdError2 routed by the prepared flag.
     */
    public final void applyState(boolean play, Long position) {
        try {
            if (position != null) {
                this.position = position;
            }
            if (play) {
                if (position != null) {
                    try {
                        this.seekTo(position.longValue());
                    } catch (Exception exception) {
                    }
                }
                this.startPlayback();
            } else {
                this.pausePlayer();
                if (this.mediaUri != null) {
                    this.setSource(this.mediaUri);
                }
                this.stopPlayer();
            }
        } catch (Exception error) {
            AdError2 adError = ErrorConverter.convert(error);
            if (this.prepared) {
                this.fail(adError);
            } else if (!this.finished.get()) {
                b0_2 listenerAdapter = this.container;
                if (listenerAdapter != null) {
                    VideoAdController.reportError((VideoAdController) listenerAdapter.b, adError);
                }
            }
        }
    }

    public final void updateProgress(Long position) {
        if (position != null) {
            // getAndSet stores the new position and compares the old one after unboxing, so a
            // repeat of the last position sends nothing; the stored value is updated even after
            // finish.
            if (this.lastProgress.getAndSet(position) == position) {
                return;
            }
            if (this.finished.get()) {
                return;
            }
            b0_2 listenerAdapter = this.container;
            if (listenerAdapter != null) {
                VideoAdController controller = (VideoAdController) listenerAdapter.b;
                EventDispatcher dispatcher = controller.dispatcher;
                long duration = this.duration;
                dispatcher.getClass();
                // OnProgress carries the duration first, then the position.
                dispatcher.dispatch(TrackingEvent.OnProgress, Long.valueOf(duration), position);
            }
        }
    }

    public final void notifyMute(boolean muted) {
        if (this.finished.get()) {
            return;
        }
        b0_2 listenerAdapter = this.container;
        if (listenerAdapter != null) {
            VideoAdController controller = (VideoAdController) listenerAdapter.b;
            View view = controller.getView();
            // The event is tagged with the controller view's id, or null when there is no view.
            Integer viewId = view != null ? view.getId() : null;

            EventDispatcher dispatcher = controller.dispatcher;
            if (muted) {
                dispatcher.dispatch(TrackingEvent.OnMute, viewId);
            } else {
                dispatcher.dispatch(TrackingEvent.OnUnMute, viewId);
            }
        }
    }

    public final void complete() {
        // compareAndSet makes completion one-shot: a later call from QuartileTask or fail returns
        // without events.
        if (!this.finished.compareAndSet(false, true)) return;

        b0_2 listenerAdapter = this.container;
        if (listenerAdapter != null) {
            VideoAdController controller = (VideoAdController) listenerAdapter.b;

            AdEventListener listener = VideoAdController.getListener(controller);
            if (listener != null) {
                listener.onComplete();
            }

            controller.dispatcher.dispatch(TrackingEvent.OnComplete);
        }
    }

    public final void setVolume(float volume) {
        // Mute events fire only on a transition: 0.0 while unmuted sends OnMute, any nonzero value
        // while muted sends OnUnMute, and 0.5 after 0.8 sends neither. The listener still gets
        // onVolumeChanged on every call until finished.
        if (volume == 0.0f && !this.muted) {
            this.muted = true;
            this.notifyMute(true);
        } else if (volume != 0.0f && this.muted) {
            this.muted = false;
            this.notifyMute(false);
        }

        if (this.finished.get()) {
            return;
        }
        b0_2 listenerAdapter = this.container;
        if (listenerAdapter != null) {
            VideoAdController controller = (VideoAdController) listenerAdapter.b;
            AdEventListener listener = VideoAdController.getListener(controller);
            if (listener != null) {
                listener.onVolumeChanged(volume);
            }
        }
    }

    /**
     * Ignored once finished; otherwise the error is dispatched and then complete runs, so an error
     * also yields onComplete and OnComplete.
     */
    public final void fail(AdError2 error) {
        if (this.finished.get()) return;

        b0_2 listenerAdapter = this.container;
        if (listenerAdapter != null) {
            VideoAdController.dispatchError((VideoAdController) listenerAdapter.b, error);
        }

        this.complete();
    }

    public final void pause() {
        if (!this.finished.get()) {
            b0_2 listenerAdapter = this.container;
            if (listenerAdapter != null) {
                VideoAdController controller = (VideoAdController) listenerAdapter.b;
                AdEventListener listener = VideoAdController.getListener(controller);
                if (listener != null) {
                    listener.onPause();
                }
                controller.dispatcher.dispatch(TrackingEvent.OnPause);
            }

        }
        // The task is stopped even after finish: clearing running ends its loop, and
        // removeCallbacks drops any tick already posted to the main handler.
        QuartileTask run = this.quartileTask;
        run.running.set(false);
        MainThreadExecutor.companion.getClass();
        androidx.media3.common.audio.d_2.d(run, true);
        MainHandler.handler.removeCallbacks(run);
    }

    public final void resume() {
        if (!this.finished.get()) {
            b0_2 listenerAdapter = this.container;
            if (listenerAdapter != null) {
                VideoAdController controller = (VideoAdController) listenerAdapter.b;
                // The controller resumes before listeners hear onResume.
                controller.resumeAd();
                AdEventListener listener = VideoAdController.getListener(controller);
                if (listener != null) {
                    listener.onResume();
                }
                controller.dispatcher.dispatch(TrackingEvent.OnResume);
            }
        }

        if (!this.finished.get()) {
            // Pending ticks are cancelled before restarting, so repeated resume calls do not leave
            // two tick chains polling in parallel.
            QuartileTask run = this.quartileTask;
            run.running.set(false);
            MainThreadExecutor.companion.getClass();
            androidx.media3.common.audio.d_2.d(run, true);
            MainHandler.handler.removeCallbacks(run);

            run.running.set(true);
            MainThreadExecutor.execute(run);
        }
    }

    @Override
    public final void prepare() {
        try {
            // Clearing finished and the quartile step lets the same instance play again from the
            // start event.
            this.finished.set(false);
            this.quartileTask.quartileStep.set(0);
            Long initialPosition = 0L;
            this.startPending.set(true);
            // Loads the source stopped at position 0; the actual start waits for onViewReady
            // because startPending is now set.
            this.applyState(false, initialPosition);
        } catch (Exception error) {
            this.fail(ErrorConverter.convert(error));
        }
    }

    public void startPlayback() {
        this.startPlayer();
    }

    public void prepareSource() {
        this.resetPlayer();
    }

    public final void onViewReady() {
        try {
            // On failure duration keeps its previous value, initially -1.
            this.duration = this.getDuration();
        } catch (Exception e) {
        }

        // Consumes the pending start so playback begins at the saved position only once per
        // prepare.
        if (this.startPending.compareAndSet(true, false)) {
            this.applyState(true, this.position);
        }

        if (this.viewReady.compareAndSet(false, true)) {
            b0_2 listenerAdapter = this.container;
            if (listenerAdapter != null) {
                VideoAdController controller = (VideoAdController) listenerAdapter.b;

                ViewReadyListener viewListener = VideoAdController.getListener(controller);
                if (viewListener != null) {
                    viewListener.onViewReady(this.getView());
                }

                VideoAdController.getPlayerListener(controller).onPlayerReady(controller);
            }
        }
    }

    @Override
    public final void skip() {
        // Runs only on a prepared, unfinished ad: it resets the engine through prepareSource,
        // records the position reached and then seeks to the end.
        if (this.prepared && !this.finished.get()) {
            try {
                this.startPending.set(false);
                this.prepareSource();
                this.position = this.getPosition();
            } catch (Exception exception) {
            }

            // Seeks to the stored duration, -1 if never read; skip itself never calls complete.
            long skipPosition = this.duration;

            try {
                this.seekTo(skipPosition);
            } catch (Exception exception) {
            }

            if (!this.finished.get()) {
                b0_2 listenerAdapter = this.container;
                if (listenerAdapter != null) {
                    VideoAdController controller = (VideoAdController) listenerAdapter.b;

                    AdEventListener listener = VideoAdController.getListener(controller);
                    if (listener != null) {
                        listener.onSkip();
                    }

                    controller.dispatcher.dispatch(TrackingEvent.OnSkip);
                }
            }
        }
    }

    @Override
    public final void onMinVolume(Integer tag) {
        try {
            // Minimum maps to volume 0.0 and maximum to 1.0; engine failures are swallowed.
            this.applyVolume(0.0f);
        } catch (Exception e) {

        }
    }

    @Override
    public final void onMaxVolume(Integer tag) {
        try {
            this.applyVolume(1.0f);
        } catch (Exception e) {

        }
    }
}
