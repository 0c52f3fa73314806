package ads.admanager.state

import errors.ShowError

/**
 * Grid state for an ad that failed to show. It carries the error.
 */
data class ShowFailed(val error: ShowError) : IxbeNiaGridAd
