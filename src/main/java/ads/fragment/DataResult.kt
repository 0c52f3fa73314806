/*
 * Immutable load state pairing optional data, an optional error and a loading flag.
 */
package ads.fragment

data class DataResult<T : Any>(
    val data: T? = null,
    val error: Throwable? = null,
    val isLoading: Boolean = false
)
