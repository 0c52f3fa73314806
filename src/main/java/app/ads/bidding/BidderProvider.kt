/*
 * Creates an AppUsersApi on each get from the registry's service, which must be a RestClient or
 * the cast throws.
 */
package app.ads.bidding

import app.provider.Provider2
import app.provider.registry.ServiceProvider
import network.api.AppUsersApi
import network.core.RestClient

class BidderProvider(
    private val provider: ServiceProvider,
) : Provider2<AppUsersApi> {
    override fun get(): AppUsersApi =
        (provider.get() as RestClient).create(AppUsersApi::class.java)
}
