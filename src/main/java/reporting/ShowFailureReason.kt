package reporting

/** Why an ad show failed, as reported to the app. */
enum class ShowFailureReason {
    AD_NOT_READY,
    AD_EXPIRED,
    OTHER,
}
