package ads.admanager.state

/** Told the state of a grid ad that a [ResultDispatcher] delivers. */
fun interface ResultListener {
    fun onResult(result: IxbeNiaGridAd)
}
