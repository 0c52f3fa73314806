/*
 * An immutable config snapshot with its source and a provisional flag; the defaults describe an
 * empty state.
 */
package app.config2

import com.elvelin.mediation.config.A11Config

data class ConfigState(
    val config: A11Config? = null,
    val source: ConfigSource = ConfigSource.NONE,
    val isProvisional: Boolean = false,
)
