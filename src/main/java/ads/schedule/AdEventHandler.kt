/*
 * Turns ad callbacks into ad analytics and error reports. The handler is invoked as a
 * three-argument function, and `kind` picks the branch. For kind 0 it casts the arguments to
 * schedule data, an `AdPosition` and an event, then derives an integer type from the event. It
 * then either reports a load failure or updates the `VideoAnalyticsImpl` ad record (`ads`,
 * `adPosition`) and tracks or saves it. For any other kind it reports the error's message through
 * the same `adEventTracker`.
 */
package ads.schedule

import S9.d_2
import dramerex.v_2
import android.os.SystemClock
import app.ads.config.AnalyticsEvent
import com.google.ads.interactivemedia.v3.impl.D_2
import com.google.ads.interactivemedia.v3.impl.E_2
import com.ixtenix.felis.videogallery.jw.domain.AdScheduleItemData
import video.gallery.tracker.VideoGalleryTrackerImpl as VideoAnalyticsImpl

/** Handles ad events when [kind] is 0, otherwise ad error events. */
class AdEventHandler(
    val owner: AdScheduleController,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * The arguments are cast without checks, so a caller must pass them in the order (schedule
     * data, position, event). A null or wrongly typed second or third argument makes the cast
     * throw before any tracking happens.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                // `data` may be null; it is handed unchanged to `reportError`.
                val data = p1 as AdScheduleItemData?
                val position = p2 as AdPosition
                val event = p3 as E_2
                val adEventTracker = owner.adEventTracker
                // Type 1 goes only to the fixed failure report below. Types 2, 8, 14, 15 and 20
                // have branches, and any other value does nothing.
                val eventType = v_2.D(event.a)
                if (eventType != 1) {
                    // `currentVideoId` is a function, called inside each branch, so the id is read
                    // at the moment the event is handled.
                    val currentVideoId = adEventTracker.currentVideoId
                    val tracker = adEventTracker.tracker
                    when (eventType) {
                        2 -> {
                            val videoId = currentVideoId()
                            val videoAnalytics = tracker as VideoAnalyticsImpl
                            // `adClicked` is set even when there is no ad record to track.
                            videoAnalytics.adClicked = true
                            val ads = videoAnalytics.ads
                            if (ads != null) {
                                // `updateDuration` runs before `duration` is read, so the value
                                // sent is the one after that update.
                                ads.updateDuration()
                                val duration = ads.duration
                                val adType = ads.type ?: ""
                                val sessionStartTime = videoAnalytics.sessionStartTime
                                val tag = videoAnalytics.video?.trackingTag
                                videoAnalytics.analyticsTracker.track(
                                    AnalyticsEvent(
                                        groupId = "vg-ad",
                                        eventId = "click",
                                        value = duration,
                                        type = adType,
                                        itemId = videoId,
                                        sessionTime = sessionStartTime,
                                        tag = tag,
                                    ),
                                )
                                // The record is saved after tracking, so storage holds the updated
                                // duration.
                                videoAnalytics.adsStorage.save(ads)
                            }
                        }
                        8 -> {
                            val adData = event.c as Map<*, *>
                            // An error is reported only when the map has an `errorCode` key and a
                            // non-null `errorMessage`; a code with no message reports nothing.
                            if (adData.containsKey("errorCode")) {
                                val errorMessage = adData["errorMessage"] as String?
                                if (errorMessage != null) {
                                    adEventTracker.reportError(data, errorMessage)
                                }
                            }
                        }
                        20 -> {
                            val videoAnalytics = tracker as VideoAnalyticsImpl
                            // Stores the position's enum name and clears `adPositionTracked`, so
                            // the new position counts as not yet tracked.
                            videoAnalytics.adPosition = position.name
                            videoAnalytics.adPositionTracked = false
                        }
                        14 -> {
                            val videoId = currentVideoId()
                            val videoAnalytics = tracker as VideoAnalyticsImpl
                            // Same steps as the click branch, but under group `vg-ad-info` with
                            // event `skip`, and `adClicked` is left untouched.
                            val ads = videoAnalytics.ads
                            if (ads != null) {
                                ads.updateDuration()
                                val duration = ads.duration
                                val adType = ads.type ?: ""
                                val sessionStartTime = videoAnalytics.sessionStartTime
                                val tag = videoAnalytics.video?.trackingTag
                                videoAnalytics.analyticsTracker.track(
                                    AnalyticsEvent(
                                        groupId = "vg-ad-info",
                                        eventId = "skip",
                                        value = duration,
                                        type = adType,
                                        itemId = videoId,
                                        sessionTime = sessionStartTime,
                                        tag = tag,
                                    ),
                                )
                                videoAnalytics.adsStorage.save(ads)
                            }
                        }
                        15 -> {
                            val adType = position.name
                            val videoId = currentVideoId()
                            val videoAnalytics = tracker as VideoAnalyticsImpl
                            val ads = videoAnalytics.ads
                            if (ads != null) {
                                // A new ad starts with duration 0 and a start time from
                                // `elapsedRealtime`. For example, a `MID` position with
                                // `midRollCount` 1 leaves it at 2 and sets the type to `MID`. A
                                // name other than `MID`, `PRE` or `POST` changes only these three
                                // fields.
                                ads.duration = 0L
                                ads.startTime = SystemClock.elapsedRealtime()
                                ads.type = adType
                                when (adType) {
                                    "MID" -> ads.midRollCount += 1L
                                    "PRE" -> ads.preRollShown = true
                                    "POST" -> ads.postRollShown = true
                                }
                                videoAnalytics.adsStorage.save(ads)
                            }
                            // The impression is tracked even when `ads` is null, and it carries no
                            // duration value.
                            val sessionStartTime = videoAnalytics.sessionStartTime
                            val tag = videoAnalytics.video?.trackingTag
                            videoAnalytics.analyticsTracker.track(
                                AnalyticsEvent(
                                    groupId = "vg-ad",
                                    eventId = "impression",
                                    type = adType,
                                    itemId = videoId,
                                    sessionTime = sessionStartTime,
                                    tag = tag,
                                ),
                            )
                        }
                    }
                } else {
                    adEventTracker.reportError(data, "IMA ad break failed to load")
                }
            }
            else -> {
                // Every non-zero kind takes this path; the second argument is ignored.
                val data = p1 as AdScheduleItemData?
                val event = p3 as d_2
                val adEventTracker = owner.adEventTracker
                val error = (event as D_2).a
                adEventTracker.reportError(data, error.message)
                error.toString()
            }
        }
        // Every path ends here, so the result is always `Unit`.
        return Unit
    }
}
