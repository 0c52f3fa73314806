/*
 * Only requests whose scheme is exactly jar:file get an AdapterLoadError built with 3; all others
 * get null.
 */
package image.fetch

import app.ads.load.ImageRequest
import app.ads.load.Options
import image.request.Png

internal class JarFetcherFactory : Fetcher.Factory<Any> {
    /**
     * 指定された [data] と [source] をフェッチするための [Fetcher] を返します。
     * このセットアップができない場合はnullを返してください。
     */
    override fun create(data: Any, source: Png, options: Options): Fetcher? {
        // Data that is not an ImageRequest throws here instead of returning null.
        data as ImageRequest
        if (data.scheme != "jar:file") return null
        return AdapterLoadError(data, source, 3)
    }
}
