package ads.admanager.state

import errors.ShowError

/**
 * State of an ad that failed to show. It carries the error.
 */
data class ShowFailed(val error: ShowError) : AdResult
