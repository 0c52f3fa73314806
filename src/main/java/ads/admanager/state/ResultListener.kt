package ads.admanager.state

/** Told the state of an ad that a [ResultDispatcher] delivers. */
fun interface ResultListener {
    fun onResult(result: AdResult)
}
