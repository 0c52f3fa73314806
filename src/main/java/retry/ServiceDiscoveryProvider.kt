package retry

import discovery.ServiceDiscovery
import inject.Provider2

/** The service discovery that the config fetch fills and the HTTP client reads. */
object ServiceDiscoveryProvider : Provider2 {
    override fun get(): Any = ServiceDiscovery()
}
