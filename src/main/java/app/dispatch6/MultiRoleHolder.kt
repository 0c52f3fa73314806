package app.dispatch6

import com.google.ads.interactivemedia.v3.impl.E_2
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import video.gallery.tracker.VideoGalleryTrackerImpl

/**
 * The helper that the RTB adapters are handed at creation. The adapters in the build call none of
 * its members yet; those that other files name (loadCreative2, ...) come with them.
 * BillingCore's holder keeps the activity's WeakReference in payload and, in extra, the
 * LifecycleCleanupObserver that clears that reference when the activity is destroyed.
 */
class MultiRoleHolder() {
    @JvmField var payload: Any? = null
    @JvmField var extra: Any? = null

    /**
     * Kind 29, the gallery player's ad events (ads/schedule/PlaybackLifecycleController): payload is
     * the video gallery's tracker, extra gives the ad schedule in force.
     */
    constructor(kind: Int, payload: Any?, extra: () -> Any?) : this() {
        this.payload = payload
        this.extra = extra
    }

    /** An ad that starts ("onAdEvent", IMA's STARTED) is counted in the tracker's ads by where its pod plays. */
    fun handleMessage(name: String, value: Any?) {
        val event = value as? E_2 ?: return
        if (name != "onAdEvent" || dramerex.v_2.D(event.a) != STARTED) return
        val tracker = payload as VideoGalleryTrackerImpl
        val ads = tracker.ads ?: Ads().also { tracker.ads = it }
        when (event.b?.a()?.timeOffset) {
            0.0 -> ads.preRoll = true
            -1.0 -> ads.postRoll = true
            else -> ads.midRolls += 1
        }
        tracker.save()
    }

    private companion object {
        // The ordinal of IMA's STARTED ad event, as ads/schedule/AdEventHandler reads it.
        const val STARTED = 15
    }
}
