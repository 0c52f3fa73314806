package audio

/** Told once the audio manager has been fetched on the background thread (DispatchRunnable kind 24). */
fun interface AudioSetupListener {
    fun onAudioReady()
}
