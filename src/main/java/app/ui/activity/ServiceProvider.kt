/*
 * Obtains a LoadingDialog from the shared LoadingDialogStore for the held activity, passing a new
 * ShareServiceProvider built for that activity; the cast throws if the store returns another type.
 */
package app.ui.activity

import androidx.fragment.app.FragmentActivity
import app.ads.launch.ShareServiceProvider
import app.promotion.LoadingDialog
import app.promotion.LoadingDialogStore
import inject.ContextHolder
import inject.Factory

class ServiceProvider(
    private val activityProvider : ContextHolder
) : Factory{
    override fun get(): Any {
        val activity = activityProvider.context as FragmentActivity
        return LoadingDialogStore.instance.obtain(activity,ShareServiceProvider(activity,4)) as LoadingDialog
    }
}
