package app.overlay

/** Told of the panel's mute button clicks. */
interface ClickCallback {
    fun setMuted(isMuted: Boolean)
}
