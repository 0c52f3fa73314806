package util

import activityhandle.ActivityHandle
import androidx.fragment.app.FragmentActivity

object CommonHelpers {
    fun activityHandleOf(activity: FragmentActivity): ActivityHandle = ActivityHandle(activity)
}
