package theme

typealias ThemedContextWrapper = android.view.ContextThemeWrapper
