/*
 * Public ad event that holds the Activity weakly, so the event never keeps it alive.
 */
package ads.event

import android.app.Activity
import java.lang.ref.WeakReference

data class HostActivityDestroyed(
    val loadActivity: WeakReference<Activity>
): AdEvent
