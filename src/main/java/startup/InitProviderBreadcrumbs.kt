package startup

import breadcrumbs.BreadcrumbCategoryImpl

object InitProviderBreadcrumbs {
    val category = BreadcrumbCategoryImpl("FelisInitProvider")
}
