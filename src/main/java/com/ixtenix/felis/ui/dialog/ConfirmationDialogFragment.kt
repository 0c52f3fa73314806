/*
 * Builds a dialog from navigation arguments: onCreateDialog inflates a layout binding, fills the
 * title and message, then shows each button only when its argument differs from the
 * "Destination.DEFAULT_VALUE" marker. Both buttons use the same click listener type, tagged 0 or
 * 1. The spacer and the button container are hidden as buttons drop out. The finished view is
 * wrapped in an AlertDialog whose cancelability also comes from the arguments.
 */
package com.ixtenix.felis.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import androidx.navigation.NavArgsLazy
import app.ui.dialog.ConfirmationDialogFragmentArgs
import app.ui.dialog.ButtonClickListener as DialogButtonClickListener
import app.confirm.FragmentArgumentsProvider
import com.ixtenix.felis.ui.databinding.DialogFragmentConfirmationBinding
import androidx.appcompat.app.AlertDialog

/**
 * Dialog whose title, message, button texts and cancelability all come from this fragment's
 * arguments.
 */
open class ConfirmationDialogFragment : DialogFragment() {

    /**
     * Created lazily on first access from the arguments this fragment holds.
     */
    private val args: ConfirmationDialogFragmentArgs by NavArgsLazy(
        ConfirmationDialogFragmentArgs::class,
        FragmentArgumentsProvider(this)
    )

    companion object {
        const val ZERO = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogFragmentConfirmationBinding.inflate(layoutInflater)
        binding.message.apply {
            setText(args.message)
        }

        binding.title.apply {
            setText(args.title)
        }

        // "Destination.DEFAULT_VALUE" means no text was passed, so the button is hidden
        args.positiveButton.takeIf { it != "Destination.DEFAULT_VALUE" }.let {
            if (it != null) {
                binding.buttonConfirm.apply {
                    setText(it)
                    // Both buttons use this listener type; 0 marks the confirm button here and 1
                    // marks the cancel button below.
                    setOnClickListener(
                        DialogButtonClickListener(this@ConfirmationDialogFragment, 0)
                    )
                }
            } else {
                binding.buttonConfirm.visibility = View.GONE
                // The spacer only separates two buttons, so it is hidden whenever either button is
                // hidden.
                binding.spaceBetweenButtons.visibility = View.GONE
            }
        }

        args.negativeButton.takeIf { it != "Destination.DEFAULT_VALUE" }.let {
            if (it != null) {
                binding.buttonCancel.apply {
                    setText(it)
                    setOnClickListener(
                        DialogButtonClickListener(this@ConfirmationDialogFragment, 1)
                    )
                }
            } else {
                binding.buttonCancel.visibility = View.GONE
                binding.spaceBetweenButtons.visibility = View.GONE
            }
        }

        // Example: when both button arguments equal the marker, both buttons are GONE and the
        // whole button row collapses.
        if (binding.buttonConfirm.visibility != View.VISIBLE && binding.buttonCancel.visibility != View.VISIBLE) {
            binding.buttonsContainer.visibility = View.GONE
        }

        // Cancel by back press is allowed only when args.isCancelable is true. The transparent
        // window background leaves only the inflated layout visible.
        return AlertDialog.Builder(requireContext()).setView(binding.root).create().apply {
            isCancelable = args.isCancelable
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
