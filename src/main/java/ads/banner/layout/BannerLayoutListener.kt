/*
 * Reacts to layout changes of a banner view whose size is unset by comparing the measured content
 * width with the width the last ad was loaded at. A stored width of 0 is replaced by the first
 * positive measurement, and the new size is reported through the listener's position callback. A
 * change of 64 px or more triggers a fresh load, but only when a live host Activity can be found.
 * The controller's lastWidthPx and viewRef are both read and written here, so they carry state
 * from one layout pass to the next.
 */
package ads.banner.layout

import android.app.Activity
import android.view.View
import app.util6.findActivity
import java.lang.ref.WeakReference
import kotlin.math.absoluteValue

/** Layout listener shared by several views; [type] tells which kind of object [component] is. */
class BannerLayoutListener(
    @JvmField val component: Any?,
    @JvmField val type: Int,
) : View.OnLayoutChangeListener {
    @Suppress("UNCHECKED_CAST")
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Type 0 is the banner resize.
        when (this.type) {
            // Only type 0 does anything; any other type ignores the event. For type 0, component
            // must be a BannerAdImpl or the cast throws ClassCastException.
            0 -> {
                val controller = this.component as BannerAdImpl
                // Banners with an explicit size are never resized here. A content width of 0 or
                // less is skipped too, so a view that is not yet measured causes no action.
                if (BannerAdImpl.isNullSize(controller.adSize)) {
                    val adViewWidth = controller.getContentWidth()
                    if (adViewWidth > 0) {
                        val loadedWidthPx = controller.lastWidthPx
                        // A stored width of -1 means nothing happens. A stored 0 means the ad was
                        // loaded without a measured width. For any other value, only a change of
                        // at least 64 px counts: loaded 320 and measured 400 differ by 80 and
                        // trigger a reload, while 320 against 360 differs by only 40 and is
                        // ignored.
                        if (loadedWidthPx != -1) {
                            if (loadedWidthPx == 0) {
                                controller.logApi(
                                    "adView measured " + adViewWidth + "px after a fallback-width load - adopting it"
                                )
                                // The width is stored before anyone is notified, so later layout
                                // passes take the 64 px branch against this width and do not adopt
                                // again.
                                controller.lastWidthPx = adViewWidth
                                val onAdEventListener = controller.listener
                                if (onAdEventListener != null) {
                                    // The measured width is kept even when there is no listener or
                                    // no positionUpdateCallback; only the size notification is
                                    // skipped.
                                    val adSize = controller.adjustSize(controller.adSize)
                                    val positionUpdateCallback = onAdEventListener.positionUpdateCallback
                                    if (positionUpdateCallback != null) {
                                        positionUpdateCallback.onSizeChanged(adSize)
                                    }
                                }
                            } else if ((adViewWidth - loadedWidthPx).absoluteValue >= 64) {
                                // The banner view's Activity is used first. The weak reference is only
                                // a fallback, and from it a destroyed or finishing Activity is
                                // rejected.
                                var activity: Activity? = findActivity(controller.bannerView)
                                if (activity == null) {
                                    val hostActivityRef = controller.viewRef
                                    if (hostActivityRef != null) {
                                        activity = hostActivityRef.get() as Activity?
                                        if (activity == null || activity.isDestroyed || activity.isFinishing) {
                                            activity = null
                                        }
                                    } else {
                                        activity = null
                                    }
                                }
                                // With no Activity, lastWidthPx stays the same, so the next layout
                                // pass with the same width checks again and can reload once an
                                // Activity is found.
                                if (activity == null) {
                                    controller.logApi(
                                        "adView width changed " + controller.lastWidthPx + "px -> " +
                                            adViewWidth + "px but no live host Activity - not reloading"
                                    )
                                } else {
                                    // viewRef is pointed at the Activity that is actually used, so
                                    // a later fallback lookup finds it even if the banner view is
                                    // detached by then.
                                    controller.viewRef = WeakReference(activity)
                                    controller.logApi(
                                        "adView width changed " + controller.lastWidthPx + "px -> " +
                                            adViewWidth + "px - reloading"
                                    )
                                    controller.loadAd(activity, false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
