package app.errorreporting

/**
 * Breadcrumb kinds; each upper-cased name is a com.bugsnag.android.BreadcrumbType constant.
 */
enum class BreadcrumbType {
    Error,
    Log,
    Manual,
    Navigation,
    Process,
    Request,
    State,
    User
}
