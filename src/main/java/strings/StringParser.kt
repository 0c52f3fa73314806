package strings

/** String helpers of the mediation adapters. */
object StringParser {
    /**
     * The adapter's version name with the tag taken out (every occurrence of tag becomes
     * replacement). mask and marker only mark the defaulted arguments and are not read.
     */
    @JvmStatic
    fun buildVersionString(version: String, tag: String, mask: Int, marker: Any?, replacement: String, ignoreCase: Boolean): String =
        version.replace(tag, replacement, ignoreCase)

    /** The decimal integer in value, or null when it is not one. */
    @JvmStatic
    fun parseInteger(value: String): Int? = value.toIntOrNull()
}
