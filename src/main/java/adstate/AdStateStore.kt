package adstate

import ads.sdk.init.AdsSdkFacade
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration

/**
 * The SDK's request configurations, registered by key. They wait in [pending] until an init takes
 * them ([beginApply]); once the SDK runs, each registration applies at once.
 */
object AdStateStore {
    val pending = LinkedHashMap<String, () -> RequestConfiguration>()

    /** What the running (or starting) init took. */
    var applied: Map<String, () -> RequestConfiguration> = emptyMap()

    var initializing = false

    fun register(key: String, build: () -> RequestConfiguration) = synchronized(this) {
        pending[key] = build
        if (!initializing && AdsSdkFacade.isInitialized()) completeApply()
    }

    /** Takes the queued configurations for an init; the last one registered is the configuration. */
    fun beginApply(): RequestConfiguration = synchronized(this) {
        initializing = true
        applied = LinkedHashMap(pending)
        pending.clear()
        applied.values.lastOrNull()?.invoke() ?: RequestConfiguration()
    }

    /** Ends an init: what was queued meanwhile goes to the SDK. */
    fun completeApply() = synchronized(this) {
        initializing = false
        if (pending.isNotEmpty()) {
            applied = applied + pending
            pending.clear()
            AdsSdkFacade.setRequestConfiguration(applied.values.last()())
        }
    }
}
