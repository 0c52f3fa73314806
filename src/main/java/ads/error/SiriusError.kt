/*
 * Holds a ShowError code plus optional message, adapter failure, throwable, nested SiriusError
 * cause and context.
 */
package ads.error

data class SiriusError(
    val code: ShowError,
    val message: String? = null,
    val adapterFailure: AdapterFailure? = null,
    val throwable: Throwable? = null,
    val causeError: SiriusError? = null,
    val context: Map<String, Any?> = emptyMap(),
    val diagnosticId: String? = null,
)
