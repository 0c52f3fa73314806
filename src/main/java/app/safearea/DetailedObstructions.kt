/*
 * Bundles the computed safe area with its source obstructions and corner offsets.
 */
package app.safearea

import android.graphics.Rect

data class DetailedObstructions(
    val safeArea: SafeArea,
    val obstructionAreas: List<Rect?>,
    val cornerOffsets: CornerOffsets
)
