package errors

/** Whether an ad failed while loading or while showing. */
enum class ErrorType {
    LOAD_FAILED,
    SHOW_FAILED,
}
