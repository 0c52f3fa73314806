package app.remoteconfig

/**
 * The app's remote config as its users hold it; [ConfigRepository] is the one that the core
 * component creates.
 */
interface AnalyticsHolder
