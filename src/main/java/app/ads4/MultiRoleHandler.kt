package app.ads4

import valvabex.AdEventListener
import adlog.AdLogger
import androidx.browser.customtabs.EngagementSignalsCallback
import androidx.core.view.C_2
import androidx.core.view.N_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.V_2
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.s0_2
import appset.BidStorage
import audio.AudioAttributesHelper
import audiocompat.AudioAttributesExt
import ads.rtb2.BidderResult
import ads.rtb2.ServerUrlConfig
import app.ads.bridge.AdCallbackAdapter
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback
import com.bytedance.sdk.openadsdk.api.init.PAGBidError
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.n_2
import connections.ConnectionHandle
import creative.ShowError
import customtabs.CallbackStub
import database.DatabaseConnection
import debuglog.DebugLog
import ads.media.AdMediaAdapter
import delegates.InsetsHost
import ads.model2.ErrorMessage
import eventlog.EventLog
import io.bidmachine.X_2
import io.bidmachine.iab.vast.activity.f_2
import loading.PurchaseNotifier
import app.log.LogCategory
import logging.Logger2
import mapping.DefinitionMapper
import media.MediaSourceFactory
import mediation.MediationAdapter
import phases.AdListener
import phases.AdPhase
import placeholder.PlaceholderTask
import placeholder.PlaceholderView
import registry.GameWallGridAd
import registry.RewardedAd2
import app.ads.renderer.AdapterHolder
import rendering.RendererListener
import resources.ResourceCompat
import responses.ResponseBodyHolder
import responses.ResponseCallback
import responses.ResponseFuture
import responses.ResponseToken
import app.rtb.creative.RtbCreativeAdapter
import schema.ColumnSchema
import schema.TableSchema
import streams.DataReader
import streams.EndOfStreamException
import tasks.DefaultTaskExecutor
import app.async.TaskExecutor
import tasks.TaskInput
import app.net.MainThreadUtil
import touch.TouchListener
import touch.TouchState
import tracing.TraceSpan
import urltasks.UrlTask
import app.config.StringFlagHolder
import widgets.ComputeFitCache
import widgets.ViewCallback
import widgets.ViewInsetsHelper
import android.graphics.Rect
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import java.io.InputStream

/**
 * Shared implementation of several small callbacks; [kind] selects the role an instance plays
 * and [delegate] holds the object that role works on.
 */
open class MultiRoleHandler : TouchListener, EngagementSignalsCallback, DataReader, n_2, ResponseCallback,
    AdListener, RendererListener, GameWallGridAd, AdEventListener, PurchaseNotifier, InstallReferrerStateListener,
    OnSuccessListener<Any?>, OnApplyWindowInsetsListener, ViewCallback, PAGBidCallback, PAGNativeAdInteractionListener {

    @JvmField
    val kind: Int
    @JvmField
    var delegate: Any? = null

    /**
     * Kind 7 gets a DefinitionMapper and kind 9 a StringBuilder. Every other kind gets a
     * TouchState.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> delegate = DefinitionMapper()
            9 -> delegate = StringBuilder()
            else -> delegate = TouchState()
        }
    }

    /**
     * Leaves delegate null, which hideKeyboard and focusView treat as a no-op.
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") unused: Boolean) {
        this.kind = kind
    }

    constructor(config: ServerUrlConfig, executor: TaskExecutor) {
        kind = 0
        delegate = executor
    }

    /**
     * The delegate becomes the built AudioAttributes. Extra settings are applied only on API 29+
     * and API 32+, where the helpers' calls exist.
     */
    constructor(factory: MediaSourceFactory) {
        kind = 3
        val audioAttrsBuilder = AudioAttributes.Builder()
        audioAttrsBuilder.setContentType(factory.contentType)
        audioAttrsBuilder.setFlags(0)
        audioAttrsBuilder.setUsage(1)

        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 29) {
            AudioAttributesHelper.applyApi29(audioAttrsBuilder)
        }
        if (sdkInt >= 32) {
            AudioAttributesExt.applySpatialization(audioAttrsBuilder)
            AudioAttributesExt.applyContentFlags(audioAttrsBuilder)
        }
        delegate = audioAttrsBuilder.build()
    }

    constructor(externalLinkHandler: f1_2) {
        kind = 11
        delegate = externalLinkHandler
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    override fun onTag(tag: String?) { }

    override fun onIdle() { }

    override fun onLoadFailed(error: ShowError) {
        logRendererEvent("onLoadFailed error=$error")
        val adapter = delegate as AdCallbackAdapter

        adapter.notifyLoadFailed(error)
    }

    override fun onCloseClick() {
        val vastActivity = delegate as f_2
        vastActivity.m(vastActivity.v, vastActivity.t, TraceSpan(5, "Close button clicked"))
    }

    override fun onCollapsed() {
        logRendererEvent("onCollapsed")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onCollapsed")
        val renderCallback = (adapter.target as RtbCreativeAdapter).rtbCreativeRenderCallback
        if (renderCallback != null) {
            renderCallback.onAdCollapsed()
        }
    }

    override fun onExpanded() {
        logRendererEvent("onExpanded")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onExpanded")
        val renderCallback = (adapter.target as RtbCreativeAdapter).rtbCreativeRenderCallback
        if (renderCallback != null) {
            renderCallback.onAdExpanded()
        }
    }

    /**
     * Render callback first, then the impression. The impression is tracked only when an RTB
     * context is present.
     */
    override fun onShown() {
        logRendererEvent("onShown")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onShown")
        val target = adapter.target as RtbCreativeAdapter
        val renderCallback = target.rtbCreativeRenderCallback
        if (renderCallback != null) {
            renderCallback.onAdShown()
        }
        val rtbContext = target.rtbContext
        if (rtbContext != null) {
            target.impressionTracker.track(rtbContext)
        }
    }

    override fun onClicked() {
        logRendererEvent("onClicked")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onClicked")
        val renderCallback = (adapter.target as RtbCreativeAdapter).rtbCreativeRenderCallback
        if (renderCallback != null) {
            renderCallback.onAdClicked()
        }
    }

    override fun onLoaded() {
        logRendererEvent("onLoaded")
        val adapter = delegate as AdCallbackAdapter
        EventLog.get().log("onLoaded")
        val loadCallback = (adapter.target as RtbCreativeAdapter).rtbCreativeLoadCallback
        if (loadCallback != null) {
            loadCallback.onAdLoaded()
        }
    }

    override fun onCompleted() {
        logRendererEvent("onCompleted")
        val adapter = delegate as AdCallbackAdapter

        adapter.onCompleted()
    }

    override fun onShowFailed(error: ShowError) {
        logRendererEvent("onShowFailed error=$error")
        val adapter = delegate as AdCallbackAdapter

        adapter.notifyShowFailed(error)
    }

    /**
     * Only an id whose scope equals 2 is stored. Any other scope is ignored.
     */
    override fun onSuccess(result: Any?) {
        val appSetIdInfo = result as AppSetIdInfo
        if (appSetIdInfo.scope == 2) {
            val storage = delegate as BidStorage
            storage.appSetId = appSetIdInfo.id
        }
    }

    /**
     * Keeps looping while any holder made progress in the last pass. Each pass recomputes the
     * earliest next-load position. Holders at that position, or already behind playback, are asked
     * to load. Returns true if any pass made progress, and false at once when every holder has
     * finished.
     */
    override fun continueLoading(playbackPositionUs: Long): Boolean {
        var loadingNow = false
        var continuing: Boolean
        do {
            val nextLoadPositionUs = getNextLoadPositionUs()
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return loadingNow
            }

            continuing = false
            for (holder in delegate as Array<PurchaseNotifier>) {
                val holderPositionUs = holder.getNextLoadPositionUs()
                if ((holderPositionUs == nextLoadPositionUs || (holderPositionUs != Long.MIN_VALUE && holderPositionUs <= playbackPositionUs)) &&
                    holder.continueLoading(playbackPositionUs)) {
                    continuing = true
                }
            }
            loadingNow = loadingNow or continuing
        } while (continuing)
        return loadingNow
    }

    fun hideKeyboard() {
        val view: View = delegate as View? ?: return
        val imm = view.context.getSystemService("input_method") as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onAdLoadFailed(phase: AdPhase, error: ErrorMessage) {
        val owner = delegate as PlaceholderView
        DebugLog.d(PlaceholderView.logTagOf(owner), "onAdPhaseFailToLoad (%s) - %s", phase, error)

        phase.handleFailure()
    }

    /**
     * A negative amount skips nothing. When skip() makes no progress, a single read() is used
     * instead, and end of stream stops early. The result is the count actually skipped: asking for
     * 10 with 4 bytes left returns 4.
     */
    override fun skip(amount: Long): Long {
        if (amount < 0) return 0L
        var remaining = amount

        while (remaining > 0) {
            val skipped = (delegate as InputStream).skip(remaining)
            if (skipped > 0) {
                remaining -= skipped
                continue
            }
            val read = (delegate as InputStream).read()
            if (read == -1) break
            remaining -= 1
        }
        return amount - remaining
    }

    /**
     * Smallest buffered position among holders still buffering. Long.MIN_VALUE marks a finished
     * holder and is ignored. If all have finished, or the array is empty, the result is
     * Long.MIN_VALUE. Example: 5000, MIN_VALUE and 3000 give 3000.
     */
    override fun getBufferedPositionUs(): Long {
        var min = Long.MAX_VALUE
        for (holder in delegate as Array<PurchaseNotifier>) {
            val position = holder.getBufferedPositionUs()
            if (position != Long.MIN_VALUE) {
                min = Math.min(min, position)
            }
        }
        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    /**
     * Same rule as the buffered position: positions 8000 and 2000 give 2000, and all-finished
     * gives Long.MIN_VALUE.
     */
    override fun getNextLoadPositionUs(): Long {
        var min = Long.MAX_VALUE
        for (holder in delegate as Array<PurchaseNotifier>) {
            val position = holder.getNextLoadPositionUs()
            if (position != Long.MIN_VALUE) {
                min = Math.min(min, position)
            }
        }
        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    override fun isLoading(): Boolean {
        for (holder in delegate as Array<PurchaseNotifier>) {
            if (holder.isLoading()) {
                return true
            }
        }
        return false
    }

    override fun onInstallReferrerServiceDisconnected() { }

    override fun onInstallReferrerSetupFinished(status: Int) {
        // Runs the follow-up on a new thread, so this callback returns at once.
        Thread(X_2(this, status)).start()
    }

    companion object {
        @JvmStatic
        fun logRendererEvent(message: String) {
            Logger2.d(LogCategory.API, "[EmbeddedRendererListener] $message")
        }

        @JvmStatic
        fun validateEventsTable(dbConnection: DatabaseConnection): StringFlagHolder {
            val expectedMapValues = HashMap<String, ColumnSchema>(6)
            expectedMapValues["id"] = ColumnSchema(1, 1, "id", "INTEGER", null, true)
            expectedMapValues["name"] = ColumnSchema(0, 1, "name", "TEXT", null, true)
            expectedMapValues["timestamp"] = ColumnSchema(0, 1, "timestamp", "INTEGER", null, true)
            expectedMapValues["eventType"] = ColumnSchema(0, 1, "eventType", "TEXT", null, true)
            expectedMapValues["data"] = ColumnSchema(0, 1, "data", "INTEGER", null, false)
            expectedMapValues["tags"] = ColumnSchema(0, 1, "tags", "TEXT", null, true)

            val table1 = TableSchema("events", expectedMapValues, HashSet(0), HashSet(0))
            val table2 = TableSchema.Reader.read(ConnectionHandle(dbConnection), "events")

            return if (table1 == table2) {
                StringFlagHolder(true, null)
            } else {
                StringFlagHolder(false, "events(com.moloco.sdk.acm.db.EventEntity).\n Expected:\n$table1\n Found:\n$table2")
            }
        }
    }

    /**
     * Pangle errors are passed to AdMob with their code and message, under the "com.pangle.ads"
     * domain.
     */
    override fun onBiddingTokenFailed(error: PAGBidError) {
        val admobError = AdError(error.code, error.message, "com.pangle.ads")
        val callback = delegate as SignalCallbacks
        callback.onFailure(admobError)
    }

    override fun readUnsignedShort(): Int {
        // Big-endian: the first byte read is the high byte. Kotlin evaluates left to right, so
        // bytes 0x12, 0x34 give 0x1234 (4660).
        return (readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt()
    }

    /**
     * A RemoteException from the stub is dropped, so the caller never sees a failed remote call.
     * The same applies to the other two engagement callbacks.
     */
    override fun onGreatestScrollPercentageIncreased(value: Int, extra: Bundle) {
        try {
            (delegate as CallbackStub).onGreatestScrollPercentageIncreased(value, extra)
        } catch (e: RemoteException) {
        }
    }

    override fun onSessionEnded(didUserInteract: Boolean, extra: Bundle) {
        try {
            (delegate as CallbackStub).onSessionEnded(didUserInteract, extra)
        } catch (e: RemoteException) {
        }
    }

    override fun a(url: String) {
        (delegate as g1_2).a(url)
    }

    fun submitDefinition(definition: AdMediaAdapter) {
        val definitionString = (delegate as DefinitionMapper).map(definition)
        AdLogger.record(definitionString)
    }

    /**
     * A null result or a null or empty url list schedules nothing. Each url gets its own task,
     * with the url in its input under "key_url".
     */
    fun trackUrls(result: BidderResult?) {
        if (result != null) {
            val urls = result.urls
            if (urls != null && !urls.isEmpty()) {
                val definition = AdMediaAdapter(15)
                val executor = delegate as TaskExecutor
                for (url in urls as List<String>) {
                    val inputMap = s0_2.s("key_url", url)
                    val input = TaskInput(inputMap)
                    val task = UrlTask(url, result, 1)
                    (executor as DefaultTaskExecutor).schedule(task, definition, 15000L, input)
                }
            }
        }
    }

    override fun onVerticalScrollEvent(isVertical: Boolean, extra: Bundle) {
        try {
            (delegate as CallbackStub).onVerticalScrollEvent(isVertical, extra)
        } catch (e: RemoteException) {
        }
    }

    override fun reevaluateBuffer(playbackPositionUs: Long) {
        for (holder in delegate as Array<PurchaseNotifier>) {
            holder.reevaluateBuffer(playbackPositionUs)
        }
    }

    override fun toString(): String {
        // Only kind 9 holds a StringBuilder. Other kinds keep the default text.
        if (kind != 9) return super.toString()
        val builder = delegate as StringBuilder
        return builder.toString()
    }

    override fun onAdDismissed() { }

    override fun completeRequest(requestToken: ResponseToken?, response: ResponseBodyHolder?) {
        (delegate as ResponseFuture).complete(response)
    }

    override fun onAdClicked() {
        val adCallback = (delegate as MediationAdapter).adCallback
        if (adCallback != null) {
            adCallback.reportAdClicked()
        }
    }

    override fun onAdShowed() {
        val adCallback = (delegate as MediationAdapter).adCallback
        if (adCallback != null) {
            adCallback.reportAdImpression()
        }
    }

    /**
     * The phase is attached and its ready callback set before the placeholder-loaded notice is
     * posted to the main thread.
     */
    override fun onPhaseLoaded(phase: AdPhase) {
        val view = delegate as PlaceholderView
        DebugLog.d(PlaceholderView.logTagOf(view), "onAdPhaseLoaded (%s)", phase)

        phase.attach(view, view)
        phase.readyCallback = AdapterHolder(view, 20)

        DebugLog.d(view.logTag, "notifyPlaceholderLoaded")
        MainThreadUtil.runOnMain(PlaceholderTask(view, 0))
    }

    override fun readUnsignedByte(): Short {
        val input = delegate as InputStream
        val b = input.read()
        // End of stream is an error here, not a -1 return. The result is always 0..255.
        if (b == -1) throw EndOfStreamException()
        return b.toShort()
    }

    override fun resolveInstance(instance: String?): Any? {
        val b = delegate as RewardedAd2
        return b.getInstance(instance, null)
    }

    /**
     * Lays out the host view below the system bars, but only while it is shown. The fitted inset
     * rectangle sets its top, left and right margins. A spacer view of the same height, created
     * lazily, fills the top band. When the host does not keep its top space and a spacer exists,
     * children get a top inset of 0.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInset = insets.systemWindowInsetTop
        val host = delegate as InsetsHost

        var childInsetTop = insets.systemWindowInsetTop
        val rootView = host.hostView

        var hasSpacerChange = false
        // The initialized flag is set before the lookup, so a missing method is never searched for
        // again. After a failed lookup, method stays null and the reflective call is skipped.
        if (rootView != null) {
            var topMargin: Int
            if (rootView.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = host.hostView.layoutParams as ViewGroup.MarginLayoutParams

                if (host.hostView.isShown) {
                    // Both rectangles are allocated together on first use and reused on later
                    // passes.
                    if (host.insetRect == null) {
                        host.insetRect = Rect()
                        host.tempRect = Rect()
                    }
                    val inset = host.insetRect!!
                    val temp = host.tempRect!!
                    inset.set(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)

                    val group = host.rootGroup
                    if (Build.VERSION.SDK_INT >= 29) {
                        ViewInsetsHelper.computeFitSystemWindows(group, inset, temp)
                    } else {
                        // Below API 29, View.computeFitSystemWindows is looked up once and called reflectively.
                        if (!ComputeFitCache.initialized) {
                            ComputeFitCache.initialized = true
                            try {
                                val paramCls = arrayOf(Rect::class.java, Rect::class.java)
                                ComputeFitCache.method = View::class.java.getDeclaredMethod("computeFitSystemWindows", *paramCls)
                                if (!ComputeFitCache.method!!.isAccessible) ComputeFitCache.method!!.isAccessible = true
                            } catch (e: NoSuchMethodException) {
                            }
                        }
                        val method = ComputeFitCache.method
                        if (method != null) {
                            try {
                                method.invoke(group, inset, temp)
                            } catch (e: Exception) {
                            }
                        }
                    }

                    topMargin = inset.top
                    val leftMargin = inset.left
                    val rightMargin = inset.right

                    val parentInsets = N_2.a(host.rootGroup)
                    val leftWindowInset = parentInsets?.systemWindowInsetLeft ?: 0
                    val rightWindowInset = parentInsets?.systemWindowInsetRight ?: 0

                    var marginChanged = false
                    if (lp.topMargin != topMargin || lp.leftMargin != leftMargin || lp.rightMargin != rightMargin) {
                        lp.topMargin = topMargin
                        lp.leftMargin = leftMargin
                        lp.rightMargin = rightMargin
                        marginChanged = true
                    }

                    val ctx = host.context
                    // The spacer is created only once a positive top margin appears. It starts
                    // hidden, and its visibility is settled after this block.
                    if (topMargin > 0 && host.spacerView == null) {
                        val spacer = View(ctx)
                        host.spacerView = spacer
                        spacer.setVisibility(8)
                        val spacerLp = FrameLayout.LayoutParams(-1, lp.topMargin, 51)
                        spacerLp.leftMargin = leftWindowInset
                        spacerLp.rightMargin = rightWindowInset
                        host.rootGroup.addView(spacer, -1, spacerLp)
                    } else {
                        val spacer = host.spacerView
                        if (spacer != null) {
                            val spLp = spacer.layoutParams as ViewGroup.MarginLayoutParams
                            if (spLp.height != lp.topMargin || spLp.leftMargin != leftWindowInset || spLp.rightMargin != rightWindowInset) {
                                spLp.height = lp.topMargin
                                spLp.leftMargin = leftWindowInset
                                spLp.rightMargin = rightWindowInset
                                spacer.setLayoutParams(spLp)
                            }
                        }
                    }

                    val sp = host.spacerView
                    val hasSpacer = sp != null
                    hasSpacerChange = hasSpacer
                    // The background colour is refreshed only while the spacer is not visible,
                    // chosen by flag bit 8192 of the window's system UI visibility.
                    if (hasSpacer && sp!!.getVisibility() != 0) {
                        val sysUi = sp.getWindowSystemUiVisibility()
                        val colorRes = if ((sysUi and 8192) != 0) 2131099658 else 2131099657
                        @Suppress("DEPRECATION")
                        sp.setBackgroundColor(ResourceCompat.getColor(ctx, colorRes))
                    }

                    if (!host.keepTopSpace && hasSpacerChange) {
                        childInsetTop = 0
                    }
                    // From here topMargin no longer holds a margin. It holds 1 when the layout
                    // params changed and must be reapplied, otherwise 0.
                    topMargin = if (marginChanged) 1 else 0
                } else {
                    // A host that is not shown loses its top margin, and its spacer is hidden
                    // below.
                    if (lp.topMargin != 0) {
                        lp.topMargin = 0
                        topMargin = 1
                    } else {
                        topMargin = 0
                    }
                }

                if (topMargin != 0) {
                    host.hostView.layoutParams = lp
                }
            }
        }

        val spacerView = host.spacerView
        if (spacerView != null) {
            // Visible only when the shown path found a spacer. Hidden when the host is not shown,
            // not laid out with margins, or has no view.
            spacerView.setVisibility(if (hasSpacerChange) 0 else 8)
        }

        // A new insets object is built only when the top inset was consumed. Otherwise the
        // incoming one is passed on unchanged.
        val newInsets = if (topInset != childInsetTop) {
            insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, childInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        } else {
            insets
        }
        return V_2.i(view, newInsets)
    }

    override fun onBiddingTokenCollected(token: String?) {
        val callback = delegate as SignalCallbacks
        callback.onSuccess(token)
    }

    override fun failRequest(requestToken: ResponseToken?, error: Throwable?) {
        (delegate as ResponseFuture).completeExceptionally(error)
    }

    /**
     * Focus is requested directly only for a text editor or in edit mode. Otherwise the root's
     * current focus is used, falling back to the content view. A post happens only while that view
     * has window focus.
     */
    fun focusView() {
        val view = delegate as View? ?: return

        val shouldRequest = view.isInEditMode || view.onCheckIsTextEditor()

        val target: View? = if (shouldRequest) {
            view.requestFocus()
            view
        } else {
            view.getRootView().findFocus()
        }

        var focus = target
        if (focus == null) {
            focus = view.getRootView().findViewById<View?>(android.R.id.content)
        }

        if (focus != null && focus.hasWindowFocus()) {
            focus.post(C_2(focus, 0))
        }
    }

    override fun onMessage(message: String?) { }

    /**
     * Appends one "key=value" line: (3, "n") adds "n=3\n". The delegate must be the StringBuilder
     * created for kind 9.
     */
    fun appendKeyValue(value: Any?, key: String) {
        val builder = delegate as StringBuilder
        val entry = "$key=$value"
        builder.append(entry).append("\n")
    }
}
