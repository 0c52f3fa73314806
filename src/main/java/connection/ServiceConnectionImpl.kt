/*
 * Routes service bind and unbind events by mode to one of three target kinds. Modes 0 and 1 log
 * the event on a ServiceHost or BindingHost and post a runnable to that host's handler, so the
 * real work runs later on the handler's thread. Any other mode turns the binder into a
 * RemoteServiceInterface, stores it on a ServiceBridge and registers a callback, then clears it on
 * disconnect. The target must match the mode, or the cast throws ClassCastException.
 */
package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import oblanex.ConnectRunnable
import binding.BindingHost
import binding.DisconnectedRunnable
import callbacks.ConnectedRunnable
import remote.RemoteServiceInterface
import remote.RemoteServiceProxy
import remote.ServiceBridge
import remote.ServiceConstants

class ServiceConnectionImpl(
    @JvmField val target: Any,
    @JvmField val mode: Int,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        when (mode) {
            0 -> {
                val host = target as ServiceHost
                host.logger.d("ServiceConnectionImpl.onServiceConnected(%s)", name)
                host.handler.post(ConnectRunnable(this, service))
            }
            1 -> {
                val host = target as BindingHost
                host.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name)
                host.handler.post(ConnectedRunnable(this, service))
            }
            else -> {
                // the value is not used
                ServiceConstants.initMarker
                // A binder from the same process returns its local object here; otherwise the
                // result is null and a proxy wrapping the raw binder is used.
                val iface: IInterface? = service.queryLocalInterface(RemoteServiceInterface.DESCRIPTOR)
                val remote: RemoteServiceInterface = if (iface !is RemoteServiceInterface) {
                    RemoteServiceProxy().also { it.binder = service }
                } else {
                    iface
                }
                val bridge = target as ServiceBridge
                // Assigned first so that registerCallback runs with remote already set.
                bridge.remote = remote
                bridge.registerCallback()
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        when (mode) {
            0 -> {
                val host = target as ServiceHost
                host.logger.d("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                host.handler.post(DisconnectRunnable(this, 1))
            }
            1 -> {
                val host = target as BindingHost
                host.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                host.handler.post(DisconnectedRunnable(this, 1))
            }
            else -> {
                val bridge = target as ServiceBridge
                bridge.remote = null
            }
        }
    }
}
