package adapter.registry

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The signal string kept in the core's preferences; empty until one is stored. */
class PersistenceServiceImpl(private val prefs: dagger.Lazy<SharedPreferences>) : SignalProvider {
    override suspend fun getSignal(): String = withContext(Dispatchers.IO) {
        prefs.get().getString("signal", null).orEmpty()
    }
}
