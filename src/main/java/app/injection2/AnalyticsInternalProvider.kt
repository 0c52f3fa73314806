package app.injection2

import analytics.Analytics
import inject.Provider2
import inject.ValueProvider

internal class AnalyticsInternalProvider(
    private val source: ValueProvider
) : Provider2 {

    override fun get(): Any {
        // The cast throws ClassCastException if the source yields anything other than Analytics.
        return source.get() as Analytics
    }
}
