package player

import app.time.Duration2

/**
 * Only playerMedia is required; optional fields default to null, and the VMAP pre-roll is skipped
 * only when asked.
 */
data class PlayerConfig(
    val playerMedia: PlayerMedia,
    val relatedAutoplayDelay: Duration2? = null,
    val adSchedule: List<AdScheduleItem?>? = null,
    val vmapUrl: String? = null,
    val skipVmapPreRoll: Boolean = false
)
