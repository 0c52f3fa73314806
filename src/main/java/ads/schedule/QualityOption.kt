package ads.schedule

import androidx.media3.common.TrackGroup

/**
 * A single video quality option.
 *
 * @property group The track group to override when selecting this option.
 * @property trackIndex The track index within [group] to select.
 * @property label Human-readable label.
 * @property height Video height.
 * @property bitrate Bitrate.
 */
data class QualityOption(
    val group: TrackGroup,
    val trackIndex: Int,
    val label: String,
    val height: Int,
    val bitrate: Int,
)
