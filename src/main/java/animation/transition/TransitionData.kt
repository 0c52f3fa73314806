/*
 * Immutable bundle of transition effects; each effect defaults to null, hold to false and
 * effectsMap to empty.
 */
package animation.transition

data class TransitionData(
    val fade: FadeData? = null,
    val slide: Slide? = null,
    val changeSize: ChangeSizeData? = null,
    val scale: Scale? = null,
    val veil: Veil? = null,
    val hold: Boolean = false,
    val effectsMap: Map<String, Any?> = emptyMap(),
)
