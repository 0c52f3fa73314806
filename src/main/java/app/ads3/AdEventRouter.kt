package app.ads3

import adcallbacks.AdUnitCallbacks
import valvabex.AdInfo
import valvabex.AdShowListener
import aderrors.AdShowError
import ads.error.ShowErrorCode
import adloading.AdUnitLoader
import adrouting.AdsController
import adrouting.ListenerCallTask
import adtasks.ShowFailedTask
import garderex.AdUnitListener
import valvolix.ValvoLixAccessQuery
import valvolix.ValvoLixAccessResponse
import valvolix.ValvoLixProvider
import valvolix.ValvoLixResponse
import android.content.Context
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.Spannable
import android.text.SpannableString
import android.view.Surface
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import apievents.QueuedApiEventSink
import apievents.apiLifecycleEvent
import codec.CodecHandle
import codec.FrameRenderedRelay
import com.elvelin.sirius.api.ShowParams
import com.explorestack.protobuf.adcom.e_2
import com.google.android.gms.games.internal.v2.appshortcuts.zzg
import com.google.android.gms.internal.games_v2.zzgm
import com.google.android.gms.internal.measurement.zzda
import com.google.android.gms.internal.measurement.zzo
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.measurement.internal.zzgu
import com.google.android.gms.measurement.internal.zzht
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzjp
import com.google.android.gms.measurement.internal.zzlj
import com.google.android.gms.measurement.internal.zzoc
import com.google.android.gms.measurement.internal.zzoh
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.ixtenix.inventory.api.core.AdUnits
import componentdefaults.DefaultComponentFactory
import componentmodel.Component
import app.util3.ComponentFactory
import components.ComponentKey
import components.ComponentSpec
import components.SimpleComponent
import componentwrappers.ListBoundComponent
import crypto.SampleCryptoInfo
import descriptors.SourceDescriptor
import emoji.EmojiCallback
import emoji.EmojiGlyph
import emoji.EmojiGlyphSpan
import emoji.EmojiSpannable
import extractors.ExtractorLoader
import futures.ResultCallback
import gamesupport.ShortcutLists
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.reflect.Constructor
import java.nio.ByteBuffer
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import loudness.LoudnessRegistry
import managedad.AdActivityListener
import managedadui.CloseButtonClickListener
import mediacore.Checks
import mediacore.Platform
import mediaextract.MediaExtractorPlugin
import network.ConnectionTypes
import playback.FrameListener
import playback.PlaybackHost
import refs.ReferenceVector
import samples.SampleBuffer
import samplesources.SampleSourceLoader
import services.CoroutineServices
import sourceplugins.SampleSourcePlugin
import storage.StoreConfig
import support.TriggerRetryTask
import tracks.DroppingSampleTrack
import tracks.SampleTrack
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.lib.samodelspace.vastad.SAVASTAd
import tv.superawesome.lib.samodelspace.vastad.SAVASTMedia
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity
import ui.StateHost
import uistate.HostState
import vast.VastAdListener
import vast.VastLoader
import vasttracking.VastTracker
import videoads.VideoAdPresenter
import videoads.VideoAdSession
import videoprogress.VideoProgressListener

/**
 * One class serves many unrelated roles. The constructor picks `kind`, and `kind` fixes what
 * `primary` and `secondary` hold. Most methods cast these fields without checking `kind`, so
 * calling a method that belongs to another role throws on the cast.
 */
public class AdEventRouter :
    CodecAdapter,
    ValvoLixProvider,
    ComponentFactory,
    AdUnitListener,
    CodecHandle,
    AdShowListener,
    Continuation<Any?, zzg>,
    VastAdListener,
    zzo,
    ResultCallback,
    zzjp,
    AdUnitCallbacks,
    VideoProgressListener,
    AdActivityListener,
    EmojiCallback {
    public val kind: Int
    public var primary: Any? = null
    public var secondary: Any? = null

    /**
     * This constructor leaves both fields null until they are assigned.
     */
    public constructor(kind: Int) {
        this.kind = kind
    }

    public constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    public constructor(primary: Any?, secondary: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    public constructor(context: Context) {
        kind = 29
        // Mode 0 is Context.MODE_PRIVATE.
        primary = context.getSharedPreferences("odt_storage", 0)
        secondary = StoreConfig(4)
    }

    public constructor(options: zzht, key: String) {
        kind = 18
        primary = key
        secondary = options
    }

    public constructor(client: zzlj, uri: zzoh) {
        kind = 19
        primary = uri
        secondary = client
    }

    public constructor(service: zzoc) {
        kind = 20
        secondary = service
    }

    public constructor() {
        kind = 14
        // The ReferenceVector starts with 16 empty slots and a count of 0.
        primary = ReferenceVector(arrayOfNulls<Reference<*>>(16), 0)
        secondary = ReferenceQueue<Any?>()
    }

    public constructor(host: StateHost, state: HostState) {
        kind = 11
        primary = host
        secondary = mutableStateOf(state)
    }

    public constructor(codec: MediaCodec, loudness: LoudnessRegistry?) {
        kind = 5
        primary = codec
        secondary = loudness
        // Only on API 35 and above, and only with a registry. The codec goes into the registry's
        // set when there is no controller or when the controller accepts it. checkState fails if
        // that set already holds this codec, so one codec must not be wrapped twice.
        if (Platform.sdkInt >= 35 && loudness != null) {
            val controller = loudness.controller as LoudnessCodecController?
            if (controller == null || controller.addMediaCodec(codec)) {
                Checks.checkState((loudness.codecs as HashSet<MediaCodec>).add(codec))
            }
        }
    }

    public constructor(host: PlaybackHost) {
        kind = 3
        secondary = host
    }

    public constructor(loader: SampleSourceLoader) {
        kind = 25
        primary = loader
        secondary = AtomicBoolean(false)
    }

    public constructor(loader: ExtractorLoader) {
        kind = 6
        primary = loader
        secondary = AtomicBoolean(false)
    }

    public constructor(controller: AdsController, delegate: AdShowListener) {
        kind = 8
        secondary = controller
        primary = delegate
    }

    public companion object {
        /**
         * Builds kind 0, with the descriptor in `secondary` and its index in `primary`.
         */
        @JvmStatic
        public fun of(descriptor: SourceDescriptor): AdEventRouter =
            AdEventRouter(0, descriptor, DescriptorIndex.build(descriptor.describe()))
    }

    /**
     * After this, every method that casts either field to a non-null type throws.
     */
    public fun reset() {
        primary = null
        secondary = null
    }

    override fun onAdRequested(adUnits: AdUnits) {
    }

    override fun onAdShowFailed(adInfo: AdInfo, error: AdShowError, params: ShowParams) {
        // For kind 7, each callback is replayed in the controller's scope and callback context
        // through a task; the trailing number tells the tasks apart. All other kinds log an API
        // event first and then call the delegate in `primary`.
        when (kind) {
            7 -> launchInScope(ShowFailedTask(this, adInfo, error, params, 1))
            else -> {
                // A silent show skips only the API event. The delegate below is still told of the
                // failure.
                if (!params.silent) {
                    val c = secondary as AdsController
                    val code = error.code
                    // Maps three known codes to fixed reason strings; any other code reports
                    // "other".
                    val reason = if (code == ShowErrorCode.AD_NOT_READY) {
                        "ad-not-ready"
                    } else if (code == ShowErrorCode.AD_EXPIRED) {
                        "ad-expired"
                    } else if (code == ShowErrorCode.AD_INCOMPLETE) {
                        "ad-incomplete"
                    } else {
                        "other"
                    }
                    val lifecycle = apiLifecycleEvent("api-ad-show-failed", c.apiContext, adInfo, reason, true, params.extras)
                    (c.eventSink as QueuedApiEventSink).send(lifecycle)
                }
                (primary as AdShowListener).onAdShowFailed(adInfo, error, params)
            }
        }
    }

    override fun onAdShown(adInfo: AdInfo, params: ShowParams) {
        when (kind) {
            7 -> launchInScope(ListenerCallTask(this, adInfo, params, 2))
            else -> {
                // Shown and revenue events pass true for background dispatch; the other callbacks
                // pass false.
                sendApiEvent("api-ad-shown-callback", adInfo, params, true)
                (primary as AdShowListener).onAdShown(adInfo, params)
            }
        }
    }

    override fun onAdClicked(adInfo: AdInfo, params: ShowParams) {
        when (kind) {
            7 -> launchInScope(ListenerCallTask(this, adInfo, params, 6))
            else -> {
                sendApiEvent("api-ad-clicked", adInfo, params, false)
                (primary as AdShowListener).onAdClicked(adInfo, params)
            }
        }
    }

    override fun onAdRevenue(adInfo: AdInfo, params: ShowParams) {
        when (kind) {
            7 -> launchInScope(ListenerCallTask(this, adInfo, params, 4))
            else -> {
                sendApiEvent("api-ad-revenue", adInfo, params, true)
                (primary as AdShowListener).onAdRevenue(adInfo, params)
            }
        }
    }

    override fun onAdClosed(adInfo: AdInfo, params: ShowParams) {
        when (kind) {
            7 -> launchInScope(ListenerCallTask(this, adInfo, params, 0))
            else -> {
                sendApiEvent("api-ad-closed", adInfo, params, false)
                (primary as AdShowListener).onAdClosed(adInfo, params)
            }
        }
    }

    override fun onAdExpanded(adInfo: AdInfo, params: ShowParams) {
        when (kind) {
            7 -> launchInScope(ListenerCallTask(this, adInfo, params, 3))
            else -> {
                sendApiEvent("api-ad-expanded", adInfo, params, false)
                (primary as AdShowListener).onAdExpanded(adInfo, params)
            }
        }
    }

    override fun onAdCollapsed(adInfo: AdInfo, params: ShowParams) {
        when (kind) {
            7 -> launchInScope(ListenerCallTask(this, adInfo, params, 5))
            else -> {
                sendApiEvent("api-ad-collapsed", adInfo, params, false)
                (primary as AdShowListener).onAdCollapsed(adInfo, params)
            }
        }
    }

    override fun onRewardEarned(adInfo: AdInfo, params: ShowParams) {
        when (kind) {
            7 -> launchInScope(ListenerCallTask(this, adInfo, params, 1))
            else -> {
                sendApiEvent("api-reward-earned", adInfo, params, false)
                (primary as AdShowListener).onRewardEarned(adInfo, params)
            }
        }
    }

    /**
     * Kind 23 keeps the presenter in `secondary` and the runnable in `primary`; the other kinds
     * swap the two. The complete tracker fires before the runnable runs.
     */
    override fun onVideoComplete() {
        when (kind) {
            23 -> {
                val trackers = (secondary as VideoAdPresenter).events.trackers
                if (trackers != null) {
                    val complete = trackers.g as VastTracker?
                    complete?.fire()
                }
                (primary as Runnable).run()
            }
            else -> {
                val trackers = (primary as VideoAdSession).events.trackers
                if (trackers != null) {
                    val complete = trackers.g as VastTracker?
                    complete?.fire()
                }
                (secondary as Runnable).run()
            }
        }
    }

    override fun onVideoMidpoint() {
        when (kind) {
            23 -> {
                val trackers = (secondary as VideoAdPresenter).events.trackers
                if (trackers != null) {
                    val midpoint = trackers.e as VastTracker?
                    midpoint?.fire()
                }
            }
            else -> {
                // Midpoint and third quartile both call onQuartileReached; only the first quartile
                // has its own callback.
                val session = primary as VideoAdSession
                val listener = session.listener
                listener?.onQuartileReached()
                val trackers = session.events.trackers
                if (trackers != null) {
                    val midpoint = trackers.e as VastTracker?
                    midpoint?.fire()
                }
            }
        }
    }

    override fun onVideoThirdQuartile() {
        when (kind) {
            23 -> {
                val trackers = (secondary as VideoAdPresenter).events.trackers
                if (trackers != null) {
                    val thirdQuartile = trackers.f as VastTracker?
                    thirdQuartile?.fire()
                }
            }
            else -> {
                val session = primary as VideoAdSession
                val listener = session.listener
                listener?.onQuartileReached()
                val trackers = session.events.trackers
                if (trackers != null) {
                    val thirdQuartile = trackers.f as VastTracker?
                    thirdQuartile?.fire()
                }
            }
        }
    }

    override fun onVideoFirstQuartile() {
        when (kind) {
            23 -> {
                val trackers = (secondary as VideoAdPresenter).events.trackers
                if (trackers != null) {
                    val firstQuartile = trackers.d as VastTracker?
                    firstQuartile?.fire()
                }
            }
            else -> {
                val session = primary as VideoAdSession
                val listener = session.listener
                listener?.onFirstQuartileReached()
                val trackers = session.events.trackers
                if (trackers != null) {
                    val firstQuartile = trackers.d as VastTracker?
                    firstQuartile?.fire()
                }
            }
        }
    }

    override fun F(bundle: Bundle?, origin: String?, name: String?, timestamp: Long) {
        // A RemoteException never propagates. It is logged only when the service's measurement
        // object exists, and dropped otherwise.
        try {
            (primary as zzda).zze(origin, name, bundle, timestamp)
        } catch (e: RemoteException) {
            val measurement = (secondary as AppMeasurementDynamiteService).a
            if (measurement != null) {
                val log = measurement.f
                zzic.i(log)
                log.n.b(e, "Event interceptor threw exception")
            }
        }
    }

    /**
     * Any ad event runs the callback in `primary`, and any error runs the one in `secondary`,
     * whatever the unit or provider.
     */
    override fun onAdEvent(adUnits: AdUnits, adProviderId: String, parameters: Map<String, Any>) {
        (primary as () -> Unit).invoke()
    }

    override fun onAdError(adUnits: AdUnits, adProviderId: String, message: String?) {
        (secondary as () -> Unit).invoke()
    }

    override fun onAdStarted(adUnits: AdUnits, adProviderId: String) {
    }

    override fun onAdAvailable(adUnits: AdUnits, adProviderId: String, available: Boolean) {
    }

    override fun onAdInitialized(adUnits: AdUnits, adProviderId: String) {
    }

    override fun onAdUnitReady(units: AdUnits) {
        val b = primary as AdUnitLoader
        // `current` is set to `latest` before the listener hears of success or failure.
        b.current = b.latest
        val c = secondary as AdUnitListener?
        c?.onAdUnitReady(units)
    }

    override fun onAdUnitLoadFailed(units: AdUnits) {
        val b = primary as AdUnitLoader
        b.current = b.latest
        val scope = (AdUnitLoader.`_access$getAppServices`(b).coroutineServices as CoroutineServices).scope
        val listener = secondary as AdUnitListener?
        scope.launch { b.handleLoadFailure(listener, units) }
    }

    override fun fetchValvoLix(request: e_2): Task<ValvoLixResponse> {
        // With no configured response, the result is a failed Task instead of a thrown exception.
        val o = primary as ValvoLixResponse?
        return if (o != null) Tasks.forResult(o)
        else Tasks.forException(IllegalStateException("FakeValvoLixManager not configured with a response or exception."))
    }

    override fun requestValvoLixAccess(request: ValvoLixAccessQuery): Task<ValvoLixAccessResponse> {
        val o = secondary as ValvoLixAccessResponse?
        return if (o != null) Tasks.forResult(o)
        else Tasks.forException(
            IllegalStateException("FakeValvoLixManager not configured with an age signals access response or exception."),
        )
    }

    override fun create(spec: ComponentSpec, key: ComponentKey): Component {
        val component = SimpleComponent(spec, key)
        // Both factory paths bind the new component to the same list held in `secondary`.
        return ListBoundComponent(component, secondary as List<*>)
    }

    override fun createDefault(): Component =
        ListBoundComponent((primary as DefaultComponentFactory).createDefault(), secondary as List<*>)

    override fun onActivityReady() {
        val activity = primary as SAManagedAdActivity
        // The close button listener is set before d() runs and before the ad is tracked.
        SAManagedAdActivity.`_access$getCloseButton`(activity).setOnClickListener(CloseButtonClickListener(activity, 1))
        activity.d()
        activity.h.track(secondary as SAAd)
    }

    /**
     * Selects the file URL for a video ad: the media with the highest, the lowest or an
     * in-between `c` value, depending on the current connection type, then passes the ad on.
     */
    override fun selectMediaUrl(ad: SAVASTAd) {
        // The lowest is the first media with the smallest `c`, because ties do not replace it. The
        // highest below is likewise the first with the largest `c`.
        val iter = ad.d.iterator()
        var lowest: SAVASTMedia? = null
        while (iter.hasNext()) {
            val m = iter.next() as SAVASTMedia
            if (lowest != null && m.c >= lowest.c) continue
            lowest = m
        }

        var highest: SAVASTMedia? = null
        val iter2 = ad.d.iterator()
        while (iter2.hasNext()) {
            val m = iter2.next() as SAVASTMedia
            if (highest != null && m.c <= highest.c) continue
            highest = m
        }

        // Middle is the last media that is neither lowest nor highest. Example: `c` values 300,
        // 800, 500 give lowest 300, highest 800 and middle 500. With two or fewer media, middle
        // stays null.
        var middle: SAVASTMedia? = null
        val iter3 = ad.d.iterator()
        while (iter3.hasNext()) {
            val m = iter3.next() as SAVASTMedia
            if (m !== lowest && m !== highest) {
                middle = m
            }
        }

        // Connection ordinals 0, 1, 2, 6 and 7 take the highest, 3 and 4 the lowest, and 5 the
        // middle. Any other ordinal leaves ad.c unchanged.
        when (ConnectionTypes.current((secondary as VastLoader).context as Context).ordinal) {
            0, 1, 2, 6, 7 ->
                ad.c = highest?.b
            3, 4 ->
                ad.c = lowest?.b
            5 ->
                ad.c = middle?.b
            else -> {
            }
        }

        // This fallback covers a null pick, such as a missing middle, by taking the last media in
        // the list. With an empty list, ad.c may stay null.
        if (ad.c == null && ad.d.size >= 1) {
            ad.c = (ad.d[ad.d.size - 1] as SAVASTMedia).b
        }

        (primary as VastAdListener).selectMediaUrl(ad)
    }

    public fun getCurrentState(): HostState = (secondary as State<*>).value as HostState

    /**
     * Requires `secondary` to be an AdsController, which kind 7 relies on for every callback.
     */
    public fun launchInScope(block: () -> Unit) {
        val c = secondary as AdsController
        c.scope.launch(c.callbackContext) { block() }
    }

    public fun sendApiEvent(
        eventName: String,
        adInfo: AdInfo,
        params: ShowParams,
        backgroundDispatch: Boolean,
    ) {
        val c = secondary as AdsController
        val lifecycle = apiLifecycleEvent(
            eventName,
            c.apiContext,
            adInfo,
            backgroundDispatch = backgroundDispatch,
            extras = params.extras,
        )
        (c.eventSink as QueuedApiEventSink).send(lifecycle)
    }

    public fun createExtractor(vararg params: Any?): MediaExtractorPlugin? {
        val flag = secondary as AtomicBoolean
        // The flag is read and set under its own lock. Once the class is found missing, every
        // later call returns null without looking it up again. Any other lookup error is rethrown
        // and leaves the flag clear, so the next call tries again.
        val clazz: Constructor<*>? = synchronized(flag) {
            if (!flag.get()) {
                try {
                    (primary as ExtractorLoader).getExtractorConstructor()
                } catch (classNotFoundException: ClassNotFoundException) {
                    flag.set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else null
        }
        return if (clazz == null) {
            null
        } else {
            try {
                // Errors from the constructor itself surface as IllegalStateException, separate
                // from lookup errors.
                clazz.newInstance(*params) as MediaExtractorPlugin
            } catch (e: Exception) {
                throw IllegalStateException("Unexpected error creating extractor", e)
            }
        }
    }

    public fun createSampleSource(vararg params: Any?): SampleSourcePlugin? {
        val flag = secondary as AtomicBoolean
        val clazz: Constructor<*>? = synchronized(flag) {
            if (!flag.get()) {
                try {
                    (primary as SampleSourceLoader).getExtractorConstructor()
                } catch (classNotFoundException: ClassNotFoundException) {
                    flag.set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else null
        }
        return if (clazz == null) {
            null
        } else {
            try {
                clazz.newInstance(*params) as SampleSourcePlugin
            } catch (e: Exception) {
                throw IllegalStateException("Unexpected error creating extractor", e)
            }
        }
    }

    /**
     * `primary` and `secondary` are parallel arrays, and the first matching type wins. An
     * unmatched type is logged and gets a track that drops its samples, not an exception.
     */
    public fun getTrackRenderer(trackType: Int): SampleTrack {
        val types = primary as IntArray
        for (i in types.indices) {
            if (trackType == types[i]) {
                return (secondary as Array<SampleBuffer>)[i]
            }
        }
        Checks.log("Unmatched track of type: $trackType")
        return DroppingSampleTrack()
    }

    // Stores the trigger URI's source and timestamp together with the already persisted ones.
    public fun flushUriSources() {
        val f = (secondary as zzlj).f as zzic
        val e = f.e
        zzic.f(e)
        val uriTsns = e.getUriSourceTimestamps()
        val loaded = primary as zzoh
        // An entry for the same source is replaced. Example: stored {1: 100} plus source 2 at 200
        // gives uriSources [1, 2] and uriTimestamps [100, 200].
        uriTsns.put(loaded.h, loaded.g)
        val prefs = f.e
        zzic.f(prefs)
        // The two arrays share indices, so keys[i] belongs with tss[i].
        val keys = IntArray(uriTsns.size())
        val tss = LongArray(uriTsns.size())
        for (i in 0 until uriTsns.size()) {
            keys[i] = uriTsns.keyAt(i)
            tss[i] = uriTsns.valueAt(i) as Long
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", keys)
        bundle.putLongArray("uriTimestamps", tss)
        prefs.uriSources.set(bundle)
    }

    override fun setParameters3(params: Bundle) {
        (primary as MediaCodec).setParameters(params)
    }

    /**
     * The interface order (size, flags, time) is rearranged to MediaCodec's (offset, size, time,
     * flags), and the offset is always 0.
     */
    override fun queueInputBuffer3(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (primary as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun releaseOutputBuffer2(index: Int, presentationTimeUs: Long) {
        (primary as MediaCodec).releaseOutputBuffer(index, presentationTimeUs)
    }

    // Skips INFO_OUTPUT_BUFFERS_CHANGED (-3) results.
    override fun dequeueOutputBuffer2(bufferInfo: MediaCodec.BufferInfo): Int {
        var index: Int
        while (true) {
            // A timeout of 0 never blocks. INFO_TRY_AGAIN_LATER (-1) and
            // INFO_OUTPUT_FORMAT_CHANGED (-2) are returned to the caller.
            index = (primary as MediaCodec).dequeueOutputBuffer(bufferInfo, 0L)
            if (index != -3) break
        }
        return index
    }

    override fun getOutputFormat3(): MediaFormat = (primary as MediaCodec).outputFormat

    override fun getInputBuffer3(index: Int): ByteBuffer? = (primary as MediaCodec).getInputBuffer(index)

    override fun flush(): Unit = (primary as MediaCodec).flush()

    override fun setOutputSurface3(surface: Surface): Unit = (primary as MediaCodec).setOutputSurface(surface)

    override fun dequeueInputBuffer3(): Int = (primary as MediaCodec).dequeueInputBuffer(0L)

    override fun getOutputBuffer3(index: Int): ByteBuffer? = (primary as MediaCodec).getOutputBuffer(index)

    override fun queueSecureInputBuffer3(index: Int, cryptoInfo: SampleCryptoInfo, presentationTimeUs: Long, flags: Int) {
        (primary as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo.platformInfo, presentationTimeUs, flags)
    }

    override fun dropOutputBuffer(index: Int): Unit = (primary as MediaCodec).releaseOutputBuffer(index, false)

    override fun detachOutputSurface2(): Unit = (primary as MediaCodec).detachOutputSurface()

    override fun setFrameRenderedListener(listener: FrameListener, handler: Handler) {
        val relay = FrameRenderedRelay(this, listener, 1)
        (primary as MediaCodec).setOnFrameRenderedListener(relay, handler)
    }

    override fun release() {
        val loudness = secondary as LoudnessRegistry?
        val codec = primary as MediaCodec
        // stop() runs only on API 30 to 32. The finally block makes sure the loudness registry is
        // updated and the codec is released even if stop() throws.
        try {
            if (Platform.sdkInt >= 30 && Platform.sdkInt < 33) {
                codec.stop()
            }
        } finally {
            if (Platform.sdkInt >= 35 && loudness != null) {
                loudness.unregister(codec)
            }
            codec.release()
        }
    }

    override fun setVideoScalingMode(mode: Int): Unit = (primary as MediaCodec).setVideoScalingMode(mode)

    override fun applySpan(text: CharSequence, spanOffset: Int, spanLength: Int, span: EmojiGlyph): Boolean {
        // Spans with bit 4 set are skipped, yet true is still returned, so processing goes on.
        val flag = span.flags and 4
        if (flag > 0) {
            return true
        }
        // The text is wrapped once, on the first span, and later spans reuse the wrapper. Text
        // that is already Spannable is wrapped directly.
        if (primary as EmojiSpannable? == null) {
            primary = EmojiSpannable(if (text is Spannable) text else SpannableString(text))
        }
        val spinVal = EmojiGlyphSpan(span)
        (primary as EmojiSpannable).setSpan(spinVal, spanOffset, spanLength, 33)
        return true
    }

    override fun then(task: Task<Any?>): zzg {
        // A failed task does not propagate its exception. It yields a value built from copies of
        // both lists.
        if (task.isSuccessful)
            return task.result as zzg
        val b = ShortcutLists.copyOf(primary as zzgm)
        val g = zzgm.zzg()
        val r = ShortcutLists.copyOf(secondary as zzgm)
        val q = zzgm.zzg()
        return zzg(b, g, r, q)
    }

    override fun zza(argument: String?): String? {
        // Returns null when there are no options for the key in `primary` or when the argument is
        // absent.
        val optionsBySchemeAndAuthority = (secondary as zzht).i[primary as String] as Map<*, *>?
        if (optionsBySchemeAndAuthority != null && optionsBySchemeAndAuthority.containsKey(argument)) {
            return optionsBySchemeAndAuthority[argument] as String?
        }
        return null
    }

    override fun getResult(): Any? = primary as EmojiSpannable?

    override fun onSuccess(result: Any?) {
        val c = secondary as zzlj
        c.W()
        flushUriSources()
        // On success, the retry delay goes back to 1 second after the URI sources are stored.
        c.n = false
        c.o = 1
        val f = (c.f as zzic).f
        zzic.i(f)
        val uri = (primary as zzoh).f
        f.L.b(uri, "Successfully registered trigger URI")
        c.y0()
    }

    override fun onFailure(e: Throwable) {
        val c = secondary as zzlj
        c.W()
        c.n = false
        val f = c.f as zzic
        var returnValue = 2
        // Failures are classified only when this flag is on; otherwise every failure takes the
        // backoff path (2). Path 1 covers IllegalStateException, "garbage collected" messages and
        // ServiceUnavailableException. Path 3 covers a SecurityException whose message does not
        // end in READ_DEVICE_CONFIG. A null message always leads to path 2.
        val disallowAllRetries = f.d.g0(null, zzfy.T0)
        if (disallowAllRetries) {
            val message = e.message
            c.M = false
            if (message != null) {
                if (e is IllegalStateException || message.contains("garbage collected")
                    || e.javaClass.simpleName == "ServiceUnavailableException"
                ) {
                    if (message.contains("Background")) {
                        // Only here does M become true: a retriable failure whose message mentions
                        // "Background". The flag is cleared above for every classified failure.
                        c.M = true
                    }
                    returnValue = 1
                } else if (e is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    returnValue = 3
                }
            }
        }
        val b = primary as zzoh
        val log = f.f
        when (returnValue) {
            3 -> {
                zzic.i(log)
                log.k
                    .c(
                        zzgu.g0(f.q().e0()),
                        e,
                        "registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                    )
                // A dropped URI is still stored with its sources, and the delay resets to 1.
                flushUriSources()
                c.o = 1
                c.y0()
                return
            }
            2 -> {
                c.x0().add(b)
                // Once the delay is past the configured limit, it resets to 1 and nothing is
                // scheduled. The URI stays queued for a later attempt.
                if (c.o > (zzfy.w0.a(null) as Int)) {
                    c.o = 1
                    zzic.i(log)
                    log.n
                        .c(
                            zzgu.g0(f.q().e0()),
                            zzgu.g0(e.toString()),
                            "registerTriggerAsync failed. May try later. App ID, throwable",
                        )
                    return
                }
                zzic.i(log)
                log.n
                    .d(
                        "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                        zzgu.g0(f.q().e0()),
                        zzgu.g0(c.o.toString()),
                        zzgu.g0(e.toString()),
                    )
                val g = c.o
                if (c.p == null) {
                    c.p = TriggerRetryTask(c, f, 1)
                }
                // The delay is in seconds and doubles after each scheduled try. Example: 1 s, then
                // 2 s, then 4 s, until it exceeds the limit.
                c.p.schedule(g * 1000L)
                val o = c.o
                c.o = o + o
                return
            }
            else -> {
                zzic.i(log)
                log.n
                    .c(
                        zzgu.g0(f.q().e0()),
                        zzgu.g0(e.toString()),
                        "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                    )
                // Retriable errors queue the URI, reset the delay and schedule nothing here.
                c.o = 1
                c.x0().add(b)
                return
            }
        }
    }
}
