package app.referrer

/** Values of the install referrer state. */
object ReferrerScope {
    /** No referrer known yet. */
    val initial: String? = null
}
