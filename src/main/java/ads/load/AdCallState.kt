/*
 * Snapshot of an ad call's load permission, generation counter, phase and optional blocking error.
 */
package ads.load

import ads.error.SiriusError

data class AdCallState(
    val canLoad: Boolean,
    val generation: Long,
    val phase: AdCallPhase,
    val blockedError: SiriusError? = null,
) {
    companion object {
        /**
         * Starting state: loading allowed, generation 0, idle, no error.
         */
        val INITIAL =
            AdCallState(
                canLoad = true,
                generation = 0,
                phase = IdlePhase,
            )
    }
}
