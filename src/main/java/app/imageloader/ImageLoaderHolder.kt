/*
 * Holds one shared, nullable ImageLoader. getDiskCachePath fills it lazily.
 */
package app.imageloader

import androidx.lifecycle.LifecycleOwner
import app.navigation.destinations.NavController
import coil3.ImageLoader

object ImageLoaderHolder {
    var imageLoader: ImageLoader? = null

    fun clearMemoryOnNavigationClosed(
        lifecycleOwner: LifecycleOwner,
        navigation: NavController,
        ads: AutoNewsAd? = null
    ) {
        // Passing the property reference lets the listener read whichever loader is current when
        // it runs.
        val listener = AdListener2(::imageLoader, ads)
        navigation.addListener(lifecycleOwner, listener)
    }

}
