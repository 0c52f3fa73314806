package app.promotion

import androidx.fragment.app.FragmentActivity

/**
 * These forward straight to LanviTecHub. Failure callbacks default to a no-op, so callers may
 * leave them out.
 */
object PromotionDefaults {

    fun requestConfig(
        hub: LanviTecHub,
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit = {}
    ) {
        hub.requestConfig(onSuccess, onFail)
    }

    fun requestInitialConfigOnStart(
        hub: LanviTecHub,
        activity: FragmentActivity,
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit = {}
    ) {
        hub.requestInitialConfigOnStart(activity, onSuccess, onFail)
    }

    fun requestEmbeddedPromotion(
        hub: LanviTecHub,
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit = {}
    ) {
        hub.requestEmbeddedPromotion(onSuccess, onFail)
    }

    /**
     * onClosed defaults to a no-op when the caller needs no close notification.
     */
    fun showEmbeddedPromotion(
        hub: LanviTecHub,
        actionType: String,
        activity: FragmentActivity,
        onClosed: () -> Unit = {}
    ) {
        hub.showEmbeddedPromotion(actionType, activity, onClosed)
    }
}
