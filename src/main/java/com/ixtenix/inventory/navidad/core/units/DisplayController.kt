package com.ixtenix.inventory.navidad.core.units

import ads.state.BannerAdapter
import adsapi.O7AdsShowCallback
import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates
import executor.DefaultTaskExecutor
import java.lang.ref.WeakReference

/**
 * Shows an ad unit's loaded ads: a full-screen one over the activity, or one with a view (MREC,
 * dream bubble) in the container that it is attached to.
 */
class DisplayController(val adUnits: AdUnits, private val unit: NavidadAdUnit, val taskExecutor: DefaultTaskExecutor) {
    var showCallback: O7AdsShowCallback? = null

    val displayState = DisplayState()

    val containerView = ContainerView()

    /** Shows the stored full-screen ad; with none stored, [callback] hears that the show failed. */
    fun show(activity: Activity, callback: O7AdsShowCallback) {
        showCallback = callback
        val entry = unit.adStorage.get(null)
        if (entry == null) {
            callback.onAdProviderMessage(adUnits, "", "no ad loaded")
            return
        }
        unit.adStorage.remove(entry)
        entry.adapter.show(activity, callback)
    }

    /** Puts the stored ad's view into the attached container. */
    fun display() {
        val entry = unit.adStorage.get(null) ?: return
        val view = (entry.adapter.adapter as? BannerAdapter)?.show() ?: return
        unit.adStorage.remove(entry)
        containerView.show(view)
        showCallback?.let { entry.adapter.showing(it) }
    }

    /** Takes the shown view away; [automatic] when the ad ended by itself rather than by a call. */
    fun close(automatic: Boolean) {
        displayState.moveTo(ContainerDisplayStates.HIDE)
        containerView.clear()
    }

    /** Where the display stands, moved by show and hide events. */
    class DisplayState {
        var state = ContainerDisplayStates.HIDE
            private set

        /** Applies [event] and returns the state that it leads to. */
        fun moveTo(event: ContainerDisplayStates): ContainerDisplayStates = state.next(event).also { state = it }
    }

    /** The frame that holds the shown view inside the container that it is attached to. */
    class ContainerView {
        private var frame: WeakReference<FrameLayout>? = null

        fun attach(container: ViewGroup, activity: Activity) {
            val view = frame?.get() ?: FrameLayout(activity).also { frame = WeakReference(it) }
            if (view.parent !== container) {
                (view.parent as? ViewGroup)?.removeView(view)
                container.addView(view)
            }
        }

        fun show(ad: android.view.View) {
            val view = frame?.get() ?: return
            view.removeAllViews()
            view.addView(ad)
        }

        fun clear() {
            frame?.get()?.removeAllViews()
        }
    }
}
