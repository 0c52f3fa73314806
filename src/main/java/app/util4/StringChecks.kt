package app.util4

/** True for a string that is neither blank, nor "null", nor only NUL characters. */
fun String?.isNonBlank(): Boolean =
    this != null && !isBlank() && this != "null" && any { it != '\u0000' }
