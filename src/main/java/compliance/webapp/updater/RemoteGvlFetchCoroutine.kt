/*
 * Opens the remote vendor list with one GET; a null remoteGvlUrl throws.
 */
package compliance.webapp.updater

import networking.HttpMethod
import java.io.InputStream

internal suspend fun GlobalVendorListUpdater.fetchRemoteGvl(): InputStream {
	return networkingService.fetch(HttpMethod.GET, remoteGvlUrl!!)
}
