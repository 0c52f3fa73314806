/*
 * Routes callbacks from many unrelated interfaces (install referrer, AppSet id, menus, ad views,
 * compliance checks, HTTP, video, batching, loading, reflection) through one class whose behaviour
 * depends on the target object and kind number set at construction. Each callback casts target to
 * the type it expects and forwards to it, so an instance only works for the callbacks that match
 * its target, and most other callbacks throw ClassCastException. kind selects between branches in
 * onOpenSubMenu, onCloseMenu and onSuccess, and in the single-Int constructor. Ad view events go
 * to AdController, compliance checks go to ComplianceAdapter's checker through its mapper, and
 * load and cache results go to PreloadTask and CacheRequest.
 */
package io.bidmachine

import adcontroller.AdController
import adcontroller.ErrorNotifier
import adcontroller.EventNotifier
import valvabex.AdError
import valvabex.BrokenCreativeEvent
import valvabex.PrivacySheetParams
import adview.AdView
import adview.AdViewListener
import analytics.AdsConfig
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import appset.AppSetIdHolder
import batch.BatchListener
import batchqueue.BatchTracker
import bridge.BridgeCallback
import cache.CacheRecord
import cache.CacheRequest
import cache.CacheResult
import callbacks.SuccessCallback
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.smaato.sdk.core.errorreport.ErrorReporter
import com.smaato.sdk.core.log.LogDomain
import com.smaato.sdk.core.network.Call
import com.smaato.sdk.core.network.Callback
import com.smaato.sdk.core.network.Response
import compliance.ComplianceService
import consent.ComplianceAdapter
import controllers.FeatureController
import core.ClickInfo
import core.MainThread
import core.ViewabilityInfo
import delegate.WindowDelegate
import entries.TimedEntry
import features.FeatureType
import hooks.AdapterHook
import http.ConnectionRoute
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ConcurrentModificationException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import loading.LoadCallback
import loading.LoadTask
import loading.RetryAction
import loading.TaskLoader
import menu.MenuModel
import menu.MenuModelCallback
import menu.MenuPresenterCallback
import menu.SubMenuModel
import menupresenter.ToolbarMenuPresenter
import model.AdData
import model.TrackingConfig
import pangle.PangleNativeAd
import policy.TaskPolicy
import preload.PreloadTask
import referrer.ReferrerTask
import reflect.InstanceFactory
import registry.LoadRegistry
import runnables.UiTask
import settings.SettingsScreen
import tasks.TaskData
import tasks.TaskExecutorService
import threads.WorkerThreadFactory
import tracking.TrackingTask
import tv.superawesome.sdk.publisher.SAVideoActivity
import vendor.VendorConsent
import video.VideoCloseListener
import viewability.ActionEvent

public class ListenerAdapter private constructor(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : InstallReferrerStateListener,
    OnSuccessListener<Any?>,
    MenuPresenterCallback,
    AdViewListener<AdView>,
    AdapterHook,
    InstanceFactory,
    BridgeCallback,
    LoadCallback,
    MenuModelCallback,
    PAGNativeAdInteractionListener,
    ComplianceService,
    Callback,
    VideoCloseListener,
    BatchListener {
    /**
     * Leaves target null, so only callbacks that never cast target can be used on such an
     * instance.
     */
    constructor(
        kind: Int,
        flag: Boolean
    ) : this(
        kind,
        null
    )

    constructor(target: Any?, kind: Int) : this(
        kind,
        target
    )
    constructor(analytics: AdsConfig) : this(
        8,
        analytics
    )
    /**
     * Kind 16 gets an empty LinkedHashMap, which addEntry expects; every other kind gets an empty
     * LinkedHashSet, which removeRoute expects. Both keep insertion order.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        16 -> LinkedHashMap<Any?, Any?>()
        else -> LinkedHashSet<Any?>()
    })

    /**
     * Sets kind 20 and keeps only the executor as target, which scheduleUrls casts back to
     * TaskExecutorService.
     */
    constructor(config: TrackingConfig, executor: TaskExecutorService) : this(
        20,
        executor
    )

    /**
     * Kind 9 gets a pool with no core threads and no practical thread cap. The SynchronousQueue
     * holds no tasks, so each submitted task goes to an idle thread or to a new one from
     * threadFactory, and threads that stay idle for 60 seconds end.
     */
    constructor(threadFactory: WorkerThreadFactory) : this(
        9,
        ThreadPoolExecutor(
            0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(),
            threadFactory
        )
    )

    override fun onInstallReferrerServiceDisconnected() {
    }

    override fun onOpenSubMenu(menu: MenuModel) : Boolean {
        when (kind) {
            // Kind 2 forwards the opened submenu to the window callback when one is set, and
            // reports it as opened even when no callback exists.
            2 -> {
                (target as WindowDelegate)
                    .window
                    .callback
                    ?.onMenuOpened(108, menu)
                return true
            }

            else -> {
                val presenter: ToolbarMenuPresenter = target as ToolbarMenuPresenter
                var opened = false
                // Opening the presenter's own root menu is not forwarded and returns false. Any
                // other menu must be a SubMenuModel or the cast throws, and the result is whatever
                // the presenter's callback returns, or false when there is none.
                if (menu !== presenter.menu) {
                    (menu as SubMenuModel).item
                    presenter
                        .callback
                        ?.let { listener ->
                            opened = listener.onOpenSubMenu(menu)
                        }
                }
                return opened
            }
        }
    }

    override fun onMenuModeChange(menu: MenuModel) {
        // Each provider in G.b is handed the menu only when a.t is null or not showing. Because
        // G.b is a CopyOnWriteArrayList, the loop walks a snapshot that changes during iteration
        // cannot disturb. O gets the call in either case when it is non-null.
        val presenter = (target as Toolbar).a.t
        if (presenter == null || !presenter.isShowing()) {
            for (menuProvider in
                (target as Toolbar)
                    .G
                    .b as CopyOnWriteArrayList<androidx.core.view.p_2>) {
                (menuProvider as androidx.fragment.app.X_2).a.t(menu)
            }
        }
        (target as Toolbar).O?.onMenuModeChange(menu)
    }

    /**
     * Each compliance check follows the same path: take the checker from compliance, run the
     * check, and convert its result through mapper. The checker is fetched again on every call
     * rather than cached.
     */
    override fun checkAdvertising(id: String?) : ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkAdvertising(id)
        )
    }

    override fun checkAnalytics() :ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkAnalytics()
        )
    }

    override fun checkSourceVendor(sourceVendorId: String) : ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkSourceVendor(sourceVendorId)
        )
    }

    override fun checkAdPersonalization(id: String?) : ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkAdPersonalization(id)
        )
    }

    /**
     * Unlike the other checks, this result does not go through mapper; only its value is copied
     * into a new VendorConsent.
     */
    override fun getVendorConsent(vendorId: String) : VendorConsent {
        return VendorConsent((target as ComplianceAdapter)
            .compliance
            .getComplianceChecker()
            .getVendorConsent(vendorId).value)
    }

    override fun checkCrossPromotion(id: String?) :ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkCrossPromotion(id)
        )
    }

    override fun checkRemoteNotifications(id: String?) :ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkRemoteNotifications(id)
        )
    }

    override fun checkCrashReporting() : ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkCrashReporting()
        )
    }

    override fun checkExternalLinks(): ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkExternalLinks()
        )
    }

    override fun checkVendor(vendorId: String) : ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkVendor(vendorId)
        )
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        when (kind) {
            // Kind 2 hands the close to the WindowDelegate and skips the presenter callback.
            2 -> (target as WindowDelegate)
                .closeMenu(menu)

            else -> {
                // Closing a submenu also closes the root of its parent menu, with false passed to
                // close, before the presenter's callback, if any, is told about the original menu.
                if (menu is SubMenuModel) {
                    menu.parentMenu
                        .getRootMenu()
                        .close(false)
                }

                (target as ToolbarMenuPresenter)
                    .callback
                    ?.onCloseMenu(menu, allMenusAreClosing)
            }
        }
    }

    /**
     * Only a successful batch is removed from pending, under a lock on pending itself so that
     * other code locking pending sees a consistent collection; on failure the items stay pending.
     * removeAll drops every pending element equal to one in list.
     */
    override fun onBatchResult(list: ArrayList<Any?>, success: Boolean) {
        (target as BatchTracker).listener
        list.size
        if (success) {
            synchronized((target as BatchTracker).pending) {
                (target as BatchTracker)
                    .pending
                    .removeAll(list)
            }
        }
    }

    override fun onResumeVideo() {
        (target as SAVideoActivity).d.start()
    }

    override fun onCloseVideo() {
        SAVideoActivity.r
        (target as SAVideoActivity).a()
    }

    override fun checkPelneFen(id: String?) :ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkPelneFen()
        )
    }

    /**
     * These ad view callbacks call AdController directly on the calling thread.
     */
    override fun onAdAppeared(adView: AdView) {
        (target as AdController).notifyAdAppeared()
    }

    override fun onAdClicked(adView: AdView, clickInfo: ClickInfo?) {
        (target as AdController).notifyAdClicked(clickInfo)
    }

    override fun onAdDisappeared(adView: AdView) {(target as AdController).notifyAdDisappeared()}

    override fun onAdDismissed() {}

    override fun onAdExpired(adView: AdView) {(target as AdController).notifyAdExpired()}

    override fun onAdFailToLoad(
        adView: AdView,
        error: AdError
    ) {(target as AdController).notifyAdFailToLoad(error)}

    /**
     * Unlike the other AdController notifications here, the failure is not delivered on the
     * calling thread: it is posted to the main thread through ErrorNotifier with code 0.
     */
    override fun onAdFailToShow(
        adView: AdView,
        error: AdError
    ) {MainThread.post(ErrorNotifier(target as AdController, error, 0))}

    /**
     * The steps run in order: showTracker is stopped first, then the completion notice is handled,
     * then the one-time finish handling.
     */
    override fun onAdFinished(adView: AdView) {
        val controller = target as AdController
        controller
            .showTracker
            .stop()
        val lifecycle = controller.adState
        // complete(false) decides whether the code-0 event is posted; that event runs later on the
        // main thread, not inside this call.
        if (lifecycle.complete(false)) {
            MainThread.post(EventNotifier(controller, 0))
        }
        // The compare-and-set lets only the first finish report through, so repeated or concurrent
        // onAdFinished calls set state 11 and post the code-3 event at most once. State 11 is
        // already set when that event is queued.
        val compareAndSet = lifecycle.finishReported.compareAndSet(false, true)
        if (compareAndSet) {
            lifecycle.setState(11)
        }
        if (compareAndSet) {
            MainThread.post(EventNotifier(controller, 3))
        }
    }

    override fun onAdLoaded(adView: AdView) {(target as AdController).notifyAdLoaded()}

    override fun onAdShowed() {
        (target as PangleNativeAd)
            .adCallback
            ?.reportAdImpression()
    }

    override fun onAdShown(adView: AdView){(target as AdController).notifyAdShown()}

    override fun onBrokenCreativeEvent(
        adView: AdView,
        brokenCreativeEvent: BrokenCreativeEvent
    ) {(target as AdController).notifyBrokenCreativeEvent(brokenCreativeEvent)}

    /**
     * A failed error-report request is only logged; nothing here sends it again.
     */
    override fun onFailure(call: Call, exception: Exception) {
        (target as ErrorReporter)
            .logger.error(
                LogDomain.UNIFIED_BIDDING,
                "Error report request failed: %s",
                exception
            )
    }

    /**
     * ReferrerTask runs on a new, unpooled thread and receives the response code, the number 11
     * and this adapter, so the setup callback returns at once.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        Thread(ReferrerTask(responseCode, 11, this)).start()
    }

    override fun onLoadCanceled(
        loadable: LoadTask,
        elapsedMs: Long,
        durationMs: Long,
        released: Boolean
    ) {
    }

    override fun onLoadCompleted(loadable: LoadTask, elapsedMs: Long, durationMs: Long) {
        val preload = target as PreloadTask
        // LoadRegistry.isValid is read under LoadRegistry.lock. When it is false, the load result
        // fails with an IOException that wraps a ConcurrentModificationException, and onLoaded is
        // not called.
        val valid = synchronized(LoadRegistry.lock) {
            LoadRegistry.isValid
        }
        if (!valid) {
            val f: IOException = IOException(ConcurrentModificationException())
            preload
                .result
                .setException(f)
        } else {
            preload.onLoaded()
        }
    }

    override fun onLoadError(
        loadable: LoadTask,
        elapsedMs: Long,
        durationMs: Long,
        error: IOException,
        errorCount: Int
    ) : RetryAction {
        (target as PreloadTask)
            .result
            .setException(error)
        // Every load error fails the result at once and tells the loader not to retry, whatever
        // errorCount is.
        return TaskLoader.DONT_RETRY
    }

    override fun onLoadStarted(loadable: LoadTask, elapsedMs: Long, durationMs: Long, retryCount: Int) {
    }

    override fun onOpenPrivacySheet(
        adView: AdView,
        privacySheetParams: PrivacySheetParams
    ) {(target as AdController).notifyPrivacySheetOpen(privacySheetParams)}

    override fun onResponse(call: Call, response: Response) {
        val i: Int = response.responseCode()
        // Any 2xx code counts as accepted: 204 logs at debug level, while 302 or 500 logs an error
        // that includes the code.
        if (i in 200..299) {
            (target as ErrorReporter)
                .logger.debug(LogDomain.UNIFIED_BIDDING, "Error report request has been accepted by server")
        } else {
            (target as ErrorReporter)
                .logger.error(
                    LogDomain.UNIFIED_BIDDING,
                    "Error report request has not been accepted, response code: %d", i
                )
        }
    }

    override fun onSuccess(remaining: Any?) {
        when (kind) {
            1 -> {
                val appSetIdInfo: AppSetIdInfo = remaining as AppSetIdInfo
                // Only an id whose scope is 2 is stored; an id with any other scope is dropped,
                // and appSetId keeps its earlier value. Every kind other than 1 passes the result
                // straight to the SuccessCallback target.
                if (appSetIdInfo.scope == 2)
                    (target as AppSetIdHolder)
                        .appSetId = appSetIdInfo.id
            }

            else -> (target as SuccessCallback)
                .invoke(remaining)
        }
    }

    override fun onViewabilityEvent(adView: AdView, actionEvent: ActionEvent, viewabilityInfo: ViewabilityInfo?) {
        (target as AdController).notifyViewabilityEvent(actionEvent, viewabilityInfo)
    }

    override fun checkTracking(id: String?) : ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkTracking()
        )
    }

    override fun checkUserSupport(id: String?) : ComplianceCheckResult {
        return (target as ComplianceAdapter).mapper.map(
            (target as ComplianceAdapter)
                .compliance
                .getComplianceChecker()
                .checkUserSupport()
        )
    }

    /**
     * The controller is null when no SETTINGS_MENU controller exists. The change is not applied
     * here: it is posted as UiTask 12 to the screen's handler, so it runs later on that handler's
     * thread.
     */
    fun setSettingsMenuEnabled(enabled: Boolean) {
        val screen = target as SettingsScreen
        val controller = screen.controllers[FeatureType.SETTINGS_MENU] as FeatureController?
        screen.handler.post(UiTask(12, controller, enabled))
    }

    /**
     * Always reports the selection as not handled.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        (target as Toolbar).O
        return false
    }

    /**
     * Entries are keyed by the first of their keys. An entry with no keys is ignored, and only the
     * first entry seen for a key is kept: after adding one with keys [5] and then one with [5, 7],
     * the map still holds the first under 5. The target must be the kind-16 LinkedHashMap.
     */
    fun addEntry(entry: TimedEntry) {
        val vendorIds = entry.keys
        if (vendorIds.isNotEmpty()) {
            val mMap = target as LinkedHashMap<Long, TimedEntry>
            if (!mMap.containsKey(vendorIds.get(0))) {
                mMap.put(entry.keys.get(0), entry)
            }
        }
    }

    /**
     * Returns false when there is no SETTINGS_MENU controller, no state, or a null value; the cast
     * to Boolean? throws if the value has another type.
     */
    fun isSettingsMenuEnabled(): Boolean {
        val controller =
            ((target as SettingsScreen)
                .controllers[
                    FeatureType.SETTINGS_MENU] as FeatureController?)
                ?.state
                ?.getValue() as Boolean?
        return controller ?: false
    }


    /**
     * Builds an instance through the no-argument Constructor held in target. An instantiation
     * failure is rethrown as RuntimeException. An exception thrown by the constructor is also
     * rethrown as RuntimeException, carrying the constructor's own exception as the cause rather
     * than the reflection wrapper. An access failure becomes AssertionError.
     */
    override fun create(): Any? {
        try {
            return (target as Constructor<*>).newInstance()
        } catch (e: java.lang.InstantiationException) {
            throw java.lang.RuntimeException("Failed to invoke $target with no args", e)
        } catch (e: InvocationTargetException) {
            val cause = e.targetException
            throw java.lang.RuntimeException("Failed to invoke $target with no args", cause)
        } catch (e: IllegalAccessException) {
            throw java.lang.AssertionError(e)
        }
    }

    fun loadResult(): CacheResult? {
        val request = target as CacheRequest
        val fetcher = request.store

        // prepare(true) and the lookup both run under the store's lock, so code that also locks
        // fetcher.lock cannot change the store between them; a missing record gives null instead
        // of a CacheResult.
        val cacheResult: CacheRecord? = synchronized(fetcher.lock) {
            request.prepare(true)
            fetcher.find(request.entry.id)
        }
        val result = cacheResult
        return result?.let { CacheResult(it) }
    }

    @Synchronized
    fun removeRoute(route: ConnectionRoute) {
        (target as LinkedHashSet<Any?>)
            .remove(route)
    }

    /**
     * A null ad, or a null or empty url list, schedules nothing. One TaskPolicy(27) is shared by
     * every url. Each url gets its own TrackingTask (kind 4, carrying the ad), a TaskData built
     * from "key_url" and that url through o_2.q, and the value 15000L.
     */
    fun scheduleUrls(ad: AdData?) {
        if (ad == null) return
        val urls = ad.urls
        if (urls != null && urls.isNotEmpty()) {
            val priority = TaskPolicy(27)
            val executor = target as TaskExecutorService
            for (url in urls) {
                val headers =
                    TaskData(
                        androidx.media3.exoplayer.audio.o_2.q(
                            "key_url",
                            url
                        )
                    )
                // Each schedule call is separate, so a list holding the same url twice schedules
                // two tasks.
                executor.schedule(TrackingTask(4, url, ad), priority, 15000L, headers)
            }
        }
    }

    /**
     * Pangle click and impression callbacks are forwarded only when adCallback is set; otherwise
     * they are dropped.
     */
    override fun onAdClicked() {
        (target as PangleNativeAd)
            .adCallback
            ?.reportAdClicked()
    }
}
