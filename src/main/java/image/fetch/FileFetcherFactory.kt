/*
 * Picks a fetcher for local file requests: a request with a null or file scheme and non-null data
 * gets an AdapterLoadError built with 2, and every other request gets null.
 */
package image.fetch

import android.content.ContentResolver
import app.ads.load.ImageRequest
import app.ads.load.ImageRequestUtils
import app.ads.load.Options
import image.request.Png
import image.util.BitmapUtils
import util.CollectionUtils2

internal class FileFetcherFactory : Fetcher.Factory<Any> {

    /**
     * The cast below throws ClassCastException for data that is not an ImageRequest.
     */
    override fun create(data: Any, source: Png, options: Options): Fetcher? {
        data as ImageRequest

        return if (
            (data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE) &&
            data.data != null
        ) {
            var configs = BitmapUtils.configs

            // file スキームで先頭のパスセグメントが android_asset の URI は対象外。
            if (data.scheme != ContentResolver.SCHEME_FILE ||
                CollectionUtils2.firstOrNull(ImageRequestUtils.getUri(data)) != "android_asset"
            ) {
                // Reached for a null scheme whatever the path, or for a file URI whose first
                // element from ImageRequestUtils.getUri is not android_asset.
                AdapterLoadError(data, source, 2)
            } else {
                null
            }
        } else {
            null
        }
    }
}
