/*
 * Builds a cache key for local file URIs by appending the file's last-modified value, only when
 * the source's addLastModifiedToKey extra is true; asset paths, other schemes and URIs without a
 * path yield null.
 */
package app.imagekey

import app.ads.load.ImageRequestPaths
import app.ads.load.ImageSourceOptions
import app.ads.load.ImageUri
import app.bitmap.BitmapConfigs
import app.collections.CollectionUtils2
import app.files.FilePath
import app.source.ImageSource
import app.source.SourceFlags

internal class FileKeyer : Keyer {

    override fun key(data: Any, source: ImageSource): String? {
        // Data that is not an ImageUri throws ClassCastException here.
        val uri = data as ImageUri
        val scheme = uri.scheme
        // Data is a local file if the URI scheme is absent or 'file',
        // except for 'file:///android_asset' paths.
        val isFile = if ((scheme == null || scheme == "file") && uri.path != null) {
            BitmapConfigs.configs
            !(uri.scheme == "file" &&
                CollectionUtils2.firstOrNull(ImageRequestPaths.pathSegments(uri)) == "android_asset")
        } else {
            false
        }
        // A null or non-Boolean extra makes this cast throw.
        if (isFile && ImageSourceOptions.getExtra(source, SourceFlags.addLastModifiedToKey) as Boolean) {
            val filePath = ImageRequestPaths.filePath(uri)
            if (filePath != null) {
                val path = FilePath.get(filePath)
                val metadata = source.fileSystem.metadata(path)
                return "$uri-${metadata.lastModified}"
            }
        }
        return null
    }
}
