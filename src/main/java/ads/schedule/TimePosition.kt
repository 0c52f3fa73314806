package ads.schedule

/**
 * Where an ad break sits in the content: before it, after it, or at a [MidRollOffset].
 */
sealed interface TimePosition

/** Pre-roll: before the content starts. */
data object StartPosition : TimePosition

/** Post-roll: after the content ends. */
data object EndPosition : TimePosition
