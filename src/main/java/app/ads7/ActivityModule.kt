package app.ads7

import androidx.fragment.app.FragmentActivity
import javax.inject.Provider

/** The activity that the gallery's banner is shown in. */
class ActivityModule(val activity: Provider<FragmentActivity>)
