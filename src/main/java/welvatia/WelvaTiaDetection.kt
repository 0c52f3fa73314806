package welvatia

/**
 * reasons holds the evidence behind kind and confidence, in the order it was found.
 */
data class WelvaTiaDetection(
    val kind: CreativeFormat,
    val confidence: Task2,
    val reasons: List<String> = emptyList()
)
