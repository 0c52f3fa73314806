package bindtarget

/** What a binding.StateBinder applies states to. */
interface BindTarget
