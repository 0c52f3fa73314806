/*
 * Gives callers stateless helpers that take the PromotionManager as an argument and pass each
 * request to the matching manager method, so the manager is chosen per call and nothing is held
 * here.
 */
package app.promotion

import androidx.fragment.app.FragmentActivity

/**
 * These forward straight to the PromotionManager. Failure callbacks default to a no-op, so callers may
 * leave them out.
 */
object PromotionDefaults {

    fun requestConfig(
        hub: PromotionManager,
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit = {}
    ) {
        hub.requestConfig(onSuccess, onFail)
    }

    fun requestInitialConfigOnStart(
        hub: PromotionManager,
        activity: FragmentActivity,
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit = {}
    ) {
        hub.requestInitialConfigOnStart(activity, onSuccess, onFail)
    }

    fun requestEmbeddedPromotion(
        hub: PromotionManager,
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit = {}
    ) {
        hub.requestEmbeddedPromotion(onSuccess, onFail)
    }

    /**
     * onClosed also defaults to a no-op, so a caller can show the promotion without listening for
     * it to close.
     */
    fun showEmbeddedPromotion(
        hub: PromotionManager,
        actionType: String,
        activity: FragmentActivity,
        onClosed: () -> Unit = {}
    ) {
        hub.showEmbeddedPromotion(actionType, activity, onClosed)
    }
}
