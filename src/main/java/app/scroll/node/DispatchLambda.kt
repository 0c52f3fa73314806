/*
 * Bundles many unrelated zero-argument actions into one callable: the constructor fixes a target
 * object and an integer handler, and invoke casts target to the type that handler expects and runs
 * one action. NestedScrollConnection uses handler 0 as its default scope supplier, and
 * NestedScrollElement.update swaps in handler 1. A handler paired with the wrong target type
 * compiles and constructs fine but fails with a ClassCastException when invoked. Actions done only
 * for their side effects return Unit; the rest return a string, scope, session or other object.
 */
package app.scroll.node

import android.content.res.Configuration
import android.os.Handler
import android.os.Trace
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import android.webkit.ConsoleMessage
import bridge.BridgeClient
import bridge.BridgeSession
import cache.StorageStats
import closeable.CloseableView
import com.bugsnag.android.ClientConfigHolder
import com.unity3d.ads.PendingRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import datastore.FileDataStore
import executor.RequestExecutor
import handlers.Handlers
import input.InputConnectionHost
import input.KeyboardController
import logging.ErrorReporter
import nodes.LayoutNode
import nodes.ModifierLocalNode
import overlay.OverlayDialog
import parsing.Decoder
import platform.InsetsNodeImpl
import platform.ManagedValuesOwner
import positioning.PositionDispatcher
import requests.RequestSession
import requests.ScopeOwner
import runtime.Errors
import store.ConsentStore
import store.ProductListener
import subcompose.SubcomposeLayoutState
import subcompose.SubcomposeNode
import tasks.SubscriptionTask
import tuples.Tuple
import vectors.VectorList
import viewability.ViewabilityHolder
import viewability.ViewabilityInfo
import kotlin.jvm.internal.Lambda
import java.io.File

/**
 * Shared no-argument callback; [handler] selects which action runs on [target].
 */
class DispatchLambda(
    val target: Any?,
    val handler: Int
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (handler) {
            // Returns the connection's current scope, which is null until something assigns it.
            0 -> (target as NestedScrollConnection).scope
            1 -> (target as NestedScrollNode).resolvedScopeSize
            // Removes a fixed prefix anywhere in the console message text, not only at the start.
            2 -> (target as ConsoleMessage).message().replace("AppodealAlert:", "")
            3 -> {
                val orientation = (target as Configuration).orientation
                // Reads the shared main handler; the value itself is not used.
                val mainHandler: Handler = Handlers.main
                "onConfigurationChanged: " + when (orientation) {
                    // 0, 1 and 2 match the Android Configuration orientation constants for
                    // undefined, portrait and landscape; any other value reads UNKNOWN.
                    0 -> "UNDEFINED"
                    1 -> "PORTRAIT"
                    2 -> "LANDSCAPE"
                    else -> "UNKNOWN"
                }
            }
            4 -> {
                val node = target as SubcomposeNode
                // Deactivates only when the node is no longer active; a null composition is
                // skipped.
                if (!(node.active.value as Boolean)) {
                    node.composition?.deactivate()
                }
                Unit
            }
            5 -> {
                val host = (target as SubcomposeLayoutState).host
                    ?: throw IllegalArgumentException("SubcomposeLayoutState is not attached to SubcomposeLayout")
                val root = host.root
                val childrenSize = (root.foldedChildren as VectorList).vector.size
                // Runs only when the host's child count and the root's children list disagree in
                // size; otherwise nothing is invalidated or remeasured.
                if (host.childCount != childrenSize) {
                    // Walks the occupied slots of the node map and marks each node for forced recomposition.
                    val nodeStates = host.nodeStates
                    val values = nodeStates.values
                    val metadata = nodeStates.metadata
                    // Each metadata Long packs eight one-byte slot markers, with marker i
                    // describing values[word * 8 + i].
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            var word = metadata[index]
                            // Skips words where every byte has its top bit set and its lowest bit
                            // clear, so only words that may hold marked nodes are unpacked.
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Evaluates to 8 for every word before lastIndex and to 7 for the
                                // last one, e.g. lastIndex 3, index 1 gives inv(-2) = 1, shifted
                                // 0, count 8, while index 3 gives inv(0) = -1, shifted 1, count 7.
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (slot in 0 until count) {
                                    // A byte below 128 has its top bit clear and marks an occupied
                                    // slot, e.g. word 2, slot 3 flags values[19].
                                    if ((word and 0xffL) < 128L) {
                                        (values[(index shl 3) + slot] as SubcomposeNode).forceRecompose = true
                                    }
                                    // Moves the next slot's marker into the low byte.
                                    word = word shr 8
                                }
                                // A short count only happens on the last word, so the scan ends
                                // there.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    }
                    // Requests a lookahead remeasure when the root has a lookahead root, otherwise
                    // a normal one, and skips the request if one is already pending.
                    if (root.lookaheadRoot != null) {
                        if (!root.layoutDelegate.lookaheadMeasurePending) {
                            root.requestLookaheadRemeasure()
                        }
                    } else if (!root.measurePending) {
                        host.root.requestRemeasure()
                    }
                }
                Unit
            }
            6 -> RequestExecutor.sessionFactoryOf(target as RequestExecutor).invoke() as RequestSession
            7 -> {
                (target as ModifierLocalNode).element
                    ?: throw NullPointerException(
                        "null cannot be cast to non-null type androidx.compose.ui.modifier.ModifierLocalConsumer"
                    )
            }
            8 -> {
                val delegate = (target as LayoutNode).layoutDelegate
                delegate.measurePassDelegate.childrenInvalidated = true
                delegate.lookaheadPassDelegate?.childrenInvalidated = true
                Unit
            }
            9 -> {
                val client = target as BridgeClient
                BridgeSession(client, client.params)
            }
            10 -> {
                (target as InsetsNodeImpl).pending = null
                Unit
            }
            11 -> {
                val store = (target as ManagedValuesOwner).holder.store
                if (!store.disposed) {
                    // Entering twice is reported but not blocked; the store is still installed
                    // again.
                    if (store.entered) {
                        Errors.report("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    store.install()
                    store.entered = true
                }
                Unit
            }
            12 -> {
                (target as CloseableView).onCloseClickListener.invoke()
                Unit
            }
            13 -> {
                val file = (target as FileDataStore).produceFile.invoke() as File
                val absolutePath = file.absolutePath
                // The lock makes the check and the add one step, so two concurrent calls for the
                // same path cannot both register it.
                synchronized(FileDataStore.activeFilesLock) {
                    if (FileDataStore.activeFiles.contains(absolutePath)) {
                        // A path already registered throws before the file is returned, so a
                        // second store on the same file fails at creation.
                        throw IllegalStateException(
                            "There are multiple DataStores active for the same file: " + file +
                                ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                        )
                    }
                    FileDataStore.activeFiles.add(absolutePath)
                }
                file
            }
            14 -> CoroutineScope(SupervisorJob() + ProductListener.dispatcherOf(target as ProductListener))
            15 -> {
                var result: Any? = null
                val raw = (target as ConsentStore).rawValue
                // Null or empty raw text yields null without calling the decoder.
                if (raw != null && raw.length != 0) {
                    try {
                        result = Decoder.decode(raw)
                    } catch (e: Throwable) {
                        // Decode failures are reported and swallowed, leaving the result null.
                        ErrorReporter.instance.report(e)
                    }
                }
                result
            }
            16 -> {
                (target as SubscriptionTask).run()
                Unit
            }
            17 -> {
                (target as PendingRunnable).run()
                Unit
            }
            18 -> {
                (target as OverlayDialog).dismiss()
                Unit
            }
            19 -> {
                val dispatcher = target as PositionDispatcher
                // Cleared before dispatching, so a new callback can be scheduled while this
                // dispatch runs.
                dispatcher.pendingCallback = null
                Trace.beginSection("OnPositionedDispatch")
                // The finally block closes the trace section even when dispatch throws.
                try {
                    dispatcher.dispatch()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            20 -> {
                (target as ClientConfigHolder).config
                    ?: throw IllegalArgumentException("Required value was null.")
            }
            21 -> {
                val info = target as ViewabilityInfo
                info.name + " @" + Integer.toHexString(info.hashCode())
            }
            22 -> "Cleanup is skipped due not existing eviction policy (free space " +
                (target as StorageStats?)?.freeSpacePercent + "%)"
            23 -> "Return from cache: " + ((target as Tuple).first as String)
            // Puts each list element on its own line after the header.
            24 -> "Download and score stat:\n" + (target as ArrayList<*>).joinToString("\n")
            25 -> "Unhold holder's media files, holder: " + target
            // SupervisorJob keeps one failing child from cancelling the scope's other children.
            26 -> CoroutineScope(SupervisorJob() + (target as ScopeOwner).dispatchers.provide())
            27 -> (target as KeyboardController).view.context.getSystemService("input_method") as InputMethodManager
            // false makes this a minimal connection rather than a full editor.
            28 -> BaseInputConnection((target as InputConnectionHost).view, false)
            else -> (target as ViewabilityHolder).value
        }
    }
}
