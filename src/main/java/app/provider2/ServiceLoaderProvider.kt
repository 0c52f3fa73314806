/*
 * Picks the consent manager: each candidate in a fixed list is loaded with the current context,
 * more than one loaded candidate is rejected, and when there are none a DefaultConsentManager is
 * built instead.
 */
package app.provider2

import android.content.Context
import app.ads.callback.ConsentManager
import app.ads.consent.DefaultConsentManager
import app.ads.service.ConsentManagerService
import app.sdk.SdkModule
import di.ActivityHolder
import di.Provider2
import java.util.ArrayList
import java.util.ServiceConfigurationError

class ServiceLoaderProvider(val contextSource: ActivityHolder) : Provider2 {
    override fun get(): Any {
        val context = contextSource.instance as Context
        // Any failure while building the candidate list is rethrown as ServiceConfigurationError,
        // keeping the original exception as its cause.
        val iterator: Iterator<ConsentManager> = try {
            listOf<ConsentManager>(ConsentManagerService()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val available = ArrayList<SdkModule>()
        while (iterator.hasNext()) {
            val module: SdkModule = iterator.next()
            module.load(context)
            available.add(module)
        }
        // check throws IllegalStateException when two or more candidates loaded; with the single
        // entry here it passes, and that entry becomes the result.
        check(available.size <= 1) {
            "Multiple implementations available when expecting only one for: '${ConsentManager::class.java.name}'"
        }
        return available.firstOrNull() as ConsentManager? ?: DefaultConsentManager(context)
    }
}
