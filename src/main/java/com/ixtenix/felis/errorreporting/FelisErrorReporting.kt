package com.ixtenix.felis.errorreporting

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.renderer.BugsnagErrorReporter
import app.ads.renderer.SessionStore
import app.di.DependencyFactory
import app.tracing.DefaultPerformanceTracker
import app.tracing.TraceMode
import com.bugsnag.android.Breadcrumb
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.LastRunInfo
import com.explorestack.protobuf.adcom.f_2
import inject.Provider
import inject.Providers
import rollout.RolloutManager
import services.ErrorComponent
import services.ServiceKeys
import settings.BreadcrumbLevel
import settings.SettingsData
import java.util.Locale

/**
 * Every call stays a no-op, or returns false, until load has set reportingProviders.
 */
object FelisErrorReporting {

    private lateinit var component: ErrorComponent
    private var reportingProviders: List<BugsnagErrorReporter>? = null
    private var bugsnagEnabled = false

    @JvmStatic
    fun addMetadata(section: String, key: String, metadata: Any) {
        reportingProviders?.forEach { Bugsnag.addMetadata(section, key, metadata) }
    }

    @JvmStatic
    fun addMetadata(section: String, metadata: Map<String, Any?>) {
        reportingProviders?.forEach { Bugsnag.getClient().addMetadata(section, metadata) }
    }

    fun getErrorReportingSettings(): SettingsData? {
        reportingProviders?.forEach { }
        return null
    }

    fun setErrorReportingSettings(errorReportingSettings: SettingsData) {
        throw NullPointerException()
    }

    @JvmStatic
    fun isErrorReportingEnabled(providerId: FelisErrorReportingProviderId): Boolean {
        // Bugsnag is answered from the flag set in load. Any other id counts as enabled when a
        // loaded reporter with that id passed the filter.
        return if (providerId == FelisErrorReportingProviderId.Bugsnag) {
            return bugsnagEnabled
        } else {
            reportingProviders?.forEach {
                if (it.provider == providerId) {
                    return true
                }
            }
            return false
        }
    }

    @JvmStatic
    fun isLastRunCrashed(): Boolean {
        reportingProviders?.forEach {
            val lastRunInfo: LastRunInfo? = Bugsnag.getClient().w
            if (lastRunInfo?.b == true) {
                return true
            }
        }
        return false
    }

    fun wasAnrDetected(): Boolean {
        reportingProviders?.forEach {
            if (it.wasAnrDetected.get()) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun reportBreadcrumb(message: String) {
        reportingProviders?.forEach {
            val client = Bugsnag.getClient()
            val breadcrumb = Breadcrumb(message, client.q)
            client.l.add(breadcrumb)
        }
    }

    @JvmStatic
    fun reportBreadcrumb(tag: String, message: String) {
        reportBreadcrumb("[$tag] $message")
    }

    @JvmStatic
    fun reportBreadcrumbWithMetadata(
        message: String,
        metadata: Map<String, Any?>,
        type: BreadcrumbLevel
    ) {
        reportingProviders?.forEach {
            // The upper-cased level name must match a BreadcrumbType constant, or valueOf throws
            // IllegalArgumentException. Locale.ROOT keeps the case mapping independent of the
            // device locale.
            val breadcrumbType = BreadcrumbType.valueOf(type.toString().uppercase(Locale.ROOT))
            Bugsnag.getClient().c(breadcrumbType, message, metadata)
        }
    }

    @JvmStatic
    fun reportNonFatalError(e: Throwable) {
        reportingProviders?.forEach {
            // With a session store, notify runs inside a synchronous trace. The counter makes each
            // trace id unique, e.g. BugsnagNotify0, then BugsnagNotify1.
            val sessionStore = it.sessionStore.value
            if (sessionStore != null) {
                val tracker = (sessionStore as SessionStore).component.performanceTracker() as DefaultPerformanceTracker
                val traceId = "BugsnagNotify" + tracker.traceCounter.getAndIncrement()
                tracker.beginTrace(traceId, "BugsnagNotify", TraceMode.SYNC)
                try {
                    Bugsnag.getClient().notify(e, null)
                } finally {
                    tracker.endTrace(traceId, "BugsnagNotify")
                }
                return@forEach
            }
            Bugsnag.getClient().notify(e, null)
        }
    }

    internal fun load(context: Context) {
        // component must be assigned before the provider is read below, because that read goes
        // through it.
        val factory = DependencyFactory(6, false)
        factory.provider = Providers.cached(ServiceKeys.INSTANCE)
        this.component = factory

        // Shared rollout manager, created once under lock
        val rolloutManager = RolloutManager.instance ?: synchronized(RolloutManager) {
            // Checked again inside the lock, so two threads that both passed the first check still
            // create only one manager.
            RolloutManager.instance ?: RolloutManager(
                context.getSharedPreferences("FelisPercentageRollout", 0),
                f_2()
            ).also { RolloutManager.instance = it }
        }
        // The rollout inputs come from an integer resource and a negated boolean resource.
        val bugsnagRolledOut = rolloutManager.isInRollout(
            context.resources.getInteger(2131427342),
            "Bugsnag".lowercase(Locale.ROOT),
            !context.resources.getBoolean(2131034128)
        )

        @Suppress("UNCHECKED_CAST")
        val config = ((component as DependencyFactory).provider as Provider<*>).get() as List<BugsnagErrorReporter>?

        this.reportingProviders = config?.filter {
            // Only the Bugsnag reporter is gated by the rollout; reporters for other providers
            // always pass. Each kept reporter is then loaded with the context.
            val enabled = it.provider != FelisErrorReportingProviderId.Bugsnag || bugsnagRolledOut
            it.provider.toString()

            enabled
        }?.onEach { it.load(context) }

        // False when the config is null or empty, or when Bugsnag was filtered out by the rollout.
        bugsnagEnabled =
            !reportingProviders.isNullOrEmpty() && reportingProviders!!.any { it.provider == FelisErrorReportingProviderId.Bugsnag }
    }

    @JvmStatic
    fun sendLogs(
        throwable: Throwable?, endApplication: Boolean,
        fragmentActivity: FragmentActivity
    ) {
        reportingProviders?.forEach { }
    }
}
