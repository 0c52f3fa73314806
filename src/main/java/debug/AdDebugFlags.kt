package debug

/** Debug switches for the ad SDKs; all off unless a debug build turns them on. */
object AdDebugFlags {
    @JvmField var verboseLogging = false
    @JvmField var creativeDebuggerEnabled = false
    /** Initializes the SDKs in test mode even when the config does not ask for it. */
    @JvmField var forceTestMode = false
}
