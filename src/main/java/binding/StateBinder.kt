package binding

import bindtarget.BindTarget

/** Applies each collected [BindState] to its [BindTarget]. */
fun interface StateBinder {
    fun bind(target: BindTarget, state: BindState)
}
