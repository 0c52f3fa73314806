/*
 * Reads the firebase_remote_config_is_on boolean resource once at construction, and defaults to
 * false when resources are null.
 */
package app.util4

import android.content.Context

internal class ResourceFlags(context: Context) {
    val enabled = context.resources?.getBoolean(R.bool.firebase_remote_config_is_on) ?: false
}
