/*
 * Returns the result of load on the given PersistenceService, which must be a
 * PersistenceServiceImpl or the cast throws ClassCastException.
 */
package app.async

import ads.consent.PersistenceService
import ads.consent.PersistenceServiceImpl

class ExecutionTask(
    private val source: PersistenceService
){
    suspend fun run(): Any? {
        return (source as PersistenceServiceImpl).load()
    }
}
