package app.permissions

/**
 * Asks for the external permissions after the privacy consent.
 */
fun interface ExternalPermissionsRequest {
    suspend fun request()
}
