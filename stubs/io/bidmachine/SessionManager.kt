// Stand-in for the BidMachine SDK's session manager (the SDK isn't served): tracks whether the app is in front.
package io.bidmachine

class SessionManager private constructor() {
    @Volatile
    var resumed = false
        private set

    fun resume() { resumed = true }

    fun pause() { resumed = false }

    companion object {
        private val instance = SessionManager()

        @JvmStatic fun get(): SessionManager = instance
    }
}
