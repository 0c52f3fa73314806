/*
 * Reads a disable-adaptive-banners flag from a payload map under the key dAB.
 */
package app.facebook2

data class FacebookPayloadData(
    val disableAdaptiveBanners: Boolean?
) {
    companion object {

        private const val KEY_DISABLE_ADAPTIVE_BANNERS = "dAB"

        fun fromMap(payload: Map<*, *>): FacebookPayloadData {
            val disableAdaptiveBanners = payload[KEY_DISABLE_ADAPTIVE_BANNERS]
            return FacebookPayloadData(
                disableAdaptiveBanners = disableAdaptiveBanners.toString().toBooleanStrictOrNull() ?: false
            )
        }
    }
}
