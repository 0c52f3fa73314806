/*
 * Handles android.resource requests: that scheme yields an AdapterLoadError built with 4, while
 * any other scheme, null included, yields null.
 */
package image.fetch

import android.content.ContentResolver
import app.ads.load.ImageRequest
import app.ads.load.Options
import image.request.Png

internal class ResourceFetcherFactory :
    Fetcher.Factory<Any> {
    /**
     * 指定された [data] と [source] をフェッチするための [Fetcher] を返します。
     * このセットアップができない場合はnullを返してください。
     */
    override fun create(data: Any, source: Png, options: Options): Fetcher? {
        // This cast throws for data that is not an ImageRequest, so callers must pass one.
        data as ImageRequest
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return null
        return AdapterLoadError(data, source, 4)
    }
}
