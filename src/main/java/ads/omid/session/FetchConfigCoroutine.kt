/*
 * Fetches a vendor key from the injected repository and stores it on the controller.
 */
package ads.omid.session

import injection.Injector

suspend fun fetchConfigCoroutine(controller: OmAdSessionManager) {
    val configSource = Injector.instance.vendorKeyRepositoryProvider.get()
    val vendorKey = configSource.fetchVendorKey()
    controller.vendorKey = vendorKey
}
