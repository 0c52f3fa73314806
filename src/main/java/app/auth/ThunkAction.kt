/*
 * Bundles several unrelated deferred actions behind one invocable type and casts target
 * differently for each kind. The grouping branch walks the references of a change set and keys
 * each one by its joined key in a multi-map sized to the list. It then passes that map to a_2 as
 * the result.
 */
package app.auth

import N.Z_2
import N.getJoinedKey
import N.multiMap
import O.a_2
import Q.e_2
import u.K_2
import x.y0_2

/**
 * Deferred action selected by [kind]:
 *  - 0: starts the sign-in
 *  - 1: groups content references by their joined key
 *  - 2: delegates to another function
 *  - else: reads a held value
 */
class ThunkAction(
    val target: Any?,
    val kind: Int,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                val controller = target as AuthController
                controller.authentication.signIn(controller.activity)
                Unit
            }
            1 -> {
                val changes = target as Z_2
                val map = multiMap(changes.a.size)
                val references = changes.a
                val size = references.size
                for (i in 0 until size) {
                    val reference = references.get(i) as e_2
                    var value: Any? = reference
                    val key = getJoinedKey(reference)
                    // i returns the slot of a key that is already present, or a negative value
                    // when the key is absent.
                    val index = map.i(key)
                    val isNew = index < 0
                    val existing = if (isNew) null else map.c[index]
                    // The first value for a key is stored directly. A second value turns it into a
                    // K_2 holding both, and later values are appended. For example, three
                    // references with one key end up as one K_2 of three.
                    if (existing != null) {
                        if (existing is K_2<*>) {
                            (existing as K_2<Any?>).g(value)
                            value = existing
                        } else {
                            val list = K_2<Any?>(2)
                            list.g(existing)
                            list.g(value)
                            value = list
                        }
                    }
                    if (isNew) {
                        // A negative index encodes the free slot to insert into.
                        val slot = index.inv()
                        map.b[slot] = key
                        map.c[slot] = value
                    } else {
                        map.c[index] = value
                    }
                }
                a_2(map)
            }
            // Kind 2 runs the wrapped function and returns its result unchanged.
            2 -> (target as () -> Any?).invoke()
            else -> (target as y0_2).d.value
        }
    }
}
