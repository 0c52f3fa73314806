/*
 * Holds the fullscreen VAST screen's safe-area and orientation settings.
 */
package vast.viewmodel

import ads.model2.Orientation

data class UiSettings(
    val isIgnoreSafeArea: Boolean = true,
    val targetOrientation: Orientation? = null
)
