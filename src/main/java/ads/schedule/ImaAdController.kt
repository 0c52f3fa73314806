/*
 * Schedules linear video ads around a content ExoPlayer, either from one IMA ad tag whose cue
 * points come from the ads manager, or from its own list of pre-, mid- and post-roll items
 * requested one at a time. setSchedule resets all ad state, parses and sorts the list, and opens a
 * pre-roll break. updatePlayback then decides when to request the next ad and when it is due. Ad
 * events and errors arrive through a and b, which end the ad or the break and resume content.
 * Every step shares playbackState, inAdBreak, playWhenReady, currentAdIndex and requestCounter,
 * and own-schedule requests only start once setPlayer has attached a content player.
 */
package ads.schedule

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.webkit.WebViewFeature
import com.google.ads.interactivemedia.v3.impl.A_2
import com.google.ads.interactivemedia.v3.impl.`AdsRequestImpl$AutoPlayState`
import com.google.ads.interactivemedia.v3.impl.`AdsRequestImpl$ContinuousPlayState`
import com.google.ads.interactivemedia.v3.impl.`AdsRequestImpl$MutePlayState`
import com.google.ads.interactivemedia.v3.impl.D_2
import com.google.ads.interactivemedia.v3.impl.E_2
import com.google.ads.interactivemedia.v3.impl.ImaSdkSettingsImpl
import com.google.ads.interactivemedia.v3.impl.J_2
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType
import com.google.ads.interactivemedia.v3.impl.T_2
import com.google.ads.interactivemedia.v3.impl.U_2
import com.google.ads.interactivemedia.v3.impl.data.zzh
import com.google.ads.interactivemedia.v3.internal.zzahh
import com.google.ads.interactivemedia.v3.internal.zzahk
import com.google.ads.interactivemedia.v3.internal.zzfd
import com.google.ads.interactivemedia.v3.internal.zzfe
import com.google.ads.interactivemedia.v3.internal.zzff
import com.google.ads.interactivemedia.v3.internal.zzfj
import com.google.ads.interactivemedia.v3.internal.zzpt
import com.google.ads.interactivemedia.v3.internal.zzpu
import com.google.ads.interactivemedia.v3.internal.zzqf
import com.google.ads.interactivemedia.v3.internal.zzvf
import com.google.ads.interactivemedia.v3.internal.zzvs
import com.ixtenix.felis.videogallery.jw.domain.AdScheduleItemData
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView
import S9.c_2
import S9.e_2
import S9.i_2
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/**
 * Receives ad events through a and ad errors through b. Owns the ad PlayerView, which is laid over
 * the content inside playerView.adViewGroup.
 */
class ImaAdController(
    private val context: Context,
    val playerView: FelisPlayerView,
    private val lifecycleOwner: LifecycleOwner,
    private val sdkSettings: ImaSdkSettingsImpl,
    adScheduleProvider: () -> List<AdScheduleItemData?>?,
    private val callbacks: Callbacks,
) : e_2, c_2 {

    /**
     * Main-thread handler that runs playbackTicker; setSchedule removes the ticker before posting
     * it again, so only one copy is ever queued.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Shared holder: its b caches the executor made in requestAds, and its a numbers each loader's
     * trace recorder.
     */
    private val imaSdkHolder = i_2.a()

    /**
     * Black and without controls, so nothing of the content shows through. It stays gone until
     * onAdStarted makes it visible.
     */
    val adPlayerView = PlayerView(context, null).apply {
        setBackgroundColor(Color.BLACK)
        setShutterBackgroundColor(Color.BLACK)
        setResizeMode(0)
        setUseController(false)
        isGone = true
    }

    /**
     * The callback points adPlayerView at whichever ExoPlayer the playback controller hands over.
     */
    val adPlaybackController = AdPlaybackController(context) { adPlayerView.player = it }
    private val adUiManager = A_2(playerView.adViewGroup, adPlaybackController)

    private var player: ExoPlayer? = null
    /**
     * While true, updatePlayback does nothing.
     */
    @JvmField var stopped: Boolean = false

    // IMA ad tag; null when the own schedule is used
    var adTagUrl: String? = null

    /**
     * Sorted with the pre-roll first, mid-rolls by offset, and post-rolls last.
     */
    var adItems: List<ScheduledAd> = emptyList()
    /**
     * Can equal adItems.size once every item is consumed; getOrNull then yields null and no ad is
     * current.
     */
    private var currentAdIndex: Int = 0

    /**
     * Used only in IMA mode, and set from the time offset of certain ad events in a.
     */
    private var adPosition: AdPosition = AdPosition.PRE
    var adsLoader: T_2? = null
    var adsManager: U_2? = null

    /**
     * Raised by every request and every clearAdState. An error carrying an older value is ignored
     * in b, so a request with j = 3 whose error arrives after a clear (counter now 4) is dropped.
     */
    var requestCounter: Int = 0
    @JvmField var playbackState: PlaybackState = PlaybackState.IDLE
    /**
     * True from the first startAd of a break until the break ends.
     */
    var inAdBreak: Boolean = false
    /**
     * Remembers whether content should resume when the break ends; it is also kept while the
     * lifecycle is below RESUMED, so onResume can play later.
     */
    private var playWhenReady: Boolean = false

    /**
     * Ensures sendContentComplete is sent at most once per schedule.
     */
    private var lastAdFinished: Boolean = false
    /**
     * Set from skipVmapPreRoll; it makes updatePlayback treat the schedule as having no pre-roll
     * and call k() on the rendering settings.
     */
    private var cuePointsDisabled: Boolean = false

    // The requests' ad event listener: this controller, which hears ad events itself (a).
    val adEventListener: e_2 = this
    val playbackTicker = ProgressTicker(this)
    val playerListener = PlayerListener(this)

    init {
        // Index 0 puts the ad view beneath the group's other children, filling it completely.
        playerView.adViewGroup.addView(
            adPlayerView,
            0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * By default, force copies whether content is currently set to play, so a schedule swapped
     * during playback resumes content after its pre-roll.
     */
    fun setSchedule(schedule: List<AdScheduleItemData?>?, force: Boolean = player?.playWhenReady == true, vmapUrl: String? = null, skipVmapPreRoll: Boolean = false,) {
        // Clearing first bumps requestCounter, so errors from the previous schedule's request are
        // dropped.
        clearAdState()

        // An IMA schedule replaced before the content ended is still told the content is complete.
        if (adTagUrl != null && !lastAdFinished) {
            adPlaybackController.sendContentComplete()
        }

        // A blank or null vmapUrl selects the own schedule.
        adTagUrl = vmapUrl?.takeUnless { it.isBlank() }
        this.cuePointsDisabled = skipVmapPreRoll
        lastAdFinished = false

        adPosition = AdPosition.PRE
        // Drops null items, items with a blank tag, non-linear types and unreadable offsets. "pre"
        // becomes StartPosition, "post" becomes EndPosition, and "30" or 30 becomes a mid-roll at
        // 30000 ms. "-5", "NaN" and "abc" are all dropped.
        adItems = (schedule ?: emptyList()).filterNotNull().mapNotNull { item ->
            val tag = item.tag?.takeUnless { it.isBlank() }
            val isLinear = item.type.isNullOrBlank() || item.type.equals("linear", ignoreCase = true)
            val position = when (val offset = item.offset) {
                is String -> when {
                    offset.equals("pre", ignoreCase = true) -> StartPosition
                    offset.equals("post", ignoreCase = true) -> EndPosition
                    else -> offset.toDoubleOrNull()?.toTimeOffset()
                }
                is Number -> offset.toDouble().toTimeOffset()
                else -> null
            }
            if (tag == null || !isLinear || position == null) null
            else ScheduledAd(item.copy(tag = tag), position)
        }.sortedWith(compareBy { ad ->
            when (val position = ad.position) {
                StartPosition -> Long.MIN_VALUE
                EndPosition -> Long.MAX_VALUE
                is MidRollOffset -> position.offsetMs
            }
        })
        currentAdIndex = 0
        // Redraws the timeline markers for the new mid-roll offsets.
        updateCuePoints()

        inAdBreak = false
        this.playWhenReady = false
        hideAdView()
        // The ticker is removed here and posted again at the end, so no tick runs against
        // half-reset state.
        handler.removeCallbacks(playbackTicker)
        if (adTagUrl == null) {
            // own schedule: enter the ad break only for a pre-roll
            if (adItems.firstOrNull()?.position == StartPosition) {
                startAd(adItems.firstOrNull())
                // Overrides the playWhenReady that startAd just took from the player, so force
                // alone decides whether content resumes after the pre-roll.
                this.playWhenReady = force
            }
        }
        else {
            // IMA: always enter the ad break up front
            startAd(adItems.firstOrNull())
            this.playWhenReady = force
        }
        handler.post(playbackTicker)
    }

    /**
     * In own-schedule mode, the mapped codes 5 and 15 start the current item, 20 marks it loaded,
     * and 0 and 6 end it. In IMA mode, 0 ends the whole session and 6 ends a single ad.
     */
    override fun a(adEvent: E_2) {
        if (adTagUrl == null) {
            callbacks.onAdEvent(adEvent)
            when (dramerex.v_2.D(adEvent.a)) {
                5 -> onAdStarted()
                15 -> onAdStarted()
                // Loaded: updatePlayback starts the ad at once if it is already due.
                20 -> {
                    playbackState = PlaybackState.READY
                    updatePlayback()
                }
                0, 6 -> onCurrentAdFinished()
            }
        }
        else {
            // Updated before callbacks run, so they read the new currentAdPosition. An offset of
            // 0.0 gives PRE, -1.0 gives POST, 15.0 gives MID, and a missing offset gives UNKNOWN.
            if (adEvent.a == 21 || adEvent.a == 16) {
                adPosition = when (val timeOffset = adEvent.b?.a()?.timeOffset) {
                    0.0 -> AdPosition.PRE
                    -1.0 -> AdPosition.POST
                    null -> AdPosition.UNKNOWN
                    else -> AdPosition.MID
                }
            }
            callbacks.onAdEvent(adEvent)
            when (dramerex.v_2.D(adEvent.a)) {
                0 -> onAdsFinished()
                5 -> onAdStarted()
                15 -> onAdStarted()
                6 -> onAdFinished()
            }
        }
    }

    /**
     * An error without a counter is always handled. In own mode, it only skips the failed item; in
     * IMA mode, it ends all ads.
     */
    override fun b(adError: D_2) {
        if (adError.b != null && adError.b != requestCounter) {
            return
        }

        callbacks.onAdError(adError)
        if (adTagUrl != null) {
            onAdsFinished()
        }
        else {
            onCurrentAdFinished()
        }
    }

    /**
     * Works only when an item is current. It marks that item consumed, resets the request, and
     * moves to the next unconsumed item.
     */
    fun onCurrentAdFinished() {
        val currentAd = adItems.getOrNull(currentAdIndex) ?: return
        currentAd.consumed = true
        clearAdState()
        hideAdView()
        updateCurrentIndex()
        // If the next item is already due (two mid-rolls at 30 s, with content at 31 s), the break
        // stays open and content stays paused while updatePlayback requests that item.
        val nextAdDue = adItems.getOrNull(currentAdIndex)?.isAdDue() == true
        // Content resumes only if it was playing when the break began.
        val resumeContent = inAdBreak && playWhenReady && !nextAdDue
        if (!nextAdDue) {
            inAdBreak = false
            this.playWhenReady = resumeContent
        }
        // After a post-roll, content is not resumed; onPostRollFinished fires only when no
        // post-roll is left and the content player reports state 4.
        if (currentAd.position == EndPosition) {
            if (!hasPendingAds()) {
                if (player?.playbackState == 4) {
                    callbacks.onPostRollFinished()
                }
            }
        }
        else if (resumeContent && lifecycleOwner.lifecycle.currentState >= Lifecycle.State.RESUMED) {
            player?.play()
            playWhenReady = false
        }
        updatePlayback()
    }

    /**
     * clearAdState nulls adsManager, so onAdFinished sets COMPLETED. That stops further IMA work
     * in updatePlayback and makes hasPendingAds false.
     */
    fun onAdsFinished() {
        clearAdState()
        onAdFinished()

        if (player?.playbackState == 4) {
            callbacks.onPostRollFinished()
        }
    }

    val currentAdData: AdScheduleItemData?
        get() = if (adTagUrl != null) AdScheduleItemData(null, adTagUrl, "linear") else adItems.getOrNull(currentAdIndex)?.source

    val currentAdPosition: AdPosition
        get() = if (adTagUrl != null) adPosition else when (adItems.getOrNull(currentAdIndex)?.position) {
            null -> AdPosition.UNKNOWN
            StartPosition -> AdPosition.PRE
            EndPosition -> AdPosition.POST
            is MidRollOffset -> AdPosition.MID
        }

    /**
     * IMA mode reports pending while not COMPLETED and the manager's cues contain -1 (the offset a
     * maps to POST). It also reports pending when there is no manager or cue list.
     */
    fun hasPendingAds(): Boolean = if (adTagUrl != null) {
        playbackState != PlaybackState.COMPLETED &&
                adsManager?.o?.contains(-1f) != false
    }
    else {
        // Own mode counts only unconsumed post-rolls.
        adItems.any { item -> !item.consumed && item.position == EndPosition }
    }

    /** After a seek the content goes on, unless an ad has come due at the new position. */
    fun resumeAfterScrubbing() {
        // If an ad is due at the new position, updatePlayback's startAd pauses the content again
        // straight away.
        player?.play()
        updatePlayback()
    }

    fun destroyAdsManager() {
        adsManager?.a()
        adsManager = null
    }

    /**
     * Clears the ad flag on the content view and tells callbacks the ad playing state changed.
     */
    fun hideAdView() {
        adPlayerView.isGone = true
        playerView.isAdPlaying = false
        callbacks.onAdPlayingChanged()
    }

    /**
     * True only between onAdStarted and the next clear or finish.
     */
    val isAdPlaying: Boolean
        get() = playbackState == PlaybackState.PLAYING

    /**
     * A mid-roll is due once content reaches its offset, and with no player only offset 0 is due.
     * A post-roll is due only when the player reports state 4.
     */
    fun ScheduledAd.isAdDue(): Boolean {
        val player = this@ImaAdController.player
        return when (position) {
            StartPosition -> true
            EndPosition -> player?.playbackState == 4
            is MidRollOffset -> (player?.currentPosition ?: 0L) >= position.offsetMs
        }
    }

    /**
     * Content deferred while the lifecycle was below RESUMED is started here. A running ad gets a
     * resume message instead of an updatePlayback pass.
     */
    fun onResume() {
        if (!inAdBreak && playWhenReady) {
            player?.play()
            playWhenReady = false
        }
        if (isAdPlaying) {
            adsManager?.g(MsgType.resume)
            return
        }
        updatePlayback()
    }

    /**
     * Only the first ad of a break records whether content should resume, and a post-roll break
     * never resumes it. Content is paused on every call, including repeated calls from
     * updatePlayback.
     */
    fun startAd(scheduledAd: ScheduledAd?) {
        scheduledAd?.let { it.played = true }
        val player = this.player
        if (!inAdBreak) {
            playWhenReady = scheduledAd?.position != EndPosition && (player?.playWhenReady == true)
            inAdBreak = true
        }
        player?.pause()
        playerView.isAdPlaying = true
        callbacks.onAdPlayingChanged()
    }

    fun requestAds() {
        // The IMA tag wins over the current item's tag. Without either, nothing changes and no
        // request is made.
        val adTagUrl = adTagUrl ?: adItems.getOrNull(currentAdIndex)?.source?.tag ?: return

        playbackState = PlaybackState.REQUESTING
        requestCounter++

        val player = this.player
        // The ad players get the content volume, 1 when there is no player, so ads play at the
        // same level.
        val playerVolume = when (player) {
            null -> 1f
            else -> {
                player.volume
            }
        }
        adPlaybackController.volume = playerVolume
        adPlaybackController.players.values.forEach { it.volume = playerVolume }

        // Falls back to the metadata duration when the player's duration is not positive. For
        // example, 95500 ms becomes 95.5 s, and roundToLong turns that into a vid_d of 96.
        var contentDurationMs = player?.duration?.takeIf { it > 0 }
        if (contentDurationMs == null && player != null) {
            contentDurationMs = player.mediaMetadata.durationMs?.takeIf { it > 0 }
        }
        val contentDurationSeconds = contentDurationMs?.milliseconds?.toDouble(DurationUnit.SECONDS)
        val vidContentDuration = contentDurationSeconds?.roundToLong()

        val adsRequestData = com.google.ads.interactivemedia.v3.impl.a_2().apply {
            // c and d are set again further down, so only e keeps UNKNOWN.
            c = `AdsRequestImpl$AutoPlayState`.UNKNOWN
            d = `AdsRequestImpl$MutePlayState`.UNKNOWN
            e = `AdsRequestImpl$ContinuousPlayState`.UNKNOWN
            i = zzqf.k()
            // Own mode: query parameters whose decoded key is in AdParamKeys.AD_PARAM_KEYS are
            // removed, and the others stay encoded and in order. Empty segments such as those in
            // "x=1&&y=2" are dropped, and vad_type=linear is always appended.
            if (this@ImaAdController.adTagUrl == null) {
                val uri = adTagUrl.toUri()
                val newParams = uri.encodedQuery.orEmpty().split('&').filter(String::isNotEmpty).filter { param ->
                    val key = Uri.decode(param.substringBefore('='))
                    key !in AdParamKeys.AD_PARAM_KEYS
                }
                val newTagUrl = uri.buildUpon().clearQuery()
                    .apply { if (newParams.isNotEmpty()) encodedQuery(newParams.joinToString("&")) }
                    .appendQueryParameter("vad_type", "linear")
                    .build()
                a = newTagUrl.toString()
            } else {
                // IMA mode: vid_d is added only when the tag lacks it and a duration is known; an
                // existing vid_d is left untouched.
                val uri = adTagUrl.toUri()
                val newTagUrl = when {
                    !uri.queryParameterNames.contains("vid_d") && vidContentDuration != null -> {
                        uri.buildUpon()
                            .appendQueryParameter("vid_d", vidContentDuration.toString())
                            .build()
                    }
                    else -> uri
                }
                a = newTagUrl.toString()
            }
            b = adEventListener
            // Tags the request with the counter just raised, which is what b compares error
            // counters against.
            j = this@ImaAdController.requestCounter
            c = `AdsRequestImpl$AutoPlayState`.AUTO
            val volume = player?.run {
                volume
            }
            // Muted only for a volume of exactly 0, and unmuted when there is no player.
            d = if (volume != null && volume == 0f) `AdsRequestImpl$MutePlayState`.MUTED else `AdsRequestImpl$MutePlayState`.UNMUTED
            h = 10000f
            g = player?.run {
                mediaMetadata.title?.toString()
            }.orEmpty()
            // Left unset when no positive duration is known.
            if (contentDurationSeconds != null) {
                f = contentDurationSeconds.toFloat()
            }
        }

        // The loader is built once and cached in adsLoader; every later request reuses it, along
        // with its listeners.
        var jwoApi = adsLoader
        if (jwoApi == null) {
            val applicationContext = context.applicationContext

            val baseUrl =
                if (sdkSettings.isDebugMode) com.google.ads.interactivemedia.v3.impl.h_2.b else com.google.ads.interactivemedia.v3.impl.h_2.a
            val imaBaseUrl = baseUrl.buildUpon()
                .appendQueryParameter("sdk_version", "a.3.35.1")
                .appendQueryParameter("hl", sdkSettings.language)
                .appendQueryParameter("omv", "1.4.10-google_20240110")
                .appendQueryParameter("app", applicationContext.packageName)
                .apply {
                    WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)
                        .let { if (it) "4" else "0" }
                        .let { appendQueryParameter("mt", it) }
                }
                .apply {
                    // A testing config is serialized to a string by the builder set up here and
                    // carried in the tcnfp parameter.
                    if (sdkSettings.testingConfig != null) {
                        val serializerBuilder = zzvs()
                        serializerBuilder.c.add(zzpu())
                        val exclusions = serializerBuilder.a.clone()
                        val strategies = ArrayList(serializerBuilder.a.a)
                        exclusions.a = strategies
                        strategies.add(zzpt())
                        serializerBuilder.a = exclusions
                        appendQueryParameter("tcnfp", serializerBuilder.a().d(sdkSettings.testingConfig))
                    }
                }.build()

            // The executor is created once and shared through the holder by every loader.
            if (imaSdkHolder.b == null) {
                val threadFactoryBuilder = zzvf()
                threadFactoryBuilder.a = "imasdk-%d"
                imaSdkHolder.b = Executors.newCachedThreadPool(threadFactoryBuilder.a())
            }
            val executor = imaSdkHolder.b

            val traceId = System.currentTimeMillis()
            val factoryData = sdkSettings.testingConfig
            // reuse a preloaded backend when it was made for the same url and testing config
            val pooledBackends = i_2.d.a
            var backend: zzfe
            // A pooled backend is taken out of the pool and kept only if its URL and testing
            // config match. Otherwise a fresh one is built, and the removed one is not put back.
            if (pooledBackends.isEmpty()) {
                backend = zzff.a(applicationContext, imaBaseUrl, factoryData, executor)
            } else {
                backend = pooledBackends.removeAt(0) as zzfe
                if (backend.a() != imaBaseUrl || backend.c() != factoryData) {
                    backend = zzff.a(applicationContext, imaBaseUrl, factoryData, executor)
                }
            }
            val loggableTraceRecorder = zzfj(imaSdkHolder.a++)
            loggableTraceRecorder.e = backend.e()
            val config = backend.b()
            val vastBackend = backend.f()
            val traceRecorder = backend.d()

            val measurementHandler = T_2(
                config, applicationContext, sdkSettings, adUiManager,
                loggableTraceRecorder, vastBackend, traceRecorder
            )
            jwoApi = measurementHandler
            val messageDecoder = com.google.ads.interactivemedia.v3.impl.K_2(measurementHandler)
            config.j.c(messageDecoder, vastBackend)

            val sessionTrace = loggableTraceRecorder.e
            val sessionTiming = zzahh.s()
            sessionTiming.k(traceId)
            sessionTiming.j(System.currentTimeMillis())
            sessionTrace.i()
            zzahk.u(sessionTrace.b as zzahk, sessionTiming.f() as zzahh)

            // Registers this controller in two listener lists of the new loader.
            measurementHandler.f.add(this)
            (measurementHandler.e.b as MutableList<Any>).add(this)
            adsLoader = jwoApi
        }

        (contentDurationSeconds ?: "unset").toString()
        // When the loader's q reports true, disk reads are allowed for the UUID call only, and the
        // previous thread policy is restored right after.
        val sessionId = if (jwoApi.q?.i() == true) {
            val originalPolicy = StrictMode.getThreadPolicy()
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder(originalPolicy).permitDiskReads().build()
            )
            UUID.randomUUID().toString().also {
                StrictMode.setThreadPolicy(originalPolicy)
            }
        } else {
            UUID.randomUUID().toString()
        }
        val requestTimeMs = System.currentTimeMillis()
        // Records the send time on the request, and the same time is used to trace it below.
        adsRequestData.i = zzqf.m(requestTimeMs)

        val loadAdsOperation = J_2(jwoApi, adsRequestData, sessionId)
        jwoApi.b.c(loadAdsOperation, jwoApi.o)
        val requestTrace = jwoApi.p.b(sessionId)
        val requestTiming = zzfd.a(requestTimeMs, System.currentTimeMillis())
        requestTrace.i()
        zzahk.v(requestTrace.b as zzahk, requestTiming)
    }

    /**
     * Raising the counter makes errors from any earlier request stale. The ad players are released
     * and the state returns to IDLE.
     */
    fun clearAdState() {
        requestCounter++
        adsManager?.a()
        adsManager = null
        adPlaybackController.releasePlayers()
        playbackState = PlaybackState.IDLE
    }

    fun onAdFinished() {
        // Content resumes only if the break began while it was playing and it has not ended.
        val shouldPlayVideo = inAdBreak && playWhenReady && player?.playbackState != 4
        inAdBreak = false
        this.playWhenReady = shouldPlayVideo

        // COMPLETED when the manager is gone (after onAdsFinished). READY when it remains, so
        // later cue points can still play.
        playbackState = if (adsManager == null) PlaybackState.COMPLETED else PlaybackState.READY
        hideAdView()
        if (shouldPlayVideo && lifecycleOwner.lifecycle.currentState >= Lifecycle.State.RESUMED) {
            this.playWhenReady = false
            player?.play()
        }
    }

    /**
     * A null player gives -9223372036854775807 ms, which Duration treats as infinite, so the
     * pruning is skipped.
     */
    fun updateCurrentIndex() {
        val contentDurationMs = player?.duration ?: -9223372036854775807L
        if (contentDurationMs.milliseconds.isFinite()) {
            // Mid-rolls at or past the content's end never play. With a 60000 ms duration, offsets
            // 60000 and 90000 are marked consumed.
            adItems.forEach { ad ->
                (ad.position as? MidRollOffset)
                    ?.takeIf { it.offsetMs >= contentDurationMs }
                    ?.let { ad.consumed = true }
            }
        }
        val newAdIndex = adItems.indexOfFirst { !it.consumed }.takeIf { it >= 0 } ?: adItems.size
        // When the index is unchanged, nothing is cleared, so repeated ticks keep the request in
        // flight.
        if (newAdIndex == currentAdIndex) {
            return
        }
        clearAdState()
        currentAdIndex = newAdIndex
    }

    /**
     * Moves the listener to the new player; a null player clears the timeline markers.
     */
    fun setPlayer(player: ExoPlayer?) {
        this.player?.removeListener(playerListener)
        this.player = player
        if (player == null) {
            playerView.setExtraAdGroupMarkers(null, null)
            return
        }
        player.addListener(playerListener)
        updateCuePoints()
    }

    fun onAdStarted() {
        playbackState = PlaybackState.PLAYING
        if (adTagUrl == null) {
            adItems.getOrNull(currentAdIndex)?.let(::startAd)
        }
        else {
            // IMA ads have no schedule item, and a null position lets startAd keep the content's
            // playWhenReady.
            startAd(null)
        }
        adPlayerView.isGone = false
    }

    fun updatePlayback() {
        // Nothing is requested or started while stopped or below RESUMED; onResume runs it again
        // later.
        if (stopped || lifecycleOwner.lifecycle.currentState < Lifecycle.State.RESUMED) {
            return
        }

        // IMA
        if (adTagUrl != null) {
            if (playbackState == PlaybackState.COMPLETED) {
                return
            }

            // After a request, READY is reached only once adsManager is non-null while still
            // REQUESTING.
            if (playbackState == PlaybackState.IDLE) {
                requestAds()
            }

            // ads loaded: set up the ads manager
            val adsManager = adsManager
            if (adsManager != null && playbackState == PlaybackState.REQUESTING) {
                playbackState = PlaybackState.READY
                updateCuePoints()

                val adsRenderingSettings = zzh().apply {
                    j()
                    if (cuePointsDisabled) {
                        k()
                    }
                }

                adsManager.d(adsRenderingSettings)

                // without a pre-roll the ad break ends right away
                val hasPreRoll = !cuePointsDisabled && adsManager.o.any { it == 0f }
                if (!hasPreRoll) {
                    onAdFinished()
                }
            }

            // content ended: tell the ad players once
            if (!lastAdFinished && player?.playbackState == 4) {
                lastAdFinished = true
                adPlaybackController.sendContentComplete()
            }
        }

        // own schedule
        else {
            // Advances past consumed items first, so currentAd is the next unplayed one.
            updateCurrentIndex()
            val currentAd = adItems.getOrNull(currentAdIndex) ?: return
            if (playbackState == PlaybackState.IDLE) {
                val player = this.player
                if (player != null) {
                    if (currentAd.position != StartPosition) {
                        // post-roll: request shortly before the content ends
                        if (currentAd.position == EndPosition) {
                            if (player.playbackState != 4) {
                                // Requests only with a known, finite duration and under 10 s left;
                                // for example, a duration of 120000 ms at position 111000 ms.
                                if (player.duration != -9223372036854775807L && player.duration.milliseconds.isFinite() && (player.duration - player.currentPosition) < 10_000) {
                                    requestAds()
                                }
                            }
                            else {
                                requestAds()
                            }
                        }
                        else {
                            val offsetMs = (currentAd.position as MidRollOffset).offsetMs
                            // mid-roll: request shortly before its offset
                            if (offsetMs <= player.currentPosition + 10_000) {
                                requestAds()
                            }
                        }
                    }
                    // pre-roll
                    else {
                        requestAds()
                    }
                }
            }

            // check if ad should play
            if (currentAd.isAdDue()) {
                startAd(currentAd)
                if (playbackState == PlaybackState.READY) {
                    playbackState = PlaybackState.PLAYING
                    adsManager?.g(MsgType.start)
                }
            }
        }
    }

    /**
     * IMA cues are in seconds, and only those above 0 are kept, which leaves out the pre-roll 0
     * and post-roll -1; 30.5 becomes 30500 ms. Duplicates are merged, the list is sorted, and
     * every marker is shown as not yet played.
     */
    fun updateCuePoints() {
        val cuePointsMs = if (adTagUrl != null) {
            (adsManager?.o ?: emptyList()).filter { it > 0f }.map { it.toDouble().seconds.inWholeMilliseconds }
        }
        else {
            adItems.mapNotNull { scheduledAd ->
                (scheduledAd.position as? MidRollOffset)?.offsetMs
            }
        }.distinct().sorted().toLongArray()
        playerView.setExtraAdGroupMarkers(cuePointsMs, BooleanArray(cuePointsMs.size))
    }

    /**
     * Rejects negatives, NaN and infinities. 12.3456 s becomes 12345 ms, since inWholeMilliseconds
     * drops the fraction.
     */
    fun Double.toTimeOffset(): MidRollOffset? = if (abs(this) <= Double.MAX_VALUE && this >= 0) {
        MidRollOffset(seconds.inWholeMilliseconds)
    } else null
}

// The two state types were missing from the tree; inferred from their uses above and in
// AdEventHandler (an ad's place in the content by name, the request and play state of an ad).
enum class AdPosition { PRE, MID, POST, UNKNOWN }

/**
 * Goes IDLE, then REQUESTING in requestAds, then READY when the manager or a loaded event arrives,
 * then PLAYING in onAdStarted. clearAdState returns it to IDLE, and an ended IMA session stays
 * COMPLETED.
 */
enum class PlaybackState { IDLE, REQUESTING, READY, PLAYING, COMPLETED }
