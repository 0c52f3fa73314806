package ads.banner.layout

import activitywatch.LoudnessHolder
import ads.model.AnchoredAdaptive
import adapi.BannerAd
import adapi.BannerSize
import ads.model.InlineAdaptive
import adapi.NoSafeArea
import ads.model.NoneSize
import ads.model.SafeAreaInsets
import adapi.SafeAreaMode
import adapi.SystemSafeArea
import ad.mediation.AdUnitController
import ad.mediation.AdUnitRegistry
import adunits.BannerAdUnit
import android.app.Activity
import android.content.Context
import android.view.View
import ads.mediation.AdSize2
import ads.banner.BannerContainer
import callbacks.BoundAction
import app.delegate.TypedDelegate
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.CallbackAdapter
import logext.taggedLogger
import logging.LogRegistry
import safearea.SafeAreaDefaults
import safearea.SafeAreaRepository
import safearea.SystemInsets
import scopes.AppScopes
import app.sdk.init.AppServices
import sizing.toBannerState
import java.lang.ref.WeakReference

class BannerAdImpl(
    val appContext: Context,
    val adUnitId: String?,
    val adUnitRegistry: AdUnitRegistry,
    val appServices: AppServices
) : BannerAd {
    var adResponse: BannerAdUnit? = null
    var adResponseCb: com.explorestack.protobuf.adcom.d_2? = null
    var extras: Map<*, *>? = null
    var layoutListener: View.OnLayoutChangeListener? = null
    var collectJob: Job? = null
    var viewRef: WeakReference<*>? = null
    val lifecycleScope: LoudnessHolder = LoudnessHolder(BoundAction(this, 2), 4)
    val bannerView: BannerContainer = BannerContainer(appContext)
    var adSize: BannerSize
    var lastWidthPx: Int

    /**
     * Anchored adaptive with no width takes its width from the laid-out view. A value of -1 means
     * no load has measured a width yet.
     */
    init {
        val anchored = AnchoredAdaptive()
        adSize = anchored
        lastWidthPx = -1

        val state: AdSize2 = toBannerState(anchored)
        // An equal state is not applied again.
        if (bannerView.state != state) {
            bannerView.state = state
            bannerView.applyState(state)
        }

        bannerView.addOnLayoutChangeListener(ResizeListener(this, 0))
        bannerView.addOnAttachStateChangeListener(AttachStateListener(lifecycleScope, 0))
    }

    val bannerCallback: BannerAdListener2 = BannerAdListener2(this)
    val showListener: CallbackAdapter = CallbackAdapter(this, 2)
    val hideListener: TypedDelegate = TypedDelegate(this, 4)

    companion object {
        @JvmStatic
        fun isNullSize(adSize: BannerSize): Boolean {
            if (adSize is AnchoredAdaptive) {
                if (adSize.width != null) {
                    return false
                }
            } else {
                if (adSize !is InlineAdaptive) {
                    if (adSize != NoneSize) {
                        throw NoWhenBranchMatchedException()
                    }
                    return false
                }
                if (adSize.width != null) {
                    return false
                }
            }
            return true
        }
    }

    fun updateSize(activity: Activity) {
        val services = appServices
        val safeArea = (services.safeAreaSource as SafeAreaRepository).state.value
        val insets: SafeAreaInsets
        // Custom insets are clamped at zero on each side, so a top of -8 becomes 0. System insets
        // are read from the activity.
        if (safeArea == NoSafeArea) {
            insets = SafeAreaDefaults.zero
        } else if (safeArea is SafeAreaMode.Custom) {
            val t = safeArea.insets
            val top = if (t.top < 0) 0 else t.top
            val left = if (t.left < 0) 0 else t.left
            val bottom = if (t.bottom < 0) 0 else t.bottom
            val right = if (t.right < 0) 0 else t.right
            insets = SafeAreaInsets(top, left, bottom, right)
        } else {
            if (safeArea != SystemSafeArea) {
                throw NoWhenBranchMatchedException()
            }
            insets = SystemInsets.read(activity)
        }

        val view = bannerView
        // Equal insets return early, so applySafeArea runs only when the insets change.
        if (view.safeArea == insets) {
            return
        }
        view.safeArea = insets
        view.applySafeArea()
    }

    fun loadAd(activity: Activity?, budgetGate: Boolean) {
        val width = getContentWidth()
        // A negative content width, where padding is wider than the view, is stored as 0.
        lastWidthPx = if (width < 0) 0 else width

        val response: AdUnitController? = adResponse
        // Nothing loads until adResponse is set. When budgetGate is true, results go to
        // bannerCallback; when false, they go to showListener.
        response?.load(
            activity,
            if (budgetGate) bannerCallback else showListener,
            extras,
            adjustSize(adSize),
            budgetGate
        )
    }

    fun logApi(message: String?) {
        val logger = taggedLogger(LogRegistry.root, "api")
        logger.log("[BannerAdImpl] $adUnitId $message")
    }

    fun startCollecting() {
        val collector = collectJob
        // At most one collecting job is active, and a finished or cancelled job is replaced.
        if (collector != null && collector.isActive) {
            return
        }
        collectJob = (appServices.scopes as AppScopes).mainScope.launch(block = BannerAdCollector(this))
    }

    fun adjustSize(adSize: BannerSize): BannerSize {
        val contentWidth = getContentWidth()
        // Zero or negative width leaves the size unchanged. Otherwise px is converted to dp and
        // truncated, so 1080 px at density 2.625 gives 411 dp.
        val positiveWidth: Int? = if (contentWidth <= 0) null else contentWidth
        val widthDp: Int? = if (positiveWidth != null) {
            (positiveWidth / bannerView.resources.displayMetrics.density).toInt()
        } else {
            null
        }

        if (widthDp != null) {
            // A width already set by the caller is kept.
            if (adSize is AnchoredAdaptive) {
                var anchored: AnchoredAdaptive = adSize
                if (anchored.width == null) {
                    anchored = AnchoredAdaptive(widthDp)
                }
                return anchored
            }
            if (adSize is InlineAdaptive) {
                return if (adSize.width == null) adSize.copy(width = widthDp) else adSize
            }
            if (adSize != NoneSize) {
                throw NoWhenBranchMatchedException()
            }
        }
        return adSize
    }

    /**
     * This is the width inside the horizontal padding. It is 0 or negative before layout.
     */
    fun getContentWidth(): Int {
        val view: View = bannerView
        return view.width - view.paddingLeft - view.paddingRight
    }
}
