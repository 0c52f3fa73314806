package ads.executors2

import ads2.BaseAdAdapter as AdAdapterHandler
import analytics.AnalyticsEventAction
import analytics.AnalyticsEventCollector
import android.graphics.Typeface
import android.os.Trace
import android.view.WindowManager
import adcall.ShowCallbackBridge as AdCallbacks
import com.elvelin.sirius.api.AdParams as AdProviderInfo
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.B0_2
import com.inmobi.media.Ci_2
import com.inmobi.media.E2_2
import com.inmobi.media.L4_2
import com.inmobi.media.Lo_2
import com.inmobi.media.V8_2
import com.inmobi.media.Y5_2
import com.inmobi.media.a2_2
import com.inmobi.media.so_2
import com.inmobi.media.xi_2
import com.ixtenix.inventory.navidad.core.events.types.AdCompleted.JsonData
import com.smaato.sdk.rewarded.view.RewardedAdDelegate
import components.AppComponent
import emoji.EmojiMetadata
import errors.ErrorReporter
import app.analytics.event.NavidadAdShowEvent
import fonts.FontMetadataLoader
import guard.GuardedTask
import injection.Injector
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.z0
import app.telemetry.lifecycle.EventSink as AdEventDispatcher
import listeners.IterationFinishedCallback
import listeners.ListenerEntry
import loading.DeferredLoader
import app.logging2.Logger2 as Logger
import mapping.FileMapper
import app.telemetry.LifecycleTelemetry as RewardedAdHandler
import app.telemetry.AdLifecycleEvents.adapterLifecycleEvent
import playback.PlaybackController
import playback.PlaybackState
import playercore.SurfaceListener
import ad.reporting.NavidadAdReporter
import safety.SafeTask
import scheduling.ScheduledJob
import semantics.SemanticsDelegate
import semantics.SemanticsUpdater
import serialization.SerializationService
import streams.StreamConsumer
import sync.PendingCounter
import ads.format.AdListener2.timestamp
import tracing.TraceSections
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity
import ui.PendingUiUpdate
import video.VideoSurfaceHolder
import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

// Runs one of several deferred actions on [target]; [tag] selects which one.
class TaggedRunnable(@JvmField val target: Any, @JvmField val tag: Int) : Runnable {

    /**
     * Counts down one pending unit under parent.lock. A closed parent ignores the call. Reaching
     * exactly zero calls finish(); dropping below zero only records an IllegalStateException in
     * error. For example, a counter of 2 finishes on the second call, and a third call on an open
     * parent records the error.
     */
    private fun decrementCounter() {
        val parent = target as PendingCounter
        synchronized(parent.lock) {
            if (parent.closed) {
                return
            }
            val cntr = parent.counter - 1L
            parent.counter = cntr

            when {
                cntr > 0L -> {
                    return
                }
                cntr < 0L -> {
                    val e = IllegalStateException()
                    // The lock is already held, and Kotlin's synchronized is reentrant, so this
                    // inner block does not block.
                    synchronized(parent.lock) {
                        parent.error = e
                    }
                    return
                }
                else -> {
                    parent.finish()
                    return
                }
            }
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun run() {
        // Tags 0 to 28 pick a branch and any other value falls through to font loading. A target
        // whose type does not match its tag fails the cast with ClassCastException.
        when (tag) {
            0 -> {
                val unit = target as AutoNewsAd
                val reporter = unit.reporter as NavidadAdReporter

                // The flag is set before tracking, so each reporter tracks the completion event at
                // most once.
                if (!reporter.hbLoadRequested) {
                    reporter.hbLoadRequested = true
                    val request = unit.adRequest
                    val service = reporter.context.realtimeService
                    val adUnit = request.adUnit
                    val adType = request.getFillTime()
                    val sdkId = request.request
                    val requestId = request.requestId
                    val adProviderId = unit.adProviderId
                    val id = adUnit.id
                    // A retryTime of zero counts as unset. The first run stamps it and later runs
                    // keep it, so fillTime stays stable. For example, startTime 1000 and retryTime
                    // 1750 give a fillTime of 750.
                    if (request.retryTime == 0L) {
                        request.retryTime = System.currentTimeMillis()
                    }

                    val fillTime = request.retryTime - request.startTime
                    val json = SerializationService.instance().encode(JsonData::class.java, JsonData(requestId, request.id))
                    val event = NavidadAdShowEvent(
                        "ad-completed", "navidad", id, adProviderId, adType, sdkId, null, json, fillTime, true
                    )

                    service.trackEvent(event)
                }
            }
            1 -> (target as PlaybackController).callback.onUpdate()
            2 -> (target as PlaybackState).pendingOperations--
            3 -> {
                val n = target as VideoSurfaceHolder
                val player = n.surface
                // Every listener's player is detached from the surface before the surface is
                // released.
                if (player != null) {
                    for (c in n.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                        c.player.setVideoSurface(null)
                    }
                }
                val surfaceTexture = n.surfaceTexture
                surfaceTexture?.release()
                player?.release()
                // Nulling both fields makes a second run do nothing: the detach is skipped and
                // neither release is reached.
                n.surfaceTexture = null
                n.surface = null
            }
            4 -> {
                val parent = target as ScheduledJob
                parent.execute()
            }
            5 -> {
                decrementCounter()
            }
            6 -> {
                val activity = target as VideoPlayerActivity
                // A failure to clear the keep-screen-on flag is reported and not rethrown.
                try {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } catch (ex: Exception) {
                    ErrorReporter.report(ex)
                }
            }
            7 -> {
                (target as PendingUiUpdate).perform()
            }
            8 -> {
                (target as SemanticsUpdater).update()
            }
            9 -> {
                val parent = target as SemanticsDelegate
                // Each section ends in finally, so begin and end stay paired when a call throws.
                Trace.beginSection("measureAndLayout")
                try {
                    parent.owner.measureAndLayout()
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    parent.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // The flag is reset only when both calls return normally; an exception leaves it
                // true.
                parent.checkingForSemanticsChanges = false
            }
            10 -> {
                val parent = target as AnalyticsEventCollector
                parent.sendEvent(parent.currentEventTime(), 1028, AnalyticsEventAction(2))
                val player = parent.listenerRegistry

                @Suppress("UNCHECKED_CAST")
                val listeners = player.listeners as CopyOnWriteArraySet<ListenerEntry>

                // Each entry is marked released. A pending iteration-finished event is delivered
                // at most once, and its flag is cleared before the callback runs. Iteration works
                // on a snapshot of the copy-on-write set, so clear() afterwards does not disturb
                // it.
                for (listenerHolder in listeners) {
                    listenerHolder.released = true
                    if (listenerHolder.needsIterationFinishedEvent) {
                        listenerHolder.needsIterationFinishedEvent = false
                        val listener = listenerHolder.listener
                        val flags = listenerHolder.flagsBuilder.build()
                        (player.iterationFinishedCallback as IterationFinishedCallback).onIterationFinished(listener, flags)
                    }
                }

                listeners.clear()
                player.released = true
            }
            11 -> {
                val c = target as SafeTask
                // Any Throwable, Errors included, is reported and swallowed so it never leaves
                // run().
                try {
                    c.execute()
                } catch (ex: Throwable) {
                    ErrorReporter.report(ex)
                }
            }
            12 -> {
                val stream = target as ByteArrayInputStream
                StreamConsumer.consume(stream)
            }
            13 -> {
                val stream = target as DeferredLoader
                stream.load()
            }
            14 -> {
                val adAdapterHandler = target as AdAdapterHandler
                val adHandler = adAdapterHandler.callbackDispatcher as RewardedAdHandler
                Logger.instance().log("AdAdapter = " + adAdapterHandler.adAdapterId)
                // The completed flag makes the reward dispatch happen once per handler; later runs
                // only log.
                if (adHandler.rewarded) {
                    Logger.instance().log("Ad already completed, ignore others.")
                } else {
                    adHandler.rewarded = true
                    val adAdapter = adAdapterHandler.response
                    val adListener = adHandler.appServices.lifecycleTelemetry
                    val duration = adAdapter?.let {
                        // A completedAt of zero means not yet stamped, and the first stamp is
                        // kept. For example, startedAt 2000 and completedAt 9000 give a duration
                        // of 7000. Without a timer the duration is null.
                        val completedAt = if (it.completedAt != 0L) it.completedAt else timestamp().also { ts ->
                            it.completedAt = ts
                        }
                        completedAt - it.shownAt
                    }
                    val args = adapterLifecycleEvent("adp-reward-earned", adAdapterHandler, duration)
                    (adListener as AdEventDispatcher).track(args)
                    // With no callbacks set, only the lifecycle event is dispatched.
                    adHandler.adAdapterShowCallback?.run {
                        AdCallbacks.log(adAdapterHandler, "adCompleted (rewarded)")
                        val adInfo = adAdapterHandler.createAdInfo()
                        val providerInfo = AdProviderInfo.fromAdapter(adAdapterHandler)
                        adSink.onAdCompleted(adInfo, providerInfo)
                    }
                }
            }
            15 -> {
                val audio = target as InMobiAudio
                InMobiAudio.a(audio)
            }
            16 -> {
                val helper = target as NavidadAdReporter
                (Injector.component() as AppComponent).reporterQueue().submit(helper)
            }
            17 -> {
                // The activity is held weakly; if it has been collected, nothing runs.
                val activity = (target as WeakReference<SAManagedAdActivity>).get()
                activity?.d()
            }
            18 -> {
                B0_2.a(target as B0_2)
            }
            19 -> {
                Ci_2.a(target as Ci_2)
            }
            20 -> {
                E2_2.a(target as E2_2)
            }
            21 -> {
                L4_2.a(target as L4_2)
            }
            22 -> {
                Lo_2.a(target as Lo_2)
            }
            23 -> {
                V8_2.a(target as Y5_2)
            }
            24 -> {
                a2_2.a(target as a2_2)
            }
            25 -> {
                so_2.c(target as so_2)
            }
            26 -> {
                xi_2.a(target as xi_2)
            }
            27 -> {
                val parent = target as RewardedAdDelegate
                RewardedAdDelegate.n(parent)
            }
            28 -> {
                val parent = target as GuardedTask
                try {
                    parent.execute()
                } catch (ex: Throwable) {
                    ErrorReporter.report(ex)
                }
            }
            else -> {
                val parent = target as FontMetadataLoader

                synchronized(parent.lock) {
                    // With no callback there is nobody to deliver to, so fonts are never fetched.
                    if (parent.callback == null) {
                        return
                    }
                }

                try {
                    val fonts = parent.fetchFontInfo()
                    val resultCode = fonts.resultCode
                    if (resultCode == 2) {
                        synchronized(parent.lock) {}
                    }

                    // Any non-zero result code becomes an exception, which the catch below
                    // delivers through C.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }

                    val metadata: EmojiMetadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = parent.context
                        val fontResults = arrayOf(fonts)
                        TraceSections.beginSection("TypefaceCompat.createFromFontInfo")
                        val typeface: Typeface? = try {
                            androidx.core.graphics.d_2.a.D(context, fontResults, 0)
                        } finally {
                            Trace.endSection()
                        }

                        val buffer = FileMapper.mmap(parent.context, fonts.uri)
                        // Both the mapped file and the typeface are required; if either is
                        // missing, the failure path runs.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }

                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            val metadataList = z0.O(buffer)
                            EmojiMetadata(typeface, metadataList)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }

                    // The callback is read again under the lock because it may have become null
                    // during loading.
                    synchronized(parent.lock) {
                        val h = parent.callback
                        h?.D(metadata)
                    }
                    // cleanUp runs on both the success and the failure path.
                    parent.cleanUp()
                } catch (t: Throwable) {
                    synchronized(parent.lock) {
                        val h = parent.callback
                        h?.C(t)
                    }
                    parent.cleanUp()
                }
            }
        }
    }
}
