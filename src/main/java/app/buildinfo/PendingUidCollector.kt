/*
 * Each time the source holder emits, moves that source's pending uid into its uid.
 */
package app.buildinfo

internal suspend fun InstalledAppsManager.collectPendingUid() {
    sourceHolder.changes.collect { source ->
        val pendingUid = source.getPendingUid()
        // Emissions without a pending uid are skipped.
        if (pendingUid == null) return@collect

        source.setPendingUid(null)
        source.updateUid(pendingUid)
    }
}
