/*
 * Routes callbacks from ad networks, rendering, bidding, viewability and click verification to one
 * object held in target, with the integer type selecting the role and the cast applied to target.
 * Each callback assumes that the constructor used put the matching object in target; a mismatch
 * fails with a ClassCastException at the cast. Show, click, close and show-error events branch on
 * type 19, 20, 11 or anything else. The companion holds static references; its report methods act
 * only once adHolder has been set.
 */
package ads.callbacks

import ads.rtb.adapter.DreamBubbleAdapter
import ads.rtb.adapter.TalbeVioAdapter
import ads.rtb.adapter.DreamBubbleAdapter as PromoAdapter
import adError.AdError
import adError.AdErrorCode
import adprocess.AdClickHandler
import app.ads6.AdCallbackAdapter
import android.content.Context
import bidding.PendingToken
import bidding.BidTokenError as TokenError
import bidding.BidTokenSuccess as TokenReceived
import bidding.BidTokenResult as TokenResult
import callbacks.ResultHandler
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback
import com.bytedance.sdk.openadsdk.api.init.PAGBidError
import diagnostics.EventLog
import functions.ErrorDialogListener
import execution.ExecutionDefaults
import failures.TrackingFailure
import io.bidmachine.AdObjectImpl
import io.bidmachine.InternalNetworkInitializationCallback
import io.bidmachine.NetworkAdapter
import io.bidmachine.NetworkInitializationCallback
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONException
import org.json.JSONObject
import overlay.OverlayShowTracker
import promo.PromoNewsController
import rendering.RenderingCallback
import rendering.RenderingError
import session.SessionWrapper
import showing.AdShowListener
import storage.LocalStore
import tracking.ClickVerification
import tracking.ExecutionCallback
import tracking.ViewabilityInfo
import unified.LoadResultListener
import app.util3.AndroidUtils
import viewability.ViewabilityEvent
import viewability.ViewabilityListener

// The type value selects which of the implemented roles an instance plays and what the target holds
public class AdCallbackHandler : LoadResultListener, AdShowListener, ExecutionCallback,
    RenderingCallback, PAGBidCallback, ViewabilityListener, NetworkInitializationCallback {

    /**
     * Callbacks cast target according to this value. For example, 19 expects a TalbeVioAdapter,
     * 20 a PromoAdapter. Any other value in the show/click/close paths
     * expects a DreamBubbleAdapter. Their ads.api.AdEventHandler is told of a show by onCompleted, of a
     * click by onClose and of the close by onExpired, as the network adapters tell it.
     */
    @JvmField
    public val type: Int

    /**
     * Holds the object the callbacks act on; the type value decides which class each callback
     * casts it to.
     */
    @JvmField
    public var target: Any? = null

    /**
     * The target starts as null and must be assigned through the public field before any callback
     * reads it.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Uses role 10 and a LocalStore built from the given context as the target.
     */
    constructor(context: Context) {
        type = 10
        target = LocalStore(context, 0.toByte())
    }

    /**
     * Type 8 gets an empty AtomicReference; every other type gets an empty map, which is the only
     * target putPrimitive can cast.
     */
    constructor(type: Int) {
        this.type = type
        target = when (type) {
            8 -> AtomicReference<Any?>(null)
            else -> LinkedHashMap<String, JsonElement>()
        }
    }

    /**
     * Instances built this way have type 1 and the given uuid as their target.
     */
    constructor(uuid: UUID?, type: Int, bytes: ByteArray?) {
        this.type = 1
        target = uuid
    }

    private fun skipEvent() {}

    private fun skipOtherEvent() {}

    private fun skipMessage(message: String?) {}

    /**
     * Expects an AdObjectImpl target and passes the flag unchanged to its unified ad.
     */
    override fun onResult(flag: Boolean) {
        (target as AdObjectImpl<*, *, *, *, *>).getUnifiedAd().d(flag)
    }

    override fun onError(error: Throwable?) {}

    override fun onViewabilityEvent(event: ViewabilityEvent?) {
        (target as AdObjectImpl<*, *, *, *, *>).getAdProcessCallback().onVisibilityTrackerViewabilityEvent(event, null)
    }

    /**
     * Sends the same tracker event as onViewabilityEvent but attaches a TrackingFailure with code
     * 108 that carries the info message.
     */
    override fun onViewabilityFailure(event: ViewabilityEvent?, info: ViewabilityInfo) {
        (target as AdObjectImpl<*, *, *, *, *>).getAdProcessCallback()
            .onVisibilityTrackerViewabilityEvent(event, TrackingFailure(108, info.message))
    }

    /**
     * Only role 20 acts here, reporting the interaction through onClose, the same call that
     * onClicked makes for that role.
     */
    override fun onInteraction() {
        when (type) {
            11 -> Unit
            19 -> Unit
            20 -> (target as PromoAdapter).adapterCallback.onClose()
            else -> Unit
        }
    }

    override fun execute(value: Any?) {
        // Passes this handler and the value on to ExecutionDefaults.
        ExecutionDefaults.execute(this, value)
    }

    override fun onFinished() {}

    /**
     * Role 11 ignores the show; roles 19 and 20 and the fallback differ only in the adapter class
     * they cast to.
     */
    override fun onShown() {
        when (type) {
            11 -> Unit
            19 -> (target as TalbeVioAdapter).adapterCallback.onCompleted()
            20 -> (target as PromoAdapter).adapterCallback.onCompleted()
            else -> (target as DreamBubbleAdapter).adapterCallback.onCompleted()
        }
    }

    override fun onClicked() {
        when (type) {
            // Role 11 holds an OverlayShowTracker, and a click invokes its listener as an
            // ErrorDialogListener.
            11 -> ((target as OverlayShowTracker).listener as ErrorDialogListener).invoke()
            19 -> (target as TalbeVioAdapter).adapterCallback.onClose()
            20 -> (target as PromoAdapter).adapterCallback.onClose()
            else -> (target as DreamBubbleAdapter).adapterCallback.onClose()
        }
    }

    /**
     * Hands null to the result handler, the same value onSuccess gives when no tasks are returned.
     */
    override fun onRenderingFailed(error: RenderingError?) {
        (target as ResultHandler).invoke(null)
    }

    /**
     * A blank token counts as missing, so "  " becomes TokenError("Token is null") and not a
     * TokenReceived.
     */
    override fun onBiddingTokenCollected(token: String?) {
        var value = token
        if (value != null && value.isBlank()) {
            value = null
        }
        val result: TokenResult = if (value != null) TokenReceived(value) else TokenError("Token is null")
        val continuation = target as PendingToken
        // Resumes only while the pending token is still active, so a callback that arrives after
        // cancellation or completion is dropped.
        val active = if (continuation.isActive) continuation else null
        active?.resumeWith(Result.success(result))
    }

    /**
     * Failures are also delivered as a success that holds a TokenError, so the waiting side
     * receives a value rather than an exception.
     */
    override fun onBiddingTokenFailed(error: PAGBidError?) {
        val message = error?.message ?: "Token request failed"
        val continuation = target as PendingToken
        val active = if (continuation.isActive) continuation else null
        active?.resumeWith(Result.success(TokenError(message)))
    }

    /**
     * The verification details are forwarded only when verified, but finishClick runs in both
     * cases, so the click always completes.
     */
    override fun onExecute(value: Any?) {
        val verification = value as ClickVerification
        val handler = target as AdClickHandler
        if (verification.verified) {
            handler.getAdProcessCallback().processClickVerified(verification.details)
        }
        AdClickHandler.finishClick(handler)
    }

    /**
     * Both flags are set before any callback runs, so waiters see the adapter as neither
     * initialized nor initializing.
     */
    override fun onFail(message: String?) {
        val adapter = target as NetworkAdapter
        adapter.isInitialized.set(false)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onFail(adapter, message)
        }
        // Clearing after notification means each waiting callback hears the result once, and later
        // waiters have to start a new initialization.
        adapter.initializeCallbackSet.clear()
    }

    /**
     * Mirrors onFail, except that the adapter is marked initialized before the waiters are told.
     */
    override fun onSuccess() {
        val adapter = target as NetworkAdapter
        adapter.isInitialized.set(true)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onSuccess(adapter)
        }
        adapter.initializeCallbackSet.clear()
    }

    @Suppress("UNCHECKED_CAST")
    public fun putPrimitive(key: String, element: JsonPrimitive): JsonElement? {
        // Returns the element previously stored under the key, or null if the key was new; this
        // works only for targets from the map constructor.
        return (target as LinkedHashMap<String, JsonElement>).put(key, element)
    }

    /**
     * Each active branch records the event at level 4, then passes the message and the role's
     * adapter callback to e_2.o.
     */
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

    /**
     * Role 11 ignores the close; the other roles forward it to their adapter callback.
     */
    override fun onClosed() {
        when (type) {
            11 -> Unit
            19 -> (target as TalbeVioAdapter).adapterCallback.onExpired()
            20 -> (target as PromoAdapter).adapterCallback.onExpired()
            else -> (target as DreamBubbleAdapter).adapterCallback.onExpired()
        }
    }

    /**
     * A null permission or a null response leaves the list null, and the handler receives null
     * just as it does on a rendering failure.
     */
    override fun onSuccess(result: Any?) {
        val permission = result as RenderingTaskPermission?
        val eventTasksList = permission?.response?.eventTasksList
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
                if (relatedFile != null) {
                    jsonObject.put("relatedFile", relatedFile)
                }
                jsonObject.put("onclick", "play")
            } catch (e: JSONException) {
                // A JSON error is printed and the object's current text is still returned.
                e.printStackTrace()
            }
            return jsonObject.toString()
        }

        @JvmStatic
        public fun reportLoadFailure() {
            // Does nothing when no holder is set or when the session has no callback.
            val holder = adHolder
            if (holder != null) {
                val callback = (holder.target as SessionWrapper).callback
                if (callback != null) {
                    callback.onLoadFailed(AdError(AdErrorCode.OTHER, "Ad failed to load"))
                }
            }
        }

        @JvmStatic
        public fun reportShowFailure() {
            val holder = adHolder
            if (holder != null) {
                // The holder's target must be a SessionWrapper.
                val session = holder.target as SessionWrapper
                val callback = session.callback
                if (callback != null) {
                    com.mbridge.msdk.config.component.base.e_2.o(4, "Ad failed to show", callback)
                }
                // The show controller is finished whenever a holder exists, even when there is no
                // callback to report to.
                session.showController.finish()
            }
        }
    }
}
