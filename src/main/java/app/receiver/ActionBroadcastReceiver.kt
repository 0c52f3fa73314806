package app.receiver

import dramerex.ra3
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log
import app.audio.AudioRouteWatcher
import app.audio.AudioSupport
import app.audiolegacy.LegacyAudioSupport
import app.broadcast.RefreshTarget
import app.ads.bridge.AdCallbackAdapter
import app.checks.Checks
import app.connection.ConnectionWatcher
import app.connection.Logs
import app.connectivity.NetworkMonitor
import app.device.DisplayInfoCallback
import app.device.WorkerHost
import app.events.EventListener
import app.events.EventType
import app.events.Events
import app.imageloading.RequestConnectivityListener
import app.intents.IntentHandler
import app.jobs.ReceiverJob
import app.media.MediaSourceFactory
import app.mraid.MraidController
import app.mraid.MraidLazyValue
import app.output.OutputOptions
import app.perf.Performance
import app.platform.NetworkTypeTracker
import app.platform.Platform
import app.ads4.MultiRoleHandler
import app.scheduling.SchedulerHolder
import ads.executors2.TaggedRunnable
import app.tracing.PerformanceTracker
import ads.webview.MraidWebView
import app.work.WorkScheduler
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The receiver kind, and so how target is handled, is chosen by IndexOutOfBounds.
class ActionBroadcastReceiver(val target: Any, val IndexOutOfBounds: Int) : BroadcastReceiver() {

    /**
     * The no-argument form binds ra3.d with kind 4.
     */
    constructor() : this(ra3.d, 4)

    /**
     * A ConnectionWatcher always gets kind 3.
     */
    constructor(watcher: ConnectionWatcher) : this(watcher, 3)

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        // Each kind casts target to its own type, so a target of another type throws
        // ClassCastException here.
        when (IndexOutOfBounds) {
            0 -> {
                val b: ConfigHolder = target as ConfigHolder
                b.handler.post(TaggedRunnable(b, 7))
            }
            1 -> {
                // A null intent or any other action is ignored.
                if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                    val tracker: PerformanceTracker = Performance.tracker()
                    val controller: MraidController = target as MraidController
                    val result: Pair<Int, Int> = tracker.trace(
                        "MraidGetVolume",
                        MraidLazyValue(controller, 5)
                    )
                    val int: Int = result.first.toInt()
                    val int2: Int = result.second.toInt()
                    val coroutineScope: CoroutineScope = controller.scope
                    // Volume values are read on the receiving thread. Only the controller update
                    // is posted to the main dispatcher.
                    coroutineScope.launch(Dispatchers.Main) {
                        controller.onVolumeChanged(int, int2)
                    }
                }
            }
            2 -> {
                // Unregistering before notifying stops further broadcasts reaching this receiver.
                // The context must be non-null.
                context!!.unregisterReceiver(this)
                Events.notify(EventType.receiverEvent, target as EventListener)
            }
            3 -> {
                Logs.logger.debug("onReceive() action=%s ", intent!!.action)
                val con_manager: ConnectivityManager =
                    context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val connectivity_manager: NetworkInfo? = con_manager.activeNetworkInfo
                // Work is scheduled only when the active network is connected. A new single-thread
                // executor is created for each such broadcast.
                if (connectivity_manager != null && connectivity_manager.isConnected()) {
                    val executor: ExecutorService = Executors.newSingleThreadExecutor()
                    executor.execute(SchedulerHolder(this, 21))
                }
            }
            4 -> {
                // Both intent and action must be non-null. Actions other than screen off or on
                // leave the state unchanged.
                val equal : Boolean = (intent!!.action!! == "android.intent.action.SCREEN_OFF")
                val ra3: ra3 = target as ra3
                if (equal) {
                    ra3.a(true, ra3.c)
                    ra3.b = true
                } else if (intent.action!! == "android.intent.action.SCREEN_ON") {
                    ra3.a(false, ra3.c)
                    ra3.b = false
                }
            }
            5 -> {
                val host: WorkerHost = target as WorkerHost
                val executor: Executor = host.executor as Executor
                executor.execute(com.unity3d.ironsourceads.internal.services.c_2(10, this, context))
            }
            6 -> {
                val b: NetworkMonitor = target as NetworkMonitor
                // The earlier state is kept so that only a change triggers further work.
                val c0: Boolean = b.isConnected
                val connectivity_manager: ConnectivityManager? =
                    context!!.getSystemService("connectivity") as ConnectivityManager?
                Checks.notNull(connectivity_manager, "Argument must not be null")
                var connected = true
                try {
                    val n_info: NetworkInfo? = connectivity_manager!!.activeNetworkInfo
                    if (n_info == null || !n_info.isConnected) {
                        connected = false
                    }
                } catch (e : RuntimeException) {
                    // the state is then taken as connected
                }
                b.isConnected = connected
                // Listeners act only on a transition. Requests are restarted only on reconnect,
                // under the listener lock.
                if (c0 != ((target as NetworkMonitor).isConnected)) {
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        val connected = (target as NetworkMonitor).isConnected
                    }
                    val monitor: NetworkMonitor = target as NetworkMonitor
                    val listener: RequestConnectivityListener = monitor.listener
                    if (monitor.isConnected) {
                        synchronized(listener.lock as com.bumptech.glide.h_2) {
                            (listener.registry as ListenerRegistry).restart()
                        }
                    }
                }
            }
            7 -> {
                val config_helper : RefreshTarget = (target as RefreshTarget)
                config_helper.onBroadcast()
            }
            8 -> {
                (target as IntentHandler).handle(intent!!)
            }
            9 -> {
                // The sticky broadcast replayed at registration is skipped, so only later
                // broadcasts update audio support.
                val initialStickyBroadcast: Boolean = isInitialStickyBroadcast()
                if (!initialStickyBroadcast) {
                    val watcher : AudioRouteWatcher = target as AudioRouteWatcher
                    watcher.applySupport(AudioSupport.fromIntent(context, intent,
                        watcher.options as MediaSourceFactory,
                        watcher.output as MultiRoleHandler
                    ))
                }

            }
            10 -> {
                if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                    val webView: MraidWebView = target as MraidWebView
                    // Both values come from STREAM_MUSIC and are read before posting to Main.
                    val volume: Int = webView.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val maxVolume: Int = webView.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    webView.scope.launch(Dispatchers.Main) {
                        webView.onVolumeChanged(volume, maxVolume)
                    }
                }
            }
            11 -> {
                ((target as WorkScheduler).executor as Executor).execute(ReceiverJob(26, this, context))
            }
            12 -> {
                val connectivityManager: ConnectivityManager? =
                    context!!.getSystemService("connectivity") as ConnectivityManager?
                // Maps the active network to a network type code.
                val networkType: Int = run {
                    // A missing ConnectivityManager or a SecurityException both give 0. No
                    // connected network gives 1.
                    if (connectivityManager == null) {
                        return@run 0
                    }
                    val n_info: NetworkInfo? = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run 0
                    }
                    if (n_info == null || !n_info.isConnected()) {
                        return@run 1
                    }
                    // Types 0, 4 and 5 fall through to the subtype mapping. For example, type 1
                    // gives 2 and an unlisted type gives 8.
                    when (n_info.type) {
                        0, 4, 5 -> {}
                        1 -> return@run 2
                        6 -> return@run 5
                        9 -> return@run 7
                        else -> return@run 8
                    }
                    when (n_info.subtype) {
                        1, 2 -> 3
                        3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                        13 -> 5
                        18 -> 2
                        // Subtype 20 gives 9 only on SDK 29 or later, and 0 otherwise.
                        20 -> if (Platform.sdkInt >= 29) 9 else 0
                        else -> 6
                    }
                }
                val sdkInt: Int = Platform.sdkInt
                val tracker: NetworkTypeTracker = target as NetworkTypeTracker
                // On SDK 31 and above, code 5 goes through the telephony callback. 5 is recorded
                // directly only if registration throws.
                if (sdkInt >= 31 && networkType == 5) {
                    try {
                        val telephonyManager: TelephonyManager =
                            context.getSystemService("phone") as TelephonyManager
                        val callback = DisplayInfoCallback(tracker, 2)
                        telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        NetworkTypeTracker.update(tracker, 5)
                    }
                } else {
                    NetworkTypeTracker.update(tracker, networkType)
                }
            }
            else -> {
                // Every unlisted kind takes the legacy audio path. As in kind 9, the sticky replay
                // is skipped.
                if (!isInitialStickyBroadcast()) {
                    val watcher: AudioRouteWatcher = target as AudioRouteWatcher
                    watcher.applyLegacySupport(LegacyAudioSupport.fromIntent(context, intent,
                        watcher.options as OutputOptions,
                        watcher.output as AdCallbackAdapter
                    ))
                }
            }
        }
    }
}
