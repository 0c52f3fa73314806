/*
 * Merges both callback interfaces and makes onNameReceived a no-op.
 */
package ads.loader

import app.ads.suspend.AdListener2
import app.ads.suspend.AdLoadCallback2

interface LoadCallbackListener : AdLoadCallback2, AdListener2 {
    override fun onNameReceived(name: String) = Unit
}
