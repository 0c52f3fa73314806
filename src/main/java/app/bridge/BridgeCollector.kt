/*
 * Routes each value a flow emits to one handler, chosen by the integer id fixed at construction,
 * and casts the untyped target and the value to the types that handler needs. The secondary
 * constructors preset the id. A send channel gets 17, which forwards values unchanged. A fold
 * holder gets 26, which has no branch of its own and so lands in the else branch, where window
 * layout info becomes a fold state. The instance keeps only its target and id, so a target or
 * value of the wrong type for the id fails with ClassCastException only when a value arrives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.bridge

import ads.fragment.AdViewModel
import ads.fragment.BaseAdFragment
import ads.fragment.DataResult
import app.analytics2.AnalyticsEvent as AdsConfig2
import android.graphics.drawable.ColorDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.CachedPageEventFlow
import androidx.paging.PageEvent
import androidx.paging.SimpleProducerScope
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import app.antiaddiction.ConsentState as AntiAddictionStatus
import app.antiaddiction.AntiAddictionManager
import app.auth.AuthController
import app.support.FileLogger
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.ixtenix.felis.MainActivity
import display.cutout.CutoutObserver
import app.safearea.DetailedObstructions
import app.installedapps.InstalledAppsMonitor as PackageManager
import app.installedapps.InstalledAppsConstants.TIMEOUT as REFRESH_DELAY
import app.safearea.SafeArea
import app.foldable.FoldScreenController as FoldHolder
import app.foldable.FoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.update
import app.engine.bridge.EngineMessage
import app.engine.bridge.EngineBridge as EngineMessaging
import ads.consent.RealtimeEventService as Repository
import obstructions.DisplayObstructionsReporter
import app.ui.progress.ProgressAnimator as DoubleOperation
import app.performance.PerformanceTracker
import serialization.obstructionsToJson
import app.volume.VolumeManager as TimeEngine
import app.async.CallbackExecutor as ComplianceTracker
import re.InventoryBindingImpl

internal class BridgeCollector(
    val target: Any?,
    val id: Int
) : FlowCollector<Any?> {

    /**
     * The scope parameter is not stored; only the fold holder becomes the target.
     */
    constructor(scope: CoroutineScope, foldHolder: FoldHolder) : this(foldHolder, 26)

    constructor(channel: SendChannel<Any?>) : this(channel, 17)

    /**
     * Handles id 16. The target must be a CachedPageEventFlow, and the indexed event is emitted to
     * its shared source before the page controller records it, with each step able to suspend.
     */
    suspend fun recordPageEvent(indexedEvent: IndexedValue<PageEvent<Any>>) {
        val pageEventFlow = target as CachedPageEventFlow<Any>
        pageEventFlow.mutableSharedSrc.emit(indexedEvent)
        pageEventFlow.pageController.record(indexedEvent)
    }

    /**
     * Handles id 18. Only ClosedSendChannelException is swallowed, so other failures and
     * cancellation still propagate to the collector.
     */
    suspend fun sendPageEvent(event: PageEvent<Any>) {
        try {
            (target as SimpleProducerScope<PageEvent<Any>>).send(event)
        } catch (e: ClosedSendChannelException) {
            // The channel may already be closed; the event is dropped then.
        }
    }

    /**
     * Handles id 0. A flow does not emit its next value until emit returns, so each upstream value
     * is followed by this full delay before the refresh and before the next value.
     */
    suspend fun refreshAfterDelay() {
        delay(REFRESH_DELAY)
        (target as InstalledAppsRefresher).refresh()
    }

    /**
     * Any id without its own branch, including 26 from the fold-holder constructor, takes the else
     * branch at the end.
     */
    override suspend fun emit(value: Any?) {
        when (id) {
            25 -> {
                // The cast to the generic Pair is unchecked, so the casts of the two elements
                // below are the ones that fail on wrong types.
                val pair = value as Pair<Long, String>
                val time = pair.first as Long
                val message = pair.second as String
                (target as FileLogger).writeLog(time, message)
            }
            24 -> {
                val pair = value as Pair<AdsConfig2, Map<String, String>>
                val config = pair.first as AdsConfig2
                val extras = pair.second as Map<String, String>
                (target as Repository).sendToBe(config, extras)
            }
            23 -> {
                val newColor = value as Int
                val activity = target as ComplianceWebViewActivity
                // A null webView skips only its own background; the window background is still set
                // to the same color.
                activity.webView?.setBackgroundColor(newColor)
                activity.window.setBackgroundDrawable(ColorDrawable(newColor))
            }
            22 -> {
                val data = value as Long
                (target as TimeEngine).triggerEvent(data)
            }
            21 -> {
                val cutout = value as SafeArea
                (target as CutoutObserver).listener?.invoke(cutout)
            }
            20 -> {
                (target as PackageManager).refresh()
            }
            19 -> {
                // trySend never suspends, so if the channel cannot take the Unit it is not
                // delivered and the collector moves on.
                val displayModeUnit = value as Unit
                (target as Channel<Unit>).trySend(displayModeUnit)
            }
            18 -> {
                sendPageEvent(value as PageEvent<Any>)
            }
            17 -> {
                (target as SendChannel<Any?>).send(value)
            }
            16 -> {
                recordPageEvent(value as IndexedValue<PageEvent<Any>>)
            }
            14 -> {
                // The runnable runs inside the target's scope, and await suspends this collector
                // until it finishes, rethrowing any exception it raised.
                val runnable = value as Runnable
                (target as ComplianceTracker).scope.async {
                    runnable.run()
                }.await()
            }
            // Each value replaces the whole stored value, wrapped in a new DataResult.
            13 -> {
                (target as AdViewModel)._data.value = DataResult(value)
            }
            12 -> {
                val safeArea = value as SafeArea
                (target as BaseAdFragment<*, *>).renderAdState(safeArea)
            }
            11 -> {
                val status = value as AntiAddictionStatus
                // Every status other than BLOCKED is ignored.
                if (status == AntiAddictionStatus.BLOCKED) {
                    val authController = target as AuthController
                    (authController.antiAddiction as AntiAddictionManager).showBlockedScreen(authController.activity)
                }
            }
            10 -> {
                val f = value as Float
                (target as (Float) -> Unit).invoke(f)
            }
            9 -> {
                val cutout = value as SafeArea
                val activity = target as MainActivity
                val container = (activity.inventoryBinding as InventoryBindingImpl).bannerHostContainer
                val params = container.layoutParams as ConstraintLayout.LayoutParams
                // With alignAbsoluteScreenCenter set, the side insets are dropped. For example, a
                // cutout of left 80 and right 0 gives margins of 0, top, 0, bottom instead of 80,
                // top, 0, bottom.
                params.setMargins(
                        if (activity.alignAbsoluteScreenCenter) 0 else cutout.left,
                        cutout.top,
                        if (activity.alignAbsoluteScreenCenter) 0 else cutout.right,
                        cutout.bottom)
                // The modified params are assigned back so that the new margins are applied to the
                // container.
                container.layoutParams = params
            }
            8 -> {
                val data = value as Pair<String, Long>
                val uuid = data.first as String
                val currentApp = data.second as Long
                (target as PerformanceTracker).sendReport(uuid, currentApp)
            }
            6 -> {
                val obstructions = value as DetailedObstructions
                val reporter = target as DisplayObstructionsReporter
                // The reporter's own serializer and config turn the obstructions into the string
                // payload.
                val data = obstructionsToJson(reporter.serializer, reporter.config, obstructions)
                // Notify the Engine about the change in displayed obstructions.
                reporter.messenger.sendMessage(
                        "NativeInterface", "_OnDisplayObstructionsInfoChange", data)
            }
            5 -> {
                val data = value as EngineMessage
                val engineMessaging = target as EngineMessaging
                // The breadcrumb is recorded only after the send returns, so a throwing send
                // records none.
                engineMessaging.engineBinding.sendEngineMessage(data.objectName, data.methodName, data.data)
                engineMessaging.reportBreadcrumb(data)
            }
            // A null value is sent as the NULL marker object, so the channel itself never carries
            // null.
            4 -> {
                (target as ProducerScope<Any?>).channel.send(value ?: NULL)
            }
            3 -> {
                (target as MutableCollection<Any?>).add(value)
            }
            2 -> {
                (target as suspend (Any?) -> Unit).invoke(value)
            }
            1 -> {
                val progress = value as Float
                (target as DoubleOperation).progressState.update(progress)
            }
            0 -> {
                refreshAfterDelay()
            }
            else -> {
                // A folding feature in the layout means the device is unfolded.
                val foldingFeature = (value as WindowLayoutInfo).displayFeatures
                        .filterIsInstance<FoldingFeature>()
                        .lastOrNull()
                // Only the last folding feature counts. For example, with no folding feature and a
                // current state of UNFOLDED, the state becomes FOLDED.
                val foldHolder = target as FoldHolder
                if (foldingFeature != null) {
                    // The state is written only when it differs from the value found.
                    if (foldHolder.foldState.value != FoldState.UNFOLDED) {
                        foldHolder.foldState.update { FoldState.UNFOLDED }
                    }
                } else if (foldHolder.foldState.value != FoldState.FOLDED) {
                    foldHolder.foldState.update { FoldState.FOLDED }
                }
            }
        }
    }
}
