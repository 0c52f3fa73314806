/*
 * Holds one notification's id, text, title, icon and optional fire time. Only playSound has no
 * default, and internalId is the only mutable field, starting at 0.
 */
package com.ixtenix.felis.core.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationData(
    val id: String? = null,
    val text: String? = null,
    val fireTime: Long? = null,
    // Describes if sound should be played when notification is triggered
    val playSound: Boolean,
    var internalId: Int = 0,
    val title: String? = null,
    val icon: String? = null,
    val appLaunchedViaNotification: Long? = null
)
