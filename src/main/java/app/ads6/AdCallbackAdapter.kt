package app.ads6

import aderrors.AdError
import raltetor.AdLog
import adphase.AdPhase
import adphase.AdPhaseCallback
import adphase.AdPhaseListener
import adphase.AdPhaseManager
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.audio.d_2
import castcontrol.CastController
import castentry.CastEntryPoint
import castregistry.CastControllerRegistry
import caststate.CastConnectionState
import closing.CloseCallback
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.google.android.gms.tasks.OnFailureListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2
import com.vungle.ads.nativead.NativeVideoListener
import deeplinks.DeepLinkData
import errorcallback.ErrorCallback
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingQueue
import mediasource.SequenceableLoader
import org.json.JSONException
import org.json.JSONObject
import pangle.PangleInterstitialAd
import playback.PlaybackError
import reporting.ErrorReporter
import requests.PendingRequest
import safecall.SafeCall
import successcallback.SuccessCallback
import tasks.BackgroundTask
import tracking.ApiResponseHandler
import tracking.BaseApi
import tracking.SessionPrefs
import tracking.TrackingInstance
import tracking.TrackingUtils
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity
import values.ValueConverter
import vastevents.VastLoadListener
import vastrequest.VastRequest
import vungle.VungleNativeAd

/**
 * 複数のコールバック用途で共有されるアダプタ。[target] の型は用途ごとに異なる。
 */
class AdCallbackAdapter :
    ApiResponseHandler,
    OnFailureListener,
    SequenceableLoader,
    CloseCallback,
    ErrorCallback,
    SuccessCallback<String>,
    PAGInterstitialAdInteractionListener,
    NativeVideoListener,
    AdPhaseListener {

    /**
     * Each method casts this to the type it needs, so an adapter built for one use throws
     * ClassCastException when used for another.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * With no casting-menu controller, this returns a new DISCONNECTED LiveData that never
     * updates. Observers must fetch it again once a controller exists.
     */
    fun getConnectionState(): MutableLiveData<CastConnectionState> {
        val controller =
            (target as CastControllerRegistry).controllers[CastEntryPoint.CASTING_MENU] as CastController?
        if (controller != null) {
            return controller.connectionState
        }
        return MutableLiveData(CastConnectionState.DISCONNECTED)
    }

    /**
     * Loops until a full pass makes no progress. Loaders reporting Long.MIN_VALUE have ended and
     * are never advanced by the position rule.
     */
    override fun continueLoading(positionUs: Long): Boolean {
        var madeProgress = false
        var madeProgressThisIteration: Boolean
        do {
            val nextLoadPositionUs = getNextLoadPositionUs()
            // MIN_VALUE here means every loader has ended, so there is nothing left to load.
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgress
            }
            val loaders = target as Array<SequenceableLoader>
            madeProgressThisIteration = false
            for (loader in loaders) {
                // Example: next positions 100, 500 and MIN_VALUE with positionUs 300; only the
                // loader at 100 runs, because 500 is past 300.
                val loaderNextLoadPositionUs = loader.getNextLoadPositionUs()
                // 最も遅れているローダー、または現在位置以下のローダーだけを進める
                if (loaderNextLoadPositionUs == nextLoadPositionUs ||
                    (loaderNextLoadPositionUs != Long.MIN_VALUE && loaderNextLoadPositionUs <= positionUs)
                ) {
                    madeProgressThisIteration = madeProgressThisIteration or loader.continueLoading(positionUs)
                }
            }
            madeProgress = madeProgress or madeProgressThisIteration
        } while (madeProgressThisIteration)
        return madeProgress
    }

    override fun onError(error: AdError) {
        (target as PendingRequest).fail(error)
    }

    fun getDeviceName(): MutableLiveData<String> {
        val controller =
            (target as CastControllerRegistry).controllers[CastEntryPoint.CASTING_MENU] as CastController?
        if (controller != null) {
            return controller.deviceName
        }
        return MutableLiveData("")
    }

    /**
     * The phase is removed before the load state is read. After completion this either resets a
     * shown ad or expires it. Before completion the failure goes to the listener only if
     * completeLoad(false) returns true.
     */
    override fun onAdPhaseFailToLoad(phase: AdPhase, error: AdError) {
        val manager = target as AdPhaseManager
        AdLog.debug(manager.logTag, "onAdPhaseFailToLoad (%s) - %s", phase, error)
        AdLog.debug(manager.logTag, "removeAndDestroyAdPhaseController (%s)", phase)
        SafeCall.invokeSafely(phase, AdPhaseCallback(manager, 0))
        manager.removePhase(phase)
        val loadState = manager.loadState
        val loadCompleted = loadState.isLoadCompleted()
        val listener = manager.listener
        if (loadCompleted) {
            if (loadState.shown.get()) {
                SafeCall.invokeSafely(
                    AdError("Fail to load after show (CacheType - " + manager.config.cacheType + ") - " + error),
                    AdPhaseCallback(manager, phase),
                )
                manager.reset()
            } else {
                // compareAndSet lets only the first failure after load set the status and notify
                // expiry. Later failures do nothing here.
                val expired = loadState.expired.compareAndSet(false, true)
                if (expired) {
                    loadState.setStatus(12)
                }
                if (expired) {
                    listener.notifyAdExpired()
                }
            }
        } else if (loadState.completeLoad(false)) {
            listener.onAdFailToLoad(error)
        }
    }

    /**
     * Lowest buffered position among loaders that have not ended. Example: 2000, MIN_VALUE, 1500
     * gives 1500. It is MIN_VALUE only when all loaders have ended.
     */
    override fun getBufferedPositionUs(): Long {
        val loaders = target as Array<SequenceableLoader>
        var bufferedPositionUs = Long.MAX_VALUE
        for (loader in loaders) {
            val loaderBufferedPositionUs = loader.getBufferedPositionUs()
            if (loaderBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, loaderBufferedPositionUs)
            }
        }
        return if (bufferedPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else bufferedPositionUs
    }

    /**
     * Same rule as getBufferedPositionUs. An empty array also yields MIN_VALUE.
     */
    override fun getNextLoadPositionUs(): Long {
        val loaders = target as Array<SequenceableLoader>
        var nextLoadPositionUs = Long.MAX_VALUE
        for (loader in loaders) {
            val loaderNextLoadPositionUs = loader.getNextLoadPositionUs()
            if (loaderNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, loaderNextLoadPositionUs)
            }
        }
        return if (nextLoadPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else nextLoadPositionUs
    }

    fun handleDeferredDeepLink(api: TrackingInstance, url: String?, passthrough: String?) {
        if (api.config.ddlHandler == null) {
            BaseApi.logger.debugFormat("DDLHandler is not configured, ignoring callback for url = %s", url)
            return
        }
        // Drops callbacks that arrive more than 60 after the request timestamp, as measured by
        // TrackingUtils.elapsedSince.
        if (TrackingUtils.elapsedSince((target as BaseApi).getTimestamp()) > 60L) {
            BaseApi.logger.debugFormat("DDLHandler timedout. timeout = %dms", 60L)
            return
        }
        TrackingUtils.dispatchDeepLink(DeepLinkData(url, passthrough, true, Uri.parse(url)))
    }

    override fun isLoading(): Boolean {
        val loaders = target as Array<SequenceableLoader>
        for (loader in loaders) {
            if (loader.isLoading()) {
                return true
            }
        }
        return false
    }

    /**
     * A null map is passed through as null. Every key must be a String or the cast throws. Each
     * key gets the fixed prefix, so "id" becomes prefix + "id".
     */
    fun applySamsungExtras(map: HashMap<*, *>?) {
        val renderer = target as F0_2
        if (map == null) {
            renderer.G(null)
            return
        }
        val prefixed = HashMap<String, Any?>()
        for ((key, value) in map) {
            prefixed["samsung_" + (key as String)] = value
        }
        renderer.G(prefixed)
    }

    fun handleVastError(vastRequest: VastRequest, error: PlaybackError) {
        val code = error.code
        val listener = target as VastLoadListener
        // Code 6 counts as completion, not failure.
        if (code == 6) {
            listener.onCompleted()
        } else {
            val mapped = d_2.T(error)
            listener.onFailed(mapped)
        }
    }

    /**
     * Returns false for any status other than 200, a status field other than "ok"
     * (case-insensitive), or malformed JSON.
     */
    override fun handle(api: TrackingInstance, responseCode: Int, response: String): Boolean {
        val request = target as BaseApi
        if (responseCode != 200) {
            return false
        }
        try {
            val json = JSONObject(response)
            if (!json.optString("status", "").equals("ok", ignoreCase = true)) {
                return false
            }
            // Records once per install that a start session carried an SDID. A failure to save is
            // logged and processing goes on.
            if (request.containsKey("k") && (request.get("k") as String).equals("SDID", ignoreCase = true) &&
                !SessionPrefs.getInstance().didSendStartSessionWithSdid(api.context)
            ) {
                val prefs = SessionPrefs.getInstance()
                val context = api.context
                val log = SessionPrefs.log
                try {
                    log.debug("setting pref did send start session with SDID to true")
                    prefs.sentStartSessionWithSdid = true
                    val editor = context.getSharedPreferences("singular-pref-session", 0).edit()
                    editor.putBoolean("DID_SEND_START_SESSION_WITH_SDID", prefs.sentStartSessionWithSdid)
                    editor.commit()
                } catch (e: Throwable) {
                    log.debug("failed setting pref did send start session with SDID")
                }
            }
            val deferredLink = json.optString("ddl", null)
            val passthrough = json.optString("deferred_passthrough", null)
            // Runs when deferred links are not skipped and either the link or the passthrough
            // value is non-empty.
            if (!TrackingInstance.instance.config.skipDeferredDeepLink &&
                (!TrackingUtils.isEmpty(deferredLink) || !TrackingUtils.isEmpty(passthrough))
            ) {
                handleDeferredDeepLink(api, deferredLink, passthrough)
            }
            val resolvedLink = json.optString("resolved_singular_link", null)
            if (!TrackingUtils.isEmpty(resolvedLink)) {
                // The resolved link is used only when the request flagged it as required and the
                // link resolve timeout has not passed.
                val resolveRequired = request.get("singular_link_resolve_required") as String?
                if (resolveRequired != null && resolveRequired.toBoolean() &&
                    TrackingUtils.elapsedSince(request.getTimestamp()) < TrackingInstance.instance.config.linkResolveTimeout
                ) {
                    val uri = Uri.parse(resolvedLink)
                    val deepLink = TrackingUtils.extractDeepLink(uri)
                    if (deepLink != null) {
                        TrackingUtils.dispatchDeepLink(DeepLinkData(deepLink, uri.getQueryParameter("_p"), false, uri))
                    }
                }
            }
            val attributionInfo = json.optJSONObject("attribution_info")
            if (attributionInfo != null) {
                api.onAttributionInfo(attributionInfo)
            }
            val licenseKey = request.get("u") as String?
            // ライセンスキーの取得は一度だけ行う
            if (!TrackingUtils.isEmpty(licenseKey) &&
                !api.context.getSharedPreferences("singular-licensing-api", 0).getBoolean(licenseKey, false)
            ) {
                // The key is marked as handled before the fetch thread starts, so a later response
                // never starts a second fetch, even if this one fails.
                val editor = api.context.getSharedPreferences("singular-licensing-api", 0).edit()
                editor.putBoolean(licenseKey, true)
                editor.commit()
                BaseApi.logger.debug("Trying to fetch license key from the Licensing Service")
                Thread(BackgroundTask(this, 22, api, licenseKey)).start()
            }
            return true
        } catch (e: JSONException) {
            BaseApi.logger.error("error in handle()", e)
            return false
        }
    }

    /**
     * Tries float, then int, then parsing the string form. A parse failure is reported and yields
     * null.
     */
    fun readFloat(value: Any?): Float? {
        if (value == null) {
            return null
        }
        val converter = target as ValueConverter
        val asFloat = converter.asFloat(value)
        if (asFloat != null) {
            return asFloat
        }
        val asInt = converter.asInt(value)
        if (asInt != null) {
            return asInt.toFloat()
        }
        val text = readString(value)
        if (text != null) {
            try {
                return text.toFloat()
            } catch (e: Exception) {
                ErrorReporter.report(e)
                return null
            }
        }
        return null
    }

    /**
     * Falls back to toString() when the converter gives no string.
     */
    fun readString(value: Any?): String? {
        if (value == null) {
            return null
        }
        val converted = (target as ValueConverter).asString(value)
        if (converted != null) {
            return converted
        }
        try {
            return value.toString()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            return null
        }
    }

    override fun onAdClicked() {
        val callback = (target as PangleInterstitialAd).adCallback
        if (callback != null) {
            callback.reportAdClicked()
        }
    }

    override fun onAdDismissed() {
        val callback = (target as PangleInterstitialAd).adCallback
        if (callback != null) {
            callback.onAdClosed()
        }
    }

    override fun onAdShowed() {
        val ad = target as PangleInterstitialAd
        val callback = ad.adCallback
        // The impression is reported only together with onAdOpened, and only when a callback is
        // set.
        if (callback != null) {
            callback.onAdOpened()
            ad.adCallback.reportAdImpression()
        }
    }

    override fun onFailure(e: Exception) {
        TrackingUtils.log.warn("Utils: fetch app set id failed with exception: " + TrackingUtils.describe(e))
        // -1.0 marks a failed lookup. The queue still gets one entry so it does not wait empty.
        TrackingUtils.appSetIdResult = -1.0
        (target as LinkedBlockingQueue<String>).offer("")
    }

    override fun onSuccess(result: String) {
        PendingRequest.deliverResult(target as PendingRequest, result)
    }

    override fun onVideoEnd() {
        (target as VungleNativeAd).adCallback.onVideoComplete()
    }

    override fun onVideoMute() {
        (target as VungleNativeAd).adCallback.onVideoMute()
    }

    override fun onVideoPause() {
        (target as VungleNativeAd).adCallback.onVideoPause()
    }

    override fun onVideoPlay() {
        (target as VungleNativeAd).adCallback.onVideoPlay()
    }

    override fun onVideoUnmute() {
        (target as VungleNativeAd).adCallback.onVideoUnmute()
    }

    override fun onClose() {
        (target as SAManagedAdActivity).d()
    }

    override fun onAdPhaseLoaded(phase: AdPhase) {
        val manager = target as AdPhaseManager
        AdLog.debug(manager.logTag, "onAdPhaseLoaded (%s)", phase)
        // すべてのフェーズの読み込みが終わるまで待つ
        for (loadedPhase in manager.phases) {
            if (!loadedPhase.loadStatus.isLoaded()) {
                return
            }
        }
        manager.onAllPhasesLoaded()
        // The listener hears onAdLoaded only when completeLoad(true) returns true.
        if (manager.loadState.completeLoad(true)) {
            manager.listener.onAdLoaded()
        }
    }

    override fun reevaluateBuffer(positionUs: Long) {
        val loaders = target as Array<SequenceableLoader>
        for (loader in loaders) {
            loader.reevaluateBuffer(positionUs)
        }
    }

    /**
     * [variant] に応じて [target] を初期化する。
     */
    constructor(variant: Int) {
        when (variant) {
            18 -> ArrayList<Any>()
            20 -> target = null
            21 -> target = CopyOnWriteArraySet<Any>()
            else -> target = ValueConverter(18)
        }
    }

    constructor()
}
