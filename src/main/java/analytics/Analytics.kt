package analytics

import config2.ComplianceChecker
import di.CoreComponentImpl
import environment.EnvironmentProvider
import startup.FelisCore

/** The core's compliance module and environment, for code that is not handed them. */
object Analytics {
    private val core get() = FelisCore.component as CoreComponentImpl

    @JvmStatic
    fun compliance(): ComplianceChecker = core.complianceCheckerProvider.get()

    @JvmStatic
    fun environment(): EnvironmentProvider = core.environmentProviderProvider.get()
}
