/*
 * Persistence holder with an Android context, an app context and an optional cached config that
 * starts as null.
 */
package config

import android.content.Context
import com.elvelin.mediation.config.A11Config
import ads.identity.AppContext

class ConfigCache(
    internal val context: Context, internal val versionProvider: AppContext
) : ConfigPersistence {
    internal var cachedConfig: A11Config? = null
}
