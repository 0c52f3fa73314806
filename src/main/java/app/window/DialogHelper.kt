/*
 * Creates, configures and shows a non-cancelable two-button alert dialog, then returns it. The
 * window is kept unfocusable while show() runs and made focusable afterwards, and a controller
 * picked by SDK level is then passed the system-bar inset type.
 */
package app.window

import Wg.i_2
import app.support3.b_2
import android.content.Context
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.p0_2
import androidx.core.view.q0_2
import androidx.core.view.r0_2
import androidx.core.view.s0_2
import j.g_2
import j.h_2

object DialogHelper {

    @JvmStatic
    fun createDialog(
        context: Context,
        positiveListener: (() -> Unit)?,
        negativeListener: (() -> Unit)?,
    ): h_2 {
        // Build a non-cancelable dialog with a themed context
        val alertDialog = g_2(
            ContextThemeWrapper(context, 2132017153)
        ).apply {
            val title = context.getString(2131951633)
            setTitle(title)
            val message = context.getString(2131951630)
            val params = a
            params.f = message
            params.k = false
            val positiveButtonText = context.getString(2131951632)
            // Index 0 goes with the positive button and 1 with the negative one; a null listener
            // is handed to DialogButtonListener unchanged.
            val positiveButtonListener = DialogButtonListener(positiveListener, 0)
            params.i = positiveButtonText
            params.j = positiveButtonListener
            val negativeButtonText = context.getString(2131951631)
            val negativeButtonListener = DialogButtonListener(negativeListener, 1)
            params.g = negativeButtonText
            params.h = negativeButtonListener
        }.create()
        val alertDialogWindow = alertDialog.window

        // Show the dialog while its window is not focusable
        if (alertDialogWindow != null) {
            // Setting the flag before show() and clearing it only after means the window does not
            // take focus during show(); moving the clear earlier removes that.
            alertDialogWindow.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
        }
        alertDialog.show()

        // Make the window focusable again once shown
        if (alertDialogWindow != null) {
            Ys.b_2.K(alertDialogWindow, false)
        }
        if (alertDialogWindow != null) {
            alertDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        if (alertDialogWindow != null) {
            // The helper built from the decor view is passed to whichever controller is chosen
            // below.
            val keyboardController = i_2(alertDialogWindow.decorView)
            val sdkInt = Build.VERSION.SDK_INT
            // Controller class by SDK level: 35 and up s0_2, 30 to 34 r0_2, 26 to 29 q0_2,
            // anything lower p0_2; SDK 33, for example, takes r0_2.
            val controller: b_2 = if (sdkInt >= 35) {
                s0_2(alertDialogWindow, keyboardController)
            } else if (sdkInt >= 30) {
                r0_2(alertDialogWindow, keyboardController)
            } else if (sdkInt >= 26) {
                q0_2(alertDialogWindow, keyboardController)
            } else {
                p0_2(alertDialogWindow, keyboardController)
            }
            controller.C(WindowInsetsCompat.Type.systemBars())
            controller.L()
        }

        // Return the dialog for later use
        return alertDialog
    }
}
