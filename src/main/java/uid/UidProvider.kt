package uid

import app.util4.isNonBlank

/**
 * One source of the app's uid; null when it has none.
 */
interface UidProvider {
    suspend fun fetchUid(): String?
}

/**
 * False for null, blank, the text "null" and text made only of NUL characters.
 */
internal fun isValidUid(uid: String?): Boolean = uid.isNonBlank()
