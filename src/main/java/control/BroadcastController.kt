package control

/** Hears the broadcasts of a type-7 MultiReceiver. */
interface BroadcastController {
    fun onBroadcastReceived()
}
