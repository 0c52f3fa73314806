package compliancestate

/** The user that the app hands to the compliance module (its ids and language). */
data class ComplianceState(
    val publisherId: String,
    val clientId: String? = null,
    val serverId: String? = null,
    val appLanguage: String? = null,
    val forceUpdate: Boolean = false,
)
