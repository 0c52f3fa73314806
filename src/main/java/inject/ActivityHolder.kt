package inject

import androidx.fragment.app.FragmentActivity
import javax.inject.Provider

/** Hands out the one activity that a per-activity component was built for. */
class ActivityHolder private constructor(val activity: FragmentActivity) : Provider<FragmentActivity> {
    override fun get() = activity

    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity) = ActivityHolder(activity)
    }
}
