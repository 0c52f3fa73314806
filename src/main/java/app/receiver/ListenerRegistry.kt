/*
 * A multi-purpose holder whose type, extra and flag mean different things depending on the
 * constructor used, with values recording which one. Built with values 5, it tracks requests: type
 * is a weak-keyed set of all requests, and extra is a list of those held back while flag marks the
 * registry paused. The Context constructor pairs an application context with a receiver in extra
 * for unregister. onRequestsDone expects extra to be a Task2 and type an optional
 * AdCallbackAdapter.
 */
package app.receiver

import android.content.Context
import android.os.Handler
import app.adrequests.AdItem
import app.adrequests.AdWebController
import app.ads3.MediaFileMetadata
import app.adtasks.Task2
import app.ads.bridge.AdCallbackAdapter
import app.requests.DefaultTrackedRequest
import app.requests.TrackedRequest
import app.util.Snapshots
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p_2
import java.util.Collections
import java.util.WeakHashMap

class ListenerRegistry : p_2, AdWebController {
    val values: Int
    var type: Any? = null
    var extra: Any? = null
    var flag: Boolean = false

    constructor(context: Context, handler: Handler, listener: ReceiverListener) {
        this.values = 0
        this.type = context.applicationContext
        this.extra = BaseFragment(this, handler, listener)
    }

    constructor(context: Context, listener: Boolean, viewVisibilityTracker: g0_2) {
        this.values = 3
        this.type = context
        this.flag = listener
        this.extra = viewVisibilityTracker
    }

    /**
     * An n of 5 gives the request-tracking shape; any other n gives an empty list,
     * MediaFileMetadata.EMPTY and flag false.
     */
    constructor(n: Int) {
        values = n
        when (n) {
            5 -> {
                this.type = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
                this.extra = ArrayList<Any>()
            }
            else -> {
                type = ArrayList<Any>()
                extra = MediaFileMetadata.EMPTY
                flag = false
            }
        }
    }

    constructor(n: Int, option: Boolean) {
        values = n
    }

    constructor(extra: Any?, flag: Boolean, type: Any?, n: Int) {
        this.values = n
        this.extra = extra
        this.flag = flag
        this.type = type
    }

    /**
     * Returns true for null. Otherwise it removes the request from both collections and clears it
     * only if it was in at least one. The set removal sits on its own line, so both collections
     * are always updated.
     */
    fun remove(request: TrackedRequest?): Boolean {
        if (request == null) {
            return true
        } else {
            val b: kotlin.Boolean = (type as MutableSet<Any>).remove(request)
            val result = (extra as MutableList<Any>).remove(request) || b
            if (result) {
                (request as DefaultTrackedRequest).clear()
            }
            return result
        }
    }

    fun restart() {
        // Iterates over the copy from Snapshots.copyOf rather than over the live set.
        val requests = (Snapshots.copyOf(type as Set<Any>) as ArrayList<TrackedRequest>)
        for (value in requests) {
            val request = value as DefaultTrackedRequest
            if (!request.isComplete()) {
                // State is read under the request's lock; requests that are complete or in state 6
                // are left untouched.
                val cleared: Boolean = synchronized(request.lock) {
                    request.state == 6
                }
                if (!cleared) {
                    request.clear()
                    // When not paused, the request starts again at once; when paused, it is queued
                    // in extra instead.
                    if (!flag) {
                        request.begin()
                        continue
                    }
                    (extra as MutableList<Any>).add(request)
                }
            }
        }
    }

    fun unregister() {
        if (flag) {
            (type as Context).unregisterReceiver(extra as BaseFragment)
            // Resetting flag makes a second call do nothing rather than unregister the receiver
            // twice.
            flag = false
        }
    }

    override fun toString(): String {
        return when (values) {
            5 -> super.toString() + "{numRequests=" + (type as Set<*>).size + ", isPaused=" + flag + "}"

            else -> super.toString()
        }
    }

    override fun onRequestsDone(adRequests: ArrayList<*>, fill: Boolean) {
        val requests = (extra as Task2)
        requests.filled = fill
        val requestCount: Int = adRequests.size
        val task: Task2 = extra as Task2
        // Computed before missCount changes: true when flag is set or attempts exceed maxAttempts,
        // for example 4 attempts against a maximum of 3.
        val requestFilled: Boolean = (flag || task.attempts > (extra as Task2).maxAttempts)
        if (fill) {
            // Read before the reset to 0, so a fill after two misses (missCount 2) passes true for
            // outstanding misses.
            val anyRequestsOutstanding: Boolean = (extra as Task2).missCount.get() > 0
            (extra as Task2).missCount.set(0)
            val filledRequest: Task2 = (extra as Task2)
            if (!adRequests.isEmpty()) {
                synchronized(filledRequest.filledKeys) {
                    for (i in 0 until adRequests.size) {
                        val item: AdItem = adRequests[i] as AdItem
                        filledRequest.filledKeys.add(item.key())
                    }
                }
                val scheduler = filledRequest.scheduler
                // At most one pending 1003 message is kept per task; a fill while one is queued
                // adds keys but schedules nothing new.
                if (!scheduler.handler.hasMessages(1003, filledRequest)) {
                    scheduler.handler.sendMessageDelayed(
                        scheduler.handler.obtainMessage(1003, filledRequest),
                        scheduler.config.delayMillis()
                    )
                }
            }
            val doneRequest: Task2 = (extra as Task2)
            doneRequest.scheduler.onResult(doneRequest, requestFilled, true, anyRequestsOutstanding)
        } else {
            (extra as Task2).missCount.getAndAdd(1)
            val errorRequest : Task2 = (extra as Task2)
            if (!adRequests.isEmpty()) {
                synchronized(errorRequest.missedKeys) {
                    for (i in 0 until adRequests.size) {
                        val item: AdItem = adRequests[i] as AdItem
                        errorRequest.missedKeys.add(item.key())
                    }
                }
                val scheduler = errorRequest.scheduler
                if (!scheduler.handler.hasMessages(1004, errorRequest)) {
                    scheduler.handler.sendMessageDelayed(
                        scheduler.handler.obtainMessage(1004, errorRequest),
                        scheduler.config.delayMillis()
                    )
                }
            }
            val doneRequest: Task2 = (extra as Task2)
            doneRequest.scheduler.onResult(doneRequest, requestFilled, false, false)
        }
        // The adapter in type, if there is one, is told after the scheduler has received the
        // result.
        val callback: AdCallbackAdapter? = type as AdCallbackAdapter?
        if (callback != null) {
            callback.onRequestsDone(adRequests, fill)
        }
        // Only filled batches are recorded, using the batch size read at the start.
        if (fill) {
            (extra as Task2).reporter?.record(2, requestCount)
        }
    }
}
