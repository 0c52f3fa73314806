package app.ads.renderer

import com.bugsnag.android.Event
import com.bugsnag.android.O0_2
import kotlinx.coroutines.runBlocking

class BugsnagErrorCallback(private val startup: BugsnagErrorReporter) :
    O0_2 {
    /**
     * Adds app metadata to the event, removes errors without a stack trace and always returns true
     */
    override fun a(event: Event): Boolean {
        val error = event.a

        if (error.a.f) {
            startup.component.value?.errorEventListener()?.onErrorEvent()
        }

        // Only the first entry of error.m is checked, and nothing here clears the flag once set.
        if (error.m.firstOrNull()?.a?.a == "ANR") {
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

        val appStoreId = startup.component.value?.appInfo()?.appStoreId

        event.addMetadata("O7", "countryCode", countryCode)
        event.addMetadata("O7", "appStoreId", appStoreId)

        // Matching entries are collected by filter first and removed afterwards, so error.m is not
        // modified while it is being iterated.
        error.m
            .filter { stackTrace ->
                stackTrace.a.d.isEmpty()
            }
            .forEach { stackTrace ->
                error.m.remove(stackTrace)
            }

        return true
    }
}
