/*
 * Describes another notification shape with an Int id defaulting to 0. Its title, body,
 * timestamps, sound, reward and type are all nullable with defaults, so any subset can be built.
 */
package com.ixtenix.felis.core.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationData2930(
    val id: Int = 0,
    val title: String? = null,
    val body: String? = null,
    val fireTime: Long? = null,
    val expTs: Long? = null,
    val altId: String? = null,
    val icon: String? = null,
    val sound: String? = null,
    val reward: String? = null,
    val appLaunchedViaNotification: Long? = null,
    val notificationType: String? = null
) {
    /**
     * It is empty, but it lets extension functions be declared on NotificationData2930.Companion.
     */
    companion object
}
