package coremodel

/**
 * The user whose compliance state the core keeps: [id] is the publisher's id of the user; an
 * update with [forceUpdate] applies the compliance config again even when it did not change.
 */
data class UserState(
    val id: String?,
    val clientId: String? = null,
    val serverId: String? = null,
    val appLanguage: String? = null,
    val forceUpdate: Boolean = false,
)
