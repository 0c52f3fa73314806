package json

/** A value that gives its own JSON form when it is put into a JSON object. */
interface JsonSerializable {
    fun toJson(): Any?
}
