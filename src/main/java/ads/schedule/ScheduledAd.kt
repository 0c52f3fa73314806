package ads.schedule

import com.ixtenix.felis.videogallery.jw.domain.AdScheduleItemData

/**
 * Scheduler state for one pre-, mid- or postroll.
 */
data class ScheduledAd(
    val source: AdScheduleItemData,

    val position: TimePosition,

    var consumed: Boolean = false,

    var played: Boolean = false,
) {
    /**
     * Position used for chronological ordering. Preroll sorts to
     * `Long.MIN_VALUE`, postroll to `Long.MAX_VALUE` and a midroll to its offset.
     */
    fun getPositionUs(): Long =
        when (position) {
            // The extreme values keep the preroll ahead of every midroll, including one at offset
            // 0, and the postroll after all of them.
            StartPosition -> Long.MIN_VALUE
            EndPosition -> Long.MAX_VALUE
            is MidRollOffset -> position.offsetMs
        }
}
