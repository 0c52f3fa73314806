/*
 * Supplies the held context as a FragmentActivity; the cast throws if the context is of any other
 * type.
 */
package app.ui.activity

import androidx.fragment.app.FragmentActivity
import inject.ContextHolder
import inject.Factory

class ActivityProvider(
    private val activityProvider: ContextHolder
) : Factory {
    override fun get(): Any {
        return activityProvider.context as FragmentActivity
    }
}
