/*
 * Defines the connection-timed-out network error, whose instances all compare equal by type alone,
 * ignoring their code.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors

class ConnectionTimedOutError(errorCode: String) : NetworkError(code = errorCode) {
    override fun equals(other: Any?): Boolean = this === other || other is ConnectionTimedOutError

    /**
     * The hash is a fixed constant, so it stays consistent with the type-only equality above.
     */
    override fun hashCode(): Int = -56384004

    override fun toString(): String = "ERR_CONNECTION_TIMED_OUT"

    companion object {
        val connectionTimedOut = ConnectionTimedOutError("net::ERR_CONNECTION_TIMED_OUT")
    }
}
