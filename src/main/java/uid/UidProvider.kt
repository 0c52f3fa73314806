package uid

/**
 * One source of the app's uid; null when it has none.
 */
interface UidProvider {
    suspend fun fetchUid(): String?
}

/**
 * False for null, blank, the text "null" and text made only of NUL characters.
 */
internal fun isValidUid(uid: String?): Boolean =
    uid != null && uid.isNotBlank() && uid != "null" && uid.any { it != '\u0000' }
