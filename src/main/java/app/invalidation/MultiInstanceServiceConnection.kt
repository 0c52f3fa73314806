/*
 * Routes Android service-connection callbacks by kind to one of two targets. For kind 0 the
 * AdsManager target logs each event and a task is posted to its handler, so the connect and
 * disconnect work runs there rather than inside the callback. Any other kind stores the connected
 * binder on the target and then calls registerCallback; on disconnect it stores null.
 */
package app.invalidation

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.room.A_2
import androidx.room.B_2
import androidx.room.l_2
import androidx.room.m_2
import app.connection.ConnectedTask

class MultiInstanceServiceConnection(val target: Any, val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (kind) {
            0 -> {
                val receiver = target as AdsManager
                receiver.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name)
                val task = ConnectedTask(this, service)
                receiver.handler().post(task)
            }
            else -> {
                // Throws NullPointerException if the system passes a null component name; the
                // binder on the next line gets the same check.
                name!!
                val binderService = service!!
                val stubField = B_2.b
                val localInterface = binderService.queryLocalInterface(m_2.hp)
                // Use the local interface when the service runs in this process, otherwise wrap the binder
                val binder: m_2 =
                    if (localInterface != null && localInterface is m_2) {
                        localInterface
                    } else {
                        l_2().apply { a = binderService }
                    }
                val self = target as A_2
                self.apply {
                    // The binder is stored before registerCallback is called, so the target
                    // already holds it during that call.
                    g = binder
                    registerCallback()
                }
            }
        }

    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                val receiver = target as AdsManager
                receiver.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                val task = DisconnectedTask(this, 1)
                receiver.handler().post(task)
            }
            else -> {
                name!!
                val self = target as A_2
                self.apply {
                    // Only the binder is cleared; no callback is unregistered here.
                    g = null
                }
            }
        }
    }

}
