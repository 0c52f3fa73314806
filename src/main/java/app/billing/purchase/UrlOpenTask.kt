package app.billing.purchase

import adactions.AdUnitAction
import adcallbacks.StreamCallback
import admob.AdmobSplashLoader
import adstate.AdState
import adtracking.AdEventTracker
import adunits.SplashAdUnit
import adviews.AdContainerView
import adviews.VisibilityCallback
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import bridge.BridgeHandler
import callables.TaskCallable
import calls.DelegatingCallback
import checks.StateChecks
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.StreamRequest
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.ixtenix.felis.MainActivity
import com.smaato.sdk.nativead.repository.NativeAdRepository
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications
import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.model.i3_2
import com.vungle.ads.internal.protos.Sdk
import common.Helpers
import compat.SyncGroupCompat
import core.BackgroundFontLoader
import core.EventContext
import core.EventPayload
import core.ScheduleCallback
import dai.DaiSession
import dialogs.LinkDialog
import endpoints.findEndpoint
import engine.EngineImpl
import errors.AdFailure
import eventtypes.PlaybackEventType
import eventtypes.PlaylistEventType
import eventtypes.TimeEventType
import execution.CallableAdapter
import execution.UiDispatcher
import executors.TaskExecutorImpl
import factories.IndexedFactory
import fontloading.ExecutorLoadCallback
import fontloading.FontMetadataLoader
import handlers.PostedTask
import helpers.VisibilityTracker
import helpers.WorkerRunnerBuilder
import http.CallbackCall
import http.HttpResponse
import http.ResponseCallback
import imaads.ImaAdsPlayback
import imaads.ImaAdsSetup
import imaads.ImaEventRelay
import imaads.ImaSessionTracker
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.Job
import loading.LoadCallback
import logging.AdUnitLogger
import mediaengine.IndexedRunnable
import mediaengine.MediaEngineImpl
import mediasource.MediaPeriodId
import mediasupport.MediaPeriodQueue
import mediasupport.SurfaceTransactions
import model.WorkSpecEntry
import org.json.JSONException
import org.json.JSONObject
import parsing.DaiSettingsParser
import parsing.ImaSettingsParser
import pending.PendingCallback
import persistence.EventStore
import ping.PingCallback
import ping.PingRequests
import ping.PingSender
import playback.PlaybackState
import playbackstats.PeriodQueueTracker
import preroll.LoadedAdStore
import preroll.PrerollAdManager
import prerollads.BasePrerollAd
import prerollads.PrerollAd
import prerollcallbacks.PrerollListener
import queue.PendingQueue
import relay.RelayState
import scheduling.EventScheduler
import setup.PlayerSetup
import sharing.ShareType
import showtasks.ShowTask
import source.PeriodId
import splash.SplashDisplayListener
import startwork.StartWorkRequest
import storetasks.PersistTask
import streaming.StreamFormatType
import surface.SurfaceSyncHelper
import surfacecompat.TransactionFactory
import sync.SyncRunnable
import tasks.IndexedTask
import threading.ThreadChecks
import tracking.TrackingData
import tracking.TrackingEvent
import tracking.TrackingSource
import uploadbackend.UploadBackend
import web.WebViewHost
import webfeatures.WebFeatures
import webfeatures.WebViewAdapter
import webview.PlayerChromeClient
import webview.PlayerWebView
import work.WorkProcessor
import work.WorkToken
import work.WorkerLaunch
import work.WorkerRunner
import worksupport.WorkLog
import worksupport.launchFuture

/**
 * Runs one of several deferred actions, selected by [taskType], on the three stored arguments.
 */
class UrlOpenTask : Runnable {

    /**
     * Selects the branch of run(). Values 0 to 28 have their own branches, and any other value
     * falls through to the fragment-transition branch at the end.
     */
    val taskType: Int

    val arg1: Any?

    val arg2: Any?

    val arg3: Any?

    // The schedule callback is not kept.
    constructor(uploader: EventScheduler, callback: EventContext, schedule: ScheduleCallback, event: EventPayload) {
        // Always type 1. The schedule callback is dropped, so run() only sees the scheduler, the
        // event context and the payload.
        taskType = 1
        arg1 = uploader
        arg2 = callback
        arg3 = event
    }

    /**
     * The first argument comes before taskType. Swapping them still compiles, since both are
     * loosely typed, but fails at the casts in run().
     */
    constructor(arg1: Any?, taskType: Int, arg2: Any?, arg3: Any?) {
        this.taskType = taskType
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    private fun loadEmojiFont() {
        val loader = arg1 as BackgroundFontLoader
        val callback = arg2 as LoadCallback
        val executor = arg3 as ThreadPoolExecutor
        try {
            val config = Helpers.findFontProvider(loader.context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val metadataLoader = config.metadataLoader as FontMetadataLoader
            synchronized(metadataLoader.lock) {
                metadataLoader.executor = executor
            }
            config.metadataLoader.load(ExecutorLoadCallback(callback, executor))
        } catch (e: Throwable) {
            callback.onFailed(e)
            executor.shutdown()
        }
    }

    /**
     * Type 19. This is queued as the listener on the future created in startOrJoinRequest, and
     * runs on the main executor once that future completes.
     */
    private fun onFutureDone() {
        val processor = arg1 as WorkProcessor
        val future = arg2 as ListenableFuture<*>
        val runner = arg3 as WorkerRunner
        // Defaults to true, so an interrupted wait or a failed future is still reported to
        // listeners as needing a reschedule.
        var needsReschedule = true
        try {
            needsReschedule = future.get() as Boolean
        } catch (e: InterruptedException) {
        } catch (e: ExecutionException) {
        }
        synchronized(processor.lock) {
            val id = WorkSpecUtils.toGenerationalId(runner.workSpec)
            val workSpecId = id.workSpecId
            // Only the runner this task was created for is removed. If a newer runner is now
            // registered under the same id, it stays in place.
            if (processor.getWorker(workSpecId) === runner) {
                processor.cleanUpWorker(workSpecId)
            }
            WorkLog.get()
            // Listeners are called while the processor lock is held, so they see the cleanup above
            // already applied.
            for (listener in processor.executionListeners) {
                listener.onExecuted(id, needsReschedule)
            }
        }
    }

    /**
     * Type 20. Either joins an already running work spec or starts a new runner. Every outcome
     * except a successful join or start reports the id as not executed.
     */
    private fun startOrJoinRequest() {
        val request = arg1 as StartWorkRequest
        val token = arg2 as WorkToken
        val runtimeExtras = arg3 as android.support.v4.media.session.r_2?
        val processor = request.processor as WorkProcessor
        val id = token.id
        val workSpecId = id.workSpecId
        val tags = ArrayList<String>()
        val database = processor.database
        val callable = TaskCallable(processor, 1, tags, workSpecId)
        // A null result means the work spec no longer exists in the database, so nothing is run.
        val workSpec = database.runInTransaction(CallableAdapter(callable, 1)) as WorkSpecEntry?
        if (workSpec == null) {
            WorkLog.get()
            id.toString()
            processor.reportNotExecuted(id)
        } else {
            synchronized(processor.lock) {
                // The enqueued check and the registration below happen under the same lock. A
                // second request for the same id therefore always sees the first one and joins it
                // instead of starting a duplicate runner.
                if (processor.isEnqueued(workSpecId)) {
                    val tokens = processor.workRuns.get(workSpecId) as MutableSet<WorkToken>
                    // Comparing against one token is enough. A token only enters this set when its
                    // generation matches, so every token in the set shares one generation.
                    if (tokens.iterator().next().id.generation == id.generation) {
                        tokens.add(token)
                        WorkLog.get()
                        id.toString()
                    } else {
                        processor.reportNotExecuted(id)
                    }
                    return
                }
                // The stored spec was replaced by a different generation than the one this token
                // asks for, so the request is stale.
                if (workSpec.generation != id.generation) {
                    processor.reportNotExecuted(id)
                    return
                }
                val builder = WorkerRunnerBuilder(
                    processor.appContext, processor.configuration, processor.taskExecutor,
                    processor, processor.database, workSpec, tags
                )
                if (runtimeExtras != null) {
                    builder.runtimeExtras = runtimeExtras
                }
                val runner = WorkerRunner(builder)
                val future = launchFuture(
                    (runner.taskExecutor as TaskExecutorImpl).dispatcher.plus(Job()),
                    block = WorkerLaunch(runner, null)
                )
                // The completion listener is attached before the runner is registered. It reads
                // the map later, under the same lock, so it cannot observe a half-finished
                // registration.
                future.addListener(
                    UrlOpenTask(processor, 19, future, runner),
                    (processor.taskExecutor as TaskExecutorImpl).mainExecutor
                )
                processor.enqueuedWork.put(workSpecId, runner)
                val tokens = HashSet<WorkToken>()
                tokens.add(token)
                processor.workRuns.put(workSpecId, tokens)
            }
            WorkLog.get()
            id.toString()
        }
    }

    override fun run() {
        when (taskType) {
            0 -> (arg1 as TrackingHub).run {
                val source = arg2 as TrackingSource
                val data = arg3 as TrackingData
                // The listener list is copied under its lock, and listeners are notified outside
                // it. A listener can then add or remove listeners during the callback without
                // changing the list being iterated.
                synchronized(currentExtractors) {
                    ArrayList(currentExtractors)
                }.forEach { (it as TrackingListener).onTrackingEvent(TrackingEvent(source, data)) }
            }
            1 -> {
                (arg1 as EventScheduler).run {
                    val callback = arg2 as EventContext
                    val transportContext = callback.backendName
                    val event = arg3 as EventPayload?
                    val logger = EventScheduler.logger
                    try {
                        val client = backendRegistry.get(transportContext)
                        // An unregistered backend only logs a warning. The event is dropped and
                        // nothing is thrown to the caller.
                        if (client == null) {
                            val message = "Transport backend '$transportContext' is not registered"
                            logger.warning(message)
                            // The exception is created but not reported.
                            IllegalArgumentException(message)
                        } else {
                            val decorated = (client as UploadBackend).decorate(event)
                            (guard as EventStore).runCriticalSection(PersistTask(this, 1, callback, decorated))
                        }
                    } catch (e: Exception) {
                        // Any failure while scheduling is logged and swallowed.
                        logger.warning("Error scheduling event ${e.message}")
                    }
                }
            }
            2 -> {
                val eventRouter = ((arg2 as android.support.v4.media.session.r_2).c as PlayerSetup).eventRouter
                val chromeClient = PlayerChromeClient(eventRouter, arg3 as BridgeHandler?)
                (arg1 as PlayerWebView).setWebChromeClient(chromeClient)
            }
            3 -> {
                val call = (arg1 as DelegatingCallback).call as CallbackCall
                val canceled = call.delegate.isCanceled()
                val callback2 = arg2 as ResponseCallback
                // A canceled call is reported as a failure with an IOException, even when a
                // response is available.
                if (canceled) {
                    callback2.onFailure(call, IOException("Canceled"))
                } else {
                    callback2.onResponse(call, arg3 as HttpResponse?)
                }
            }
            4 -> {
                val call = (arg1 as DelegatingCallback).call as CallbackCall
                val callback2 = arg2 as ResponseCallback
                val e2 = arg3 as Throwable?
                callback2.onFailure(call, e2)
            }
            5 -> {
                ThreadChecks.verifyThread()
                val supported = WebFeatures.postTaskFeature.isSupported()
                val webViewHost = arg1 as WebViewHost?
                val callback = arg2 as PendingCallback?
                if (supported) {
                    WebViewAdapter.instance.postTask(webViewHost, IndexedTask(callback, 9))
                } else {
                    Handler(Looper.getMainLooper()).post(PostedTask(callback, 8))
                }
            }
            6 -> {
                val playbackState = (arg2 as IndexedTask).target as PlaybackState
                val json = JSONObject()
                try {
                    json.put("bufferPercent", playbackState.getBufferPercent())
                    json.put("position", playbackState.getPosition())
                    json.put("currentTime", playbackState.getCurrentTime())
                    json.put("duration", playbackState.getDuration())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                (arg1 as Array<String>)[0] = json.toString()
                (arg3 as CountDownLatch).countDown()
            }
            7 -> {
                val setup = arg1 as ImaAdsSetup
                val imaSdkFactory = setup.imaSdkFactory
                val plugins = arg2 as String?
                var settings: ImaSdkSettings? = null
                // A null or unparsable plugin string leaves settings null, and the defaults below
                // are used.
                if (plugins != null) {
                    try {
                        settings = Helpers.createImaSettings(imaSdkFactory, ImaSettingsParser.parse(JSONObject(plugins)))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val userContext = setup.context
                val finalSettings = settings ?: imaSdkFactory.createImaSdkSettings().also {
                    // The language is the device locale, lowercased with Locale.US rules, for
                    // example "en_US" becomes "en_us".
                    it.setLanguage(userContext.resources.configuration.locale.toString().lowercase(Locale.US))
                }
                setup.imaSdkSettings = finalSettings
                val playerController = setup.playerController
                val adConfig = playerController.model.adConfig
                val relayState = RelayState()
                val dispatcher = setup.lifecycleDispatcher
                val relay = ImaEventRelay(
                    dispatcher, setup.listenerRegistry, setup.viewController,
                    playerController, setup.playbackTracker, relayState
                )
                // Parsed settings may carry no language, so the same locale fallback is applied
                // again here.
                if (finalSettings.getLanguage() == null || finalSettings.getLanguage().isEmpty()) {
                    finalSettings.setLanguage(userContext.resources.configuration.locale.toString().lowercase(Locale.US))
                }
                val reporter = setup.reporter
                // The session tracker is created only once. arg3 is used only on that first
                // creation and ignored afterwards.
                if (ImaSessionTracker.instance == null) {
                    val factory = IndexedFactory(13)
                    val handler = setup.handler
                    ImaSessionTracker.instance = ImaSessionTracker(dispatcher, handler, factory, arg3 as String?)
                }
                val sessionTracker = ImaSessionTracker.instance
                setup.playback = ImaAdsPlayback(
                    setup, setup.imaSdkFactory, setup.adViewBinder, setup.adsOptions, relay,
                    setup.viewController, playerController, setup.eventBridge, setup.eventRouter,
                    sessionTracker, setup.displayContainer, userContext, finalSettings, ArrayList(),
                    reporter, dispatcher, setup.adAnalytics
                )
                setup.eventRelay = relay
            }
            8 -> {
                (arg1 as PendingQueue).list
                    .clear();
                (arg2 as Handler).post(arg3 as Runnable)
                return
            }
            9 -> {
                val engine = arg1 as EngineImpl
                val tracks: ImmutableList<PeriodId> = (arg2 as ImmutableList.Builder<PeriodId>).build()
                val analytics = engine.analyticsCollector
                // Fails with a NullPointerException if the analytics collector has no player
                // attached.
                val player = analytics.player!!
                val queueTracker = analytics.queueTracker
                queueTracker.mediaPeriodQueue = ImmutableList.copyOf(tracks)
                // For an empty queue, the playing and reading periods keep their previous values.
                if (!tracks.isEmpty()) {
                    queueTracker.playingPeriod = tracks.get(0)
                    queueTracker.readingPeriod = arg3 as PeriodId
                }
                // The current period is only computed when unset. An existing value is kept even
                // if the new queue no longer contains it.
                if (queueTracker.currentPeriod == null) {
                    queueTracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(
                        player, queueTracker.mediaPeriodQueue, queueTracker.playingPeriod, queueTracker.period
                    )
                }
                queueTracker.updateTimeline(player.currentTimeline())
            }
            10 -> {
                val audioCommentary = arg2 as String?
                val audioPlayerView = arg1 as DaiSession
                // Invalid JSON yields null, and the ads controller is then switched to the
                // no-stream branch below.
                val createAudioSdk = try {
                    DaiSettingsParser.parse(JSONObject(audioCommentary))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
                val videoSdkEventInfoProvider = audioPlayerView.adsController
                videoSdkEventInfoProvider.adContext = audioPlayerView.adContext

                videoSdkEventInfoProvider.removeAds()
                videoSdkEventInfoProvider.playlistHandler.addListener(PlaylistEventType.PLAYLIST_ITEM, videoSdkEventInfoProvider)
                videoSdkEventInfoProvider.playbackHandler.addListener(PlaybackEventType.FIRST_FRAME, videoSdkEventInfoProvider)
                videoSdkEventInfoProvider.timeHandler.addListener(TimeEventType.TIME, videoSdkEventInfoProvider)
                if (createAudioSdk != null) {
                    val currentLoader = audioPlayerView.adsController.imaAdsLoader
                    if (currentLoader != null) {
                        currentLoader.contentComplete()
                    }
                    val controller = audioPlayerView.adsController
                    val streamCallback = StreamCallback(audioPlayerView)
                    val streamManager = controller.streamManager
                    if (streamManager != null) {
                        streamManager.destroy()
                        controller.streamManager = null
                    }
                    val adsLoader = controller.imaAdsLoader
                    // Both listeners are removed before being added again, so the controller ends
                    // up registered once.
                    adsLoader.removeAdErrorListener(controller)
                    controller.imaAdsLoader.removeAdsLoadedListener(controller)
                    controller.imaAdsLoader.addAdErrorListener(controller)
                    controller.imaAdsLoader.addAdsLoadedListener(controller)
                    val nonce = createAudioSdk.d
                    val assetKey = createAudioSdk.c
                    val imaStreamManager = controller.imaStreamManager
                    var streamRequest: StreamRequest? = null
                    // A live request needs only the asset key. A VOD request needs both the
                    // content source id and the a field. Without either, the request stays null.
                    if (assetKey != null) {
                        streamRequest = imaStreamManager.createLiveStreamRequest(assetKey, nonce)
                    } else {
                        val contentSourceId = createAudioSdk.b
                        if (contentSourceId != null) {
                            val startingAdDate = createAudioSdk.a
                            if (startingAdDate != null) {
                                streamRequest = imaStreamManager.createVodStreamRequest(contentSourceId, startingAdDate, nonce)
                            }
                        }
                    }
                    if (streamRequest != null) {
                        // Only an explicit DASH type selects DASH. Every other value, including
                        // null, gives HLS.
                        if (createAudioSdk.e == StreamFormatType.DASH) {
                            streamRequest.setFormat(StreamRequest.StreamFormat.DASH)
                        } else {
                            streamRequest.setFormat(StreamRequest.StreamFormat.HLS)
                        }
                        val playerSettings = createAudioSdk.f
                        if (playerSettings != null) {
                            streamRequest.setAdTagParameters(playerSettings)
                        }
                    }
                    adsLoader.requestStream(streamRequest)
                    controller.adBreakPosition = arg3 as String?
                    controller.streamCallback = streamCallback
                    controller.eventRelay.streamCallback = streamCallback
                } else {
                    val controller = audioPlayerView.adsController
                    controller.shouldAutoPlay = false
                    val currentLoader = controller.imaAdsLoader
                    if (currentLoader != null) {
                        currentLoader.contentComplete()
                        controller.imaAdsLoader.removeAdErrorListener(controller)
                        controller.imaAdsLoader.removeAdsLoadedListener(controller)
                    }
                    controller.playlistHandler.removeListener(PlaylistEventType.PLAYLIST_ITEM, controller)
                    controller.playbackHandler.removeListener(PlaybackEventType.FIRST_FRAME, controller)
                    controller.timeHandler.addListener(TimeEventType.TIME, controller)
                }
                return
            }
            11 -> {
                val expectedSdkVersion = arg2 as String?
                val bleConnection = arg3 as com.vungle.ads.internal.util.s_2?
                AnalyticsClient.b(arg1 as Sdk.SDKError.Reason?, expectedSdkVersion, bleConnection)
                return
            }
            12 -> {
                loadEmojiFont()
                return
            }
            13 -> {
                val request = arg2 as com.vungle.ads.internal.downloader.h_2?
                val listener = arg3 as com.vungle.ads.internal.load.c_2?
                com.vungle.ads.internal.downloader.h_2.a(arg1 as com.vungle.ads.internal.downloader.k?, request, listener)
                return
            }
            14 -> {
                val displayListener = arg1 as SplashDisplayListener
                val adUnit = arg2 as SplashAdUnit
                // onBeforeShow runs and the UI dispatcher is flushed before the ad is shown, so
                // queued UI work is done before the ad appears.
                displayListener.onBeforeShow(adUnit)
                (adUnit.dispatcher as UiDispatcher).flush()
                adUnit.impressionHelper.displayListener = displayListener

                val activity = arg3 as Activity
                val loader = adUnit.rv as AdmobSplashLoader
                val ad = loader.ad
                // If the ad is missing, the listener gets a failure with code 1. If the ad is
                // shown but no listener is set, nothing is reported.
                if (ad != null) {
                    ad.show(activity)
                    val listener = loader.listener
                    if (listener != null) {
                        listener.onShown()
                        return
                    }
                }
                loader.listener?.onFailed(AdFailure(1, "Admob splash ad not ready to show"))
            }
            15 -> {
                val advertisement = arg2 as i3_2?
                val response = arg3 as com.vungle.ads.internal.network.o_2?
                com.vungle.ads.internal.load.i_2.a(arg1 as com.vungle.ads.internal.load.j_2?, advertisement, response)
                return
            }
            16 -> {
                val he = arg1 as VisibilityTracker
                val adListener = arg2 as AdContainerView
                if (adListener.isShown() && VisibilityTracker.isVisible(adListener)) {
                    // After the increment the count is always at least 1. So the callback fires on
                    // every check while the view is visible, and the count drops to 0 whenever it
                    // is not.
                    if (++he.viewTrackedCount >= 1) {
                        (arg3 as VisibilityCallback).onVisibilityChanged(true)
                    }
                } else {
                    he.viewTrackedCount = 0
                }

                // Check again after 1000 ms
                he.handler.postDelayed(he.checkTask, 1000L)
            }
            17 -> {
                val arg1 = (arg1 as Context)
                val ping = findEndpoint(arg2 as String)
                val callback = arg3 as PingCallback?
                val client = PingSender.client
                PingSender.send(PingRequests.create(arg1, ping), callback)
            }
            18 -> {
                val arg1: Dialog = (arg1 as LinkDialog)
                val arg2 = (arg2 as Uri?)
                val arg3 = (arg3 as Activity)

                try {
                    // A failed dismiss does not stop the link from opening.
                    arg1.dismiss()
                } catch (e: Exception) { }

                try {
                    val intent = Intent(Intent.ACTION_VIEW, arg2)
                    try {
                        arg3.startActivity(intent)
                    } catch (e: Exception) {
                        // When no activity takes the view intent directly, a chooser is tried. If
                        // that also fails, the error is printed and the dialog is dismissed again.
                        arg3.startActivity(Intent.createChooser(intent, null))
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    try {
                        arg1.dismiss()
                    } catch (e: Exception) { }
                }
            }
            19 -> {
                onFutureDone()
            }
            20 -> {
                startOrJoinRequest()
            }
            21 -> {
                val share = (arg1 as MainActivity).share
                share.shareContent(share.host, arg3 as String?, ShareType.TEXT, arg2 as String?)
            }
            22 -> NativeAdRepository.s(arg1 as NativeAdRepository, arg2 as Uri, arg3 as ImageView)
            23 -> {
                val engine = arg1 as MediaEngineImpl
                val tracks: ImmutableList<MediaPeriodId> = (arg2 as ImmutableList.Builder<MediaPeriodId>).build()
                val analytics = engine.analyticsCollector
                val player = analytics.player!!
                val queueTracker = analytics.queueTracker
                queueTracker.mediaPeriodQueue = ImmutableList.copyOf(tracks)
                if (!tracks.isEmpty()) {
                    queueTracker.playingPeriod = tracks.get(0)
                    queueTracker.readingPeriod = arg3 as MediaPeriodId
                }
                if (queueTracker.currentPeriod == null) {
                    queueTracker.currentPeriod = MediaPeriodQueue.findCurrentPeriod(
                        player, queueTracker.mediaPeriodQueue, queueTracker.playingPeriod, queueTracker.period
                    )
                }
                queueTracker.updateTimeline(player.currentTimeline())
            }
            24 -> {
                val playerTexture = arg1 as SurfaceSyncHelper

                // Get the root surface control of the view
                val rootSurfaceControl = (arg2 as SurfaceView).rootSurfaceControl
                // Without a root surface control, nothing is done at all. arg3 is not run and no
                // sync group is stored.
                if (rootSurfaceControl != null) {
                    val syncGroup = SyncGroupCompat.createSyncGroup()
                    playerTexture.syncGroup = syncGroup
                    // checkState fails if the root surface control cannot be added to the sync
                    // group.
                    StateChecks.checkState(syncGroup.add(rootSurfaceControl, SyncRunnable(7)))
                    (arg3 as IndexedRunnable).run()
                    SurfaceTransactions.applyOnDraw(rootSurfaceControl, TransactionFactory.create())
                }
            }
            25 -> {
                val type = arg1 as RewardedAdEventListenerNotifications
                val listener = (arg2 as EventListener?)
                val error = (arg3 as Throwable?)
                RewardedAdEventListenerNotifications.m(listener, type, error)
            }
            26 -> (arg1 as PrerollAdManager).run {
                AdUnitLogger.log(adUnit)
                (tracker as AdEventTracker).events.record(AdUnitAction(adUnit, 19))
                prerollAdListenerHolder = arg2 as PrerollListener?
                val appOpenAsset = findLoadedAd(true)
                // With no loaded ad, a follow-up task (17) is posted instead of showing anything.
                if (appOpenAsset == null) {
                    (dispatcher as UiDispatcher).post(IndexedRunnable(this, 17))
                } else {
                    val prerollAdMob = appOpenAsset.ad as PrerollAd
                    val activity = arg3 as Activity?
                    if (showImmediately && !(prerollAdMob as BasePrerollAd).networkName.equals("Outfit7")) {
                        (dispatcher as UiDispatcher).post(ShowTask(20, this, activity))
                    }
                    val i3 = UrlOpenTask(this, 27, prerollAdMob, activity)
                    (dispatcher as UiDispatcher).post(i3)
                    // The asset is marked expired and written back to the store as soon as its
                    // show task is queued.
                    appOpenAsset.state = AdState.EXPIRED
                    (adStore as LoadedAdStore).update(appOpenAsset)
                }
            }
            27 -> (arg1 as PrerollAdManager).run {
                val bannerAd = arg2 as PrerollAd
                // onBeforeShow always runs before the ad's show call.
                onBeforeShow(bannerAd)
                bannerAd.show(arg3 as Activity?, this)
            }
            28 -> {
                val container = arg1 as ViewGroup
                val effect = arg3 as androidx.fragment.app.d_2
                // The view transition ends before the effect's completion call runs.
                container.endViewTransition(arg2 as View?)
                effect.c.a_5.c(effect)
            }
            else -> {
                val transitionInfo = arg3 as androidx.fragment.app.p_2
                val fragmentB = (arg1 as androidx.fragment.app.C0_2).c
                val fragmentA = (arg2 as androidx.fragment.app.C0_2).c
                val impl = androidx.fragment.app.q0_2.a
                if (transitionInfo.o) {
                    fragmentA.getEnterTransitionCallback()
                } else {
                    fragmentB.getEnterTransitionCallback()
                }
            }
        }
    }
}
