package ads.mediation

/**
 * Outcome of a partner SDK's initialization.
 */
enum class InitResult {
    INITIALIZED_SUCCESS,
    INITIALIZED_FAILURE
}
