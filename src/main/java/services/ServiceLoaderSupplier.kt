package services

import app.ads.renderer.BugsnagErrorReporter
import di.Provider2
import java.util.ServiceLoader

class ServiceLoaderSupplier : Provider2<List<BugsnagErrorReporter>> {
    override fun get(): List<BugsnagErrorReporter> {
        val loader = ServiceLoader.load(
            BugsnagErrorReporter::class.java,
            BugsnagErrorReporter::class.java.classLoader
        )
        // Each get() builds a new loader and new instances; empty when no implementation is
        // registered.
        return loader.toList()
    }
}
