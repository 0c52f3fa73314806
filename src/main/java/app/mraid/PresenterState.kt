package app.mraid

/** The MRAID state a presenter starts in; JsEvent sends its lowercased name to the creative. */
enum class PresenterState { DEFAULT, EXPANDED }
