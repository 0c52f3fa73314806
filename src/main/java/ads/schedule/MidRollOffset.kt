package ads.schedule

/**
 * Mid-roll ad break at [offsetMs], in milliseconds.
 *
 * @property offsetMs Offset of the ad break, in ms.
 */
data class MidRollOffset(
    val offsetMs: Long,
) : TimePosition
