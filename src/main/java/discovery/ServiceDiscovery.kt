package discovery

/**
 * Where a config fetch stands in its walk over the configured hosts: the hosts still to try and
 * the host that the current request goes to.
 */
class ServiceDiscovery {
    @Volatile
    var iterator: Iterator<*>? = null

    @Volatile
    var currentHost: String? = null
}
