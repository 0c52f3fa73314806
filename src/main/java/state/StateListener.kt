package state

/** Told when a sign-in session that it was added to ends, whatever its outcome. */
interface StateListener {
    fun onClose()
}
