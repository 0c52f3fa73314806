package com.ixtenix.felis.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.felis.R

/** The views of dialog_fragment_confirmation.xml: title, message and the row of the two buttons. */
class DialogFragmentConfirmationBinding(
    private val root: LinearLayout,
    val title: TextView,
    val message: TextView,
    val buttonsContainer: LinearLayout,
    val buttonCancel: Button,
    val spaceBetweenButtons: Space,
    val buttonConfirm: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogFragmentConfirmationBinding =
            bind(inflater.inflate(R.layout.dialog_fragment_confirmation, null, false))

        @JvmStatic
        fun bind(root: View): DialogFragmentConfirmationBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return DialogFragmentConfirmationBinding(
                root as LinearLayout, find(R.id.title), find(R.id.message), find(R.id.buttons_container),
                find(R.id.button_cancel), find(R.id.space_between_buttons), find(R.id.button_confirm)
            )
        }
    }
}
