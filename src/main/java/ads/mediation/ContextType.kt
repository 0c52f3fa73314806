package ads.mediation

/**
 * Which context an adapter's load gets: the Activity while it lives, else the application
 * context; only the Activity (none once it is gone); the application context. AdUtils'
 * resolveLoadContext branches on the ordinal, so the order matters.
 */
enum class ContextType {
    ACTIVITY_FIRST,
    ACTIVITY_ONLY,
    APPLICATION_CONTEXT
}
