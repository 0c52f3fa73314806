/*
 * Pairs a URL with an output file path; equality compares both fields.
 */
package download

internal data class DownloadKey(
    val url: String,
    val outputFilePath: String
)
