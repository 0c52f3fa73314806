/*
 * Per-edge insets, each derived by SafeAreaCalculator in ObstructionsUpdater.
 */
package app.safearea

data class SafeArea(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int
)
