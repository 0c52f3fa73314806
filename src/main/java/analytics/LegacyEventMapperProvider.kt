package analytics

import app.analytics.AnalyticsTracker as Tracker
import app.analytics.LegacyEventMapper
import app.analytics.external.ExternalTrackerRepository
import dagger.internal.DoubleCheck
import inject.Provider2
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** The legacy event mapper; the JSON parser is made on its first use. */
class LegacyEventMapperProvider(private val jsonParser: Provider<*>) : Provider2 {
    @Suppress("UNCHECKED_CAST")
    override fun get(): Any = LegacyEventMapper(DoubleCheck.lazy(jsonParser as Provider<app.network6.JsonParser>))
}

/** The analytics: the legacy mapper, the scope its events are sent in and the outside trackers. */
class AnalyticsTrackerProvider(
    private val mapper: Provider<*>,
    private val scope: Provider<*>,
    private val trackers: Provider<*>
) : Provider2 {
    override fun get(): Any =
        Tracker(mapper.get() as LegacyEventMapper, scope.get() as CoroutineScope, trackers.get() as ExternalTrackerRepository)
}
