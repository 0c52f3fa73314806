package functions

/** A step to run once something has finished. */
typealias Callback = () -> Unit

/** Told a failure message, which may be null. */
typealias ActivityResultLauncher = (String?) -> Unit
