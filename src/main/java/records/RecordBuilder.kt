package records

/** Collects the parts of an [EntryRecord]; every part starts empty. */
class RecordBuilder {
    @JvmField var primary: String? = null
    @JvmField var secondary: String? = null
    @JvmField var extras: Map<String, Any?>? = null
}

/** A record of a primary value, an optional secondary one and extra fields. */
data class EntryRecord(val primary: String?, val secondary: String?, val extras: Map<String, Any?>?)
