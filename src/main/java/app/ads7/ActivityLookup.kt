package app.ads7

import androidx.fragment.app.FragmentActivity
import javax.inject.Provider

/** The activity that the gallery's MREC is shown in. */
class ActivityLookup(val activity: Provider<FragmentActivity>)
