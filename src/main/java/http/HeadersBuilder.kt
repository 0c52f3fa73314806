package http

/** Collects the text values read from a VAST element's children, in document order. */
class HeadersBuilder {
    val values = ArrayList<String>()
}
