package player

/** How a bid's creative is played: [id] is its name in the renderer's timings. */
enum class PlayerType(val id: String) {
    MRAID("mraid"),
    VAST_XML("vast_xml"),
    VAST_URL("vast_url"),
    HTML("html"),
}
