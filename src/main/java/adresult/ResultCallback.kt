package adresult

import ads.error.ShowError

/**
 * Receives the results that ResultDispatcher posts on the main thread.
 */
interface ResultCallback<T> {
    fun onLoaded(data: T)

    fun onShowSucceeded()

    fun onShowFailed(error: ShowError)
}
