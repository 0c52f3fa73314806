/*
 * Four per-edge integer offsets, filled from the activity's rounded-corner radii.
 */
package app.safearea

data class CornerOffsets(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int
)
