/*
 * Describes one source by its URL, MIME type and label, all of them required.
 */
package player

data class PlayerSource(
    val url: String,
    val mimeType: String,
    val label: String
)
