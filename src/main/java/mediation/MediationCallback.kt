package mediation

/** A mediation step to be run on the callback scheduler. */
fun interface MediationCallback {
    fun onComplete()
}

/** Runs step [kind] of [callback] as a task; kind 0 completes it. */
class MediationCallbackTask(private val callback: MediationCallback, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> callback.onComplete()
        }
    }
}
