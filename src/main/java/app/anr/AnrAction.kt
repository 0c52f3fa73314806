package app.anr

/**
 * What the watchdog does with an ANR that passed the filter.
 */
internal interface AnrAction {
    fun onAnr(exception: AnrException)
}
