// Stand-in for the Open Measurement SDK's ad events (the SDK is not served): checks the session
// state as the SDK does and reports nothing.
package com.iab.omid.library.aurion11.adsession

import com.iab.omid.library.aurion11.adsession.media.VastProperties

class AdEvents private constructor(private val session: AdSession) {
    var impressionOccurred = false
        private set
    var loadedProperties: VastProperties? = null
        private set
    var isLoaded = false
        private set

    fun impressionOccurred() {
        checkLive()
        impressionOccurred = true
    }

    fun loaded() {
        checkLive()
        isLoaded = true
    }

    fun loaded(vastProperties: VastProperties) {
        loaded()
        loadedProperties = vastProperties
    }

    private fun checkLive() {
        check(session.started && !session.finished) { "AdSession is not started or already finished" }
    }

    companion object {
        @JvmStatic
        fun createValvaBex(adSession: AdSession): AdEvents {
            check(!adSession.finished) { "AdSession is finished" }
            return AdEvents(adSession)
        }
    }
}
