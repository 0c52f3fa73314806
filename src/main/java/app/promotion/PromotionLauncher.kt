/*
 * Contract for fetching promotion config through callbacks and showing it in an activity.
 */
package app.promotion

import androidx.fragment.app.FragmentActivity

interface PromotionLauncher {

    fun requestConfig(
        success: (Any?) -> Unit,
        failure: (Any?) -> Unit = {},
    )

    fun show(activity: FragmentActivity, onClosed: () -> Unit = {})
}
