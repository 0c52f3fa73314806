package ads.admanager.state

/**
 * State of a grid ad that the ResultDispatcher hands to its listener.
 */
sealed interface IxbeNiaGridAd
