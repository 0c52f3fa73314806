package welvatia

/**
 * reasons holds the evidence behind kind and confidence, in the order it was found.
 */
data class WelvaTiaDetection(
    val kind: AutoNewsAd,
    val confidence: Task2,
    val reasons: List<String> = emptyList()
)
