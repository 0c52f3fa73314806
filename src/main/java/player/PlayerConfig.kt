/*
 * Bundles media with an optional ad schedule, VMAP URL and related autoplay delay; every field
 * except playerMedia defaults to null or false.
 */
package player

import com.ixtenix.felis.videogallery.jw.domain.AdScheduleItemData
import kotlin.time.Duration

data class PlayerConfig(
    val playerMedia: PlayerMedia,
    val relatedAutoplayDelay: Duration? = null,
    val adSchedule: List<AdScheduleItemData?>? = null,
    val vmapUrl: String? = null,
    val skipVmapPreRoll: Boolean = false
)
