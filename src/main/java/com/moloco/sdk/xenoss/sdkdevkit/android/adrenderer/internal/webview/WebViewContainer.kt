/*
 * Lets one FrameLayout subclass serve two lifecycles, with mode set by which constructor ran.
 * Detaching a mode 0 container removes the held WebView from whatever parent it has. Attaching a
 * mode 1 container resolves fk.b_2 through the weak reference and moves the banner's view i into
 * itself. It then calls the banner's steps in a fixed order and passes activity, view and q to a
 * presenter cached in banner.e.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * Mode 0 detaches the held web view when this container leaves the window;
 * mode 1 shows the referenced banner when this container is attached.
 */
class WebViewContainer : FrameLayout {
    val mode: Int
    /**
     * A WebView in mode 0 and a WeakReference in mode 1; each lifecycle callback casts it, so the
     * pairing with mode must hold.
     */
    val target: Any

    constructor(context: Context, webView: WebView) : super(context) {
        mode = 0
        target = webView
    }

    constructor(context: Context, ref: WeakReference<*>) : super(context) {
        mode = 1
        target = ref
    }

    override fun onAttachedToWindow() {
        when (mode) {
            1 -> {
                super.onAttachedToWindow()
                val parentRef = (target as WeakReference<*>).get() as fk.b_2?
                val ad = parentRef?.d
                val activity = parentRef?.f?.get() as Activity?
                if (parentRef == null || ad == null || activity == null) return
                val banner = ad as C6.e_2
                val view = banner.i
                // The view is moved only when its parent is not this container, since a view that
                // still has another parent cannot be added here.
                if (view.parent !== this) {
                    (view.parent as? ViewGroup)?.removeView(view)
                    addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                }
                banner.d("show()")
                banner.h.w(activity)
                banner.n = WeakReference(activity)
                banner.a(activity)
                banner.e()
                var presenter = banner.e
                if (presenter == null) {
                    presenter = banner.c.a(banner.b)
                    banner.e = presenter
                }
                presenter.d(activity, view, banner.q)
            }
            else -> super.onAttachedToWindow()
        }
    }

    override fun onDetachedFromWindow() {
        when (mode) {
            0 -> {
                super.onDetachedFromWindow()
                val view = target as WebView
                (view.parent as? ViewGroup)?.removeView(view)
            }
            else -> super.onDetachedFromWindow()
        }
    }
}
