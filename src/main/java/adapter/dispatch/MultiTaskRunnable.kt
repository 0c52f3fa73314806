package adapter.dispatch

import adcall.ShowCallbackBridge
import ads.base.AdAdapterBase
import ads.banner.BannerContainer
import ads.error.ShowErrorCode
import ads.model.AdListener2
import ads.report.ErrorReporter
import ads.show.ViewShowableAd
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import callback.Callback

/**
 * Runs one of several deferred tasks, selected by [taskKind], on the captured payloads.
 */
class MultiTaskRunnable(
    private val payload1: Any?,
    private val payload3: Any?,
    private val payload2: Any?,
    private val payload4: Any?,
    private val payload5: Any?,
    private val taskKind: Int
) : Runnable {

    /**
     * The String argument is stored in payload2, the primary constructor's third slot, so the
     * argument order here differs from the stored order.
     */
    constructor(
        payload1: Any?,
        payload3: Any?,
        payload4: Any?,
        payload5: Any?,
        payload2: String?,
        taskKind: Int
    ) : this(payload1, payload3, payload2, payload4, payload5, taskKind)

    /**
     * The second argument is typed String and also ends up in payload2.
     */
    constructor(
        payload1: Any?,
        payload2: String?,
        payload3: Any?,
        payload4: Any?,
        payload5: Any?,
        taskKind: Int
    ) : this(payload1, payload3, payload2, payload4, payload5, taskKind)

    /**
     * The value of taskKind selects which casts apply, so each branch expects its own types in
     * each payload slot. A mismatched type throws ClassCastException. A null in a slot cast to a
     * non-null type throws NullPointerException.
     */
    override fun run() {
        when (taskKind) {
            16 -> {
                val result = payload1 as AdListener2

                val showListener = ShowCallbackBridge(result)
                val messages = payload3 as ViewShowableAd
                val adapter = messages.adapter
                // Banner adapters (AdAdapterBase) make the view and take the show callback;
                // others fail the show and return before any container change.
                if (adapter !is AdAdapterBase) {
                    val message = "Show not supported for adapter ${adapter.adNetworkName}"
                    messages.onShowFailed(result, message, ShowErrorCode.UNKNOWN)
                    return
                }
                adapter.flushPendingCallbacks(showListener)
                val view: View? = adapter.createAdView()
                if (view == null) {
                    val message = "No ad view from adapter ${adapter.adNetworkName}"
                    messages.onShowFailed(result, message, ShowErrorCode.AD_INCOMPLETE)
                    return
                }

                val container = payload2 as BannerContainer

                (view.parent as? FrameLayout)?.removeView(view)

                val existing = view.parent
                if (existing != null && existing !== container) {
                    ErrorReporter.report(IllegalStateException("Ad view already has a different parent: ${existing.javaClass.name}"))
                    messages.onShowFailed(
                        result,
                        "Ad view of ${adapter.adNetworkName} is attached elsewhere",
                        ShowErrorCode.AD_INCOMPLETE
                    )
                    return
                }

                // The container is cleared so that only this ad view is shown in it.
                container.removeAllViews()

                val params = view.layoutParams
                // Each branch copies the params, so the view's original params object is never modified.
                when (params) {
                    // Centre horizontally, keeping any vertical gravity.
                    is FrameLayout.LayoutParams -> FrameLayout.LayoutParams(params).also { lp ->
                        lp.gravity = if (lp.gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                            // This forces horizontal centring and keeps the vertical bits. For example, TOP|START
                            // (8388659) becomes 48 or 1, which is 49 (TOP|CENTER_HORIZONTAL).
                            Gravity.CENTER_HORIZONTAL or (lp.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK.inv())
                        } else {
                            Gravity.CENTER_HORIZONTAL
                        }
                    }

                    is ViewGroup.MarginLayoutParams -> FrameLayout.LayoutParams(params).also { it.gravity = Gravity.CENTER_HORIZONTAL }
                    null -> FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL)
                    else -> FrameLayout.LayoutParams(params).also { it.gravity = Gravity.CENTER_HORIZONTAL }
                }.apply {
                    // A zero dimension would lay the view out at 0 px, so it is widened to
                    // WRAP_CONTENT. The adapters report no size, so the view keeps its own.
                    if (width == 0) width = ViewGroup.LayoutParams.WRAP_CONTENT
                    if (height == 0) height = ViewGroup.LayoutParams.WRAP_CONTENT
                }.also { container.addView(view, it) }

                // The final callback in payload5 runs only after the view has been added and a
                // layout requested.
                container.requestLayout()
                (payload5 as Callback).invoke()
            }
        }

    }

}
