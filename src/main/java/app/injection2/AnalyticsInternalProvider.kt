/*
 * Adapts an untyped provider into a Provider2 whose get casts each fetched value to Analytics.
 */
package app.injection2

import app.analytics.Analytics
import inject.Provider2
import javax.inject.Provider

internal class AnalyticsInternalProvider(
    private val source: Provider<*>
) : Provider2 {

    override fun get(): Any {
        return source.get() as Analytics
    }
}
