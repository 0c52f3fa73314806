/*
 * Decodes a media source into a bitmap, picking URL or file decoding by the source's type and
 * giving both the same options.
 */
package app.media.image

import ads.model2.FileMediaSource
import ads.model2.MediaSource
import ads.model2.UrlMediaSource
import android.graphics.Bitmap
import android.graphics.BitmapFactory

public suspend fun BitmapLoader.bitmapDecodeCoroutine(source: MediaSource, input: Any): Result<Bitmap?> {
    val options = BitmapFactory.Options().apply {
        // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
        inPreferredConfig = Bitmap.Config.RGB_565
        inJustDecodeBounds = false
    }
    // With no else branch, this when compiles only if these two types cover every MediaSource.
    return when (source) {
        is UrlMediaSource -> decodeUrl(source, input, options)
        is FileMediaSource -> decodeFile(source, options)
    }
}
