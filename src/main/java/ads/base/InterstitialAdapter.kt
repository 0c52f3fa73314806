package ads.base

import android.app.Activity
import ads.mediation.ScreenOrientation

/** An adapter whose ad is a view: it tells how the view is laid out in the activity's container. */
internal interface InterstitialAdapter {
    fun getRequestedOrientation(activity: Activity): ScreenOrientation?
}
