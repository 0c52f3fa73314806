/*
 * Four inset values, one per screen edge, carried by WindowSize.ManualSize.
 */
package ads.model

data class SafeAreaInsets(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
