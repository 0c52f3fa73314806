/*
 * Suspending extension that only calls start() on the InitService receiver.
 */
package app.init

internal suspend fun InitService.runInit() {
    start()
}
