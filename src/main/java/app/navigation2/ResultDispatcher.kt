package app.navigation2

import app.collection.ObjectIntMap
import app.composition.CompositionHandle
import app.composition.DerivedValue
import app.composition.RecomposerEffect
import app.composition.TrackingScope
import app.navigation.ActivityResultListener
import app.scopemap.ScopeMaps
import com.ixtenix.felis.navigation.impl.NavigationResult
import kotlin.jvm.internal.Ref

internal class ResultDispatcher(
    private val target: Any,
    private val requestCode: Int,
    private val payload: Any?,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // One flag is shared across all listeners, so once one of them reports handled,
                // the later ones are skipped.
                val listener = value as ActivityResultListener
                val wrapper = target as Ref.BooleanRef
                var handled = true

                if (!wrapper.element) {
                    val result = payload as NavigationResult
                    handled = listener.onActivityResult(requestCode, result.resultCode, result.data)
                }

                wrapper.element = handled
            }

            else -> {
                val record = value as CompositionHandle
                val owner = target as TrackingScope

                // Only runs when the token matches the current one and the payload is the owner's
                // own tracked set.
                if (owner.currentToken == requestCode) {
                    val oldSet = owner.trackedInstances
                    val newSet = payload as ObjectIntMap

                    if (newSet == oldSet && record is RecomposerEffect) {
                        val effect = record
                        val t = newSet.metadata
                        val last = t.size - 2

                        // Walks the occupied slots of the map and drops entries tracked under another token.
                        if (last >= 0) {
                            var index = 0
                            while (true) {
                                var word = t[index]

                                // Skips a group of eight slots when the test shows none of them is
                                // occupied.
                                if ((((word.inv() shl 7) and word) and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // Equals 7 on the last metadata word and 8 on every other one.
                                    // For example, with index equal to last it is 8 - 1 = 7.
                                    val limit = 8 - ((index - last).inv() ushr 31)

                                    for (slot in 0 until limit) {
                                        // A metadata byte below 0x80 marks an occupied slot; slot
                                        // numbers are index * 8 + slot.
                                        if ((0xffL and word) < 0x80L) {
                                            val bit = (index shl 3) + slot
                                            val mod = newSet.keys[bit]
                                            // Entries recorded under a different token are stale
                                            // and are dropped from the scope maps and the set.
                                            val remove2 = newSet.values[bit] != requestCode

                                            if (remove2) {
                                                ScopeMaps.removeScope(effect.observations, mod, owner)
                                                if (mod is DerivedValue) {
                                                    // Derived state is kept while another observation of
                                                    // the same value remains.
                                                    if (!effect.observations.contains(mod)) {
                                                        ScopeMaps.removeAll(effect.derivedStates, mod)
                                                    }
                                                    owner.trackedDependencies?.remove(mod)
                                                }
                                            }

                                            if (remove2) {
                                                newSet.removeValueAt(bit)
                                            }
                                        }

                                        word = word shr 8
                                    }

                                    if (limit != 8) {
                                        break
                                    }
                                }

                                if (index == last) {
                                    break
                                }
                                index++
                            }
                        }
                    }
                }
            }
        }
    }
}
