package ads.event

/** Keeps the show-interval EMA of a cache across runs, as text. */
interface ShowIntervalEmaSink {
    /** The stored value, or null when none is stored. */
    fun read(): String?

    fun write(value: String)
}
