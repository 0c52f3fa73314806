/*
 * Defines the generic timed-out network error; all instances compare equal by type, and the
 * companion holds the instance registered under its code.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors

class TimedOutError(errorCode: String) :
    NetworkError(code = errorCode) {
    override fun equals(other: Any?): Boolean = this === other || other is TimedOutError

    override fun hashCode(): Int = 389383759

    override fun toString(): String = "ERR_TIMED_OUT"

    companion object {
        val timedOut = TimedOutError("net::ERR_TIMED_OUT")
    }
}
