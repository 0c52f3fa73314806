package app.loading

import androidx.fragment.app.FragmentActivity

/** The loading screen's part of an activity: MainActivity builds it on first use. */
class LoadingControllerImpl(val activity: FragmentActivity)
