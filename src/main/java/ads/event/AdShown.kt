package ads.event

/** An ad has been shown. */
data class AdShown(
    val childId: String,
) : AdEvent
