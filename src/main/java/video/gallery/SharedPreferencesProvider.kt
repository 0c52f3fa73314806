/*
 * Supplies the private SharedPreferences file named by SHARED_PREFS_FILE_NAME, fetching a Context
 * from the wrapped provider on every get call.
 */
package video.gallery

import android.content.Context
import android.content.SharedPreferences

import javax.inject.Provider

class SharedPreferencesProvider(private val contextProvider: Provider<Context>) :
    Provider<SharedPreferences> {

  override fun get(): SharedPreferences {
    return contextProvider.get().getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE)
  }

  private companion object {
    const val SHARED_PREFS_FILE_NAME = "FelisVideoGalleryCore"
  }
}
