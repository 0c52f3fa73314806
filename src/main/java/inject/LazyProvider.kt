package inject

/**
 * A dependency that is made on its first get() and kept.
 */
typealias LazyProvider<T> = dagger.Lazy<T>
