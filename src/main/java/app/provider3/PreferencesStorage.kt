/*
 * Holds SharedPreferences behind a Dagger Lazy, so they are resolved on first get(). The
 * dispatcher is not kept.
 */
package app.provider3

import android.content.SharedPreferences
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher

class PreferencesStorage(
    private val sharedPreferences: Lazy<SharedPreferences>,
    storageDispatcher: CoroutineDispatcher,
) {
    companion object
}
