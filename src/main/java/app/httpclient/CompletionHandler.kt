/*
 * Reacts to a completion signal that may carry an error, doing nothing without one. The
 * constructor fixes `mode`: the one-argument form cancels the owner's job on error, and the
 * two-argument form reports a media error through the owner's handler.
 */
package app.httpclient

import media.MediaHolder

class CompletionHandler : Nr.e_2<Throwable?, Any> {
    @JvmField
    val owner: CreateAdapterContinuation
    @JvmField
    val mode: Int

    constructor(owner: CreateAdapterContinuation) {
        mode = 0
        this.owner = owner
    }

    constructor(owner: CreateAdapterContinuation, continuation: Yq.c_2<*>?) {
        mode = 1
        this.owner = owner
    }

    override fun invoke(error: Throwable?): Any {
        val target = owner
        when (mode) {
            0 -> {
                if (error != null) {
                    target.job.cancel()
                } else {
                    CreateAdapterContinuation.updater
                }
            }
            else -> {
                if (error != null) target.handler.onMediaError(MediaHolder.adapter)
            }
        }
        return Unit
    }
}
