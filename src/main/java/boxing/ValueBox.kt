package boxing

import holders.StateHolder

/** A StateHolder boxed as an object, for callers that take any value. */
class ValueBox(val holder: StateHolder) {
    companion object {
        @JvmStatic
        fun box_impl(holder: StateHolder) = ValueBox(holder)
    }
}
