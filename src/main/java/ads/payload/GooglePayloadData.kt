package ads.payload

data class GooglePayloadData(
    val contentRating: Map<*, List<*>>?,                // Corresponds to the "cR" field
    val defaultContentRating: String? = null,                      // Corresponds to the "cRD" field
    val disableAdaptiveBanners: Boolean? = false,      // Corresponds to the "dAB" field
    val isDataSharingAllowed: Boolean,       // Corresponds to the "aDS" field
    val priceTarget: String?,                       // Corresponds to the "pT" field
    val largeBannersEnabled: Boolean = false // Corresponds to the "eLAB" field
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): GooglePayloadData {
            return GooglePayloadData(
                defaultContentRating = map["cRD"]?.toString(),
                contentRating = (map["cR"] as? Map<*, *>)?.entries
                    ?.mapNotNull { entry ->
                        (entry.value as? List<*>)?.let { entry.key to it }
                    }
                    ?.toMap(),
                disableAdaptiveBanners = map["dAB"].toString().toBooleanStrictOrNull(),
                isDataSharingAllowed = map["aDS"].toString().toBooleanStrictOrNull() ?: false,
                priceTarget = map["pT"]?.toString(),
                largeBannersEnabled = map["eLAB"].toString().toBooleanStrictOrNull() ?: false
            )
        }
    }
}
