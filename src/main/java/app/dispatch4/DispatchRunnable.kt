/*
 * Packs many small deferred tasks into one Runnable: the constructor stores a kind number and up
 * to three untyped values, and run() picks a branch by kind, casts the values back to the types
 * that branch expects and does the work. Some branches chain into later work: kind 2 posts a new
 * instance with kind 3 to show an ad, and the loader kinds 10 to 12 post a CallbackRunnable after
 * they build an adapter. Instances share no state beyond the objects passed in. A mismatch between
 * kind and the stored values only shows up as a ClassCastException when run() executes. Any kind
 * outside 0 to 28, negative values included, falls through to the final branch.
 */
package app.dispatch4

import adcache.AdState
import adload.AdLoadParams
import adloaders.BannerAdLoader
import adloaders.InterstitialAdLoader
import adloaders.RewardedAdLoader
import adlog.AdUnitLog
import ads.BaseDisplayableAd
import ads.DisplayableAd
import dramerex.dt1
import dramerex.h0_2
import dramerex.if3
import dramerex.lq0
import dramerex.ly3
import dramerex.mf3
import dramerex.st1
import adsizes.AdSizes
import adtypes.AdType
import adunits.AdShowListener
import adunits.AdStore
import adunits.AdUnitController
import callbacks.CallbackRunnable
import consumers.ActionConsumer
import emojiload.EmojiFontLoader
import environment.AppEnvironment
import events.AdUnitEvent
import eventsource.SourceBinder
import eventsource.SourceEvent
import app.async.CallbackExecutor
import app.async.TaskExecutor
import fontprovider.FontProviders
import app.iap.AdRequestListener
import runnables.PairRunnable
import vast.VastUrlLoader
import viewevents.EventBinder
import viewevents.EventChannel
import viewevents.EventSink
import webfeatures.WebFeatures
import webfeatures.WebViewGlue
import webstartup.StartUpCallbackAdapter

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings

import androidx.browser.customtabs.w_2
import androidx.fragment.app.C0_2
import androidx.fragment.app.d_2
import androidx.fragment.app.p_2
import androidx.fragment.app.q0_2
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpConfig

import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.impl.a1_2
import com.applovin.impl.g1_2
import com.applovin.impl.g3_2
import com.applovin.impl.h1_2
import com.applovin.impl.h2_2
import com.applovin.impl.i2_2
import com.applovin.impl.k4_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.q7
import com.applovin.impl.r8_2
import com.applovin.impl.w0_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.smaato.sdk.core.log.LogDomain
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl

import java.util.concurrent.ThreadPoolExecutor

// Runs the task selected by kind with up to three captured values.
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class DispatchRunnable(val kind: Int, val first: Any?, val second: Any?, val third: Any?) : Runnable {
    override fun run() {
        // Each branch casts first, second and third from fixed positions, so callers must store
        // the values in exactly the order the chosen branch expects.
        when (kind) {
            0 -> {
                val provider = first as EmojiFontLoader
                val initCallback = second as com.google.ads.interactivemedia.v3.impl.e_2
                val executor = third as ThreadPoolExecutor
                // Any failure in this block, including a missing font provider, is passed to
                // initCallback and the executor is shut down, so a failed setup does not leave the
                // pool running.
                try {
                    val challengedCompat = FontProviders.create(provider.context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = challengedCompat.loader as FontLoader
                    // The executor is installed while holding loader.lock, before load() is
                    // called, so the loader already has it when loading begins.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    challengedCompat.loader.load(ExecutorLoaderCallback(initCallback, executor))
                } catch (e: Throwable) {
                    initCallback.C(e)
                    executor.shutdown()
                }
            }
            // The stored order is not the call order here: second is passed as the first argument
            // and first as the second.
            1 -> RewardedAdEventListenerNotifications.m(second as EventListener, first as RewardedAdEventListenerNotifications, third as Throwable)
            2 -> {
                // Show path for a rewarded unit: it logs the unit, sends event 13, stores the
                // request listener and then looks for a ready ad.
                val rewarded = first as AdUnitController
                val unit = rewarded.adUnit
                AdUnitLog.record(unit)
                (rewarded.environment as AppEnvironment).analytics.send(AdUnitEvent(unit, 13))
                rewarded.requestListener = second as AdRequestListener
                // findReadyAd(true) may return null. In that case nothing is shown and
                // CallbackRunnable kind 7 is posted on the callback executor instead.
                val ad = rewarded.findReadyAd(true)
                val executor = rewarded.taskExecutor as TaskExecutor
                if (ad == null) {
                    val runnable = CallbackRunnable(rewarded, 7)
                    (executor as CallbackExecutor).post(runnable)
                } else {
                    val handle = ad.ad as DisplayableAd
                    // When checkProvider is set and the provider name is anything other than
                    // Outfit7, PairRunnable kind 1 is posted first. The show below is still posted
                    // after it on the same executor.
                    if (rewarded.checkProvider && (handle as BaseDisplayableAd).providerName != "Outfit7") {
                        val errorRunnable = PairRunnable(1, rewarded, third as Activity)
                        (executor as CallbackExecutor).post(errorRunnable)
                    }
                    // The show itself is deferred as kind 3 of this class, carrying the
                    // controller, the ad handle and the Activity.
                    val viewRunnable = DispatchRunnable(3, rewarded, handle, third as Activity)
                    (executor as CallbackExecutor).post(viewRunnable)
                    // The ad is marked EXPIRED and written back to the store at posting time, not
                    // when the posted show finishes.
                    ad.state = AdState.EXPIRED
                    (rewarded.store as AdStore).update(ad)
                }
            }
            3 -> {
                val data: AdShowListener = first as AdUnitController
                // onAdShowing is called before show(), so the controller is told about the ad
                // before the ad receives the controller as its listener.
                data.onAdShowing(second as DisplayableAd)
                (second as DisplayableAd).show(third as Activity, data)
            }
            4 -> MraidPresenterImpl.k(first as MraidPresenterImpl, second as View, third as Context)
            5 -> {
                val self: EventBinder = first as SourceBinder
                val bridge = second as EventChannel
                val addViewEvent = third as SourceEvent
                // The event is forwarded only when its origin is enabled and the binder accepts
                // this channel. Otherwise the sink gets no delivery at all.
                if (addViewEvent.origin.enabled && self.accepts(bridge)) {
                    addViewEvent.toString()
                    // With forwardEvents off, the sink still receives a delivery, but it carries
                    // null instead of the actual event.
                    if (self.forwardEvents) {
                        (self.registration.sink as EventSink).deliver(addViewEvent, false)
                    } else {
                        (self.registration.sink as EventSink).deliver(null, false)
                    }
                }
            }
            6 -> {
                val uri = WebViewCompat.a
                android.support.v4.media.session.b_2.v()
                // When the start-up feature is supported, the WebView glue runs start-up and
                // reports through the adapter. Otherwise the fallback may warm the default user
                // agent and then posts the callback to the main thread.
                val supported = WebFeatures.startUp.isSupported()
                val data = first as WebViewStartUpConfig
                val callback = second as WebViewCompat.WebViewStartUpCallback
                if (supported) {
                    WebViewGlue.instance.startUpWebView(data, StartUpCallbackAdapter(callback, 0))
                } else {
                    if (data.shouldRunUiThreadStartUpTasks()) {
                        // The user agent is fetched only for its side effect, and the returned
                        // string is discarded.
                        WebSettings.getDefaultUserAgent((third as Context).applicationContext)
                    }
                    // Posting to the main looper makes the callback run on the UI thread even when
                    // this task runs on another thread.
                    Handler(Looper.getMainLooper()).post(CallbackRunnable(callback, 15))
                }
            }
            7 -> {
                val owner = first as VastUrlLoader
                // The loading flag is cleared first, before the optional runnable is handled and
                // the error is logged.
                owner.loading.set(false)
                val listener = ActionConsumer(13)
                // second may be null, hence the nullable cast; the onNotNull helper receives it
                // together with the ActionConsumer.
                Objects.onNotNull(second as Runnable?, listener)
                // third may also be null, in which case string concatenation logs the literal text
                // null.
                owner.logger.error(LogDomain.VAST, "Seems to be an invalid URL: " + (third as String?))
            }
            8 -> {
                val dispatcher = first as if3
                val view = second as dt1
                val event = third as MotionEvent
                // Only ly3 failures are caught, and they are reported with code 15004. The finally
                // block recycles the MotionEvent whether or not handling succeeded, so the event
                // must not be used after this task.
                try {
                    view.a(event)
                } catch (e: ly3) {
                    val eventId = lq0.EVENT_ID_UNSPECIFIED
                    (dispatcher.d.a as st1).a(15004, -1L, null, e)
                } finally {
                    event.recycle()
                }
            }
            9 -> {
                val viewModel = first as mf3
                val appLabelRequest = second as HashMap<Any?, Any?>
                val injections = viewModel.g
                val map = HashMap<Any?, Any?>()
                // Each injection writes into a fresh map. That map is then merged into the
                // request, so injected keys replace the request's existing values for the same
                // keys.
                for (injection in injections.a as Set<h0_2>) {
                    injection.a(map)
                }
                appLabelRequest.putAll(map)
                // The call receives the request after the merge but before f and ctx are set.
                // Because the map object is shared, anything that keeps it sees those two entries
                // afterwards.
                viewModel.a(appLabelRequest)
                // These two keys are written last, so they replace any value for f or ctx that an
                // injection supplied.
                appLabelRequest["f"] = "q"
                appLabelRequest["ctx"] = third as Context?
            }
            10 -> {
                val loader = first as BannerAdLoader
                val size = second as Double
                val activity = third as Activity
                // The load parameters combine the loader's settings with the size taken from
                // second. Banner sizing uses AdSizes.forBanner with the environment and Activity,
                // unlike the fullscreen sizing in kinds 11 and 12.
                val loadParams = AdLoadParams(
                    loader.environment,
                    loader.placementId,
                    loader.enabled,
                    loader.unitConfig.entries,
                    size,
                    loader.unitConfig.extraEntries,
                )
                val s = AdType.BANNER
                // The load result is stored on the loader, and its adapter is made active before
                // the follow-up CallbackRunnable kind 21 is posted.
                loader.loadResult = loader.adapterFactory.createAdapter(
                    activity,
                    s,
                    loader.placementId,
                    loader.adOptions,
                    AdSizes.forBanner(loader.environment, activity),
                    loader.sdkId,
                    loader.tracker,
                    loadParams,
                    loader.unitConfig,
                )
                loader.activeAdapter = loader.loadResult.adapter
                (loader.callbackExecutor as CallbackExecutor).post(CallbackRunnable(loader, 21))
            }
            11 -> {
                val loader = first as InterstitialAdLoader
                val size = second as Double
                val activity = third as Activity
                // Same steps as kind 10, but with INTERSTITIAL, fullscreen sizing and follow-up
                // CallbackRunnable kind 22.
                val loadParams = AdLoadParams(
                    loader.environment,
                    loader.placementId,
                    loader.enabled,
                    loader.unitConfig.entries,
                    size,
                    loader.unitConfig.extraEntries,
                )
                val s = AdType.INTERSTITIAL
                loader.loadResult = loader.adapterFactory.createAdapter(
                    activity,
                    s,
                    loader.placementId,
                    loader.adOptions,
                    AdSizes.forFullscreen(activity),
                    loader.sdkId,
                    loader.tracker,
                    loadParams,
                    loader.unitConfig,
                )
                loader.activeAdapter = loader.loadResult.adapter
                (loader.callbackExecutor as CallbackExecutor).post(CallbackRunnable(loader, 22))
            }
            12 -> {
                val loader = first as RewardedAdLoader
                val size = second as Double
                val activity = third as Activity
                // Same steps again for REWARDED, with fullscreen sizing and follow-up
                // CallbackRunnable kind 23.
                val loadParams = AdLoadParams(
                    loader.environment,
                    loader.placementId,
                    loader.enabled,
                    loader.unitConfig.entries,
                    size,
                    loader.unitConfig.extraEntries,
                )
                val s = AdType.REWARDED
                loader.loadResult = loader.adapterFactory.createAdapter(
                    activity,
                    s,
                    loader.placementId,
                    loader.adOptions,
                    AdSizes.forFullscreen(activity),
                    loader.sdkId,
                    loader.tracker,
                    loadParams,
                    loader.unitConfig,
                )
                loader.activeAdapter = loader.loadResult.adapter
                (loader.callbackExecutor as CallbackExecutor).post(CallbackRunnable(loader, 23))
            }
            13 -> {
                val container = first as ViewGroup
                val view = second as View
                val effect = third as d_2
                // The deferred view transition is ended on the container first, and only then is
                // the effect handed on through its c.a chain.
                container.endViewTransition(view)
                effect.c.a.c(effect)
            }
            14 -> {
                val lastFragment = first as C0_2
                val firstFragment = second as C0_2
                val s = third as p_2
                val fragment = lastFragment.c
                val fragment2 = firstFragment.c
                val transitionImpl = q0_2.a
                // Which fragment's enter-transition callback is read depends on s.o: second's
                // fragment when it is set, otherwise first's.
                if (s.o) {
                    fragment2.getEnterTransitionCallback()
                } else {
                    fragment.getEnterTransitionCallback()
                }
            }
            // Kinds 15 to 17 pass their three values unchanged to static APS helpers. Kind 16
            // passes third without a cast, so any type is accepted there.
            15 -> {
                val adViewImpl = first as ApsAdViewImpl
                val htmlString = second as String
                val callback = third as ValueCallback<Any?>
                ApsAdViewImpl.e(adViewImpl, htmlString, callback)
            }
            16 -> {
                val listener = first as ApsAsyncUtil.ApsExecutionListener
                val result = second as ApsResult<Any>
                ApsAsyncUtil.a(listener, result, third)
            }
            17 -> {
                val sessionManager = first as DtbOmSdkSessionManager
                val view = second as View
                val purpose = third as FriendlyObstructionPurpose
                DtbOmSdkSessionManager.c(sessionManager, view, purpose)
            }
            // Kinds 18 to 28 and the fallback each cast the three values and pass them, in stored
            // order, to one static AppLovin helper.
            18 -> a1_2.b(first as a1_2, second as w0_2, third as Activity)
            19 -> com.applovin.impl.adview.a_2.n(first as com.applovin.impl.adview.a_2, second as String, third as String)
            20 -> g1_2.b(first as g1_2, second as h1_2, third as w_2)
            21 -> g1_2.a(first as g1_2, second as MutableList<Any>, third as w_2)
            22 -> i2_2.b(first as i2_2, second as h2_2, third as MutableList<Any>)
            23 -> k4_2.f(first as k4_2, second as View, third as MutableList<Any>)
            24 -> k4_2.a(first as k4_2, second as String, third as Runnable)
            25 -> MaxAdViewImpl.l(first as MaxAdViewImpl, second as com.applovin.impl.mediation.ads.a_2.a_3, third as com.applovin.impl.i_2)
            26 -> MaxFullscreenAdImpl.b_2.b(first as MaxFullscreenAdImpl.b_2, second as g3_2, third as MaxAd)
            27 -> MaxFullscreenAdImpl.b_2.a(first as MaxFullscreenAdImpl.b_2, second as String, third as MaxError)
            28 -> q7.b(first as com.applovin.impl.sdk.l_2, second as String, third as com.applovin.impl.sdk.ad.b_2)
            else -> r8_2.e(first as r8_2, second as com.applovin.impl.sdk.network.e_2, third as AppLovinPostbackListener)
        }
    }
}
