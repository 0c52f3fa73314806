/*
 * Runs fetchConfig under the service mutex, which fetchConfig never takes itself.
 */
package app.config2

internal suspend fun ConfigRefreshAction(service: ConfigService) {
    service.mutex.lock()
    try {
        service.fetchConfig()
    } finally {
        service.mutex.unlock()
    }
}
