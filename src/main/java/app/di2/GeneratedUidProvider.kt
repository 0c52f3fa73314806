/*
 * Creates a fresh uid, felis- followed by a random UUID, so each call returns a different value.
 * It also queues an important analytics event labelled with that uid and carrying device info as
 * custom dimensions.
 */
package app.di2

import app.ads.config.AnalyticsEvent
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import deviceinfo.DeviceInfoHelper
import java.util.UUID

class GeneratedUidProvider(
    val analytics: Analytics
) : ResultConverter
{
    override suspend fun convert(): String {
        val uid = "felis-" + UUID.randomUUID()
        (analytics as AnalyticsTracker).enqueueEvent(AnalyticsEvent("uid",
            "generate",
            important = true,
            label = uid,
            customDimensions = DeviceInfoHelper.getDeviceInfo()))

        return uid
    }
}
