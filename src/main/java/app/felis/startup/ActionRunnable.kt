/*
 * Forwards changes in network availability to one target, chosen by kind. The targets are the main
 * activity's engine messenger, a data view model reload, a web view reload after an error, a
 * Boolean producer channel, or a news presenter. A lost network reaches only kinds 0 and 3; the
 * other kinds ignore it.
 */
package app.felis.startup

import android.view.View
import app.promo.news.PromoNewsController as TalbeVioPresenter
import rg.ConnectivityListener
import app.ui.data.DataViewModel
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.ui.webview.WebViewFragment
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

// The kind selects which type the target has and what is done with it.
class ActionRunnable(private val target: Any, private val kind: Int) : ConnectivityListener {
    private fun noOp() {}
    private fun skip() {}
    private fun ignore() {}
    override fun onNetworkAvailable() {
        when (kind) {
            0 -> {
                (target as MainActivity).engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnInternetReachabilityChange",
                    "true",
                )
            }
            1 -> {
                val viewModel = target as DataViewModel<Any, *>
                // Kind 1 reloads with the view model's current input; a null input throws
                // IllegalArgumentException.
                val currentInput = requireNotNull(viewModel.input) { "input should be available at this point" }
                viewModel.loadData(currentInput, false)
            }
            2 -> {
                val fragment = target as WebViewFragment
                // Reloads only while the error view is showing, so a page that loaded fine is not
                // refreshed.
                if (fragment.fragmentBinding.errorView.visibility == View.VISIBLE) {
                    fragment.webView.reload()
                }
            }
            // The trySend result is not checked, so a value the channel refuses is dropped without
            // suspending.
            3 -> (target as ProducerScope<Boolean>).trySend(true)
            else -> {
                // Every kind other than 0 to 3 is treated as a TalbeVioPresenter.
                val presenter = target as TalbeVioPresenter
                presenter.scope.launch { presenter.updateNewsButtons() }
            }
        }
    }

    override fun onNetworkLost() {
        when (kind) {
            0 -> {
                (target as MainActivity).engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnInternetReachabilityChange",
                    "false",
                )
            }
            3 -> (target as ProducerScope<Boolean>).trySend(false)
        }
    }
}
