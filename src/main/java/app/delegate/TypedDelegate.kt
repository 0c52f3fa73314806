package app.delegate

import ads.banner.layout.BannerAdImpl
import ads.banner.layout.RewardedAdImpl
import ads.error.SiriusError
import ads.model.AdCallbackListener
import ads.model.AdInfo
import ads.model.AdShowError
import adapters.InterstitialAdapter
import adapters.RewardedAdapter
import adapters.RewardedInterstitialAdapter
import adcore.AdError
import adcore.AnimationType
import adcore.BrokenCreativeEvent
import adcore.Direction
import adcore.DisplayParams
import adcore.EventType
import adcore.PrivacySheetParams
import garderex.AdUnitListener
import adview.AdView
import adview.AdViewListener
import android.app.ActivityManager
import android.graphics.Region
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import animation.AnimationState
import animation.AnimationStateProvider
import app.ads.AbstractAdManager
import callbacks.LoadResultCallback
import com.elvelin.sirius.api.AdShowParams
import com.google.android.gms.internal.measurement.zzr
import com.google.android.gms.measurement.internal.zzgs
import com.google.android.gms.measurement.internal.zzht
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzoc
import com.ixtenix.inventory.api.core.AdUnits
import common.ClickData
import common.EventData
import common.UiThread
import completion.VideoEndListener
import db.SqlProgram
import db.SqlQuery
import di.InstanceFactory
import extractor.ExtractorInput
import facade.BannerAds
import facade.RewardedAds
import geometry.Size2D
import id3.FramePredicate
import id3.Id3Decoder
import input.EditTextController
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import layout.Bounds
import loading.AdLoadTask
import logging.MediaLogger
import managedad.ManagedAdActionListener
import mapping.ShowErrorMapper
import media.VideoLoadListener
import media.VideoLoader
import mediaview.MediaType
import mediaview.MediaView
import metadata.Metadata
import nativead.NativeMediaDataImpl
import playback.VideoResumeListener
import presenter.AdPresenter
import presenter.PresenterErrorTask
import presenter.PresenterTask
import query.BoundQuery
import render.RenderTasksCallback
import reporting.AdapterErrors
import repository.RecordMapper
import repository.Repository
import showing.ShowListener
import sources.DataSource
import tasks.EventTaskMapper
import tasks.TaskCallback
import tasks.TaskError
import time.TimeProvider
import timing.TimeAnchor
import tracking.ErrorTracker
import tuples.Septuple
import tv.superawesome.sdk.publisher.SAVideoActivity
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity
import util.ParsableBytes
import viewability.ActionEvent
import java.io.EOFException
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Objects
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The type value selects which branch of a shared callback runs, and each method casts target
 * without checking. A type and target pair that does not match the called method throws
 * ClassCastException.
 */
class TypedDelegate :
    InstanceFactory,
    AdCallbackListener,
    VideoLoadListener,
    TaskCallback,
    AdUnitListener,
    AdViewListener<AdView>,
    zzr,
    ManagedAdActionListener,
    VideoResumeListener,
    LoadResultCallback,
    SqlQuery,
    ShowListener,
    AnimationStateProvider,
    VideoEndListener {
    @JvmField
    val type: Int

    @JvmField
    val target: Any?

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * requireNonNull throws NullPointerException before target is assigned.
     */
    constructor(service: zzht) {
        type = 12
        Objects.requireNonNull(service)
        target = service
    }

    constructor(sessionManager: zzoc) {
        type = 13
        Objects.requireNonNull(sessionManager)
        target = sessionManager
    }

    constructor(params: DisplayParams) {
        type = 27
        target = params
    }

    /**
     * Types 7, 15, 20 and 28 get their own fresh holder, and any other type gets an empty HashSet.
     * The 10-byte buffer for type 7 holds exactly one ID3 header.
     */
    constructor(type: Int) {
        this.type = type
        target = when (type) {
            7 -> ParsableBytes(10)
            15 -> LinkedHashSet<Any?>()
            20 -> Region()
            28 -> AtomicBoolean(false)
            else -> HashSet<Any?>()
        }
    }

    constructor(text: EditText) {
        type = 21
        target = EditTextController(text)
    }

    constructor(uuid: UUID?, version: Int, data: ByteArray?) {
        type = 26
        target = uuid
    }

    constructor(anchor: TimeAnchor?, timestamp: Long) {
        type = 11
        target = anchor
        // Value is read but not kept.
        Size2D.Zero
    }

    private fun doNothing() {}

    private fun ignore() {}

    override fun onManagedAdClose() {
        (target as SAManagedAdActivity).d()
    }

    override fun onAdUnitsUpdated(adUnits: AdUnits?) {}

    /**
     * A refresh failure is always reported as REFRESH_FAILED, whatever the underlying error. The
     * static show listener is only called when this ad has its own listener.
     */
    override fun onAdShowFailed(adInfo: AdInfo?, error: SiriusError, params: AdShowParams) {
        when (type) {
            4 -> {
                val showError: AdShowError = if (params.isRefresh) {
                    AdShowError.REFRESH_FAILED
                } else {
                    ShowErrorMapper.toShowError(error)
                }
                val message = "onBannerAdShowFailed adInfo=$adInfo, error=$showError"
                val banner = target as BannerAdImpl
                banner.log(message)
                if (banner.listener != null) {
                    BannerAds.showListener?.onShowFailed(adInfo, showError)
                }
                return
            }

            else -> {
                val showError = ShowErrorMapper.toShowError(error)
                val message = "onRewardedAdShowFailed adInfo=$adInfo error=$showError"
                val rewarded = target as RewardedAdImpl
                rewarded.log(message)
                if (rewarded.listener != null) {
                    RewardedAds.showListener?.onShowFailed(adInfo, showError)
                }
                return
            }
        }
    }

    /**
     * Peeks consecutive ID3 tags at the current position and decodes only the first one. Any later
     * tags are measured and skipped. The read position is not moved; only the peek position ends
     * up past the tags.
     */
    fun peekId3Data(input: ExtractorInput, framePredicate: FramePredicate?): Metadata? {
        val scratch = target as ParsableBytes
        var metadata: Metadata? = null
        var peekedBytes = 0
        while (true) {
            try {
                // Fewer than 10 bytes left ends the scan without error, and tags already counted
                // stay skipped.
                input.peekFully(scratch.data, 0, 10)
            } catch (e: EOFException) {
                break
            }
            scratch.setPosition(0)
            // 4801587 is the 24-bit "ID3" tag marker.
            if (scratch.readUnsignedInt24() != 4801587) {
                break
            }
            // Skips the 2 version bytes and 1 flags byte of the ID3v2 header to reach the 4-byte
            // size field.
            scratch.skipBytes(3)
            // The size is synchsafe, with 7 bits per byte. Bytes 00 00 02 01 give 2*128+1 = 257
            // frame bytes, so the whole tag with its 10-byte header is 267 bytes.
            val framesLength = scratch.readSynchSafeInt()
            val tagLength = framesLength + 10
            if (metadata == null) {
                // The header already in scratch is copied in front so the decoder sees the
                // complete tag.
                val tagData = ByteArray(tagLength)
                System.arraycopy(scratch.data, 0, tagData, 0, 10)
                // A tag cut short after its header throws EOFException out of the method, because
                // only the header peek is caught.
                input.peekFully(tagData, 10, framesLength)
                metadata = Id3Decoder(framePredicate).decode(tagLength, tagData)
            } else {
                input.advancePeekPosition(framesLength)
            }
            peekedBytes += tagLength
        }
        // Rewinding and then advancing by the total puts the peek position right after the tags,
        // ignoring the last failed header peek. Tags of 267 and 50 bytes leave it at 317.
        input.resetPeekPosition()
        input.advancePeekPosition(peekedBytes)
        return metadata
    }

    fun setRegion(bounds: Bounds) {
        val region = target as Region
        val right = bounds.right
        val bottom = bounds.bottom
        region.set(bounds.left, bounds.top, right, bottom)
    }

    override fun onAdShown(adInfo: AdInfo, params: AdShowParams) {
        when (type) {
            4 -> {
                val message = "onBannerAdShown adInfo=$adInfo"
                val banner = target as BannerAdImpl
                banner.log(message)
                banner.listener?.e(adInfo)
                return
            }

            else -> {
                val message = "onRewardedAdShown $adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.log(message)
                rewarded.listener?.p(adInfo)
                return
            }
        }
    }

    /**
     * An expired session is always flagged as pending. It is started immediately only when the
     * process is in the foreground; otherwise the flag stays set for resumeSession.
     */
    fun checkSessionTimeout() {
        val sessionManager = target as zzoc
        sessionManager.W()
        val service = sessionManager.f as zzic
        val prefs = service.e
        zzic.f(prefs)
        val clock = service.k
        if (prefs.isSessionExpired(clock.currentTimeMillis())) {
            val currentPrefs = service.e
            zzic.f(currentPrefs)
            currentPrefs.pendingNewSession.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
            if (info.importance == 100) {
                val log = service.f
                zzic.i(log)
                log.M.a("Detected application was in foreground")
                startSession(clock.currentTimeMillis())
            }
        }
    }

    /**
     * The expiry check runs before lastSessionActivity is overwritten, so it is judged against the
     * previous activity time. A pending flag left by an earlier check also starts a session here,
     * even when the session has not expired.
     */
    fun resumeSession(timeMillis: Long) {
        val sessionManager = target as zzoc
        sessionManager.W()
        sessionManager.c0()
        val service = sessionManager.f as zzic
        val prefs = service.e
        zzic.f(prefs)
        val expired = prefs.isSessionExpired(timeMillis)
        val currentPrefs = service.e
        if (expired) {
            zzic.f(currentPrefs)
            currentPrefs.pendingNewSession.set(true)
            service.q().d0()
        }
        zzic.f(currentPrefs)
        currentPrefs.lastSessionActivity.set(timeMillis)
        if (currentPrefs.pendingNewSession.get()) {
            startSession(timeMillis)
        }
    }

    /**
     * Does nothing when service.a() is false, leaving pendingNewSession unchanged. The session id
     * is the start time in whole seconds, so 125999 ms gives 125.
     */
    fun startSession(timeMillis: Long) {
        val sessionManager = target as zzoc
        sessionManager.W()
        val service = sessionManager.f as zzic
        if (service.a()) {
            val prefs = service.e
            zzic.f(prefs)
            prefs.lastSessionActivity.set(timeMillis)
            val elapsedRealtime = service.k.elapsedRealtime()
            val log = service.f
            zzic.i(log)
            log.M.b(elapsedRealtime, "Session started, time")
            val sessionId = timeMillis / 1000L
            val analytics = service.m
            zzic.h(analytics)
            analytics.j0(timeMillis, sessionId, "auto", "_sid")
            zzic.f(prefs)
            prefs.sessionId.set(sessionId)
            prefs.pendingNewSession.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            zzic.h(analytics)
            analytics.g0(bundle, "auto", "_s", timeMillis)
            val referrer = prefs.sessionReferrer.get()
            // TextUtils.isEmpty covers both null and empty, so the "_ssr" event is sent only for a
            // non-empty stored referrer.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                zzic.h(analytics)
                analytics.g0(referrerBundle, "auto", "_ssr", timeMillis)
            }
        }
    }

    override fun onAdProviderShowFailed(adUnits: AdUnits?, adProviderId: String, errorMessage: String?) {
        (target as AbstractAdManager).adShowFailed(adProviderId)
    }

    override fun onAdProviderShown(adUnits: AdUnits?, adProviderId: String, parameters: Map<String, Any?>) {
        (target as AbstractAdManager).adShown(adUnits, adProviderId, parameters)
    }

    override fun onAdClicked(adInfo: AdInfo, params: AdShowParams) {
        when (type) {
            4 -> {
                val message = "onBannerAdClicked $adInfo"
                val banner = target as BannerAdImpl
                banner.log(message)
                banner.listener?.f(adInfo)
                return
            }

            else -> {
                val message = "onRewardedAdClicked $adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.log(message)
                rewarded.listener?.g(adInfo)
                return
            }
        }
    }

    override fun onAdProviderLoad(adUnits: AdUnits?, adProviderId: String) {
    }

    /**
     * Show always ends fully opaque at zero translation. Hide uses the opposite of the configured
     * direction, with Left as the default before reversal. With no config, type and direction stay
     * null and the view's current state is returned.
     */
    override fun endState(view: View, eventType: EventType): AnimationState {
        return when (eventType) {
            EventType.Show -> AnimationState(1.0f, 0.0f, 0.0f)
            EventType.Hide -> {
                val config = (target as DisplayParams).animations[eventType]
                var direction: Direction? = null
                val animationType = if (config != null) config.type else null
                if (config != null) {
                    val configured = config.direction
                    direction = (configured ?: Direction.Left).opposite()
                }
                stateFor(view, animationType, direction)
            }
        }
    }

    /**
     * Only type 23 forwards impressions. For that type both onImpression and onShow call adShown.
     */
    override fun onImpression() {
        when (type) {
            22 -> return
            23 -> {
                val callback = (target as RewardedAdapter).adapterCallback
                callback.adShown()
                return
            }

            else -> return
        }
    }

    /**
     * Types 22 and 23 map to the interstitial and rewarded adapters. Every other type is treated
     * as the rewarded-interstitial adapter.
     */
    override fun onClick() {
        when (type) {
            22 -> {
                val callback = (target as InterstitialAdapter).adapterCallback
                callback.adClicked()
                return
            }

            23 -> {
                val callback = (target as RewardedAdapter).adapterCallback
                callback.adClicked()
                return
            }

            else -> {
                val callback = (target as RewardedInterstitialAdapter).adapterCallback
                callback.adClicked()
                return
            }
        }
    }

    override fun getSql(): String {
        return (target as BoundQuery).sql
    }

    override fun onShow() {
        when (type) {
            22 -> {
                val callback = (target as InterstitialAdapter).adapterCallback
                callback.adShown()
                return
            }

            23 -> {
                val callback = (target as RewardedAdapter).adapterCallback
                callback.adShown()
                return
            }

            else -> {
                val callback = (target as RewardedInterstitialAdapter).adapterCallback
                callback.adShown()
                return
            }
        }
    }

    override fun onError(error: AdError) {
        (target as AdLoadTask).fail(error)
    }

    override fun onShowError(errorMessage: String) {
        when (type) {
            22 -> {
                ErrorTracker.mark(4, "adapterShowError")
                val callback = (target as InterstitialAdapter).adapterCallback
                AdapterErrors.reportShowError(4, errorMessage, callback)
                return
            }

            23 -> {
                ErrorTracker.mark(4, "adapterShowError")
                val callback = (target as RewardedAdapter).adapterCallback
                AdapterErrors.reportShowError(4, errorMessage, callback)
                return
            }

            else -> {
                ErrorTracker.mark(4, "adapterShowError")
                val callback = (target as RewardedInterstitialAdapter).adapterCallback
                AdapterErrors.reportShowError(4, errorMessage, callback)
                return
            }
        }
    }

    override fun onClose() {
        when (type) {
            22 -> {
                val callback = (target as InterstitialAdapter).adapterCallback
                callback.adClosed()
                return
            }

            23 -> {
                val callback = (target as RewardedAdapter).adapterCallback
                callback.adClosed()
                return
            }

            else -> {
                val callback = (target as RewardedInterstitialAdapter).adapterCallback
                callback.adClosed()
                return
            }
        }
    }

    override fun onVideoResume() {
        (target as SAVideoActivity).d.start()
    }

    override fun onAdRevenue(adInfo: AdInfo, params: AdShowParams) {
        when (type) {
            4 -> {
                val message = "onBannerAdRevenue $adInfo"
                val banner = target as BannerAdImpl
                banner.log(message)
                banner.listener?.i(adInfo)
                return
            }

            else -> {
                val message = "onRewardedAdRevenue $adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.log(message)
                rewarded.listener?.i(adInfo)
                return
            }
        }
    }

    /**
     * The video is shown even when no media data exists to hold the Uri.
     */
    override fun onVideoLoaded(loader: VideoLoader?, videoFileUri: Uri) {
        MediaLogger.debug("MediaView video is loaded")
        val mediaView = target as MediaView
        val nativeMediaData = mediaView.nativeMediaData
        if (nativeMediaData != null) {
            (nativeMediaData as NativeMediaDataImpl).videoUri = videoFileUri
        }
        mediaView.showVideo()
    }

    /**
     * A failure is reported as a null task list, the same as a permission without tasks.
     */
    override fun onFailure(error: TaskError?) {
        (target as RenderTasksCallback).invoke(null)
    }

    override fun onAdShowing(adUnits: AdUnits?, adProviderId: String) {
        (target as AbstractAdManager).markAdAsShowing()
    }

    /**
     * Show starts from the configured direction, with Left as the default. Hide starts from
     * wherever the view currently is.
     */
    override fun startState(view: View, eventType: EventType): AnimationState {
        return when (eventType) {
            EventType.Show -> {
                val config = (target as DisplayParams).animations[eventType]
                var direction: Direction? = null
                val animationType = if (config != null) config.type else null
                if (config != null) {
                    val configured = config.direction
                    direction = configured ?: Direction.Left
                }
                stateFor(view, animationType, direction)
            }

            EventType.Hide -> AnimationState(view)
        }
    }

    /**
     * A banner dismissal is only logged and never forwarded to the listener.
     */
    override fun onAdDismissed(adInfo: AdInfo, params: AdShowParams) {
        when (type) {
            4 -> {
                val message = "onBannerAdDismissed adInfo=$adInfo (not sent to API)"
                (target as BannerAdImpl).log(message)
                return
            }

            else -> {
                val message = "onRewardedAdClosed adInfo=$adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.log(message)
                rewarded.listener?.m(adInfo)
                return
            }
        }
    }

    override fun onAdAppeared(adView: AdView) {
        (target as AdPresenter).notifyAdAppeared()
    }

    override fun onAdClicked(adView: AdView?, clickData: ClickData?) {
        (target as AdPresenter).notifyAdClicked(clickData)
    }

    override fun onAdDisappeared(adView: AdView) {
        (target as AdPresenter).notifyAdDisappeared()
    }

    override fun onAdExpired(adView: AdView?) {
        (target as AdPresenter).notifyAdExpired()
    }

    override fun onAdFailToLoad(adView: AdView?, error: AdError) {
        (target as AdPresenter).notifyAdFailToLoad(error)
    }

    /**
     * The error is posted to the UI thread instead of being delivered on the calling thread.
     */
    override fun onAdFailToShow(adView: AdView, error: AdError) {
        val presenter = target as AdPresenter
        UiThread.post(PresenterErrorTask(presenter, error, 0))
    }

    /**
     * The finished flag flips from false to true only once. Only that first call updates status to
     * 11 and posts task 3; later calls return early. Posting task 0 depends only on tryComplete
     * and happens before the finished check.
     */
    override fun onAdFinished(adView: AdView?) {
        val presenter = target as AdPresenter
        presenter.visibilityTracker.stop()
        val state = presenter.state
        if (state.tryComplete(false)) {
            UiThread.post(PresenterTask(presenter, 0))
        }
        val compareAndSet = state.finished.compareAndSet(false, true)
        if (compareAndSet) {
            state.updateStatus(11)
        }
        if (!compareAndSet) {
            return
        }
        UiThread.post(PresenterTask(presenter, 3))
    }

    override fun onAdLoaded(adView: AdView?) {
        (target as AdPresenter).notifyAdLoaded()
    }

    override fun onAdShown(adView: AdView?) {
        (target as AdPresenter).notifyAdShown()
    }

    override fun onBrokenCreativeEvent(adView: AdView?, brokenCreativeEvent: BrokenCreativeEvent) {
        (target as AdPresenter).notifyBrokenCreativeEvent(brokenCreativeEvent)
    }

    override fun onOpenPrivacySheet(adView: AdView?, privacySheetParams: PrivacySheetParams) {
        (target as AdPresenter).notifyPrivacySheetOpen(privacySheetParams)
    }

    /**
     * Type 8 takes a RenderingTaskPermission or null, and a missing response or task list invokes
     * the callback with null. Other types require a String, and a null result throws.
     */
    override fun onSuccess(result: Any?) {
        when (type) {
            8 -> {
                val permission = result as RenderingTaskPermission?
                val eventTasksList = permission?.response?.eventTasksList
                val list = if (eventTasksList != null) {
                    EventTaskMapper.toTasks(eventTasksList)
                } else {
                    null
                }
                (target as RenderTasksCallback).invoke(list)
                return
            }

            else -> {
                val text = result as String
                AdLoadTask.handleResult(target as AdLoadTask, text)
                return
            }
        }
    }

    override fun onViewabilityEvent(adView: AdView, actionEvent: ActionEvent, eventData: EventData?) {
        (target as AdPresenter).notifyViewabilityEvent(actionEvent, eventData)
    }

    override fun onVideoEnd() {
        // Value is read but not kept.
        SAVideoActivity.r
        (target as SAVideoActivity).a()
    }

    /**
     * Builds a new Repository on every call. The holder must contain four DataSources, then two
     * RecordMappers, then a TimeProvider, or a cast throws.
     */
    override fun get(): Any {
        // Value is read but not kept.
        Repository.shared
        val holder = target as Septuple
        val first = holder.first as DataSource
        val fifth = holder.fifth as RecordMapper
        val sixth = holder.sixth as RecordMapper
        val second = holder.second as DataSource
        val third = holder.third as DataSource
        val fourth = holder.fourth as DataSource
        val seventh = holder.seventh as TimeProvider
        return Repository(first, second, third, fourth, fifth, sixth, seventh)
    }

    /**
     * Both branches call the interface default, so type has no effect here.
     */
    override fun onAdExpanded(adInfo: AdInfo, params: AdShowParams) {
        when (type) {
            4 -> {
                super<AdCallbackListener>.onAdExpanded(adInfo, params)
                return
            }

            else -> {
                super<AdCallbackListener>.onAdExpanded(adInfo, params)
                return
            }
        }
    }

    /**
     * Parameters are bound from index 1, so slot 0 of every binding array is never read. A type
     * code outside 1 to 5 binds nothing. Codes 3 and 4 throw if their slot holds null.
     */
    override fun bindTo(program: SqlProgram) {
        val query = target as BoundQuery
        val length = query.bindingTypes.size
        for (index in 1 until length) {
            when (query.bindingTypes[index]) {
                1 -> program.bindLong(index, query.longBindings[index])
                2 -> program.bindDouble(query.doubleBindings[index], index)
                3 -> program.bindString(index, query.stringBindings[index]!!)
                4 -> program.bindBlob(index, query.blobBindings[index]!!)
                5 -> program.bindNull(index)
            }
        }
    }

    override fun onAdDismissedWithFlag(adUnits: AdUnits?, adProviderId: String, flag: Boolean) {
        (target as AbstractAdManager).adDismissed(adProviderId, flag)
    }

    /**
     * On failure the view falls back to an image and clears the loading flag.
     */
    override fun onVideoLoadFailed(loader: VideoLoader?) {
        MediaLogger.debug("MediaView video is not loaded")
        val mediaType = MediaType.Image
        val mediaView = target as MediaView
        mediaView.setMediaType(mediaType)
        mediaView.isVideoLoading = false
    }

    override fun onAdCollapsed(adInfo: AdInfo, params: AdShowParams) {
        when (type) {
            4 -> {
                super<AdCallbackListener>.onAdCollapsed(adInfo, params)
                return
            }

            else -> {
                super<AdCallbackListener>.onAdCollapsed(adInfo, params)
                return
            }
        }
    }

    override fun onAdRewarded(adInfo: AdInfo, params: AdShowParams) {
        when (type) {
            4 -> {
                super<AdCallbackListener>.onAdRewarded(adInfo, params)
                return
            }

            else -> {
                val message = "onRewardedAdRewardEarned adInfo=$adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.log(message)
                rewarded.listener?.e(adInfo)
                return
            }
        }
    }

    /**
     * Level is 1-based. Level 1 uses L, 2 chooses among l, m and k, 4 uses M, and 5 chooses among
     * o, p and n. Every other level, 3 included, falls to K. fromService wins over fromClient.
     */
    override fun zza(level: Int, message: String?, args: List<Any?>, fromService: Boolean, fromClient: Boolean) {
        val index = level - 1
        val service = target as zzht
        val log = (service.f as zzic).f
        zzic.i(log)
        val logger: zzgs = when (index) {
            0 -> log.L
            1 -> if (fromService) log.l else if (!fromClient) log.m else log.k
            3 -> log.M
            4 -> if (fromService) log.o else if (!fromClient) log.p else log.n
            else -> log.K
        }
        // With no arguments or more than three, only the message is logged and the arguments are
        // dropped.
        when (args.size) {
            1 -> logger.b(args[0], message)
            2 -> logger.c(args[0], args[1], message)
            3 -> logger.d(message, args[0], args[1], args[2])
            else -> logger.a(message)
        }
    }

    companion object {
        /**
         * Writes are visible to other threads without locking, but reading and then assigning is
         * not atomic.
         */
        @JvmField
        @Volatile
        var instance: TypedDelegate? = null

        /**
         * Fade keeps the position and sets alpha to 0. Slide places the view one measured width or
         * height off the side named by the direction. With a width of 300, Right gives x = 300 and
         * Left gives x = -300, leaving y unchanged. An unmeasured view has size 0 and so gets no
         * offset. A null type or a null direction returns the view's current state.
         */
        @JvmStatic
        fun stateFor(view: View, animationType: AnimationType?, direction: Direction?): AnimationState {
            return when (animationType) {
                AnimationType.Fade -> AnimationState(0.0f, view.translationX, view.translationY)
                AnimationType.Slide -> {
                    if (direction != null) {
                        val width = view.measuredWidth.toFloat()
                        val x = when (direction) {
                            Direction.Right -> width
                            Direction.Left -> -width
                            else -> view.translationX
                        }
                        val height = view.measuredHeight.toFloat()
                        val y = when (direction) {
                            Direction.Bottom -> height
                            Direction.Top -> -height
                            else -> view.translationY
                        }
                        AnimationState(view.alpha, x, y)
                    } else {
                        AnimationState(view)
                    }
                }

                else -> AnimationState(view)
            }
        }

        /**
         * Always passes false for the heading flag. Type 1 marks the target as a
         * CollectionItemInfo.
         */
        @JvmStatic
        fun obtainCollectionItemInfo(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            selected: Boolean
        ): TypedDelegate {
            return TypedDelegate(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected),
                1
            )
        }
    }
}
