package values

/**
 * Reads a raw setting as one type: each read gives null when the value holds another type, so
 * callers can try the next one. [kind] is the variant id its creator passes.
 */
class ValueConverter(@JvmField val kind: Int) {
    fun asString(value: Any?): String? = value as? String

    fun asInt(value: Any?): Int? = value as? Int

    fun asFloat(value: Any?): Float? = value as? Float
}
