package http

/** Collects the text values read from a VAST element's children, in document order. */
class VastTextValues {
    val values = ArrayList<String>()
}
