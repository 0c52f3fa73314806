package com.ixtenix.felis.permissions.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.felis.permissions.R

/** The views of dialog_permission_layout.xml: the icon, the text and the two buttons. */
class DialogPermissionLayoutBinding(
    private val root: LinearLayout,
    val imageIcon: ImageView,
    val textText: TextView,
    val buttonCancel: Button,
    val buttonPositive: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogPermissionLayoutBinding =
            bind(inflater.inflate(R.layout.dialog_permission_layout, null, false))

        @JvmStatic
        fun bind(root: View): DialogPermissionLayoutBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return DialogPermissionLayoutBinding(
                root as LinearLayout, find(R.id.image_icon), find(R.id.text_text), find(R.id.button_cancel), find(R.id.button_positive)
            )
        }
    }
}
