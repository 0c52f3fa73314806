package app.devmode

/** Development mode: while enabled, networks are asked for test ads. */
interface DevelopmentMode {
    val enabled: Boolean

    fun setEnabled(enabled: Boolean)
}
