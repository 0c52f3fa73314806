/*
 * Maps an integer selector to a value built on each invoke: formatters, shared singletons, fresh
 * collections, fixed message strings or a flow, with any unknown selector falling back to
 * Position.Zero.
 */
package app.util

import android.os.Handler
import android.os.Looper
import app.callbacks.PurchaseStore
import common.EventBus
import geometry.Position
import handles.StoreHandle
import injection.Injector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import store.Store
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Supplies the value selected by [field] each time it is invoked.
 */
class LazyValueFactory(val field: Int) : () -> Any? {

    /**
     * Constructor cases build a new object per call, so a caller wanting one shared instance must
     * cache it, as TimestampFormatter does through lazy().
     */
    override fun invoke(): Any? = when(field) {

        0 -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

        1 -> PurchaseStore.instance

        2 -> null

        3 -> Unit

        4 -> true

        5 -> EventBus

        6 -> Handler(Looper.getMainLooper())

        7 -> "handleJsCommand not found"

        8 -> LinkedHashMap<String, Any?>()

        9 -> StoreHandle(Store())

        10 -> "Callback - can't parse privacy sheet"

        11 -> "Callback - onClose"

        12 -> "Callback - onLoaded"

        13 -> "handleJsCommand not found"

        14 -> "Can't open url because webView wasn't clicked"

        15 -> "url is null or empty"

        16 -> "mraid.resize is not supported"

        17 -> "data is null or empty"

        18 -> "data must be base64 encoded json"

        19 -> "onPageFinished"

        20 -> "onRenderProcessGone"

        21 -> "onPageStarted"

        22 -> ConcurrentHashMap<String, String>()

        // Throws ClassCastException if the injector's scope is not a CoroutineScope.
        23 -> Injector.instance.scope as CoroutineScope

        // No replay and ten extra slots: emitters suspend once ten values wait for a slow
        // subscriber, and values emitted with no subscribers are lost.
        24 -> MutableSharedFlow<Any>(0, 10, BufferOverflow.SUSPEND)

        25 -> setOf("Amazon", "AdMob", "Applifier", "AppLovin", "BidMachine", "Bigo", "Facebook", "Fyber", "InMobi", "Mobvista", "Moloco", "Pangle", "SupersonicAds", "TorneRel", "Verve", "Vungle", "Yso")

        26 -> mutableListOf<Long>()

        27 -> mutableListOf<Any>()

        28 -> null

        else -> Position.Zero

    }

}
