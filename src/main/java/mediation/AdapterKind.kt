package mediation

/** The kinds of an ad adapter configuration (plain, mediation, header bidding), named by its implementation id. */
enum class AdapterKind {
    DEFAULT,
    MEDIATION,
    HB,
    HB_LOADER,
    HB_RENDERER;

    companion object {
        /** The kind named [value]; null for any other implementation id. */
        fun fromValue(value: String?): AdapterKind? = entries.firstOrNull { it.name == value }

        /** Like [fromValue], with [DEFAULT] for a missing or unknown implementation id. */
        fun parse(value: String?): AdapterKind = fromValue(value) ?: DEFAULT
    }
}
