package ads.mediation

/**
 * Which context an adapter's load gets.
 */
enum class ContextType {
    APPLICATION_CONTEXT,
    ACTIVITY_FIRST
}
