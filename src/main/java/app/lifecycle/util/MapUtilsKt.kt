/*
 * Builds a map from pairs, skipping any pair whose key or value is null, and merges two maps.
 */
package app.lifecycle.util

fun mapOfNotNull(vararg pairs: Pair<*, *>): Map<Any, Any> {
    val nonNullPairs = pairs.mapNotNull { pair ->
        if (pair.first != null && pair.second != null) {
            pair.first!! to pair.second!!
        } else {
            null
        }
    }
    return nonNullPairs.toMap()
}

fun Map<Any, Any>.mergeReduce(
    other: Map<Any, Any>,
    reduce: (Any, Any) -> Any? = { a, b -> b }
): LinkedHashMap<Any, Any> {
    val result = LinkedHashMap<Any, Any>(size + other.size)
    result.putAll(this)
    other.forEach { (key, value) ->
        val mergedValue = result[key]?.let { reduce(value, it) } ?: value
        result[key] = mergedValue
    }

    return result
}
