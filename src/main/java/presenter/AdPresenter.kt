package presenter

import android.app.Activity

/** Shows an ad over an activity. */
fun interface AdPresenter {
    fun show(activity: Activity?)
}
