/*
 * Fetch result carrying an Image2, a sampled flag and its DataSource.
 */
package image.fetch

import app.ads.load.Image2
import image.source.DataSource

data class ImageFetchResult(
    val image: Image2,
    val isSampled: Boolean,
    val dataSource: DataSource
) : FetchResult
