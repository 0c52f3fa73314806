package app.auth

import ads.state.FetchState

/**
 * Told once how an ad network's set-up ended.
 */
typealias SplashCallback = (FetchState) -> Unit
