/*
 * Provides no-argument callbacks selected by caseId, each casting the single captured payload to
 * the type that case expects. Some cases only change state and return Unit, such as clearing a
 * status view, marking layout delegates dirty, running positioned dispatch or enabling back
 * handling. Others build and return a value, such as a cache manager, input connection, coroutine
 * scope, parsed consent data or a formatted message. Case 1 scans a hash map's packed control
 * bytes to flag slot states for refresh when a subcompose root's child count differs from the
 * tracked count. Case 8 adds a file path to a shared set under a lock and throws on a duplicate.
 */
package app.ui.ruler

import android.content.res.Configuration
import android.os.Trace
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import android.webkit.ConsoleMessage
import ads.model2.TargetingParams
import ads.util.AdUtils
import app.ads.cache.CacheParamsLoader
import app.ads.dialog.AdDialog
import app.ads.params.SettingsAdapter
import app.ads.present.AdPresenter
import app.ads.strategy.AdStrategy
import app.ads.view.CloseableAdView
import app.datastore.SingleFileStore
import app.log.LogHub
import app.nav.BackPressHandler
import app.player.PlaybackBinding
import app.player.PlaybackController
import app.privacy.PlatformPrivacySettings
import app.privacy.PrivacyTaskRunner
import app.privacy.RendererCacheHolder
import app.runtime.errors.raiseError
import app.ui.dispatch.PositionedDispatcher
import app.ui.draw.DrawCacheNode
import app.ui.focus.FocusNode
import app.ui.geometry.GeometryRect
import app.ui.node.CompatModifierNode
import app.ui.node.NoOpOwner
import app.ui.node.requireOwner
import app.ui.platform.DispatchQueue
import app.ui.platform.HostView
import app.ui.platform.ProgressElement
import app.ui.text.InputMethodController
import app.ui.text.TextInputSession
import app.video.VideoPlayerView2
import io.bidmachine.AdResponseCacheParamsCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import media.cache.CacheFactory

// Runs one of several small callbacks, chosen by caseId, on the captured payload.
class DispatchingLambda(
    private val payload: Any?,
    private val caseId: Int
) : Function0<Any?> {

    override operator fun invoke(): Any? = when (caseId) {
        0 -> {
            val fragment = payload as UsageByTopicFragment
            // The status view is cleared only after loading has finished, and a null statusView is
            // left alone.
            if (!fragment.isLoading.value) {
                fragment.statusView?.clear()
            }
            Unit
        }
        1 -> {
            val slotManager = (payload as SubcomposeHostState).state
                ?: throw IllegalArgumentException("SubcomposeLayoutState is not attached to SubcomposeLayout")
            val root = slotManager.root
            val childCount = root.childNodes().size
            // Refresh work runs only when the tracked count and the root's actual child count
            // differ, for example 3 tracked against 4 children.
            if (slotManager.trackedChildCount != childCount) {
                // Flag every tracked slot state stored in the hash map for refresh
                val nodeStates = slotManager.nodeStates
                val values = nodeStates.values
                val metadata = nodeStates.metadata
                // metadata packs eight one-byte control values per Long, and lastIndex =
                // metadata.size - 2, so an array of fewer than two words skips the scan.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        // The word is examined unless every byte in it has its high bit set and
                        // its low bit clear; for example, a word made only of 0x80 bytes is
                        // skipped.
                        if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            // bitCount is 8 for words before lastIndex and 7 at lastIndex: there i
                            // - lastIndex is 0, its inv() is -1, and -1 ushr 31 is 1.
                            val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until bitCount) {
                                // Only bytes below 128 select a value, at index i * 8 + j; for
                                // example, word 2, byte 3 gives index 19.
                                if ((slot and 0xffL) < 128L) {
                                    (values[(i shl 3) + j] as UsageByTopicFragment).needsRefresh = true
                                }
                                slot = slot shr 8
                            }
                            // A count other than 8 occurs only at lastIndex, so this break ends
                            // the scan there.
                            if (bitCount != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                // With a lookahead root, a lookahead remeasure is requested unless one is already
                // pending; without one, a plain remeasure is requested unless a measure is already
                // pending.
                if (root.lookaheadRoot != null) {
                    if (!root.delegate.isLookaheadPending) {
                        root.requestLookaheadRemeasure()
                    }
                } else if (!root.hasPendingMeasure()) {
                    slotManager.root.requestRemeasure()
                }
            }
            Unit
        }
        2 -> {
            val context = (payload as VideoPlayerView2).getContext()
            CacheFactory.createManager(RendererCacheHolder.getRendererCache(context))
        }
        3 -> {
            "Check failed: view is completely clipped - ${(payload as kotlin.jvm.internal.M_2).a}"
        }
        4 -> {
            (payload as CompatModifierNode).element
                ?: throw NullPointerException("null cannot be cast to non-null type androidx.compose.ui.modifier.ModifierLocalConsumer")
        }
        5 -> {
            val owner = payload as NoOpOwner
            val delegate = owner.delegate
            delegate.measurePassDelegate.childDelegatesDirty = true
            val layoutDelegate = delegate.lookaheadPassDelegate
            if (layoutDelegate != null) {
                layoutDelegate.childDelegatesDirty = true
            }
            Unit
        }
        6 -> {
            val element = payload as ProgressElement
            element.inflateCallback = null
            Unit
        }
        7 -> {
            val dispatchQueue = (payload as DispatchQueue).queue.store
            // A disposed store is left untouched; otherwise a second entry is reported through
            // raiseError, and then beginTracking runs and entered is set.
            if (!dispatchQueue.disposed) {
                if (dispatchQueue.entered) {
                    raiseError("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                }
                dispatchQueue.beginTracking()
                dispatchQueue.entered = true
            }
            Unit
        }
        8 -> {
            val file = (payload as SingleFileStore).produceFile.invoke()
            val absolutePath = file.getAbsolutePath()
            // The check and the add happen under one lock, so registering the same absolute path a
            // second time always reaches the exception. produceFile is invoked on every call.
            synchronized(SingleFileStore.activeFilesLock) {
                if (SingleFileStore.activeFiles.contains(absolutePath)) {
                    throw IllegalStateException("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).".toString())
                }
                val set = SingleFileStore.activeFiles
                set.add(absolutePath)
            }
            file
        }
        9 -> {
            val dispatcher = payload as PositionedDispatcher
            // scheduledDispatch is cleared before dispatch() runs, and endSection sits in finally
            // so the trace section closes even when dispatch throws.
            dispatcher.scheduledDispatch = null
            Trace.beginSection("OnPositionedDispatch")
            try {
                dispatcher.dispatch()
            } finally {
                Trace.endSection()
            }
            Unit
        }
        10 -> {
            (payload as com.bugsnag.android.v_2).a
                ?: throw IllegalArgumentException("Required value was null.")
        }
        11 -> {
            val view = (payload as InputMethodController).view
            // "input_method" is the platform's service name for the input method manager.
            view.context.getSystemService("input_method") as InputMethodManager
        }
        12 -> {
            val view = (payload as TextInputSession).view
            // Passing false as fullEditor creates a connection without full editor support.
            BaseInputConnection(view, false)
        }
        13 -> {
            val value = (payload as TargetingParams).settings
            SettingsAdapter(value)
        }
        14 -> {
            val value = (payload as ConsoleMessage).message()
            // Every occurrence of the fixed prefix is removed, not only a leading one.
            value.replace("AppodealAlert:", "")
        }
        15 -> {
            val configuration = payload as Configuration
            // Orientation codes 0, 1 and 2 map to names, and any other value becomes UNKNOWN; for
            // example, 2 yields "onConfigurationChanged: LANDSCAPE".
            val str = when (configuration.orientation) {
                0 -> "UNDEFINED"
                1 -> "PORTRAIT"
                2 -> "LANDSCAPE"
                else -> "UNKNOWN"
            }
            "onConfigurationChanged: $str"
        }
        16 -> {
            val presenter = payload as AdPresenter
            AdPresenter.strategyProviderOf(presenter).invoke() as AdStrategy
        }
        17 -> {
            val controller = payload as PlaybackController
            PlaybackBinding(controller, controller.state)
        }
        18 -> {
            val handler = payload as BackPressHandler
            handler.setEnabled(true)
            Unit
        }
        19 -> {
            val adView = payload as CloseableAdView
            adView.onCloseClickListener.invoke()
            Unit
        }
        20 -> {
            payload as GeometryRect
        }
        21 -> {
            val drawNode = payload as DrawCacheNode
            var holder = drawNode.layerHolder
            // layerHolder is created once and stored on the node, so later calls reuse it.
            // requireOwner means this case needs an attached node whose owner is a HostView.
            if (holder == null) {
                holder = com.google.ads.interactivemedia.v3.impl.C_2(22, false)
                drawNode.layerHolder = holder
            }
            if (holder.c == null) {
                val graphicsContext = (requireOwner(drawNode) as HostView).getGraphicsContext()
                holder.A()
                holder.c = graphicsContext
            }
            holder
        }
        22 -> {
            val collector = payload as AdResponseCacheParamsCollector
            CacheParamsLoader(collector.ioDispatcher)
        }
        23 -> {
            (payload as com.explorestack.protobuf.adcom.Context.Device.Builder).setIfa("00000000-0000-0000-0000-000000000000")
            Unit
        }
        24 -> {
            val focusNode = payload as FocusNode
            focusNode.refreshFocusState()
            Unit
        }
        25 -> {
            val dialog = payload as AdDialog
            dialog.dismiss()
            Unit
        }
        26 -> {
            val contextScope = payload as PrivacyTaskRunner
            // With a SupervisorJob, a failing child does not cancel its siblings in the returned
            // scope, which runs on the runner's dispatcher.
            val job = SupervisorJob()
            val coroutineContext = PrivacyTaskRunner.dispatcherOf(contextScope)
            CoroutineScope(job.plus(coroutineContext))
        }
        27 -> {
            val encodedPrivacyInfo = (payload as PlatformPrivacySettings).encodedConsent
            // Null or empty consent returns null without parsing, and a parse failure is logged
            // and also returns null instead of propagating.
            if (encodedPrivacyInfo == null || encodedPrivacyInfo.length == 0) {
                null
            } else {
                try {
                    AdUtils.parseEncodedInfo(encodedPrivacyInfo)
                } catch (th: Throwable) {
                    LogHub.main.error(th)
                    null
                }
            }
        }
        28 -> {
            (payload as com.unity3d.ironsourceads.internal.services.c_2).run()
            Unit
        }
        else -> {
            val runnable = payload as com.mbridge.msdk.config.dynamic.binddata.wrapper.f_2
            runnable.run()
            Unit
        }
    }
}
