package ads.callbacks

import ads.rtb.adapter.DreamBubbleAdapter
import ads.rtb.adapter.TalbeVioAdapter
import adapters.PromoAdapter
import aderrors.AdError
import adError.AdErrorCode
import adprocess.AdClickHandler
import app.ads6.AdCallbackAdapter
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import androidx.browser.customtabs.EngagementSignalsCallback
import bidding.PendingToken
import bidding.TokenError
import bidding.TokenReceived
import bidding.TokenResult
import cache.CacheEntryReader
import cacheresult.EntryHandle
import callbacks.ResultHandler
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback
import com.bytedance.sdk.openadsdk.api.init.PAGBidError
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import connection.StaleManifestException
import dash.Iso8601Parser
import dash.ManifestSource
import dash.SegmentIndex
import datasource.CleartextBlockedException
import datasource.DataSourceException
import diagnostics.EventLog
import dialogs.ErrorDialogListener
import engagement.RemoteEngagementCallback
import events.LoadEventInfo
import execution.ExecutionDefaults
import failures.TrackingFailure
import fetch.AssetFetcher
import fetch.DataFetcher
import imageload.AssetFetcherFactory
import imageload.AssetUriLoader
import imageload.ModelLoader
import imageload.ModelLoaderFactory
import imageload.MultiModelLoaderFactory
import imageload.ResourceLoader
import imageload.UnitModelLoader
import io.bidmachine.AdObjectImpl
import io.bidmachine.InternalNetworkInitializationCallback
import io.bidmachine.NetworkAdapter
import io.bidmachine.NetworkInitializationCallback
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import java.io.FileNotFoundException
import java.io.IOException
import java.util.LinkedHashMap
import java.util.Objects
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import loading.LoadErrorAction
import loading.Loadable
import loading.Loader
import loading.LoaderCallback
import loading.ManifestLoadable
import loading.UnexpectedLoadException
import manifest.SegmentUri
import manifest.StreamManifest
import org.json.JSONException
import org.json.JSONObject
import overlay.OverlayShowTracker
import parsing.ManifestParseException
import promo.PromoNewsController
import rendering.RenderingCallback
import rendering.RenderingError
import retry.DefaultLoadErrorPolicy
import session.SessionWrapper
import showing.AdShowListener
import storage.LocalStore
import text.StringUtils
import timing.XsDateTimeParser
import tracking.ClickVerification
import tracking.ExecutionCallback
import tracking.ViewabilityInfo
import unified.LoadResultListener
import util.Logger
import util.TimeParsing
import app.util3.AndroidUtils
import viewability.ViewabilityEvent
import viewability.ViewabilityListener

// The type value selects which of the implemented roles an instance plays and what the target holds
public class AdCallbackHandler : LoadResultListener, LoaderCallback, EngagementSignalsCallback, AdShowListener,
    SegmentIndex, OnFailureListener, ModelLoaderFactory, AssetFetcherFactory, ExecutionCallback,
    RenderingCallback, PAGBidCallback, ViewabilityListener, NetworkInitializationCallback {

    /**
     * Callbacks cast target according to this value. For example, 19 expects a TalbeVioAdapter,
     * 20 a PromoAdapter and 16 an AssetManager. Any other value in the show/click/close paths
     * expects a DreamBubbleAdapter.
     */
    @JvmField
    public val type: Int

    @JvmField
    public var target: Any? = null

    /**
     * Leaves target null, so only members that never read target work on such an instance.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    constructor(context: Context) {
        type = 10
        target = LocalStore(context, 0.toByte())
    }

    /**
     * Type 8 holds an AtomicReference. Every other type holds the map that putPrimitive writes to.
     */
    constructor(type: Int) {
        this.type = type
        target = when (type) {
            8 -> AtomicReference<Any?>(null)
            else -> LinkedHashMap<String, JsonElement>()
        }
    }

    /**
     * The stored type is always 1, whatever the type argument. The bytes argument is not kept.
     */
    constructor(uuid: UUID?, type: Int, bytes: ByteArray?) {
        this.type = 1
        target = uuid
    }

    private fun skipEvent() {}

    private fun skipOtherEvent() {}

    private fun skipMessage(message: String?) {}

    /**
     * Type 16 loads from assets and needs target to be an AssetManager. Every other type needs a
     * Resources.
     */
    override fun build(factory: MultiModelLoaderFactory): ModelLoader = when (type) {
        16 -> AssetUriLoader(target as AssetManager, this)
        else -> ResourceLoader(target as Resources, UnitModelLoader.INSTANCE)
    }

    override fun onResult(flag: Boolean) {
        (target as AdObjectImpl<*, *, *, *, *>).getUnifiedAd().d(flag)
    }

    override fun onError(error: Throwable?) {}

    override fun onViewabilityEvent(event: ViewabilityEvent?) {
        (target as AdObjectImpl<*, *, *, *, *>).getAdProcessCallback().onVisibilityTrackerViewabilityEvent(event, null)
    }

    override fun onViewabilityFailure(event: ViewabilityEvent?, info: ViewabilityInfo) {
        (target as AdObjectImpl<*, *, *, *, *>).getAdProcessCallback()
            .onVisibilityTrackerViewabilityEvent(event, TrackingFailure(108, info.message))
    }

    /**
     * Only type 20 reports interactions, and it reports them as clicks.
     */
    override fun onInteraction() {
        when (type) {
            11 -> Unit
            19 -> Unit
            20 -> (target as PromoAdapter).adapterCallback.onAdClicked()
            else -> Unit
        }
    }

    override fun execute(value: Any?) {
        ExecutionDefaults.execute(this, value)
    }

    override fun onFinished() {}

    /**
     * Type 11 ignores the show event. Its onClicked is the only path that reads its target.
     */
    override fun onShown() {
        when (type) {
            11 -> Unit
            19 -> (target as TalbeVioAdapter).adapterCallback.onAdShown()
            20 -> (target as PromoAdapter).adapterCallback.onAdShown()
            else -> (target as DreamBubbleAdapter).adapterCallback.onAdShown()
        }
    }

    /**
     * The index describes exactly one segment. It is numbered 0, starts at 0 and lasts the whole
     * period, and its URL is the target.
     */
    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long = 1L

    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long = periodDurationUs

    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long = 0L

    override fun getFirstSegmentNum(): Long = 0L

    /**
     * This equals Long.MIN_VALUE + 1, the same marker this file uses for "no value".
     */
    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long =
        -9223372036854775807L

    override fun getSegmentCount(periodDurationUs: Long): Long = 1L

    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long = 0L

    override fun getSegmentUrl(segmentNum: Long): SegmentUri = target as SegmentUri

    override fun getTimeUs(segmentNum: Long): Long = 0L

    override fun onClicked() {
        when (type) {
            11 -> ((target as OverlayShowTracker).listener as ErrorDialogListener).invoke()
            19 -> (target as TalbeVioAdapter).adapterCallback.onAdClicked()
            20 -> (target as PromoAdapter).adapterCallback.onAdClicked()
            else -> (target as DreamBubbleAdapter).adapterCallback.onAdClicked()
        }
    }

    override fun isExplicit(): Boolean = true

    override fun onRenderingFailed(error: RenderingError?) {
        (target as ResultHandler).invoke(null)
    }

    override fun buildFetcher(manager: AssetManager, path: String): DataFetcher = AssetFetcher(manager, path, 1)

    /**
     * The refresh and the lookup share the index lock, so the lookup sees the refreshed state.
     * Returns null when the spec key has no entry.
     */
    public fun findCachedEntry(): EntryHandle? {
        val reader = target as CacheEntryReader
        val index = reader.index
        val entry = synchronized(index) {
            reader.refresh(true)
            index.find(reader.spec.key)
        }
        return if (entry != null) EntryHandle(entry, 1) else null
    }

    override fun onBiddingTokenCollected(token: String?) {
        var value = token
        // A blank token is treated like a missing one and resolves to TokenError.
        if (value != null && StringUtils.isBlank(value)) {
            value = null
        }
        val result: TokenResult = if (value != null) TokenReceived(value) else TokenError("Token is null")
        val continuation = target as PendingToken
        // A continuation that is no longer active is left untouched, so late or repeated callbacks
        // are dropped.
        val active = if (continuation.isActive) continuation else null
        active?.resumeWith(Result.success(result))
    }

    override fun onBiddingTokenFailed(error: PAGBidError?) {
        val message = error?.message ?: "Token request failed"
        val continuation = target as PendingToken
        val active = if (continuation.isActive) continuation else null
        // The failure is delivered as a successful result that carries TokenError, so the awaiting
        // side receives a value, not an exception.
        active?.resumeWith(Result.success(TokenError(message)))
    }

    override fun onExecute(value: Any?) {
        val verification = value as ClickVerification
        val handler = target as AdClickHandler
        if (verification.verified) {
            handler.getAdProcessCallback().processClickVerified(verification.details)
        }
        // The click is finished whether or not it was verified.
        AdClickHandler.finishClick(handler)
    }

    override fun onFail(message: String?) {
        val adapter = target as NetworkAdapter
        // The flags are reset before the callbacks run, so a callback that checks state sees the
        // final outcome. Clearing the set afterwards means each callback is notified once.
        adapter.isInitialized.set(false)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onFail(adapter, message)
        }
        adapter.initializeCallbackSet.clear()
    }

    override fun onFailure(e: Exception) {
        if (e is ApiException) {
            val connectionResult = e.status.connectionResult
            // Only an ApiException with connection error code 24 stores the current
            // elapsedRealtime. All other failures are ignored.
            if (connectionResult != null && connectionResult.errorCode == 24) {
                (target as com.google.android.gms.net.a_2).b.set(SystemClock.elapsedRealtime())
            }
        }
    }

    override fun onGreatestScrollPercentageIncreased(scrollPercentage: Int, extras: Bundle) {
        // Engagement signals are best effort. A RemoteException from the remote side is swallowed
        // and not passed to the caller.
        try {
            (target as RemoteEngagementCallback).onGreatestScrollPercentageIncreased(scrollPercentage, extras)
        } catch (e: RemoteException) {
        }
    }

    override fun onLoadCanceled(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
        val manifestLoadable = loadable as ManifestLoadable
        (target as ManifestSource).handleLoadCanceled(manifestLoadable, loadDurationMs)
    }

    override fun onLoadCompleted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val manifestLoadable = loadable as ManifestLoadable
        val source = target as ManifestSource
        val eventInfo = LoadEventInfo(manifestLoadable.dataSource.lastHeaders, loadDurationMs)
        source.manifestEvents.loadCompleted(
            eventInfo, manifestLoadable.type, -1, null, 0, null,
            -9223372036854775807L, -9223372036854775807L
        )
        val newManifest = manifestLoadable.result as StreamManifest
        val oldManifest = source.manifest
        // Counts the old leading periods that start before the new first period. For example, old
        // starts 0, 10000, 20000 and new first start 10000 give removedPeriodCount 1.
        val oldPeriodCount = if (oldManifest == null) 0 else oldManifest.periods.size
        val newStartMs = newManifest.period(0).startMs
        var removedPeriodCount = 0
        while (removedPeriodCount < oldPeriodCount &&
            source.manifest!!.period(removedPeriodCount).startMs < newStartMs
        ) {
            removedPeriodCount++
        }
        if (newManifest.dynamic) {
            var isUsable = false
            // More surviving old periods than new periods means the new manifest is behind the one
            // already held.
            if (oldPeriodCount - removedPeriodCount > newManifest.periods.size) {
                Logger.warn("Loaded out of sync manifest")
            } else {
                val expiredPublishTimeUs = source.expiredManifestPublishTimeUs
                // The unset marker means no expiry has been recorded. Otherwise the publish time,
                // converted from ms to us, must be strictly later.
                if (expiredPublishTimeUs == -9223372036854775807L ||
                    newManifest.publishTimeMs * 1000L > expiredPublishTimeUs
                ) {
                    source.staleManifestReloadAttempt = 0
                    isUsable = true
                } else {
                    Logger.warn(
                        "Loaded stale dynamic manifest: " + newManifest.publishTimeMs + ", " +
                            source.expiredManifestPublishTimeUs
                    )
                }
            }
            if (!isUsable) {
                // The old count is compared with the retry limit, but the delay uses the
                // incremented count.
                val attempt = source.staleManifestReloadAttempt++
                if (attempt < (source.loadErrorPolicy as DefaultLoadErrorPolicy).minimumRetryCount(manifestLoadable.type)) {
                    val delayMs = androidx.media3.exoplayer.audio.o_2.B(source.staleManifestReloadAttempt, 1, 1000, 5000).toLong()
                    source.handler.postDelayed(source.refreshRunnable, delayMs)
                    return
                }
                // Once retries run out, the held manifest is kept and the load becomes fatal.
                source.fatalError = StaleManifestException()
                return
            }
        }
        source.manifest = newManifest
        val pending = source.manifestLoadPending
        // A static manifest always clears the pending flag.
        source.manifestLoadPending = newManifest.dynamic and pending
        source.manifestLoadStartTimestampMs = elapsedRealtimeMs - loadDurationMs
        source.manifestLoadEndTimestampMs = elapsedRealtimeMs
        // Advancing the id by the dropped count keeps ids stable for the periods that remain.
        source.firstPeriodId += removedPeriodCount
        synchronized(source.manifestUriLock) {
            // The check is by identity and runs under the lock, so a URI replaced in the meantime
            // is not overwritten. The manifest's location wins over the last fetched URI.
            if (manifestLoadable.dataSpec.uri === source.manifestUri) {
                val location = source.manifest!!.location
                source.manifestUri = if (location == null) manifestLoadable.dataSource.lastUri else location
            }
        }
        val current = source.manifest!!
        // Clock sync runs only for a dynamic manifest whose offset is still unset. Otherwise
        // processing starts at once.
        if (current.dynamic && source.elapsedRealtimeOffsetMs == -9223372036854775807L) {
            val utcTiming = current.utcTiming
            if (utcTiming != null) {
                val scheme = utcTiming.schemeIdUri
                if (!Objects.equals(scheme, "urn:mpeg:dash:utc:direct:2014") &&
                    !Objects.equals(scheme, "urn:mpeg:dash:utc:direct:2012")
                ) {
                    if (!Objects.equals(scheme, "urn:mpeg:dash:utc:http-iso:2014") &&
                        !Objects.equals(scheme, "urn:mpeg:dash:utc:http-iso:2012")
                    ) {
                        if (!Objects.equals(scheme, "urn:mpeg:dash:utc:http-xsdate:2014") &&
                            !Objects.equals(scheme, "urn:mpeg:dash:utc:http-xsdate:2012")
                        ) {
                            if (!Objects.equals(scheme, "urn:mpeg:dash:utc:ntp:2014") &&
                                !Objects.equals(scheme, "urn:mpeg:dash:utc:ntp:2012")
                            ) {
                                source.onUtcTimingError(IOException("Unsupported UTC timing scheme"))
                            } else {
                                source.loadNtpTimeOffset()
                            }
                        } else {
                            source.resolveHttpTiming(utcTiming, XsDateTimeParser())
                        }
                    } else {
                        source.resolveHttpTiming(utcTiming, Iso8601Parser())
                    }
                } else {
                    // Direct schemes carry the time inline, so the offset is that time minus the
                    // load end timestamp.
                    try {
                        source.elapsedRealtimeOffsetMs =
                            TimeParsing.parseXsDateTime(utcTiming.value) - source.manifestLoadEndTimestampMs
                        source.processManifest(true)
                    } catch (e: ManifestParseException) {
                        source.onUtcTimingError(e)
                    }
                }
            } else {
                // With no UTC timing element, the offset falls back to NTP.
                source.loadNtpTimeOffset()
            }
        } else {
            source.processManifest(true)
        }
    }

    override fun onLoadError(
        loadable: Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): LoadErrorAction {
        val manifestLoadable = loadable as ManifestLoadable
        val source = target as ManifestSource
        val eventInfo = LoadEventInfo(manifestLoadable.dataSource.lastHeaders, loadDurationMs)
        var retryDelayMs = -9223372036854775807L
        // Parse, missing-file and position-out-of-range (2008) failures are not retried
        if (error !is ManifestParseException && error !is FileNotFoundException &&
            error !is CleartextBlockedException && error !is UnexpectedLoadException
        ) {
            var cause: Throwable? = error
            var positionOutOfRange = false
            // Walks the whole cause chain, so a wrapped DataSourceException is still detected.
            while (cause != null) {
                if (cause is DataSourceException && cause.reason == 2008) {
                    positionOutOfRange = true
                    break
                }
                cause = cause.cause
            }
            if (!positionOutOfRange) {
                retryDelayMs = androidx.media3.exoplayer.audio.o_2.B(errorCount, 1, 1000, 5000).toLong()
            }
        }
        // If the unset marker is still in place, the load is not retried.
        val action: LoadErrorAction = if (retryDelayMs == -9223372036854775807L) {
            Loader.NO_RETRY
        } else {
            LoadErrorAction(0, retryDelayMs)
        }
        val isRetry = action.isRetry()
        // The final flag is true when no retry follows.
        source.manifestEvents.loadError(eventInfo, manifestLoadable.type, error, !isRetry)
        return action
    }

    override fun onLoadStarted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, retryCount: Int) {
        val manifestLoadable = loadable as ManifestLoadable
        val source = target as ManifestSource
        val eventInfo: LoadEventInfo
        // The first attempt reports the data spec. Retries report the last response headers and
        // the elapsed duration.
        if (retryCount == 0) {
            eventInfo = LoadEventInfo(manifestLoadable.dataSpec)
        } else {
            eventInfo = LoadEventInfo(manifestLoadable.dataSource.lastHeaders, loadDurationMs)
        }
        source.manifestEvents.loadStarted(
            eventInfo, manifestLoadable.type, -1, null, 0, null,
            -9223372036854775807L, -9223372036854775807L, retryCount
        )
    }

    override fun onSessionEnded(didUserInteract: Boolean, extras: Bundle) {
        try {
            (target as RemoteEngagementCallback).onSessionEnded(didUserInteract, extras)
        } catch (e: RemoteException) {
        }
    }

    override fun onSuccess() {
        val adapter = target as NetworkAdapter
        adapter.isInitialized.set(true)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onSuccess(adapter)
        }
        adapter.initializeCallbackSet.clear()
    }

    override fun onVerticalScrollEvent(isDirectionUp: Boolean, extras: Bundle) {
        try {
            (target as RemoteEngagementCallback).onVerticalScrollEvent(isDirectionUp, extras)
        } catch (e: RemoteException) {
        }
    }

    @Suppress("UNCHECKED_CAST")
    public fun putPrimitive(key: String, element: JsonPrimitive): JsonElement? {
        // Returns the previous value for the key, or null. Requires an instance built with the
        // Int-only constructor and a type other than 8.
        return (target as LinkedHashMap<String, JsonElement>).put(key, element)
    }

    override fun onShowError(message: String) {
        when (type) {
            11 -> Unit
            19 -> {
                EventLog.record(4, "adapterShowError")
                com.mbridge.msdk.config.component.base.e_2.o(4, message, (target as TalbeVioAdapter).adapterCallback)
            }
            20 -> {
                EventLog.record(4, "adapterShowError")
                com.mbridge.msdk.config.component.base.e_2.o(4, message, (target as PromoAdapter).adapterCallback)
            }
            else -> {
                EventLog.record(4, "adapterShowError")
                com.mbridge.msdk.config.component.base.e_2.o(4, message, (target as DreamBubbleAdapter).adapterCallback)
            }
        }
    }

    override fun onClosed() {
        when (type) {
            11 -> Unit
            19 -> (target as TalbeVioAdapter).adapterCallback.onAdClosed()
            20 -> (target as PromoAdapter).adapterCallback.onAdClosed()
            else -> (target as DreamBubbleAdapter).adapterCallback.onAdClosed()
        }
    }

    override fun onSuccess(result: Any?) {
        val permission = result as RenderingTaskPermission?
        val eventTasksList = permission?.response?.eventTasksList
        // A missing permission, response or task list reaches the handler as null, the same as a
        // rendering failure.
        val list = if (eventTasksList != null) AndroidUtils.mapTasks(eventTasksList) else null
        (target as ResultHandler).invoke(list)
    }

    public companion object {
        @JvmField
        public var instance: AdCallbackHandler? = null

        @JvmField
        public var sharedDelegate: PromoNewsController? = null

        @JvmField
        public var adHolder: AdCallbackAdapter? = null

        @JvmStatic
        public fun appendRelatedFileAndPlay(jsonObject: JSONObject, relatedFile: String?): String {
            try {
                // relatedFile is added only when non-null, but onclick is always set to play. On a
                // JSONException, the returned string holds whatever was put before the failure.
                if (relatedFile != null) {
                    jsonObject.put("relatedFile", relatedFile)
                }
                jsonObject.put("onclick", "play")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObject.toString()
        }

        @JvmStatic
        public fun reportLoadFailure() {
            // This is a no-op when adHolder or its callback is null.
            val holder = adHolder
            if (holder != null) {
                val callback = (holder.owner as SessionWrapper).callback
                if (callback != null) {
                    callback.onAdLoadFailed(AdError(AdErrorCode.OTHER, "Ad failed to load"))
                }
            }
        }

        @JvmStatic
        public fun reportShowFailure() {
            val holder = adHolder
            if (holder != null) {
                val session = holder.owner as SessionWrapper
                val callback = session.callback
                if (callback != null) {
                    com.mbridge.msdk.config.component.base.e_2.o(4, "Ad failed to show", callback)
                }
                // The show controller is finished even when there is no callback to notify.
                session.showController.finish()
            }
        }
    }
}
