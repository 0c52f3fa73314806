/*
 * Runs one of many small deferred actions against an untyped receiver and argument. The integer
 * type given at construction picks the action, and each branch casts the receiver and argument to
 * the types it expects. A caller builds an instance with a type code and the matching objects,
 * then passes it to an executor or handler, which calls run. A mismatched pairing fails with a
 * ClassCastException inside run. Types 14 and 16 go through runGuarded, with failures passed to
 * onFailure; branch 17 runs a startup sequence that itself schedules a type-16 task.
 */
package app.bidding2

import app.receiver.MultiReceiver
import broadcast.TelephonyCallback
import appset.AppSetFetcher
import kotlinx.coroutines.launch
import creative.ActionSheet
import creative.BrokenCreativeEvent
import core.InitBlock
import core.PreferenceStore
import core.PrefsHolder
import core.ScopeHolder
import slots.AdSlot
import options.AdRulesOptions
import utils.PrefsUtils
import utils.ViewState
import events.ClickEvent
import events.CloseEvent
import events.ErrorEvent
import events.ImpressionEvent
import events.LoadEvent
import events.PlayEvent
import events.RewardEvent
import events.ShowEvent
import events.SkipEvent
import ads.callbacks.AdCallbackHandler
import dispatcher.EventDispatcher
import logging.Logger
import app.media.util.AppUtils
import config.ConfigListener
import consumers.Consumer2
import popup.Popup
import app.safearea.SafeAreaFactory
import container.AdContainer
import queue.EventQueue
import translation.TranslationHolder
import messaging.MessageSink
import messages.Message
import adview.ViewabilityAdView
import requests.PendingRequest
import rules.Rule
import rules.RulesHolder
import rules.Holder
import executors.DefaultTaskExecutor
import io.bidmachine.A0_2
import io.bidmachine.AdRequest
import io.bidmachine.Debugger
import io.bidmachine.DeviceInfo
import io.bidmachine.E0_2
import io.bidmachine.H0_2
import io.bidmachine.InstallInfoProvider
import io.bidmachine.L0_2
import io.bidmachine.NetworkRegistry
import io.bidmachine.SessionManager
import io.bidmachine.b0_2
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.RequestExtension
import io.bidmachine.v0_2
import io.bidmachine.x0_2
import media.NetworkMonitor
import media.ValueHolder
import media.ValueUpdate
import com.applovin.impl.sdk.ad.e_2
import com.google.android.gms.appset.AppSet
import com.google.common.base.Function
import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import android.util.LongSparseArray
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * All three fields are fixed at construction, so an instance always runs the same branch on the
 * same pair of objects each time run is called.
 */
class DispatchTask(
    @JvmField val type: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Only reached from the type 14 and 16 branches of run. Type 14 hands its context to
     * InstallInfoProvider, and any other type treats the receiver as an AppSetFetcher.
     */
    fun runGuarded() {
        when (type) {
            14 -> InstallInfoProvider.a(receiver as InstallInfoProvider, argument as Context)
            else -> {
                val fetcher = receiver as AppSetFetcher
                // The lookup is asynchronous; its result arrives later through the listener
                // wrapping the fetcher, so a failure here covers only starting the request.
                AppSet.getClient(argument as Context).appSetIdInfo.addOnSuccessListener(b0_2(fetcher, 1))
            }
        }
    }

    /**
     * Both branches log the same way, so the type makes no difference to how a failure is
     * reported.
     */
    fun onFailure(throwable: Throwable) {
        when (type) {
            14 -> Logger.error(throwable)
            else -> Logger.error(throwable)
        }
    }

    override fun run() {
        when (type) {
            0 -> {
                // The bridge's target must be a Registry whose store already holds a
                // PendingRequest under the key's id; otherwise the cast fails on the next line.
                val bridge = (receiver as RequestSession).bridge
                val key = argument as RequestKey
                ((bridge.target as Registry).store.requests.get(key.id) as PendingRequest).complete(true)
            }
            1 -> {
                val request = receiver as PendingRequest
                // The busy flag is cleared before the URI is handled, so the request is no longer
                // marked busy while handleUri runs.
                request.busy = false
                request.handleUri(argument as Uri)
            }
            2 -> MRAIDNativeFeatureProvider.b(receiver as MRAIDNativeFeatureProvider, argument as String)
            // Re-adds every rule in the slot's options with one shared callback built from the
            // holder and slot; the third argument false is passed for each rule.
            3 -> {
                val holder = receiver as Holder
                val slot = argument as AdSlot
                val ruleOptions: AdRulesOptions = (slot as RulesHolder).options
                val callback = e_2(13, holder, slot)
                var index = 0
                // The size is read again on each pass, so the loop tracks the list length as it
                // stands at every step.
                while (index < (ruleOptions.rules as ArrayList<*>).size) {
                    ruleOptions.addRule((ruleOptions.rules as ArrayList<*>)[index] as Rule, callback, false)
                    index++
                }
            }
            4 -> (receiver as EventDispatcher).onImpression(argument as ImpressionEvent)
            5 -> (receiver as EventDispatcher).onError(argument as ErrorEvent)
            6 -> (receiver as EventDispatcher).onLoad(argument as LoadEvent)
            7 -> (receiver as EventDispatcher).onClose(argument as CloseEvent)
            8 -> (receiver as EventDispatcher).onShow(argument as ShowEvent)
            9 -> (receiver as EventDispatcher).onClick(argument as ClickEvent)
            10 -> (receiver as EventDispatcher).onReward(argument as RewardEvent)
            11 -> (receiver as EventDispatcher).onPlay(argument as PlayEvent)
            12 -> (receiver as EventDispatcher).onSkip(argument as SkipEvent)
            13 -> AdRequest.b(receiver as v0_2, argument as RequestExtension.Builder)
            // Any throwable from runGuarded is logged through onFailure, and a throwable from
            // logging is dropped, so nothing escapes run for this type.
            14 -> try {
                runGuarded()
            } catch (e: Throwable) {
                try {
                    onFailure(e)
                } catch (ignored: Throwable) {
                    // Failures while reporting are ignored.
                }
            }
            15 -> SessionManager.a(receiver as SessionManager, argument as Context)
            // The same guard as type 14, but runGuarded takes its AppSet branch, so the receiver
            // must be an AppSetFetcher and the argument a Context.
            16 -> try {
                runGuarded()
            } catch (e: Throwable) {
                try {
                    onFailure(e)
                } catch (ignored: Throwable) {
                    // Failures while reporting are ignored.
                }
            }
            17 -> {
                val sdk = receiver as v0_2
                val context = argument as Context
                // One catch wraps the whole startup sequence, so the first failing step is logged
                // and every later step is skipped.
                try {
                    Debugger.setup(context)
                    val prefsHolder: PrefsHolder = sdk.f
                    val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    val preferenceStore = PreferenceStore(defaultSharedPreferences)
                    // The preference store is set before the listener is registered, so the holder
                    // has its store by the time the listener is in place.
                    prefsHolder.store = preferenceStore
                    val configHolder: L0_2 = sdk.k
                    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // Registering the listener first means changes made after this point reach the
                    // config holder; the loop below reads the current values once for the first
                    // seven keys.
                    preferences.registerOnSharedPreferenceChangeListener(configHolder.b as ConfigListener)
                    val keys = L0_2.e
                    for (index in 0 until 7) {
                        configHolder.b(preferences, keys[index])
                    }
                    val fetcher: AppSetFetcher = sdk.n
                    // The compare-and-set lets only the first caller start the AppSet fetch; later
                    // startups see true and skip it, even if the earlier fetch was rejected.
                    if ((fetcher.started as AtomicBoolean).compareAndSet(false, true)) {
                        val taskExecutor = A0_2.g()
                        // A type-16 task, so the fetch runs through runGuarded with its failures
                        // logged.
                        val task = DispatchTask(16, fetcher, context)
                        val defaultExecutor = taskExecutor as DefaultTaskExecutor
                        try {
                            defaultExecutor.executor.execute(task)
                        } catch (e: Throwable) {
                            // A rejected fetch is not retried.
                        }
                    }
                    val recorder: H0_2 = sdk.B
                    val callbackHandler: AdCallbackHandler = recorder.c
                    recorder.a(E0_2(callbackHandler, 0))
                    // A nonzero value is kept as it is. Otherwise the stored first-launch time is
                    // read, and when that is 0 it is set to the current time and saved; for
                    // example, a fresh install saves the present time and later launches reuse it.
                    if (sdk.z == 0L) {
                        val launchPreferences = x0_2.a(context)
                        var firstLaunchMs = PrefsUtils.getLong(launchPreferences, "first_app_launch_ms", 0L)
                        if (firstLaunchMs == 0L) {
                            firstLaunchMs = System.currentTimeMillis()
                            PrefsUtils.putLong(launchPreferences, "first_app_launch_ms", firstLaunchMs)
                        }
                        sdk.z = firstLaunchMs
                    }
                    // These steps run in order after the preference and config setup; a throwable
                    // from any of them stops the rest and goes to the catch below.
                    sdk.r.initialize(context)
                    NetworkRegistry.registerCoreNetworks()
                    NetworkRegistry.initializeNetworksAsync(context, null)
                    sdk.h()
                    sdk.B.c()
                    Logger.log("BidMachine", "Init Kt")
                    // The coroutine is only launched here, so its work runs after this branch
                    // returns.
                    ScopeHolder.scope.launch(block = InitBlock(2, null))
                } catch (cause: Throwable) {
                    Logger.error(cause)
                }
            }
            18 -> {
                val deviceInfo = receiver as DeviceInfo
                val model = deviceInfo.getModel()
                val builder = argument as InitRequest.Builder
                // Model and hardware version are each set only when non-null, so a missing value
                // leaves that builder field unset.
                if (model != null) {
                    builder.setModel(model)
                }
                val hwv = deviceInfo.getHWV()
                if (hwv != null) {
                    builder.setHwv(hwv)
                }
            }
            19 -> {
                val runnable = argument as Runnable
                val eventQueue = receiver as EventQueue
                // The finally block releases the queue even when the runnable throws, so the
                // exception still propagates but the queue is not left held.
                try {
                    runnable.run()
                } finally {
                    eventQueue.release()
                }
            }
            20 -> AppUtils.applyTranslationResponses(receiver as TranslationHolder, argument as LongSparseArray<*>)
            21 -> {
                val holder = receiver as ValueHolder
                val previous = holder.value
                @Suppress("UNCHECKED_CAST")
                val updated = (argument as Function<Any?, Any?>).apply(previous)
                holder.value = updated
                val update = ValueUpdate(holder, updated, 1)
                val handler = holder.handler
                // The update is posted only while the handler's looper thread is alive; otherwise
                // the value still changes but no notice is sent.
                if (handler.looperHandler.looper.thread.isAlive) {
                    handler.post(update)
                }
            }
            22 -> {
                val monitor = receiver as NetworkMonitor
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                // The receiver is built around the monitor, so connectivity broadcasts reach it
                // once registered with the argument context.
                val networkReceiver = MultiReceiver(monitor, 8)
                (argument as Context).registerReceiver(networkReceiver, filter)
            }
            23 -> {
                val monitor = (receiver as MultiReceiver).target as NetworkMonitor
                val context = argument as Context
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                // Maps the active connection to the monitor's network type code.
                val networkType: Int = run resolve@{
                    // A missing service or a SecurityException yields 0, and no active connection
                    // or a disconnected one yields 1.
                    if (connectivityManager == null) {
                        return@resolve 0
                    }
                    val activeNetworkInfo = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@resolve 0
                    }
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                        return@resolve 1
                    }
                    // Types 0, 4 and 5 fall through to the subtype check. Type 1 gives 2, 6 gives
                    // 5, 9 gives 7, and any other type gives 8 without checking the subtype.
                    when (activeNetworkInfo.type) {
                        0, 4, 5 -> {
                        }
                        1 -> return@resolve 2
                        6 -> return@resolve 5
                        9 -> return@resolve 7
                        else -> return@resolve 8
                    }
                    // Reached only for types 0, 4 and 5. For example, subtype 13 gives 5, subtype
                    // 18 gives 2, and subtype 20 gives 9 from API 29 upward but 0 below it.
                    when (activeNetworkInfo.subtype) {
                        1, 2 -> 3
                        3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                        13 -> 5
                        18 -> 2
                        20 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 9 else 0
                        else -> 6
                    }
                }
                // Only a code of 5 on API 31 or later takes the telephony path; every other code
                // goes straight to the monitor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && networkType == 5) {
                    // The callback reports the refined cellular type to the monitor.
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val telephonyCallback = TelephonyCallback(monitor, 2)
                        // The callback is registered on the monitor's executor and removed right
                        // after, in the same try block.
                        telephonyManager.registerTelephonyCallback(monitor.executor as Executor, telephonyCallback)
                        telephonyManager.unregisterTelephonyCallback(telephonyCallback)
                    } catch (e: RuntimeException) {
                        // If the telephony calls throw a RuntimeException, the monitor still gets
                        // the unrefined code 5.
                        monitor.setState(5)
                    }
                } else {
                    monitor.setState(networkType)
                }
            }
            // The argument is passed through without a cast, so its type is checked only by the
            // consumer.
            24 -> (receiver as Consumer2).accept(argument)
            25 -> (receiver as MessageSink).onMessage(argument as Message)
            26 -> {
                val view = receiver as ViewabilityAdView
                val listener = view.listener
                // A view with no listener drops the event without error; types 27 and 28 follow
                // the same rule.
                if (listener != null) {
                    listener.onAdClicked(view, argument as ViewState)
                }
            }
            27 -> {
                val view = receiver as ViewabilityAdView
                val brokenCreativeEvent = argument as BrokenCreativeEvent
                val listener = view.listener
                if (listener != null) {
                    listener.onBrokenCreativeEvent(view, brokenCreativeEvent)
                }
            }
            28 -> {
                val view = receiver as ViewabilityAdView
                val privacySheetParams = argument as ActionSheet
                val listener = view.listener
                if (listener != null) {
                    listener.onOpenPrivacySheet(view, privacySheetParams)
                }
            }
            else -> {
                // Every type code not matched above lands here, so the receiver must be an
                // AdContainer and the argument an Activity.
                val container = receiver as AdContainer
                val activity = argument as Activity
                val safeArea = SafeAreaFactory(activity, 1)
                if (container.popupEnabled) {
                    val context = container.context
                    val currentPopup = container.popup
                    // Any popup already showing is dismissed and replaced, so at most one popup
                    // from this path stays attached to the container.
                    currentPopup?.dismiss()
                    val popup = Popup()
                    container.popup = popup
                    popup.action = safeArea
                    popup.show(context)
                } else {
                    // With popups disabled, the safe-area action runs at once instead of being
                    // attached to a popup.
                    safeArea.invoke()
                }
            }
        }
    }
}
