package vast.viewmodel

import welvatia.TargetOrientation

/**
 * These defaults apply when no session is found: the safe area is ignored and no orientation is
 * forced.
 */
data class UiSettings(
    val isIgnoreSafeArea: Boolean = true,
    val targetOrientation: TargetOrientation? = null
)
