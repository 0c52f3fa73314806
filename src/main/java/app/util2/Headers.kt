package app.util2

/** The headers of a network response: each lowercased name with its values in arrival order. */
data class Headers(val map: Map<String, List<String>>) {
    companion object {
        val EMPTY = Headers(emptyMap())
    }
}
