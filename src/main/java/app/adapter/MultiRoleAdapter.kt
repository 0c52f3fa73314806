/*
 * Adapts one untyped `target` to many listener and callback interfaces at once, with an integer
 * `kind` telling some callbacks which role the object plays. The constructors pick the target: a
 * given service, an edit-text slot, a content-provider client, or a fresh collection or queue
 * chosen by `kind`. Each method casts `target` to the one type it needs, so a caller may invoke
 * only the methods that match how the instance was built. The longest path, `k`, handles a
 * deferred deep-link response: it checks the HTTP status, parses the JSON, requires an activity
 * that can open the link, logs campaign fields, saves the link and sends a broadcast.
 */
package app.adapter

import A1.ErrorReporter2
import B1.AdEventPair
import B1.AdListenerCompat
import Bl.AdListener2
import Bl.AdRequestInfo
import Dl.AdRegistry
import F1.ShortcutHelper
import Fl.AdFormatLoader
import kotlin.coroutines.Continuation
import Fq.ContinuationHolder
import G3.ResultUtils
import G4.EventListener2
import Hr.Call2
import Hr.CallHandler
import Hr.CallResult
import kotlinx.coroutines.CoroutineScope
import Hm.PlaybackLogger
import I3.StartUpListener
import Io.BrokenCreativeHandler
import Io.PlaceholderState
import Io.PlaceholderTask
import J3.StartUpFlags
import J3.StartUpLocation
import Jl.AdContent
import Jl.RewardHandler
import Ll.BroadcastHelper
import Lo.ActionSheet
import Lo.BrokenCreativeEvent
import Mo.MainThreadExecutor
import N7.AudioSinkHost
import N7.AudioSinkTask
import Oi.AdSlot
import Q8.EventCallbackCompat
import Q8.EventLogTask
import Q8.ListenerCompat
import So.ViewState
import So.ViewStateLogger
import Bm.PlaybackError
import C8.PlayerEventHandler
import Dr.ProxyFactory
import F9.LazyFactory
import Rm.AdErrorMapper
import B8.AudioLogger
import B8.TaskQueue
import Ab.DispatchRunnable
import Ah.AdEventRouter
import Bh.BidTokenContinuation
import Ar.ThunkSupplier
import Em.EventCallback
import Em.EventQueue
import aq.AdConstants
import yo.ViewportListener
import androidx.core.view.h_2
import androidx.core.widget.NestedScrollView
import android.app.BroadcastOptions
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.widget.EditText
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.games.internal.v2.appshortcuts.zzg
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzpg
import com.google.android.gms.tasks.OnSuccessListener
import io.bidmachine.iab.vast.activity.f_2
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.util.Collections
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.chromium.support_lib_boundary.WebViewStartUpCallbackBoundaryInterface
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

class MultiRoleAdapter(
    val target: Any?,
    val kind: Int
) : AdListenerCompat, AdListener2, EventCallback, EventListener2, h_2, CoroutineScope, ViewportListener, StartUpListener, WebViewStartUpCallbackBoundaryInterface, OnUserEarnedRewardListener, OnSuccessListener<Any?>, ListenerCompat, EventCallbackCompat {
    /**
     * The service is wrapped with kind 27; requireNonNull throws NullPointerException on a null
     * service before the adapter exists.
     */
    constructor(service: zzpg) : this(Objects.requireNonNull(service), 27)

    /**
     * Kind 1 gives a CopyOnWriteArrayList, 6 an EventQueue, 28 a TaskQueue(1) and any other value
     * a HashSet. applyToggle needs the kind-28 target and snapshotItems a HashSet one.
     */
    constructor(kind: Int) : this(
        when (kind) {
            1 -> CopyOnWriteArrayList<Any>()
            6 -> EventQueue()
            28 -> TaskQueue(1)
            else -> HashSet<Any>()
        },
        kind
    )

    constructor(text: EditText) : this(AdSlot(text), 24)

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the uri, so the
     * target may be null; close and the query method `e` both check for that. The client stays
     * held until close releases it.
     */
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri),
        3
    )

    /**
     * The notification gets an empty argument array, then a PlaceholderTask with mode 1 is handed
     * to the main-thread executor; `d` repeats the same two steps.
     */
    override fun a() {
        val args = arrayOf<Any?>()
        val handler = target as BrokenCreativeHandler
        AdErrorMapper.k(handler.a, "notifyPlaceholderClosed", args)
        MainThreadExecutor.a(PlaceholderTask(handler, 1))
    }

    override fun b() {}

    override fun c() {}

    /**
     * Releases the client taken in the Uri constructor; with a null target it does nothing.
     */
    override fun close() {
        val client = target as ContentProviderClient?
        if (client != null) {
            client.release()
        }
    }

    override fun d() {
        val args = arrayOf<Any?>()
        val handler = target as BrokenCreativeHandler
        AdErrorMapper.k(handler.a, "notifyPlaceholderClosed", args)
        MainThreadExecutor.a(PlaceholderTask(handler, 1))
    }

    override fun e() {
        // The placeholder state is fetched through the handler, then the state and its two fields
        // go to the logger one after another.
        val state: PlaceholderState = BrokenCreativeHandler.a(target as BrokenCreativeHandler)
        state.javaClass
        ViewStateLogger.h(state)
        ViewStateLogger.e(state.a)
        ViewStateLogger.e(state.b)
    }

    override fun f() {
        BrokenCreativeHandler.a(target as BrokenCreativeHandler).a()
    }

    override fun g(): ContinuationHolder {
        return target as ContinuationHolder
    }

    override fun h(): Float {
        // The scroll factor is negated, so a factor of 64 yields -64.
        return -(target as NestedScrollView).getVerticalScrollFactorCompat()
    }

    override fun i(viewState: ViewState) {}

    /**
     * A zero velocity changes nothing and returns false. Otherwise `l` first stops any running
     * scroll animation so the new fling does not overlap it. toInt truncates toward zero, so
     * 1234.9 becomes 1234.
     */
    override fun j(velocity: Float): Boolean {
        if (velocity == 0.0F) {
            return false
        }
        l()
        (target as NestedScrollView).k(velocity.toInt())
        return true
    }

    /**
     * Only statuses 200, 204 and 304 count as success. Any other status, or a success status that
     * comes with an exception, is logged with the code and the exception. A null or empty body and
     * a missing link are logged and dropped. Example: status 200, no error and body {} find an
     * empty "deeplink", log it and return.
     */
    override fun k(status: Int, error: IOException?, body: ByteArray?) {
        val service = target as zzic
        val log = service.f
        var code: Int
        if (status != 200 && status != 204 && status != 304) {
            code = status
            zzic.j(log)
            val integer: Int = code
            log.j.c(integer, error, "Network Request for Deferred Deep Link failed. response, exception")
            return
        }
        code = status
        if (error == null) {
            val config = service.e
            zzic.f(config)
            // The flag is set before the body is inspected, so an empty or unparsable response
            // still sets it.
            config.u.b(true)
            if (body != null && body.size != 0) {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                val json = String(body)
                var deepLink = ""
                var parseError: JSONException? = null
                var gclid = ""
                var gbraid = ""
                var gadSource = ""
                var timestamp = 0.0
                val bundle = Bundle()
                val helper = service.i
                try {
                    val obj = JSONObject(json)
                    deepLink = obj.optString("deeplink", "")
                    // A missing or blank link ends processing here, so the campaign fields are
                    // read only when a link exists.
                    if (TextUtils.isEmpty(deepLink)) {
                        zzic.j(log)
                        log.n.a("Deferred Deep Link is empty.")
                        return
                    }
                    gclid = obj.optString("gclid", "")
                    gbraid = obj.optString("gbraid", "")
                    gadSource = obj.optString("gad_source", "")
                    // The timestamp falls back to 0.0 when it is absent or not numeric.
                    timestamp = obj.optDouble("timestamp", 0.0)
                    zzic.f(helper)
                } catch (ex: JSONException) {
                    parseError = ex
                    zzic.j(log)
                    log.g.b("Failed to parse the Deferred Deep Link response. exception", parseError)
                    return
                }
                val owner = helper.b as zzic
                try {
                    if (!TextUtils.isEmpty(deepLink)) {
                        val context = owner.a
                        // The link passes only if at least one activity resolves an ACTION_VIEW
                        // intent for it. An unresolvable link falls through to the
                        // validation-failure log below.
                        val list = context.packageManager.queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0)
                        if (list != null && !list.isEmpty()) {
                            // gbraid and gad_source are added only when non-empty, while gclid is
                            // always put, even as an empty string.
                            if (!TextUtils.isEmpty(gbraid)) {
                                bundle.putString("gbraid", gbraid)
                            }
                            if (!TextUtils.isEmpty(gadSource)) {
                                bundle.putString("gad_source", gadSource)
                            }
                            bundle.putString("gclid", gclid)
                            bundle.putString("_cis", "ddp")
                            // The campaign bundle is logged before persisting, so the event is
                            // recorded even if saving or broadcasting then fails.
                            service.m.a0(bundle, "auto", "_cmp")
                            if (!TextUtils.isEmpty(deepLink)) {
                                try {
                                    val editor: SharedPreferences.Editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE).edit()
                                    editor.putString("deeplink", deepLink)
                                    // The double is stored as its raw bit pattern in a long, so a
                                    // reader must call Double.longBitsToDouble to recover the
                                    // value.
                                    editor.putLong("timestamp", java.lang.Double.doubleToRawLongBits(timestamp))
                                    // commit writes synchronously; a false result skips the
                                    // broadcast.
                                    if (!editor.commit()) {
                                        return
                                    }
                                } catch (ex: RuntimeException) {
                                    val ownerLog = owner.f
                                    zzic.j(ownerLog)
                                    ownerLog.g.b("Failed to persist Deferred Deep Link. exception", ex)
                                    return
                                }
                                val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                                val appContext = owner.a
                                // Below API 34 a plain broadcast is sent. From API 34 on, options
                                // built from BroadcastOptions.makeBasic() go with the intent as a
                                // bundle through the helper.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                    appContext.sendBroadcast(intent)
                                    return
                                }
                                BroadcastHelper.t(appContext, intent, BroadcastHelper.f(BroadcastOptions.makeBasic()).toBundle())
                                return
                            }
                            return
                        }
                    }
                    zzic.j(log)
                    log.j.d(gclid, "Deferred Deep Link validation failed. gclid, gbraid, deep link", gbraid, deepLink)
                    return
                } catch (ex: JSONException) {
                    parseError = ex
                }
                zzic.j(log)
                log.g.b("Failed to parse the Deferred Deep Link response. exception", parseError)
                return
            }
            zzic.j(log)
            log.n.a("Deferred Deep Link response empty.")
            return
        }
        // Reached when the status counts as success but an exception was also passed; the failure
        // is logged with that status code.
        zzic.j(log)
        val integer2: Int = code
        log.j.c(integer2, error, "Network Request for Deferred Deep Link failed. response, exception")
    }

    override fun l() {
        (target as NestedScrollView).d.abortAnimation()
    }

    /**
     * Only the enabled path passes the value to the queue. The disabled path just reads javaClass
     * and leaves the queue unchanged.
     */
    fun applyToggle(value: Int, enabled: Boolean) {
        var taskQueue = target as TaskQueue
        if (enabled) {
            taskQueue.a(value)
        } else {
            taskQueue.javaClass
        }
    }

    fun snapshotItems(): Set<*> {
        // The lock is taken on the set itself, but unmodifiableSet returns a live read-only view
        // rather than a copy. Later reads through it see further changes and are not under this
        // lock.
        synchronized(target as HashSet<*>) {
            return Collections.unmodifiableSet(target as HashSet<*>)
        }
    }

    /**
     * Returns false when the provider class cannot be loaded from the target class loader.
     * Otherwise the result comes from the validity check run with ThunkSupplier(this, 26).
     */
    fun hasWindowExtensions(): Boolean {
        try {
            (target as ClassLoader).loadClass("androidx.window.extensions.WindowExtensionsProvider")
        } catch (e: ClassNotFoundException) {
            return false
        } catch (e2: NoClassDefFoundError) {
            return false
        }
        if (LazyFactory.T("WindowExtensionsProvider#getWindowExtensions is not valid", ThunkSupplier(this, 26))) {
            return true
        }
        return false
    }

    override fun onAdLoaded() {
        // Kind 4 stores the pair's loader and every other kind stores its content, both keyed by
        // the request's key. ConcurrentHashMap.put replaces any earlier value for that key and
        // throws on a null key or value.
        when (kind) {
            4 -> {
                val pair = target as AdEventPair
                val concurrentHashMap = (pair.d as AdRegistry).b as ConcurrentHashMap<Any?, Any?>
                concurrentHashMap.put((pair.c as AdRequestInfo).a, pair.b as AdFormatLoader)
            }
            else -> {
                val pair = target as AdEventPair
                val concurrentHashMap2 = (pair.d as AdRegistry).b as ConcurrentHashMap<Any?, Any?>
                concurrentHashMap2.put((pair.c as AdRequestInfo).a, pair.b as AdContent)
            }
        }
    }

    /**
     * The four lists are applied in a fixed order: removal, the helper call, disabling, then
     * enabling. A null or empty list is skipped.
     */
    override fun onSuccess(o: Any?) {
        val update = o as zzg
        if (update.a != null && !(update.a as List<ShortcutInfo>).isEmpty()) {
            (target as ShortcutManager).removeDynamicShortcuts(update.a as List<ShortcutInfo>)
        }
        if (update.b != null && !(update.b as List<ShortcutInfo>).isEmpty()) {
            ShortcutHelper.m(target as ShortcutManager, update.b as List<ShortcutInfo>)
        }
        if (update.c != null && !(update.c as List<ShortcutInfo>).isEmpty()) {
            (target as ShortcutManager).disableShortcuts(update.c as List<ShortcutInfo>)
        }
        if (update.d != null && !(update.d as List<ShortcutInfo>).isEmpty()) {
            (target as ShortcutManager).enableShortcuts(update.d as List<ShortcutInfo>)
        }
    }

    /**
     * The reward item is ignored; only the handler's listener is notified.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        (target as RewardHandler).c.onUserEarnedReward()
    }

    /**
     * The error is always logged. The AudioSinkTask with mode 6 is posted only when the event
     * handler has a Handler.
     */
    fun reportSinkError(e: Exception) {
        AudioLogger.p("Audio sink error", e)
        val eventHandler: PlayerEventHandler = (target as AudioSinkHost).F0
        val handler: Handler? = eventHandler.b
        if (handler != null) {
            handler.post(AudioSinkTask(eventHandler, e, 6))
        }
    }

    /**
     * Kind 11 passes the throwable to the reporter with the CallHandler target. Any other kind
     * expects a Continuation and resumes it with a failure result built from the throwable.
     */
    override fun r(call: Call2, e: Throwable) {
        val receiver = target
        when (kind) {
            11 -> {
                ErrorReporter2.q(receiver as CallHandler, e)
                return
            }
            else -> {
                val constant = AdConstants.b
                val failure = ResultUtils.o(e)
                (receiver as Continuation).resumeWith(failure)
                return
            }
        }
    }

    /**
     * T holds recent positions. With two entries where the older is larger, as after a backward
     * seek, the older one is dropped. At 19 entries, a forward move drops the oldest entry.
     * Otherwise U is raised, and at 3 a hang error is reported and the position is not recorded. U
     * is never lowered in this method.
     */
    fun onPlaybackProgress(percent: Float, duration: Int, position: Int) {
        val view = target as f_2
        if (view.T.size == 2 && (view.T.first() as Int) > (view.T.last() as Int)) {
            PlaybackLogger.b(view.a, "Playing progressing error: seek")
            view.T.removeFirst()
        }
        if (view.T.size == 19) {
            val first = view.T.first() as Int
            val last = view.T.last() as Int
            PlaybackLogger.a(
                view.a,
                "Playing progressing position: last=%d, first=%d)",
                last,
                first
            )
            if (last > first) {
                view.T.removeFirst()
            } else {
                view.U++
                if (view.U >= 3) {
                    view.o(PlaybackError.a("Playing progressing error: video hang detected"))
                    return
                }
            }
        }
        try {
            view.T.addLast(position)
            // Progress is reported only with a non-zero duration, a positive position, a listener
            // present, and a percent above the highest seen so far. Example: duration 30500 and
            // position 12300 give 30 seconds and ceil(12.3) = 13, so the listener gets (percent,
            // 13, 30).
            if (duration != 0 && position > 0) {
                if (view.l != null) {
                    PlaybackLogger.a(view.a, "Playing progressing percent: %s", percent)
                    if (view.V < percent) {
                        view.V = percent
                        val durationSeconds = duration / 1000
                        val min = java.lang.Math.min(durationSeconds, Math.ceil((position / 1000.0f).toDouble())
                            .toInt())
                        view.l?.i(percent, min, durationSeconds)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Mirrors `r`: kind 11 forwards the result to the reporter, and any other kind resumes the
     * continuation with the result unchanged.
     */
    override fun c(call: Call2, result: CallResult) {
        val receiver = target
        when (kind) {
            11 -> {
                ErrorReporter2.o(receiver as CallHandler, result)
                return
            }
            else -> {
                val constant = AdConstants.b
                (receiver as Continuation).resumeWith(result)
                return
            }
        }
    }

    override fun f(brokenCreativeEvent: BrokenCreativeEvent) {
        BrokenCreativeHandler.a(target as BrokenCreativeHandler, brokenCreativeEvent)
    }

    /**
     * A null or empty appId drops the event, logging its name only when the service's `l` is
     * non-null. Otherwise an EventLogTask carrying this adapter, the appId, the name and the
     * bundle is handed to c0 on the object from g().
     */
    override fun a(bundle: Bundle?, appId: String?, eventName: String?) {
        if (TextUtils.isEmpty(appId)) {
            val service = (target as zzpg).l
            if (service != null) {
                val log = service.f
                zzic.j(log)
                log.g.b("AppId not known when logging event", eventName)
            }
            return
        }
        (target as zzpg).g().c0(EventLogTask(this, appId, eventName, bundle))
    }

    override fun d(actionSheet: ActionSheet) {}

    /**
     * A null client and a RemoteException both return null, so callers cannot tell a failed query
     * from a missing provider. The selection is fixed as "query = ?", and selectionArgs are bound
     * to it.
     */
    override fun e(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = target as ContentProviderClient?
        if (client == null) {
            return null
        }
        return try {
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            null
        }
    }

    /**
     * The InvocationHandler is wrapped in a proxy of the result interface. One StartUpLocation is
     * made per blocking entry, and per async entry only when the flag is on; otherwise list2 stays
     * null. The Throwables themselves are not passed on. The bundled result is posted to the main
     * looper in a DispatchRunnable with mode 19.
     */
    override fun onSuccess(args: InvocationHandler) {
        val startUpResult: WebViewStartUpResultBoundaryInterface = ProxyFactory.i(WebViewStartUpResultBoundaryInterface::class.java, args) as WebViewStartUpResultBoundaryInterface
        Objects.requireNonNull(startUpResult)
        val blockingStartUpLocations: List<Throwable> = startUpResult.getBlockingStartUpLocations()
        var list: ArrayList<Any> = ArrayList<Any>()
        var i: Int
        i = 0
        while (i < blockingStartUpLocations.size) {
            list.add(StartUpLocation())
            i++
        }
        var list2: ArrayList<Any>? = null
        if (StartUpFlags.k.b()) {
            val asyncStartUpLocations: List<Throwable> = startUpResult.getAsyncStartUpLocations()
            list2 = ArrayList<Any>()
            var i2: Int
            i2 = 0
            while (i2 < asyncStartUpLocations.size) {
                list2.add(StartUpLocation())
                i2++
            }
        }
        val locations = android.support.v4.media.session.r_2(list, list2, startUpResult)
        val router = target as AdEventRouter
        router.javaClass
        Handler(Looper.getMainLooper()).post(DispatchRunnable(19, router.target as BidTokenContinuation, locations))
    }

    companion object {
        /**
         * Volatile, so a value written on one thread is visible to readers on others; nothing in
         * this class assigns it.
         */
        @JvmField
        @Volatile
        var instance: MultiRoleAdapter? = null
    }
}
