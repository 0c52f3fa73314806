package app.provider3

import android.content.SharedPreferences

/**
 * SharedPreferences arrives through a provider instead of as an instance.
 */
class PreferencesStorage(
    private val sharedPreferences: An.a_2<SharedPreferences>,
    storageDispatcher: bs.D_2,
) {
    companion object
}
