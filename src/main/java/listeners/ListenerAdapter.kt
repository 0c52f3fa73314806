package listeners

import animatable.AnimatableValue
import animations.AdapterImpl2
import animations.FrameAnimation
import animations.StaticAnimation
import animframes.AnimationFrame
import billing.BillingPreferences
import bounds.BoundsListener
import calls.Call2
import calls.CallCallback
import calls.CallHandler
import calls.CallMessage
import calls.CallResult
import compositions.CompositionParser
import compositions.CompositionResult
import connection.ValueSource
import controls.ControlListener
import core.CoreListener
import delivery.ErrorReporter2
import ads.applovin.AdEventRouter
import errors.PlaybackError
import frames.FrameData
import frames.FrameResult
import frames.FrameSet
import frames.FrameState
import frames.ProductListener
import frames.TimeContext
import keyframes.KeyframeKey
import keyframestore.KeyframeData
import layout.LayoutHolder
import links.LinkParams
import locals.LocalCache
import mraid.MraidInterstitialController
import mraid.MraidListener
import mraid.MraidLogger
import mraid.MraidView
import params.ParamsFilter
import permissions.PermissionListener
import placeholders.PlaceholderListener
import placeholders.PlaceholderState
import predicates.AdapterImpl
import predicates.PredicateHandler
import providers.LayoutHolderProvider
import renderers.RendererListener
import rewards.RewardHolder
import sheets.ActionSheet
import slots.SlotListener
import sparse.FrameMap
import storage.FileDeleter
import tags.TagFilterImpl
import timing.TimeRemapper
import tracing.LottieTrace
import app.video.InlineVideoView
import videoevents.VideoEndCardEvent
import viewstate.ViewStateLogger

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzji
import com.google.android.gms.measurement.internal.zzjl
import com.google.android.gms.measurement.internal.zzlj

import androidx.compose.runtime.mutableStateOf

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Proxy
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/**
 * Each method casts delegate to the type it needs, so a delegate of another type throws
 * ClassCastException only when that method is called.
 */
class ListenerAdapter : AnimatableValue, ValueSource, BillingPreferences, ControlListener, MraidListener,
    SlotListener, OnUserEarnedRewardListener, CallCallback, PlaceholderListener, CoreListener,
    PermissionListener, RendererListener, ParamsFilter, BoundsListener {

    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    // Kind 22 holds a boolean state; every other kind keeps the previous frame states by key
    constructor(kind: Int) {
        delegate = when (kind) {
            22 -> mutableStateOf(false)
            else -> FrameMap<FrameState>()
        }
    }

    /**
     * Leaves delegate null; getValue then throws IllegalStateException and most other methods fail
     * on their cast.
     */
    constructor()

    companion object {
        @JvmStatic
        fun fromKey(key: String?): ListenerAdapter {
            // Only a one-character key goes through zzjl.e; null, empty or longer keys give
            // UNINITIALIZED.
            val state = if (!TextUtils.isEmpty(key) && key!!.length <= 1) zzjl.e(key[0]) else zzji.UNINITIALIZED
            return ListenerAdapter(state)
        }

        @JvmStatic
        fun deleteFiles(fileList: List<String>?) {
            // A null or empty list does nothing.
            if (fileList.isNullOrEmpty()) {
                return
            }
            for (str in fileList) {
                // Failures are swallowed per file so one bad path does not stop deletion of the
                // rest.
                try {
                    FileDeleter.delete(str)
                } catch (unused: IOException) {
                } catch (unused2: IllegalStateException) {
                } catch (unused3: IllegalArgumentException) {
                }
            }
        }
    }

    fun findKeyframes(b: KeyframeKey<*>): List<*> {
        val index = (delegate as KeyframeData).index
        // A missing index or missing entry yields a new empty list rather than null.
        return index?.keyframeMap?.get(b) as List<*>? ?: ArrayList<Any?>()
    }

    fun lookupKeyframes(b: KeyframeKey<*>): List<*> {
        // Unlike findKeyframes, a null delegate is tolerated and gives an empty list.
        val e = delegate as KeyframeData?
        return e?.keyframes?.get(b) as List<*>? ?: ArrayList<Any?>()
    }

    fun checkReady() {
        val e = (delegate as LayoutHolderProvider).invoke() as LayoutHolder?
        if (e == null || !e.isReady()) return
        // Reached only when the holder exists and reports ready.
        LocalCache.current
    }

    fun loadPredicateClass(): Class<*>? {
        // Returns null instead of throwing when the delegate loader has no Predicate class.
        return try {
            (delegate as ClassLoader).loadClass("java.util.function.Predicate")
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    fun buildFrames(h: FrameSet, a0: TimeContext): FrameResult {
        val size = h.items.size
        val frames = FrameMap<ProductListener>(size)

        for (frameSet in h.items) {
            // The delegate must be the FrameMap made by the kind constructor; it carries state
            // from the previous call.
            val frameMap = delegate as FrameMap<FrameState>
            val frameState = frameMap.get(frameSet.key)
            val first: Long
            val progress: Long
            val flag: Boolean
            // A key seen for the first time uses the set's own start and end with flag cleared; a
            // known key resumes from its stored state, with the stored second value passed through
            // the TimeRemapper.
            if (frameState == null) {
                first = frameSet.start
                progress = frameSet.end
                flag = false
            } else {
                progress = (a0 as TimeRemapper).remapTime(frameState.second)
                first = frameState.first
                flag = frameState.flag
            }

            frames.put(
                frameSet.key,
                ProductListener(
                    frameSet.key,
                    frameSet.start,
                    frameSet.end,
                    frameSet.enabled,
                    frameSet.scale,
                    first,
                    progress,
                    flag,
                    false,
                    frameSet.level,
                    frameSet.items,
                    frameSet.duration,
                    frameSet.alpha,
                    frameSet.offsetX,
                    frameSet.offsetY
                )
            )

            // The next call reads this state back, so this write must come after the read above.
            // Disabled sets drop their entry and start fresh next time.
            if (frameSet.enabled) {
                frameMap.put(frameSet.key, FrameState(frameSet.start, frameSet.limit, frameSet.enabled))
            } else {
                frameMap.remove(frameSet.key)
            }
        }

        return FrameResult(frames, h)
    }

    override fun getValue(): Any? {
        // A null delegate throws IllegalStateException rather than NullPointerException.
        val valueSource = delegate as ValueSource? ?: throw IllegalStateException()
        return valueSource.getValue()
    }

    override fun createAnimation(): AdapterImpl2 {
        val animationFrames = delegate as ArrayList<AnimationFrame>
        // The first frame alone picks the animation type; an empty list throws
        // IndexOutOfBoundsException.
        return if (animationFrames[0].isStatic()) {
            StaticAnimation(animationFrames)
        } else {
            FrameAnimation(animationFrames)
        }
    }

    override fun getKeyframes(): List<AnimationFrame> {
        return delegate as ArrayList<AnimationFrame>
    }

    override fun isStatic(): Boolean {
        val animationFrames = delegate as ArrayList<AnimationFrame>
        // Static only when there is exactly one frame and that frame is static.
        return animationFrames.size == 1 && animationFrames[0].isStatic()
    }

    override fun applyDisplay(e: AdEventRouter) {
        e.setDisplay((delegate as WindowManager).defaultDisplay)
    }

    @Throws(ClassNotFoundException::class)
    fun createProxyWithHandler(
        k1: kotlin.jvm.internal.k,
        k2: kotlin.jvm.internal.k,
        g: (Any?, Any?) -> Boolean
    ): Any {
        // The proxy implements Predicate as loaded by the delegate loader, so it matches that
        // loader's type; ClassNotFoundException propagates if the class is absent.
        val handler = AdapterImpl(k1, k2, g)
        val classLoader = delegate as ClassLoader
        val predicateClass = classLoader.loadClass("java.util.function.Predicate")
        return Proxy.newProxyInstance(
            classLoader,
            arrayOf(predicateClass),
            handler
        )
    }

    @Throws(ClassNotFoundException::class)
    fun createPredicateProxy(k1: kotlin.jvm.internal.k, e: (Any?) -> Boolean): Any {
        // Same as createProxyWithHandler, but the handler takes a single-argument test.
        val handler = PredicateHandler(k1, e)
        val classLoader = delegate as ClassLoader
        val predicateClass = classLoader.loadClass("java.util.function.Predicate")
        return Proxy.newProxyInstance(
            classLoader,
            arrayOf(predicateClass),
            handler
        )
    }

    // The format is taken from the content type, or else from the file extension
    @Throws(IOException::class)
    fun parseComposition(
        context: Context,
        fileName: String,
        inputStream: InputStream,
        contentType: String?,
        originalFileName: String?
    ): CompositionResult {
        // A missing content type counts as JSON unless the file name says otherwise.
        val actualContentType = contentType ?: "application/json"
        val isZip = actualContentType.contains("application/zip")
        val cache = delegate as CompositionCache
        val format: CompositionFormat
        val composition: CompositionResult

        // The part after '?' is cut off before the extension check, so "a.lottie?v=2" still counts
        // as ZIP.
        if (isZip || actualContentType.contains("application/x-zip") ||
            actualContentType.contains("application/x-zip-compressed") ||
            fileName.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0].endsWith(".lottie")
        ) {
            LottieTrace.beginSection()
            format = CompositionFormat.ZIP
            // With originalFileName set, the stream is first written to the cache and parsed from
            // that file; otherwise it is parsed directly and no name is passed to the parser.
            composition = if (originalFileName != null) {
                val file = cache.cacheStream(fileName, inputStream, format)
                CompositionParser.parseZip(context, ZipInputStream(FileInputStream(file)), fileName)
            } else {
                CompositionParser.parseZip(context, ZipInputStream(inputStream), null)
            }
        } else if (actualContentType.contains("application/gzip") ||
            actualContentType.contains("application/x-gzip") ||
            fileName.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0].endsWith(".tgs")
        ) {
            LottieTrace.beginSection()
            format = CompositionFormat.GZIP
            composition = if (originalFileName != null) {
                val file = cache.cacheStream(fileName, inputStream, format)
                CompositionParser.parseJson(GZIPInputStream(FileInputStream(file)), fileName)
            } else {
                CompositionParser.parseJson(GZIPInputStream(inputStream), null)
            }
        } else {
            LottieTrace.beginSection()
            format = CompositionFormat.JSON
            composition = if (originalFileName != null) {
                val file = cache.cacheStream(fileName, inputStream, format)
                CompositionParser.parseJson(FileInputStream(file.absolutePath), fileName)
            } else {
                CompositionParser.parseJson(inputStream, null)
            }
        }
        // The cache file is renamed only after a parse that produced a composition; every ".temp"
        // in its path is removed, so "/c/a.temp" becomes "/c/a".
        if (originalFileName != null && composition.composition != null) {
            val cacheFileName = CompositionCache.cacheFileName(fileName, format, true)
            val file = File(cache.cacheDir(), cacheFileName)
            val output = File(file.absolutePath.replace(".temp", ""))
            val renameSuccess = file.renameTo(output)
            output.toString()
            LottieTrace.beginSection()
            // A failed rename only logs a warning; the parsed composition is still returned.
            if (!renameSuccess) {
                LottieTrace.warning("Unable to rename cache file ${file.absolutePath} to ${output.absolutePath}.")
            }
        }
        return composition
    }

    override fun hasPendingParams(params: List<*>): Boolean {
        // An empty list returns false before the lock is taken.
        if (params.isEmpty()) return false

        val paramStrings = params.map { it.toString() }
        val adapter = delegate as TagFilterImpl
        // Matching runs under adapter.lock; the result is true only when no parameter string
        // matches.
        return synchronized(adapter.lock) {
            if (paramStrings.isEmpty()) {
                true
            } else {
                paramStrings.isEmpty() || paramStrings.any { adapter.matches(it) }
            }
        }.not()
    }

    override fun logEvent(bundle: Bundle, str: String, str2: String) {
        val measurement = delegate as zzlj
        // Only an empty str is accepted; any other value throws IllegalStateException.
        if (!TextUtils.isEmpty(str)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        measurement.Y(
            "auto",
            "_err",
            bundle,
            true,
            true,
            (measurement.b as zzic).k.currentTimeMillis()
        )
    }

    override fun update() {
        val state = delegate as PlaceholderState
        ViewStateLogger.logPrimary(state.primaryView)
        ViewStateLogger.logSecondary(state.secondaryView)
    }

    override fun onViewShown(view: MraidView) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onShown")
        val controller = delegate as MraidInterstitialController
        // The flag is set before the listener runs, so the listener sees it.
        controller.shown.set(true)
        controller.listener?.onShown(controller)
    }

    override fun onViewClosed(view: MraidView) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onClose")
        val controller = delegate as MraidInterstitialController
        controller.closed.set(true)
        // Callbacks are cleared on every close, but finished lets the onClosed notification and
        // auto-dispose run at most once.
        MraidInterstitialController.clearCallbacks(controller)
        if (!controller.finished) {
            controller.finished = true
            controller.listener?.onClosed(controller)
            if (controller.autoDismiss) {
                controller.dispose()
            }
        }
    }

    override fun onViewExpired(view: MraidView, e: PlaybackError) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onExpired (%s)", e)
        val controller = delegate as MraidInterstitialController
        controller.listener?.onExpired(controller, e)
    }

    override fun onOpenBrowser(view: MraidView, str: String, c: LinkParams) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onOpenBrowser (%s)", str)
        val controller = delegate as MraidInterstitialController
        controller.listener?.onOpenBrowser(controller, str, c)
    }

    override fun onOpenPrivacySheet(view: MraidView, w0: ActionSheet) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onOpenPrivacySheet (%s)", w0.toString())
        val controller = delegate as MraidInterstitialController
        controller.listener?.onOpenPrivacySheet(controller, w0)
    }

    override fun onPlayVideo(view: MraidView, str: String) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onPlayVideo (%s)", str)
        val controller = delegate as MraidInterstitialController
        controller.listener?.onPlayVideo(controller, str)
    }

    override fun onCalendarEvent(view: MraidView, str: String, c: LinkParams) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", str)
        val controller = delegate as MraidInterstitialController
        controller.listener?.onCalendarEvent(controller, str, c)
    }

    override fun onCalendarEventUpdated(view: MraidView, str: String, c: LinkParams) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", str)
        val controller = delegate as MraidInterstitialController
        controller.listener?.onCalendarEventUpdated(controller, str, c)
    }

    override fun onLoaded(view: MraidView) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onLoaded")
        val controller = delegate as MraidInterstitialController
        // Set before notifying, so the listener sees the controller as loaded.
        controller.loaded = true
        controller.listener?.onLoaded(controller)
    }

    override fun onLoadFailed(view: MraidView, e: PlaybackError) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onLoadFailed (%s)", e)
        val controller = delegate as MraidInterstitialController
        // Callbacks are cleared and the failed state is set before the listener is told.
        MraidInterstitialController.clearCallbacks(controller)
        controller.loaded = false
        controller.failed = true
        controller.listener?.onLoadFailed(controller, e)
    }

    override fun onShowFailed(view: MraidView, e: PlaybackError) {
        MraidLogger.log("MraidInterstitial", "ViewListener - onShowFailed (%s)", e)
        val controller = delegate as MraidInterstitialController
        // Same state changes as onLoadFailed, but the failure goes through reportShowFailure
        // instead of the listener.
        MraidInterstitialController.clearCallbacks(controller)
        controller.loaded = false
        controller.failed = true
        controller.reportShowFailure(e)
    }

    override fun onDestroyed(view: MraidView) {
    }

    override fun onCloseClick() {
        // A close click is reported first as an error, then as a show failure, then as a close;
        // each step is skipped when its receiver is null.
        val error = PlaybackError(5, "Close button clicked")
        val view = delegate as MraidView
        view.closeHandler?.onError(error)
        view.listener?.onShowFailed(view, error)
        view.listener?.onViewClosed(view)
    }

    override fun onUserEarnedReward(item: RewardItem) {
        val holder = delegate as RewardHolder
        // The RewardItem is not forwarded; only the fact of the reward is.
        holder.rewardListener.onUserEarnedReward()
    }

    override fun reportError(call: Call2<*>, e: Throwable) {
        ErrorReporter2.deliverError(delegate as CallHandler, e)
    }

    override fun handleMessage(call: Call2<*>, result: CallResult<*>) {
        val metadata = result.metadata
        val handler = delegate as CallHandler
        // Direct metadata delivers the body as a result; otherwise the whole result is wrapped in
        // a CallMessage and delivered as a failure.
        if (metadata.isDirect) {
            ErrorReporter2.deliverResult(handler, result.body)
        } else {
            ErrorReporter2.deliverFailure(handler, CallMessage(result))
        }
    }

    override fun onReady() {
    }

    override fun onBuffering() {
    }

    override fun onPlaying() {
    }

    override fun onCompleted() {
    }

    /**
     * The three end-card callbacks differ only in the event sent to the player.
     */
    override fun onShown() {
        val player = (delegate as InlineVideoView).videoPlayer
        player.onEvent.invoke(VideoEndCardEvent.VIDEO_END_CARD_SHOW)
    }

    override fun onClicked() {
        val player = (delegate as InlineVideoView).videoPlayer
        player.onEvent.invoke(VideoEndCardEvent.VIDEO_END_CARD_CLICK)
    }

    override fun onVideoEndCardClosed(s1: String, s2: String) {
        val player = (delegate as InlineVideoView).videoPlayer
        player.onEvent.invoke(VideoEndCardEvent.VIDEO_END_CARD_CLOSE)
    }

    override fun onLogEvent(str: String) {
    }

    override fun onCustomEvent(str: String) {
    }
}
