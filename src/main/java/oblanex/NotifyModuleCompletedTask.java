/*
 * Tells the remote asset pack service that one module of a session has finished. It sends the
 * session id and module name in a Bundle under the client's own pack name. The reply goes to a
 * ModuleCompletedCallback, which receives the client, the second completion source, the session
 * id, the module name and an error code. On RemoteException the failure is only logged, and the
 * completion source is left untouched.
 */
package oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class NotifyModuleCompletedTask extends connection.RemoteTask {

    public final AssetPackClient client;

    /**
     * Sent as the module_name value; distinct from client.packName, which identifies the caller to
     * the service.
     */
    public final String packName;

    public final int sessionId;

    public final TaskCompletionSource taskSource;
    /**
     * Never put in the bundle; it is only passed on to ModuleCompletedCallback.
     */
    public final int errorCode;

    public NotifyModuleCompletedTask(
            AssetPackClient client,
            TaskCompletionSource taskCompletionSource1,
            int sessionId,
            String packName,
            TaskCompletionSource taskCompletionSource2,
            int errorCode) {
        // The first completion source goes to the RemoteTask base; taskSource is the one handed to
        // the callback.
        super(taskCompletionSource1);

        this.client = client;
        this.sessionId = sessionId;
        this.packName = packName;
        this.taskSource = taskCompletionSource2;
        this.errorCode = errorCode;
    }

    @Override
    public final void execute() {
        try {
            final AssetPackClient client = this.client;
            connection.AssetPackService service = client.serviceHolder.service;
            String packName = client.packName;
            int sessionId = this.sessionId;
            String packName2 = this.packName;
            final Bundle bundle = new Bundle();
            bundle.putInt("session_id", sessionId);
            bundle.putString("module_name", packName2);
            service.notifyModuleCompleted(packName, bundle, AssetPackClient.callOptions(), new ModuleCompletedCallback(this.client, this.taskSource, this.sessionId, this.packName, this.errorCode));
            return;
        } catch (RemoteException remoteException) {
            AssetPackClient.logger.logException(remoteException, "notifyModuleCompleted");
            return;
        }
    }
}
