package app.privacy

/** The restriction mode that is stored under "restriction_mode" by its [id]. */
enum class RestrictionLevel(val id: Int) {
    STRICT(0),
    MODERATE(1),
    OPEN(2),
}
