package statesync

/** Told when the compliance state was updated. */
internal interface StateListener {
    fun onStateUpdated()
}
