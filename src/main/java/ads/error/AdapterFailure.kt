/*
 * Records one adapter's failed operation with optional provider code, message, throwable and
 * extras.
 */
package ads.error

data class AdapterFailure(
    val adapterId: String,
    val operation: AdapterLoadError,
    val providerErrorCode: String? = null,
    val providerErrorMessage: String? = null,
    val throwable: Throwable? = null,
    val extras: Map<String, Any?> = emptyMap(),
)
