package appconfig

import kotlinx.coroutines.CoroutineScope

/** A [Config] that carries the scope its events are collected and emitted in. */
interface ScopeHolder : Config {
    val scope: CoroutineScope
}
