package maps

/**
 * Entries of both maps, in their order; on a key that both hold, [merge] joins the two values.
 */
fun <K, V> mergeWith(first: Map<K, V>, second: Map<K, V>, merge: (V, V) -> V): Map<K, V> {
    val result = LinkedHashMap(first)
    for ((key, value) in second) {
        result[key] = if (first.containsKey(key)) merge(first.getValue(key), value) else value
    }
    return result
}
