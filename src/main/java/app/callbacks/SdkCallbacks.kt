package app.callbacks

/** A callback of the core's init, tagged by [kind] with the object it calls back on. */
class SdkCallbacks(@JvmField val target: Any, @JvmField val kind: Int)
