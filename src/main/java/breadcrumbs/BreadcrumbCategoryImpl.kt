package breadcrumbs

/**
 * A named group of error-reporting breadcrumbs; the name tags each breadcrumb of the group.
 */
class BreadcrumbCategoryImpl(val name: String)
