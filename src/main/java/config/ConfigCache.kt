package config

import android.content.Context
import com.elvelin.mediation.config.A11Config
import ads.identity.AppContext

class ConfigCache(
    private val appContext: Context, private val environmentInfo: AppContext
) : ConfigPersistence {
    /**
     * Starts null, meaning no config is held yet.
     */
    internal var cached: A11Config? = null
}
