/*
 * Adds load and show entry points to an ad host. Each one casts the host to AdScreenContext and
 * launches the work in its scope on its main dispatcher, then returns at once.
 */
package norrara

import kotlinx.coroutines.launch

import android.view.ViewGroup

object AdLauncher {

    fun AdScreenHost.loadAd(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {}
    ) {
        // Any other host type throws ClassCastException.
        val context = this as AdScreenContext
        context.scope.launch(context.mainDispatcher) {
            context.loadAdBlock(context, onLoad, onFail)
        }
    }

    fun AdScreenHost.showAd(
        container: ViewGroup,
        onClick: () -> Unit = {}
    ) {
        val context = this as AdScreenContext
        context.scope.launch(context.mainDispatcher) {
            context.showAdBlock(context, container, onClick)
        }
    }
}
