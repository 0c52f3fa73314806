/*
 * Creates a new VideoCacheHelper on each get from the holder's instance cast to Context and the
 * ConfigProvider's value cast to CoroutineScope; a wrong type throws ClassCastException.
 */
package app.injection

import app.video.VideoCacheHelper
import android.content.Context
import di.ActivityHolder
import di.ConfigProvider
import di.Provider2
import kotlinx.coroutines.CoroutineScope

class RenderLoaderProvider(val contextProvider: ActivityHolder, val scopeProvider: ConfigProvider) : Provider2 {
    override fun get(): Any {
        return VideoCacheHelper(
            contextProvider.instance as Context,
            scopeProvider.get() as CoroutineScope
        )
    }
}
