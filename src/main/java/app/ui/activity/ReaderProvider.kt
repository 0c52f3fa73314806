/*
 * Fetches the PerformanceReader from the app component stored on Analytics at each get call; both
 * casts throw when the stored objects have other types.
 */
package app.ui.activity

import analytics.Analytics
import app.performance.PerformanceReader
import appdi.AppComponent
import dagger.internal.Preconditions
import inject.Factory

class ReaderProvider () : Factory {
    override fun get(): Any {
       val component = Analytics.component as AppComponent
        val reader = component.performanceReaderProvider.get() as PerformanceReader
        Preconditions.checkNotNull(reader)
        return reader
    }
}
