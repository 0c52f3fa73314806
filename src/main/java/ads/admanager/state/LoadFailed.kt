package ads.admanager.state

import errors.ShowError

/**
 * Grid state for an ad that failed to load. It carries the error.
 */
data class LoadFailed(val error: ShowError) : IxbeNiaGridAd
