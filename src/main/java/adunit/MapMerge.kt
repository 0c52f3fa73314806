package adunit

/**
 * Returns a copy of this map with the entries of [other] added.
 *
 * Where a key already has a non-null value, [reduce] is called with the value from
 * [other] and the current value; if it returns `null`, the value from [other] is used.
 */
fun <K : Any?, V : Any?> Map<K, V>.mergeReduce(
    other: Map<K, V>,
    reduce: (V, V) -> V? = { sourceValue, overrideValue -> overrideValue ?: sourceValue },
): Map<K, V?> {
    // Keys from this map keep their order first, and new keys from other follow in their own
    // order.
    val result = LinkedHashMap<K, V?>(size + other.size)
    result.putAll(this)
    for ((key, otherValue: V) in other) {
        val curValue: V? = result[key]
        // A key that is absent or mapped to null takes other's value without calling reduce.
        val newValue: V? = if (curValue != null) {
            // The default reduce keeps the current value: {a=1} merged with {a=2, b=3} gives {a=1,
            // b=3}.
            reduce(otherValue, curValue) ?: otherValue
        } else {
            otherValue
        }
        result[key] = newValue
    }
    return result
}
