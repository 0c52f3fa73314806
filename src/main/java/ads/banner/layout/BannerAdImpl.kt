/*
 * Drives one banner ad. It owns a BannerContainer view, keeps the requested BannerSize and the
 * view's safe-area insets in sync with it, and asks the ad unit controller to load into a given
 * Activity. The constructor starts with an anchored adaptive size and registers a layout listener
 * and an attach listener that hands the hosting Activity to lifecycleScope. Loading measures the
 * container's content width first, so adaptive sizes without an explicit width get one in dp.
 * startCollecting launches at most one coroutine that reapplies the insets whenever the safe-area
 * setting changes.
 */
package ads.banner.layout

import activitywatch.AdActivityWatcher
import ads.model.AdEventListener
import ads.model.AdLoadListener
import ads.model.AnchoredAdaptive
import ads.model.AutoSize
import ads.model.BannerSize
import ads.model.BannerSizeStandard
import ads.model.InlineAdaptive
import ads.model.NoneSize
import ads.model.SafeAreaInsets
import ads.model.WindowSize
import ad.mediation.AdUnitController
import ad.mediation.AdUnitRegistry
import ad.mediation.BannerAdUnit
import android.app.Activity
import android.content.Context
import android.view.View
import ads.mediation.AdSize2
import ads.banner.BannerContainer
import app.delegate.TypedDelegate
import app.lifecycle.util.MainThreadExecutor
import app.logging2.ApiEndpoints
import app.safearea.SafeAreaServiceImpl
import app.safearea.SafeAreaUtils
import app.tree.TreeRegistry
import ads.safearea.SafeAreaInsetsDefaults
import contracts.AdContract
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.sdk.init.AppServices
import sizing.toBannerState
import usersupport.CallbackAdapter
import java.lang.ref.WeakReference

class BannerAdImpl(
    val appContext: Context,
    val adUnitId: String?,
    val adUnitRegistry: AdUnitRegistry,
    val appServices: AppServices
) : AdContract {
    var adResponse: BannerAdUnit? = null
    var extras: Map<String, Any?>? = null
    var listener: AdEventListener? = null
    /**
     * Holds a pending layout listener. LayoutChangeListener kind 0 loads only while this still
     * holds that same listener, so replacing or clearing it stops the queued load.
     */
    var layoutListener: View.OnLayoutChangeListener? = null
    var collectJob: Job? = null
    var viewRef: WeakReference<*>? = null
    // BoundAction(this, 2) was missing from the tree; nothing tells what it did on release.
    val lifecycleScope: AdActivityWatcher = AdActivityWatcher({}, 4)
    val bannerView: BannerContainer = BannerContainer(appContext)
    var adSize: BannerSize
    /**
     * Content width in pixels measured at the last loadAd, clamped to at least 0. It stays -1
     * until the first load.
     */
    var lastWidthPx: Int

    init {
        val anchored = AnchoredAdaptive()
        adSize = anchored
        lastWidthPx = -1

        // The container's state is assigned and applied only when it differs, so applyState runs
        // only on a real change.
        val state: AdSize2 = toBannerState(anchored)
        if (bannerView.state != state) {
            bannerView.state = state
            bannerView.applyState(state)
        }

        bannerView.addOnLayoutChangeListener(BannerLayoutListener(this, 0))
        bannerView.addOnAttachStateChangeListener(AttachStateListener(lifecycleScope, 0))
    }

    val bannerCallback: BannerAdListener2 = BannerAdListener2(this)
    val showListener: AdLoadListener = CallbackAdapter(this, 2)
    val hideListener: TypedDelegate = TypedDelegate(this, 4)

    companion object {
        @JvmStatic
        fun isNullSize(adSize: BannerSize): Boolean {
            if (adSize is AnchoredAdaptive) {
                if (adSize.widthDp != null) {
                    return false
                }
            } else {
                if (adSize !is InlineAdaptive) {
                    if (adSize != BannerSizeStandard) {
                        throw NoWhenBranchMatchedException()
                    }
                    return false
                }
                if (adSize.widthDp != null) {
                    return false
                }
            }
            return true
        }
    }

    fun updateSize(activity: Activity) {
        val services = appServices
        val safeArea = (services.safeAreaService as SafeAreaServiceImpl).flow.value
        val insets: SafeAreaInsets
        if (safeArea == NoneSize) {
            insets = SafeAreaInsetsDefaults.emptyEdgeInsets
        } else if (safeArea is WindowSize.ManualSize) {
            // Manual insets are clamped edge by edge to at least 0. For example, top -8 and left 4
            // become top 0 and left 4.
            val t = safeArea.insets
            val top = if (t.top < 0) 0 else t.top
            val left = if (t.left < 0) 0 else t.left
            val bottom = if (t.bottom < 0) 0 else t.bottom
            val right = if (t.right < 0) 0 else t.right
            insets = SafeAreaInsets(left = left, top = top, right = right, bottom = bottom)
        } else {
            if (safeArea != AutoSize) {
                throw NoWhenBranchMatchedException()
            }
            insets = SafeAreaUtils.insetsOf(activity)
        }

        val view = bannerView
        // Equal insets return early, so repeated emissions of the same setting do not reapply the
        // safe area.
        if (view.safeArea == insets) {
            return
        }
        view.safeArea = insets
        view.applySafeArea()
    }

    fun loadAd(activity: Activity, budgetGate: Boolean) {
        val width = getContentWidth()
        lastWidthPx = if (width < 0) 0 else width

        val response: AdUnitController? = adResponse
        // With the budget gate set, results go to bannerCallback, which logs them and forwards
        // them to listener; otherwise they go to showListener. A null adResponse makes this a
        // no-op.
        response?.load(
            activity,
            if (budgetGate) bannerCallback else showListener,
            extras,
            adjustSize(adSize),
            budgetGate
        )
    }

    fun logApi(message: String?) {
        val logger = ApiEndpoints.client(TreeRegistry.nullTree, "api")
        logger.info("[BannerAdImpl] $adUnitId $message")
    }

    fun startCollecting() {
        val collector = collectJob
        if (collector != null && collector.isActive) {
            return
        }
        collectJob = (appServices.taskExecutorService as MainThreadExecutor).scope.launch(block = BannerAdCollector(this))
    }

    fun adjustSize(adSize: BannerSize): BannerSize {
        val contentWidth = getContentWidth()
        // A zero or negative width means there is no usable layout yet, and then the size is
        // returned unchanged.
        val positiveWidth: Int? = if (contentWidth <= 0) null else contentWidth
        // Pixels become dp by dividing by density and truncating. For example, 1080 px at density
        // 2.75 gives 392.7, so 392 dp.
        val widthDp: Int? = if (positiveWidth != null) {
            (positiveWidth / bannerView.resources.displayMetrics.density).toInt()
        } else {
            null
        }

        if (widthDp != null) {
            if (adSize is AnchoredAdaptive) {
                var anchored: AnchoredAdaptive = adSize
                // An explicit width already in the size wins; only a missing width is filled from
                // the measured one.
                if (anchored.widthDp == null) {
                    anchored = AnchoredAdaptive(widthDp)
                }
                return anchored
            }
            if (adSize is InlineAdaptive) {
                return if (adSize.widthDp == null) adSize.copy(widthDp = widthDp) else adSize
            }
            if (adSize != BannerSizeStandard) {
                throw NoWhenBranchMatchedException()
            }
        }
        return adSize
    }

    fun getContentWidth(): Int {
        val view: View = bannerView
        // This is the width inside the horizontal padding. It is 0 before the first layout and
        // negative if the padding exceeds the width.
        return view.width - view.paddingLeft - view.paddingRight
    }
}
