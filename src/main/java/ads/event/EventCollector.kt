/*
 * Implements one FlowCollector whose integer kind picks, for each emitted value, how both the
 * value and target are cast and which single action runs. The actions include feeding engine
 * channels, adjusting layout or UI state, storing or uploading analytics events, relaying paging
 * events and calling listeners. Each instance pairs one target with one kind, so it serves one
 * flow and one receiver. A target or value of the wrong type fails with ClassCastException when a
 * value is emitted. Some branches suspend the upstream flow (channel send, awaited async, delay);
 * others only launch or trySend and return at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ads.event

import ads.consent.RealtimeEventService
import ads.loader.AdLoader
import ads.presenter.AdPresenter
import ads.trigger.TriggerEvent
import analytics.EventAdded
import analytics.EventRemoved
import analytics.EventStorageImpl
import analytics.StorageChange
import analytics.event.OutgoingEvent
import analytics.upload.EventUploader
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import app.async.CallbackExecutor
import app.analytics.AnalyticsTracker
import app.analytics2.AnalyticsEvent
import app.antiaddiction.AntiAddictionManager
import app.antiaddiction.ConsentState
import app.auth.AuthController
import app.engine.bridge.EngineMessage as EngineEvent
import app.engine.bridge.EngineBridge as WebViewBridge
import obstructions.DisplayObstructionsReporter as ObstructionReporter
import app.installedapps.InstalledAppsMonitor as ConfigRefresher
import app.installedapps.InstalledAppsConstants.TIMEOUT as refreshDelayMillis
import app.safearea.DetailedObstructions as ObstructionInfo
import app.display.Padding
import obstructions.ScreenConfigContainerImpl as ScreenConfigStore
import app.display.safearea.SafeAreaDetector
import app.foldable.FoldScreenController
import app.foldable.FoldState
import app.lifecycle.util.MainThreadExecutor
import app.volume.VolumeManager as EventTimer
import app.ui.data.DataResult
import app.ui.data.DataViewModel
import app.ui.data.BaseDataFragment as PaddingViewModel
import app.ui.logging.FileLogger
import app.ui.progress.ProgressAnimator
import app.ui.state.FloatStateHolder
import com.ixtenix.felis.MainActivity
import re.InventoryBindingImpl
import serialization.obstructionsToJson
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.paging.CachedPageEventFlow
import androidx.paging.PageEvent
import androidx.paging.SimpleProducerScopeImpl
import tracking.TrackingEvent
import tracking.forward.ForwardingTracker

/**
 * Collector shared by many flows; [kind] selects what is done with each value for [target].
 */
class EventCollector(
    val target: Any,
    val kind: Int
) : FlowCollector<Any?> {

    /**
     * Uses kind 24, so each emitted value is passed to the channel with a suspending send; a full
     * channel therefore holds back the upstream flow.
     */
    constructor(channel: SendChannel<Any?>) : this(channel, 24)

    /**
     * Each call handles exactly one branch. Any kind not listed, including negative values and
     * numbers above 28, falls through to the AdLoader branch at the end.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Lifecycle start/stop is forwarded to the engine as a foreground change.
            0 -> {
                val engine = target as AdCacheEngine
                when (value as Lifecycle.Event) {
                    // trySend does not suspend, and its result is ignored, so a foreground change
                    // is dropped if the engine channel is full or closed. All other lifecycle
                    // events do nothing.
                    Lifecycle.Event.ON_START -> engine.events.trySend(ForegroundChanged(true))
                    Lifecycle.Event.ON_STOP -> engine.events.trySend(ForegroundChanged(false))
                    else -> {}
                }
            }

            1 -> {
                value as TriggerEvent
                val presenter = target as AdPresenter
                // The presenter runs only while the activity reference still resolves; a cleared
                // reference skips this trigger. When it does run, presentation is posted to the
                // main executor instead of running on the collecting coroutine.
                val activity = presenter.activityReference?.get()
                if (activity != null) {
                    (presenter.environment.mainExecutor as MainThreadExecutor).post { presenter.present(activity) }
                }
            }

            // MainActivity
            2 -> {
                val padding = value as Padding
                val main = target as MainActivity
                val container = (main.inventoryBinding as InventoryBindingImpl).bannerHostContainer
                val params = container.getLayoutParams() as ConstraintLayout.LayoutParams
                // Centering against the whole screen sets both horizontal margins to zero but
                // keeps the vertical insets. For example, padding (left 40, top 20, right 0,
                // bottom 10) gives margins (0, 20, 0, 10) when centered and (40, 20, 0, 10)
                // otherwise. setLayoutParams is called afterwards to apply the change.
                val start = if (main.alignAbsoluteScreenCenter) 0 else padding.left
                val end = if (main.alignAbsoluteScreenCenter) 0 else padding.right
                params.setMargins(start, padding.top, end, padding.bottom)
                container.setLayoutParams(params)
            }

            3 -> {
                (target as (Float) -> Unit).invoke(value as Float)
            }

            // AuthController
            4 -> {
                // Every other consent state is ignored here; the blocked screen is never dismissed
                // from this branch.
                if (value as ConsentState == ConsentState.BLOCKED) {
                    val controller = target as AuthController
                    (controller.antiAddiction as AntiAddictionManager).showBlockedScreen(controller.activity)
                }
            }

            5 -> {
                ((target as ProgressAnimator).progressState as FloatStateHolder).update(value as Float)
            }

            6 -> {
                // Each value must be a (timestamp, message) pair.
                val (time, message) = value as Pair<Long, String>
                (target as FileLogger).writeLog(time, message)
            }

            7 -> {
                (target as PaddingViewModel<*, *>).onState(value as Padding)
            }

            // DataViewModel
            8 -> {
                val viewModel = target as DataViewModel<*, Any?>
                // Every value, including null, is wrapped in a new DataResult and replaces the
                // current load state.
                viewModel.loadStateData.value = DataResult(value)
            }

            // Storage changes are handed to the uploader, if one is attached.
            9 -> {
                val change = value as StorageChange
                val listener = (target as EventStorageImpl).listener
                // With no listener the change is discarded. Each change starts its own coroutine
                // on singleScope, so emit returns before the uploader has processed it.
                if (listener != null) {
                    when (change) {
                        is EventAdded -> {
                            val event = change.event
                            val uploader = listener as EventUploader
                            uploader.singleScope.launch { uploader.onEventAdded(event) }
                        }
                        is EventRemoved -> {
                            val event = change.event
                            val uploader = listener as EventUploader
                            uploader.singleScope.launch { uploader.onEventRemoved(event) }
                        }
                    }
                }
            }

            // Tracks the interactions that are currently active.
            10 -> {
                val interaction = value as Interaction
                val interactions = target as SnapshotStateList<Interaction>
                // Each end event removes the start event it refers to, so the list holds only
                // interactions that are still in progress. For example, Press followed by Release
                // leaves the list empty.
                when (interaction) {
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
            }

            11 -> {
                // The await makes emit resume only after the runnable has finished on the
                // executor's scope, so each upstream value waits for the previous one. An
                // exception thrown by run is rethrown from await.
                val runnable = value as Runnable
                (target as CallbackExecutor).scope.async { runnable.run() }.await()
            }

            12 -> {
                // The value is only type-checked. Each emission calls onAttachedToWindow
                // regardless of its number.
                value as Int
                (target as ScreenConfigStore).onAttachedToWindow()
            }

            13 -> {
                val runnable = value as Runnable
                (target as MainThreadExecutor).scope.async { runnable.run() }.await()
            }

            // SafeAreaDetector
            14 -> {
                val padding = value as Padding
                val detector = target as SafeAreaDetector
                detector.listener.invoke(padding)
            }

            15 -> {
                (target as EventTimer).triggerEvent(value as Long)
            }

            // Adds the Firebase id to the data of the completed compliance preference collection.
            16 -> {
                val event = value as TrackingEvent
                val tracker = target as ForwardingTracker
                val eventProvider = { event }
                val forwarder = tracker.forwarder
                val firebaseIdProvider = forwarder.firebaseIdProvider
                // The data is rewritten only for this one group and event pair; every other event
                // is stored with null JSON.
                val outgoing = if (event.groupId == "compliance" && event.eventId == "pref-collection-completed") {
                    val data = event.data
                    var json: String? = null
                    if (data != null) {
                        val firebaseId = firebaseIdProvider()
                        json = if (firebaseId != null) {
                            // The data must look like a JSON object; otherwise check throws
                            // IllegalStateException and nothing is stored. The id is inserted
                            // after the first brace. For example, {"a":1} with id x becomes
                            // {"firebaseId":"x","a":1}. A null id leaves the data unchanged.
                            check(data.first() == '{' && data.last() == '}') { "Invalid JSON string: $data" }
                            data.replaceFirst("{", "{\"firebaseId\":\"$firebaseId\",")
                        } else {
                            data
                        }
                    }
                    OutgoingEvent(eventProvider, json)
                } else {
                    OutgoingEvent(eventProvider, null)
                }
                forwarder.storage.store(outgoing)
            }

            17 -> {
                if (value != null) {
                    throw ClassCastException()
                }
                (target as AnalyticsTracker).externalTrackerList
            }

            18 -> {
                (target as suspend (Any?) -> Unit).invoke(value)
            }

            19 -> {
                (target as MutableCollection<Any?>).add(value)
            }

            // FoldScreenController: any folding feature means opened, unless the device is a flip phone.
            20 -> {
                val layoutInfo = value as WindowLayoutInfo
                val controller = target as FoldScreenController
                // One FoldingFeature anywhere in the list is enough. For example, a list with one
                // fold on a device that is not a flip phone gives UNFOLDED, while an empty list
                // gives FOLDED. The state is written only when it differs from the current value.
                if (layoutInfo.displayFeatures.any { it is FoldingFeature } && !controller.isFlipPhone()) {
                    if (controller.foldState.value != FoldState.UNFOLDED) {
                        controller.foldState.update { FoldState.UNFOLDED }
                    }
                } else if (controller.foldState.value != FoldState.FOLDED) {
                    controller.foldState.update { FoldState.FOLDED }
                }
            }

            // RealtimeEventService.sendToBe
            21 -> {
                val pair = value as Pair<AnalyticsEvent, Map<String, Any?>>
                val service = target as RealtimeEventService
                service.sendToBe(pair.first, pair.second)
            }

            22 -> {
                value as String
                // The string is only type-checked. Because refreshAfterDelay suspends for
                // refreshDelayMillis, the upstream flow is held back for that time before each
                // refresh.
                refreshAfterDelay()
            }

            23 -> forwardIndexed(value as IndexedValue<PageEvent<Any>>)

            // send suspends while the channel is full and throws if it is closed, unlike kind 26.
            24 -> {
                (target as SendChannel<Any?>).send(value)
            }

            25 -> sendIgnoringClosed(value as PageEvent<Any>)

            // A full or closed channel makes trySend drop the Unit without any error.
            26 -> {
                (target as SendChannel<Unit>).trySend(value as Unit)
            }

            // WebViewBridge
            27 -> {
                val engineEvent = value as EngineEvent
                val bridge = target as WebViewBridge
                val binding = bridge.engineBinding
                // The message is delivered to the engine binding before the breadcrumb is
                // recorded.
                binding.sendEngineMessage(engineEvent.objectName, engineEvent.methodName, engineEvent.data)
                bridge.reportBreadcrumb(engineEvent)
            }

            28 -> {
                val obstruction = value as ObstructionInfo
                val reporter = target as ObstructionReporter
                val bridge = reporter.messenger
                // The obstruction is serialized with the reporter's serializer and config, then
                // sent as an argument to _OnDisplayObstructionsInfoChange on NativeInterface.
                val jsObject = obstructionsToJson(reporter.serializer, reporter.config, obstruction)
                bridge.sendMessage("NativeInterface", "_OnDisplayObstructionsInfoChange", jsObject)
            }

            // On start, drops the pending timeout and delivers a stored result that holds an ad.
            else -> {
                // Only ON_START has an effect here; every other lifecycle event is ignored.
                if ((value as Lifecycle.Event) == Lifecycle.Event.ON_START) {
                    val loader = target as AdLoader
                    loader.onStarted()
                    // Cancelling the timeout and taking the pending result both happen under
                    // loader.lock, and getAndSet(null) clears the result. This means a stored
                    // result can be taken only once, and the timeout cannot fire for a result
                    // already claimed here.
                    val pending = synchronized(loader.lock) {
                        loader.loadTimeout?.cancel()
                        loader.loadTimeout = null
                        loader.pendingResult.getAndSet(null)
                    }
                    // Delivery happens outside the lock. A pending result with no ad is dropped,
                    // because the slot was already cleared.
                    if (pending != null && pending.ad != null) {
                        loader.deliver(pending)
                    }
                }
            }
        }
    }

    /**
     * Any ClosedSendChannelException is swallowed, so a closed producer ends delivery silently
     * instead of failing the collector.
     */
    internal suspend fun sendIgnoringClosed(event: PageEvent<Any>) {
        try {
            (target as SimpleProducerScopeImpl<PageEvent<Any>>).channel.send(event)
        } catch (e: ClosedSendChannelException) {
            // Events arriving after the channel was closed are dropped.
        }
    }

    internal suspend fun forwardIndexed(value: IndexedValue<PageEvent<Any>>) {
        val source = target as CachedPageEventFlow<Any>
        // The value is emitted to the shared source first and recorded by pageController
        // afterwards, so recording waits until the emit has resumed.
        source.mutableSharedSrc.emit(value)
        source.pageController.record(value)
    }

    /**
     * Suspends the caller for refreshDelayMillis and then calls refresh on the target. Cancelling
     * during the delay skips the refresh.
     */
    suspend fun refreshAfterDelay() {
        delay(refreshDelayMillis)
        (target as ConfigRefresher).refresh()
    }
}
