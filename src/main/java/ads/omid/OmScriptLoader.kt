/*
 * Reads the OMID script asset once, off the main thread, and caches the text for every later
 * caller.
 */
package ads.omid

import android.content.Context
import java.util.MissingResourceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OmScriptLoader {

    @Volatile
    private var cachedScript: String? = null

    /**
     * Loads the OMID script from assets, caching it for subsequent calls.
     */
    suspend fun script(context: Context): String = withContext(Dispatchers.IO) {
        // The volatile read skips the lock once the script is cached. The second check inside the
        // lock stops racing callers from each reading the asset.
        cachedScript ?: synchronized(this@OmScriptLoader) {
            cachedScript ?: loadScript(context.applicationContext).also { cachedScript = it }
        }
    }

    /**
     * An empty asset is treated as missing and throws.
     */
    private fun loadScript(context: Context): String =
        context.assets.open("omsdk_v1.js").bufferedReader().use { reader -> reader.readText() }
            .takeIf { it.isNotEmpty() }
            ?: throw MissingResourceException("omsdk_v1.js", "assets", "omsdk_v1.js")
}
