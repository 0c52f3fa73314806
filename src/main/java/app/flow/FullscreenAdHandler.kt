package app.flow

/** Handles one fullscreen ad format (interstitial or rewarded) of the ad service. */
interface FullscreenAdHandler
