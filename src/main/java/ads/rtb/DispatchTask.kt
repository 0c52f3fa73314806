/*
 * Packs one deferred action into a Runnable: an integer kind picks the action and three untyped
 * slots (target, first, second) carry its inputs, which run() casts to the types that kind
 * expects. Kinds 0 to 2 build a bid settlement for a banner, interstitial or rewarded adapter,
 * store it on the adapter and post the next step to the main-thread executor. Other kinds dismiss
 * dialogs and open links, repair banner layout, poll a view's visibility, defer or run ad state
 * actions, run cached entries, and load or show internal ad objects with error reporting. Putting
 * the wrong type in a slot fails only when the task runs, as a ClassCastException.
 */
package ads.rtb

import ads.banner.layout.BannerAdImpl
import ads.banner.layout.LayoutChangeListener
import ads.error.Logger
import ads.gam.AdCache
import ads.gam.CacheEntry
import ads.gam.InternalGamAd
import ads.gam.InternalGamLoader
import ads.gam.InternalGamShower
import ads.gam.ShowTarget
import ads.internal.InternalAdAdapter
import ads.internal.InternalAdController
import ads.internal.InternalAdLoadRequest
import ads.internal.InternalAdShowRequest
import ads.internal.InternalAdShowTarget
import ads.listener.AdView2
import ads.mediation.AdType
import ads.report.ErrorReporter
import ads.rtb3.AdRequestInfo
import dramerex.v_2
import app.actions.ActionRunnable
import app.bridge.DismissAction
import app.callback.ResultHandler
import app.core.AdsElement
import app.lanvitec.ActionTypeOrdinals
import app.lanvitec.LanviTecController
import app.ads.launch.ClosedListener
import connection.IllegalBranchException
import app.lifecycle.util.MainThreadExecutor
import app.promo.actions.PromoActionHandler
import app.privatra.LanviTecInstaller
import app.rtb.creative.CreativeSize
import sharing.ShareType
import app.state.AdState
import app.timer.Timer
import kotlin.Pair
import app.util3.SdkHelpers
import app.visibility.Handle
import usersupport.CallbackAdapter
import viewability.data.AdEventData
import viewability.ViewabilityEvent
import viewability.tracker.ViewabilityTracker
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Bo_2
import com.inmobi.media.G3_2
import com.inmobi.media.Ha_2
import com.inmobi.media.Sj_2
import com.inmobi.media.Uo
import com.inmobi.media.Vj_2
import com.inmobi.media.cl_2
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.m1_2
import com.inmobi.media.nl_2
import com.inmobi.media.va_2
import com.inmobi.media.xa
import com.inmobi.media.xi_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.ixtenix.felis.MainActivity
import com.smaato.sdk.nativead.repository.NativeAdRepository
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdsFormat
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.Waterfall
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.pubnative.lite.sdk.viewability.baseom.BaseViewabilityManager
import org.json.JSONObject

/**
 * No-argument completion callback; kind 27 hands it on to the action it runs and invokes it itself
 * when there is nothing to do, and kind 23 forwards it.
 */
private typealias Callback = () -> Unit

/**
 * Each slot's meaning depends on kind, so the same task object can carry any of the actions
 * handled in run(); nothing is checked when the task is built.
 */
class DispatchTask(
    val kind: Int,
    val target: Any?,
    val first: Any?,
    val second: Any?,
) : Runnable {

    /**
     * Takes its arguments in a different order and puts context into first and second into second,
     * so a caller using this form gets the context where the kinds that read a Context from first
     * expect it.
     */
    constructor(target: Any?, second: Any?, context: Context?, kind: Int) : this(kind, target, context, second)

    /**
     * The when has no branch for 6 or 8, so those kinds, like any other unlisted value, reach the
     * last branch and are treated as an InternalAd show.
     */
    override fun run() {
        when (kind) {
            0 -> { // BANNER
                val self = target as RtbBannerAdapter
                val resp = self.response
                // Prefers the activity held by the adapter's response and falls back to first only
                // when there is no response or no activity; first must still be a Context, since
                // createSettlement below takes it directly.
                val context: Context = if (resp != null) {
                    resp.loadActivity.getActivity() ?: first as Context
                } else {
                    first as Context
                }
                // second carries an optional Double that goes into the request info as is; null is
                // allowed by the cast.
                val requestInfo = AdRequestInfo(
                    self.adapterConfig,
                    self.adUnitId,
                    self.response?.customParams as Map<String, String>?,
                    second as Double?,
                    null,
                    context
                )
                val adType = AdType.BANNER
                // Banners always use a fixed 320 by 50 creative size, unlike kinds 1 and 2, which
                // use the device screen size in dp.
                val screenSize = CreativeSize(320, 50)
                val settlement = self.tracker.createSettlement(
                    first as Context, adType, self.adUnitId,
                    self.bidPayload,
                    screenSize,
                    self.adUnit,
                    self.networkMapper,
                    requestInfo
                )
                // The settlement is stored on the adapter before the main-thread step is posted,
                // so the adapter already holds it when DispatchRunnable(0, ...) runs.
                self.bidCallback = settlement
                (self.mainThreadExecutor as MainThreadExecutor).post(DispatchRunnable(0, settlement, self))
            }
            1 -> { // INTERSTITIAL
                val self = target as RtbInterstitialAdapter
                val resp = self.response
                val context: Context = if (resp != null) {
                    resp.loadActivity.getActivity() ?: first as Context
                } else {
                    first as Context
                }
                val requestInfo = AdRequestInfo(
                    self.adapterConfig,
                    self.adUnitId,
                    self.response?.customParams as Map<String, String>?,
                    second as Double?,
                    null,
                    context
                )
                val adType = AdType.INTERSTITIAL
                // The screen size comes from the chosen context, which may be the response's
                // activity rather than first.
                val screenSize = SdkHelpers.getScreenSizeDp(context)
                val settlement = self.tracker.createSettlement(
                    first as Context, adType, self.adUnitId,
                    self.bidPayload,
                    screenSize,
                    self.adUnit,
                    self.networkMapper,
                    requestInfo
                )
                // Same order as the banner branch: keep the settlement on the adapter, then post
                // DispatchRunnable with the matching kind 1.
                self.bidCallback = settlement
                (self.mainThreadExecutor as MainThreadExecutor).post(DispatchRunnable(1, settlement, self))
            }
            2 -> { // REWARDED
                val self = target as RtbRewardedAdapter
                val resp = self.response
                val context: Context = if (resp != null) {
                    resp.loadActivity.getActivity() ?: first as Context
                } else {
                    first as Context
                }
                val requestInfo = AdRequestInfo(
                    self.adapterConfig,
                    self.adUnitId,
                    self.response?.customParams as Map<String, String>?,
                    second as Double?,
                    null,
                    context
                )
                val adType = AdType.REWARDED
                // Full-screen formats take the screen size in dp, as in kind 1.
                val screenSize = SdkHelpers.getScreenSizeDp(context)
                val settlement = self.tracker.createSettlement(
                    first as Context, adType, self.adUnitId,
                    self.bidPayload,
                    screenSize,
                    self.adUnit,
                    self.networkMapper,
                    requestInfo
                )
                // Posts kind 2 so the main-thread step knows it is handling a rewarded adapter.
                self.bidCallback = settlement
                (self.mainThreadExecutor as MainThreadExecutor).post(DispatchRunnable(2, settlement, self))
            }
            3 -> { // close the dialog and open the link
                val dialog = target as Dialog
                val uri = first as Uri?
                val activity = second as Activity
                // A failing dismiss, for example when the dialog's window is already gone, is
                // swallowed so the link is still opened.
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                }
                try {
                    val intent = Intent("android.intent.action.VIEW", uri)
                    // If no activity takes the VIEW intent directly, a chooser is tried; a failure
                    // there falls to the outer catch, which tries the dismiss once more.
                    try {
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        activity.startActivity(Intent.createChooser(intent, null))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        dialog.dismiss()
                    } catch (e2: Exception) {
                    }
                }
            }
            4 -> { // BANNER layout repair
                val self = target as BannerAdImpl
                val listener = first as LayoutChangeListener
                // Acts only if this listener is still the one registered; if the banner was laid
                // out or the listener was replaced meanwhile, this stale task does nothing.
                if (self.layoutListener === listener) {
                    self.bannerView.removeOnLayoutChangeListener(listener)
                    self.layoutListener = null
                    self.logApi("adView never got laid out - loading with fallback width")
                    // Loads with the fallback flag set, since the view never reported a layout.
                    self.loadAd(second as Activity, true)
                }
            }
            5 -> { // share text
                val share = (target as MainActivity).share
                // second carries the text and first an optional string passed as the last
                // argument; both go to the share helper with the TEXT type.
                share.sendText(share.context, second as String, ShareType.TEXT, first as String?)
            }
            7 -> {
                // Forwards the three slots unchanged to the static method on the manager class.
                BaseViewabilityManager.a(target as BaseViewabilityManager, first as Application?, second as String?)
            }
            9 -> { // run the entry and evict it from the cache
                val cache = target as AdCache
                val entry = first as CacheEntry
                val type = second as AdsFormat?
                entry.run()
                val key = entry.key as String?
                synchronized(cache.lock) {
                    (cache.entries.get(type) as MutableMap<Any?, Any?>?)?.remove(key)
                }
            }
            10 -> { // load the InternalGAM object
                val ad = target as InternalGamLoader
                val context = first as Context?
                val callback = second as CallbackAdapter
                try {
                    // State is set to 2 before loading, so it is already changed when load throws.
                    ad.state = 2
                    ad.load(context, callback)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    // On failure the latch held by the callback is counted down, so a thread
                    // awaiting it is not left waiting on a load that threw.
                    Logger.error("Exception loading InternalGAM object", e)
                    (callback.callback as CountDownLatch).countDown()
                }
            }
            11 -> { // show the InternalGAM object
                val shower = target as InternalGamShower
                val ad = second as InternalGamAd?
                try {
                    // State is set to 4 before show, as kind 11's counterpart to the load state in
                    // kind 10.
                    shower.state = 4
                    shower.show(ad)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    // The logged error is sent to the show-failure callback reached through the
                    // ad's owner element, so the caller learns of the failure.
                    val error = Logger.error("Exception showing InternalGAM object", e)
                    (((ad as ShowTarget).owner as AdsElement).target as AdProcessCallback).processShowFail(error)
                }
            }
            12 -> {
                val self = target as ViewabilityTracker
                val event = first as ViewabilityEvent
                // With no listener attached the event is dropped.
                self.listener?.onViewabilityEvent(self, event, second as AdEventData?)
            }
            13 -> { // counts checks with the view on screen until it was seen twice
                val tracker = target as WeakReference<View>
                // Holding the view weakly lets it be collected; once it is gone this task is not
                // posted again, so the polling stops.
                val view = tracker.get()
                if (view != null) {
                    val handle = first as Handle
                    var isOnScreen = false
                    if (view.isShown) {
                        val r = Rect()
                        view.getGlobalVisibleRect(r)
                        // A shown view counts as on screen only if its visible rectangle meets the
                        // full display rectangle from the system resources; a view that is not
                        // shown is never counted.
                        isOnScreen = r.intersect(
                            Rect(0, 0, Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
                        )
                    }
                    // The count rises only on checks where the view is on screen. Example: off,
                    // on, off, on over four checks one second apart reaches 2 on the fourth, which
                    // invokes the dismiss action and stops the polling.
                    if (isOnScreen) handle.count++
                    if (handle.count < 2) {
                        (handle.pending as DispatchTask?)?.let { (handle.handler as Handler).postDelayed(it, 1000L) }
                    } else {
                        (second as DismissAction).invoke()
                        (handle.pending as DispatchTask?)?.let { (handle.handler as Handler).removeCallbacks(it) }
                        // Clearing pending leaves no task reference on the handle once the dismiss
                        // action has run.
                        handle.pending = null
                    }
                }
            }
            14 -> {
                val self = target as AdView2
                val event = first as ViewabilityEvent
                // Same forwarding as kind 12, for an AdView2 listener.
                self.listener?.onViewabilityEvent(self, event, second as AdEventData?)
            }
            15 -> {
                // Forwards the URI and image view to the static method on the repository.
                NativeAdRepository.s(target as NativeAdRepository, first as Uri?, second as ImageView?)
            }
            16 -> {
                val self = target as AdState
                val context = first as Context?
                val value = second as String?
                if (self.deferred) {
                    // In deferred mode the action is wrapped in ActionRunnable kind 1 with the
                    // same state, context and value, to run when the timer fires.
                    val captured = ActionRunnable(1, self, context, value)
                    // The current item is stopped and any earlier timer cancelled before a new one
                    // starts, so only the latest deferred call stays scheduled.
                    self.current?.stop()
                    self.timer?.cancel()
                    val timer = Timer()
                    self.timer = timer
                    timer.callback = captured
                    timer.start(context)
                } else {
                    // Not deferred: performs the action at once with the same context and value.
                    self.perform(context, value)
                }
            }
            17 -> {
                // Kinds 17 to 26 forward their slots to static methods on other classes; the slot
                // order in each call is fixed and differs between kinds.
                Bo_2.a(target as AdConfig.WebAssetCacheConfig, second as Bo_2?, first as Context?)
            }
            18 -> {
                G3_2.a(target as G3_2, first as ViewGroup?, second as Uo?)
            }
            19 -> {
                Ha_2.a(target as xi_2, first as Ha_2?, second as String?)
            }
            20 -> {
                Sj_2.a(target as Vj_2, first as ImageView?, second as Pair<*, *>?)
            }
            21 -> {
                cl_2.a(target as m1_2, first as cl_2?, second as InMobiAdRequestStatus?)
            }
            22 -> {
                m1_2.a(target as m1_2, first as xi_2?, second as String?)
            }
            23 -> {
                m1_2.a(target as m1_2, first as Callback?, second as ResultHandler?)
            }
            24 -> {
                nl_2.b(target as InMobiUnifiedIdInterface, first as JSONObject?, second as Error?)
            }
            25 -> {
                va_2.a(target as va_2, second as xi_2?, first as Context?)
            }
            26 -> {
                va_2.a(target as va_2, first as xa?, second as Activity?)
            }
            27 -> { // run the pending cross promo action
                val controller = target as LanviTecController
                val done = first as Callback
                // pending is read and then cleared before anything runs, so each pending promo
                // action is used at most once.
                val data = controller.pending
                if (data == null) {
                    done.invoke()
                } else {
                    controller.pending = null
                    val config = data.payload
                    val items = config.trackers
                    Objects.toString(items)
                    // The tracker refresh is launched on the controller's scope and does not delay
                    // the action below.
                    // The refresh block (PromoRefreshBlock) was missing from the tree: it sends the
                    // trackers through promoDelegate (a GET each), as the promo button's coroutines do.
                    CoroutineScope(controller.scopeContext).launch { controller.promoDelegate.checkUnits(items) }
                    val actionType = config.actionType
                    // A null action type maps to -1, which completes at once; otherwise the type's
                    // ordinal is looked up in the mapping table to pick a branch.
                    val action = if (actionType == null) -1 else
                        ActionTypeOrdinals.`$EnumSwitchMapping$0`[actionType.ordinal]
                    // Only 1 and 2 start an action; any other mapped value throws
                    // IllegalBranchException and done is never called.
                    when (action) {
                        -1 -> done.invoke()
                        1 -> {
                            // An empty action id is treated like a missing one and completes at
                            // once.
                            val actionId = config.actionId.takeIf { it.isNotEmpty() }
                            if (actionId != null) {
                                val stats = data.stats
                                (controller.actionHandler as PromoActionHandler).handle(
                                    mapOf(
                                        Pair(
                                            "sCBA",
                                            stats?.primaryValue
                                        ),
                                        Pair(
                                            "eCA",
                                            stats?.secondaryValue
                                        )
                                    ), actionId, data.placement, done
                                )
                            } else {
                                done.invoke()
                            }
                        }
                        2 -> {
                            // An empty URL completes at once. Otherwise done is not called here;
                            // it is handed on inside the ClosedListener (LanviTecDismissCallback, missing
                            // from the tree, only called done when the store closed).
                            val actionUrl = config.actionUrl.takeIf { it.isNotEmpty() }
                            if (actionUrl != null) {
                                // second must be a FragmentActivity here; it is only cast in this
                                // branch, so the other branches accept any value in that slot.
                                LanviTecInstaller.openAppInAppStore(
                                    second as FragmentActivity, null, actionUrl,
                                    controller.tracker, ClosedListener { done() }
                                )
                            } else {
                                done.invoke()
                            }
                        }
                        else -> throw IllegalBranchException()
                    }
                }
            }
            28 -> { // load the InternalAd object
                val ad = target as InternalAdAdapter
                val context = first as Context?
                val callback = second as InternalAdLoadRequest
                try {
                    // As in kind 10, the state is set to 2 before loading.
                    ad.state = 2
                    ad.load(context, callback)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    // On a failed load the ad unit is recorded as finished with the error and as a
                    // loss, and the waterfall result is reported as an error before the ad is
                    // finished.
                    val error = Logger.error("Exception loading InternalAd object", e)
                    val adUnit = ad.adUnit
                    val tracker = callback.tracker
                    tracker.trackEvent(TrackEventType.AdUnitLoadFinish, adUnit, ad, error)
                    tracker.trackEvent(TrackEventType.AdUnitLoss, ad.adUnit, ad, null)
                    tracker.reportResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_ERROR, error)
                    val state = ad.state
                    // The finish flag is true only for a nonzero state whose value from v_2.D is
                    // at least 4.
                    ad.finish(state != 0 && v_2.D(state) >= 4)
                    // The next step waits the unit's sleepTimeAfter when it has one, otherwise 0;
                    // a unit with sleepTimeAfter 3 calls scheduleNext(3).
                    val sleep = if (adUnit.hasSleepTimeAfter()) adUnit.sleepTimeAfter else null
                    tracker.scheduleNext(if (sleep != null) sleep.value.toLong() else 0L)
                }
            }
            else -> { // show the InternalAd object
                val shower = target as InternalAdController
                val request = second as InternalAdShowRequest?
                try {
                    // As in kind 11, the state is set to 4 before the show call.
                    shower.state = 4
                    shower.show(request)
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    // The error reaches the show-failure callback through the request's owner
                    // element, so the request slot must hold an InternalAdShowTarget for the
                    // report to be delivered.
                    val error = Logger.error("Exception showing InternalAd object", e)
                    (((request as InternalAdShowTarget).owner as AdsElement)
                        .target as AdProcessCallback).processShowFail(error)
                }
            }
        }
    }
}
