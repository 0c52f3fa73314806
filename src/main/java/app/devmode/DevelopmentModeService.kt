package app.devmode

/** Holds the development mode flag that the publisher sets. */
class DevelopmentModeService : DevelopmentMode {
    @Volatile
    override var enabled: Boolean = false
        private set

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
