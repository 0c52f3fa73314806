package prefs2

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Provider as Provider2

class SharedPrefsProvider(private val contextProvider: ContextProvider) :
    Provider2<SharedPreferences?> {
    /**
     * Each call opens the same private prefs file; contextProvider must yield a Context.
     */
    override fun get(): SharedPreferences =
        (contextProvider.get() as Context).getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE)
}
