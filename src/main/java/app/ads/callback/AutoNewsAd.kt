package app.ads.callback

/**
 * The compliance configuration that a [ConsentManager] holds.
 */
interface AutoNewsAd
