package app.lifecycle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withResumed

// Returns at once when the activity is resumed, else suspends until it is.
suspend fun awaitResumed(activity: FragmentActivity) {
    activity.lifecycle.withResumed { }
}
