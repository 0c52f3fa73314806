/*
 * Preference source that wraps a lazily provided SharedPreferences and adds no members of its own.
 */
package config

import android.content.SharedPreferences
import inject.LazyProvider

class PrefsStore(
    val prefs: LazyProvider<SharedPreferences>,
) : PrefsSource {

}
