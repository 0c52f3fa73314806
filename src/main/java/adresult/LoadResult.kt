package adresult

/**
 * The outcome of loading or showing an ad that ResultDispatcher hands to its callback.
 */
sealed interface LoadResult<out T>

data class LoadSucceeded<T>(val data: T) : LoadResult<T>

data object ShowSucceeded : LoadResult<Nothing>
