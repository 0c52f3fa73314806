package app.wrapper

/**
 * Wraps a single value; equality, hash code and string form are those of the value.
 */
class ValueHolder(val value: Any?) {
    override fun equals(other: Any?): Boolean {
        if (other !is ValueHolder) {
            return false
        }
        return value == other.value
    }

    /**
     * A null value hashes to 0, so two holders of null stay equal with equal hashes.
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = value.toString()
}
