/*
 * Packs a target, an int index, an argument and a kind code into one Runnable, so a single class
 * can carry any of eighteen different deliveries to whatever runs it. run() switches on type, and
 * each branch casts target and arg to the types that kind expects, so a mismatched pairing fails
 * with ClassCastException only when the task runs. The index plays a different role per kind: a
 * flag, an array position, a name suffix, a request code, an image quality or a position. Three
 * kinds fan an event out to a copy-on-write set of entries, and the rest forward to a single
 * bridge, view, activity, registry or static call.
 */
package app.receiver

import activity.ActivityResultDispatcher
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.os.Bundle
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import billing.BillingEventHandler
import bridge.JsonEventBridge
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.inmobi.media.bj_2
import com.inmobi.media.e2_2
import com.inmobi.media.va
import com.inmobi.media.xi_2
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper
import com.ixtenix.felis.MainActivity
import com.smaato.sdk.interstitial.view.InterstitialAdDelegate
import com.unity3d.ads.InitializationListener
import com.unity3d.services.core.properties.SdkProperties
import contract.ImmediateResult
import dispatch.SubscriberEntry
import dispatch.SubscriberEvent
import engine.EngineMessenger
import listeners.ObserverEntry
import listeners.ObserverEvent
import app.navigation.Destination
import navigation.Navigator
import navigation.Navigators
import player.PlayerJsInterface
import results.CallbackEntry
import results.ResultCallback
import results.ResultRegistry
import routing.NavigatorImpl
import web.PlayerWebView
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONException
import org.json.JSONObject

class DispatchTask(
    @JvmField val target: Any?,
    @JvmField val index: Int,
    @JvmField val arg: Any?,
    @JvmField val type: Int
) : Runnable {

    /**
     * Same fields with arg and index swapped in the parameter list, so callers can pass either
     * order; the two signatures differ in the types of their second and third parameters.
     */
    constructor(target: Any?, arg: Any?, index: Int, type: Int) : this(target, index, arg, type)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            // Iterating a CopyOnWriteArraySet walks a snapshot, so entries added or removed during
            // invoke neither throw nor show up in this pass. Released entries are skipped, an
            // index of -1 records no flag, and needsFlush is set before the listener runs.
            0 -> for (entry in target as CopyOnWriteArraySet<ListenerEntry>) {
                if (!entry.released) {
                    val flag = index
                    if (flag != -1) {
                        entry.flags.add(flag)
                    }
                    entry.needsFlush = true
                    (arg as ListenerEvent).invoke(entry.listener)
                }
            }

            1 -> {
                val json = arg as String?
                val bridge = target as JsonEventBridge
                val eventTypes: Array<Enum<*>> = bridge.eventTypes
                // The index picks the enum constant and its name from two parallel arrays, so both
                // arrays must share order and length; an index past either one throws
                // ArrayIndexOutOfBoundsException.
                val event = eventTypes[index]
                val name = bridge.eventNames[index]
                JsonEventBridge.knownEventNames.contains(name)
                // Any JSONException from building or parsing the payload is printed, and the event
                // is dropped without dispatch.
                try {
                    val payload = JSONObject(json)
                    bridge.dispatchEvent(event, bridge.payloadParser.parse(event, payload))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            2 -> {
                val jsInterface = target as PlayerJsInterface
                // Each player gets its own script name, e.g. index 3 exposes the interface to page
                // JavaScript as exoPlayerProvider3.
                val name = "exoPlayerProvider" + index
                (arg as PlayerWebView).addJavascriptInterface(jsInterface, name)
            }

            // Same fan-out as kind 0, applied to observer entries.
            3 -> for (entry in target as CopyOnWriteArraySet<ObserverEntry>) {
                if (!entry.released) {
                    val flag = index
                    if (flag != -1) {
                        entry.flags.add(flag)
                    }
                    entry.needsFlush = true
                    (arg as ObserverEvent).invoke(entry.listener)
                }
            }

            4 -> {
                val mainActivity = target as MainActivity
                // arg is the lookup key; a key with no entry takes the cancel message path below
                // instead of navigating.
                val html = mainActivity.nativeHtmlEntries[arg as String?] as String?
                if (html != null) {
                    val navigator: Navigator = Navigators.getNavController(mainActivity)
                    // The index is carried into the video destination as its last argument.
                    val destination = Destination.VideoPlayerDestination(
                        html,
                        "Destination.DEFAULT_VALUE",
                        true,
                        false,
                        index
                    )
                    (navigator as NavigatorImpl).navigate(destination, null)
                } else {
                    (mainActivity.getEngineMessenger() as EngineMessenger).sendMessage(
                        "NativeInterface", "_NativeDialogCancelled", ""
                    )
                }
            }

            5 -> {
                // Kinds 5 to 11 only cast target, arg and index and pass them on, reordered to
                // match each call's parameter list.
                val bitmap = arg as Bitmap?
                val quality = index
                com.vungle.ads.internal.util.i_2.a(target as com.vungle.ads.internal.util.j_2?, bitmap, quality)
            }

            6 -> {
                val extras = arg as Bundle?
                (target as bj_2).onGreatestScrollPercentageIncreased(index, extras)
            }

            7 -> DrmSessionEventListener.EventDispatcher.c(
                target as DrmSessionEventListener.EventDispatcher?,
                arg as DrmSessionEventListener?,
                index
            )

            8 -> {
                val positions = arg as Collection<*>?
                MaxAdPlacer.b(target as MaxAdPlacer?, index, positions)
            }

            9 -> HtmlViewWrapper.c(target as HtmlViewWrapper?, index, arg as String?)

            10 -> InterstitialAdDelegate.n(target as InterstitialAdDelegate?, arg as Activity?, index)

            11 -> {
                val message = arg as String?
                SdkProperties.d(target as InitializationListener?, index, message)
            }

            12 -> {
                val result: Serializable? = (arg as ImmediateResult).value
                val registry: ResultRegistry = target as ActivityResultDispatcher
                // An index with no stored key ends the task without any effect.
                val key = registry.requestKeys.get(index) as String?
                if (key != null) {
                    val entry = registry.callbacks.get(key) as CallbackEntry?
                    if (entry == null || entry.callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedResults.put(key, result)
                    } else {
                        val callback = entry.callback as ResultCallback<Any?>
                        // launchedKeys.remove returns true only while the key is present, so a
                        // callback gets at most one result per launch and none if the key was
                        // never marked launched.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(result)
                        }
                    }
                }
            }

            13 -> {
                // Reports a failed IntentSender launch: the exception rides in the intent extra,
                // and result code 0 (the platform's RESULT_CANCELED) goes to the request code held
                // in index.
                val intent: Intent =
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                            arg as IntentSender.SendIntentException?
                        )
                (target as ActivityResultDispatcher).dispatchResult(index, 0, intent)
            }

            // Same fan-out as kind 0, applied to subscriber entries.
            14 -> for (entry in target as CopyOnWriteArraySet<SubscriberEntry>) {
                if (!entry.released) {
                    val flag = index
                    if (flag != -1) {
                        entry.flags.add(flag)
                    }
                    entry.needsFlush = true
                    val listener = entry.listener
                    (arg as SubscriberEvent).invoke(listener)
                }
            }

            // index and the Serializable arg are passed unchanged to the handler reached through
            // target.
            15 -> ((target as com.android.billingclient.api.b_2).c as BillingEventHandler)
                .handleEvent(index, arg as Serializable?)

            16 -> {
                val info = arg as xi_2?
                val position = index
                e2_2.a(target as e2_2?, info, position)
            }

            else -> {
                // Every type outside 0 to 16, negatives included, lands in this branch.
                val placement = arg as va?
                val position = index
                va.a(target as xi_2?, placement, position)
            }
        }
    }
}
