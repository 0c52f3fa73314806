package app.config

import android.content.Context
import app.video.VideoCacheHelper
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/**
 * What the VAST renderers of the process share, made by the first init: the scope their content
 * loads in and the video cache (Media3's SimpleCache allows one instance per cache folder).
 */
internal class ConfigHolder private constructor(context: Context, val scope: CoroutineScope) {
    private val videoCache by lazy { VideoCacheHelper(context, scope) }

    val scopeProvider: Provider<CoroutineScope> = Provider { scope }

    val videoCacheProvider: Provider<VideoCacheHelper> = Provider { videoCache }

    companion object {
        lateinit var instance: ConfigHolder
            private set

        /** Makes the shared parts once, over the application's context; later calls keep them. */
        @Synchronized
        fun init(context: Context, scope: CoroutineScope) {
            if (!this::instance.isInitialized) instance = ConfigHolder(context.applicationContext, scope)
        }
    }
}
