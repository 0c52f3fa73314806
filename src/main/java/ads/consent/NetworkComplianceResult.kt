package ads.consent

/**
 * One ad network's compliance result: whether its check passed, the reason it failed, and the
 * status of its remote configuration.
 */
class NetworkComplianceResult {
    @JvmField var registered: Boolean = false
    @JvmField var reason: String? = null
    @JvmField var items: Any? = null
}
