/*
 * Reuses a cached uid by mirroring it to the account; otherwise retrieves, persists and publishes
 * a fresh one.
 */
package app.uid

import android.app.Activity

suspend fun loadUid(repository: UidRepository, context: Activity) {
    val cached = repository.getCachedUid()
    if (cached != null) {
        repository.writeAccountUid(cached)
    } else {
        val uid = repository.retrieveUid()
        repository.persistUid(uid)
        repository.setUid(uid)
    }
}
