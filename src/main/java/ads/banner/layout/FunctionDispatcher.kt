/*
 * Lets one function class act as many single-argument callbacks. The kind selects how the target
 * and the argument c are cast and what is done with them. Most kinds return Unit; kind 2 returns
 * false, kind 8 returns a possibly restyled range, and kinds 9 to 24 return whatever the delegated
 * call returns. A target or argument of the wrong type throws ClassCastException on the cast.
 */
package ads.banner.layout

import activitywatch.AdActivityWatcher
import android.app.Activity
import attrs.AttributeStore
import attrs.ConcurrentAttributeStore
import collectors.MultiAction
import com.inmobi.media.Ek_2
import com.inmobi.media.Ha_2
import com.inmobi.media.He_2
import com.inmobi.media.Kc_2
import com.inmobi.media.N2_2
import com.inmobi.media.Tf_2
import com.inmobi.media.W_2
import com.inmobi.media.Xa_2
import com.inmobi.media.Y5_2
import com.inmobi.media.Z_2
import com.inmobi.media.bf
import com.inmobi.media.c6_2
import com.inmobi.media.d6_2
import com.inmobi.media.e2_2
import com.inmobi.media.i6_2
import com.inmobi.media.qe_2
import com.inmobi.media.tf_2
import com.inmobi.media.ub_2
import com.inmobi.media.va_2
import com.inmobi.media.vb_2
import com.inmobi.media.xi_2
import com.inmobi.media.z5_2
import com.inmobi.media.z7_2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.config.domain.Ads
import config.ConfigController
import config.ConfigEvent
import diskcache.HttpDiskCache
import factories.IndexedFactory
import httpclient.Client
import imagecache.ImageDiskCache
import insets.InsetsConsumingNode
import kotlinx.coroutines.CancellationException
import listeners.CallbackAdapter
import loading.LoadTask
import org.json.JSONObject
import plugins.ClientPlugin
import plugins.PluginKeys
import pointerinput.TouchEvent
import pointerinput.TouchEvents
import runtime.Composition
import runtime.RecomposerCore
import runtime.RecomposerState
import runtime.RuntimeErrors
import runtime.SnapshotFlowManager
import scatter.ObjectSets
import text.AnnotatedRange
import text.LinkAnnotation
import text.LinkStyles

/** Single-argument callback whose action is selected by [kind]. */
class FunctionDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(c: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 clears the watcher's activity and callbacks, and calls onRelease only
                // when the activity is not being recreated for a configuration change.
                val activity = c as Activity
                val holder = target as AdActivityWatcher
                holder.activity = null
                holder.callbacks = null
                if (!activity.isChangingConfigurations) {
                    holder.onRelease()
                }
                Unit
            }
            1 -> {
                val intValue = c as Int
                MainActivity.l(target as MainActivity, intValue)
                Unit
            }
            2 -> {
                // Kind 2 copies the argument node's insets into the target as its parent insets.
                val insets = (c as InsetsConsumingNode).insets
                (target as InsetsConsumingNode).parentInsets = insets
                false
            }
            3 -> {
                val ads = c as Ads
                val controller = target as ConfigController
                controller.ads = ads
                // The ads config is stored before the event fires, so anything handling
                // OnConfigurationAvailable already sees it.
                controller.onEvent(ConfigEvent.OnConfigurationAvailable)
                Unit
            }
            4 -> {
                (target as HttpDiskCache).hasJournalErrors = true
                Unit
            }
            5 -> {
                (target as ImageDiskCache).hasJournalErrors = true
                Unit
            }
            6 -> {
                val event = c as TouchEvent
                // Kinds 6 and 7 do the same thing: mark the event not handled, dispatch the
                // adapter's callback, then consume the event.
                TouchEvents.setHandled(event, false)
                (target as CallbackAdapter).dispatch()
                event.consume()
                Unit
            }
            7 -> {
                val event = c as TouchEvent
                TouchEvents.setHandled(event, false)
                (target as CallbackAdapter).dispatch()
                event.consume()
                Unit
            }
            8 -> {
                var range = c as AnnotatedRange
                val item = range.item
                val styles = target as LinkStyles
                // Kind 8 fills in the target styles only for Url and Clickable links whose styles
                // are null. Existing styles are kept, and other annotation types come back
                // unchanged.
                if (item is LinkAnnotation.Url) {
                    if (item.styles == null) {
                        return range.copy(item = item.copy(styles = styles))
                    }
                }
                if (item is LinkAnnotation.Clickable) {
                    if (item.styles == null) {
                        range = range.copy(item = item.copy(styles = styles))
                    }
                }
                range
            }
            // Kinds 9 to 24 pass the cast target and argument to a static a method and return its
            // result.
            9 -> Ek_2.a(target as Ek_2, c as N2_2)
            10 -> Ha_2.a(target as Ha_2, c as bf)
            11 -> Kc_2.a(target as IntArray, c as N2_2)
            12 -> Xa_2.a(target as Xa_2, c as N2_2)
            13 -> Y5_2.a(target as Y5_2, c as JSONObject)
            14 -> Z_2.a(target as Z_2, c as W_2)
            15 -> c6_2.a(target as c6_2, c as String)
            16 -> d6_2.a(target as d6_2, c as JSONObject)
            17 -> e2_2.a(target as e2_2, c as i6_2)
            18 -> {
                val shortValue = c as Short
                qe_2.a(target as He_2, shortValue)
            }
            19 -> tf_2.a(target as tf_2, c as Throwable)
            20 -> ub_2.a(target as vb_2, c as W_2)
            21 -> va_2.a(target as va_2, c as i6_2)
            22 -> {
                val booleanValue = c as Boolean
                xi_2.a(target as xi_2, booleanValue)
            }
            23 -> z5_2.a(target as z5_2, c as Throwable)
            24 -> z7_2.a(target as Tf_2, c as xi_2)
            25 -> {
                (target as Composition).recordRead(c)
                Unit
            }
            26 -> {
                val recomposer = target as RecomposerCore
                val cause = c as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed", cause)
                // Under the state lock, a recomposer with a runner job goes to ShuttingDown: the
                // runner is cancelled with this cause, pending work is dropped, and a MultiAction
                // is registered for its completion. A recomposer without a runner job shuts down
                // at once, keeping this cancellation as its close cause.
                synchronized(recomposer.stateLock) {
                    val runnerJob = recomposer.runnerJob
                    if (runnerJob != null) {
                        recomposer.state.value = RecomposerState.ShuttingDown
                        runnerJob.cancel(cancellation)
                        recomposer.pendingWork = null
                        runnerJob.invokeOnCompletion(MultiAction(23, recomposer, cause))
                    } else {
                        recomposer.closeCause = cancellation
                        recomposer.state.value = RecomposerState.ShutDown
                    }
                }
                Unit
            }
            27 -> {
                val manager = target as SnapshotFlowManager
                // The !! throws if no subscription is set.
                val subscription = manager.subscription!!
                if (manager.subscription != subscription) {
                    RuntimeErrors.fail("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
                }
                val watchSet = manager.watchSet
                val soleWatched = manager.soleWatchedObject
                // A watched object is kept alone until a second one arrives; then both move into a
                // new set and the single slot is cleared. For example, reading A sets the sole
                // object to A, reading B creates the set {A, B}, and reading C adds C to that set.
                // Having both fields set fails.
                if (watchSet == null) {
                    if (soleWatched == null) {
                        manager.soleWatchedObject = c
                    } else {
                        val set = ObjectSets.create()
                        set.add(soleWatched)
                        set.add(c)
                        manager.watchSet = set
                        manager.soleWatchedObject = null
                    }
                } else {
                    if (soleWatched != null) {
                        RuntimeErrors.fail("workingSoleWatchedObject must be null when workingWatchSet is non-null")
                    }
                    watchSet.add(c)
                }
                Unit
            }
            28 -> {
                (target as LoadTask).job = null
                Unit
            }
            else -> {
                // The default kind installs a client plugin. It fetches or creates the client's
                // installed-plugins store, prepares the plugin from the config registered under
                // its key, installs the plugin into the client, and records the prepared instance
                // under that key.
                val client = c as Client
                val installed = client.attributes.computeIfAbsent(PluginKeys.installed, IndexedFactory(17)) as AttributeStore
                val configs = client.settings.pluginConfigs
                val plugin = target as ClientPlugin<Any?, Any?>
                // The !! throws if no config was registered for this plugin's key.
                val config = configs[plugin.key]!!
                val prepared = plugin.prepare(config as (Any?) -> Unit)
                plugin.install(prepared, client)
                val key = plugin.key
                (installed as ConcurrentAttributeStore).put(key, prepared)
                Unit
            }
        }
    }
}
