package uid

/**
 * One source of the app's uid; null when it has none.
 */
interface UidProvider {
    suspend fun fetchUid(): String?
}
