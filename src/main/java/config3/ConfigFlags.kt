/*
 * Reads the use_config boolean resource, giving false when the resources are null.
 */
package config3

import android.content.Context

class ConfigFlags(context: Context) {
    val enabled: Boolean = context.resources?.getBoolean(R.bool.use_config) ?: false
}
