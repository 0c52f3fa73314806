package network

/** The outcome of one HTTP call: whether it succeeded, and the status or error text that tells why. */
data class Response(val isSuccessful: Boolean, val detail: String?)
