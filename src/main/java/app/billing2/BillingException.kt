package app.billing2

/**
 * A billing call that ended with a response code other than OK; the code is kept with the message.
 */
class BillingException(val responseCode: Int, message: String) : Exception(message)
