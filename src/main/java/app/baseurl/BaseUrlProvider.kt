package app.baseurl

/** Gives the server's base URL, to which requests made to "localhost" are sent. */
fun interface BaseUrlProvider {
    fun getBaseUrl(): String
}
