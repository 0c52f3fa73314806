/*
 * Reports a failed session to the remote asset pack service by sending only its session id in a
 * Bundle, under the client's pack name. The reply goes to a ChunkCallback tagged 3 that holds the
 * second completion source. A RemoteException is logged and leaves that source untouched.
 */
package oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class NotifySessionFailedTask extends connection.RemoteTask {

    public final AssetPackClient client;
    public final int sessionId;
    public final TaskCompletionSource taskSource;

    public NotifySessionFailedTask(AssetPackClient client, TaskCompletionSource taskCompletionSource1, int sessionId, TaskCompletionSource taskCompletionSource2) {
        super(taskCompletionSource1);

        this.client = client;
        this.sessionId = sessionId;
        this.taskSource = taskCompletionSource2;
    }

    @Override
    public final void execute() {
        AssetPackClient client = this.client;

        try {
            connection.AssetPackService service = client.serviceHolder.service;
            String packName = client.packName;
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", this.sessionId);
            // Reuses ChunkCallback; tag 3 sets this reply apart from tags 1 and 2, which
            // ChunkTransferTask passes for its two chunk calls.
            service.notifySessionFailed(packName, bundle, AssetPackClient.callOptions(), new ChunkCallback(client, this.taskSource, 3));
        } catch (RemoteException remoteException) {
            AssetPackClient.logger.logException(remoteException, "notifySessionFailed");
        }

    }
}
