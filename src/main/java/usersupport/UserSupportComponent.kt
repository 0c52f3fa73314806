package usersupport

import androidx.fragment.app.FragmentActivity
import core.AppComponent
import navigation.UserSupportNavigator

/** The user-support screens' parts for one activity, over the app's component. */
class UserSupportComponent(val appComponent: AppComponent, val activity: FragmentActivity) {
    fun navigator(): UserSupportNavigator = UserSupportNavigator(activity)
}
