/*
 * Decodes a source, then stores either the bitmap or an error entity into the given media cache.
 */
package app.media.image

import ads.model2.ErrorFactory
import ads.model2.MediaSource
import media.cache.MediaCache

public suspend fun BitmapLoader.bitmapLoadCoroutine(source: MediaSource, key: Any, input: MediaCache) {
    val result = decode(source, key)
    val bitmap = result.getOrNull()
    if (bitmap != null) {
        storeBitmap(input, bitmap)
    } else {
        // A success holding null has no exception, so missingSourceError supplies one and the
        // cache still gets an error.
        val exception = result.exceptionOrNull() ?: missingSourceError()
        val errorEntity = ErrorFactory.fromThrowable(exception)
        storeError(input, errorEntity)
    }
}
