/*
 * Supplies a fixed private SharedPreferences file, looked up from the provided context on every
 * get; a non-Context value fails the cast.
 */
package prefs2

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Provider

class SharedPrefsProvider(private val contextProvider: ContextProvider) :
    Provider<SharedPreferences?> {
    override fun get(): SharedPreferences =
        (contextProvider.get() as Context).getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE)
}
