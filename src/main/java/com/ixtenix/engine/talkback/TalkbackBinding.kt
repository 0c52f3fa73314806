package com.ixtenix.engine.talkback

/** The engine's calls to record from the microphone and read the samples and volume. */
interface TalkbackBinding {
    fun acquireMicrophone()

    fun isMicrophoneAvailable(): Boolean

    fun isMicrophoneAcquired(): Boolean

    fun getMicrophoneSampleRate(): Int

    fun getData(): FloatArray

    fun getDeviceVolume(): Float

    fun resetBuffer(): Boolean

    fun pause()

    fun resume()
}
