package ads.banner.layout

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.cymevia.sdk.ads.banner.KPBannerView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.Q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.S_2
import java.lang.ref.WeakReference
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import n3.p_2
import n3.q_2
import n3.u_2
import sb.r_2
import util.ActivityUtils
import xp.n_2
import xp.o_2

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
        // Types 0 to 7 each pick one branch. Any other value runs the last branch.
        when (this.type) {
            0 -> {
                val controller = this.component as BannerAdController
                // Only adaptive sizes react, and only after the ad view has measured a positive
                // width.
                if (BannerAdController.isAdaptive(controller.requestedSize)) {
                    val adViewWidth = controller.measureAdViewWidth()
                    if (adViewWidth > 0) {
                        val loadedWidthPx = controller.loadedWidthPx
                        // A loadedWidthPx of -1 makes this branch do nothing. Going by the log
                        // text, 0 marks a load made at a fallback width.
                        if (loadedWidthPx != -1) {
                            if (loadedWidthPx == 0) {
                                controller.log(
                                    "adView measured " + adViewWidth + "px after a fallback-width load - adopting it"
                                )
                                // The measured width is adopted without reloading, and listeners
                                // are told the size changed.
                                controller.loadedWidthPx = adViewWidth
                                val onAdEventListener = controller.adEventListener
                                if (onAdEventListener != null) {
                                    val adSize = controller.toBannerAdSize(controller.requestedSize)
                                    val positionUpdateCallback = onAdEventListener.positionUpdateCallback
                                    if (positionUpdateCallback != null) {
                                        positionUpdateCallback.onSizeChanged(adSize)
                                    }
                                }
                            } else if ((adViewWidth - loadedWidthPx).absoluteValue >= 64) {
                                // The context's Activity is used first. The weak reference is only
                                // a fallback, and from it a destroyed or finishing Activity is
                                // rejected.
                                var activity: Activity? = ActivityUtils.findActivity(controller.context)
                                if (activity == null) {
                                    val hostActivityRef = controller.hostActivityRef
                                    if (hostActivityRef != null) {
                                        activity = hostActivityRef.get() as Activity?
                                        if (activity == null || activity.isDestroyed || activity.isFinishing) {
                                            activity = null
                                        }
                                    } else {
                                        activity = null
                                    }
                                }
                                if (activity == null) {
                                    controller.log(
                                        "adView width changed " + controller.loadedWidthPx + "px -> " +
                                            adViewWidth + "px but no live host Activity - not reloading"
                                    )
                                } else {
                                    // The Activity is stored weakly, so later lookups can find it
                                    // without keeping it alive.
                                    controller.hostActivityRef = WeakReference(activity)
                                    controller.log(
                                        "adView width changed " + controller.loadedWidthPx + "px -> " +
                                            adViewWidth + "px - reloading"
                                    )
                                    controller.loadAd(activity, false)
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                KPBannerView.c(
                    this.component as KPBannerView,
                    v,
                    left,
                    top,
                    right,
                    bottom,
                    oldLeft,
                    oldTop,
                    oldRight,
                    oldBottom
                )
            }
            2 -> {
                val mraidHost = this.component as S_2
                // The previous resize job is cancelled, so only the task for the latest layout
                // keeps running.
                val job = mraidHost.c
                if (job != null) {
                    job.cancel()
                }
                // The resize task captures the new bounds and runs in mraidHost.b; its job is kept
                // so the next layout can cancel it.
                val resizeTask = Q_2(mraidHost, left, top, right, bottom, null)
                mraidHost.c = mraidHost.b.launch(block = resizeTask as suspend CoroutineScope.() -> Unit)
            }
            3 -> {
                val controlView = this.component as p_2
                // Pure moves are ignored; only a change in width or height repositions the popup.
                if ((right - left) != (oldRight - oldLeft) ||
                    (bottom - top) != (oldBottom - oldTop)
                ) {
                    val popup = controlView.q
                    if (popup.isShowing) {
                        // u() runs before the popup size is read for the offset.
                        controlView.u()
                        // The popup is aligned to the right edge inset by r and placed above the
                        // view. With width 1080, popup width 300 and r 16, x = 764; a popup height
                        // of 200 gives y = -216. Passing -1 for width and height keeps the popup's
                        // current size.
                        val x = controlView.width - popup.width - controlView.r
                        val y = -popup.height - controlView.r
                        popup.update(v, x, y, -1, -1)
                    }
                }
            }
            4 -> {
                val layoutManager = this.component as u_2
                val parentContainer = layoutManager.x as p_2
                // Width and height here are the container's size minus its padding.
                val contentWidth = (parentContainer.width - parentContainer.paddingLeft) - parentContainer.paddingRight
                val contentHeight = (parentContainer.height - parentContainer.paddingBottom) - parentContainer.paddingTop
                val buttonView = layoutManager.c
                // Button width comes from u_2.c minus horizontal padding. Its height includes
                // vertical margins when the layout params carry them, minus vertical padding. A
                // missing button counts as 0.
                val buttonContentWidth = u_2.c(buttonView) -
                        (buttonView?.let { it.paddingLeft + it.paddingRight } ?: 0)
                val buttonHeight = buttonView?.let { button ->
                    val h = button.height
                    val layoutParams = button.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.let {
                        h + it.topMargin + it.bottomMargin
                    } ?: h
                } ?: 0
                val buttonContentHeight = buttonHeight - (buttonView?.let { button ->
                    button.paddingTop + button.paddingBottom
                } ?: 0)
                val sideViewsWidth = u_2.c(layoutManager.i) + u_2.c(layoutManager.k)
                // The required width is the larger of the button content and the two side views
                // combined.
                val requiredWidth = maxOf(buttonContentWidth, sideViewsWidth)
                val progressBarHeight = layoutManager.d?.let { button ->
                    val h = button.height
                    val layoutParams = button.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.let {
                        h + it.topMargin + it.bottomMargin
                    } ?: h
                } ?: 0
                // The required height is the button content plus twice the progress bar height.
                // For example, a 120 px button with an 8 px bar needs 136 px.
                val requiredHeight = buttonContentHeight + progressBarHeight * 2
                // The comparison uses <=, so an exact fit also counts as too small.
                val isTooSmall = contentWidth <= requiredWidth || contentHeight <= requiredHeight

                // A task is posted only when the too-small state flips, so repeated layouts do not
                // re-post. Posting runs it after this callback returns.
                if (layoutManager.u != isTooSmall) {
                    layoutManager.u = isTooSmall
                    // v must be non-null here, or this throws.
                    v!!.post(q_2(layoutManager, 1))
                }
                // While content fits, a width change alone posts the second task.
                if (!layoutManager.u && (right - left != oldRight - oldLeft)) {
                    v!!.post(q_2(layoutManager, 2))
                }
            }
            5 -> {
                val controlView = this.component as sb.q_2
                if ((right - left) != (oldRight - oldLeft) ||
                    (bottom - top) != (oldBottom - oldTop)
                ) {
                    // Same as type 3, using the k_2 popup and margin l.
                    val popup = controlView.k_2
                    if (popup.isShowing) {
                        controlView.p()
                        val x = controlView.width - popup.width - controlView.l
                        val y = -popup.height - controlView.l
                        popup.update(v, x, y, -1, -1)
                    }
                }
            }
            // Same as type 4, with u_2.d measuring widths and r_2 tasks posted.
            6 -> {
                val layoutManager = this.component as u_2
                val parentContainer = layoutManager.x as sb.q_2
                val contentWidth = (parentContainer.width - parentContainer.paddingLeft) - parentContainer.paddingRight
                val contentHeight = (parentContainer.height - parentContainer.paddingBottom) - parentContainer.paddingTop
                val buttonView = layoutManager.c
                val buttonContentWidth = u_2.d(buttonView) -
                        (buttonView?.let { it.paddingLeft + it.paddingRight } ?: 0)
                val buttonHeight = buttonView?.let { button ->
                    val h = button.height
                    val layoutParams = button.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.let {
                        h + it.topMargin + it.bottomMargin
                    } ?: h
                } ?: 0
                val buttonContentHeight = buttonHeight - (buttonView?.let { button ->
                    button.paddingTop + button.paddingBottom
                } ?: 0)
                val sideViewsWidth = u_2.d(layoutManager.i) + u_2.d(layoutManager.k)
                val requiredWidth = maxOf(buttonContentWidth, sideViewsWidth)
                val progressBarHeight = layoutManager.d?.let { button ->
                    val h = button.height
                    val layoutParams = button.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.let {
                        h + it.topMargin + it.bottomMargin
                    } ?: h
                } ?: 0
                val requiredHeight = buttonContentHeight + progressBarHeight * 2
                val isTooSmall = contentWidth <= requiredWidth || contentHeight <= requiredHeight

                if (layoutManager.u != isTooSmall) {
                    layoutManager.u = isTooSmall
                    v!!.post(r_2(layoutManager, 1))
                }
                if (!layoutManager.u && (right - left != oldRight - oldLeft)) {
                    v!!.post(r_2(layoutManager, 2))
                }
            }
            7 -> {
                // Same as type 3, using popup k and margin l.
                val controlView = this.component as n_2
                if ((right - left) != (oldRight - oldLeft) ||
                    (bottom - top) != (oldBottom - oldTop)
                ) {
                    val popup = controlView.k
                    if (popup.isShowing) {
                        controlView.q()
                        val x = controlView.width - popup.width - controlView.l
                        val y = -popup.height - controlView.l
                        popup.update(v, x, y, -1, -1)
                    }
                }
            }
            else -> {
                // Same as type 4, with u_2.e measuring widths and o_2 tasks posted.
                val layoutManager = this.component as u_2
                val parentContainer = layoutManager.x as n_2
                val contentWidth = (parentContainer.width - parentContainer.paddingLeft) - parentContainer.paddingRight
                val contentHeight = (parentContainer.height - parentContainer.paddingBottom) - parentContainer.paddingTop
                val buttonView = layoutManager.c
                val buttonContentWidth = u_2.e(buttonView) -
                        (buttonView?.let { it.paddingLeft + it.paddingRight } ?: 0)
                val buttonHeight = buttonView?.let { button ->
                    val h = button.height
                    val layoutParams = button.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.let {
                        h + it.topMargin + it.bottomMargin
                    } ?: h
                } ?: 0
                val buttonContentHeight = buttonHeight - (buttonView?.let { button ->
                    button.paddingTop + button.paddingBottom
                } ?: 0)
                val sideViewsWidth = u_2.e(layoutManager.i) + u_2.e(layoutManager.k)
                val requiredWidth = maxOf(buttonContentWidth, sideViewsWidth)
                val progressBarHeight = layoutManager.d?.let { button ->
                    val h = button.height
                    val layoutParams = button.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.let {
                        h + it.topMargin + it.bottomMargin
                    } ?: h
                } ?: 0
                val requiredHeight = buttonContentHeight + progressBarHeight * 2
                val isTooSmall = contentWidth <= requiredWidth || contentHeight <= requiredHeight

                if (layoutManager.u != isTooSmall) {
                    layoutManager.u = isTooSmall
                    v!!.post(o_2(layoutManager, 1))
                }
                if (!layoutManager.u && (right - left != oldRight - oldLeft)) {
                    v!!.post(o_2(layoutManager, 2))
                }
            }
        }
    }
}
