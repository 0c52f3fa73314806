package app.ads.renderer

import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import kotlinx.coroutines.runBlocking

class BugsnagErrorCallback(private val startup: BugsnagErrorReporter) :
    OnErrorCallback {
    /**
     * Adds app metadata to the event, removes errors without a stack trace and always returns true
     */
    override fun onError(event: Event): Boolean {
        if (event.isUnhandled) {
            startup.component.value?.errorEventListener()?.onErrorEvent()
        }

        // Only the first error is checked, and nothing here clears the flag once set.
        if (event.errors.firstOrNull()?.errorClass == "ANR") {
            startup.anrDetected.set(true)
        }

        startup.component.value?.threadTracker()?.let {
            runBlocking { FlushReportsTask(event, it).run() }
        }

        // runBlocking holds the calling thread until the code is loaded, so the value is ready for
        // the metadata below.
        val countryCode = runBlocking {
            CountryCodeLoader(startup).load()
        }

        val appStoreId = startup.component.value?.appInfo()?.appId

        event.addMetadata("O7", "countryCode", countryCode)
        event.addMetadata("O7", "appStoreId", appStoreId)

        // Matching entries are collected by filter first and removed afterwards, so the errors are
        // not modified while they are being iterated.
        event.errors
            .filter { stackTrace ->
                stackTrace.stacktrace.isEmpty()
            }
            .forEach { stackTrace ->
                event.errors.remove(stackTrace)
            }

        return true
    }
}
