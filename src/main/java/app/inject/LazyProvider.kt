package app.inject

/** A value made on first get() and kept: dagger's Lazy. */
typealias LazyProvider<T> = dagger.Lazy<T>
