package app.lifecycle.util

/** The development mode flag as the config code reads it. */
object ConfigState {
    @Volatile
    var devMode: Boolean = false
}
