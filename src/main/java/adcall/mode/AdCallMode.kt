package adcall.mode

/** The price discovery strategy that a LordeTor ad call's configuration names. */
enum class AdCallMode {
    FIXED,
    DYNAMIC_SEARCH_POINTS,
    DYNAMIC_HYBRID,
    FIXED_HYBRID,
    UNIVERSAL_HYBRID,
    ADMOB_PRO;

    /** Strategies of one family share stored state: every hybrid learns through the dynamic hybrid's. */
    fun stateFamily(): AdCallMode = when (this) {
        FIXED_HYBRID, UNIVERSAL_HYBRID, ADMOB_PRO -> DYNAMIC_HYBRID
        else -> this
    }
}
