package ads.fullscreen

/**
 * Abstract rather than sealed, because RtbErrorMessage is a Java class and Java cannot extend a
 * Kotlin sealed class. The constructor's argument is unused.
 */
abstract class AdResult(@Suppress("UNUSED_PARAMETER") marker: Any? = null)
