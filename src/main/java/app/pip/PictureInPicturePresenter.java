/*
 * Sets up picture-in-picture handling: the constructor stores the error reporter, settings, ad
 * sink and timeline, enables platform PiP support on Android 8.0 and later, and registers this
 * object for pause and resume lifecycle events. onReady clears the PiP state of whichever of
 * player and pipPlayer has been assigned. reportPipUnsupported sends a fixed message with code
 * 309101, and the remaining listener callbacks do nothing.
 */
package app.pip;

import ads.base.AdSink;
import ads.base.AdTimeline;

import app.player.context.PipContext;

import app.errors.ErrorReporter;

import app.lifecycle.LifecycleEvent;
import app.lifecycle.SecondaryCallback;
import app.lifecycle.TertiaryCallback;

import app.player.events.ControlEvent;
import app.player.events.FullscreenEvent;
import app.player.events.PlaylistEvent;
import app.player.events.StateEvent;

import app.player.listeners.FullscreenListener;
import app.player.listeners.PipListener;
import app.player.listeners.PlaylistListener;
import app.player.listeners.StateListener;

import android.os.Build;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import app.compat.PipCompat;

import app.ads.view.AdValueProvider;

import events.PlaybackConfig;

import app.player3.Player;
import app.player3.PipPlayer;

import app.settings.PipSettings;

public final class PictureInPicturePresenter implements SecondaryCallback, TertiaryCallback, PipListener, StateListener, PlaylistListener, FullscreenListener {
	/**
	 * Not set by the constructor; resetPipState skips it while it is null, and the same holds for
	 * pipPlayer.
	 */
	public Player player;
	public PipPlayer pipPlayer;
	public final ErrorReporter errorReporter;

	public final PipSettings settings;
	public final AdSink sink;
	public final AdTimeline timeline;

	public PictureInPicturePresenter(PipContext context, PipSettings settings, PlaybackConfig playbackConfig, ErrorReporter errorReporter, AdSink sink, AdTimeline timeline, AdValueProvider valueProvider, JWPlayerView playerView, LifecycleEventDispatcher lifecycleEventDispatcher) {
		this.errorReporter = errorReporter;
		this.settings = settings;
		this.sink = sink;
		this.timeline = timeline;

		// Guarded because the platform picture-in-picture API exists only from API 26.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			PipCompat.initPipSupport();
		}

		// Both events are delivered to this object through the lifecycle callback interfaces it
		// implements.
		lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
		lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
	}

	/**
	 * Reports the message and code 309101 together, then returns false in every case.
	 */
	public final boolean reportPipUnsupported() {
		this.errorReporter.report("Error Code: 309101 Picture in picture is not supported", 309101);
		return false;
	}

	@Override
	public final void onReady() {
		resetPipState();
	}

	public final void resetPipState() {
		Player player = this.player;
		if (player != null) {
			// Clears both the flag and the pipState, so the player does not keep one marked active
			// while the other is off.
			player.pipActive = false;
			player.pipState.setEnabled(false);
		}
		PipPlayer pipPlayer = this.pipPlayer;
		if (pipPlayer != null) {
			pipPlayer.active = false;
		}
	}

	/**
	 * These callbacks have empty bodies, so only onReady changes PiP state here.
	 */
	@Override public final void onTick() {}
	@Override public final void onPlaylistEvent(PlaylistEvent event) {}
	@Override public final void onControlEvent(ControlEvent event) {}
	@Override public final void onStateEvent(StateEvent event) {}
	@Override public final void onFullscreenEvent(FullscreenEvent event) {}
}
