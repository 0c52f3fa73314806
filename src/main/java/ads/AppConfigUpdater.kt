package ads

import com.ixtenix.inventory.navidad.O7AdsNavidad

/**
 * Use case for app config updates via Navidad.
 */
internal class AppConfigUpdater(private val navidad: O7AdsNavidad) {
    /**
     * Tells Navidad that the app config has been updated.
     */
    suspend operator fun invoke() {
        // Suspending call, so the calling coroutine waits for Navidad to return.
        navidad.appConfigUpdated()
    }
}
