package app.promo.mapping

fun pairsToMap(vararg pairs: Pair<Any?, Any?>): Map<Any?, Any?> =
    pairs.filter { it.first != null && it.second != null }
        .toMap()

fun mergeReduce(
    map: Map<Any?, Any?>,
    other: Map<Any?, Any?>,
    reduce: (Any?, Any?) -> Any? = { _, v -> v }
) = LinkedHashMap<Any?, Any?>(map).apply {
    // On a shared key reduce gets (new, old); the default keeps old, so {a=1} merged with {a=2}
    // stays {a=1}.
    other.forEach { (key, value) -> put(key, get(key)?.let {
        reduce(value, it)
    } ?: value) }
}

/** The map helpers as callers name them on the object. */
object MapUtils {
    /** [map] with [other]'s entries over it, each value as [transform] makes it from its entry. */
    fun <K, V, R> mergeReduce(map: Map<K, V>, other: Map<K, V>, transform: (Map.Entry<K, V>) -> R): Map<K, R> =
        (map + other).mapValues(transform)
}
