/*
 * Runs one of four actions chosen by `second`: it groups a list of entries into a keyed multi-map,
 * calls a wrapped function, initializes authentication from post-loading settings, or reads a
 * value. `first` holds the input, and each branch casts it to the type that branch needs.
 */
package app.navigation2

import Q.c0_2
import Q.e0_2
import app.splash2.PostLoadingContext
import w.L_2
import z.x0_2

class ActionDelegate(
    private val first: Any?,
    private val second: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (second) {
            1 -> {
                val additions = (first as e0_2).a
                // The map is created with room for as many keys as there are entries, which is the
                // most distinct keys the loop can produce.
                val multiMap = c0_2.`_access$multiMap`(additions.size)

                val list = additions
                val size = list.size
                var index = 0
                while (index < size) {
                    val entry = list[index] as T.e_2
                    var value: Any = entry
                    val hash = c0_2.`_access$getJoinedKey`(entry)
                    // A negative result means the key is absent, and inv() turns it into the slot
                    // to insert at; for example, -4 becomes 3.
                    val existingIndex = multiMap.i(hash)
                    val inserting = existingIndex < 0
                    val existingValue =
                        if (inserting) null else multiMap.c[existingIndex]
                    // A key's first entry is stored bare. The second one replaces it with an L_2
                    // list that holds both, and any later ones are appended to that list.
                    if (existingValue != null) {
                        value = if (existingValue is L_2<*>) {
                            @Suppress("UNCHECKED_CAST")
                            (existingValue as L_2<Any?>).g(value)
                            existingValue
                        } else {
                            L_2<Any?>(2, null).apply {
                                g(existingValue)
                                g(value)
                            }
                        }
                    }
                    if (inserting) {
                        val insertIndex = existingIndex.inv()
                        multiMap.b[insertIndex] = hash
                        multiMap.c[insertIndex] = value
                    } else {
                        multiMap.c[existingIndex] = value
                    }
                    index++
                }

                return R.a_2(multiMap)
            }
            0 -> {
                return (first as Function0<*>).invoke()
            }
            2 -> {
                val postLoading = first as PostLoadingContext
                postLoading.authentication.initialize(postLoading.settings)
                return Unit
            }
            else -> {
                // Every code other than 0, 1 and 2, including negative codes, ends up in this
                // branch.
                return (first as x0_2).d.value
            }
        }
    }
}
