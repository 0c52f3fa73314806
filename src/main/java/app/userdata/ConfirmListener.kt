package app.userdata

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.navigation.ActivityResultListener
import app.navigation.findNavController

/** Answers the confirmation dialog of [requestCode] once: a yes (its positive button's result, 1) runs [onYes]. */
class ConfirmListener(
    private val requestCode: Int,
    private val activity: FragmentActivity,
    private val onYes: () -> Unit,
) : ActivityResultListener {
    override fun onActivityResult(requestCode: Int, resultCode: Int, args: Bundle?): Boolean {
        if (requestCode != this.requestCode) return false
        activity.findNavController().removeResultListener(this)
        if (resultCode == 1) onYes()
        return true
    }
}
