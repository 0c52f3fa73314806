/*
 * Contract for requesting promotion config, either on demand or at start with an activity. It also
 * covers requesting an embedded promotion and showing it for an action type. Failure and close
 * callbacks default to no-ops.
 */
package app.promotion

import androidx.fragment.app.FragmentActivity

interface PromotionManager {

    fun requestConfig(
        success: (Any?) -> Unit,
        failure: (Any?) -> Unit = {},
    )

    fun requestInitialConfigOnStart(
        activity: FragmentActivity,
        onSuccess: (Any?) -> Unit,
        onFail: (Any?) -> Unit = {},
    )

    fun requestEmbeddedPromotion(
        success: (Any?) -> Unit,
        failure: (Any?) -> Unit = {},
    )

    fun showEmbeddedPromotion(
        actionType: String,
        activity: FragmentActivity,
        onClosed: () -> Unit = {},
    )
}
