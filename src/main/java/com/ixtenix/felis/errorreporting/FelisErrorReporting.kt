/*
 * Gives the app one static entry point over the error reporters found at startup. load reads the
 * reporters through a service-loaded provider and keeps only those the percentage rollout allows
 * for Bugsnag. It then loads each reporter and records whether a Bugsnag reporter survived. The
 * other methods read the shared reportingProviders list, which stays null until load has run, so
 * before then they do nothing and the boolean queries return false. Breadcrumbs, metadata and
 * non-fatal errors go to the Bugsnag client once per entry in that list.
 */
package com.ixtenix.felis.errorreporting

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.errorreporting.BreadcrumbType as BreadcrumbLevel
import app.errorreporting.ErrorReportingProvider as BugsnagErrorReporter
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.LastRunInfo
import dagger.internal.DoubleCheck
import javax.inject.Provider
import rollout.RolloutManager
import services.ServiceLoaderSupplier
import settings.SettingsData
import java.util.Locale
import kotlin.random.Random

object FelisErrorReporting {

    /**
     * Assigned only by load; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var reportersProvider: Provider<List<BugsnagErrorReporter>>
    /**
     * Null until load runs, and afterwards holds only the reporters that passed the rollout
     * filter.
     */
    private var reportingProviders: List<BugsnagErrorReporter>? = null
    /**
     * True only when the filtered list contains a reporter whose id is Bugsnag.
     */
    private var bugsnagEnabled = false

    @JvmStatic
    fun addMetadata(section: String, key: String, metadata: Any) {
        // Sent to Bugsnag once for each kept reporter, and not at all before load or when the list
        // is empty.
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

    /**
     * Bugsnag is answered from the flag cached by load. Any other id is true only if a reporter
     * with that id was kept.
     */
    @JvmStatic
    fun isErrorReportingEnabled(providerId: FelisErrorReportingProviderId): Boolean {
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
            // Reads Bugsnag's last-run info, so the result does not depend on which reporter is
            // being visited; a null or empty list gives false.
            val lastRunInfo: LastRunInfo? = Bugsnag.getClient().lastRunInfo
            if (lastRunInfo?.crashed == true) {
                return true
            }
        }
        return false
    }

    fun wasAnrDetected(): Boolean {
        reportingProviders?.forEach {
            // True as soon as any kept reporter's wasAnrDetected flag is set.
            if (it.wasAnrDetected.get()) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun reportBreadcrumb(message: String) {
        reportingProviders?.forEach {
            Bugsnag.getClient().leaveBreadcrumb(message)
        }
    }

    @JvmStatic
    fun reportBreadcrumb(tag: String, message: String) {
        // For example, tag Net and message timeout become "[Net] timeout".
        reportBreadcrumb("[$tag] $message")
    }

    @JvmStatic
    fun reportBreadcrumbWithMetadata(
        message: String,
        metadata: Map<String, Any?>,
        type: BreadcrumbLevel
    ) {
        reportingProviders?.forEach {
            // Maps the level by its upper-cased name, e.g. a level printing as navigation becomes
            // NAVIGATION. valueOf throws IllegalArgumentException when Bugsnag has no type of that
            // name.
            val breadcrumbType = BreadcrumbType.valueOf(type.toString().uppercase(Locale.ROOT))
            Bugsnag.getClient().leaveBreadcrumb(message, metadata, breadcrumbType)
        }
    }

    @JvmStatic
    fun reportNonFatalError(e: Throwable) {
        reportingProviders?.forEach {
            // With a tracker, notify runs inside a synchronous trace, each under its own trace id,
            // e.g. BugsnagNotify0, then BugsnagNotify1.
            val tracker = it.sessionStore.value
            if (tracker != null) {
                tracker.trace("BugsnagNotify") {
                    Bugsnag.getClient().notify(e, null)
                }
                // Skips the untraced notify below, so each reporter triggers exactly one notify.
                return@forEach
            }
            Bugsnag.getClient().notify(e, null)
        }
    }

    /**
     * Called from ErrorReportingInitProvider.onCreate with the provider's context; the other
     * methods have no effect until it has run.
     */
    internal fun load(context: Context) {
        // reportersProvider must be assigned before the provider is read below, because that read goes
        // through it.
        this.reportersProvider = DoubleCheck.provider(ServiceLoaderSupplier())

        // Shared rollout manager, created once under lock
        val rolloutManager = RolloutManager.instance ?: synchronized(RolloutManager) {
            // Checked again inside the lock, so a manager created by another thread while this one
            // waited is reused.
            RolloutManager.instance ?: RolloutManager(
                context.getSharedPreferences("FelisPercentageRollout", Context.MODE_PRIVATE),
                Random.Default
            ).also { RolloutManager.instance = it }
        }
        // Resource values passed to the rollout manager decide whether a Bugsnag reporter is kept
        // below; the decision does not affect other reporters.
        val bugsnagRolledOut = rolloutManager.isEnabled(
            context.resources.getInteger(2131427342),
            "Bugsnag".lowercase(Locale.ROOT),
            !context.resources.getBoolean(2131034128)
        )

        // Cast to a nullable list, so a null result skips filtering and leaves reportingProviders
        // null.
        @Suppress("UNCHECKED_CAST")
        val reporters = reportersProvider.get() as List<BugsnagErrorReporter>?

        this.reportingProviders = reporters?.filter {
            // Non-Bugsnag reporters are always kept, and a Bugsnag reporter is kept only when
            // rolled out.
            val enabled = it.provider != FelisErrorReportingProviderId.Bugsnag || bugsnagRolledOut
            it.provider.toString()

            // Each kept reporter's load then runs with the context, in list order.
            enabled
        }?.onEach { it.load(context) }

        // False when the reporter list is null or empty, or when Bugsnag was filtered out by the rollout.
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
