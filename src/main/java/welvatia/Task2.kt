package welvatia

/** How sure [AdFormatDetector] is of a detected format. */
enum class Task2 { LOW, MEDIUM, HIGH }
