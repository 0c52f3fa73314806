package ads.admanager.state

/**
 * State of an ad that the ResultDispatcher hands to its listener.
 */
sealed interface AdResult
