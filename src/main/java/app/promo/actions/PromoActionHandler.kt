package app.promo.actions

/** Carries out a promotion's in-app action [actionId] for [placement] with [params], then calls [done]. */
fun interface PromoActionHandler {
    fun handle(params: Map<String, Any?>, actionId: String, placement: String?, done: () -> Unit)
}
