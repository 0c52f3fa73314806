package errors

/** The backend could not be reached or answered with a status that ends the retries. */
class BackendException(message: String, cause: Throwable?) : Exception(message, cause)
