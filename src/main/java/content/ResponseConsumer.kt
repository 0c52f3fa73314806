package content

/** Gets the text of a loaded response body. */
fun interface ResponseConsumer {
    fun onBody(body: String)

    companion object {
        @JvmStatic
        fun onBodyLoaded(consumer: ResponseConsumer, body: String) = consumer.onBody(body)
    }
}
