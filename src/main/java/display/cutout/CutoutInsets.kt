/*
 * Holds one integer inset for each of the four display edges.
 */
package display.cutout

data class CutoutInsets(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
