/*
 * Builds maps that drop any pair with a null key or value, keeping the last pair for a repeated
 * key, and merges two maps.
 */
package app.async

fun <K : Any, V : Any> nonNullMapOf(vararg pairs: Pair<K?, V?>): Map<K, V> =
    pairs.mapNotNull { (k, v) -> if (k == null || v == null) null else k to v }.toMap()

fun <K, V> Map<K, V>.mergeReduce(
    other: Map<K, V>,
    reduce: (V, V) -> V = { _, existing -> existing }
): LinkedHashMap<K, V> {
    val result = LinkedHashMap<K, V>(size + other.size)
    result.putAll(this)
    for ((key, value) in other) {
        // On a shared key reduce gets the other map's value and then the existing one; the default
        // keeps existing, so {a=1} merged with {a=2} gives {a=1}.
        result[key] = result[key]?.let { reduce(value, it) } ?: value
    }
    return result
}
