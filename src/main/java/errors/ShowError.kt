package errors

/** The error that a grid ad's LoadFailed or ShowFailed state carries. */
data class ShowError(val type: ErrorType, val message: String)
