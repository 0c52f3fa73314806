package ads.event

/**
 * An ad session has been released.
 *
 * @property childId Identifier of the child the ad was loaded for.
 * @property loadedAdId Identifier of the released session.
 */
data class AdReleased(
    val childId: String,
    val loadedAdId: String,
) : AdEvent
