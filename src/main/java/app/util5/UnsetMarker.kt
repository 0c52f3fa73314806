package app.util5

/** Stands in a lazy holder for a value that is not computed yet. */
class UnsetMarker private constructor() {
    companion object {
        @JvmField
        val instance = UnsetMarker()
    }
}
