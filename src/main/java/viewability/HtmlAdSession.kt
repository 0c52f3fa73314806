package viewability

import com.iab.omid.library.aurion11.adsession.AdSession
import com.iab.omid.library.aurion11.adsession.AdSessionConfiguration
import com.iab.omid.library.aurion11.adsession.AdSessionContext

/** The Open Measurement session of an HTML ad, started once. */
class HtmlAdSession {
    var session: AdSession? = null
        private set

    fun startSession(configuration: AdSessionConfiguration, context: AdSessionContext) {
        session = AdSession.createAdSession(configuration, context).also { it.start() }
    }
}
