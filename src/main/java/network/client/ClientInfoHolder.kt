/*
 * Groups a consent manager and environment info into one value holding both.
 */
package network.client

import app.ads.callback.ConsentManager
import environment.EnvironmentInfo

class ClientInfoHolder(
    val compliance: ConsentManager,
    val environmentInfo: EnvironmentInfo,
)
