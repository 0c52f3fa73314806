package ads.event

/**
 * The display of an ad has started.
 *
 * @property childId Identifier of the child that rendered the ad.
 * @property refill Whether the ad is a refill.
 */
data class AdShowStarted(
    val childId: String,
    val refill: Boolean,
) : AdEvent
