package app.privacy

/**
 * What a privacy group may send. Declared from the strictest to the most open, so that minOf
 * over two values keeps the stricter one.
 */
enum class RestrictionValue {
    SUPPRESS,
    MASK,
    PASS,
}
