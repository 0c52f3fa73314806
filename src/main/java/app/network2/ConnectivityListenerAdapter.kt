/*
 * Passes connectivity events to one of five targets, chosen by an integer kind fixed at
 * construction. Kind 0 sends true or false into a ProducerScope channel, 1 refreshes promo news
 * buttons, 2 tells the engine about reachability, 3 reloads ad data, and any other kind reloads a
 * web view fragment that is showing its error view. Only kinds 0 and 2 react when the network is
 * lost.
 */
package app.network2

import ads.fragment.AdViewModel
import android.view.View
import app.promo.news.PromoNewsController
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.ui.webview.WebViewFragment
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

internal class ConnectivityListenerAdapter : ConnectivityListener {
    private val kind: Int
    private val target: Any

    private fun reserveA() {}

    private fun reserveB() {}

    private fun reserveC() {}

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onNetworkAvailable() {
        when (kind) {
            0 -> {
                val target = this.target as ProducerScope<Boolean>
                // The trySend result is ignored, so a value that cannot be delivered is dropped.
                target.trySend(true)
            }

            1 -> {
                val controller = target as PromoNewsController
                controller.scope.launch {
                    controller.updateNewsButtons()
                }
            }

            2 -> {
                val activity = target as MainActivity
                activity.engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnInternetReachabilityChange",
                    "true"
                )
            }

            3 -> {
                val viewModel = target as AdViewModel
                val input = viewModel.input
                    ?: throw IllegalArgumentException("input should be available at this point")
                viewModel.loadData(input, retry = false)
            }

            else -> {
                val fragment = target as WebViewFragment
                // Reloads only while the error view is visible, so a page that loaded normally is
                // left alone.
                if (fragment.fragmentBinding.errorView.visibility == View.VISIBLE) {
                    fragment.webView.reload()
                }
            }
        }
    }

    override fun onNetworkLost() {
        when (kind) {
            0 -> {
                val target = this.target as ProducerScope<Boolean>
                target.trySend(false)
            }

            1 -> {}
            2 -> {
                val activity = target as MainActivity
                activity.engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnInternetReachabilityChange",
                    "false"
                )
            }

            else -> {}
        }
    }
}
