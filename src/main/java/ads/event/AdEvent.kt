package ads.event

/**
 * An event that the ad cache handles.
 */
internal sealed interface AdEvent
