package usersupport

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.remoteconfig.ConfigRepository
import org.json.JSONObject

internal fun ConfigRepository.getUpdates() = ConfigUpdates(stateFlow)

/** The remote config's updates, by top-level key. */
internal class ConfigUpdates(private val config: LiveData<JSONObject?>) {
    /** Hands [observer] the value under [key] each time it changes, whatever the lifecycle (main thread only). */
    fun observe(key: String, observer: Observer<Any?>) =
        config.map { it?.opt(key) }.distinctUntilChanged().observeForever(observer)
}
