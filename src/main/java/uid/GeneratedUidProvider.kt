package uid

import analytics.AnalyticsImpl
import analytics.events.EventInfo
import analytics.events2.AnalyticsEvent
import java.util.UUID

class GeneratedUidProvider(
    private val analytics: AnalyticsImpl
) : UidProvider {
    /**
     * Each call returns a new random uid, "felis-" plus a UUID, and stores nothing.
     */
    override suspend fun fetchUid() = ("felis-" + UUID.randomUUID()).also {
        analytics.track(AnalyticsEvent("uid", "generate",
            alwaysEnabled=true, param1=it, data=EventInfo.getDeviceInfo()))
    }
}
