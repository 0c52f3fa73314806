package ads.mediation

/** A targeting flag that an adapter supports. */
enum class ConsentFlag {
    CHILD_DIRECTED
}
