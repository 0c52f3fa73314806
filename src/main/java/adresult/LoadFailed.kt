/*
 * Wraps a ShowError as the failed outcome of a load.
 */
package adresult

import ads.error.ShowError

data class LoadFailed<T>(val error: ShowError) : LoadResult<T>
