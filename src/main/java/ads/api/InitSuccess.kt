package ads.api

/** The SDK is initialized. */
data object InitSuccess : InitOutcome
