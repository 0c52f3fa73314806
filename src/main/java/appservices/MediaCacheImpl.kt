package appservices

import android.content.Context
import promo.BasePromoLoader
import promo.cache.PromoImageHandler
import java.io.File

/**
 * The promo news' media cache: a media URL is cached once its file, as promo.cache.PromoImageHandler
 * names it in the promo creatives' cache ("promocreatives" in the app's files), holds data.
 */
class MediaCacheImpl(private val context: Context) {
    /** [url]'s file is in the cache and not empty; [fresh] asks for nothing more here. */
    fun isCached(url: String?, fresh: Boolean): Boolean {
        if (url.isNullOrEmpty()) return false
        val dir = File(context.filesDir, "promocreatives").path
        return File(PromoImageHandler(BasePromoLoader.cachePool, dir, url).cacheFile.filePath).length() > 0
    }
}
