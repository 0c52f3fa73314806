package viewability

import com.iab.omid.library.aurion11.adsession.AdSession
import logging.LoggerFactory2

/** An ad's Open Measurement [session], which logs what is done with it. */
class AdSessionWrapper(val session: AdSession?) {
    fun logEvent(event: String) {
        LoggerFactory2.create("AdSession").log(event)
    }
}
