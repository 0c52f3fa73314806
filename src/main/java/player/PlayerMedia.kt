/*
 * Holds a starting source, a source list whose entries may be null, a title, a description and an
 * optional duration.
 */
package player

import kotlin.time.Duration

data class PlayerMedia(
    val initialSource: PlayerSource,
    val sources: List<PlayerSource?>,
    val title: String,
    val description: String,
    val duration: Duration? = null
)
