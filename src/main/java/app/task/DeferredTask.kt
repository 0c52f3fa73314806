/*
 * Packs up to three objects and an int into fields and, when run, casts them back according to
 * kind to do one job. The jobs are uploading events or queueing them when offline, storing a
 * player callback result, ticking a view check, loading web content into a container, or
 * forwarding the fields to static SDK helpers. The first constructor always sets kind 1, and the
 * other two take kind as their last argument. Each field must hold the type its branch casts to,
 * or run throws ClassCastException.
 */
package app.task

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.ViewGroup
import com.ironsource.B_2
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import logging.ErrorReporter
import org.json.JSONException
import org.json.JSONObject
import player.PlayerBridge
import store.EventStoreImpl
import sync.SyncException
import tasks.StoreTask
import transport.UploadDestination
import viewcheck.ViewCheckListener
import viewcheck.ViewCheckTimer
import webad.WebAdLoader
import webview.WebViewCallbacks
import webview.WebViewContainer

/**
 * Runnable that carries up to three objects and an int, and runs the work selected by [kind].
 */
class DeferredTask : Runnable {
    val kind: Int
    
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val intArg: Int

    constructor(f: PlayerBridge, callId: String, data: String, success: Int) {
        kind = 1
        arg1 = f
        arg2 = callId
        arg3 = data
        intArg = success
    }

    /**
     * Here the int is the second argument and kind the last, so callers must keep this order apart
     * from the next constructor's.
     */
    constructor(connectorTracking: Any?, mediation: Int, adType: Any?, mediationType: Any?, reachability: Int) {
        kind = reachability
        arg1 = connectorTracking
        intArg = mediation
        arg2 = adType
        arg3 = mediationType
    }

    /**
     * Here the int is the third argument rather than the second.
     */
    constructor(errorTracking: Any?, adInfo: Any?, appKey: Int, userId: Any?, messageType: Int) {
        kind = messageType
        arg1 = errorTracking
        arg2 = adInfo
        intArg = appKey
        arg3 = userId
    }

    override fun run() {
        when (kind) {
        0 -> {
                val destination = arg2 as UploadDestination
                val attempt = intArg
                val onDone = arg3 as Runnable
                val uploader = arg1 as EventUploader
                val guard = uploader.guard
                try {
                    (guard as EventStoreImpl).runGuarded(StoreTask(uploader.eventStore, 5))
                    val activeNetworkInfo: NetworkInfo? =
                        (uploader.context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                    // Uploads happen only on a connected network; otherwise an UploadTask for the
                    // same destination and attempt is queued through the guard.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        uploader.upload(destination, attempt)
                    } else {
                        (guard as EventStoreImpl).runGuarded(UploadTask(uploader, destination, attempt, 0))
                    }
                } catch (e: SyncException) {
                    // A SyncException reschedules with the next attempt number, so attempt 2
                    // becomes 3.
                    uploader.scheduler.schedule(destination, attempt + 1, false)
                } finally {
                    // onDone runs in finally, after an upload, a queued task or an exception
                    // alike.
                    onDone.run()
                }
        }
        1 -> {
                val self = arg1 as PlayerBridge
                val params = arg2 as String
                // Cleared first so a JSON failure leaves it null rather than holding an older
                // item.
                self.state.playlistItem = null
                try {
                    val json = JSONObject(params)
                    self.state.playlistItem = self.state.analytics.parse(json)
                    // True only when the JSON has an "adType" key.
                    self.state.seekRangeSent = json.has("adType")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Payload and status are stored even when parsing failed.
                self.state.payload = arg3 as String
                self.state.statusCode = intArg
        }
        2 -> {
                val timer = arg1 as ViewCheckTimer
                val ticks = timer.ticks
                val target = intArg
                // Once ticks reaches the target, the result is true only if every tick passed, so
                // a target of 3 with 2 passes reports false.
                if (ticks >= target) {
                    val passes = timer.passes
                    val listener = arg2 as ViewCheckListener
                    if (passes.toInt() == target) {
                        listener.onResult(true)
                    } else {
                        listener.onResult(false)
                    }
                } else {
                    // Otherwise this counts the tick, checks the view, and reposts itself after
                    // 1000 ms until the target is reached.
                    timer.ticks = (ticks + 1).toShort()
                    if (ViewCheckTimer.checkView(arg3 as ViewGroup)) {
                        timer.passes++
                    }
                    timer.handler.postDelayed(timer.tickRunnable, 1000L)
                }
        }
        3 -> com.applovin.impl.sdk.m_2.b(arg1 as com.applovin.impl.sdk.m_2, arg2 as String?, intArg, arg3 as String?)
        4 -> {
                val message = arg3 as String?
                B_2.g(arg1 as B_2, arg2 as AdapterErrorType, intArg, message)
        }
            else -> {
                // Reached for every kind not matched above.
                val code = intArg
                val value = arg2 as String
                val loader = arg1 as WebAdLoader
                val tracker = loader.tracker
                val content = arg3 as String
                try {
                    val container = WebViewContainer(
                        loader.context, code, value, null, loader.createOptions(), 1000L, loader.config,
                        WebViewCallbacks(loader, loader.callback, loader.source, tracker)
                    )
                    container.load(content)
                    // Tracking is skipped when the loader has no tracker.
                    if (tracker != null) {
                        tracker.track(container.webView)
                    }
                    loader.container = container
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                    loader.onLoadResult(Result.failure(e))
                }
            }
        }
    }
}
