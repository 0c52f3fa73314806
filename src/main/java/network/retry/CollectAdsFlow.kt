/*
 * Collects what Iq.o_2.q returns for the repository state into a BridgeCollector.
 */
package network.retry

import app.bridge.BridgeCollector

class CollectAdsFlow(private val repository: Repository) {
    internal suspend fun run() {
        Iq.o_2.q(repository.state).collect(BridgeCollector(repository, 24))
    }
}
