package sharing

/** What is shared, with the MIME type that the share intent carries. */
enum class ShareType(val mimeType: String) {
    TEXT("text/plain"),
    IMAGE("image/png"),
    VIDEO("video/mp4"),
}
