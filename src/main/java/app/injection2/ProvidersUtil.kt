package app.injection2

/**
 * This object declares no members, so it holds no state or behavior.
 */
internal object ProvidersUtil
