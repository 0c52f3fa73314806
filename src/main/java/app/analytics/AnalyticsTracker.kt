/*
 * Analytics front end that funnels events through one unbounded channel: enqueueEvent, sendEvent
 * and parseLegacyEvent each launch a coroutine in defaultScope that sends a wrapped event, and
 * sendEvents drains the channel into a collector. Tracker events go straight to the external
 * trackers, and video views are counted in shared preferences to emit milestone events.
 * externalTrackerList has to be assigned, through trackers or directly, before firebaseId,
 * dispatchToExternalTrackers or setExternalTrackersEnabled are used, or the lateinit access
 * throws.
 */
package app.analytics

import app.analytics.external.ExternalTracker
import app.analytics.external.ExternalTrackerRepository
import app.analytics.external.ExternalTrackerRepositoryImpl
import app.analytics.settings.SettingsStore
import app.analytics2.AnalyticsEvent
import app.analytics3.AnalyticsEventType
import app.analytics3.DefaultEvent
import app.analytics3.TrackerEvent
import app.analytics3.VideoViewEvent
import com.ixtenix.felis.core.analytics.LegacyAnalyticsEventJson
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.Locale

internal class AnalyticsTracker(
    private val legacyMapper: LegacyEventMapper,
    private val defaultScope: CoroutineScope,
    private val externalTrackerRepository: ExternalTrackerRepository
) : Analytics {

    /**
     * Unlimited capacity means send never suspends; events wait in the buffer until sendEvents
     * starts collecting.
     */
    private val eventChannel = Channel<Any?>(capacity = Channel.UNLIMITED)

    var settingsStore: SettingsStore? = null

    lateinit var externalTrackerList: List<ExternalTracker>

    /** The external trackers, under the name that SdkInitializer.initialize sets them by. */
    var trackers: List<ExternalTracker>
        get() = externalTrackerList
        set(value) { externalTrackerList = value }

    val scope: CoroutineScope get() = defaultScope

    val firebaseId: String?
        get() = externalTrackerList.firstOrNull { it.id == ExternalTrackerId.Firebase }?.userId

    override fun enqueueEvent(event: AnalyticsEvent) {
        defaultScope.launch {
            eventChannel.send(AutoNewsAd(event))
        }
    }

    override fun sendEvent(event: AnalyticsEvent?) {
        defaultScope.launch {
            eventChannel.send(AdapterLoadError(event))
        }
    }

    // Hands every queued event packet to the collector that stores or sends it
    fun sendEvents(collector: FlowCollector<Any?>) {
        // receiveAsFlow hands each element to one receiver only, so a second sendEvents call
        // splits the events between collectors rather than copying them to both.
        defaultScope.launch {
            eventChannel.receiveAsFlow().collect(collector)
        }
    }

    fun parseLegacyEvent(data: ByteArray) {
        defaultScope.launch {
            val jsonString = String(data, Charsets.UTF_8)
            val json = runCatching {
                // Any parse failure, or a null result, leaves event null and nothing is sent.
                legacyMapper.jsonParser.get().fromJson(LegacyAnalyticsEventJson::class.java, jsonString) as LegacyAnalyticsEventJson?
            }.getOrNull()
            var event: AnalyticsEvent? = null
            if (json != null) {
                // A missing c falls back to the current time in milliseconds.
                val timeStamp = json.c ?: System.currentTimeMillis()
                val legacyFlag = when (val legacyValue = json.l) {
                    is Boolean -> legacyValue
                    is String  -> legacyValue.toBoolean()
                    is Number  -> legacyValue.toInt() != 0
                    else       -> false
                }
                // The flag is inverted here: l = "true", true or 1 gives false, while l = 0, "no"
                // or a missing value gives true.
                event = AnalyticsEvent(
                    json.a,
                    json.b,
                    timeStamp,
                    json.d,
                    !legacyFlag,
                    json.e,
                    json.f,
                    json.g,
                    json.h,
                    json.i,
                    json.j,
                    json.k
                )
            }
            if (event != null) {
                eventChannel.send(AdapterLoadError(event))
            }
        }
    }

    /** A setting flag under the name that the promo parser reads it by. */
    fun getSetting(key: String?): Boolean? = ensureLocked(key)

    /**
     * Returns null when no settingsStore has been set.
     */
    override fun ensureLocked(key: String?): Boolean? {
        return settingsStore?.getFlag(key)
    }

    override fun dispatchToExternalTrackers(event: TrackerEvent) {
        defaultScope.launch {
            for (tracker in externalTrackerList) {
                tracker.trackEvent(event)
            }
            if (event is VideoViewEvent) {
                // Count video views and report the milestone counts to every tracker
                val sharedPreferences =
                    (externalTrackerRepository as ExternalTrackerRepositoryImpl).sharedPreferences
                val videoCount = sharedPreferences.get().getInt("videoCount", 0)
                val editor = sharedPreferences.get().edit()
                val newVideoCount = videoCount + 1
                editor.putInt("videoCount", newVideoCount)
                editor.apply()
                // The incremented total is checked, so if the set held 5, the fifth view would
                // send the event named rewarded_video_5_views to each tracker.
                if (Analytics.CUSTOM_REWARDED_EVENTS.contains(newVideoCount)) {
                    for (tracker in externalTrackerList) {
                        tracker.trackEvent(
                            DefaultEvent(
                                AnalyticsEventType.REWARDED_VIDEO_IMPRESSION,
                                String.format(Locale.ENGLISH, "rewarded_video_%d_views", newVideoCount),
                                null,
                                null
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs on the caller's thread: enabled is set first, trackers for which canStart is false are
     * stopped, and the rest start asynchronously in their own scope.
     */
    fun setExternalTrackersEnabled(enabled: Boolean) {
        for (tracker in externalTrackerList) {
            tracker.enabled = enabled
            if (!tracker.canStart()) {
                tracker.stop()
                continue
            }
            tracker.scope.launch {
                tracker.start()
            }
        }
    }
}
