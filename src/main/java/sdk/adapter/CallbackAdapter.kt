/*
 * Adapts many unrelated listener, callback and provider interfaces onto one object by casting the
 * stored target to whatever type each callback needs and forwarding to it. The kind number is
 * fixed by whichever constructor built the adapter, and notifyReady and onRenderFailed branch on
 * it. The methods cover several areas: MRAID view events, an on-disk network cache, publisher
 * signals, measurement events and deferred deep links, ad phase aggregation, connection planning,
 * remote config bodies, native media video and end-card events. Each method expects the target to
 * implement the type it casts to; any other target makes that call throw ClassCastException.
 */
package sdk.adapter

import adapters.CreateAdapterContinuation
import ads.model2.DialogRequest
import ads.model2.ErrorMessage
import ads.InterstitialAds
import android.app.BroadcastOptions
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import androidx.room.e0_2
import app.ContextHolder
import bidding.MraidClickCallback
import browser.UrlOpener
import buildid.BuildIdSource
import buildid.FixedBuildId
import cache.CacheDirProvider
import callbacks.BrowserOpenCallback
import callbacks.StoreOpenCallback
import calls.Call
import calls.ResponseBodyHolder
import calls.ResponseCallback
import com.bugsnag.android.D_2
import com.bugsnag.android.k
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzpg
import common.Base64Kt
import common.UrlUtils
import compat.BroadcastCompat
import components.BaseComponent
import connection.Connection
import connection.ConnectionDispatcher
import connection.ConnectionHolder
import connection.ConnectionPool
import connectivity.ConnectivityMonitor
import controllers.AdController
import converters.ErrorMapper
import delegate.AdCallbackDelegate
import dialog.MraidDialog
import endcard.EndCardView
import errors.MraidError
import errortypes.ErrorType
import errortypes.RenderError
import iab.IabClickCallback
import ids.SessionIds
import interstitial.AdInfo
import interstitial.InterstitialAdListener
import io.bidmachine.AdProcessCallback
import io.bidmachine.g0_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.UUID
import lambda.SwitchLambda
import app.ads4.AdapterListener
import loaderrors.LoadError
import loaders.InterstitialLoader
import logging.Logs
import app.logging.AppSettings
import app.logging.ConfigListener
import app.logging.MeasurementTask
import media.VideoLoadListener
import media.VideoLoader
import mediaview.MediaType
import mediaview.NativeMediaView
import app.touch.MraidListener
import app.touch.MraidView
import nativead.NativeMediaDataImpl
import network.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import phases.AdPhase
import phases.AdPhaseListener
import phases.AdPhaseManager
import phases.PhaseAction
import playback.EndCardListener
import playerevents.PlayerEvent
import progress.ProgressNotifier
import providers.SessionProvider
import publishersignals.PublisherSignalsContext
import remote.RemoteConfigLoader
import render.ReadyCallback
import renderer.RenderCallback
import rendering.RenderStateListener
import responses.ResponseListener
import session.AdSession2
import signals.SignalsManager
import tasks.AppInfoTask
import tasks.ConfigFactory
import tasks.TaskRunner
import tasks.TaskType
import textview.TextViewWrapper
import utils.DialogContextFinder
import utils.SdkLogger
import vast.VastRequest
import work.Binding
import work.WorkEvent

/**
 * Holds an arbitrary target plus a kind code. No member checks the target's type until a call
 * casts it, so only callbacks whose cast type the target implements may be called.
 */
class CallbackAdapter(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : RenderStateListener,
    InterstitialAdListener,
    EndCardListener,
    VideoLoadListener,
    CreateAdapterContinuation,
    ConfigListener,
    AppSettings,
    AdapterListener,
    ConnectionHolder,
    ResponseListener,
    MraidListener,
    ResponseCallback<ResponseBody>,
    SessionProvider,
    AdPhaseListener {

    fun onEmptyEvent(event: WorkEvent?) {}

    override fun onMraidReady(mraidView: MraidView, mraidError: MraidError?) {
        (target as BaseComponent).onReady()
    }

    /**
     * Only a true flag reaches notifyProgress; passing false does nothing.
     */
    fun notifyFlag(flag: Int, enabled: Boolean) {
        val notifier = target as ProgressNotifier
        if (enabled) {
            notifier.notifyProgress(flag)
        }
    }

    /**
     * Opens the URL without first reporting a click to the component host, unlike onMraidClick;
     * the delegate and IAB callback are wrapped together in an MraidClickCallback.
     */
    override fun openClickUrl(mraidView: MraidView, url: String, iabClickCallback: IabClickCallback) {
        val context = mraidView.context
        UrlOpener.openUrl(context, url, MraidClickCallback(target as AdCallbackDelegate, iabClickCallback))
    }

    /**
     * Looks only for final, non-temp names, in JSON, then ZIP, then GZIP order, and returns the
     * first that exists. Files still under a ".temp" name from writeCacheFile are not found. Null
     * means none of the three exists.
     */
    fun findCachedFile(url: String): File? {
        var file = File(getNetworkCacheDir(), cacheFileName(url, AdapterLoadError.JSON, false))
        if (file.exists()) return file

        file = File(getNetworkCacheDir(), cacheFileName(url, AdapterLoadError.ZIP, false))
        if (file.exists()) return file

        file = File(getNetworkCacheDir(), cacheFileName(url, AdapterLoadError.GZIP, false))
        if (file.exists()) return file

        return null
    }

    override fun onMraidShown(mraidView: MraidView) {
        ((target as BaseComponent).host as AdProcessCallback).processShown()
    }

    override fun showDialog(mraidView: MraidView, dialogRequest: DialogRequest?) {
        // The host context is preferred and the view's own context is the fallback when
        // findHostContext returns null.
        val findDialogContext = DialogContextFinder.findDialogContext(
            mraidView.findHostContext() ?: mraidView.context,
            mraidView
        )
        MraidDialog.show(findDialogContext, dialogRequest)
    }

    override fun onMraidVisible(mraidView: MraidView) {}

    fun getBinding(): Binding {
        return target as Binding
    }

    /**
     * Returns the process-wide current session id from SessionIds, not one tied to this adapter's
     * target.
     */
    fun getSessionId(): UUID {
        return SessionIds.current
    }

    fun getVersion(): Int {
        return 1
    }

    /**
     * Creates "lottie_network_cache" under the app cache dir on every call. A plain file sitting
     * at that path is deleted first so mkdirs can create the directory.
     */
    fun getNetworkCacheDir(): File {
        val provider = target as CacheDirProvider
        val dir = File(provider.context.cacheDir, "lottie_network_cache")
        if (dir.isFile) {
            dir.delete()
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun onEmptyCallback(event: WorkEvent?) {}

    /**
     * Under signals.lock the isInitialized check and the write happen together. Before
     * initialization the list is only stored in pendingSignals, where a later call replaces an
     * earlier value.
     */
    fun setInstalledApps(list: List<String>?) {
        val signals = target as SignalsManager
        synchronized(signals.lock) {
            signals.log("setInstalledApps($list)")
            if (signals.isInitialized) {
                (signals.publisherProvidedSignalsContext as PublisherSignalsContext).setInstalledApps(list)
            } else {
                signals.pendingSignals.installedApps = list
            }
        }
    }

    /**
     * Same buffering rule as setInstalledApps: a live context is updated directly, otherwise the
     * value waits in pendingSignals.
     */
    fun setUserId(userId: String?) {
        val signals = target as SignalsManager
        synchronized(signals.lock) {
            signals.log("setUserId($userId)")
            if (signals.isInitialized) {
                (signals.publisherProvidedSignalsContext as PublisherSignalsContext).setUserId(userId)
            } else {
                signals.pendingSignals.userId = userId
            }
        }
    }

    @Throws(IOException::class)
    fun writeCacheFile(url: String, inputStream: InputStream, loadType: AdapterLoadError): File {
        // Writes under the ".temp" variant of the name, so findCachedFile does not return the file
        // as written.
        val cacheFileName = cacheFileName(url, loadType, true)
        val cacheFile = File(getNetworkCacheDir(), cacheFileName)
        // Copies in 1024-byte chunks until read returns -1. The nested finally blocks close the
        // output stream and then the input stream, even when a read or write throws; the
        // IOException still propagates.
        try {
            val fileOutputStream = FileOutputStream(cacheFile)
            try {
                val buffer = ByteArray(1024)
                var bytesRead = inputStream.read(buffer)
                while (bytesRead != -1) {
                    fileOutputStream.write(buffer, 0, bytesRead)
                    bytesRead = inputStream.read(buffer)
                }
                fileOutputStream.flush()
            } finally {
                fileOutputStream.close()
            }
        } finally {
            inputStream.close()
        }
        return cacheFile
    }

    override fun getSession(): AdSession2 {
        return target as AdSession2
    }

    /**
     * With an empty or null appId nothing is queued. A warning is logged only when scion.l is
     * non-null. Otherwise a MeasurementTask carrying this adapter, the appId, the name and the
     * params is handed to scion.g().h0.
     */
    override fun logEvent(appId: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(appId)
        val scion = target as zzpg
        if (empty) {
            val service = scion.l
            if (service != null) {
                val logger = service.f
                zzic.i(logger)
                logger.k.b(name, "AppId not known when logging event")
            }
            return
        }
        scion.g().h0(MeasurementTask(this, appId, name, params))
    }

    /**
     * Logs through the loader and calls k on its listener with the ad info; a null listener means
     * only the log line happens.
     */
    override fun onInterstitialLoaded(adInfo: AdInfo, params: com.elvelin.sirius.api.a_2) {
        val message = "onInterstitialAdLoaded adInfo=$adInfo"
        val loader = target as InterstitialLoader
        loader.log(message)
        val listener = loader.listener
        if (listener != null) {
            listener.k(adInfo)
        }
    }

    /**
     * Kind 16 answers a ReadyCallback with true. Every other kind treats the target as a
     * RenderCallback.
     */
    override fun notifyReady() {
        when (kind) {
            16 -> (target as ReadyCallback).invoke(true)
            else -> (target as RenderCallback).onRendered()
        }
    }

    override fun onMessageIgnored(message: String?) {}

    override fun onWarningIgnored(warning: String?) {}

    override fun onVideoEndCardClose(first: String?, second: String?) {
        val player = (target as EndCardView).videoPlayer
        player.eventHandler.invoke(PlayerEvent.VIDEO_END_CARD_CLOSE)
    }

    /**
     * Falls back to image display and clears the loading flag so the view no longer waits for
     * video.
     */
    override fun onMediaViewNotLoaded(loader: VideoLoader?) {
        SdkLogger.debug("MediaView video is not loaded")
        val format = MediaType.Image
        val mediaView = target as NativeMediaView
        mediaView.setMediaType(format)
        mediaView.videoLoading = false
    }

    /**
     * The failed phase is dispatched a PhaseAction with code 1 and removed from the manager before
     * the cache state is examined.
     */
    override fun onAdPhaseFailToLoad(phase: AdPhase, error: ErrorMessage) {
        val manager = target as AdPhaseManager
        Logs.debug(manager.tag, "onAdPhaseFailToLoad (%s) - %s", phase, error)
        Logs.debug(manager.tag, "removeAndDestroyAdPhaseController (%s)", phase)
        Base64Kt.dispatch(phase, PhaseAction(manager, 1))
        manager.removePhase(phase)
        val state = manager.cacheState
        val loaded = state.isLoaded()
        val holder = manager.listenerHolder
        // Once the ad counts as loaded, a failure after showing dispatches an error and destroys
        // the whole manager. A failure before showing instead marks the ad expired.
        if (loaded) {
            if (state.shown.get()) {
                Base64Kt.dispatch(
                    ErrorMessage("Fail to load after show (CacheType - ${manager.config.cacheType}) - $error"),
                    PhaseAction(manager, phase),
                )
                manager.destroy()
                return
            }
            // compareAndSet lets only the first failure after loading set state 12 and call
            // notifyAdExpired. Later failures see expired already true and do nothing. Before
            // loading, onAdFailToLoad fires only when complete(false) returns true.
            val expired = state.expired.compareAndSet(false, true)
            if (expired) {
                state.setState(12)
            }
            if (expired) {
                val controller = holder.listener.get() as AdController?
                if (controller != null) {
                    controller.notifyAdExpired()
                    return
                }
            }
        } else if (state.complete(false)) {
            val controller = holder.listener.get() as AdController?
            if (controller != null) {
                controller.onAdFailToLoad(error)
            }
        }
    }

    /**
     * The error goes to the global InterstitialAds.loadListener, not to the loader's own listener.
     * It is sent only while the loader has a listener.
     */
    override fun onInterstitialLoadFailed(error: LoadError?) {
        val adError = ErrorMapper.toAdError(error)
        val message = "onInterstitialAdLoadFailed error=$adError"
        val loader = target as InterstitialLoader
        loader.log(message)
        if (loader.listener != null) {
            val loadListener = InterstitialAds.loadListener
            if (loadListener != null) {
                loadListener.onAdLoadFailed(adError)
            }
        }
    }

    /**
     * Retries plans until one connects, no plans remain, or the call is canceled.
     */
    override fun execute(): Connection {
        var cause: IOException? = null
        while (!(target as ConnectionPool).call.canceled) {
            try {
                val plan = (target as ConnectionPool).plan()
                if (!plan.isReady) {
                    val connectTcp = plan.connectTcp()
                    // The TLS and later steps run only when the TCP step returned neither a
                    // follow-up plan nor a failure.
                    val connection = if (connectTcp.nextPlan == null && connectTcp.throwable == null) {
                        plan.connectTlsEtc()
                    } else {
                        connectTcp
                    }
                    val successfulPlan = connection.nextPlan
                    val failure = connection.throwable
                    // A non-IOException failure is not caught below and escapes execute at once.
                    if (failure != null) {
                        throw failure
                    }
                    // A follow-up plan goes to the front of deferredPlans so the next pass tries
                    // it before older deferred plans.
                    if (successfulPlan != null) {
                        (target as ConnectionPool).deferredPlans.addFirst(successfulPlan)
                        continue
                    }
                }
                return plan.handleSuccess()
            } catch (e: IOException) {
                // The first IOException becomes the cause and later ones are attached as
                // suppressed. Example: failing on plan A and then plan B with no plans left throws
                // A's exception with B's inside it.
                if (cause == null) {
                    cause = e
                } else {
                    cause.addSuppressed(e)
                }
                if (!(target as ConnectionPool).hasNext()) throw cause
            }
        }
        // Reached only when cancellation stops the loop; any collected IOExceptions are dropped.
        throw IOException("Canceled")
    }

    override fun onMraidClose(mraidView: MraidView) {}

    override fun onDismissed() {}

    override fun onDeferredDeepLinkResponse(status: Int, error: IOException?, body: ByteArray?) {
        val measurement = target as zzic
        val log = measurement.f
        // Only statuses 200, 204 and 304 without an exception are accepted. A 404 or any non-null
        // error is logged and stops here.
        if ((status != 200 && status != 204 && status != 304) || error != null) {
            zzic.i(log)
            log.n.c(status, error, "Network Request for Deferred Deep Link failed. response, exception")
            return
        }
        val prefs = measurement.e
        zzic.f(prefs)
        // The retrieved flag is set before the body is checked, so an empty body still counts as
        // retrieved.
        prefs.deepLinkRetrieved.set(true)
        if (body == null || body.isEmpty()) {
            zzic.i(log)
            log.L.a("Deferred Deep Link response empty.")
            return
        }
        // Decoded with the platform default charset, which is UTF-8 on Android.
        val response = String(body)
        try {
            val json = JSONObject(response)
            val deepLink = json.optString("deeplink", "")
            if (TextUtils.isEmpty(deepLink)) {
                zzic.i(log)
                log.L.a("Deferred Deep Link is empty.")
                return
            }
            val gclid = json.optString("gclid", "")
            val gbraid = json.optString("gbraid", "")
            val gadSource = json.optString("gad_source", "")
            val timestamp = json.optDouble("timestamp", 0.0)
            val params = Bundle()
            val component = measurement.i
            zzic.f(component)
            val host = component.host as zzic
            if (!TextUtils.isEmpty(deepLink)) {
                val context = host.a
                // The deep link counts as valid only if at least one activity resolves a VIEW
                // intent for it. Otherwise control falls through to the validation-failed log.
                val activities = context.packageManager
                    .queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0)
                if (activities != null && !activities.isEmpty()) {
                    if (!TextUtils.isEmpty(gbraid)) {
                        params.putString("gbraid", gbraid)
                    }
                    if (!TextUtils.isEmpty(gadSource)) {
                        params.putString("gad_source", gadSource)
                    }
                    // gbraid and gad_source are added only when non-empty, but gclid is always
                    // put, even as an empty string.
                    params.putString("gclid", gclid)
                    params.putString("_cis", "ddp")
                    measurement.m.f0("auto", "_cmp", params)
                    if (TextUtils.isEmpty(deepLink)) {
                        return
                    }
                    try {
                        val editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit()
                        editor.putString("deeplink", deepLink)
                        // The double timestamp is stored as its raw bit pattern in a long, so a
                        // reader must turn it back with Double.fromBits.
                        editor.putLong("timestamp", timestamp.toRawBits())
                        // A failed commit stops before the broadcast, so no broadcast goes out
                        // without the deep link being persisted.
                        if (!editor.commit()) {
                            return
                        }
                    } catch (e: RuntimeException) {
                        val hostLog = host.f
                        zzic.i(hostLog)
                        hostLog.k.b(e, "Failed to persist Deferred Deep Link. exception")
                        return
                    }
                    val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                    val broadcastContext = host.a
                    // Below API 34 a plain broadcast is sent. From 34 on, the broadcast carries an
                    // options bundle built by BroadcastCompat.configureOptions.
                    if (Build.VERSION.SDK_INT < 34) {
                        broadcastContext.sendBroadcast(intent)
                        return
                    }
                    BroadcastCompat.sendBroadcast(
                        broadcastContext,
                        intent,
                        BroadcastCompat.configureOptions(BroadcastOptions.makeBasic()).toBundle()
                    )
                    return
                }
            }
            zzic.i(log)
            log.n.d("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink)
        } catch (e: JSONException) {
            zzic.i(log)
            log.k.b(e, "Failed to parse the Deferred Deep Link response. exception")
        }
    }

    override fun onMraidUrlChanged(mraidView: MraidView, url: String) {}

    override fun onClicked() {
        val player = (target as EndCardView).videoPlayer
        player.eventHandler.invoke(PlayerEvent.VIDEO_END_CARD_CLICK)
    }

    override fun onCompleted() {}

    override fun onShown() {
        val player = (target as EndCardView).videoPlayer
        player.eventHandler.invoke(PlayerEvent.VIDEO_END_CARD_SHOW)
    }

    /**
     * Kind 16 answers a ReadyCallback with false. Other kinds always send SDK_INVALID_REQUEST with
     * a fixed message; the incoming type and message are not forwarded.
     */
    override fun onRenderFailed(nativeErrorType: ErrorType?, errorMessage: String) {
        when (kind) {
            16 -> {
                (target as ReadyCallback).invoke(false)
            }

            else -> {
                val createWithError =
                    RenderError(ErrorType.SDK_INVALID_REQUEST, "Failure loading creative into o7 renderer")
                (target as RenderCallback).onError(createWithError)
            }
        }
    }

    /**
     * Reports the click to the component host with a null argument, then opens the normalized URL
     * through the browser handler.
     */
    override fun onMraidClick(mraidView: MraidView, url: String, iabClickCallback: IabClickCallback) {
        val callback = target as AdCallbackDelegate
        ((callback as BaseComponent).host as AdProcessCallback).processClicked(null)
        val context = mraidView.context
        val openCallback = BrowserOpenCallback(iabClickCallback)
        val defaultHandler = UrlOpener.defaultHandler
        val handler = UrlOpener.browserHandler
        handler.open(context, UrlUtils.normalize(url), openCallback)
    }

    /**
     * Same as onMraidClick except that the store handler opens the URL and a StoreOpenCallback
     * wraps the IAB callback.
     */
    override fun onMraidClickSecondary(mraidView: MraidView, url: String, iabClickCallback: IabClickCallback) {
        val callback = target as AdCallbackDelegate
        ((callback as BaseComponent).host as AdProcessCallback).processClicked(null)
        val context = mraidView.context
        val openCallback = StoreOpenCallback(iabClickCallback)
        val defaultHandler = UrlOpener.defaultHandler
        val handler = UrlOpener.storeHandler
        handler.open(context, UrlUtils.normalize(url), openCallback)
    }

    override fun onAdPhaseLoaded(phase: AdPhase) {
        val manager = target as AdPhaseManager
        Logs.debug(manager.tag, "onAdPhaseLoaded (%s)", phase)
        // Returns at the first phase that is not yet loaded, so only the load that completes the
        // set goes on.
        for (controller in manager.phases) {
            if (!(controller as AdPhase).state.isLoaded()) {
                return
            }
        }
        manager.onAllPhasesLoaded()
        // onAdLoaded fires only when complete(true) returns true and a listener is present.
        if (manager.cacheState.complete(true)) {
            val holder = manager.listenerHolder
            val adController = holder.listener.get() as AdController?
            if (adController != null) {
                adController.onAdLoaded()
            }
        }
    }

    override fun onMraidAdReady(mraidView: MraidView, mraidError: MraidError?) {
        val bidError = e0_2.R(mraidError)
        (target as BaseComponent).onFailed(bidError)
    }

    override fun getConnectionPool(): ConnectionDispatcher {
        return target as ConnectionPool
    }

    /**
     * Only a successful response with a non-null body is read. The whole body is buffered in
     * memory and passed to handleResponse as a string. A read error, an unsuccessful status and a
     * null body all end in reportFailure.
     */
    override fun onResponseBody(
        call: Call<ResponseBody>,
        response: ResponseBodyHolder<ResponseBody>,
    ) {
        val loader = target as RemoteConfigLoader
        if (response.raw.successful) {
            val body = response.body
            if (body != null) {
                try {
                    val stream = body.source().inputStream()
                    val output = ByteArrayOutputStream()
                    val buffer = ByteArray(1024)
                    var bytesRead = stream.read(buffer)
                    while (bytesRead != -1) {
                        output.write(buffer, 0, bytesRead)
                        bytesRead = stream.read(buffer)
                    }
                    val bytes = output.toByteArray()
                    RemoteConfigLoader.handleResponse(loader, String(bytes))
                    return
                } catch (e: IOException) {
                    FailureReporter.reportFailure()
                    return
                } finally {
                    // Runs after both the return and the catch, so the body is closed whether
                    // reading worked or not.
                    body.close()
                }
            }
        }
        FailureReporter.reportFailure()
    }

    override fun onMraidShowFail(mraidView: MraidView, mraidError: MraidError?) {
        val bidError = e0_2.R(mraidError)
        ((target as BaseComponent).host as AdProcessCallback).processShowFail(bidError)
    }

    override fun onRequestFailure(
        call: Call<ResponseBody>,
        throwable: Throwable,
    ) {
        FailureReporter.reportFailure()
    }

    override fun onMraidResized(mraidView: MraidView) {
        (target as g0_2).X(mraidView)
    }

    /**
     * Either field is set only if the view currently has media data. refresh is called in every
     * case.
     */
    override fun onVideoLoaded(loader: VideoLoader?, videoFileUri: Uri, vastRequest: VastRequest) {
        SdkLogger.debug("MediaView video is loaded")
        val mediaView = target as NativeMediaView
        val nativeMediaData = mediaView.nativeMediaData
        if (nativeMediaData != null) {
            (nativeMediaData as NativeMediaDataImpl).videoFileUri = videoFileUri
        }
        val nativeMediaData2 = mediaView.nativeMediaData
        if (nativeMediaData2 != null) {
            (nativeMediaData2 as NativeMediaDataImpl).vastRequest = vastRequest
        }
        mediaView.refresh()
    }

    companion object {
        @JvmStatic
        fun cacheFileName(str: String, loadType: AdapterLoadError, prependTemp: Boolean): String {
            var suffix = loadType.extension
            if (prependTemp) {
                suffix = ".temp".plus(suffix)
            }
            // The "\W+" pattern strips every run of non-word characters, so slashes, dots and
            // colons vanish.
            var safeRawKey = str.replace(Regex("\\W+"), "")
            // Caps the key so the key plus suffix stays within 242 characters. With a 5-character
            // suffix the limit is 237.
            val maxRawKeyLength = 242 - suffix.length
            if (safeRawKey.length > maxRawKeyLength) {
                try {
                    // An overlong key is replaced by the hex of its MD5 digest: 16 bytes, 32
                    // characters, since "%02x" prints each byte as two digits.
                    val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
                    val digest: ByteArray = messageDigest.digest(safeRawKey.toByteArray())
                    val hashString = StringBuilder()
                    for (i in digest.indices) {
                        hashString.append(String.format("%02x", digest[i]))
                    }
                    safeRawKey = hashString.toString()
                } catch (e: NoSuchAlgorithmException) {
                    // If MD5 is unavailable, the key is cut to its first maxRawKeyLength
                    // characters instead.
                    val start = 0
                    val end = maxRawKeyLength
                    safeRawKey = safeRawKey.substring(start, end)
                }
            }
            return "lottie_cache_$safeRawKey$suffix"
        }
    }

    /**
     * Wraps a zzpg target with kind 15.
     */
    constructor(scion: zzpg) : this(Objects.requireNonNull(scion), 15)

    constructor(callback: AdCallbackDelegate) : this(callback, 26)

    /**
     * Builds its target by finishing the configuration inside the run block and passing
     * ConfigFactory.create's result, with kind 24.
     */
    constructor(
        appContext: ContextHolder,
        configuration: com.bugsnag.android.v_2,
        connectivity: ConnectivityMonitor,
        taskRunner: TaskRunner,
    ) : this(run {
        val config = configuration.a
        val apiKey = config.a
        // An empty key is rejected before any other configuration is touched.
        if (apiKey.length == 0) {
            throw IllegalArgumentException("No Bugsnag API Key set")
        }
        if (apiKey.length == 32) {
            var i = 0
            while (i < apiKey.length) {
                val ch = apiKey[i]
                if (!Character.isDigit(ch) && ('a' > ch || ch >= 'g')) {
                    break
                }
                i++
            }
        }
        val application = appContext.context
        val packageName = application.packageName
        val packageManager = application.packageManager
        val packageInfo = runCatching { packageManager.getPackageInfo(packageName, 0) }.getOrNull()
        val applicationInfo = runCatching { packageManager.getApplicationInfo(packageName, 128) }.getOrNull()
        // When config.h is unset, it becomes "development" if the app's debuggable bit (flags and
        // 2) is set. A missing ApplicationInfo leads to "production".
        if (config.h == null) {
            config.h = if (applicationInfo != null && (applicationInfo.flags and 2) != 0) "development" else "production"
        }
        val logger = config.r
        val debugLogger = D_2.b
        // A null config.r, or one equal to D_2.b, is replaced by D_2.b for non-production and by
        // D_2.c for "production". Other values are kept.
        if (logger == null || logger == debugLogger) {
            if ("production" != config.h) {
                config.r = debugLogger
            } else {
                config.r = D_2.c
            }
        }
        // A null or zero config.g is filled from packageInfo.versionCode, or null when package
        // info could not be read.
        val versionCode = config.g
        if (versionCode == null || versionCode == 0) {
            config.g = if (packageInfo != null) packageInfo.versionCode else null
        }
        // An empty config.D gets a set holding only the package name, unless k.c accepts that set.
        // In that case configuration.b receives "projectPackages" and config.D stays unchanged.
        if (config.D.isEmpty()) {
            val set = setOf(packageName)
            if (k.c(set)) {
                configuration.b("projectPackages")
            } else {
                config.D = set
            }
        }
        var buildIdSource: BuildIdSource? = null
        val metaData = applicationInfo?.metaData
        // A BUILD_UUID stored as a number makes getString return null, so it is read with getInt
        // and turned into text. An empty value gives a FixedBuildId of null.
        if (metaData != null && metaData.containsKey("com.bugsnag.android.BUILD_UUID")) {
            var string = metaData.getString("com.bugsnag.android.BUILD_UUID")
            if (string == null) string = metaData.getInt("com.bugsnag.android.BUILD_UUID").toString()
            buildIdSource = FixedBuildId(if (string.length > 0) string else null)
        } else if (applicationInfo != null) {
            // Without the manifest entry, an AppInfoTask is queued on the IO runner and serves as
            // the build id source. With no ApplicationInfo, the source stays null.
            val task = AppInfoTask(applicationInfo, 0)
            buildIdSource = task
            taskRunner.submit(TaskType.IO, task)
        }
        // config.r is non-null here because the logger block above fills it whenever it was null.
        if (config.s == null) {
            config.s = com.bugsnag.android.E_2(connectivity, config.r!!)
        }
        ConfigFactory.create(
            configuration,
            buildIdSource,
            packageInfo,
            applicationInfo,
            lazy(SwitchLambda(6, configuration, application))
        )
    }, 24)

    /**
     * Wraps the TextView in a TextViewWrapper with kind 22.
     */
    constructor(view: TextView) : this(TextViewWrapper(view), 22)

    /**
     * Picks the target from the kind code and keeps that code as the kind. Every code other than
     * 11, 12 and 20 gets a ProgressNotifier(2).
     */
    constructor(kind: Int) : this(when (kind) {
        11 -> HashSet<Any>()
        12 -> com.explorestack.protobuf.adcom.f_2()
        20 -> mutableStateOf(false)
        else -> ProgressNotifier(2)
    }, kind)

}
