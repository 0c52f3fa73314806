package app.billing2

/** Runs billing calls on a connected billing client. */
interface BillingServiceConnection {
    suspend fun <T> withConnection(block: suspend () -> T): T
}
