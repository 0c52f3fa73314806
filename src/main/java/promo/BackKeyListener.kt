package promo

import android.content.DialogInterface
import android.view.KeyEvent

/** Back on the promo dialog closes the news shown in it (the dialog itself can't be cancelled). */
class BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP) (dialog as PromoDialog).controller.dismiss()
        return true
    }
}
