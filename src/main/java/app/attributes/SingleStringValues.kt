/*
 * Holds the value list for exactly one name as a StringValues. Lookups compare against that one
 * name, ignoring case when caseInsensitive is set. Equality and hashing go through the entries
 * view and the StringValuesKt helpers, so an instance can equal another StringValues
 * implementation with the same entries and case mode.
 */
package app.attributes

class SingleStringValues(
    private val singleName: String,
    private val values: List<String>,
    private val caseInsensitive: Boolean
) : StringValues {

    override fun getAll(name: String): List<String>? {
        // With caseInsensitive true, getAll("ACCEPT") matches a singleName of "Accept"; otherwise
        // any mismatch returns null.
        return if (singleName.equals(name, ignoreCase = caseInsensitive)) {
            values
        } else {
            null
        }
    }

    override fun isCaseInsensitive(): Boolean {
        return caseInsensitive
    }

    override fun forEach(action: Function2<String, List<String>, Unit>) {
        val e = values
        action.invoke(singleName, e)
    }

    override fun entries(): Set<Map.Entry<String, List<String>>> {
        return setOf(EntriesView(this))
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is StringValues) {
            return false
        }
        val b = other.isCaseInsensitive()
        // Two instances that differ only in case mode are never equal.
        if (this.caseInsensitive != b) {
            return false
        }
        return StringValuesKt.entriesEquals(entries(), other.entries())
    }

    override fun hashCode(): Int {
        val x = when (this.caseInsensitive) {
            // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
            true -> 1231
            false -> 1237
        }
        return StringValuesKt.entriesHashCode(entries(), x * 31)
    }

    override fun names(): Set<String> {
        return setOf(singleName)
    }

    override fun toString(): String {
        return "StringValues(case=" + !this.caseInsensitive + ") " + entries()
    }
}
