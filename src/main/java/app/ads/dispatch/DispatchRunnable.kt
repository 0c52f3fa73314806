/*
 * Runs one deferred action per instance, picked by the integer kind and applied to target and
 * argument, which each branch casts to the types it expects. A mismatched pairing fails with a
 * cast exception only when run is called, not at construction. The branches cover video surface
 * swaps, ad revenue and error reporting, ad verification sessions, image download and cache
 * lookup, load scheduling, thread setup, and forwarding to other objects' methods. Branches 9 and
 * 10 work together: on a cache miss, 10 posts a new kind-9 instance to a shared executor, which
 * downloads the bytes.
 */
package app.ads.dispatch

import ads2.BaseAdAdapter

import ads.mediation.AdRequestError
import ads.mediation.AdShowError

import ads.model.AdInfo

import dramerex.er3
import dramerex.f01
import dramerex.if3
import dramerex.iz0
import dramerex.ly3
import dramerex.mf3
import dramerex.p32
import dramerex.st1
import dramerex.uu2
import dramerex.z7_2

import ads.util.AdUtils

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import android.widget.FrameLayout

import androidx.room.u0_2
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult

import audio.AudioSetupListener

import banner.BannerCapable

import callbacks.DispatchCallback

import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge
import com.applovin.adview.AppLovinFullscreenActivity
import com.elvelin.sirius.api.AdParams
import com.google.android.gms.common.util.IOUtils
import com.google.android.gms.tasks.TaskCompletionSource
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.mbridge.msdk.config.component.cal.CalCpt
import com.mbridge.msdk.config.manager.callback.c_2
import com.smaato.sdk.video.vast.widget.element.VastElementView

import app.common.AppUtils

import datasource.MediaDataSourceFactory

import ads.model2.ErrorFactory

import errors.CodedException

import ads.event.CallbackDispatcher

import executors.ExecutorHolder

import files.PublicFileManagerImpl

import fragments.BaseFragment

import handlers.DispatchHandler

import callbacks.ImageCallback

import ads.base.InterstitialAdapter

import java.io.ByteArrayOutputStream
import java.net.MalformedURLException
import java.net.URL

import loader.FileLoader

import logging.Logger2

import media.ConsumerHolder

import app.touch.MraidAdState

import omsdk.OmBridgeImpl

import pairs.Pair2

import player.PlayerController
import player.PlayerEvent

import playerconfig.PlayerSdkConfig

import app.promo.cache.CallbackAdapter
import app.promo.cache.PromoCreativeImageHandler

import adcall.ShowCallbackBridge

import ads.error.ShowErrorCode
import ads.error.SiriusError

import slots.LoadManager
import slots.LoadRequest

import support.SupportUtils

import tasks.TaskCallback

import app.telemetry.LifecycleTelemetry

import utils.StringJoinUtils

import verification.AdVerificationClient

/**
 * Deferred task that runs one of several actions, chosen by [kind], on [target] with [argument].
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Each branch works only on its own casts of target and argument. An exception not caught
     * inside a branch leaves run and reaches whatever thread or executor called it.
     */
    override fun run() {
        when (kind) {
            // Kind 0 swaps the video surface. The new Surface is stored and given to every
            // listener's player before the old texture and surface are released. If the view had
            // no earlier texture or surface, the safe calls skip the release.
            0 -> {
                val adView = target as AdView2
                val oldSurfaceTexture = adView.surfaceTexture
                val oldSurface = adView.surface

                val newSurfaceTexture = argument as SurfaceTexture
                val newSurface = Surface(newSurfaceTexture)
                adView.surfaceTexture = newSurfaceTexture
                adView.surface = newSurface

                for (manager in adView.surfaceListeners) {
                    manager.player.setSurface(newSurface)
                }
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }
            1 -> {
                // Only argument is used here; target is ignored, and the delay passed on is always
                // 2.
                val view = argument as Activity
                val delay = 2
                StringJoinUtils.applyToActivity(view, delay)
            }
            2 -> {
                // Kind 2 reports paid revenue for an adapter with impression level revenue. It
                // goes straight to the dispatcher when a show callback exists. It is queued in
                // pendingEvents while the dispatcher is loading, and otherwise it is only logged.
                val adAdapter = target as BaseAdAdapter
                val value = argument as AdInfo

                val callbackDispatcher = adAdapter.callbackDispatcher as LifecycleTelemetry

                Logger2.instance().log("AdAdapter = " + adAdapter.adAdapterId)
                if (adAdapter.hasImpressionLevelRevenue()) {
                    val showCallback = callbackDispatcher.showCallback
                    if (showCallback != null) {
                        callbackDispatcher.onAdRevenuePaid(adAdapter, value)
                    } else {
                        val isLoading = callbackDispatcher.loading
                        if (isLoading) {
                            // The add holds the list's own monitor, so it does not interleave with
                            // other code that synchronizes on the same list.
                            synchronized(callbackDispatcher.pendingEvents) {
                                callbackDispatcher.pendingEvents.add(Pair2(adAdapter, value))
                            }
                        } else {
                            Logger2.instance().log("adAdapterShowCallback = null")
                        }
                    }
                    // Returning here keeps adapters with impression level revenue from reaching
                    // the log line meant for adapters without it.
                    return
                }
                Logger2.instance().log("No impression level revenue; revenue went out with the impression.")
            }
            3 -> {
                val adAdapter = target as BaseAdAdapter
                val adParams = argument as AdShowError

                (adAdapter.callbackDispatcher as LifecycleTelemetry).onAdShowFailed(adAdapter, adParams, null)
                adAdapter.cleanup()
            }
            4 -> {
                // Kind 4 reports a load error. The request callback is read and called while the
                // dispatcher's lock is held, so it cannot change between the null check and the
                // call. The return inside try still runs finally, so the lock is released on both
                // paths.
                val adAdapter = target as BaseAdAdapter
                val adRequestError = argument as AdRequestError

                val callbackDispatcher = adAdapter.callbackDispatcher as LifecycleTelemetry

                callbackDispatcher.lock.lock()
                try {
                    val adRequestCallback = callbackDispatcher.adRequestCallback
                    if (adRequestCallback != null) {
                        adRequestCallback.onLoadError(adAdapter, adRequestError)
                        return
                    }
                } finally {
                    callbackDispatcher.lock.unlock()
                }

                // Without a request callback, a failed refresh is reported through the show callback.
                val isLoading = callbackDispatcher.loading
                // Only interstitial or banner adapters, and only while the dispatcher is loading,
                // fall back to the show callback. In every other case the error is reported
                // nowhere.
                if (isLoading && (adAdapter is InterstitialAdapter || adAdapter is BannerCapable)) {
                    val adAdapterShowCallback = callbackDispatcher.showCallback
                    if (adAdapterShowCallback == null) {
                        Logger2.instance().log("adAdapterShowCallback = null")
                        return
                    }

                    // Prefers the request error's own message and falls back to the adapter load
                    // error's message. The resulting show error always carries the code UNKNOWN.
                    val errorMessage = adRequestError.errorMessage ?: adRequestError.adAdapterLoadError.message
                    val sDKError = SiriusError(
                        ShowErrorCode.UNKNOWN,
                        errorMessage
                    )

                    val str = AdUtils.describeError(sDKError)
                    // The describeError text is logged with the adapter before the callback is
                    // called.
                    ShowCallbackBridge.log(adAdapter, "adRefreshFailed: $str")

                    val adInfo = adAdapter.createAdInfo()
                    // The params are copied with fromRefresh set to true, so the sink receives
                    // them marked as coming from a refresh.
                    val expandedAdParams = AdParams.fromAdapter(adAdapter).copy(fromRefresh = true)
                    adAdapterShowCallback.sink.onRefreshFailed(adInfo, sDKError, expandedAdParams)
                }
            }
            5 -> {
                val adView = target as PlayerController
                val playerSdkConfig = argument as PlayerSdkConfig
                adView.applyConfig(playerSdkConfig)
            }
            6 -> {
                // Kind 6 builds a verification session from the VAST verifications JSON. The
                // session field is assigned only after the callback is attached and the session
                // data reported. Any throwable along the way leaves the field unchanged. The
                // throwable is turned into an opaque error, sent to metrics if a reporter exists,
                // and passed to the listener.
                val adVerificationClient = target as AdVerificationClient
                val vastAdVerificationsJson = argument as String
                val metricsReporter = adVerificationClient.metricsReporter

                try {
                    val builder = StringJoinUtils.createSession(adVerificationClient.sessionConfig, vastAdVerificationsJson)
                    builder.callback = DispatchHandler(adVerificationClient, 25)
                    metricsReporter?.reportSession(builder.sessionData())
                    adVerificationClient.session = builder
                } catch (throwable: Throwable) {
                    SupportUtils.createFailure(throwable)
                    val createOpaqueErrorMessage = ErrorFactory.fromThrowable(throwable)
                    metricsReporter?.reportError(createOpaqueErrorMessage)
                    adVerificationClient.listener.onVerificationError(adVerificationClient, createOpaqueErrorMessage)
                }
            }
            7 -> {
                // Kind 7 loads the URI into the verification bridge and then starts it. A cast
                // failure or a throw from getSession is caught by the outer handler and reported
                // against this client.
                val adVerificationClient = target as AdVerificationClient
                val currentAdView = argument as Uri

                try {
                    val adSession = AdVerificationClient.getSession(adVerificationClient)
                    if (adSession != null) {
                        val omBridgeImpl = adSession as OmBridgeImpl
                        try {
                            // The uri field is set only if loadUri returns normally. A failure
                            // here is dropped, and start is still attempted.
                            omBridgeImpl.loadUri(currentAdView)
                            omBridgeImpl.uri = currentAdView
                        } catch (e: Exception) {
                        }

                        val omBridgeImpl2 = adSession as OmBridgeImpl
                        try {
                            omBridgeImpl2.start()
                        } catch (exception: Exception) {
                            val createOpaqueErrorMessage2 = ErrorFactory.fromThrowable(exception)
                            // A start failure is reported to the callback owner only while the
                            // bridge's finished flag is false and a callback exists.
                            if (!omBridgeImpl2.finished.get()) {
                                val callback = omBridgeImpl2.callback
                                if (callback != null) {
                                    AdVerificationClient.reportError(callback.owner as AdVerificationClient, createOpaqueErrorMessage2)
                                }
                            }
                        }
                    }
                } catch (throwable2: Throwable) {
                    SupportUtils.createFailure(throwable2)
                    val createOpaqueErrorMessage3 = ErrorFactory.fromThrowable(throwable2)
                    AdVerificationClient.reportError(adVerificationClient, createOpaqueErrorMessage3)
                }
            }
            8 -> {
                val levelPlayNativeAd = target as LevelPlayNativeAd
                val errorOccurredInput = argument as IronSourceError
                LevelPlayNativeAd.e(levelPlayNativeAd, errorOccurredInput)
            }
            9 -> {
                // Kind 9 downloads the whole body at the loader's url into memory and reports
                // through the ImageCallback.
                val handler = target as FileLoader

                val callback = argument as ImageCallback
                // onStart comes before URL validation, so every attempt gets onStart followed by
                // exactly one of onError or onSuccess.
                callback.onStart()

                // The url is parsed and rebuilt unchanged, then converted to java.net.URL. A
                // string without a scheme, such as "images/a.png", fails there with
                // MalformedURLException and goes to onError.
                val builder = Uri.parse(handler.url).buildUpon()
                val uri = builder.build()

                val toUrl = try {
                    URL(uri.toString())
                } catch (e: MalformedURLException) {
                    val localizedMessage = e.message
                    callback.onError(e)
                    return
                }

                var byteArray: ByteArray? = null
                try {
                    val openConnection = toUrl.openConnection()
                    // Any exception from connecting, reading or closing reaches onError through
                    // the outer catch, and returns before onSuccess.
                    openConnection.connect()

                    val inputStream = openConnection.getInputStream()
                    try {
                        // 4096 is only the buffer's starting capacity. The buffer grows as
                        // copyStream writes, so larger images are still read whole.
                        val byteArrayOutputStream = ByteArrayOutputStream(4096)
                        IOUtils.copyStream(inputStream, byteArrayOutputStream)
                        byteArray = byteArrayOutputStream.toByteArray()

                    } finally {
                        // Closing in finally releases the stream even when the copy throws.
                        inputStream.close()
                    }
                } catch (e: Exception) {
                    val localizedMessage2 = e.message
                    callback.onError(e)
                    return
                }

                if (byteArray == null) {
                    callback.onError(Exception("Downloaded data is null"))
                } else {
                    callback.onSuccess(byteArray)
                }
            }
            10 -> {
                // Kind 10 looks up the promo image in the handler's cache file before downloading.
                val callback = argument as ImageCallback

                val handler = target as PromoCreativeImageHandler

                // Serves the cached image if present; otherwise falls back to downloading it.
                var cachedImage: ByteArray? = null
                var cacheReadFailed = false
                try {
                    cachedImage = handler.getCacheFile().read()
                } catch (e: Exception) {
                    val unused = handler.getCacheFile().filePath
                    cacheReadFailed = true
                }
                // Only a read that succeeds and returns a non-empty array counts as a hit. A hit
                // is passed to notifyListeners with true as the last argument. A read exception, a
                // null result or a zero-length array all go on to the download.
                if (!cacheReadFailed) {
                    val image = cachedImage
                    if (image == null) {
                        val unused2 = handler.getCacheFile().filePath
                    } else {
                        if (image.size != 0) {
                            handler.notifyListeners(callback, image, true)
                            return
                        }
                        val unused3 = handler.getCacheFile().filePath
                    }
                }

                val callbackAdapter = CallbackAdapter(handler, callback, 0)

                // The loader is created on the first miss and stored on the handler, so later
                // misses reuse it.
                if (handler.fileLoader == null) {
                    handler.fileLoader = FileLoader(handler.url, 2)
                }
                val fileLoader = handler.fileLoader
                // On a thread that has a Looper, the adapter is wrapped again with
                // CallbackAdapter's one-argument constructor. On a thread without one, it is
                // passed as is.
                val loaderCallback = if (Looper.myLooper() != null) CallbackAdapter(callbackAdapter) else callbackAdapter
                // The download runs as a kind-9 task on the shared executor, so this call returns
                // before any bytes arrive.
                ExecutorHolder.executor.execute(DispatchRunnable(9, fileLoader, loaderCallback))
            }
            11 -> {
                val adInfo = target as CallbackDispatcher
                val dispatcherInput = argument as AdInfo
                adInfo.invoke(dispatcherInput)
            }
            12 -> {
                val configManager = target as c_2
                // Generic types are not checked at run time, so this cast verifies only that the
                // argument is a HashMap.
                val tmpCalCptParams = argument as HashMap<String, String>
                CalCpt.h(configManager, tmpCalCptParams)
            }
            13 -> {
                // Kind 13 schedules a load for each entry of the scheduler's secondary list, in
                // index order. All loads share one DispatchCallback built with kind 11, the
                // manager and the request, and each call passes false. An empty list schedules
                // nothing. The size is re-read on every pass.
                val managerInstance = target as LoadManager

                val request = argument as LoadRequest
                val managerInstance2 = request.scheduler
                val callback = DispatchCallback(11, managerInstance, request)

                var i = 0
                while (i < managerInstance2.secondary.size) {
                    managerInstance2.scheduleLoad(managerInstance2.secondary[i], callback, false)
                    i++
                }
            }
            14 -> {
                val publicFileManagerImpl = target as PublicFileManagerImpl

                // The busy flag is cleared before the follow-up runs, so the runnable sees the
                // manager as not busy. A null argument only clears the flag.
                publicFileManagerImpl.busy.set(false)
                val runnable = argument as Runnable?
                runnable?.run()
            }
            15 -> {
                val unusedUri = WebViewCompat.a
                val webViewStartUpCallback = target as WebViewCompat.WebViewStartUpCallback
                val result = argument as WebViewStartUpResult
                webViewStartUpCallback.onSuccess(result)
            }
            16 -> {
                val baseFragment = target as BaseFragment
                // Unlike kind 14, the argument must be non-null. A null fails at the cast after
                // active has already been set to false.
                baseFragment.active.set(false)

                val runnable = argument as Runnable
                runnable.run()
            }
            17 -> {
                val mraidAdState = target as MraidAdState

                val url = argument as String?
                if (url != null && url.isNotEmpty()) {
                    mraidAdState.load(url, TaskCallback(mraidAdState, 7))
                }
            }
            18 -> {
                // Kind 18 prepares the current thread with the priority carried in target, then
                // runs the task. Process.setThreadPriority applies to the calling thread, so the
                // whole task runs at that priority, and the priority stays on the thread after run
                // returns.
                val runnable = argument as Runnable
                val priority = target as Int
                val threadRole = er3(priority)
                f01.a(threadRole)
                android.os.Process.setThreadPriority(priority)
                runnable.run()
            }
            19 -> {
                // Kind 19 times one session generation call with wall-clock milliseconds. On
                // success the elapsed time is passed with 3000. A ly3 failure passes error.a, and
                // any other exception passes 4010. Both failure paths then throw
                // CodedException(2).
                val sessionGeneratorImpl = target as if3
                val adRequest = argument as uu2
                val sessionGenerator = sessionGeneratorImpl.a

                val tracker = sessionGenerator.c
                val startTime = System.currentTimeMillis()

                try {
                    sessionGenerator.a(sessionGenerator.a(adRequest))
                    val elapsedTime = System.currentTimeMillis() - startTime
                    (tracker.a as st1).a(3000, elapsedTime, null, null)
                    val source = TaskCompletionSource<Boolean>()
                    source.setResult(true)
                    source.task
                } catch (error: ly3) {
                    val elapsedTime2 = System.currentTimeMillis() - startTime
                    tracker.a(error.a, elapsedTime2, error)
                    throw CodedException(2)
                } catch (e: Exception) {
                    val elapsedTime3 = System.currentTimeMillis() - startTime
                    tracker.a(4010, elapsedTime3, e)
                    throw CodedException(2)
                }
                // This is reached only after a successful generation, because both catch branches
                // throw.
                sessionGeneratorImpl.h.set("2.975916745." + adRequest.a.y())
            }
            20 -> {
                val instance = target as iz0
                instance.a(argument as PlayerEvent)
            }
            21 -> {
                val instance = target as mf3
                instance.c(argument as MotionEvent)
            }
            22 -> {
                // Kind 22 runs its whole check-and-add under the instance's monitor. The layout is
                // added only when d reads false and both the container and its context are
                // non-null.
                val instance = target as p32
                val address = argument as String
                synchronized(instance) {
                    if (!instance.d.get()) {
                        val container = instance.c
                        if (container != null) {
                            val context: Context? = container.context
                            if (context != null) {
                                val frameLayout = FrameLayout(context)
                                // -1 is MATCH_PARENT, so the new layout fills the container in
                                // both dimensions.
                                val lp = FrameLayout.LayoutParams(-1, -1)
                                frameLayout.layoutParams = lp
                                z7_2.l(context, frameLayout, address)
                                container.addView(frameLayout)
                            }
                        }
                    }
                }
            }
            23 -> {
                val runnable = target as Runnable
                val resource = argument as u0_2
                try {
                    // The resource's a() is called after the task even if the task throws. The
                    // exception still propagates once that call returns.
                    runnable.run()
                } finally {
                    resource.a()
                }
            }
            24 -> {
                val context = target as Context

                // "audio" is the value of Context.AUDIO_SERVICE. The manager is stored in the
                // shared AppUtils field before the listener is notified, so onAudioReady can
                // already read it.
                AppUtils.audioManager = context.getSystemService("audio") as AudioManager
                (argument as AudioSetupListener).onAudioReady()
            }
            25 -> {
                val timestampInstance = target as ConsumerHolder
                val mediaDataSourceFactory = argument as MediaDataSourceFactory
                // The factory is handed to whatever consumer the holder has at the moment this
                // runs.
                timestampInstance.consumer.accept(mediaDataSourceFactory)
            }
            26 -> {
                // Kinds 26 to 28 each pass a String payload, together with its view or bridge, to
                // a static method of that object's class.
                val instance = target as VastElementView
                val jsonPayload = argument as String
                VastElementView.g(instance, jsonPayload)
            }
            27 -> {
                val instance = target as ApsAdViewImpl
                val jsonPayload = argument as String
                ApsAdViewImpl.f(instance, jsonPayload)
            }
            28 -> {
                val instance = target as ApsAdViewWebBridge
                val jsonString = argument as String
                ApsAdViewWebBridge.a(instance, jsonString)
            }
            else -> {
                // Every kind outside 0 to 28, negative ones included, lands here. Such a kind runs
                // without error only if target is an AppLovinFullscreenActivity and argument a
                // Long.
                val mediaControlsVisibilityManagerImpl = target as AppLovinFullscreenActivity
                val pressureDecoder = argument as Long
                AppLovinFullscreenActivity.e(mediaControlsVisibilityManagerImpl, pressureDecoder)
            }
        }
    }
}
