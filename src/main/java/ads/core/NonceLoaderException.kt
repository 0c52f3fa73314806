package ads.core

/**
 * Every constructor hands only a message and cause to Exception; no error code is stored, so any
 * code needed later must be in the message.
 */
open class NonceLoaderException : Exception
{
    // This form always carries the same fixed message.
    constructor() : super("Crashing the video player on purpose")

    /**
     * @param message The message to be associated with this exception.
     * @param errorCode The error code related to this exception; it is not kept.
     */
    constructor(message: String?, errorCode: Int) : super(message)

    /**
     * @param message The message to be associated with this exception.
     * @param cause The cause of this exception (nullable).
     */
    constructor(message: String?, cause: Throwable?) : super(message, cause)

    /**
     * @param message The message to be associated with this exception.
     */
    constructor(message: String) : super(message)

    /**
     * @param errorCode The error code reported by the nonce loader.
     * @param exception The exception that caused this one.
     */
    constructor(errorCode: Int, exception: Exception?)
        : super("NonceLoader exception, errorCode : $errorCode", exception)

    /**
     * Creates the exception without a message; the error code is not kept.
     */
    constructor(errorCode: Int) : super()
}
