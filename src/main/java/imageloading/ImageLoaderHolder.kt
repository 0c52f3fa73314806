/*
 * Holds the shared Coil ImageLoader that ImageCacheResolver creates on first use, and hooks an
 * observer into navigation.
 */
package imageloading

import androidx.lifecycle.LifecycleOwner
import app.navigation2.NavigationHost
import coil3.ImageLoader

internal object ImageLoaderHolder {

    var imageLoader: ImageLoader? = null

    fun clearMemoryOnNavigationClosed(
        lifecycleOwner: LifecycleOwner,
        navigation: NavigationHost,
        listener: NavigationListener? = null
    ) {
        // The property reference lets the observer see the current loader, even one set later.
        val clickableListener = ImageLoaderObserver(::imageLoader, listener)

        navigation.addClickableListener(
            lifecycleOwner = lifecycleOwner,
            listener = clickableListener
        )
    }
}
