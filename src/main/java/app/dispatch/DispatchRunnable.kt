/*
 * Runs one of about thirty unrelated deferred jobs, chosen by an integer kind, so that callers can
 * hand work to an executor, handler or thread as a plain Runnable. The constructor only stores the
 * kind, the object to act on and one argument; nothing happens until run is called. Each branch
 * casts target and payload to the types that kind expects, so a caller must pair the right kind
 * with matching objects or a ClassCastException is thrown. Branches cover merging caption cues
 * into a player, binding JavaScript interfaces to a web view, swapping video surfaces, running an
 * HTTP call with callbacks, resuming continuations and applying queued playback-state updates.
 */
package app.dispatch

import A8.IntCallback
import Ah.AdEventRouter
import B8.AudioLogger
import B8.CounterSource
import Bd.ChangeListener
import Bh.BidTokenContinuation
import C8.PlayerEventHandler
import C8.SourceInfo
import Cb.PlaybackEventDispatcher
import Cb.PlaylistCallback
import Cd.SerialTaskQueue
import D8.TextureSurfaceHolder
import Db.InitHandler
import Db.WebResultBridge
import Db.WebResultCallback
import Em.JsCallbackRegistry
import kotlin.coroutines.Continuation
import Gq.ResultHolder
import Hb.InterfaceBridge
import I0.LifecycleObserverHolder
import Ia.ProviderTracker
import Ib.ConfigHolder
import Io.BrokenCreativeHandler
import Ka.AdBreakListener
import Ka.BooleanCallback
import Ka.StateHolder
import Ka.WebAdBridge
import Kb.AdConfig2
import Kb.WebViewClientAdapter
import L7.DeliveryException
import L7.ListenerEntry
import L7.MessageEnvelope
import L7.PeriodHolder
import L7.PlaybackInfoUpdate
import L7.PlayerImpl
import L7.SourceInfoEvent
import L7.Timeline
import L7.TimelineWrapper
import Lo.BrokenCreativeEvent
import O7.TaskQueue
import Q8.HttpCall
import Va.CueBase
import Va.CueTimedEvent
import Va.CueTimestampedEvent
import Zb.AndroidUtils
import kotlin.Unit
import fb.CueModel
import gb.CueEntry
import app.ads7.ConfigSource
import app.player3.PlayerViewModel
import yo.Listener
import zb.CueStore
import io.bidmachine.b0_2

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.Surface

import androidx.lifecycle.x_2

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.smaato.sdk.core.network.Callback

import android.support.v4.media.session.r_2

import java.io.IOException
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Runs one deferred task, chosen by [kind], on [target] with [payload]. */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    /**
     * Every branch reads target and payload only through casts, and any kind above 28 falls
     * through to message delivery, which expects payload to be a MessageEnvelope.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val source = target as ConfigSource
                @Suppress("UNCHECKED_CAST")
                val incoming = payload as ArrayList<Any?>
                val store = source.captionsStoreInitializer as CueStore
                val existing = store.cues
                // Removing the cues already stored leaves only new ones, so a cue sent twice is
                // neither stored twice nor scheduled twice; this also changes the caller's payload
                // list.
                incoming.removeAll(existing)
                val merged = ArrayList(incoming)
                existing.addAll(merged)
                // Schedule a player message at the position of every newly added cue.
                if (store.playerHolder != null) {
                    for (raw in merged) {
                        val cue = raw as CueBase
                        // Type 3 cues carry a wall-clock date, type 2 cues may carry one, and any
                        // other type is placed purely by its seconds value.
                        val isDownload = cue.type() == 3
                        val isMuxed = cue.type() == 2
                        val tracker = store.post5xxFormatRetry
                        val posMs: Long = when {
                            isDownload -> {
                                val event = cue as CueTimestampedEvent
                                // The position is measured from the store's start time, so a cue
                                // dated 5000 ms after startTimeMs is scheduled at 5000 ms.
                                val timestamp = event.date.getTime() - store.startTimeMs
                                val seconds = event.seconds
                                val entry = CueEntry(seconds)
                                // Cues under one second go through onEarlyCue and later ones are
                                // collected in lateCues, so a cue at 0.4 s takes the first path
                                // and one at 1.0 s takes the second.
                                if (seconds < 1.0) {
                                    tracker.onEarlyCue(entry)
                                } else {
                                    tracker.lateCues.add(entry)
                                }
                                timestamp
                            }
                            isMuxed -> {
                                val event = cue as CueTimedEvent
                                val seconds = event.seconds
                                val date = event.date
                                // Without a date the seconds are truncated before scaling, so 2.5
                                // s becomes 2000 ms rather than 2500 ms.
                                val timestamp = if (date != null) date.getTime() - store.startTimeMs else seconds.toLong() * 1000L
                                val entry = CueEntry(seconds)
                                if (seconds < 1.0) {
                                    tracker.onEarlyCue(entry)
                                } else {
                                    tracker.lateCues.add(entry)
                                }
                                timestamp
                            }
                            else -> 1000L * cue.seconds.toLong()
                        }
                        // Each message stays registered after delivery and is delivered on the
                        // main looper with the cue as payload; the returned handles are kept in
                        // store.messages.
                        val cueHandler = store.playerHolder!!.player
                        store.messages.add(
                            cueHandler
                                .createMessage(store)
                                .setPosition(posMs)
                                .setDeleteAfterDelivery(false)
                                .setLooper(Looper.getMainLooper())
                                .setPayload(cue)
                                .send()
                        )
                    }
                }
            }
            1 -> {
                // The count is read on whatever thread runs this job and passed straight to the
                // callback.
                val count = (target as CounterSource).count()
                (payload as IntCallback).onValue(count)
            }
            2 -> {
                val holder = target as PlayerEventHandler
                val source = holder.entry.player
                val info = payload as SourceInfo
                // The new source info is stored before listeners are told, so a listener reading
                // sourceInfo during event 25 sees the new value.
                source.sourceInfo = info
                source.listeners.sendEvent(25, SourceInfoEvent(info))
            }
            3 -> {
                val handler = target as PlayerEventHandler
                val baseEvent = payload as TaskQueue
                // Entering and leaving the event's lock waits until no other thread holds it
                // before the event is posted.
                synchronized(baseEvent) {}
                val eventWrapper = handler.entry
                val msgQueue = eventWrapper.player.analytics
                // The event id is derived from the current period of the queue state, and the same
                // id both tags the post and is handed to the router.
                val eventId = msgQueue.eventFor(msgQueue.queueState.currentPeriod)
                msgQueue.post(
                    eventId,
                    1020,
                    AdEventRouter(eventId, baseEvent, 23)
                )
            }
            4 -> {
                val callback = target as PlaylistCallback
                (payload as AdConfig2).addJavascriptInterface(callback, "SDKPlaylistItemCallbackController")
            }
            5 -> {
                val holder = target as PlaybackEventDispatcher
                // The script's result is discarded because no value callback is given.
                holder.webView.evaluateJavascript(payload as String, null)
            }
            6 -> {
                val listeners = (target as SerialTaskQueue).listeners
                @Suppress("UNCHECKED_CAST")
                val changes = payload as List<Any?>
                // Notify a snapshot so listeners may change the list meanwhile.
                val snapshot = synchronized(listeners) { ArrayList(listeners) }
                for (listener in snapshot) {
                    (listener as ChangeListener).onChanged(changes)
                }
            }
            7 -> {
                val holder = target as TextureSurfaceHolder
                val oldSurface = holder.surfaceTexture
                val oldSurfaceTarget = holder.surface
                val newSurface = payload as SurfaceTexture
                // The new Surface wraps the incoming texture, and both are stored on the holder
                // before any listener is told.
                val newSurfaceTarget = Surface(newSurface)
                holder.surfaceTexture = newSurface
                holder.surface = newSurfaceTarget
                @Suppress("UNCHECKED_CAST")
                for (cropCallback in holder.listeners as CopyOnWriteArrayList<ListenerEntry>) {
                    // Every registered player is moved to the new surface before the old texture
                    // and surface are released, so no player is left drawing into a released
                    // surface.
                    cropCallback.player.setSurface(newSurfaceTarget)
                }
                oldSurface?.release()
                oldSurfaceTarget?.release()
            }
            8 -> {
                val handler = target as InitHandler
                (payload as AdConfig2).addJavascriptInterface(handler, "InitializationHandler")
            }
            9 -> {
                val bridge = target as WebResultBridge
                (payload as AdConfig2).addJavascriptInterface(bridge, "WebResultHandler")
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val subtitles = (target as WebResultBridge).callbacks as HashSet<WebResultCallback>
                for (subtitle in subtitles) {
                    // The payload is parsed again for each callback in the set, and each pass
                    // yields its own list.
                    val json = payload as String?
                    val subtitleModels: ArrayList<CueModel?>? = json?.let { jsonStr ->
                        val arr = try { JSONArray(jsonStr) } catch (e: JSONException) { e.printStackTrace(); null }
                        arr?.let {
                            val list = ArrayList<CueModel?>()
                            for (i in 0 until it.length()) {
                                try {
                                    val obj: JSONObject? = it.getJSONObject(i)
                                    // An element that fails to parse is printed and skipped, so
                                    // the list can be shorter than the array.
                                    list.add(
                                        if (obj == null) null else {
                                            // A missing "begin" yields an empty string. A missing
                                            // "end", "text" or "cueType" yields null.
                                            val begin = obj.optString("begin")
                                            val end = if (obj.has("end")) {
                                                obj.optString("end")
                                            } else null
                                            CueModel(
                                                begin,
                                                end,
                                                obj.optString("text", null),
                                                obj.optString("cueType", null)
                                            )
                                        }
                                    )
                                } catch (e: JSONException) { e.printStackTrace() }
                            }
                            list
                        }
                    }
                    val player = subtitle as PlayerViewModel
                    // A missing duration counts as 0.0, which turns every percentage into 0.0.
                    val duration = (player.duration.d() as Double?) ?: 0.0
                    val captionsList = player.captionsList
                    val cues = ArrayList(subtitleModels!!)
                    // Cue times given in percent are converted to absolute times of the duration.
                    for (i in cues.indices) {
                        val cue = cues[i]
                        val beginStr = cue!!.begin
                        // Only cues whose begin holds a percent sign are rewritten, and their end
                        // is converted only in that case, so with a duration of 120.0 a begin of
                        // "50%" becomes "60.0" and an end of "75%" becomes "90.0".
                        if (beginStr.contains("%")) {
                            val percentage = beginStr.replace("%", "").toDouble()
                            val beginMs = (percentage * duration) / 100.0
                            var endStr = cue.end
                            if (endStr != null && endStr.contains("%")) {
                                endStr = ((endStr.replace("%", "").toDouble() * duration) / 100.0).toString()
                            }
                            cues[i] = CueModel(beginMs.toString(), endStr, cue.text, cue.cueType)
                        }
                    }
                    // The whole converted list goes to the captions list at once, in the order the
                    // JSON gave.
                    captionsList.l(cues)
                }
            }
            11 -> {
                val registry = target as JsCallbackRegistry
                val script = payload as String?
                if (script != null && script.isNotEmpty()) {
                    registry.runScript(script, AdEventRouter(registry, 2))
                }
            }
            // Passing false marks the job as finished with no reschedule request.
            12 -> (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            13 -> {
                val callback = payload as Callback
                val okHttpCall = target as HttpCall
                try {
                    val response = okHttpCall.execute()
                    try {
                        // The response is closed on both paths; if onResponse throws, closing is
                        // tried first and any close failure is attached to the original error as
                        // suppressed before it is rethrown.
                        callback.onResponse(okHttpCall, response)
                    } catch (responseError: Throwable) {
                        try {
                            response.close()
                        } catch (closeError: Throwable) {
                            responseError.addSuppressed(closeError)
                        }
                        throw responseError
                    }
                    response.close()
                } catch (throwable: java.lang.Exception) {
                    var error: Throwable? = throwable
                    var ioException: IOException? = null
                    // The cause chain is walked to the first IOException, so an exception caused
                    // by a socket timeout reports that timeout to onFailure.
                    while (error != null) {
                        if (error is IOException) {
                            ioException = error
                            break
                        }
                        error = error.cause
                    }
                    if (ioException == null) {
                        // When the chain holds no IOException at all, onFailure still gets an
                        // IOException, carrying the message "Unknown Error".
                        ioException = IOException(Throwable("Unknown Error"))
                    }
                    callback.onFailure(okHttpCall, ioException)
                }
            }
            // The continuation is resumed on the current thread with the result holder as
            // dispatcher argument instead of being re-dispatched.
            14 -> (target as Continuation).resumeUndispatched(payload as ResultHolder, Unit.INSTANCE)
            15 -> (target as AdConfig2).setWebViewClient(payload as WebViewClientAdapter)
            16 -> {
                val holder = target as AdConfig2
                val streamer = payload as Context
                // The user-agent string is built from the given context and set on the web view's
                // settings.
                holder.getSettings().setUserAgentString(AndroidUtils.userAgent(streamer))
            }
            17 -> {
                val bridge = target as InterfaceBridge
                val name = bridge.interfaceName
                (payload as AdConfig2).addJavascriptInterface(bridge, name)
            }
            18 -> {
                val holder = target as LifecycleObserverHolder
                // A disposed holder neither stores the lifecycle nor registers itself, so one
                // disposed before this job runs stays detached.
                if (!holder.disposed) {
                    val lifecycle = payload as x_2
                    holder.lifecycle = lifecycle
                    lifecycle.a(holder)
                }
            }
            19 -> {
                val continuationHolder = target as BidTokenContinuation
                val result = payload as r_2
                (result.c as WebViewStartUpResultBoundaryInterface).getTotalTimeInUiThreadMillis()
                (result.c as WebViewStartUpResultBoundaryInterface).getMaxTimePerTaskInUiThreadMillis()
                val blockingTasks = result.b as ArrayList<*>
                val asyncTasks = result.d as ArrayList<*>
                Objects.toString(blockingTasks)
                Objects.toString(asyncTasks)
                val continuation = continuationHolder.continuation
                // Resuming only an active continuation avoids resuming one that is already
                // completed or cancelled.
                if (continuation.isActive()) {
                    continuation.resumeWith(Unit.INSTANCE)
                }
            }
            20 -> {
                val tracker = target as ProviderTracker
                (payload as AdConfig2).addJavascriptInterface(tracker, "activeProviderTracker")
            }
            21 -> {
                val holder = target as ConfigHolder
                val sourceConfig = holder.config
                // The string payload replaces the config value outright.
                sourceConfig.value = payload as String
            }
            22 -> {
                val handler = target as BrokenCreativeHandler
                val event = payload as BrokenCreativeEvent
                val listener = handler.listener
                // With no listener set, the broken-creative event is dropped.
                if (listener != null) {
                    ((listener as b0_2).b as Listener).onBrokenCreative(event)
                }
            }
            23 -> {
                val holder = target as StateHolder
                // The same enabled flag feeds two callback types, kind 23 an AdBreakListener and
                // kind 24 a BooleanCallback.
                val state = holder.enabled
                (payload as AdBreakListener).onStateChanged(state)
            }
            24 -> {
                val holder = target as StateHolder
                val state = holder.enabled
                (payload as BooleanCallback).onResult(state)
            }
            25 -> {
                val bridge = target as WebAdBridge
                (payload as AdConfig2).addJavascriptInterface(bridge, "ImaNativePlugin")
            }
            // A single string is wrapped in a one-element array and sent with the flag true, while
            // kind 27 sends a whole array with false.
            26 -> (target as WebAdBridge).dispatch(true, arrayOf(payload as String))
            27 -> {
                @Suppress("UNCHECKED_CAST")
                (target as WebAdBridge).dispatch(false, payload as Array<String>)
            }
            28 -> {
                val playerImpl = target as PlayerImpl
                val info = payload as PlaybackInfoUpdate
                // Each update carries a number of acknowledged operations; for example 2 pending
                // and 1 acknowledged leaves 1, and nothing further is applied until the count
                // reaches 0.
                playerImpl.pendingAcks -= info.acks
                val pendingOps = playerImpl.pendingAcks
                // Discontinuity and reason flags are merged into the player even while operations
                // are pending, so a discontinuity reported by an earlier partial update is not
                // lost.
                if (info.hasDiscontinuity) {
                    playerImpl.discontinuityReason = info.discontinuityReason
                    playerImpl.hasDiscontinuity = true
                }
                if (info.hasReason) {
                    playerImpl.playWhenReadyReason = info.reason
                }
                if (pendingOps == 0) {
                    val timeline = info.state.timeline
                    // When the timeline goes from non-empty to empty, the masking index and
                    // position are reset.
                    if (!playerImpl.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        playerImpl.maskingIndex = -1
                        playerImpl.maskingPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val periods = Arrays.asList(*(timeline as TimelineWrapper).timelines)
                        // The wrapped timelines must match the holders one to one, because each
                        // holder takes the timeline at its own index.
                        AudioLogger.checkArgument(periods.size == playerImpl.holders.size)
                        for (i in periods.indices) {
                            val period = playerImpl.holders[i] as PeriodHolder
                            period.timeline = periods[i] as Timeline
                        }
                    }
                    // This value, one above Long.MIN_VALUE, stays in place when no new
                    // discontinuity position is computed.
                    var discontinuityPositionMs = -9223372036854775807L
                    var newPeriodAfterTimelineChange = false
                    if (playerImpl.hasDiscontinuity) {
                        // A discontinuity only counts as moving to a new period when the period id
                        // or the start position differs from the current playback info.
                        newPeriodAfterTimelineChange =
                            (info.state.periodId != playerImpl.playbackInfo.periodId) ||
                                (info.state.startPositionUs != playerImpl.playbackInfo.positionUs)
                        if (newPeriodAfterTimelineChange) {
                            if (!timeline.isEmpty() && !info.state.periodId.isAd()) {
                                val newPeriodId = info.state.periodId
                                val firstPeriodTimeUs = info.state.startPositionUs
                                timeline.getPeriodByUid(newPeriodId.uid, playerImpl.period)
                                // For a non-ad period the position adds the period's offset,
                                // looked up by uid into the player's reusable period object; for
                                // ads or an empty timeline the start position is used unchanged.
                                discontinuityPositionMs =
                                    firstPeriodTimeUs + playerImpl.period.offsetUs
                            } else {
                                discontinuityPositionMs = info.state.startPositionUs
                            }
                        }
                    }
                    // The flag is cleared before applying, so the next batch of updates starts
                    // without a pending discontinuity.
                    playerImpl.hasDiscontinuity = false
                    playerImpl.applyPlaybackInfo(
                        info.state,
                        1,
                        playerImpl.playWhenReadyReason,
                        false,
                        newPeriodAfterTimelineChange,
                        playerImpl.discontinuityReason,
                        discontinuityPositionMs,
                        -1,
                        false,
                    )
                }
            }
            else -> {
                val envelope = payload as MessageEnvelope
                try {
                    // Entering and leaving the envelope's lock waits until no other thread holds
                    // it before the message is delivered.
                    synchronized(envelope) {}
                    try {
                        envelope.target.handleMessage(envelope.type, envelope.payload)
                    } finally {
                        // Marking the envelope processed in finally means it is marked even when
                        // the handler throws.
                        envelope.markProcessed(true)
                    }
                } catch (e: DeliveryException) {
                    // A DeliveryException is logged and rethrown unchecked, so it ends this run
                    // and reaches whatever thread executes it.
                    AudioLogger.logError("Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
        }
    }
}
