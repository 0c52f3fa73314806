package uid

import analytics.AnalyticsTracker
import analytics.events.EventInfo
import analytics.events.IapUidEvent
import java.util.UUID

class GeneratedUidProvider(
    private val analytics: AnalyticsTracker
) : UidProvider {
    /**
     * Each call returns a new random uid, "felis-" plus a UUID, and stores nothing.
     */
    override suspend fun fetchUid() = ("felis-" + UUID.randomUUID()).also {
        analytics.logEvent(IapUidEvent("uid", "generate",
            success=true, packageName=it, deviceInfo=EventInfo.instance.deviceInfo))
    }
}
