package binding

/** A state that a [StateBinder] applies to a target. */
interface BindState
