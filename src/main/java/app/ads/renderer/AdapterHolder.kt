package app.ads.renderer

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.autofill.AutofillManager
import android.webkit.WebView
import androidx.core.view.E_2
import androidx.core.view.ViewCompat
import app.accessibility.ViewCommand
import app.adapters.MultiAdapter
import app.ads.suspend.AdSession2
import app.ads4.MultiRoleHandler
import app.billing2.CallbackAdapter
import app.cachekey.KeyUpdater
import app.collection.GrowableLongList
import app.collection.LongArrayList
import app.common.AdCallback
import app.creative.BrokenCreativeEvent
import app.creative.CreativeState
import app.crypto.EnginePolicy
import app.crypto.EngineWrapper
import app.display.DisplayListener
import app.errors.RuntimeErrors
import app.events.EventPayload
import app.fetch.ContentLoader
import app.fetch.ResourceFetcher
import app.flags.RendererFlags
import app.fullscreen.ShowError
import kotlin.coroutines.Continuation
import app.http.CoroutineHolder
import app.http.ResponseAdapter
import app.http.ResponseConverter
import app.interaction.InteractionListener
import app.loader.DataLoader
import app.loader.DataOpener
import app.loader.LoaderFactory
import app.loader.LoaderRegistry
import app.loader.ResourceLoader
import app.loader.UriFetcherFactory
import app.loader.UriModelLoader
import app.logging.DebugLog
import app.log.LogCategory
import app.logging2.Logger2
import app.net.MainThreadUtil
import app.payload.ResponsePayload
import app.placeholder.PlaceholderTask
import app.placeholder.PlaceholderView
import app.pool.Recyclable
import app.progress.ProgressNotifier
import app.render.RenderEvents
import app.graphics.LazyFactory
import app.rtb.creative.RtbCreativeAdapter
import app.tasks.BackgroundTask
import app.tracing.EventTracer
import app.tracking.VisibilityTrackerListener
import app.viewability.ViewabilityEvent
import app.visibility.AdEventData
import app.visibility.ViewUtils
import app.visibility.VisibilityState
import app.webkit.WebMessage
import app.webkit.WebMessageCallback
import app.webkit.WebMessageListener
import com.google.android.material.behavior.SwipeDismissBehavior
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import io.bidmachine.AdObjectImpl
import io.bidmachine.NetworkAdapter
import io.bidmachine.NetworkInitializationCallback
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.Provider
import java.security.Security
import java.util.ArrayDeque
import java.util.Optional

// One class serving many roles; [kind] selects the role and [target] holds the object it works on.
class AdapterHolder : LoaderFactory, UriFetcherFactory, KeyUpdater<Any>, WebMessageCallback, AdShowListener,
    ResponseAdapter<Any, Any>, ResponseConverter<ResponsePayload, Any>, RenderEvents, DisplayListener,
    EnginePolicy<Any>, ViewCommand, InteractionListener, VisibilityTrackerListener, NetworkInitializationCallback {

    val kind: Int

    var target: Any? = null

    /**
     * Kinds 9, 14 and 26 get the target used by setFlagged, updateDigest and recycle; every other
     * kind gets DataOpener(6).
     */
    constructor(kindFlag: Int) {
        this.kind = kindFlag
        target = when (kindFlag) {
            9 -> ProgressNotifier(0)
            // Eight bytes holds exactly one long for updateDigest.
            14 -> ByteBuffer.allocate(8)
            26 -> ArrayDeque<Any>(0)
            else -> DataOpener(6)
        }
    }

    /**
     * Target stays null until assigned. Methods that cast it to a non-null type fail until then.
     */
    constructor(kindFlag: Int, unused: Boolean) {
        this.kind = kindFlag
    }

    constructor(context: Context, kindFlag: Int) {
        this.kind = kindFlag
        when (kindFlag) {
            1 -> target = AdCallback(context, 0.toByte())
            else -> {
                // The factory runs only on first access to the lazy value, not here.
                target = lazy(LazyFactory(context, 3))
            }
        }
    }

    constructor(view: View) {
        this.kind = 12
        val sdk = Build.VERSION.SDK_INT
        target = if (sdk >= 30) {
            E_2(view, 6).apply { this.c = view }
        } else {
            MultiRoleHandler(view, 6)
        }
    }

    constructor(interfaceObj: Any?, kindFlag: Int) {
        this.kind = kindFlag
        target = interfaceObj
    }

    /**
     * Copies the input so later writes to the caller's array do not reach the list. A null array
     * gives an empty list.
     */
    constructor(buffer: LongArray?) {
        this.kind = 13
        val list: LongArrayList
        if (buffer != null) {
            val elements = buffer.copyOf(buffer.size)
            list = GrowableLongList(elements.size)
            val index = list.count
            if (index < 0) {
                RuntimeErrors.throwIndexOutOfBounds("")
            }
            if (elements.isNotEmpty()) {
                val required = elements.size + index
                val content = list.content
                if (content.size < required) {
                    // Grows to the larger of the needed size and 1.5x the current size. For
                    // example, capacity 4 needing 7 becomes 7, and capacity 10 needing 11 becomes
                    // 15.
                    list.content = content.copyOf(Math.max(required, content.size * 3 / 2))
                }
                val grown = list.content
                val end = list.count
                if (index != end) {
                    // Shift the existing tail to make room for the inserted elements.
                    grown.copyInto(grown, elements.size + index, index, end)
                }
                // Count is raised only after the copy, so it never covers unwritten slots.
                elements.copyInto(grown, index)
                list.count += elements.size
            }
        } else {
            list = GrowableLongList()
        }
        target = list
    }

    /**
     * The fixed tag lets all renderer listener messages be filtered together.
     */
    companion object {
        @JvmStatic
        fun logMessage(message: String) {
            Logger2.d(LogCategory.API, "[FullscreenRendererListener] $message")
        }
    }

    /**
     * Tries each provider in the fixed preference order and returns the first instance that
     * succeeds. Throws GeneralSecurityException when none is registered or all fail.
     */
    @Throws(GeneralSecurityException::class)
    override fun getInstance(algorithm: String): Any {
        // Order is preference: earlier names win whenever they are installed.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers = ArrayList<Provider>()
        for (i in 0 until 3) {
            val provider = Security.getProvider(providerNames[i])
            if (provider != null) {
                providers.add(provider)
            }
        }
        var cause: Exception? = null
        for (provider in providers) {
            try {
                @Suppress("UNCHECKED_CAST")
                return (target as EngineWrapper<Any>).getInstance(algorithm, provider)
            } catch (e: Exception) {
                // Keeps the first failure, not the last, as the cause of the final exception. The
                // cause stays null when no provider is registered.
                if (cause == null) {
                    cause = e
                }
            }
        }
        throw GeneralSecurityException("No good Provider found.", cause)
    }

    /**
     * Only kind 4 loads through its DataOpener. Other kinds hand URIs back to this holder, whose
     * openResource needs a ContentResolver target.
     */
    override fun build(registry: LoaderRegistry): ResourceLoader {
        return when (kind) {
            4 -> DataLoader(target as DataOpener)
            else -> UriModelLoader(this)
        }
    }

    override fun onLoadFailed(error: ShowError) {
        logMessage("onLoadFailed error=$error")
        (target as CallbackAdapter).onLoadFailed(error)
    }

    override fun stop() {
        PlaceholderView.getState(target as PlaceholderView).stop()
    }

    override fun notifyViewability(mask: ViewabilityEvent) {
        val tracker = target as AdObjectImpl
        tracker.adProcessCallback.onVisibilityTrackerViewabilityEvent(mask, null)
    }

    override fun onShowFailed(error: ShowError) {
        logMessage("onShowFailed error=$error")
        (target as CallbackAdapter).onShowFailed(error)
    }

    /**
     * Closing and dismissing run the same main-thread task.
     */
    override fun onPlaceholderClosed() {
        val placeholder = target as PlaceholderView
        DebugLog.d(placeholder.logTag, "notifyPlaceholderClosed")
        MainThreadUtil.runOnMain(PlaceholderTask(placeholder, 1))
    }

    override fun onPlaceholderDismissed() {
        val placeholder = target as PlaceholderView
        DebugLog.d(placeholder.logTag, "notifyPlaceholderClosed")
        MainThreadUtil.runOnMain(PlaceholderTask(placeholder, 1))
    }

    override fun onAttached() {}

    override fun onDetached() {}

    override fun onReady() {}

    override fun onVisibilityStateChanged(state: VisibilityState) {}

    override fun onCreativeStateChanged(state: CreativeState) {}

    /**
     * With no render callback set, the event is traced but not forwarded.
     */
    override fun onCompleted() {
        logMessage("onCompleted")
        val callback = target as CallbackAdapter
        EventTracer.getInstance().trace("onCompleted")
        (callback.wrapped as RtbCreativeAdapter).rtbCreativeRenderCallback?.onCreativeCompleted()
    }

    /**
     * Flags are set before callbacks run, so callbacks see the final state. Clearing afterwards
     * notifies each registered callback once.
     */
    override fun onSuccess() {
        val adapter = target as NetworkAdapter
        adapter.isInitialized.set(true)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            callback.onSuccess(adapter)
        }
        adapter.initializeCallbackSet.clear()
    }

    override fun onClicked() {
        logMessage("onClicked")
        val callback = target as CallbackAdapter
        EventTracer.getInstance().trace("onClicked")
        (callback.wrapped as RtbCreativeAdapter).rtbCreativeRenderCallback?.onCreativeClicked()
    }

    fun getTime(): Long {
        val session = target as AdSession2
        return System.currentTimeMillis()
    }

    fun setFlagged(flag: Int, value: Boolean) {
        val notifier = target as ProgressNotifier
        // False does nothing: flags are only raised here, never cleared.
        if (value) {
            notifier.notifyFlag(flag)
        }
    }

    fun runInBackground(code: Int, first: String?, second: String?) {
        Thread(BackgroundTask(this, code, first, second)).start()
    }

    /**
     * Hashes the bytes, then the long as eight big-endian bytes from the shared buffer. For
     * example, 1 adds seven zero bytes followed by 0x01.
     */
    override fun updateDigest(buffer: ByteArray, value: Any?, digest: MessageDigest) {
        val number = value as Long
        digest.update(buffer)
        val buf = target as ByteBuffer
        // The buffer is shared by every call on this holder, so position reset, write and read
        // must not interleave across threads.
        synchronized(buf) {
            buf.position(0)
            val bytes = buf.putLong(number).array()
            digest.update(bytes)
        }
    }

    override fun releaseResources() {
        val state = PlaceholderView.getState(target as PlaceholderView)
        ViewUtils.cancel(state)
        ViewUtils.release(state.primary)
        ViewUtils.release(state.secondary)
    }

    override fun setUnifiedVisible(visible: Boolean) {
        val tracker = target as AdObjectImpl
        tracker.unifiedAd.d(visible)
    }

    /**
     * A null target drops the event silently, as in the other show-listener callbacks.
     */
    override fun onAdHidden(ad: MolocoAd) {
        val listener: AdShowListener? = target as InterstitialAdShowListener?
        listener?.onAdHidden(ad)
    }

    fun notifyVisibilityChanged(mask: View, index: Int, visible: Boolean) {
        // notifyViewVisibilityChanged with a virtual index exists from API 27; on older releases
        // the call is skipped.
        if (Build.VERSION.SDK_INT >= 27) {
            (target as AutofillManager).notifyViewVisibilityChanged(mask, index, visible)
        }
    }

    override fun notifyViewabilityEvent(mask: ViewabilityEvent, mapping: AdEventData) {
        val tracker = target as AdObjectImpl
        tracker.adProcessCallback.onVisibilityTrackerViewabilityEvent(
            mask,
            EventPayload(108, mapping.reason)
        )
    }

    /**
     * The impression is tracked only when the adapter has one.
     */
    override fun onShown() {
        logMessage("onShown")
        val callback = target as CallbackAdapter
        EventTracer.getInstance().trace("onShown")
        val adapter = callback.wrapped as RtbCreativeAdapter
        val renderCallback = adapter.rtbCreativeRenderCallback
        renderCallback?.onCreativeShown()
        val cardItem = adapter.impression
        if (cardItem != null) {
            adapter.impressionTracker.track(cardItem)
        }
        if (adapter.creativeView != null) {
            RendererFlags.enabled
        }
    }

    /**
     * Key and value are cleared before pooling so a pooled object holds no references. Locking on
     * this serializes offers to the deque.
     */
    fun recycle(recyclable: Recyclable) {
        synchronized(this) {
            recyclable.key = null
            recyclable.value = null
            @Suppress("UNCHECKED_CAST")
            (target as ArrayDeque<Any>).offer(recyclable)
        }
    }

    /**
     * Layout direction 1 is right-to-left. Direction 0 in RTL, or 1 in LTR, slides the view left
     * by its width; otherwise it slides right. For example, width 300 gives -300 or +300.
     */
    override fun handleSwipeDismiss(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
            val isRtl = ViewCompat.getLayoutDirection(view) == 1
            val direction = behavior.swipeDirection
            val translation = if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) {
                -view.width
            } else {
                view.width
            }
            view.offsetLeftAndRight(translation)
            view.alpha = 0f
            return true
        }
        return false
    }

    /**
     * A null result becomes an empty Optional, so this never returns null.
     */
    override fun convert(value: ResponsePayload): Any {
        return Optional.ofNullable((target as ResponseConverter<ResponsePayload, *>).convert(value))
    }

    override fun notifyLoaded() {
        logMessage("onLoaded")
        val callback = target as CallbackAdapter
        EventTracer.getInstance().trace("onLoaded")
        (callback.wrapped as RtbCreativeAdapter).rtbCreativeLoadCallback?.onCreativeLoaded()
    }

    /**
     * A null map clears the result map. Otherwise every key must be a String, or the cast throws,
     * and gets a fixed prefix, so "id" becomes that prefix plus "id".
     */
    fun setPrefixedParams(params: HashMap<*, *>?) {
        val adapter = target as MultiAdapter
        if (params == null) {
            adapter.setResultMap(null)
        } else {
            val prefixed = HashMap<Any?, Any?>()
            for ((key, value) in params) {
                prefixed["samsung_" + (key as String)] = value
            }
            adapter.setResultMap(prefixed)
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        val listener: AdShowListener? = target as InterstitialAdShowListener?
        listener?.onAdShowFailed(molocoAdError)
    }

    override fun openResource(uri: Uri): ResourceFetcher {
        return ContentLoader(target as ContentResolver, uri, 0)
    }

    override fun onPostMessage(view: WebView, message: WebMessage, uri: Uri, isMaster: Boolean, replyProxy: WebMessageListener) {
        val messageData = message.getData()
        (target as com.google.ads.interactivemedia.v3.impl.s_2).a(messageData, "4")
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        val listener: AdShowListener? = target as InterstitialAdShowListener?
        listener?.onAdShowSuccess(molocoAd)
    }

    /**
     * Both flags are cleared before callbacks run, and the set is emptied so no callback hears
     * this result twice.
     */
    override fun onFail(message: String?) {
        val adapter = target as NetworkAdapter
        adapter.isInitialized.set(false)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            callback.onFail(adapter, message)
        }
        adapter.initializeCallbackSet.clear()
    }

    override fun onBrokenCreative(brokenCreativeEvent: BrokenCreativeEvent) {
        PlaceholderView.reportBrokenCreative(target as PlaceholderView, brokenCreativeEvent)
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        val listener: AdShowListener? = target as InterstitialAdShowListener?
        listener?.onAdClicked(molocoAd)
    }

    override fun getType(): Type = target as Type

    /**
     * Returns the holder at once, and the continuation is enqueued with a role-12 handler wrapping
     * it.
     */
    override fun launchCoroutine(continuation: Continuation<Any>): Any {
        val dispatched = CoroutineHolder(continuation)
        continuation.enqueue(MultiRoleHandler(dispatched, 12))
        return dispatched
    }

    fun onClosed() {
        logMessage("onClosed")
        val callback = target as CallbackAdapter
        EventTracer.getInstance().trace("onClosed")
        (callback.wrapped as RtbCreativeAdapter).rtbCreativeRenderCallback?.onCreativeClosed()
    }
}
