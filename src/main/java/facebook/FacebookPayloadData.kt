/*
 * Builds the payload from a raw map, reading only the dAB entry as a Boolean.
 */
package facebook

data class FacebookPayloadData(
    val disableAdaptiveBanners: Boolean?,
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): FacebookPayloadData {
            // A missing key becomes the string "null", so anything other than exact "true" or
            // "false" ends as false.
            val disableAdaptiveBanners = map["dAB"]
                .toString()
                .toBooleanStrictOrNull()
            return FacebookPayloadData(
                disableAdaptiveBanners = disableAdaptiveBanners ?: false,
            )
        }
    }
}
