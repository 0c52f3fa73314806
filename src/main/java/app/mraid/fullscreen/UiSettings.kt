package app.mraid.fullscreen

import display.Orientation

/**
 * UI settings for the fullscreen MRAID renderer.
 *
 * @property isIgnoreSafeArea Whether to ignore the system safe area insets.
 * @property targetOrientation Orientation requested for the screen, if any.
 */
internal data class UiSettings(
    val isIgnoreSafeArea: Boolean = true,
    val targetOrientation: Orientation? = null
)
