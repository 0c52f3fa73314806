package app.init

import ads.mediation.InitResult
import ads.mediation.InitializationListener2
import ads.sdk.init.AdsSdkFacade
import age.signals.CanceledTaskListener
import app.raltetor.AdLogHelper
import dramerex.au
import java.util.HashMap
import java.util.concurrent.CountDownLatch

/**
 * Shared callback whose role is chosen by [kind]: 0 is a raw event record, 1 stores loaded statuses
 * and releases a latch, 2 logs the SDK initialization result and forwards it to a listener.
 */
class InitCallback private constructor(
    @JvmField val kind: Int,
    @JvmField val subject: Any?,
    @JvmField val target: Any?,
    @JvmField val timestamp: Long,
) : InitializationListener2 {

    constructor(statusRef: InitStatusHolder, eventPartition: CountDownLatch, initStartTimestampNanos: Long) :
        this(1, eventPartition, statusRef, initStartTimestampNanos)

    constructor(source: String, initStartTimestampNanos: Long, callbackListener: CanceledTaskListener) :
        this(2, source, callbackListener, initStartTimestampNanos)

    /**
     * The replace strips the two-character text backslash-n, not newline characters; extra stays
     * null when InstallReferrerStore.isEmpty reports it empty.
     */
    constructor(name: String, extra: String?) : this(
        0,
        name.replace("\\n", ""),
        if (!InstallReferrerStore.isEmpty(extra)) extra!!.replace("\\n", "") else null,
        InstallReferrerStore.clock.now(),
    )

    override fun onInitializationComplete(status: InitResult, version: String?) {
        val success = status == InitResult.INITIALIZED_SUCCESS
        // Whole milliseconds, truncated: 2,500,900 ns gives 2 ms.
        val elapsedMs = (System.nanoTime() - timestamp) / 1_000_000
        // Only instances from the source constructor fit here: for others this cast or the
        // listener cast at the end throws.
        val source = subject as String
        AdLogHelper.AD_MANAGER_LOGGER.logger().log(
            buildString {
                append("[AdManager][Init] initializeSdk done: source=").append(source)
                append(", success=").append(success)
                append(", elapsed=").append(elapsedMs)
                append("ms")
                append(", gmaVersion=").append(
                    runCatching {
                        // Touches the SDK classes; the reported version itself is fixed.
                        AdsSdkFacade
                        au.a
                        "1.5.0"
                    }.getOrDefault("unavailable"),
                )
                // A failure becomes "unavailable" so it does not stop the log or the listener
                // call; a missing source or map prints none.
                append(", adapters=[").append(runCatching {
                    AdsSdkFacade.getSignalSource()?.adapterStatusMap
                        ?.entries?.joinToString { (name, status) -> "$name=$status" } ?: "none"
                }.getOrDefault("unavailable")).append("]")
            },
        )
        (target as CanceledTaskListener).onInitializationComplete(status, version)
    }

    fun onStatusesLoaded(statuses: HashMap<*, *>) {
        val statusRef = target as InitStatusHolder
        // Statuses and the elapsed time are stored before the latch is released, so a thread
        // returning from await sees them.
        statusRef.statuses = statuses
        statusRef.elapsedMillis = InstallReferrerStore.elapsedSince(timestamp)
        (subject as CountDownLatch).countDown()
    }

    override fun toString(): String = when (kind) {
        0 -> "RawEvent{name='$subject', extra='$target', timestamp=$timestamp}"
        else -> super.toString()
    }
}
