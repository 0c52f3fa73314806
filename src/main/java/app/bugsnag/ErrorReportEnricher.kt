/*
 * Bugsnag error callback that enriches each event before it is sent. Unhandled errors first notify
 * the crash listener, and an ANR as the first error sets provider.startedFlag. Thread-count,
 * country-code and app-store-id metadata are then added, and errors without stack frames are
 * removed. Each component lookup is skipped while the holder is still null.
 */
package app.bugsnag

import app.di.AppDependenciesImpl
import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import dagger.internal.Preconditions
import kotlinx.coroutines.runBlocking

class ErrorReportEnricher(
    val provider: ServiceProvider
) : OnErrorCallback {
    override fun onError(event: Event): Boolean {
        if (event.isUnhandled) {
            val componentHolder = provider.componentHolder.value
            if (componentHolder != null) {
                val crashListener = (componentHolder as ServiceLocatorHolder).serviceLocator.crashListener()
                Preconditions.checkNotNullFromComponent(crashListener)
                crashListener.onCrash()
            }
        }
        val errors = event.errors
        // Only the first error in the list is checked.
        if (errors.firstOrNull()?.errorClass == "ANR") {
            provider.startedFlag.set(true)
        }
        val componentHolder = provider.componentHolder.value
        if (componentHolder != null) {
            val threadConfig = ((componentHolder as ServiceLocatorHolder).serviceLocator as AppDependenciesImpl).threadConfigProvider.get()
            Preconditions.checkNotNullFromComponent(threadConfig)
            // runBlocking blocks the reporting thread until the metadata is added.
            kotlinx.coroutines.runBlocking { ReportDataCoroutine(event, threadConfig).invoke(this) }
        }
        val countryCode = kotlinx.coroutines.runBlocking { CountryCodeCoroutine(provider).invoke(this) }
        val componentHolder2 = provider.componentHolder.value
        val environment = if (componentHolder2 != null) {
            val environmentProvider = ((componentHolder2 as ServiceLocatorHolder).serviceLocator as AppDependenciesImpl).environmentProvider.get()
            Preconditions.checkNotNullFromComponent(environmentProvider)
            environmentProvider.appStoreId
        } else {
            null
        }
        
        event.addMetadata("Acme", "countryCode", countryCode)
        // The app store id is null when the component holder is not set yet.
        event.addMetadata("Acme", "appStoreId", environment)
        
        // Drops errors that carry no stack frames.
        val iterator = errors.iterator()
        while (iterator.hasNext()) {
            val t1 = iterator.next()
            if (t1.stacktrace.isEmpty()) {
                iterator.remove()
            }
        }
        // Returning true keeps the event so Bugsnag sends it.
        return true
    }
}
