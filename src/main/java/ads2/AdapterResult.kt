package ads2

/**
 * Why an ad adapter is disabled for the current user; null where it is not.
 */
enum class AdapterResult {
    CHILD_DIRECTED
}
