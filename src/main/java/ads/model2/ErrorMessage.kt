/*
 * Wraps a message string, built directly or from a Throwable, and prints as just that message.
 */
package ads.model2

class ErrorMessage(val message: String) {

    companion object {

        fun fromThrowable(throwable: Throwable): ErrorMessage {
            // A throwable whose message is null yields the fixed text Unknown error.
            return ErrorMessage(
                message = throwable.message ?: "Unknown error",
            )
        }
    }

    override fun toString(): String {
        return message
    }
}
