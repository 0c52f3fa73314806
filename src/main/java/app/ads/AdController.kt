/*
 * Ad operations for callers: load and show with no-op default callbacks, requestLoad without
 * callbacks, and a suspending isLoaded check.
 */
package app.ads

import android.content.Context
import app.adsource.AdSource

interface AdController : AdSource<Context> {
    fun load(
        onLoad: () -> Unit = { },
        onFail: () -> Unit = { },
    )

    fun show(
        onShow: (String) -> Unit = DefaultStringAction.itInstance,
        onClose: (String, Boolean) -> Unit = DefaultStringBoolAction.instance,
        onFail: (String) -> Unit = DefaultStringAction.itInstance,
    ): Boolean

    fun requestLoad()

    suspend fun isLoaded(): Boolean
}
