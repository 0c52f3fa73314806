package pelnefen.ui

import ads.AdEvent
import ads.InterstitialController
import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import boxlayout.BoxConstraintsScope
import callbacks.CallbackHolder
import com.a11.compliance.core.ui.pelnefen.PelneFenActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.w_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.Q0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.h0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2
import composition.ComposableLambda
import composition.ComposableLambdas
import composition.RememberEvents
import coroutines.CompletableResultImpl
import kotlinx.coroutines.launch
import events.EventSender
import kotlinx.coroutines.flow.StateFlow
import geometry.Offset
import hosting.HostState
import io.bidmachine.z0
import layout.MeasurePolicy
import layout.SubcomposeScope
import layoutunit.Constraints
import providers.ProviderRegistry
import providers.ProviderSelection
import runtime.ChangedFlags
import runtime.Composer
import runtime.ComposerImpl
import runtime.CompositionLocals
import runtime.EmptyMarker
import runtime.MutableValue
import runtime.NodeLifecycleCallback
import runtime.ProvidedValue
import runtime.RecomposeScope
import runtime.RememberObserverHolder
import runtime.ReusableRememberObserver
import runtime.SlotData
import screens.AgeGateScreen
import slots.SlotWriter
import text.TextStyle
import theme.StyledContent
import theme.TextStyles
import theme.Typography
import threads.ThreadClassifier
import tooling.ComposableInvoker
import units.Dimensions
import widgets.ContentHost

/**
 * Each kind expects its own types for first, second and both arguments, and each branch casts to
 * them, so pairing the wrong values with a kind fails with ClassCastException at the first cast.
 */
class MultiLambda(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : (Any?, Any?) -> Any? {

    // The third argument is not used.
    constructor(first: Any?, second: vr.f_2, dummy: Int, kind: Int) : this(kind, first, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            6 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val impl = composer as ComposerImpl
                // The second argument is false only when the low two bits are exactly 2. For
                // example, flags 6 give 6 and 3 = 2, so it is false, while flags 5 give 1, so it
                // is true.
                if (impl.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val style = (first as Typography).bodyStyle
                    val content = second as ComposableLambda
                    TextStyles.provide(style, ComposableLambdas.create(905505767, composer, StyledContent(content)), composer, 48)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                // Counts live threads per owning SDK, judged by the thread name or its stack.
                val thread = p1 as Thread
                // Names are lowercased first, so matching ignores case.
                val name = thread.name.lowercase()
                // The first matching rule wins, so order matters. A name containing both "iron"
                // and "mbridge" counts as "ironsource", and any name starting with "cb" counts as
                // "chartboost".
                val key = when {
                    name.startsWith("lottie-") -> "lottie"
                    name.contains("firebase") -> "firebase"
                    name.startsWith("cb") -> "chartboost"
                    name.startsWith("backgroundhandlerthread") -> "bidmachine"
                    name.contains("fyber") || name.contains("iaconcurrencyutil") || name.contains("eventcollectorhandlerthread") -> "fyber"
                    name.contains("iron") || name.contains("networkservice") || name.contains("eventthread") || name.contains("isadplayer") ||
                            name == "publisher-callbacks" || name == "tt" || name == "javabridge" || name.contains("mediationbackground") || name.contains("adapterbackground") -> "ironsource"
                    name.contains("adworker") -> "google"
                    name.contains("applovin") -> "applovin"
                    name.contains("bugsnag") -> "bugsnag"
                    name.contains("mbridge") || name.contains("mb-") || name.contains("mb_") || name.startsWith("rv-") || name.startsWith("loader:") ||
                            name == "networkdispatcher" || name == "nwtthreadpool" || name == "socketthreadpool" || name == "report_timer" || name == "commonthreadpool" -> "mobvista"
                    name.contains("fyber") -> "fyber"
                    name.contains("billing") -> "billing"
                    name.contains("exo") -> "exoplayer"
                    name.contains("okhttp") -> "okhttp"
                    name.startsWith("tim-") || name.startsWith("imagereader-") || name == "lthread" ||
                            name == "configbootstraphandler" || name == "pinghandlerthread" || name == "threadpoolforeg" || name == "yc" -> "inmobi"
                    name.startsWith("binder") -> "binder"
                    // Only "pool-" and "thread-" names read the stack trace. Within each, the
                    // first frame match decides the key, and a thread with no match falls back to
                    // the bare prefix.
                    name.startsWith("pool-") -> {
                        val stackTrace = thread.stackTrace
                        when {
                            ThreadClassifier.hasFrame("amazon", stackTrace) -> "pool-amazon"
                            ThreadClassifier.hasFrame("chartboost", stackTrace) -> "pool-chartboost"
                            ThreadClassifier.hasFrame("dorlebex", stackTrace) -> "pool-dorlebex"
                            ThreadClassifier.hasFrame("smaato", stackTrace) -> "pool-smaato"
                            ThreadClassifier.hasFrame("unity3d", stackTrace) -> "pool-applifier"
                            else -> "pool"
                        }
                    }
                    name.startsWith("thread-") -> {
                        val stackTrace = thread.stackTrace
                        when {
                            ThreadClassifier.hasFrame("okhttp", stackTrace) -> "thread-okhttp"
                            ThreadClassifier.hasFrame("exoplayer", stackTrace) -> "thread-exoplayer"
                            ThreadClassifier.hasFrame("dorlebex", stackTrace) -> "thread-dorlebex"
                            ThreadClassifier.hasFrame("applovin", stackTrace) -> "thread-applovin"
                            else -> "thread"
                        }
                    }
                    name.startsWith("asynctask") -> "asynctask"
                    name.startsWith("timer-") -> "timer"
                    name.startsWith("gads-") -> "gads"
                    else -> "other"
                }

                val counts = second as LinkedHashMap<String, Int>
                // The map is updated in place, and an absent key starts at 0. For example, two
                // okhttp threads leave okhttp = 2.
                counts[key] = counts.getOrDefault(key, 0) + 1
                Unit
            }
            4 -> {
                val code = p1 as String
                val msg = p2 as String
                val bundle = Bundle()
                // The bundle is filled before being handed to the sender, and the error callback
                // runs only after send, and only if one is set.
                z0.q(code, msg, bundle)
                val sender = first as EventSender
                sender.putData(3, bundle)
                sender.send(6)
                (second as CallbackHolder).onError?.invoke()
                Unit
            }
            11 -> {
                val context = p1 as Context
                val flow = p2 as StateFlow
                val value = first as Int
                // A null second value counts as 0. The product is truncated toward zero: 10 at
                // density 2.75 gives 27.5, which becomes 27.
                val scaled = (((second as Int?) ?: 0) * context.resources.displayMetrics.density).toInt()
                h0_2(context, flow, value, scaled)
            }
            9 -> {
                val index = p1 as Int
                val events = first as RememberEvents
                // Node callbacks are only queued for release and keep their slot. Reusable
                // observers are left untouched, and other types outside the two checked here are
                // ignored.
                if (p2 is NodeLifecycleCallback) {
                    events.releasingNodes.add(p2)
                } else if (p2 !is ReusableRememberObserver) {
                    val writer = second as SlotWriter
                    if (p2 is RememberObserverHolder) {
                        // The slot entry is removed from the writer before the observer is
                        // forgotten.
                        SlotData.remove(writer, index, p2)
                        events.forgetting(p2)
                    } else if (p2 is RecomposeScope) {
                        // The scope is removed from its slot before being released.
                        SlotData.remove(writer, index, p2)
                        p2.release()
                    }
                }
                Unit
            }
            7 -> {
                val composer = p1 as Composer
                val flags = ChangedFlags.update(49)
                TextStyles.provide(first as TextStyle, second as ComposableLambda, composer, flags)
                Unit
            }
            8 -> {
                val composer = p1 as Composer
                val flags = ChangedFlags.update(57)
                CompositionLocals.provide(first as ProvidedValue, second as ComposableLambda, composer, flags)
                Unit
            }
            3 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    (first as ComposableLambda).invoke(second as BoxConstraintsScope, composer, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            0 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val activity = second as PelneFenActivity
                    // Remembers the age callback until the activity changes.
                    val changed = impl.changed(activity)
                    var remembered = impl.rememberedValue()
                    // The method reference is rebuilt when the activity changes or nothing is
                    // stored yet, so the screen never keeps a callback bound to an earlier
                    // activity.
                    if (changed || remembered === EmptyMarker.value) {
                        val reference = activity::setUserAge
                        impl.updateRememberedValue(reference)
                        remembered = reference
                    }
                    AgeGateScreen.show(null, first as PelneFenUiState, remembered as (Int) -> Unit, composer, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val age = p1 as Int
                val control = p2 as PelneFenControl
                (first as MutableValue).setValue(age)
                (second as MutableValue).setValue(control)
                Unit
            }
            2 -> {
                val scope = p1 as SubcomposeScope
                val constraints = p2 as Constraints
                val boxScope = BoxConstraintsScope(scope, constraints)
                val content = second as ComposableLambda
                // The content is wrapped as kind 3 so the subcomposed slot receives the scope
                // built from these exact constraints.
                val slotContent = MultiLambda(3, content, boxScope)
                val measurables = scope.subcompose(Unit, ComposableLambda(-431986394, slotContent, true))
                (first as MeasurePolicy).measure(scope, measurables, constraints)
            }
            10 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    ComposableInvoker.invokeComposable(first as String, second as String, composer)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val position = p1 as Offset
                // The offset is in pixels. x becomes the width and y becomes the height after
                // conversion to dp.
                val width = Dimensions.pxToDp(position.x.toInt())
                val height = Dimensions.pxToDp(position.y.toInt())
                val size = g_2(width, height)
                val companion = first as h_2
                // The size is stored on the companion whether or not a click handler is given. The
                // companion's c is called only when there is no handler.
                companion.i = size
                val onClick = second as (() -> Unit)?
                if (onClick != null) {
                    onClick()
                } else {
                    val clickWidth = Dimensions.pxToDp(position.x.toInt())
                    val clickHeight = Dimensions.pxToDp(position.y.toInt())
                    companion.c(g_2(clickWidth, clickHeight))
                }
                Unit
            }
            13 -> {
                val position = p1 as Offset
                val onClick = first as (() -> Unit)?
                if (onClick != null) {
                    onClick()
                } else {
                    // This divides by the system display density rather than a context's. The
                    // pixel value is truncated before dividing: 101.7 px at density 2.0 gives 101
                    // / 2.0 = 50.5.
                    val x = position.x.toInt() / Resources.getSystem().displayMetrics.density
                    val y = position.y.toInt() / Resources.getSystem().displayMetrics.density
                    val size = g_2(x, y)
                    val dec = second as d_2
                    val clickUrl = dec.a.b
                    // Without a click URL, nothing past computing the size happens.
                    if (clickUrl != null) {
                        val tracker = dec.e
                        val pending = tracker.b
                        if (pending != null) {
                            val trackers = (tracker.e as w_2).b()
                            val services = tracker.a
                            Q0_2.a(tracker.f, pending, null, null, null, trackers, services, size, 14, null)
                            // Clearing the pending value means a later click skips this step and
                            // does not pass it along a second time.
                            tracker.b = null
                        }
                        dec.b.a(clickUrl)
                        val clickJob = c_2(dec, b_2.ClickThrough, null)
                        dec.c.launch(block = clickJob)
                    }
                }
                Unit
            }
            14 -> {
                val position = p1 as Offset
                val onClick = first as (() -> Unit)?
                if (onClick != null) {
                    onClick()
                } else {
                    // The conversion matches kind 13: the system density is used and the pixels
                    // are truncated first.
                    val x = position.x.toInt() / Resources.getSystem().displayMetrics.density
                    val y = position.y.toInt() / Resources.getSystem().displayMetrics.density
                    val size = g_2(x, y)
                    (second as m_2).h(true, size)
                }
                Unit
            }
            15 -> {
                val providerId = p1 as String
                val controller = first as InterstitialController
                // The selection is set before tracking and before completing, so anything waiting
                // on the result already sees the chosen provider.
                ProviderRegistry.selection = ProviderSelection(true, providerId)
                val event = AdEvent("vg-interstitial", "impression", providerId = providerId)
                (controller.tracker as AnalyticsTracker).track(event)
                (second as CompletableResultImpl).complete(true)
                // This branch returns null rather than Unit.
                null
            }
            else -> {
                val composer = p1 as Composer
                val flags = ChangedFlags.update(7)
                val state = first as HostState
                ContentHost.show(flags, composer, second as (Any?) -> Unit, state)
                Unit
            }
        }
    }
}
