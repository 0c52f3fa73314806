/*
 * Wraps a ShowError as the failed outcome of showing.
 */
package adresult

import ads.error.ShowError

data class ShowFailed<T>(val error: ShowError) : LoadResult<T>
