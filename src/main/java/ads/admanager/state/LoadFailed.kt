package ads.admanager.state

import errors.ShowError

/**
 * State of an ad that failed to load. It carries the error.
 */
data class LoadFailed(val error: ShowError) : AdResult
