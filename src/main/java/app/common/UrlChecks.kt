package app.common

import java.net.URL

/**
 * True when the string parses as a URL with a valid URI form; the host is never contacted.
 */
val String.isValidUrl: Boolean
    get() = runCatching { URL(this).toURI() }.isSuccess
