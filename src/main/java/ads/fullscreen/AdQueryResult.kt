package ads.fullscreen

/**
 * Abstract rather than sealed, because its subclasses are Java classes and Java cannot extend a
 * Kotlin sealed class. The constructor's argument is unused.
 */
abstract class AdQueryResult(@Suppress("UNUSED_PARAMETER") marker: Any? = null)
