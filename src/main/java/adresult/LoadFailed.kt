package adresult

import aderror.ShowError

/**
 * Dispatched to onShowFailed, the same callback method that ShowFailed uses.
 */
data class LoadFailed<T>(val error: ShowError) : LoadResult<T>
