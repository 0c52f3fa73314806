package dramerex

/** Helpers that the compiled code shares. */
object v_2 {
    /** The ordinal of an enum value stored as ordinal + 1, where 0 stands for null. */
    @JvmStatic
    fun D(value: Int): Int {
        if (value == 0) throw NullPointerException()
        return value - 1
    }

    /** A builder that starts with the five parts in order. */
    @JvmStatic
    fun z(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    /** The builder's text with [value] and then [tail] appended. */
    @JvmStatic
    fun s(builder: StringBuilder, value: Boolean, tail: String?): String = builder.append(value).append(tail).toString()

    /** The builder's text with [value] and then [tail] appended. */
    @JvmStatic
    fun q(builder: StringBuilder, value: String?, tail: String?): String = builder.append(value).append(tail).toString()

    /** The three parts joined in order. */
    @JvmStatic
    fun C(a: String?, b: String?, c: String?): String = StringBuilder().append(a).append(b).append(c).toString()
}
