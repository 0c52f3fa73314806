/*
 * Runs one of several bound actions, chosen by a (0 to 28; any other value takes the last branch),
 * after casting c, b and d to the types that branch needs. A caller must pass objects of the
 * matching types, or run fails at the cast. Most branches hand their objects to a static helper or
 * callback. The larger branches finish HTTP callbacks, start and finish work runners under a
 * processor lock, mask device fields into a protobuf builder, and rebuild a media period queue.
 * Case 18 creates a case-17 instance as the listener of a runner's future, so for one work item
 * case 18 always runs before case 17.
 */
package com.mbridge.msdk.config.dynamic.binddata.wrapper

import dramerex.Y_2

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView

import androidx.work.impl.WorkDatabase

import bytestrings.ByteStrings

import com.google.ads.interactivemedia.v3.impl.C_2
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.mbridge.msdk.MBridgeSDK
import com.moloco.sdk.internal.services.bidtoken.u_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.Threads
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.core.util.fi.NullableSupplier
import com.smaato.sdk.core.util.fi.Supplier
import com.smaato.sdk.interstitial.EventListener
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications
import com.smaato.sdk.video.ad.VideoAdResponseParser
import com.smaato.sdk.video.vast.model.Tracking
import com.smaato.sdk.video.vast.tracking.VastEventTracker
import com.smaato.sdk.video.vast.tracking.macro.PlayerState
import com.tornerel.tax.x.a8_2
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.core.properties.SdkProperties
import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.downloader.k
import com.vungle.ads.internal.load.j_2
import com.vungle.ads.internal.model.i3_2
import com.vungle.ads.internal.network.o_2
import com.vungle.ads.internal.protos.Sdk

import coroutines.JobFactory

import delivery.DeliveryChannel
import delivery.DeliveryTarget

import encoding.TextEncoding

import eventhost.ListenerHost

import events.Event
import events.EventPayload
import events.EventSource

import futures.ObservableFuture

import httpcall.HttpCall
import httpcall.HttpCallback
import httpcall.HttpResponse

import indexing.IndexedItem

import io.bidmachine.AdPlacementConfig
import io.bidmachine.AdRequest
import io.bidmachine.BidMachine
import io.bidmachine.BidTokenCallback
import io.bidmachine.DeviceInfo
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.sdk.MaskedSignals
import io.bidmachine.u0_2

import itemlists.ImmutableItems
import itemlists.ItemList
import itemlists.ItemSource

import masking.SignalMasker

import mediaqueue.MediaPeriodQueue

import mediasource.MediaPeriodKey

import observers.EventObserver

import pending.PendingQueue

import playback.MediaPlayer
import playback.MediaPlayerCore

import playbackanalytics.PlaybackAnalytics

import signals.SignalConfig

import timeline.TimelinePeriod

import workcore.FutureLauncher
import workcore.WorkConfiguration
import workcore.WorkLogger

import workextras.WorkExtras

import workids.WorkIds

import workprocess.WorkExecutionListener
import workprocess.WorkProcessor
import workprocess.WorkRunBlock
import workprocess.WorkRunner
import workprocess.WorkToken

import workspec.WorkGenerationId
import workspec.WorkSpecEntry

import worktask.DefaultTaskScheduler
import worktask.TaskScheduler

import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** Runnable that performs one of several bound actions, selected by [a], on the objects [c], [b] and [d]. */
@Suppress("UNCHECKED_CAST")
class f_2(
    @JvmField val a: Int,
    @JvmField val c: Any?,
    @JvmField val b: Any?,
    @JvmField val d: Any?
) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val value = d
                a_2.c(c as d_2?, b as String?, value)
            }
            1 -> {
                val context = d as Context?
                com.mbridge.msdk.config.manager.a_2.b(c as com.mbridge.msdk.config.manager.a_2?, context, b as String?)
            }
            2 -> {
                // Cases 2 and 3 differ only in the cast applied to d; both pass d's toString() as
                // the failure message, with b as the first argument.
                val message = (d as MolocoAdError.AdCreateError).toString()
                (c as MolocoUnityLoadCallback).onAdLoadFailed(b as String?, message)
            }
            3 -> {
                val message = (d as MolocoAdError).toString()
                (c as MolocoUnityLoadCallback).onAdLoadFailed(b as String?, message)
            }
            4 -> {
                val name = b as String?
                SmaatoSdkRepository.h(c as SmaatoSdkRepository?, name, d as Consumer<Any?>?)
            }
            5 -> {
                val latch = d as CountDownLatch?
                Threads.d(c as AtomicReference<Any?>?, b as NullableSupplier<Any?>?, latch)
            }
            6 -> {
                val done = d as AtomicBoolean?
                Threads.b(c as AtomicReference<Any?>?, b as Supplier<Any?>?, done)
            }
            7 -> {
                val notifications = c as EventListenerNotifications?
                EventListenerNotifications.b(b as EventListener?, notifications, d as Throwable?)
            }
            8 -> {
                val stream = b as ByteArrayInputStream?
                val queue = d as ArrayBlockingQueue<Any?>?
                VideoAdResponseParser.a(c as VideoAdResponseParser?, stream, queue)
            }
            9 -> VastEventTracker.c(c as VastEventTracker?, b as Tracking?, d as PlayerState?)
            10 -> {
                val url = b as String?
                val bitmap = d as Bitmap?
                a8_2.w(c as ImageView?, url, bitmap)
            }
            11 -> {
                val error = d as Throwable?
                UnityAds.a(c as IUnityAdsShowListener?, b as String?, error)
            }
            12 -> {
                val error = d as Throwable?
                UnityAds.c(c as IUnityAdsLoadListener?, b as String?, error)
            }
            13 -> {
                val message = b as String?
                SdkProperties.a(c as IUnityAdsInitializationListener?, d as UnityAds.UnityAdsInitializationError?, message)
            }
            14 -> {
                // The call comes from the holder's c field. If its cancel state is set, the
                // callback gets onFailure with IOException("Canceled") instead of the response, so
                // in this run it receives exactly one of the two outcomes.
                val call = (c as C_2).c as HttpCall
                val canceled = call.cancelState.isCanceled()
                val callback = b as HttpCallback
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, d as HttpResponse?)
                }
            }
            15 -> {
                // Failure path: the throwable d goes to the callback together with the same call
                // taken from the holder.
                val call = (c as C_2).c as HttpCall
                (b as HttpCallback).onFailure(call, d as Throwable?)
            }
            16 -> {
                val tag = MintegralMediationAdapter.TAG
                val sdk: MBridgeSDK = MintegralMediationAdapter.d
                val callback = d as InitializationCompleteCallback?
                val context = b as Context?
                val listener = C_2(14, context, callback)
                sdk.init(c as Map<String, String>?, context, listener)
            }
            17 -> {
                val processor = c as WorkProcessor
                val future: Future<*> = b as ObservableFuture
                val runner = d as WorkRunner
                // Starts as true so that an interrupted or failed future still reports that the
                // work needs rescheduling.
                var needsReschedule = true
                try {
                    // This instance is registered in case 18 as the future's listener, so it runs
                    // only once the future is done and get() returns without waiting.
                    needsReschedule = future.get() as Boolean
                } catch (e: InterruptedException) {
                    // keeps the default of true
                } catch (e: ExecutionException) {
                    // keeps the default of true
                }
                synchronized(processor.lock) {
                    val id: WorkGenerationId = WorkIds.idOf(runner.spec)
                    val workSpecId = id.workSpecId
                    // The runner is removed only if the map still holds this same instance, so a
                    // newer runner registered for the same id stays in place.
                    if (processor.findRunner(workSpecId) === runner) {
                        processor.removeRunner(workSpecId)
                    }
                    WorkLogger.get()
                    // Listeners are notified while processor.lock is held, each receiving the
                    // generation id and the reschedule flag.
                    for (listener in processor.listeners as ArrayList<WorkExecutionListener>) {
                        listener.onExecuted(id, needsReschedule)
                    }
                }
            }
            18 -> {
                val holder = c as C_2
                val token = b as WorkToken
                val extras = d as WorkExtras?
                val processor = holder.b as WorkProcessor
                val id: WorkGenerationId = token.id
                val workSpecId = id.workSpecId
                val tags = ArrayList<Any?>()
                // Loads the spec entry inside a database transaction; the tags list is handed to
                // that block and is later passed to the runner builder.
                val entry = processor.database.runInTransaction(Y_2(1, processor, tags, workSpecId)) as WorkSpecEntry?
                if (entry == null) {
                    WorkLogger.get()
                    id.toString()
                    // With no entry, the work is reported as not started and no runner is created.
                    processor.notifyNotStarted(id)
                } else {
                    val lock = processor.lock
                    synchronized(lock) {
                        var running = 0
                        // The inner lock is the same object as the outer one; synchronized is
                        // re-entrant, so the nesting does not block.
                        synchronized(processor.lock) {
                            if (processor.findRunner(workSpecId) != null) {
                                running = 1
                            }
                        }
                        if (running != 0) {
                            val tokens = processor.tokensById.get(workSpecId) as MutableSet<Any?>
                            // A runner already exists, so no new one starts. The token joins the
                            // set only if its generation equals that of the first stored token.
                            // Example: a stored generation of 2 accepts a token of generation 2,
                            // but a token of generation 3 is reported not started.
                            if ((tokens.iterator().next() as WorkToken).id.generation == id.generation) {
                                tokens.add(token)
                                WorkLogger.get()
                                id.toString()
                            } else {
                                processor.notifyNotStarted(id)
                            }
                            return
                        }
                        // If the stored entry's generation differs from the token's, the request
                        // is reported not started and no runner is built.
                        if (entry.generation != id.generation) {
                            processor.notifyNotStarted(id)
                            return
                        }
                        val appContext: Context? = processor.context
                        val configuration: WorkConfiguration? = processor.configuration
                        val scheduler: TaskScheduler? = processor.scheduler
                        val database: WorkDatabase? = processor.database
                        val builder = u_2(appContext, configuration, scheduler, processor, database, entry, tags)
                        if (extras != null) {
                            // Extras are set on the builder before the runner is constructed, so
                            // the runner is built with them.
                            builder.h = extras
                        }
                        val runner = WorkRunner(builder)
                        // The runner's block is launched as a future on the scheduler's dispatcher
                        // combined with a new Job.
                        val future: ObservableFuture = FutureLauncher.`launchFuture$default`(
                            (runner.scheduler as DefaultTaskScheduler).dispatcher.plus(JobFactory.`Job$default`(null, 1, null)),
                            null, WorkRunBlock(runner, null), 2, null)
                        // When the future completes, case 17 runs on the main executor; it removes
                        // this runner and notifies the listeners.
                        future.addListener(f_2(17, processor, future, runner), (processor.scheduler as DefaultTaskScheduler).mainExecutor)
                        // The runner and a fresh token set holding only this token are registered
                        // under the lock, so a later request for the same id takes the running
                        // branch above.
                        processor.runnersById.put(workSpecId, runner)
                        val runningTokens = HashSet<Any?>()
                        runningTokens.add(token)
                        processor.tokensById.put(workSpecId, runningTokens)
                    }
                    WorkLogger.get()
                    id.toString()
                }
            }
            19 -> {
                val item = c as IndexedItem
                val index = item.index
                val channel = d
                val target = b as DeliveryTarget?
                (channel as DeliveryChannel).deliver(index, item.value, target)
            }
            20 -> {
                (c as PendingQueue).items.clear()
                (b as Handler).post(d as Runnable?)
            }
            21 -> {
                val masker = d as SignalMasker?
                AdRequest.n(c as u0_2?, b as MaskedSignals.Builder?, masker)
            }
            22 -> {
                val config = d as AdPlacementConfig?
                BidMachine.b(c as BidTokenCallback?, b as Context?, config)
            }
            23 -> {
                val source = c as io.bidmachine.C0_2
                val builder = b as InitRequest.Builder
                val params = d as u0_2
                io.bidmachine.u_2.b(source.a)
                // The ifa value is always set, while ifv below is set only when TextUtils.isEmpty
                // is false for it, so a null value is skipped.
                builder.setIfa(io.bidmachine.u_2.a(source.a))
                val ifv = params.n.b as String?
                if (!TextUtils.isEmpty(ifv)) {
                    builder.setIfv(ifv)
                }
            }
            24 -> {
                val info = c as DeviceInfo
                val model = info.getModel()
                val masker = d as SignalMasker
                val version = SignalConfig.version
                val builder = b as MaskedSignals.Builder
                // Each field present is encoded to bytes, passed through the masker and wrapped as
                // a ByteString; a null model or HWV leaves that builder field unset.
                if (model != null) {
                    builder.setModel(ByteStrings.of(masker.mask(TextEncoding.encode(model))))
                }
                val hwv = info.getHWV()
                if (hwv != null) {
                    builder.setHwv(ByteStrings.of(masker.mask(TextEncoding.encode(hwv))))
                }
            }
            25 -> {
                val playerCore = c as MediaPlayerCore
                val items: ImmutableItems = (b as ItemSource).snapshot()
                val analytics = playerCore.analytics as PlaybackAnalytics
                val player: MediaPlayer = analytics.player
                val queue: MediaPeriodQueue = analytics.queueTracker
                // The queue is replaced by a copy of the snapshot. The playing period (the first
                // item) and the reading period (d) are set only for a non-empty snapshot, so an
                // empty one leaves both as they were.
                queue.queue = ItemList.copyOf(items)
                if (!items.isEmpty()) {
                    queue.playingPeriod = items.get(0) as MediaPeriodKey?
                    val readingPeriod = d as MediaPeriodKey
                    queue.readingPeriod = readingPeriod
                }
                // The current period is resolved only when it is still unset, using the player,
                // the new queue, the playing period and the stored period; the queue is then
                // updated with the player's current timeline.
                if ((queue.currentPeriod as MediaPeriodKey?) == null) {
                    queue.currentPeriod = MediaPeriodQueue.resolveCurrentPeriod(
                        player, queue.queue as ItemList?, queue.playingPeriod as MediaPeriodKey?, queue.period as TimelinePeriod?)
                }
                queue.update(player.currentTimeline())
            }
            26 -> {
                val message = b as String?
                val logEntry = d as com.vungle.ads.internal.util.s_2?
                AnalyticsClient.b(c as Sdk.SDKError.Reason?, message, logEntry)
            }
            27 -> {
                val request = b as com.vungle.ads.internal.downloader.h_2?
                val listener = d as com.vungle.ads.internal.load.c_2?
                com.vungle.ads.internal.downloader.h_2.a(c as k?, request, listener)
            }
            28 -> {
                val observers = (c as ListenerHost).listeners
                val source = b as EventSource?
                val payload = d as EventPayload?
                val snapshot = synchronized(observers) {
                    ArrayList<Any?>(observers)
                }
                for (observer in snapshot as ArrayList<EventObserver>) {
                    observer.onEvent(Event(source, payload))
                }
            }
            else -> {
                // Every value of a outside 0..28 lands in this branch.
                val advertisement = b as i3_2?
                val response = d as o_2?
                com.vungle.ads.internal.load.i_2.a(c as j_2?, advertisement, response)
            }
        }
    }

    /**
     * Builds case 16 with the options map in c, the context in b and the callback in d, which is
     * how case 16 reads them.
     */
    constructor(adapter: MintegralMediationAdapter?, options: Map<*, *>?, context: Context?, callback: InitializationCompleteCallback?) :
        this(16, options, context, callback)

    /**
     * The argument order differs from the fields: action becomes a, target becomes c, argument
     * becomes b and extra becomes d.
     */
    constructor(target: Any?, extra: Any?, argument: Any?, flag: Boolean, action: Int) :
        this(action, target, argument, extra)
}
