package util

object BitUtils {
    /** Ends a toString text: appends the last value and the closing character. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Boolean, end: Char): String =
        builder.append(value).append(end).toString()
}
