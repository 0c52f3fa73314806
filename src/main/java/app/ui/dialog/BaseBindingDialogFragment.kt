/*
 * Dialog fragment base that inflates the constructor's layout, turns it into a binding through the
 * subclass's prepareBinding and keeps that binding until onDestroy. Its lifecycle overrides are
 * final, so subclasses shape the dialog only through the layout and the binding function.
 */
package app.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import androidx.annotation.LayoutRes

abstract class BaseBindingDialogFragment<VB : ViewBinding>(@LayoutRes private val layoutId: Int) : DialogFragment() {
    @JvmField
    var binding: VB? = null

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With no title and a transparent window background, only the inflated layout shows, and
        // outside taps do not cancel the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The subclass's layout is inflated, then bound by prepareBinding.
        val binding = prepareBinding(inflater.inflate(layoutId, container, false))
        this.binding = binding
        return binding.root
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy, not onDestroyView, so binding stays set between those two
        // callbacks.
        binding = null
    }

    abstract val prepareBinding: (View) -> VB
}
