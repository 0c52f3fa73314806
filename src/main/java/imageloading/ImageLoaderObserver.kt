package imageloading

import app.navigation.BooleanCallback
import coil3.ImageLoader
import kotlin.reflect.KProperty0

/**
 * Clears the images kept in memory when the navigation closes (its container stops taking clicks).
 */
internal class ImageLoaderObserver(
    private val imageLoader: KProperty0<ImageLoader?>,
    private val listener: NavigationListener?,
) : BooleanCallback {
    override fun onChanged(value: Boolean) {
        if (value) return
        imageLoader.get()?.memoryCache?.clear()
        listener?.onNavigationClosed()
    }
}
