package dialog

import android.app.Dialog
import android.content.Context

/** A dialog shown while something loads, in the given theme; a [cancelable] of 0 keeps it up until it is dismissed. */
class LoadingDialog(context: Context, themeResId: Int, cancelable: Int) : Dialog(context, themeResId) {
    init {
        setCancelable(cancelable != 0)
    }
}
