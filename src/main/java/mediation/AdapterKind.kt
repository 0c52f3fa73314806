package mediation

/** The header-bidding kinds of an ad adapter configuration, named by its implementation id. */
enum class AdapterKind {
    HB,
    HB_LOADER,
    HB_RENDERER;

    companion object {
        /** The kind named [value]; null for any other implementation id. */
        fun fromValue(value: String?): AdapterKind? = entries.firstOrNull { it.name == value }
    }
}
