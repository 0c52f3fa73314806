package startup

import breadcrumbs.BreadcrumbCategoryImpl

object RebootReceiverBreadcrumbs {
    val category = BreadcrumbCategoryImpl("FelisRebootReceiver")
}
