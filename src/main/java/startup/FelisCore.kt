package startup

import config.ConfigImpl
import di.CoreComponent

/**
 * Process-wide access to the core component, set by FelisInitProvider before anything reads it.
 */
object FelisCore {
    lateinit var component: CoreComponent

    fun getConfig(): ConfigImpl = component.getConfig()
}
