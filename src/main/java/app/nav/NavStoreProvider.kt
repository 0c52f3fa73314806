package app.nav

/** Marks the holder of the navigation back stack's ViewModel stores. */
internal interface NavStoreProvider
