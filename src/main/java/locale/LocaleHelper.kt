package locale

import androidx.core.os.LocaleListCompat

/** The user's languages as tags, most preferred first (missing from the tree; its callers hand the first to IMA). */
object LocaleHelper {
    fun getLanguageTags(): List<String> = LocaleListCompat.getDefault().toLanguageTags().split(',')
}
