package parsing

/** Maps one item of a JSON array to a value, or null to leave the item out. */
fun interface JsonMapper {
    fun map(item: Any): Any?
}
