/*
 * Permission explanation dialog built entirely from navigation arguments, where a resource id of 0
 * hides the matching button or icon. It reports its outcome through the navigation controller's
 * result: a default code on creation, then RESULT_OK or RESULT_CANCELED when a button is pressed.
 */
package com.ixtenix.felis.permissions

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.ixtenix.felis.permissions.databinding.DialogPermissionLayoutBinding
import app.navigation.NavigationUtils as NavigationFinder
import permission.PermissionDialogFragmentArgs as PermissionDialogArgs

class PermissionDialogFragment : DialogFragment() {

    private val args by navArgs<PermissionDialogArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets result code 2 before any button press, so dismissing without one leaves that value.
        NavigationFinder.findNavigation(this).setResult(2)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogPermissionLayoutBinding.inflate(layoutInflater)
            .apply {
                if (args.positiveButtonId == 0) {
                    buttonPositive.isVisible = false
                } else {
                    buttonPositive.setText(args.positiveButtonId)
                    buttonPositive.setOnClickListener {
                        NavigationFinder.findNavigation(this@PermissionDialogFragment).setResult(Activity.RESULT_OK)
                        dismiss()
                    }
                }
                // With no cancel button the dialog is also made non-cancelable (see below), so
                // back or outside taps cannot close it.
                if (args.cancelButtonId == 0) {
                    buttonCancel.isVisible = false
                } else {
                    buttonCancel.setText(args.cancelButtonId)
                    buttonCancel.setOnClickListener {
                        NavigationFinder.findNavigation(this@PermissionDialogFragment).setResult(Activity.RESULT_CANCELED)
                        dismiss()
                    }
                }
                if (args.iconDrawableId != 0) {
                    imageIcon.setImageResource(args.iconDrawableId)
                } else {
                    // Without an icon the message uses a different top padding so it does not sit
                    // below empty space.
                    imageIcon.isVisible = false
                    textText.setPadding(
                        textText.paddingLeft,
                        resources.getDimensionPixelOffset(R.dimen.permission_dialog_message_padding_top_no_icon),
                        textText.paddingRight,
                        textText.paddingBottom
                    )
                }
                textText.setText(args.textId)
            }

        val alertDialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
        // Cancelable only when a cancel button exists, so a single-button dialog can only be
        // closed through that button.
        val isCancelable = args.cancelButtonId != 0
        setCancelable(isCancelable)

        // Transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        return alertDialog
    }

    companion object

}
