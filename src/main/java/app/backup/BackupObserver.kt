/*
 * On each pause of the observed lifecycle, tells Android's BackupManager that app data changed,
 * using the holder's context.
 */
package app.backup

import android.app.backup.BackupManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class BackupObserver(private val holder: BackupInitializer) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        BackupManager(holder.context).dataChanged()
    }
}
