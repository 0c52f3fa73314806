package app.cache2

open class HttpException : Exception {

    constructor(statusCode: Int, message: String) : super(message) {
        this.statusCode = statusCode
    }

    constructor(message: String, cause: Throwable? = null) : super(message, cause)

    // The status code is not stored here; it stays null.
    constructor(message: String?, cause: Throwable?, statusCode: Int) : super(message, cause)

    /**
     * Set only by the (Int, String) constructor; null otherwise.
     */
    var statusCode: Int? = null
}
