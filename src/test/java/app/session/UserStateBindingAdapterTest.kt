package app.session

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.settleUntil
import testsupport.launcherIntent
import testsupport.startProgram

@RunWith(RobolectricTestRunner::class)
class UserStateBindingAdapterTest {
    /** The confirmation dialog that the activity's navigation shows now. */
    private fun shownDialog(main: MainActivity): DialogFragment? =
        (main.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }

    private fun waitForDialog(main: MainActivity, title: Int): DialogFragment? {
        settleUntil { shownDialog(main)?.dialog?.findViewById<TextView>(R.id.title)?.text == main.getString(title) }
        return shownDialog(main)?.takeIf { it.dialog!!.findViewById<TextView>(R.id.title).text == main.getString(title) }
    }

    @Test
    fun clearUserDataAsksTwiceThenTellsTheServerFailed() {
        val main = (startProgram(launcherIntent()) as MainActivity)
        main.getUserStateBinding().clearUserData()

        waitForDialog(main, R.string.userdata_menu_clear_auto_backup_switch_dialog_title)!!
            .dialog!!.findViewById<View>(R.id.button_confirm).performClick()
        waitForDialog(main, R.string.userdata_menu_clear_auto_backup_dialog_title)!!
            .dialog!!.findViewById<View>(R.id.button_confirm).performClick()
        // The user-state server (server_base_url, this machine) does not answer here.
        assertTrue(waitForDialog(main, R.string.userdata_menu_clear_failed_dialog_title) != null)
    }
}
