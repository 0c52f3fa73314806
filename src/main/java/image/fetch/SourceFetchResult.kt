/*
 * Fetch result carrying an ImageSource, an optional MIME type and its DataSource.
 */
package image.fetch

import image.source.DataSource
import image.source.ImageSource

data class SourceFetchResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource
) : FetchResult
