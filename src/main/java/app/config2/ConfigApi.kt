package app.config2

import ads.error.LoadOutcome
import com.elvelin.mediation.config.A11Config
import kotlinx.coroutines.flow.StateFlow

/**
 * The ads config service: the active config and its state as flows, and the calls that load or
 * replace it.
 */
interface ConfigApi {
    val config: StateFlow<A11Config?>
    val state: StateFlow<ConfigState>

    suspend fun getOrFetchConfig(): LoadOutcome

    suspend fun refreshConfig(): LoadOutcome

    fun setConfig(newConfig: A11Config?)
}
