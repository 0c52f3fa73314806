package app.util

import app.preload.PreloadWebViewManager as Preloader
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs [Preloader.startPreload] on the given preloader. */
internal fun preloadBlock(preloader: Preloader): suspend CoroutineScope.() -> Unit = {
    preloader.startPreload()
}
