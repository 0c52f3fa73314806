/*
 * Supplies the ads module instance. It builds a one-element list holding a new O7AdsNavidad and
 * returns the first entry whose canonical class name equals either listed name. A construction
 * failure is wrapped as ServiceConfigurationError, but the outer runCatching catches it too, so
 * any failure gives null.
 */
package ads.wiring

import adsapi.O7Ads
import inject.Provider2
import com.ixtenix.inventory.navidad.O7AdsNavidad
import java.util.ServiceConfigurationError

class AdsModuleProvider : Provider2 {

    override fun get(): Any? {
        return runCatching {
            // Ads module implementations available to this build
            val adsModules = try {
                listOf<O7Ads>(O7AdsNavidad()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            adsModules
                .asSequence()
                .find { adsModule ->
                    adsModule::class.java.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidadDebug" ||
                            adsModule::class.java.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidad"
                }
        }.getOrNull()
    }
}
