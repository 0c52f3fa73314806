package app.anr

/**
 * Decides whether a detected ANR is acted on.
 */
internal interface AnrFilter {
    fun accept(): Boolean
}
