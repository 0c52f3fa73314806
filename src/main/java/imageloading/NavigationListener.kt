package imageloading

/** Hears that the navigation was closed, after the image memory cache was cleared. */
fun interface NavigationListener {
    fun onNavigationClosed()
}
