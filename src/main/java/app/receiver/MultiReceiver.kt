package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log
import audio.AudioCapabilityMonitor
import audio.AudioCapabilitySet
import background.SyncRunnable
import broadcast.BroadcastHandler
import connectivity.NetworkMonitor
import control.BroadcastController
import dispatch.AsyncExecutorHost
import events.IntentEventSink
import jobs.ReceiverJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ExecutorHost
import queue.RequestQueueTracker
import requests.ConnectivityListener
import scheduling.DispatchKeys
import scheduling.PendingWork
import scheduling.WorkDispatcher
import sync.SyncConnectivity
import sync.SyncLogger
import sync.SyncManager
import tasks.TrackerTask
import tracking.StateTracker
import volume.VolumeObserver
import work.ContextRunnable
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Consolidated broadcast receiver — handles all cases via a type discriminator.
 */
class MultiReceiver(@JvmField val target: Any?, @JvmField val type: Int) : BroadcastReceiver() {

    constructor(syncManager: SyncManager) : this(syncManager, 9)

    /**
     * The type value given at construction selects the branch. The secondary constructor fixes it
     * to 9.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            0 -> {
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                // Maps the active network to the observer's network type constants.
                val networkType: Int = run detect@{
                    if (connectivityManager == null) return@detect 0
                    val activeNetworkInfo: NetworkInfo? = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        // A missing permission is reported as 0, the same as having no
                        // ConnectivityManager.
                        return@detect 0
                    }
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) return@detect 1
                    when (activeNetworkInfo.type) {
                        // Only these network types are refined by subtype. An unlisted subtype
                        // becomes 6, and an unlisted type becomes 8.
                        0, 4, 5 -> when (activeNetworkInfo.subtype) {
                            1, 2 -> 3
                            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                            13 -> 5
                            18 -> 2
                            20 -> if (DeviceUtil.SDK_INT >= 29) 9 else 0
                            else -> 6
                        }
                        1 -> 2
                        6 -> 5
                        9 -> 7
                        else -> 8
                    }
                }
                val observer = target as NetworkTypeObserver
                // On SDK 31 and up, a 5 is not reported directly. It goes through a telephony
                // callback built around the observer instead.
                if (DeviceUtil.SDK_INT >= 31 && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val callback = DisplayInfoCallback(observer, 0)
                        telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        // If registering the callback throws, the plain 5 is still reported, so
                        // the observer is always updated.
                        NetworkTypeObserver.updateNetworkType(observer, 5)
                    }
                } else {
                    NetworkTypeObserver.updateNetworkType(observer, networkType)
                }
            }

            1 -> (target as BroadcastHandler).handleBroadcast(intent)

            2 -> {
                val tracker = target as StateTracker
                tracker.handler.post(TrackerTask(tracker, 12))
            }

            // Any other action is ignored, so the observer only hears real volume changes.
            3 -> if (intent?.action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                val observer = target as VolumeObserver
                // Both levels are read on the receiving thread before launching, so the callback
                // on Main sees the values from this broadcast.
                val streamVolume: Int = observer.audioManager.getStreamVolume(3)
                val streamMaxVolume: Int = observer.audioManager.getStreamMaxVolume(3)
                observer.scope.launch(Dispatchers.Main) {
                    observer.onVolumeChanged(streamVolume, streamMaxVolume)
                }
            }

            4 -> ((target as ExecutorHost).executor as Executor).execute(ContextRunnable(24, this, context))

            // The intent must be non-null here. A null intent throws.
            5 -> (target as IntentEventSink).onIntentReceived(intent!!)

            // The sticky broadcast replayed at registration is skipped, so only changes after
            // registration are reported.
            6 -> if (!isInitialStickyBroadcast) {
                val monitor = target as AudioCapabilityMonitor
                monitor.onCapabilitiesChanged(
                    AudioCapabilitySet.fromIntent(context, intent, monitor.audioAttributes, monitor.routedDevice)
                )
            }

            7 -> (target as BroadcastController).onBroadcastReceived()

            8 -> ((target as AsyncExecutorHost).executor as Executor).execute(ReceiverJob(23, this, context))

            9 -> {
                // The intent must be non-null. Sync only starts when a network is currently
                // connected, and each such broadcast gets a fresh single-thread executor.
                SyncLogger.logger.debug("onReceive() action=%s ", intent!!.action)
                val connectivity = SyncConnectivity.checker
                val activeNetworkInfo: NetworkInfo? =
                    (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                    Executors.newSingleThreadExecutor().execute(SyncRunnable(this, 24))
                }
            }

            10 -> {
                val monitor = target as NetworkMonitor
                val wasConnected: Boolean = monitor.connected
                monitor.connected = NetworkMonitor.checkConnected(context)
                // Listeners react only to a change in connectivity, not to repeated broadcasts
                // with the same state.
                if (wasConnected != monitor.connected) {
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        val isConnected: Boolean = monitor.connected
                    }
                    val listener: ConnectivityListener = monitor.listener
                    // Requests are restarted only on gaining a connection, and under the owner's
                    // lock.
                    if (monitor.connected) {
                        synchronized(listener.owner as com.bumptech.glide.h_2) {
                            (listener.tracker as RequestQueueTracker).restartAll()
                        }
                    }
                }
            }

            else -> {
                // The receiver unregisters itself before dispatching, so the pending work runs at
                // most once per registration.
                context.unregisterReceiver(this)
                val dispatcher = WorkDispatcher.instance
                WorkDispatcher.dispatch(DispatchKeys.current, target as PendingWork?)
            }
        }
    }
}
