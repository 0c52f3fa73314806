package com.ixtenix.engine.usersupport

/** The engine's calls to the user support centre and its pending messages. */
interface UserSupportBinding {
    fun isAvailable(): Boolean

    fun isMessagePending(): Boolean

    fun showCenter()

    fun showPendingMessage()
}
