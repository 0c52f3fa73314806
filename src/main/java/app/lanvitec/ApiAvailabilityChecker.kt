/*
 * Probes cross-promotion ad units through the lazily created API on the task executor, ignoring
 * HTTP errors so a check never fails its caller.
 */
package app.lanvitec

import app.cache2.HttpException
import app.cache2.TaskExecutor
import app.cache2.executeRequest
import dagger.Lazy

class ApiAvailabilityChecker(
    private val api: Lazy<PageService>,
    private val executor: TaskExecutor,
) {
    suspend fun checkUnit(adUnit: String) {
        try {
            executor.executeRequest<Unit> { api.get().fetchPage(adUnit) }
        } catch (e: HttpException) {
            // A failed check is ignored
        }
    }

    /**
     * Checks units one after another in list order; an empty list does nothing.
     */
    suspend fun checkUnits(adUnits: List<String>) {
        adUnits.forEach { adUnit ->
            checkUnit(adUnit)
        }
    }
}
