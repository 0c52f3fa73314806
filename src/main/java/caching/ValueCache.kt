package caching

import java.util.function.Function

/** The last value that [mapper] gave, published to [notifier] each time it changes (under [lock]). */
class ValueCache<K, V>(val mapper: Function<K, V?>, val notifier: Notifier<V?>) {
    val lock = Any()
    var value: V? = null

    fun interface Notifier<V> {
        fun publish(value: V)
    }
}
