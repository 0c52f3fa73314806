/*
 * Finds ErrorReportingProvider implementations through Java's ServiceLoader and returns a new list
 * on each get() call.
 */
package services

import app.errorreporting.ErrorReportingProvider
import javax.inject.Provider
import java.util.ServiceLoader

class ServiceLoaderSupplier : Provider<List<ErrorReportingProvider>> {
    override fun get(): List<ErrorReportingProvider> {
        val loader = ServiceLoader.load(
            ErrorReportingProvider::class.java,
            ErrorReportingProvider::class.java.classLoader
        )
        // Iterating the loader creates each provider, and a bad entry throws
        // ServiceConfigurationError.
        return loader.toList()
    }
}
