package config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the config: the config saved by an earlier run is handed on in the background.
 */
class ConfigUpdaterImpl(private val config: ConfigImpl, private val scope: CoroutineScope) {

    fun start() {
        scope.launch {
            config.getSaved()?.let(config::update)
        }
    }
}
