/*
 * Links the presence of an ad config in the player config to play permission and ad starts.
 * applyConfig records config.r, passes its presence to hasAdConfig and subscribes to ad break
 * start and end on valvaBex. registerListeners unsubscribes those two types and releaseListeners
 * then drops valvaBex, so those two calls must run in that order.
 */
package app.player3;

import ads.base.AdTimeline;
import components.ComponentProvider;
import config.AdConfig;
import events.PlaybackConfig;
import eventtypes.AdEventType;
import listeners.AdListener;
import listeners.PauseListener;
import playerevents.AdStartEvent;
import playerevents.PauseEvent;
import state.PlaybackSource;

import androidx.lifecycle.U_2;

import com.jwplayer.pub.api.configuration.PlayerConfig;

/**
 * hasAdConfig and valvaBex must be assigned before applyConfig runs. Play is allowed only while
 * the player config carries an ad config.
 */
public final class AdConfigViewModel extends BasePlayerViewModel implements AdListener, PauseListener {
    public AdTimeline valvaBex;
    public U_2 hasAdConfig;
    public AdConfig adConfig;

    public AdConfigViewModel(
            AdTimeline playlistEventSource,
            ComponentProvider components,
            PlaybackSource playbackSource,
            ComponentProvider componentsB,
            PlaybackConfig playbackConfig
    ) {
        super(playlistEventSource, components, playbackSource, componentsB, playbackConfig);
    }

    @Override
    public final void applyConfig(PlayerConfig config) {
        super.applyConfig(config);
        // A null config.r is kept as is, and both onAdStart and maybeStartAd treat null as having
        // no ad config.
        AdConfig playerAdConfig = config.r;
        this.adConfig = playerAdConfig;
        hasAdConfig.l(playerAdConfig != null);
        setPlayAllowed(adConfig != null);
        valvaBex.register(AdEventType.AD_BREAK_START, this);
        valvaBex.register(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public final void registerListeners() {
        super.registerListeners();
        valvaBex.unregister(AdEventType.AD_BREAK_START, this);
        valvaBex.unregister(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public final void releaseListeners() {
        super.releaseListeners();
        valvaBex = null;
    }

    @Override
    public final void onAdStart(AdStartEvent event) {
        // Permission is recomputed from the stored config rather than forced to true, so onAdStart
        // without an ad config keeps play off.
        setPlayAllowed(adConfig != null);
    }

    @Override
    public final void onPause(PauseEvent event) {
        setPlayAllowed(false);
    }

    @Override
    public final void maybeStartAd() {
        // Both a config and its enabled flag are needed; a missing config, or enabled set to
        // false, skips the base start.
        if (adConfig != null && adConfig.enabled) {
            super.maybeStartAd();
        }
    }


}
