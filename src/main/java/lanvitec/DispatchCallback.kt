/*
 * Routes each value to one handler chosen by the kind fixed at construction. Each handler casts
 * the target and value to its own types, so a mismatch throws ClassCastException. The handlers
 * fire a config callback, push paging load states to an adapter, apply system insets to navigation
 * buttons, show a web page failure and launch a promo. Every branch returns Unit.
 */
package lanvitec

import android.view.View
import android.view.ViewGroup.MarginLayoutParams

import adapter.LoadStateAdapter as LoadStateHolder

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import app.safearea.SafeArea as SystemInsets

import callbacks.ConfigCallback

import com.ixtenix.felis.ui.webview.WebViewFragment

import controller.PromoController

import errors.AssetLoadException

import navigation.NavigationControls

import config.ConfigLoaded

// Runs one of several callback bodies, selected by [kind], against [target].
class DispatchCallback(private val target: Any, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Any kind not listed below, including negative values, does nothing.
        when (kind) {
                0 -> {
                 // A null value skips the callback.
                 if (value != null) {
                        (target as ConfigCallback).invoke()
                    }
                    return Unit
                }
            1 -> {
                value as CombinedLoadStates
                // The state comes from append whenever refresh is NotLoading, otherwise from
                // refresh itself.
                val loadState = if (value.refresh is LoadState.NotLoading) value.append else value.refresh
                (target as LoadStateHolder).loadState = loadState
                return Unit
            }
            2 -> {
                value as SystemInsets
                target as NavigationControls
                (target.closeButton.layoutParams as MarginLayoutParams).apply {
                    // The close button gets both side insets, with buttonMargin added on top and
                    // right; for example, a top inset of 24 and a margin of 8 give a top margin of
                    // 32, and the bottom margin is kept.
                    setMargins(value.left, value.top + target.buttonMargin, target.buttonMargin + value.right, bottomMargin)
                    // Assigning layoutParams back makes the view lay out again with the changed
                    // margins.
                    target.closeButton.layoutParams = this
                }
                (target.previousButton.layoutParams as MarginLayoutParams).apply {
                    // The previous button takes only the left inset, and its other margins stay.
                    setMargins(value.left, topMargin, rightMargin, bottomMargin)
                    target.previousButton.layoutParams = this
                }
                (target.nextButton.layoutParams as MarginLayoutParams).apply {
                    // The next button takes only the right inset.
                    setMargins(leftMargin, topMargin, value.right, bottomMargin)
                    target.nextButton.layoutParams = this
                }
                return Unit
            }
            7 -> {
                value as String
                val webViewFragment = target as WebViewFragment
                val imageView = webViewFragment.closeButton
                imageView.visibility = View.VISIBLE
                val view = webViewFragment.progressBar
                view.visibility = View.INVISIBLE
                // Asset URLs throw after the close button and progress bar have already changed,
                // so the error view stays hidden.
                if (value.startsWith("file:///")) {
                    throw AssetLoadException("File with pathname '$value' not found in the asset folder", 0)
                }
                // The binding must be set here, or the !! throws.
                webViewFragment.fragmentBinding!!.errorView.visibility = View.VISIBLE
                webViewFragment.webView.visibility = View.INVISIBLE
                return Unit
            }
            26 -> {
                // Any other value leaves the promo untouched.
                if (value is ConfigLoaded) {
                    (target as PromoController).launchBlock()
                }
                return Unit
            }
        }

        return Unit
    }
}
