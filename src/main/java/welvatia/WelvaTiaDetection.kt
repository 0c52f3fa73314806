/*
 * Result of one detection: the format, its confidence, and the reasons behind it.
 */
package welvatia

data class WelvaTiaDetection(
    val kind: CreativeFormat,
    val confidence: Confidence,
    val reasons: List<String> = emptyList()
)
