/*
 * Hosts a banner inside a FrameLayout and drives loading, display, resizing and teardown. loadAd
 * and loadAdFromResponse each cancel the earlier request, queue a load on the cm1 runner and keep
 * a PendingRequest that a later load or destroy can cancel. displayAd swaps in the loaded result's
 * view and records its size, and setAdSize pushes a new size to both the layout and the shown ad.
 * The fields ad and size decide, in updateLayoutSize, which minimum dimensions the view reserves.
 */
package banner2

import admob.LoadListener2
import dramerex.Q3_2
import dramerex.Q5_2
import dramerex.az2
import dramerex.cm1
import dramerex.do0
import dramerex.e63
import dramerex.f01
import dramerex.f0_2
import dramerex.fz
import dramerex.ii0
import dramerex.j53
import dramerex.kz
import dramerex.nk_2
import dramerex.pd1
import dramerex.qo_2
import dramerex.r31
import dramerex.r_2
import dramerex.u14
import dramerex.v14
import dramerex.vf0
import dramerex.vh1
import dramerex.wo_2
import dramerex.zy2
import dramerex.zz0
import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.suspend.AdLoadCallback
import app.util6.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import requests.PendingRequest
import kotlin.math.ceil

class AdView2 : FrameLayout {
    /**
     * Holds the ad currently shown. It is null before display and after destroy, and while it is
     * set, updateLayoutSize drops the reserved minimum size.
     */
    private var ad: Task2? = null
    private var size: AdSize2? = null
    /**
     * Handle from the latest load, read only by cancelRequest.
     */
    private var request: PendingRequest? = null


    constructor(context: Activity) : super(context)

    constructor(context: Context) : super(context)


    fun cancelRequest() {
        // Returns at once when nothing was requested. Otherwise the cancel is launched on a
        // CoroutineScope obtained through vf0, so it runs asynchronously.
        val pending = request ?: return
        ((zz0.a() as vf0).u.get() as CoroutineScope).launch { pending.cancel() }

    }

    fun displayAd(ad: Task2, activity: Activity?) {
        // Old children are removed first, so only the new banner view stays attached.
        removeAllViews()
        this.ad = ad
        // The cast requires every Task2 passed here to be a wo_2; any other type throws
        // ClassCastException.
        val loadedAd = ad as wo_2
        size = loadedAd.b().m()
        // Because ad is already set, this clears the minimum size and lets the ad view size the
        // layout.
        updateLayoutSize()
        if (activity != null) {
            ((zz0.a() as vf0).E.get() as f0_2)
                .a(activity, r_2.CREATED)

        }
        val adView = loadedAd.c
        val parentView = adView.parent
        if (parentView is ViewGroup) {
            // This is a safeguard in case a provider's view is still attached to another
            // parent.
            val source = loadedAd.responseInfo.b()
            f01.c(
                "Banner view provided from $source already has a parent view. " +
                        "Removing its old parent."
            )
            // A view may have only one parent, so addView below would throw IllegalStateException
            // if it were still attached elsewhere.
            parentView.removeView(adView)
        }

        addView(adView)
    }

    /**
     * Reserves space before an ad arrives. With an ad shown or no size, both minimums are 0.
     * Otherwise each dp dimension is scaled by density and rounded up; for example, 320x50 at
     * density 3 gives 960x150.
     */
    private fun updateLayoutSize() {
        val size = size
        if (ad != null) {
            minimumHeight = DEFAULT_STATE
            minimumWidth = DEFAULT_STATE
        } else if (size == null) {
            minimumHeight = DEFAULT_STATE
            minimumWidth = DEFAULT_STATE
        } else {
            val context = context
            minimumHeight = ceil(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    size.height.toFloat(),
                    context.resources.displayMetrics
                )
            ).toInt()
            minimumWidth = ceil(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    size.width.toFloat(),
                    context.resources.displayMetrics
                )
            ).toInt()
        }
        requestLayout()

    }

    fun destroy() {

        // The ad is cleared before updateLayoutSize, so the view falls back to the size-based
        // minimum. The old ad is destroyed last, after its view is detached.
        val oldAd = ad
        ad = null
        removeAllViews()
        cancelRequest()
        updateLayoutSize()
        oldAd?.destroy()

    }


    fun loadAd(
        adRequest: AwaitBidContinuation,
        adLoadCallback: AdLoadCallback,
    ) {
        // Cancels any pending earlier request before a new one starts.
        cancelRequest()
        val listener = LoadListener2(1, adLoadCallback, this)
        val runner = (zz0.a() as vf0).q3.get() as cm1
        val component = zz0.a() as vf0
        val builder = ii0(component.c, 1)
        builder.d = j53.BANNER
        builder.b = adRequest
        builder.c = adRequest
        builder.a(adRequest)
        builder.`a$1`(adRequest)
        builder.b(false)
        val loadTask = (builder.a_6() as ii0).a()
        runner.a(qo_2(loadTask, listener, this, null))

        // The handle is taken from the built task after it is queued, so cancelRequest can reach
        // it.
        request = loadTask.c()
    }


    /**
     * Builds the load graph by hand around a serialized response string instead of a request,
     * wires it with the BANNER format and a false flag, and queues it on the same runner as
     * loadAd.
     */
    fun loadAdFromResponse(adResponse: String, adLoadCallback: AdLoadCallback) {
        cancelRequest()
        val listener = LoadListener2(1, adLoadCallback, this)
        val runner = (zz0.a() as vf0).q3.get() as cm1
        val component = zz0.a() as vf0
        val format = j53.BANNER
        val responseInstance = vh1.a(adResponse)
        val absent = Q5_2.a
        val absentFactory = e63(absent, absent, absent, 3)
        val absentProvider = do0(absentFactory)
        val root = component.c
        val kzProvider = do0(kz(root.w0, 5))
        val formatInstance = vh1.a(format)
        val flagInstance = vh1.a(false)
        val pdProvider = do0(pd1(root.P0, formatInstance, absent, kzProvider, flagInstance, root.h, root.t, absent))
        val requestProvider = do0(Q3_2.e)
        val fzProvider = do0(fz(root.u, requestProvider, 5))
        val factory = az2(
            root.j4,
            root.i4,
            root.V1,
            responseInstance,
            root.c4,
            root.u,
            absentProvider,
            root.t,
            root.G,
            kzProvider,
            formatInstance,
            root.d,
            pdProvider,
            root.I,
            root.r1,
            fzProvider,
            root.e0,
            0
        )
        val loader = do0(factory).get() as zy2
        runner.a(nk_2(loader, listener, null, 6))


        // The handle is read from requestProvider, the same provider handed to fz above.
        request = requestProvider.get() as PendingRequest
    }

    val bannerAd: Task2?
        get() = ad

    fun setBannerAd(bannerAd: Task2, activity: Activity) {
        // Setting the ad already shown, judged by equals, changes nothing and cancels nothing.
        if (ad == bannerAd) {
            return
        }
        cancelRequest()
        this.displayAd(bannerAd, activity)

    }

    fun setAdSize(newSize: AdSize2) {
        // The size is stored first, so updateLayoutSize uses it whenever no ad is shown.
        size = newSize
        updateLayoutSize()
        val ad = ad
        if (ad != null) {
            val loadedAd = ad as wo_2
            val contentView = loadedAd.c
            contentView.a(newSize)
            val info = loadedAd.b()
            val context = contentView.context
            // The size is forwarded to the shown ad only when info.k() yields a non-null r31.
            val updater = AppUtils.valueOrNull(info.k()) as r31?
            if (updater != null) {
                var width = newSize.width
                var height = newSize.height
                val isFluid = newSize.isFluid()
                // Fluid sizes carry sentinel dimensions, so a 320x50 dp rectangle is reported
                // instead, flagged as FLUID_RECTANGLE.
                if (isFluid) {
                    width = 320
                    height = 50
                }
                // Rounded up like updateLayoutSize; for example, 300x250 at density 2 gives
                // 600x500.
                val finalWidth = ceil(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        width.toFloat(),
                        context.resources.displayMetrics
                    )
                ).toInt()
                val finalHeight = ceil(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        height.toFloat(),
                        context.resources.displayMetrics
                    )
                ).toInt()
                updater.a(
                    if (isFluid) v14(
                        u14.FLUID_RECTANGLE,
                        finalWidth,
                        finalHeight,
                        true
                    )
                    else v14(
                        u14.FIXED_RECTANGLE,
                        finalWidth,
                        finalHeight,
                    )
                )
            }
        }

    }

    companion object {

        /**
         * Minimum width and height used when no reserved size applies.
         */
        const val DEFAULT_STATE = 0
    }
}
