/*
 * Bundles rendering options into one immutable value; every field has a default, so callers pass
 * only what differs and can derive variants with the data class copy().
 */
package renderer

import ads.model2.Orientation
import app.garlebex.GarleBex
import kotlin.time.Duration

internal data class RendererSettings(
    val enableClickAfter: Duration? = null,
    val showCloseButtonAfter: Duration? = null,
    val useInlineInstall: Boolean = true,
    val isSkipDialogEnabled: Boolean = true,
    val isIgnoreSafeArea: Boolean? = false,
    val preloadInBackground: Boolean = false,
    val userAgent: String = "",
    val isFullscreen: Boolean = false,
    val garleBex: GarleBex = GarleBex(),
    val backPressEnabled: Boolean = true,
    val orientation: Orientation? = null,
)
