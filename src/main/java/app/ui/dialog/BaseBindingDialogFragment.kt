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
import app.ui.binding.DialogBindingInflater

abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {
    @JvmField
    var binding: VB? = null

    /**
     * Final, so every dialog gets the same window: no title bar, a transparent background so only
     * the layout draws, and no dismissal on outside taps.
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // prepareBinding always runs before the shared inflater is invoked.
        prepareBinding()
        @Suppress("UNCHECKED_CAST")
        val binding = DialogBindingInflater.inflate.invoke(inflater, container, false) as VB
        this.binding = binding
        return binding.root
    }

    final override fun onDestroy() {
        super.onDestroy()
        // binding stays set until the fragment itself is destroyed, and is null afterwards.
        binding = null
    }

    abstract fun prepareBinding()
}
