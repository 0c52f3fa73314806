package welvatia

/** How sure [AdFormatDetector] is of a detected format. */
enum class Confidence { LOW, MEDIUM, HIGH }
