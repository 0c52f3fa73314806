/*
 * Supplies the config provider's value from Performance.component, which must be an
 * AppComponentImpl.
 */
package app.di.provider

import core.Performance
import graph.AppComponentImpl

class ConfigProvider : inject.Provider2 {
    override fun get(): Any {
        val component = Performance.component as AppComponentImpl
        return component.configProvider.get() as Any
    }
}
